// Part of the backend stand-in (see Backend.java).
package backend;

class AccountApi {

    static void register(Backend b) {
    }
}

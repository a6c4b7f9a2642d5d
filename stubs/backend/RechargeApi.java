// Part of the backend stand-in (see Backend.java).
package backend;

class RechargeApi {

    static void register(Backend b) {
    }
}

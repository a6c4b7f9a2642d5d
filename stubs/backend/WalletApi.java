// Part of the backend stand-in (see Backend.java).
package backend;

class WalletApi {

    static void register(Backend b) {
    }
}

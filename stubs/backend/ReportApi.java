// Part of the backend stand-in (see Backend.java).
package backend;

class ReportApi {

    static void register(Backend b) {
    }
}

/*
 * Part of the school backend stand-in: the endpoints for visitor booking, entrusted pickup, face collection, campus cameras.
 */
package schoolserver;

final class VisitorApi {
    private VisitorApi() {
    }

    static void register(SchoolServer s) {
    }
}

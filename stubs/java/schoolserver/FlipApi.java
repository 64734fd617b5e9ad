/*
 * Part of the school backend stand-in: the endpoints for flipped classroom.
 */
package schoolserver;

final class FlipApi {
    private FlipApi() {
    }

    static void register(SchoolServer s) {
    }
}

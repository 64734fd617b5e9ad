/*
 * Part of the school backend stand-in: the endpoints for class circle.
 */
package schoolserver;

final class CircleApi {
    private CircleApi() {
    }

    static void register(SchoolServer s) {
    }
}

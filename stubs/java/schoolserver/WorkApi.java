/*
 * Part of the school backend stand-in: the endpoints for today's work, arranging work, homework, file notices, weekly comments.
 */
package schoolserver;

final class WorkApi {
    private WorkApi() {
    }

    static void register(SchoolServer s) {
    }
}

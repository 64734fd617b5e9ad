/*
 * Part of the school backend stand-in: the endpoints for parents' daily homework, growth record, billing (answers unpaid).
 */
package schoolserver;

final class HomeworkPayApi {
    private HomeworkPayApi() {
    }

    static void register(SchoolServer s) {
    }
}

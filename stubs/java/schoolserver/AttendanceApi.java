/*
 * Part of the school backend stand-in: the endpoints for attendance, leave, pickup and dorm records.
 */
package schoolserver;

final class AttendanceApi {
    private AttendanceApi() {
    }

    static void register(SchoolServer s) {
    }
}

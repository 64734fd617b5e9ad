/*
 * Part of the school backend stand-in: the endpoints for school and class information, notice boards, courses, transcripts, timetable, messages, menu.
 */
package schoolserver;

final class SchoolInfoApi {
    private SchoolInfoApi() {
    }

    static void register(SchoolServer s) {
    }
}

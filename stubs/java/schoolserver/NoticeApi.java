/*
 * Part of the school backend stand-in: the endpoints for notices, settings and the profile (nick, avatar, logout).
 */
package schoolserver;

final class NoticeApi {
    private NoticeApi() {
    }

    static void register(SchoolServer s) {
    }
}

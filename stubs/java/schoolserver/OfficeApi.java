/*
 * Part of the school backend stand-in: the endpoints for teacher office work: approvals, claim forms, principal's mailbox, address book.
 */
package schoolserver;

final class OfficeApi {
    private OfficeApi() {
    }

    static void register(SchoolServer s) {
    }
}

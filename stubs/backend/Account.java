/*
 * Part of the stand-in for the app's servers (see Backend): the calls of account and session: sign-in, sign-up, phone check, accounts, log out (jobs 1-9).
 */
package backend;

final class Account {
    private Account() {
    }

    static void register(Backend b) {
    }
}

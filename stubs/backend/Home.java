/*
 * Part of the stand-in for the app's servers (see Backend): the calls of mini-homepages: homes, cover, quote, profile, minime, folders, guestbook, ilchon lists, today-history (jobs 17-27).
 */
package backend;

final class Home {
    private Home() {
    }

    static void register(Backend b) {
    }
}

/*
 * Part of the stand-in for the app's servers (see Backend): the calls of relations: ilchon, follow, requests, groups, people search, contact sync, block list (jobs 32-37).
 */
package backend;

final class Relations {
    private Relations() {
    }

    static void register(Backend b) {
    }
}

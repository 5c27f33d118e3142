/*
 * Part of the stand-in for the app's servers (see Backend): the calls of posting and media: write and edit posts, uploads, video info (jobs 28-31).
 */
package backend;

final class Posting {
    private Posting() {
    }

    static void register(Backend b) {
    }
}

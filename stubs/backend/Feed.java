/*
 * Part of the stand-in for the app's servers (see Backend): the calls of feed and post viewing: timeline, posts, video posts, comments, likes, shares (jobs 10-16).
 */
package backend;

final class Feed {
    private Feed() {
    }

    static void register(Backend b) {
    }
}

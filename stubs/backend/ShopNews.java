/*
 * Part of the stand-in for the app's servers (see Backend): the calls of shop, cash, news, notices, badges and push tokens (jobs 41-42).
 */
package backend;

final class ShopNews {
    private ShopNews() {
    }

    static void register(Backend b) {
    }
}

/*
 * Part of the stand-in for the app's servers (see Backend): the calls of settings, app lock, music and in-app web pages (jobs 43-46).
 */
package backend;

final class Settings {
    private Settings() {
    }

    static void register(Backend b) {
    }
}

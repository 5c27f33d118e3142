/*
 * Part of the stand-in for the app's servers (see Backend): the calls of chat, face chat and live: chat rooms, messages and the chat socket (jobs 38-40).
 */
package backend;

final class Chat {
    private Chat() {
    }

    static void register(Backend b) {
    }
}

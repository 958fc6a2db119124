package gameserver;

/**
 * Game-server stand-in: one part of the server's paths. GameServer asks its handlers in order;
 * the first that answers a request wins.
 */
public interface Handler {
    /** The answer body to the request, or null when its path is not this handler's. */
    String answer(Request request) throws Exception;
}

package selranix.api;

/**
 * 
 * The Interface for your AI is pretty simple. You only need to implement a
 * single function {@link #takeTurn(AIGameState)}.
 * 
 * The AI gameState passed will provide the info you need to make decisions.
 * 
 * 
 * @see Node
 * @see Actor
 */
public interface AI
{
	/**
	 * The single method an AI implements; all game information reaches it through state.
	 */
	public void takeTurn(AIGameState state);
}

import selranix.api.AI;
import selranix.api.AIGameState;

/**
 * The bundled AI: it gives no orders, so its units stand where the map put them. It fills a team
 * position when no other AI is wanted there.
 */
public class DoNothingAI implements AI
{
	public void takeTurn(AIGameState state)
	{
	}
}

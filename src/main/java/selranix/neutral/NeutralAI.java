package selranix.neutral;

import selranix.api.AI;
import selranix.api.AIGameState;

/**
 * The AI of team 0. Neutral units wait to be animated by the teams' wizards, so it gives no
 * orders.
 */
public class NeutralAI implements AI
{
	public void takeTurn(AIGameState state)
	{
	}
}

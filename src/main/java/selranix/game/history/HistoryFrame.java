/*
 * Pairs a turn number with its GameState snapshot.
 */
package selranix.game.history;

import selranix.game.interfaces.IHistoryFrame;

public class HistoryFrame implements IHistoryFrame
{
	private int frame;
	private GameState state;

	public HistoryFrame(int frame, GameState state)
	{
		this.frame = frame;
		this.state = state;
	}

	public int getFrame()
	{
		return frame;
	}

	public GameState getGameState()
	{
		return state;
	}
}

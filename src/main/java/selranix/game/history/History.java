/*
 * Ordered list of turn snapshots, where each frame's number equals its position.
 */
package selranix.game.history;

import selranix.game.interfaces.IHistory;
import selranix.game.interfaces.IHistoryFrame;

import java.util.ArrayList;

public class History implements IHistory
{
	private ArrayList<HistoryFrame> history;

	public History(int size)
	{
		history = new ArrayList<HistoryFrame>(size);
	}

	public boolean add(GameState gs)
	{
		return history.add(new HistoryFrame(history.size(), gs));
	}

	public boolean add(IHistoryFrame hf)
	{
		return history.add((HistoryFrame)hf);
	}

	public HistoryFrame get(int index)
	{
		// An index outside the list returns null instead of throwing.
		return index >= 0 && index < history.size() ? history.get(index) : null;
	}

	public int size()
	{
		return history.size();
	}
}

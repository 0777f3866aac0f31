/*
 * Holds the serializable ReplayAction form of one turn's actions.
 */
package selranix.game.history;

import selranix.game.action.Action;
import selranix.game.action.ReplayAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveState implements Serializable
{
	private ArrayList<ReplayAction> replayActions = new ArrayList<ReplayAction>();

	public SaveState(ArrayList<Action> actions)
	{
		for(Action action : actions)
		{
			// Null entries are dropped, so the saved list can be shorter than the input.
			if(action != null)
				replayActions.add(action.save());
		}
	}

	public ArrayList<ReplayAction> getActions()
	{
		return replayActions;
	}
}

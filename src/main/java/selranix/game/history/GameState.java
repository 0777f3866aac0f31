/*
 * Snapshot of one turn, holding copied players, duplicated actors, per-team visibility and the
 * actions that were run, flattened into a SaveState.
 */
package selranix.game.history;

import selranix.game.action.Action;
import selranix.game.actor.TrueActor;
import selranix.game.engine.GameSystem;
import selranix.game.engine.Player;
import selranix.game.engine.PlayerManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class GameState
{
	private SaveState save;
	private PlayerManager playerManager;
	private ArrayList<Action> actions;
	private ArrayList<TrueActor> actors;
	private boolean[][][] shadowGrid;

	public GameState(GameSystem game, ArrayList<LinkedList<Action>> actions)
	{
		this.actions = new ArrayList<Action>();
		this.actors = new ArrayList<TrueActor>();

		// The grid is indexed as [x][y][team], with each cell recording whether that team can see
		// that node.
		shadowGrid = new boolean[game.getMap().getWidth()][game.getMap().getHeight()][game.getMap().getTeams()];
		for(int x = 0; x < shadowGrid.length; x++)
			for(int y = 0; y < shadowGrid[x].length; y++)
				for(int index = 0; index < shadowGrid[x][y].length; index++)
				{
					shadowGrid[x][y][index] = game.getMap().getNode(x,y).getShadowNode(index).isVisible();
				}

		this.playerManager = new PlayerManager(game.getMap().getPlayerManager());

		for(TrueActor actor : game.getMap().getActors())
		{
			// Each duplicate is placed on the live map's node at the actor's coordinates and owned
			// by the copied player of its team.
			TrueActor duplicate = actor.duplicate(game.getMap().getNode(actor.getLocation().getX(), actor.getLocation().getY()));
			duplicate.setOwner(playerManager.getPlayer(actor.getTeam()));
			actors.add(duplicate);
		}

		if(actions != null)
			for(LinkedList<Action> set : actions)
			{
				for(Action action : set)
				{
					int actorID = action.getActor().getID();
					// An action is attached to every duplicate whose ID matches its actor.
					for(TrueActor actor : this.actors)
					{
						if(actor.getID() == actorID)
						{
							actor.addAction(action);
						}
					}
				}
			}

		// Actions are flattened in bucket index order, from bucket 0 upward, and this order is
		// what gets saved.
		if(actions != null)
			for(LinkedList<Action> set : actions)
				for(Action action : set)
					this.actions.add(action);

		save = new SaveState(this.actions);
	}

	public SaveState getSaveState()
	{
		return save;
	}

	public ArrayList<Player> getPlayers()
	{
		return playerManager.getPlayers();
	}

	public ArrayList<TrueActor> getActors()
	{
		return actors;
	}

	public boolean[][][] getTeamVisibilityGrid()
	{
		return shadowGrid;
	}

	public ArrayList<Action> getActions()
	{
		return actions;
	}
}

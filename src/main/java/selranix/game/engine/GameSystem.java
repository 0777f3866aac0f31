package selranix.game.engine;

import selranix.game.action.Action;
import selranix.game.action.ActionAbility;
import selranix.game.action.ActionMove;
import selranix.game.action.ActionShout;
import selranix.game.action.ReplayAction;
import selranix.game.actor.TrueActor;
import selranix.game.history.GameState;
import selranix.game.history.SaveState;
import selranix.game.map.World;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Rebuilds one turn from a SaveState's recorded actions and returns a snapshot of the result.
 */
public class GameSystem
{
	private ArrayList<LinkedList<Action>> priorityList = new ArrayList<LinkedList<Action>>();
	private World world;
	private final int MAX_PRIORITY = 4;

	public GameSystem(URL mapFilePath)
	{
		// Uses <= so there are MAX_PRIORITY + 1 lists (0..4); an action priority outside that
		// range throws when queued.
		for(int x=0; x<=MAX_PRIORITY; x++)
		{
			priorityList.add(new LinkedList<Action>());
		}

		world = new World(mapFilePath);

		// Vision is reset for every team before any actor adds its own, so no sight carries over.
		for(int x=0; x<world.getTeams(); x++)
			world.resetVision(x);
		for(TrueActor a : world.getActors())
			a.updateVision();

		//init AIGameStates
		for(Player p : world.getPlayerManager().getPlayers())
		{
			p.createAIGameState(world);
		}
	}

	public World getMap()
	{
		return world;
	}

	public ArrayList<Player> getPlayers()
	{
		return world.getPlayerManager().getPlayers();
	}

	public GameState update(SaveState saveState)
	{
		// clear priority list
		for(LinkedList<Action> list : priorityList)
			list.clear();

		// map actor IDs to actors, so that the IDs stored in the ReplayActions of the SaveState can be resolved to TrueActors
		HashMap<Integer, TrueActor> actors = new HashMap<Integer, TrueActor>();
		for(TrueActor actor : getMap().getActors())
		{
			actors.put(actor.getID(), actor);
		}

		LinkedList<Action> actions = new LinkedList<Action>();
		// find the actual commands that we want to execute, and create them
		for(ReplayAction replayAction : saveState.getActions())
		{
			// Type codes are 0 ability, 1 move and 2 shout; other codes are logged and dropped. An
			// ID not in the map gives a null actor.
			switch(replayAction.getType())
			{
			case 0:
				actions.add(new ActionAbility(actors.get(replayAction.getSourceID()), actors.get(replayAction.getTargetID())));
				break;
			case 1:
				actions.add(new ActionMove(actors.get(replayAction.getSourceID()), replayAction.getDirection()));
				break;
			case 2:
				actions.add(new ActionShout(actors.get(replayAction.getSourceID()), replayAction.getText()));
				break;
			default:
				System.out.println("Game System: could not interpret action");
				break;
			}
		}

		for(Action a : actions)
			priorityList.get(a.getPriority()).add(a);

		// execute all actions in order
		for(int c = MAX_PRIORITY; c >= 0; c--)
		{
			for(Action a : priorityList.get(c))
			{
				a.checkAction();
			}
			for(Action a : priorityList.get(c))
			{
				a.apply();
			}
		}

		for(int x=0; x<world.getTeams(); x++)
			world.resetVision(x);
		// each actor applys passive effects and then updates their vision
		for(TrueActor a : world.getActors())
		{
			// Passive effects run before vision so sight reflects positions after them.
			a.passiveUpdate();
			a.updateVision();
		}
		//update players with knowledge about the new world state and give them passive mana regeneration
		for(Player p : getPlayers())
		{
			p.updateActorManager(world.getActors());
			p.passiveManaRegen();
		}

		// The snapshot copies actions out of the lists, so it must be built before they are
		// cleared.
		GameState ret = toGameState(priorityList);
		for(LinkedList<Action> list : priorityList)
			list.clear();
		return ret;
	}

	public GameState toGameState(ArrayList<LinkedList<Action>> actions)
	{
		return new GameState(this, actions);
	}
}

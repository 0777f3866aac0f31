package selranix.api;

import selranix.support.APITools;

import java.util.ArrayList;

/**
 * 
 * This class references the {@link APITools} methods in order to perform
 * actions to report the game state back to your AI.
 * 
 * 
 */
public class AIGameState
{
	/**
	 * Every query below forwards to this object, and the class keeps no other state, so each call
	 * reports whatever tools holds at that moment.
	 */
	APITools tools;

	/**
	 * tools is stored without a null check, so a null here fails only at the first query.
	 */
	public AIGameState(APITools tools)
	{
		this.tools = tools;
	}

	/**
	 * Get a specific node on the board given its location.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Node getNode(int x, int y)
	{
		return tools.getNode(x, y);
	}

	/**
	 * The width of the game board. Determines the range for X tile locations.
	 * 
	 * @return
	 */
	public int getWidth()
	{
		return tools.getWidth();
	}

	/**
	 * The height of the game board. Determines the range for Y tile locations.
	 * 
	 * @return
	 */
	public int getHeight()
	{
		return tools.getHeight();
	}

	/** The team number of the AI. */
	public int getMyTeamNumber()
	{
		return tools.getMyTeamNumber();
	}

	/** Get a player's score */
	public final int getPlayerScore(int player)
	{
		return tools.getScore(player);
	}

	/** Get a player's current mana */
	public final int getPlayerMana(int player)
	{
		return tools.getMana(player);
	}

	/** Get my current score */
	public final int getMyScore()
	{
		// Uses the no-argument tools overload, not getPlayerScore(getMyTeamNumber()); the team is
		// never passed from here.
		return tools.getScore();
	}

	/** Get my current mana */
	public final int getMyMana()
	{
		// As with getMyScore, the no-argument tools overload is used and no team number is passed.
		return tools.getMana();
	}

	/** Get the number of players in the game */
	public final int getNumberOfPlayers()
	{
		return tools.getNumberOfPlayers();
	}

	/** Get my base location */
	public final Node getMyBase()
	{
		return tools.getMyBase();
	}

	/** Get the location of a (possibly not my) base. */
	public final Node getBase(int team)
	{
		return tools.getBase(team);
	}

	/** Where the actor is located */
	public final Node getLocation(Actor actor)
	{
		return tools.getLocation(actor);
	}

	/** Get a list of the hats not attached to any actor */
	public ArrayList<Hat> getRogueHats()
	{
		return tools.getRogueHats();
	}

	/**
	 * The full list of the AI's actor. Consider using this in combination with
	 * the {@link Actor#getType()} function in order to operate on specific
	 * actor types.
	 **/
	public ArrayList<Actor> getMyActors()
	{
		return tools.getMyActors();
	}

	/**
	 * List does not contain null. Empty array list if no blocker, otherwise
	 * contains all of the team's blocker. Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Blocker> getMyBlockers()
	{
		return tools.getMyBlockers();
	}

	/**
	 * List does not contain null. Empty array list if no cleaner, otherwise
	 * contains all of the team's cleaner. Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Cleaner> getMyCleaners()
	{
		return tools.getMyCleaners();
	}

	/**
	 * List does not contain null. Empty array list if no hats, otherwise
	 * contains all of the team's hats. Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Hat> getMyHats()
	{
		return tools.getMyHats();
	}

	/**
	 * List does not contain null. Empty array list if no scout, otherwise
	 * contains all of the team's scout. Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Scout> getMyScouts()
	{
		return tools.getMyScouts();
	}

	/** Your wizard. Will be null if it has been dismissed */
	public Wizard getMyWizard()
	{
		return tools.getMyWizard();
	}

	/* **************************************************************************************
	 * ENEMIES!!!
	 * **************************************************************************************
	 */
	/** Get a list of all visible actors from all enemy teams */
	public ArrayList<Actor> getEnemyActors()
	{
		return tools.getEnemyActors();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible enemy blockers. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Blocker> getEnemyBlockers()
	{
		return tools.getEnemyBlockers();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible enemy cleaners. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Cleaner> getEnemyCleaners()
	{
		return tools.getEnemyCleaners();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible enemy hats. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Hat> getEnemyHats()
	{
		return tools.getEnemyHats();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible enemy scout. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Scout> getEnemyScouts()
	{
		return tools.getEnemyScouts();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible enemy wizards. WARNING: If a wizard is
	 * dismissed, it is not longer visible, and therefore will no longer be in
	 * the enemy wizard list. Assume they are dismissed and can be animated.
	 * Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Wizard> getEnemyWizards()
	{
		return tools.getEnemyWizards();
	}

	/* **************************************************************************************
	 * Neutrals!!!
	 * **************************************************************************************
	 */
	/** Get a list of all visible neutral actors */
	public ArrayList<Actor> getNeutralActors()
	{
		return tools.getNeutralActors();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible neutral blockers. Will return the values
	 * in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Blocker> getNeutralBlockers()
	{
		return tools.getNeutralBlockers();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible neutral cleaners. Will return the values
	 * in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Cleaner> getNeutralCleaners()
	{
		return tools.getNeutralCleaners();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all visible neutral hats. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Hat> getNeutralHats()
	{
		return tools.getNeutralHats();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all neutral visible scout. Will return the values in
	 * order of
	 * ID/creation (not random)
	 */
	public ArrayList<Scout> getNeutralScouts()
	{
		return tools.getNeutralScouts();
	}

	/**
	 * List does not contain null. Empty array list if none are visible,
	 * otherwise contains all neutral visible wizards. WARNING: If a wizard is
	 * dismissed, it is not longer visible, and therefore will no longer be in
	 * the neutral wizard list.
	 * Will return the values in order of
	 * ID/creation (not random)
	 */
	public ArrayList<Wizard> getNeutralWizards()
	{
		return tools.getNeutralWizards();
	}

	/* ************** Direction ************** */

	/**
	 * Calls getDirection(actor.getLocation(),dest, comp). Returns -1 if the
	 * actor is null.
	 * 
	 * @param comp
	 *            cannot be null
	 */
	public final int getDirection(Actor actor, Node dest, WeightComparator comp)
	{
		// Only this overload guards against a null actor. The -1 matches what Actor.getDirection
		// returns for an invisible actor, so callers can test for a single value.
		if (actor == null)
			return -1;

		// Actor.getLocation returns null for an actor that is not visible, so an invisible actor
		// passes a null start on to tools.
		return tools.getDirection(actor.getLocation(), dest, comp);
	}

	/**
	 * Gets the direction from start towards dest.
	 * 
	 * @param comp
	 *            cannot be null
	 * @return direction to next node on shortest path (or furthest reachable
	 *         node).
	 */
	public final int getDirection(Node start, Node dest, WeightComparator comp)
	{
		return tools.getDirection(start, dest, comp);
	}

	/**
	 * Gets the direction to move along the given path.
	 */
	public final int getDirection(ArrayList<Node> path)
	{
		// No actor is involved here, so unlike Actor.getDirection(path) there is no visibility
		// check and no progress lookup.
		return tools.getDirection(path);
	}

	/**
	 * Used to check the direction to move along a path.
	 * 
	 * @param step
	 *            equal to the current progress along the path.
	 * @return direction towards the node following the step'th node.
	 */
	public final int getDirection(ArrayList<Node> path, int step)
	{
		// Scout.doubleMove rules out a -1 from getProgress before passing step and step + 1 here.
		return tools.getDirection(path, step);
	}

	/**
	 * See where along a path an actor is currently located.
	 * 
	 * @param actor
	 * @param path
	 * @return progress which represents the location along the given path. That
	 *         is, progress is the index of path which is 1 less than the target
	 *         you are
	 *         approaching. Returns -1 if actor is not on path at all
	 */
	public final int getProgress(Actor actor, ArrayList<Node> path)
	{
		// For example, an actor standing on path.get(2) and heading for path.get(3) reports 2.
		return tools.getProgress(actor, path);
	}

	/**
	 * Calls getPath(start.getLocation(), dest, comp)
	 * 
	 * @param start
	 *            The actor making the path.
	 * @param dest
	 *            The intended destination in terms of shortest path. Considers
	 *            actors to be at the same cost as empty nodes.
	 * @param comp
	 *            A custom weight. If null, default weight will be used.
	 * @return null if not possible.
	 */
	public final ArrayList<Node> getPath(Actor start, Node dest, WeightComparator comp)
	{
		// Unlike the getDirection overload, start is not checked: a null actor throws
		// NullPointerException, and an invisible actor passes a null start.
		return tools.getPath(start.getLocation(), dest, comp);
	}

	/**
	 * 
	 * @param start
	 *            The starting location for the path.
	 * @param dest
	 *            The intended destination.
	 * @param comp
	 *            The weight/complexity to use. If null, default weight will be
	 *            used.
	 * @return null if path not possible.
	 */
	public final ArrayList<Node> getPath(Node start, Node dest, WeightComparator comp)
	{
		// comp may be null here, whereas every getDirection overload requires a non-null comp.
		return tools.getPath(start, dest, comp);
	}
}

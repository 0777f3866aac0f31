package selranix.api;

import selranix.game.actor.TrueActor;

import java.util.ArrayList;

/**
 * This is the base class for all the objects in the game.
 * 
 * There are several subclass types. You should make appropriate casts when
 * accessing ones list. Here is a list of the actors and their identifiers
 * 
 * <ul>
 * <li>{@link Blocker}: {@link #BLOCKER}</li>
 * <li>{@link Cleaner}: {@link #CLEANER}</li>
 * <li>{@link Hat}: {@link #HAT}</li>
 * <li>{@link Scout}: {@link #SCOUT}</li>
 * <li>{@link Wizard}: {@link #WIZARD}</li>
 * </ul>
 * 
 * 
 */
public class Actor
{
	/** Blocker identifier. */
	public static final int BLOCKER = 0;

	/** Cleaner identifier */
	public static final int CLEANER = 1;

	/** Hat identifier */
	public static final int HAT = 2;

	/** Scout identifier */
	public static final int SCOUT = 3;

	/** Wizard identifier */
	public static final int WIZARD = 4;

	/** The underlying actor in the real game */
	protected TrueActor parent;

	/** The team number of AI whose gameState is being used to view this actor. */
	protected int viewingTeam;

	/**
	 * Create a new Actor. Used by subclasses.
	 * 
	 * @param actor
	 * @param viewingTeam
	 */
	public Actor(TrueActor actor, int viewingTeam)
	{
		this.parent = actor;
		this.viewingTeam = viewingTeam;
	}

	/** Return true if the actor is currently a wild unit. */
	public boolean isWild()
	{
		// Visibility is checked first, so an invisible actor always reports false whatever the
		// underlying actor's state.
		return isVisible() && parent.isWild();
	}

	/** The identification number of this actor. */
	public int getID()
	{
		// There are three outcomes. When the state uses real IDs, the true ID is returned.
		// Otherwise another team's actor gives -1 and an own actor gives its public ID. Because
		// getTeam returns -1 when invisible, an invisible own actor also falls into the -1 branch.
		if (parent.getAIGameState(viewingTeam).isRealID())
		{
			return parent.getID();
		}
		else if (viewingTeam != getTeam())
		{
			return -1;
		}
		else
			return parent.getPublicID();
	}

	/** True if the actor isn't owned by an AI */
	public boolean isNeutral()
	{
		if (isVisible() == false)
			return false;
		// Team 0 is the neutral team. An invisible actor is never reported as neutral.
		return parent.getTeam() == 0;
	}

	/** The team number of the actor */
	public int getTeam()
	{
		if (isVisible() == false)
			return -1;
		return parent.getTeam();
	}

	/**
	 * The type of this actor.
	 * 
	 * @see Actor#BLOCKER
	 * @see Actor#CLEANER
	 * @see Actor#HAT
	 * @see Actor#SCOUT
	 * @see Actor#WIZARD
	 */
	public int getType()
	{
		return parent.getType();
	}

	/**
	 * The location the actor is currently at. WARNING: May return different
	 * values for different calls. Returns null if the actor is not visible.
	 */
	public Node getLocation()
	{
		// This null check guards the getShadowNode call below. The result is the viewing team's
		// shadow node, not the true node, so two teams can hold different Node objects for the
		// same tile.
		if (parent.getLocation() == null)
		{
			return null;
		}
		if (isVisible())
		{
			return parent.getLocation().getShadowNode(viewingTeam);
		}
		else
			return null;
	}

	/**
	 * Returns false if null, or testing team has invisible shadow node for
	 * actor's location.
	 * 
	 * <p>
	 * Note: Actor visibility does not perfectly match node visibility. A node
	 * can be visible, and an actor on it can be invisible!
	 * </p>
	 */
	public boolean isVisible()
	{
		if (parent.getLocation() == null)
			return false;
		// Visibility is per team. It is read from this team's shadow of the node, not from the
		// actor itself.
		return parent.getLocation().getShadowNode(viewingTeam).isVisible();
	}

	/**
	 * Move an actor in the given direction.
	 * 
	 * @param dir
	 *            0 - 1 = left
	 *            2 - 3 = top
	 *            4 - 5 = right
	 *            6 - 7 = bottom
	 *            
	 *            (including diagonals)
	 * 
	 * @return true if the actor successfully moved. False indicates something
	 *         had happened which prevented the execution of the command.
	 */
	public boolean move(int dir)
	{
		// The move goes through the viewing team's game state. Blocker and Scout pass -1 here when
		// their own checks fail.
		return parent.getAIGameState(viewingTeam).move(this, dir);
	}

	/**
	 * Use the move function, but give it a path, and it will move along
	 * the path. If you fail to move properly, consider using
	 * {@link #getDirection(ArrayList)} to figure out why (possibly due to
	 * lagging behind.)
	 * 
	 * @param path
	 */
	public boolean move(ArrayList<Node> path)
	{
		return move(parent.getAIGameState(viewingTeam).getDirection(path, this));
	}

	/**
	 * The actor's special ability.
	 * 
	 * @param target
	 *            The other actor to interact with. Usually require adjacency.
	 */
	protected boolean useAbility(Actor target)
	{
		return parent.getAIGameState(viewingTeam).useAbility(this, target);
	}

	/**
	 * Do all other validity checks, except if the action was invalid, it will
	 * be consumed.
	 * 
	 * @param dir
	 * @return
	 */
	public boolean canMove(int dir)
	{
		return parent.getAIGameState(viewingTeam).canMove(this, dir);
	}

	/**
	 * True if the Manhattan distance to the target is 0 or 1. Both actors must
	 * be visible.
	 * 
	 * @param target
	 * @return
	 */
	public boolean isAdjacent(Actor target)
	{
		// Manhattan distance means a diagonal neighbour, with dx = 1 and dy = 1 giving 2, is not
		// adjacent even though moves allow diagonals. A shared tile gives 0 and counts as
		// adjacent.
		if (isVisible() && target.isVisible())
			return (Math.abs(getLocation().getX() - target.getLocation().getX())
					+ Math.abs(getLocation().getY() - target.getLocation().getY()) <= 1);
		return false;
	}

	/**
	 * True if actor can move and/or use ability this turn. Always returns false
	 * when invisible.
	 */
	public boolean canAct()
	{
		// An invisible actor returns false without consulting the game state.
		if (isVisible() == false)
			return false;
		return parent.getAIGameState(viewingTeam).canAct(this);
	}

	/**
	 * Stunned means the actor did something (moved/swept/blocked). Stunned
	 * means it cannot ever do anything this turn. Always returns false when
	 * invisible.
	 */
	public boolean isStunned()
	{
		if (isVisible() == false)
			return false;
		return parent.getAIGameState(viewingTeam).isStunned(this);
	}

	/**
	 * Calls getDirection(start,dest, comp). Use if the start needs to be
	 * different than the actor's current location.
	 */
	public final int getDirection(Node start, Node dest, WeightComparator comp)
	{
		// An invisible actor returns -1 even though start is supplied explicitly.
		if (isVisible() == false)
			return -1;
		return parent.getAIGameState(viewingTeam).getDirection(start, dest, comp);
	}

	/**
	 * Calls getDirection(actor.getLocation(),dest, comp)
	 */
	public int getDirection(Node dest, WeightComparator comp)
	{
		if (isVisible() == false)
			return -1;
		return parent.getAIGameState(viewingTeam).getDirection(getLocation(), dest, comp);
	}

	/**
	 * Calls getDirection(path, step). Use if the actor is supposed
	 * to be advancing along the given path but is not there yet.
	 */
	public final int getDirection(ArrayList<Node> path, int step)
	{
		if (isVisible() == false)

			return -1;
		return parent.getAIGameState(viewingTeam).getDirection(path, step);
	}

	/**
	 * A quick way to go your direction along a path, based on this actor's
	 * progress along it.
	 * 
	 * @param path
	 * @return
	 */
	public final int getDirection(ArrayList<Node> path)
	{
		if (isVisible() == false)
			return -1;
		return parent.getAIGameState(viewingTeam).getDirection(path, this);
	}

	/**
	 * Prints text to the server. Use with care - it can impact performance
	 * (significantly sometimes).
	 */
	public final void shout(String text)
	{
		parent.getAIGameState(viewingTeam).shout(this, text);
	}
}

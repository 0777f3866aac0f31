package selranix.api;

import selranix.game.actor.TrueCleaner;

public class Cleaner extends Actor
{
	public Cleaner(TrueCleaner cleaner, int team)
	{
		super(cleaner, team);
	}

	/**
	 * Cleaners can sweep a node to remove the top walkable type.
	 * 
	 * @param target
	 *            target for action. Cannot be null
	 */
	public void sweep(Actor target)
	{
		// The result of useAbility is dropped, so the caller receives no success flag.
		useAbility(target);
	}
}

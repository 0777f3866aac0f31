package selranix.api;

import selranix.game.actor.TrueBlocker;

public class Blocker extends Actor
{
	public Blocker(TrueBlocker blocker, int team)
	{
		super(blocker, team);
	}

	/**
	 * Cannot block when invisible.
	 * 
	 * @return false if already blocking or on a node with a blocker.
	 */
	public boolean block()
	{
		// Every refusal submits move(-1) before returning false, so a rejected block still passes
		// through the game state as a command.
		if (getLocation() == null)
		{
			move(-1);
			return false;
		}
		// A blocking actor anywhere on the node, this one included, refuses the block.
		for (Actor actor : getLocation().getActors())
		{
			if (actor.parent.isBlocking())
			{
				move(-1);
				return false;
			}
		}
		if (parent.isBlocking() == false)
		{
			return useAbility(this);
		}
		else
		{
			move(-1);
			return false;
		}
	}

	/**
	 * Stops blocking.
	 * 
	 * @return false if not currently blocking.
	 */
	public boolean unBlock()
	{
		if (parent.isBlocking())
		{
			return useAbility(this);
		}
		else
		{
			move(-1);
			return false;
		}
	}

	public boolean isBlocking()
	{
		return parent.isBlocking();

	}

	/**
	 * If true, block(). If false, unBlock().
	 * 
	 * @param isBlocking
	 */
	public void setBlocking(boolean isBlocking)
	{
		if (isBlocking)
		{
			block();
		}
		else
		{
			unBlock();
		}
	}
}

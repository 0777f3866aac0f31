package selranix.api;

import selranix.game.actor.TrueHat;

public class Hat extends Actor
{
	public Hat(TrueHat hat, int team)
	{
		super(hat, team);
	}

	/** Get this hat's owner, or -1 if not visible. */
	public int getOwner()
	{
		if (isVisible() == false)
			return -1;
		// Only an actor of type HAT reads the true owner; any other type reports its current team.
		if (getType() == HAT)
			return ((TrueHat) parent).getTrueOwner();
		else
			return getTeam();
	}
}

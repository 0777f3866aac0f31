import selranix.api.AI;
import selranix.api.AIGameState;
import selranix.api.Actor;
import selranix.api.Blocker;
import selranix.api.Node;
import selranix.api.Scout;
import selranix.api.WeightComparator;
import selranix.api.Wizard;

import java.util.ArrayList;

/**
 * An AI for "Four Forts (2)" written against selranix.api alone, as an AI writer would: its scout
 * runs to the enemy's base, its blocker raises a wall and drops it, its wizard animates a neutral
 * unit in a neutral fort, and they shout about it.
 */
public class ActingAI implements AI
{
	private int turn = 0;
	private ArrayList<Node> path;

	public void takeTurn(AIGameState state)
	{
		turn++;
		int me = state.getMyTeamNumber();
		for (Scout scout : state.getMyScouts())
		{
			if (path == null)
				path = state.getPath(scout, state.getBase(me == 1 ? 2 : 1), new Steps());
			scout.doubleMove(path);
			if (turn == 2)
				scout.shout("off to their base");
		}
		for (Blocker blocker : state.getMyBlockers())
		{
			if (turn == 5)
				blocker.block();
			if (turn == 12)
				blocker.unBlock();
		}
		Wizard wizard = state.getMyWizard();
		if (wizard == null)
			return;
		for (Actor neutral : state.getNeutralActors())
			if (neutral.getType() != Actor.HAT && wizard.canCast(neutral))
			{
				wizard.castMagic(neutral);
				wizard.shout("yours now");
				return;
			}
		Node fort = me == 1 ? state.getNode(11, 2) : state.getNode(4, 13);
		wizard.move(wizard.getDirection(fort, new Steps()));
	}

	/** Every step costs the same; loaded only once the match runs. */
	static class Steps implements WeightComparator
	{
		public double compare(Node node)
		{
			return 1;
		}
	}
}

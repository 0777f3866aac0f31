package selranix.api;

import selranix.game.map.TrueNode;

import java.util.ArrayList;

/**
 * A map position as one team sees it. Each tile has one Node per team.
 */
public class Node
{
	/** The underlying node in the real game */
	private TrueNode parent;

	/** The team whose view this is. */
	private int team;

	public Node(TrueNode node, int team)
	{
		this.parent = node;
		this.team = team;
	}

	/** True if the team can see this node now. */
	public boolean isVisible()
	{
		return parent.isVisible(team);
	}

	public int getX()
	{
		return parent.getX();
	}

	public int getY()
	{
		return parent.getY();
	}

	/** The team's view of the actors on this node. */
	public ArrayList<Actor> getActors()
	{
		return parent.getShadowActors(team);
	}
}

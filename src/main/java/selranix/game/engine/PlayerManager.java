/*
 * Creates one Player per team from the registered AI hosts, all with the same starting mana, and
 * indexes them by team number.
 */
package selranix.game.engine;

import selranix.AIHost;

import java.util.ArrayList;

public class PlayerManager
{
	private final int MANA = 500;
	private int numPlayers;
	private ArrayList<Player> players;

	public PlayerManager(int numPlayers)
	{
		players = new ArrayList<Player>();
		this.numPlayers = numPlayers;

		// The loop runs from 0 to numPlayers inclusive, so it makes numPlayers + 1 players, which
		// is the count getNumberOfPlayers reports.
		for(int x=0; x<=numPlayers; x++)
		{
			AIHost ai = AIHost.getAIs().get(x);
			players.add(new Player(x, MANA, ai.getAI(), ai.getName(), ai.getIcon()));
		}
	}

	public PlayerManager(PlayerManager p)
	{
		players = new ArrayList<Player>();
		numPlayers = p.numPlayers;

		for(Player j : p.players)
		{
			players.add(new Player(j));
		}
	}

	public int getNumberOfPlayers()
	{
		return numPlayers + 1;
	}

	public ArrayList<Player> getPlayers()
	{
		return players;
	}

	public Player getPlayer(int x)
	{
		return players.get(x);
	}
}

/*
 * Serializable record of a finished game, holding its map, AI paths, player names and scores,
 * winners, and one SaveState per history frame.
 */
package selranix.game.history;

import selranix.AIHost;
import selranix.game.engine.GameSystem;
import selranix.game.engine.Player;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

public class ReplayFileData implements Serializable
{
	private URL mapFilePath;
	private ArrayList<String> aiFilePaths;
	private ArrayList<String> playerNames;
	private ArrayList<Integer> playerScore;
	private ArrayList<Integer> winners;
	private ArrayList<SaveState> saveStates;

	public ReplayFileData(GameSystem game, History history)
	{
		mapFilePath = game.getMap().getWorldPathName();
		aiFilePaths = AIHost.getAIFilePaths();

		this.playerNames = new ArrayList<String>();
		playerScore = new ArrayList<Integer>();
		for(Player player : game.getPlayers())
		{
			this.playerNames.add(player.getFullName());
			playerScore.add(player.getScore());
		}

		this.winners = new ArrayList<Integer>();
		int winScore = 0;
		// The scan starts at team 1, so player 0 can never be a winner. Ties are kept: with scores
		// 0, 7, 9, 9 the winners are teams 2 and 3.
		for(int t = 1; t < game.getPlayers().size(); t++)
		{
			if(winners.size() == 0 || winScore < playerScore.get(t))
			{
				winners.clear();
				winners.add(t);
				winScore = playerScore.get(t);
			}
			else if(winScore == playerScore.get(t))
				winners.add(t);
		}

		saveStates = new ArrayList<SaveState>();
		for(int i = 0; i < history.size(); i++)
		{
			// Each frame is saved again from its flattened action list, so saveStates has one
			// entry per history frame.
			saveStates.add(new SaveState(history.get(i).getGameState().getActions()));
		}
	}

	public URL getMapURL()
	{
		return mapFilePath;
	}

	public ArrayList<String> getAIFilePaths()
	{
		return aiFilePaths;
	}

	public ArrayList<String> getPlayerNames()
	{
		return playerNames;
	}

	public ArrayList<Integer> getPlayerScore()
	{
		return playerScore;
	}

	public ArrayList<Integer> getWinners()
	{
		return winners;
	}

	public ArrayList<SaveState> getSaveStates()
	{
		return saveStates;
	}
}

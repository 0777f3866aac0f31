package selranix.api;

import selranix.game.actor.TrueScout;

import java.util.ArrayList;

public class Scout extends Actor
{
	public Scout(TrueScout scout, int team)
	{
		super(scout, team);
	}

	/**
	 * Double move. Does the second move even if second move is not valid.
	 * 
	 * @param dir1
	 * @param dir2
	 * @return
	 */
	public boolean doubleMove(int dir1, int dir2)
	{
		// Validity of the first step is sampled before moving, because move(dir1) changes the
		// position it depends on. Both moves always run, and the result is true only if both
		// succeed.
		boolean firstStepValid = parent.getAIGameState(viewingTeam).isValidMoveHelper(this, dir1)
				&& parent.getAIGameState(viewingTeam).checkMoveIntoNaturalWallHelper(this, dir1);
		move(dir1);
		return move(dir2) && firstStepValid;
	}

	/**
	 * Moves two steps along the given path (assuming it is even on the path).
	 * 
	 * @param path
	 * @return
	 */
	public boolean doubleMove(ArrayList<Node> path)
	{
		int step = parent.getAIGameState(viewingTeam).getProgress(this, path);
		if (step == -1)
		{
			// An actor off the path still submits two -1 moves before returning false.
			doubleMove(-1, -1);
			return false;
		}
		else
		{
			int dir1 = parent.getAIGameState(viewingTeam).getDirection(path, step);
			// dir2 assumes the first move lands on path.get(step + 1).
			int dir2 = parent.getAIGameState(viewingTeam).getDirection(path, step + 1);
			return doubleMove(dir1, dir2);
		}
	}
}

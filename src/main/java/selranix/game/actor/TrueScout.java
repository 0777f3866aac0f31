package selranix.game.actor;

import selranix.game.action.Action;
import selranix.game.action.ActionMove;
import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;

/**
 * A Scout. Can move twice per turn and sees farther.
 */
public class TrueScout extends TrueActor
{
	
	// Public attributes
	public static final int TYPE = 3;
	
	// Protected attributes
	private static final int VISION = 4;
	
	/**
	 * Set by the first step. A second step sets hasMoved, which gives two steps per turn.
	 */
	private boolean firstMove;
	
	private boolean firstQueue;
	
	private ActionMove extraMove;
	
	/**
	 * Create a scout with most of its attributes uninformed.
	 */
	public TrueScout(int publicID, int id, TrueNode node, PlayerManager playerManager, int player)
	{
		super(publicID, id, node, playerManager, player, TYPE, VISION);
		if(TileSet.initialized) sourceImg = TileSet.scout.get(player);
		firstMove = false;
	}
	
	public TrueScout(TrueScout scout, TrueNode node){
		
		//create the copy of all the upper level attributes
		super(scout, node);

		if(TileSet.initialized) sourceImg = scout.sourceImg;
		this.firstMove = scout.firstMove;
	}

	public void updateTeamImage()
	{
		if(TileSet.initialized) sourceImg = TileSet.scout.get(team);
	}
	
	public boolean isScout()
	{
		return true;
	}
	
	@Override
	public void useAbility(TrueActor target)
	{
		// Do nothing; scouts have no ability.
	}

	@Override
	public boolean checkAbility(TrueActor target)
	{
		return false;
	}

	@Override
	public boolean inRange(TrueActor target)
	{
		return false;
	}
	
	/**
	 * Set the extra move if there is one.
	 * 
	 * @param action
	 *            Action that defines the extra move.
	 */
	public void setExtraMove(ActionMove action)
	{
		extraMove = action;
	}
	
	/**
	 * Get the extra move if there is one.
	 * 
	 * @return The extra move taken.
	 */
	public Action getExtraMove()
	{
		return extraMove;
	}
	
	public boolean queueMove()
	{
		// The first queued move each turn always succeeds and sets firstQueue without touching
		// hasQueued. Later moves follow the base rule.
		if (firstQueue == true)
		{
			boolean b = hasQueued;
			hasQueued = true;
			return b;
		}
		else
		{
			firstQueue = true;
			return false;
		}
	}
	
	public boolean queueAction()
	{
		// An action fails if anything was queued this turn, including a single move.
		boolean b = (hasQueued || firstQueue);
		hasQueued = true;
		firstQueue = false;
		return b;
	}
	
	@Override
	public void passiveUpdate()
	{
		super.passiveUpdate();
		// Clears the two-step state along with the base per-turn flags.
		firstMove = false;
		firstQueue = false;
		extraMove = null;
	}
	
	@Override
	public boolean move(int dir)
	{
		if (!reallyCanMove(dir))
		{
			return false;
		}
		location.removeContents(this);
		location.getNearby(dir).addContents(this);
		location = location.getNearby(dir);
		if (firstMove)
		{
			hasMoved = true;
		}
		firstMove = true;
		return true;
	}
	
	@Override
	public TrueActor duplicate(TrueNode n){
		return new TrueScout(this, n);
	}
}

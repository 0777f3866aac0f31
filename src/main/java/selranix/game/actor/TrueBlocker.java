package selranix.game.actor;

import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;

/**
 * A blocker. Can block movement.
 */
public class TrueBlocker extends TrueActor
{
	
	/**
	 * Represents if the blocker is currently a wall
	 */
	private boolean isWall;
	
	// Public attributes
	public static final int TYPE = 0;
	
	/** The cool down time for un-blocking. */
	private final int UNBLOCK_COOLDOWN = 3;
	
	/** The cool down time for blocking. */
	private final int BLOCK_COOLDOWN = 3;
	
	/** The cool down time for concurrent blocking. */
	private final int CONCURRENT_BLOCKING_COOLDOWN = 6;
	
	/** The time for which blockers stun each other. */
	private final int BLOCK_STUN = 3;
	
	/** The priority of the blocking ability. */
	private final int PRIORITY = 3;
	
	/** The vision of the class, how far in the 4 cardinal directions it can see. */
	private static final int VISION = 2;
	
	/**
	 * A boolean counting whether we have butted heads recently
	 */
	private boolean buttHeads = false; 
	
	/**
	 * Create a blocker with multiple attributes uninformed.
	 */
	public TrueBlocker(int publicID, int id, TrueNode node, PlayerManager playerManager, int player)
	{
		super(publicID, id, node, playerManager, player, TYPE, VISION);
		
		if(TileSet.initialized) sourceImg = TileSet.blocker.get(player);


		// Blocking is false.
		isWall = false;
	}
	
	/**
	 * Construct a blocker
	 * @param blocker
	 * @param node
	 */
	public TrueBlocker(TrueBlocker blocker, TrueNode node){
		
		//construct the superclass
		super(blocker, node);

		if(TileSet.initialized) sourceImg = blocker.sourceImg;

		// Copy the blocking state.
		this.isWall = blocker.isWall;
	}
	
	/**
	 * Set when checkAbility requests a wall and cleared by every passiveUpdate.
	 */
	public boolean isButtingHead(){
		return buttHeads;
	}
	
	@Override
	public void updateTeamImage()
	{
		if(TileSet.initialized) sourceImg = TileSet.blocker.get(team);
	}
	
	@Override
	public boolean isBlocking()
	{
		return isWall;
	}
	
	/**
	 * Stuns an actor for a specified amount of time.
	 * @param duration Time to stun for.
	 */
	public void stun(int duration)
	{
		// Any stun drops an active wall, even on an immune blocker, and clears the node's wall
		// flag.
		super.stun(duration);
		if (isWall == true){
			isWall = false;
			if(TileSet.initialized) sourceImg = TileSet.blocker.get(team);
			location.setWall(isWall);
		}
	}

	@Override
	public boolean canMove()
	{
		// A blocker cannot move while it is a wall.
		return !isWall && stunned <= 0 && !hasMoved;
	}
	
	/**
	 * Start blocking at the current location
	 */
	public void startBlocking(){
		
		//blocking is true
		isWall = true;

		//set the given location to be a wall
		location.setWall(true);


		location.setNaturalWall(false);

		//change the image of the blocker to the blocking type
		if(TileSet.initialized) sourceImg = TileSet.blocked.get(team);
	}
	
	/**
	 * If game is waiting for an updated and response, this is called
	 * before the input is asked for.
	 */
	public void passiveUpdate(){
		
		super.passiveUpdate();
		
		this.buttHeads = false;
	}
	
	@Override
	public void useAbility(TrueActor target){
			
		// checkAbility has already flipped isWall, so true here means a wall is being raised.
		// Raising it stuns every other actor on the tile.
		if(isWall){
			cooldown = UNBLOCK_COOLDOWN;
			if(TileSet.initialized) sourceImg = TileSet.blocked.get(team);
			for(TrueActor actor:location.getActors()){
				if(actor.getID() != getID()){
					actor.stun(BLOCK_STUN);
				}
				if(actor.getType() == TYPE && 
						id != actor.getID() && 
						((TrueBlocker)actor).isButtingHead()){
					// If another blocker on the tile also requested a wall this turn, this one
					// backs off with the longer cooldown.
					cooldown = CONCURRENT_BLOCKING_COOLDOWN;
					isWall = false;
					if(TileSet.initialized) sourceImg = TileSet.blocker.get(team);
				}
			}
			
			facing = 3;
		} else {
			cooldown = BLOCK_COOLDOWN;
			
			
			if(TileSet.initialized) sourceImg = TileSet.blocker.get(team);
		}
		hasMoved = true;
		// Writes the final wall state to the node after any back-off.
		location.setWall(isWall);
	}
	
	@Override
	public boolean checkAbility(TrueActor target)
	{
		// This check toggles isWall, which useAbility relies on. A second call before useAbility
		// flips it back.
		if (!hasMoved && canAct())
		{
			if(isWall){
				isWall = false;
				return true;
			}
			else if (!location.isWall())
			{
				isWall = true;
				buttHeads = true;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean inRange(TrueActor target)
	{
		return false;
	}
	
	@Override
	public int getPriority(boolean isAbility)
	{
		if (isAbility)
		{
			return PRIORITY;
		}
		else
		{
			return super.getPriority(false);
		}
	}

	@Override
	public TrueActor duplicate(TrueNode n){
		return new TrueBlocker(this, n);
	}
}

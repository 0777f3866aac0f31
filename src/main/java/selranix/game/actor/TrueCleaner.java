package selranix.game.actor;

import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;

/**
 * A cleaner. Can break the walls of blockers.
 */
public class TrueCleaner extends TrueActor
{
	
	/** The time for which a cleaner stuns a blocker. */
	private final int UNBLOCK_STUN = 6;
	
	/** The cool down time for sweeping. */
	private final int SWEEP_COOLDOWN = 3;
	
	/** The max range of sweeping. */
	private final int MAX_RANGE = 1;
	
	/** The priority of the sweeping ability. */
	private final int PRIORITY = 2;
	
	public static final int TYPE = 1;
	
	private static final int VISION = 2;
	
	/**
	 * Create a cleaner with one attribute uninformed.
	 */
	public TrueCleaner(int publicID, int id, TrueNode node, PlayerManager playerManager, int player)
	{
		super(publicID, id, node, playerManager, player, TYPE, VISION);
		if(TileSet.initialized) sourceImg = TileSet.cleaner.get(player);
	}
	
	/**
	 * Construct a cleaner
	 * @param cleaner
	 * @param n
	 */
	public TrueCleaner(TrueCleaner cleaner, TrueNode n){
		
		super(cleaner, n);

		if(TileSet.initialized) sourceImg = cleaner.sourceImg;
	}


	public void updateTeamImage()
	{
		if(TileSet.initialized) sourceImg = TileSet.cleaner.get(team);
	}
	
	/**
	 * Stun the target blocker, which breaks its wall.
	 */
	public void useAbility(TrueActor target)
	{
		// Stunning a walled blocker drops its wall through TrueBlocker.stun.
		target.stun(UNBLOCK_STUN);
		cooldown = SWEEP_COOLDOWN;
		hasMoved = true;

	}
	
	public boolean checkAbility(TrueActor target)
	{
		// The type check runs before the cast, so the cast only applies to blockers. Only a walled
		// blocker is a valid target.
		return !hasMoved && canAct() && inRange(target)
			&& target.getType() == TrueBlocker.TYPE
			&& ((TrueBlocker)target).isBlocking();
	}

	public boolean inRange(TrueActor target)
	{
		// A range of 1 includes the cleaner's own tile, range 0.
		return getRange(target) <= MAX_RANGE;
	}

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
	
	public TrueActor duplicate(TrueNode node){
		return new TrueCleaner(this, node);
	}
}

package selranix.game.actor;

import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;

/**
 * A hat. Earns points for its owner and can be pushed onto a pedestal.
 */
public class TrueHat extends TrueActor
{
	
	// Public constants
	/** Return to respawn at the farthest node. */
	private final int RETURN = 50;
	
	/** Return to be aniamted otherwise. */
	private final int ANIMATE = 50;
	
	/** The amount of points the hat gives its owner each turn while on its own team. */
	private final int MANA_REGEN = 3;
	
	/** The number of turns a hat stays wild after being bewitched twice. */
	private final int WILD_MAGIC = 3;
	
	// Protected attributes

	public static final int TYPE = 2;
	
	/** The sight distance of a hat. */
	private static final int VISION = 2;
	
	/** The number of points and mana a neutral hat gives when forced onto
	 * the pedestal. */
	private final int NEUTRAL_SCORE = 300;
	
	/** The original team of the hat. */
	private int trueOwner;
	
	/** The home location. */
	private TrueNode home;
	

	
	/**
	 * Create a hat with most of its attributes uninformed.
	 */
	public TrueHat(int publicID, int id, TrueNode node, PlayerManager playerManager, int player)
	{
		// Set attributes.
		super(publicID, id, node, playerManager, player, TYPE, VISION);
		this.home = node;
		trueOwner = player;
		if(TileSet.initialized) sourceImg = TileSet.hat.get(trueOwner);

	}

	/**
	 * Construct a hat
	 * @param hat
	 * @param n
	 */
	public TrueHat(TrueHat hat, TrueNode n){
		
		//pass along the supers attributes
		super(hat, n);
		
		//copy the home node
		this.home = hat.home;

		//save the true owner
		this.trueOwner = hat.trueOwner;

		if(TileSet.initialized) sourceImg = hat.sourceImg;
	}
	
	/**
	 * Used for the active AI that only cares if it own's its own hat, and not if its a neutral hat
	 */
	
	public int getTrueOwner(){
		return this.trueOwner;
	}
	
	@Override
	public void passiveUpdate()
	{
		super.passiveUpdate();
		
		if (this.trueOwner == team)
		{
			// Earns points each turn only while on its original team.
			owner.earnPoints(MANA_REGEN);
		}
	}
	
	@Override
	public void updateTeamImage()
	{
		// Change the image to the team's color if it is neutral.
		if (TileSet.initialized && trueOwner == 0 && team != 0)
		{
			// A neutral hat that joins a team uses the image at team + 4. Hats that started on a
			// team keep their image.
			sourceImg = TileSet.hat.get(team + 4);
		}
	}

	@Override
	public boolean move(int dir)
	{
		//TODO show a heavy hat not being able to move
		if (!reallyCanMove(dir)
			|| (trueOwner == team && team != 0))
		{
			return false;
		}
		
		// Move if the hat's owner and player are not the same.
		location.removeContents(this);
		location.getNearby(dir).addContents(this);
		location = location.getNearby(dir);
		hasMoved = true;
		
		// Check if the hat hits the pedestal.
		if (owner.getPedestal().equals(location))
		{
			if (trueOwner == 0)
			{
				// On the current owner's pedestal, a neutral hat is removed and pays NEUTRAL_SCORE
				// as both points and mana. An owned hat instead joins that team for good, and the
				// pedestal becomes its home.
				location.deleteActor(this);
				owner.earnPoints(NEUTRAL_SCORE);
				owner.earnMana(NEUTRAL_SCORE);
				return true;
			}
			else
			{
				this.trueOwner = team;
				changeTeam(this.trueOwner);
				home = location;
			}
			
		}
		
		return true;
	}
	
	@Override
	public void changeTeam(int newTeam)
	{
		super.changeTeam(newTeam);
		// Unlike the base class, a hat's owner follows its team.
		owner = playerManager.getPlayer(newTeam);
	}
	
	@Override
	public int checkSpell(int team)
	{
		// Every team gets ANIMATE.
		if (team == trueOwner)
		{
			return ANIMATE;
		}
		else
		{
			return ANIMATE;
		}
	}
	
	@Override
	public void receiveSpell(int team)
	{
		// A second spell in a turn, or any spell while wild, makes the hat neutral and wild again.
		// The original team's spell sends it home; any other team captures it in place.
		if (hasMagic || wild > 0)
		{
			wild = WILD_MAGIC;
			changeTeam(0);
			return;
		}
		else if (team == trueOwner)
		{
			changeTeam(this.trueOwner);
			location.removeContents(this);
			home.addContents(this);
			location = home;
		}
		else
		{
			changeTeam(team);
		}
		hasMagic = true;
	}

	@Override
	public void useAbility(TrueActor target)
	{
		// Do nothing; hats have no ability.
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

	@Override
	public TrueActor duplicate(TrueNode n){
		return new TrueHat(this, n);
	}
}

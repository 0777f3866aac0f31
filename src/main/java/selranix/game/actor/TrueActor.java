package selranix.game.actor;

import selranix.api.Actor;
import selranix.api.Blocker;
import selranix.api.Cleaner;
import selranix.api.Hat;
import selranix.api.Scout;
import selranix.api.Wizard;
import selranix.game.action.Action;
import selranix.game.action.ActionMove;
import selranix.game.action.ActionShout;
import selranix.game.engine.Player;
import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;
import selranix.support.APITools;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * An object controlled by a player.
 */
public abstract class TrueActor 
{

	// Constants
	public static final int MAX_TYPES = 5;
	/**
	 * Return codes of checkSpell: ANIMATE for a neutral actor, DISMISS when the caster owns it,
	 * DEANIMATE for another team's actor.
	 */
	public static final int ANIMATE = 50;

	public static final int DEANIMATE = 200;
	public static final int DISMISS = 0;
	private static final int PRIORITY = 0;
	/**
	 * Turns an actor stays wild after a second spell in one turn. hasMagic, which marks the first
	 * spell, is cleared by every passiveUpdate.
	 */
	private static final int WILD_MAGIC = 3;
	
	// Basic attributes
	private final int TYPE;
	private final int VISION;

	/**
	 * Indexed by facing in draw: 0 up, 1 right, 2 left, 3 down.
	 */
	protected ArrayList<BufferedImage> sourceImg = new ArrayList<BufferedImage>();

	/**
	 * One shadow per player, indexed by player number.
	 */
	private ArrayList<Actor> shadows = new ArrayList<Actor>();

	/** The time the actor has remaining to be stunned. */
	protected int stunned;

	/** The time the actor has remaining to be wild. */
	protected int wild;

	/** Whether the actor has magic. */
	protected boolean hasMagic;
	
	/** whether the actor has moved or not. */
	protected boolean hasMoved;

	/** whether the actor has submitted an action or not. */
	protected boolean hasQueued;

	/** The number of turns the actor has been stunned in a row. */
	protected int timeStunned;

 	/** Whether or not the actor is immune. */
	protected boolean immune;

	/**
	 * type must match the runtime subclass, because each switch case casts this to that subclass
	 * and a mismatch throws ClassCastException. The actor is added to the node's contents here.
	 */
	public TrueActor(int publicID, int id, TrueNode node, PlayerManager playerManager,
		int team, int type, int vision)
	{	
		//initialize the public ID
		this.publicID = publicID;

		// Assign the ID.
		this.id = id;
		
		// Reset the actions
		actionsTaken = new LinkedList<Action>();
		
		/*
			In this case, fucking figure out the actor type, and then
			make a clone of it for all the players in the game, ouch, what a pain.
		*/
		shadows = new ArrayList<Actor>();
		// Builds one shadow and one null state slot per player, so both lists are indexed 0 to
		// player count minus 1.
		for(int i = 0; i < playerManager.getPlayers().size(); i++){
			switch(type){
				case TrueBlocker.TYPE:   shadows.add(new Blocker((TrueBlocker)this, i));
						break;
				case TrueCleaner.TYPE:   shadows.add(new Cleaner((TrueCleaner)this, i));
						break;
				case TrueHat.TYPE: shadows.add(new Hat((TrueHat)this, i));
						break;
				case TrueScout.TYPE:  shadows.add(new Scout((TrueScout)this, i));
						break;
				case TrueWizard.TYPE:  shadows.add(new Wizard((TrueWizard)this, i));
						break;
				default: shadows.add(new Actor((TrueBlocker)this, i));
					break;
			}//switch
			
			//add an empty api tools slot for each player
			states.add(null);
		}//for(int i =0;

		// Set the location.
		setLocation(node);
		
		// Fill in non-null values.
		this.playerManager = playerManager;
		this.team = team;
		// team is used directly as the player index, including team 0, which checkSpell treats as
		// neutral.
		owner = playerManager.getPlayer(team);
		TYPE = type;
		VISION = vision;
		stunned = 0;
		facing = 3;
		wild = 0;
		hasMoved = false;
		shout = null;
		hasQueued = false;

	}
	
	/**
	 * Create a copy of an actor at the given node. The node's contents are not changed.
	 */
	public TrueActor(TrueActor parent, TrueNode node)
	{
		// Copy the ID.
		id = parent.id;
		
		// Reset the actions
		actionsTaken = new LinkedList<Action>();
		
		shadows = new ArrayList<Actor>();
		// playerManager must be set before the loop, which reads the player count.
		playerManager = parent.playerManager;
		for(int i = 0; i < playerManager.getPlayers().size(); i++){
			switch(parent.TYPE){
				case TrueBlocker.TYPE:   shadows.add(new Blocker((TrueBlocker)this, i));
						break;
				case TrueCleaner.TYPE:   shadows.add(new Cleaner((TrueCleaner)this, i));
						break;
				case TrueHat.TYPE: shadows.add(new Hat((TrueHat)this, i));
						break;
				case TrueScout.TYPE:  shadows.add(new Scout((TrueScout)this, i));
						break;
				case TrueWizard.TYPE:  shadows.add(new Wizard((TrueWizard)this, i));
						break;
				default: shadows.add(new Actor((TrueBlocker)this, i));
					break;
			}//switch
			
			//add an empty api tools slot for each player
			states.add(null);
		}//for(int i =0;
		
		// Copy the remaining attributes.
		location = node;
		team = parent.team;
		owner = playerManager.getPlayer(team);
		TYPE = parent.TYPE;
		VISION = parent.VISION;
		// cooldown, hasMagic, timeStunned and immune are not copied and start at their defaults.
		stunned = parent.stunned;
		facing = parent.facing;
		wild = parent.wild;
		hasMoved = parent.hasMoved;
		shout = parent.shout;
		hasQueued = parent.hasQueued;
		publicID = parent.publicID;
	}
	
	/**
	 * Returns the public ID of the true actor.
	 */
	public int getPublicID(){
		return this.publicID;
	}
	
	public boolean isStunned(){
		return stunned > 0;
	}
	
	public boolean isWizard(){
		return false;
	}
	
	public boolean isScout(){
		return false;
	}
	/**
	 * Set the text the actor shouts.
	 */
	public void shout(String text){
		shout = text;
	}
	
	/**
	 * Get the text the actor shouts.
	 */
	public String getShout(){
		return shout;
	}
	
	
	/**
	 * Update which nodes around the actor are visible.
	 */
	public void updateVision()
	{
		// Reveals a diamond of Manhattan radius VISION for this team. The row at vertical offset k
		// shows VISION minus k tiles on each side. With VISION 2 the rows hold 1, 3, 5, 3 and 1
		// tiles, 13 in all. A scan stops only at a missing neighbour, so walls do not block sight.
		updateVisionHelper(location, VISION);
		TrueNode up = location.getNearby(TrueNode.UP);
		TrueNode down = location.getNearby(TrueNode.DOWN);
		for (int y = 0; y < VISION; y++)
		{
			if (up != null)
			{
				updateVisionHelper(up, VISION - y - 1);
				up = up.getNearby(TrueNode.UP);
			}
			if (down != null)
			{
				updateVisionHelper(down, VISION - y - 1);
				down = down.getNearby(TrueNode.DOWN);
			}
		}
	}

	/**
	 * Make nodes visible.
	 * @param n Node to make visible.
	 * @param v Number of tiles to make visible.
	 */
	private void updateVisionHelper(TrueNode n, int v)
	{
		// Marks n and up to v tiles on each side of it in the same row.
		n.setVisible(team, true);
		TrueNode left = n.getNearby(TrueNode.LEFT);
		TrueNode right = n.getNearby(TrueNode.RIGHT);
		for (int x = 0; x < v; x++)
		{
			if (left != null)
			{
				left.setVisible(team, true);
				left = left.getNearby(TrueNode.LEFT);
			}
			if (right != null)
			{
				right.setVisible(team, true);
				right = right.getNearby(TrueNode.RIGHT);
			}
		}
	}

	/**
	 * Change the owner of this actor
 	 *
	 */
	public void setOwner(Player owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Check if this actor can has magic.
	 * 
	 * @param team
	 *            The team that is bewitching.
	 * 
	 * @return ANIMATE if neutral, DISMISS if the team matches, DEANIMATE if not.
	 */
	public int checkSpell(int team)
	{
		if (this.team == 0)
		{
			return ANIMATE;
		}
		else if (this.team == team)
		{
			return DISMISS;
		}
		else
		{
			return DEANIMATE;
		}
	}
	
	/**
	 * Cast magic on this actor.
	 * 
	 * @param team
	 *            The team that is bewitching.
	 */
	public void receiveSpell(int team)
	{
		// A neutral actor joins the caster. Any owned actor, even one the caster owns, becomes
		// neutral.
		if (this.team == 0)
		{
			changeTeam(team);
		}
		else
		{
			changeTeam(0);
		}
		// A second spell in the same turn overrides the above: the actor goes wild for WILD_MAGIC
		// turns and ends neutral.
		if (hasMagic)
		{
			wild = WILD_MAGIC;
			changeTeam(0);
		}
		hasMagic = true;
	}
	
	/**
	 * Changes the affiliation of the actor.
	 * 
	 * @param newTeam
	 *            The new affiliation.
	 */
	public void changeTeam(int newTeam)
	{
		// Every team change calls stun(1). Unless the actor is immune it is stunned for at least
		// one turn, and in either case this turn's move is spent.
		stun(1);
		team = newTeam;
		updateTeamImage();
	}

	/**
	 * Keeps the longer of the current and new stun and never shortens it. Immune actors are not
	 * stunned but still lose this turn's move.
	 */
	public void stun(int duration){
		if(!immune){
			if(duration > stunned){
				stunned = duration;
			}
		}
		hasMoved = true;
	}
	
	/**
	 * Set the actors location, by adding it to the nodes contents.
	 */
	private void setLocation(TrueNode node){
		node.addContents(this);
		this.location = node;
	}
	
	/**
	 * Add an action taken to the list.
	 * 
	 * @param act
	 *            Action to add.
	 */
	public void addAction(Action act)
	{
		actionsTaken.add(act);
	}

	/**
	 * Get the owner of the actor.
	 * 
	 * @return The player owning this actor.
	 */

	public Player getOwner()
	{
		return owner;
	}

	/**
	 * Get if the actor is blocking the location it's at
	 * @return whether blocking
	 */
	public boolean isBlocking()
	{
		return false;
	}
	
	/**
	 * Get whether the actor has magic.
	 * 
	 * @return True if it has magic.
	 */
	public boolean hasMagic()
	{
		return hasMagic;
	}
	
	/**
	 * Is the actor wild.
	 * 
	 * @return Whether actor is wild.
	 */
	public boolean isWild()
	{
		return wild > 0;
	}
	
	/**
	 * Get vision range of actor.
	 * 
	 * @return Vision range of actor.
	 */
	public int getVision()
	{
		return VISION;
	}
	
	/**
	 * Get ID of actor.
	 * 
	 * @return ID of actor.
	 */
	public int getID()
	{
		return id;
	}

	/**
	 * Get the affiliation of the actor.
	 * 
	 * @return Number indicating team.
	 */
	public int getTeam()
	{
		return team;
	}
	
	/**
	 * Get the current location of the actor.
	 * 
	 * @return A reference to the current node.
	 */
	public TrueNode getLocation()
	{
		return location;
	}
	
	/**
	 * team must be a valid player index.
	 */
	public Actor getShadowActor(int team){
		return shadows.get(team);
	}
	
	
	/**
	 * Returns an arraylist of all possible shadow actors
	 */
	public ArrayList<Actor> getShadowActors(){
		// Returns the internal list itself, so changes to it affect this actor.
		return shadows;
	}
	
	/**
	 * Get the type.
	 * 
	 * @return Actor type.
	 */
	public int getType()
	{
		return TYPE;
	}

	/**
	 * Cast the ability.
	 * 
	 * @param target
	 *            Target of the ability.
	 */
	public abstract void useAbility(TrueActor target);

	/**
	 * Check if the ability can be used on a target.
	 * 
	 * @param target
	 *            Target of the ability.
	 * 
	 * @return True if the ability can be used.
	 */
	public abstract boolean checkAbility(TrueActor target);
	
	/**
	 * Check if the actor is in range of the target.
	 * 
	 * @param target
	 *            Target of range.
	 * 
	 * @return True if in range.
	 */
	public abstract boolean inRange(TrueActor target);

	/**
	 * Change the display image of the true actor
	 */
	public abstract void updateTeamImage();
	
	
	/**
	 * Additons what ever passive skill is possible, changes wildness, etc
	 */
	public void passiveUpdate(){
		// Update wild duration.
		if (wild > 0)
		{
			wild--;
		}
		
		// Update cooldown.
		if (cooldown > 0)
		{
			cooldown--;
		}
		
		// Update stun.
		if (stunned == 0)
		{
			// stunned is tested before the decrement, so these reset only on a turn that starts
			// unstunned. The turn a stun runs out still counts toward timeStunned.
			timeStunned = 0;
			immune = false;
		}
		if (stunned > 0)
		{
			stunned--;
			timeStunned++;
		}
		
		// After being stunned too long, the actor is freed and becomes immune.
		if (timeStunned >= 9)
		{
			// Nine stunned turns in a row free the actor and make it immune. Because stunned is
			// zeroed here, the next call clears immunity again.
			stunned = 0;
			immune = true;
		}
		
		// These per-turn flags are cleared last, so the next turn starts with a fresh move, queue
		// and spell count.
		hasMagic = false;
		hasMoved = false;
		hasQueued = false;
	}

	/**
	 * Check whether the actor can use an ability or move.
	 * 
	 * @return True if it can act.
	 */
	public boolean canAct()
	{
		return cooldown <= 0 && !isStunned();
	}

	/**
	 * Move in a direction.
	 * 
	 * @param dir
	 *            Direction.
	 * 
	 * @return True if move successful.
	 */
	public boolean move(int dir)
	{
		if (!reallyCanMove(dir))
		{
			return false;
		}
		// Both getNearby calls read the old location, so location is reassigned last.
		location.removeContents(this);
		location.getNearby(dir).addContents(this);
		location = location.getNearby(dir);
		// TrueNode codes DOWN (2) and LEFT (3) swap places in the image order.
		facing = dir == TrueNode.DOWN ? 3 : dir == TrueNode.LEFT ? 2 : dir;
		hasMoved = true;
		return true;
	}

	/**
	 * Check if move is okay.
	 * 
	 * @return True if the actor is not stunned and has not moved yet.
	 */
	public boolean canMove()
	{
		// Cooldown does not block moving; only a stun or an earlier move this turn does.
		return stunned <= 0 && !hasMoved;
	}
	
	/**
	 * Check if actor can move in a direction.
	 * 
	 * @param dir
	 *            Direction to move.
	 * 
	 * @return True if actor can move in the direction.
	 */
	public boolean reallyCanMove(int dir)
	{
		if (!canMove())
		{
			return false;
		}
		// Valid directions are 0 to 3. The target tile must exist, must not be a wall and must
		// already be visible to this team.
		if (!(dir >= 0 && 4 > dir)
			|| location.getNearby(dir) == null
			|| location.getNearby(dir).isWall()
			|| !location.getNearby(dir).isVisible(team))
		{
			return false;
		}
		return true;
	}

	/**
	 * Gets the range between two actors (could be converted to floor of square
	 * later).
	 * 
	 * @param target
	 *            Target actor.
	 * 
	 * @return Distance between two actors.
	 */
	public int getRange(TrueActor target)
	{
		// Manhattan distance in tiles, for example (1,2) to (4,0) is 3 + 2 = 5.
		return Math.abs(location.getX() - target.getLocation().getX())
			+ Math.abs(location.getY() - target.getLocation().getY());
	}
	
	/**
	 * Get the priority of the actor. 
	 * 
	 * @param isAbility
	 *            True of the actor is attempting to use the ability.
	 * 
	 * @return The priority.
	 */
	public int getPriority(boolean isAbility)
	{
		// The base priority ignores isAbility.
		return PRIORITY;
	}
	
	/**
	 * Set the game state as seen by the AI player. 
	 * 
	 * @param state
	 *            Current APITools state.
	 * @param team
	 * 			  The team that made the state call
	 */
	public void setAIGameState(APITools state, int team)
	{
		// Slots are filled with null in the constructor, so set replaces a slot and never grows
		// the list.
		states.set(team, state);
	}
	
	/**
	 * Get the current game state as seen by the AI player.
	 * @param team
	 *            The team that made the state call
	 * 
	 * @return The APITools representation of the game. 
	 */
	public APITools getAIGameState(int team)
	{
		// Null until setAIGameState has been called for that team.
		return states.get(team);
	}
	
	/**
	 * Creates a copy of the true actor at the given node, does not copy actions taken.
	 */
	public abstract TrueActor duplicate(TrueNode n);
		
	/**
	 * Queue up an action. Used by scouts.
	 * @return Whether it was too late to queue up an action.
	 */
	public boolean queueAction()
	{
		// Returns the previous flag: false for the first queue this turn, true for any later one.
		// passiveUpdate resets it.
		boolean b = hasQueued;
		hasQueued = true;
		return b;
	}
	
	/**
	 * Queue up a move action. Used by scouts.
	 * @return Whether it was too late to queue up an action.
	 */
	public boolean queueMove()
	{
		boolean b = hasQueued;
		hasQueued = true;
		return b;
	}

	/**
	 * Draw the actor.
	 * 
	 * @param g
	 *            Graphics context.
	 * 
	 * @param sizeX
	 *            Tile width in pixels.
	 * 
	 * @param sizeY
	 *            Tile height in pixels.
	 * 
	 * @param animProgress
	 *            Animation progress as a fraction.
	 */
	public void draw(Graphics g, int sizeX, int sizeY, double animProgress)
	{
		int oldX = location.getX();
		int oldY = location.getY();
		String shout = null;
		
		// The last ActionMove this turn supplies the start tile and the last ActionShout supplies
		// the text. With neither, the actor is drawn in place with no bubble.
		for (Action act:actionsTaken)
		{
			if (act instanceof ActionMove)
			{
				oldX = ((ActionMove)act).getOldX();
				oldY = ((ActionMove)act).getOldY();
			}
			if (act instanceof ActionShout)
			{
				shout = ((ActionShout)act).getText();
			}
		}
		
		// Linear interpolation in pixels. For old x 2, new x 3, progress 0.25 and 32-pixel tiles:
		// (2 + 0.25) * 32 = 72, plus xOff.
		drawX = (int)((oldX + animProgress*(location.getX() - oldX))
				*sizeX + xOff);
		drawY = (int)((oldY + animProgress*(location.getY() - oldY))
				*sizeY + yOff);
		
		// Image index: 0 up, 1 right, 2 left, 3 down.
		if (location.getY() < oldY)
		{
			// Upward movement is checked first. With no movement, facing keeps its previous value.
			facing = 0;
		}
		else if (location.getX() > oldX)
		{
			facing = 1;
		}
		else if (location.getX() < oldX)
		{
			facing = 2;
		}
		else if (location.getY() > oldY)
		{
			facing = 3;
		}
		
		
		// drawX and drawY are stored here for drawShout to use.
		g.drawImage(sourceImg.get(facing), drawX, drawY,
				sizeX, sizeY, null);
		
		if (stunned > 0)
		{
			g.drawImage(TileSet.stun, drawX, drawY, sizeX, sizeY, null);
		}
		
		// The cast requires a Graphics2D context.
		drawShout((Graphics2D)g, shout, sizeX, sizeY);
	}
	
	private void drawShout(Graphics2D g, String shout, int sizeX, int sizeY)
	{
		if (shout == null)
		{
			return;
		}
		
		// Font size is 20% of the tile height.
		Font shoutFont = new Font("SansSerif", Font.BOLD, (int)(sizeY*0.2));
		g.setFont(shoutFont);
		FontMetrics fm = g.getFontMetrics();
		int sw = fm.stringWidth(shout);
		int sh = fm.getHeight();
		
		// Drops one character at a time until the text fits in three tiles less 10 pixels of
		// padding. With 32-pixel tiles that is 86 pixels.
		while (sw > sizeX*3 - 10)
		{
			shout = shout.substring(0, shout.length() - 1);
			sw = fm.stringWidth(shout);
		}
		
		int bubbleWidth = sw + 10;
		int bubbleHeight = sh + 10;
		// Centres the bubble horizontally over the tile, with the bubble's middle half a tile
		// above the tile's top.
		int bubbleX = (int)(drawX + 0.5*sizeX - 0.5*bubbleWidth);
		int bubbleY = (int)(drawY - 0.5*sizeY - 0.5*bubbleHeight);
		
		g.setColor(Color.WHITE);
		g.fillRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 10, 10);

		g.setColor(Color.BLACK);
		g.drawRoundRect(bubbleX, bubbleY, bubbleWidth, bubbleHeight, 10, 10);

		// A 15-pixel triangle under the bubble pointing down the tile's centre line. Only its two
		// outer edges are stroked, so it joins the bubble.
		Polygon tail = new Polygon();
		tail.addPoint(drawX + sizeX/2, bubbleY + bubbleHeight);
		tail.addPoint(drawX + sizeX/2 + 15, bubbleY + bubbleHeight);
		tail.addPoint(drawX + sizeX/2, bubbleY + bubbleHeight + 15);
		
		g.setColor(Color.WHITE);
		g.fillPolygon(tail);
		g.setColor(Color.BLACK);
		g.drawLine(drawX + sizeX/2, bubbleY + bubbleHeight, drawX + sizeX/2, bubbleY + bubbleHeight + 15);
		g.drawLine(drawX + sizeX/2 + 15, bubbleY + bubbleHeight, drawX + sizeX/2, bubbleY + bubbleHeight + 15);

		// The baseline sits sh + 5 below the bubble top.
		g.drawString(shout, bubbleX + 5, bubbleY + sh + 5);

	}
	
	/**
	 * A publically known unique ID.
	 */
	protected int publicID;
	
	/**
	 * All the actions this actor has taken this turn.
	 */
	protected LinkedList<Action> actionsTaken = new LinkedList<Action>();

	/** The location of the actor. */
	protected TrueNode location;
	
	/** The x-position the actor was last drawn at. */
	protected int drawX;

	/** The y-position the actor was last drawn at. */
	protected int drawY;

	/** The x-offset for the first draw. */
	protected int xOff;

	/** The y-offset for the first draw. */
	protected int yOff;
	
	/**
	 * The team number of the actor. Also the index to whom the actor belongs.
	 */
	protected int team;

	/** The id number of the actor. */
	protected int id;

	/** The time the actor has remaining to be exhausted. */
	protected int cooldown;

	/** Direction the actor is facing. */
	protected int facing;



	/** The owner of the actor. */
	protected Player owner;

	/** The text the actor is shouting. */
	protected String shout;

	/** The APItools game states as determined by the game. */
	protected ArrayList<APITools> states = new ArrayList<APITools>();

	/** The PlayerManager of this game */
	protected PlayerManager playerManager;
}

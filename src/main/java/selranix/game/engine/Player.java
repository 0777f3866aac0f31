/*
 * Holds one team's mana, score, name and AI, and buffers the actions that AI issues during a turn.
 * Mana changes only through earnMana, passiveManaRegen and spendMana, which keep it between 0 and
 * MANA_CAP. createAIGameState must run before turn or updateActorManager, because both read the
 * state it builds.
 */
package selranix.game.engine;

import selranix.api.AI;
import selranix.game.action.Action;
import selranix.game.actor.TrueActor;
import selranix.game.map.TrueNode;
import selranix.game.map.World;
import selranix.support.APITools;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Player
{
	public static final int MANA_CAP = 1000;
	public static final int PASSIVE_MANA_REGEN = 5;
	private int team;
	private int mana;
	private AI ai;
	private String name;
	private Image icon;
	private int score;
	private TrueNode base;
	private boolean isDummy;								// dummy indicates if a player has timed out
	private APITools state;
	/**
	 * These buffers are emptied at the start of every turn and returned by reference, so a caller
	 * that keeps them sees them cleared later.
	 */
	private LinkedList<Action> actionBuffer = new LinkedList<Action>();
	private HashMap<TrueActor, Action> queueBuffer = new HashMap<TrueActor, Action>();		// last action each actor took

	// constructors //////////////////////////////////////////////////////////////////////////////////////////////////
	public Player(int team, int mana, AI ai, String name, Image icon)
	{
		this.team = team;
		this.mana = mana;
		this.ai = ai;
		this.name = name;
		this.icon = icon;
		score = 0;
		isDummy = false;
	}

	/**
	 * The copy shares the AI, pedestal and API state with the source but starts with empty action
	 * buffers.
	 */
	public Player(Player p)
	{
		team = p.getTeam();
		mana = p.getMana();
		ai = p.ai;
		name = p.name;
		icon = p.icon;
		score = p.getScore();
		base = p.base;
		state = p.state;
		isDummy = p.isDummy;
	}

	// management methods ///////////////////////////////////////////////////////////////////////////////////////////
	public void setBase(TrueNode base)
	{
		this.base = base;
	}

	public void createAIGameState(World world)
	{
		state = new APITools(this, world);
	}

	public void earnPoints(int x)
	{
		score += x;
	}

	public void earnMana(int x)
	{
		mana += x;
		if(mana > MANA_CAP)
			mana = MANA_CAP;
	}

	public void passiveManaRegen()
	{
		mana += PASSIVE_MANA_REGEN;
		if(mana > MANA_CAP)
			mana = MANA_CAP;
	}

	public void spendMana(int x)
	{
		// Overspending clamps to zero: spending 80 with 50 left leaves 0.
		mana -= x;
		if(mana < 0)
			mana = 0;
	}

	public int getScore()
	{
		return score;
	}

	public int getMana()
	{
		return mana;
	}

	// accessors methods ///////////////////////////////////////////////////////////////////////////////////////////
	public int getTeam()
	{
		return team;
	}

	public TrueNode getPedestal()
	{
		return base;
	}

	public String getName()
	{
		// Names over 30 characters are cut to 29 and get "..." appended, so a 40-character name is
		// shown as 32 characters.
		return name.length() > 30 ? name.substring(0, 29) + "..." : name;
	}

	public String getFullName()
	{
		return name;
	}

	public Image getIcon()
	{
		return icon;
	}

	// buffer methods ///////////////////////////////////////////////////////////////////////////////////////////////
	public LinkedList<Action> turn()
	{
		actionBuffer.clear();
		queueBuffer.clear();

		// The AI is handed the view built by createAIGameState; a null state here throws.
		ai.takeTurn(state.getAIGameState());

		return actionBuffer;
	}

	public LinkedList<Action> getActionBuffer()
	{
		return actionBuffer;
	}
	
	public HashMap<TrueActor, Action> getQueueBuffer()
	{
		return queueBuffer;
	}

	public void timeout()
	{
		// The prefix is added only once, so repeated timeouts do not stack it.
		if(!isDummy)
		{
			name = "(Timed Out) " + name;
			isDummy = true;
		}
	}

	public void updateActorManager(ArrayList<TrueActor> actors)
	{
		state.updateActorManager(actors);
	}
}

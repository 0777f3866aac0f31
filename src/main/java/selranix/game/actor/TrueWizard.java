/*
 * A wizard actor that casts a return spell on a non-wild actor one tile away, paid from its
 * owner's mana, and draws that mana as a bar on its tile. checkAbility caches the target's spell
 * cost, and useAbility spends that cached cost, so a check must come before each use. A wizard
 * that is hit is stunned if its hasMagic flag is set and is otherwise sent back to its home node.
 */
package selranix.game.actor;

import selranix.game.engine.Player;
import selranix.game.engine.PlayerManager;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;

import java.awt.Color;
import java.awt.Graphics;

public class TrueWizard extends TrueActor
{
	private final int RETURN = 200;																			// cost action to return a mage to its home pedestal
	public static final int WIZARD_STUN = 3;
	public static final int MANA_BURN = 10;

	/**
	 * Holds the cost cached by the latest checkAbility call and is meaningful only for that call's
	 * target.
	 */
	private int nextSpellCost;
	private final int MAX_RANGE = 1;
	private final int PRIORITY = 1;
	public static final int TYPE = 4;
	private static final int VISION = 2;
	/**
	 * Holds the node the wizard was created on; copies keep the original's home, not their new
	 * location.
	 */
	private TrueNode home;

	public TrueWizard(int publicID, int id, TrueNode location, PlayerManager playerManager, int team)
	{
		super(publicID, id, location, playerManager, team, TYPE, VISION);

		nextSpellCost = 0;
		home = location;

		if(TileSet.initialized)
			sourceImg = TileSet.wizard.get(team);
	}

	public TrueWizard(TrueWizard actor, TrueNode location)
	{
		super(actor, location);

		nextSpellCost = 0;
		home = actor.home;

		if(TileSet.initialized)
			sourceImg = TileSet.wizard.get(team);
	}

	public void passiveUpdate()
	{
		// The burn runs only while mana is above 5% of MANA_CAP, which is 50 of 1000, so it never
		// takes mana below that floor.
		if(isStunned() && owner.getMana() > Player.MANA_CAP * 0.05)
		{
			// If a burn would reach the floor, mana is set to exactly the floor: spending MANA_CAP
			// clamps to 0, then 50 is added back. For example, 55 becomes 50, not 45.
			if(owner.getMana() - MANA_BURN <= Player.MANA_CAP * 0.05)
			{
				owner.spendMana(Player.MANA_CAP);
				owner.earnMana((int)(Player.MANA_CAP * 0.05));
			}
			else
				owner.spendMana(MANA_BURN);
		}
		super.passiveUpdate();
	}

	public boolean isWizard()
	{
		return true;
	}

	public void updateTeamImage()
	{
		if(TileSet.initialized)
			sourceImg = TileSet.wizard.get(team);
	}

	public int checkSpell(int player)
	{
		return RETURN;
	}

	public void receiveSpell(int player)
	{
		if(hasMagic)
			stun(WIZARD_STUN);
		else
		{
			location.removeContents(this);
			home.addContents(this);
			location = home;
			hasMoved = true;
		}
	}

	public void useAbility(TrueActor target)
	{
		// If mana has dropped below the cached cost since the check, the spell is skipped and
		// nothing is spent.
		if(nextSpellCost <= owner.getMana())
		{
			target.receiveSpell(team);
			owner.spendMana(nextSpellCost);
		}
	}

	public boolean inRange(TrueActor target)
	{
		return super.getRange(target) <= MAX_RANGE;
	}

	public int getPriority(boolean isAbility)
	{
		if(isAbility)
			return PRIORITY;
		return super.getPriority(false);
	}

	public boolean checkAbility(TrueActor target)
	{
		if(target.isWild())
			return false;

		nextSpellCost = target.checkSpell(team);
		
		if(target.isWizard() && nextSpellCost <= owner.getMana())
			hasMagic = true;

		return canAct() && inRange(target) && target.checkSpell(team) <= owner.getMana();
	}

	public TrueActor duplicate(TrueNode newLocation)
	{
		return new TrueWizard(this, newLocation);
	}

	public void draw(Graphics g, int sizeX, int sizeY, double animProgress)
	{
		super.draw(g, sizeX, sizeY, animProgress);

		int x, y, w, h;
		// The bar fills the bottom tenth of the tile and is inset a tenth from the left; a 50 by
		// 50 tile gets a 40 by 5 bar drawn 40 pixels below drawY.
		x = drawX + sizeX / 10;
		y = drawY + (int)(sizeY * 0.8);
		w = (int)(sizeX * 0.8);
		h = sizeY / 10;

		g.setColor(new Color(1f, 1f, 1f, 1f));
		g.fillRect(x, y, w, h);

		g.setColor(new Color(0.2f ,0.4f ,0.8f ,1f));
		// The fill is mana over MANA_CAP of the width, so 500 mana fills 20 of 40 pixels.
		g.fillRect(x, y, (int)(w * (owner.getMana() / (float) Player.MANA_CAP)), h);

		g.setColor(new Color(0f ,0f ,0f ,1f));
		g.drawRect(x, y, w, h);
	}
}

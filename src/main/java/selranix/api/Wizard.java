package selranix.api;

import selranix.game.actor.TrueWizard;

public class Wizard extends Actor
{
	/** The cost of dismissing your wizard. Not total cost to you. */
	public static final int MANA_COST_DEANIMATE = 200;

	/** The mana cost used to animate a hat */
	public static final int MANA_COST_ANIMATE = 50;

	/** The mana cost used to dismiss a unit */
	public static final int MANA_COST_DISMISS = 0;

	public Wizard(TrueWizard wizard, int team)
	{
		super(wizard, team);
	}

	/**
	 * 
	 * Includes a check if you have enough mana.
	 * 
	 * @param target
	 * @return true if it is possible to cast the spell (adjacency based).
	 */
	public boolean canCast(Actor target)
	{
		boolean canCast = true;
		if (target == null)
			return false;
		// The cast is refused only when the cost exceeds the caster's mana. For example, a cost of
		// 50 with exactly 50 mana passes.
		if (target.parent.checkSpell(parent.getTeam()) > parent.getOwner().getMana())
			canCast = false;
		if (!parent.canAct())
		{
			canCast = false;
		}
		if (!isAdjacent(target))
		{
			canCast = false;
		}
		return canCast;
	}

	/**
	 * The amount of mana you currently have.
	 */
	public int getMana()
	{
		return parent.getAIGameState(viewingTeam).getMana(getTeam());
	}

	/**
	 * Cast the appropriate spell on the target. The cost of the spell will be
	 * automatically applied.
	 * 
	 * @param target
	 */
	public boolean castMagic(Actor target)
	{
		// canCast is evaluated before useAbility, so it sees the mana before the spell. useAbility
		// runs even when canCast is false.
		boolean canCastTarget = canCast(target);
		return useAbility(target) && canCastTarget;
	}
}

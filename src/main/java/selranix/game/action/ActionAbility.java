/*
 * Lets an actor use its ability on a target: checkAction asks the actor whether that is allowed,
 * apply acts only if so, and save keeps the source and target IDs.
 */
package selranix.game.action;

import selranix.game.actor.TrueActor;

public class ActionAbility extends Action {
	private static final int TYPE = 0;
	private TrueActor target;
	private int targetID;
	
	private Boolean isValid;
	
	public ActionAbility(TrueActor actor, TrueActor target) {
		super(actor, TYPE);
		this.target = target;
		// With a null target, targetID keeps its default of 0, and save() records that value.
		if(target != null)
			this.targetID = target.getID();
		isValid = true;
	}
	
	@Override
	public void apply() {
		if (isValid)
			getActor().useAbility(target);
	}

	@Override
	public int getPriority() {
		return getActor().getPriority(true);
	}
	
	@Override
	public void checkAction(){
		this.isValid = getActor().checkAbility(target);
	}

	@Override
	public ReplayAction save() {
		ReplayAction action = new ReplayAction(TYPE, sourceActor.getID());
		action.setTarget(targetID);
		return action;
	}

}

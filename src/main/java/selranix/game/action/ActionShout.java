/*
 * Makes an actor shout a text message, with a fixed priority rather than one asked from the actor,
 * and saves the text for replay.
 */
package selranix.game.action;

import selranix.game.actor.TrueActor;

public class ActionShout extends Action {
	/**
	 * Constant 4 whatever the actor's state, unlike moves and abilities.
	 */
	private final int PRIORITY = 4;
	private static final int TYPE = 2;
	private String text;
	
	public ActionShout(TrueActor actor, String text) {
		super(actor, TYPE);
		this.text = text;
	}
	
	@Override
	public void apply() {
		sourceActor.shout(text);
	}
	
	@Override
	public int getPriority() {
		return PRIORITY;
	}
	
	public String getText(){
		return this.text;
	}

	
	@Override
	public void checkAction() {
		//Messages do not need checking.
	}

	@Override
	public ReplayAction save() {
		ReplayAction action = new ReplayAction(TYPE, sourceActor.getID());
		action.setText(this.text);
		return action;
	}
}

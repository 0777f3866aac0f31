package selranix.game.action;

import selranix.game.actor.TrueActor;

/**
 * One actor's requested action for a turn. TYPE is the code stored in ReplayAction: 0 ability, 1
 * move, 2 shout.
 */
public abstract class Action {
	protected final int TYPE;
	protected TrueActor sourceActor;
	
	public Action(TrueActor sourceActor, int type) {
		this.sourceActor = sourceActor;
		TYPE = type;
	}
	
	public TrueActor getActor() {
		return sourceActor;
	}
	
	/**
	 * Applies this Action to the game
	 */
	public abstract void apply();
	
	/**
	 * Returns the Priority of this Action.
	 */
	public abstract int getPriority();
	
	/**
	 * Lets a subclass validate against the current game state before apply runs.
	 */
	public abstract void checkAction();
	
	/**
	 * Creates an object for serialization in save/replay.
	 */
	public abstract ReplayAction save();
}

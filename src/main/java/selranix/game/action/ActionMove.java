/*
 * Asks an actor to move one step in a direction, remembering where it started so callers can
 * compare old and new positions after apply.
 */
package selranix.game.action;

import selranix.game.actor.TrueActor;

public class ActionMove extends Action {
	private static final int TYPE = 1;
	private int dir;
	private int oldX;
	private int oldY;
	private boolean success = false;
	
	public ActionMove(TrueActor actor, int dir) {
		super(actor, TYPE);
		// Start coordinates are captured here, before apply runs, while getX and getY read the
		// actor's live location.
		oldX = actor.getLocation().getX();
		oldY = actor.getLocation().getY();
		this.dir = dir;
	}
	
	@Override
	public void apply() {
		// Stores the actor's own move result, so successful() stays false until apply has run.
		success = getActor().move(dir);
	}
	
	public int getDir() {
		return this.dir;
	}
	
	@Override
	public int getPriority() {
		return getActor().getPriority(false);
	}
	
	public boolean successful() {
		return success;
	}
	
	public int getOldX(){
		return this.oldX;
	}
	
	public int getOldY(){
		return this.oldY;
	}
	
	public int getX() {
		return sourceActor.getLocation().getX();
	}
	
	public int getY() {
		return sourceActor.getLocation().getY();
	}
	
	//Don't need to check for validity of a move.
	@Override
	public void checkAction(){}

	@Override
	public ReplayAction save() {
		ReplayAction action = new ReplayAction(TYPE, sourceActor.getID());
		action.setDirection(this.dir);
		return action;
	}
}

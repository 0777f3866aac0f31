package selranix.game.action;

import java.io.Serializable;

/**
 * This is a seperate class from Action in order to be 
 * stored to files and then replayed later. It does not have necessary functionality
 * to play a game but NEEDS to have the complete information to replay the action.
 *
 */
public class ReplayAction implements Serializable {
	/**
	 * Changing this value makes replays saved earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L; //handle versioning of class as it changes.
	private int type, sourceID, targetID, dir;
	private String text;
	
	/**
	 * Fields unused by the action type keep -1 for target and direction, or null for text. Each
	 * type sets only one of them.
	 */
	public ReplayAction(int type, int id) {
		this.type = type;
		this.sourceID = id;
		this.targetID = -1;
		this.dir = -1;
		this.text = null;
	}
	
	public void setTarget(int targetID) {
		this.targetID = targetID;
	}
	
	public void setDirection(int dir) {
		this.dir = dir;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public int getType() {
		return type;
	}
	
	public int getSourceID() {
		return sourceID;
	}
	
	public int getTargetID() {
		return targetID;
	}
	
	public int getDirection() {
		return dir;
	}
	
	public String getText() {
		return text;
	}
}

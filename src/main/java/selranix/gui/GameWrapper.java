package selranix.gui;

import selranix.game.history.SaveState;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JPanel;

/** 
 * Wrapper for the game which the GUI can use to access things like render information.  This way
 * the GUI does not have to interface with specific classes from a particular game.
 * 
 */
public interface GameWrapper {
	
	/** 
	 * Number of teams the game is designed for.
	 */
	public int teams();
	
	/**
	 * Color the game associates with this team.
	 */
	public Color teamColor(int teamId);
	
	/**
	 * Text description of the game version.
	 */
	public String version();

	/**
	 * All game-related gui settings are constrained by the idea of an integer current frame.
	 * Set the game to the specified frame.
	 */
	void setCurrentFrame(int frame);
	
	/**
	 * Get the current frame so that we can set the slider bar.
	 * @return current frame
	 */
	int getCurrentFrame();
	
	/**
	 * Get the progress within the animation for the current frame.
	 * @return progress of the animation
	 */
	double getAnimationProgress();
	
	/**
	 * For games where dynamic data is recorded in a list of save states, return the number of frames
	 * currently available in the save state list.
	 */
	int availableFrames();
	
	/**
	 * Total number of frames the game lasts for.
	 */
	int totalFrames();
	
	/**
	 * Current fps speed of the game.
	 */
	int getFPS();
	
	/**
	 * Set the fps speed of the game.
	 */
	void setFPS(int fps);
	
	/**
	 * Toggle the play/stop state for the game.  If stopped, this will start the game.  If playing,
	 * this will pause the game.
	 */
	void togglePlay();

	/**
	 * The Java Swing object that can display the game.
	 */
	JPanel view();
	
	/**
	 * Return the view to its original state to view the entire map.
	 */
	void resetView();

	/**
	 * Show the next fog-of-war mode.
	 */
	void nextFog();
	
	/**
	 * Pass a save state that defines the starting state of the new game.
	 */
	void createGame(URL scenario, ArrayList<SaveState> saveStates);
	
	/**
	 * Determine whether there is a game underway. If this is the case then the "Resume" button
	 * will directly take you back to the game instead of requiring that a new one be started.
	 */
	boolean isCreated();
}

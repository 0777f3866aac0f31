package selranix.game;

import selranix.game.action.Action;
import selranix.game.engine.GameSystem;
import selranix.game.engine.Player;
import selranix.game.history.GameState;
import selranix.game.history.History;
import selranix.game.history.HistoryFrame;
import selranix.game.history.LoadGame;
import selranix.game.history.ReplayFileData;
import selranix.game.history.SaveState;
import selranix.game.interfaces.ISimulation;
import selranix.util.ProcessCPUTimer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Runs a game of TOTAL turns, either live through one CustomThread per player or from stored save
 * states. Every resulting state is recorded in history.
 */
public class Simulation implements ISimulation{
	private History history;
	private final int TOTAL = 1000;
	private CustomThread[] playerThreads; 
	private ReplayFileData replayFileData;
	private boolean doAutosave = true;
	private GameSystem game;
	private ArrayList<SaveState> saveStates = null;
	
	/**
	 * Creates a new game simulation.
	 * @param game
	 * @param saveStates - If not null, the game will load the save states
	 * to run the simulation.
	 */
	public Simulation(GameSystem game, ArrayList<SaveState> saveStates) {	
		this.history = new History(TOTAL);
		this.game = game;
		this.saveStates = saveStates;
		playerThreads = new CustomThread[game.getPlayers().size()];
		
		// Frame 0 holds the starting state, so frame t is the state after turn t.
		history.add(new HistoryFrame(0, game.toGameState(null)));
	}
	
	@Override
	public void run(){
		LinkedList<LinkedList<Action>> results = new LinkedList<LinkedList<Action>>();
		for(int i = 0; i < playerThreads.length; i++)
			results.add(new LinkedList<Action>());
		
		int thread = 0;
		// Player threads exist only for live games. In replay mode every slot in playerThreads stays
		// null.
		if(saveStates == null) {
			for(Player player : game.getPlayers()) {
				playerThreads[thread] = new CustomThread(thread, player, this);
				playerThreads[thread].start();
				thread++;
			}
		}
		
		// Turn 0 is the initial frame, so this performs total() - 1 updates, 999 with TOTAL =
		// 1000.
		for(int t = 1; t < total(); t++) {
			if(saveStates == null) {
				results.clear();
				results = ProcessCPUTimer.customExecute(playerThreads);
				
				// Merges every player's actions into one list in player order before a single
				// update.
				ArrayList<Action> priorityList = new ArrayList<Action>();
				for(int r = 0; r < results.size(); r++) {
					// A null slot is treated as a timeout for the player at the same index. That
					// player's returned actions are still added.
					if(playerThreads[r] == null)
						game.getPlayers().get(r).timeout();
					for(Action action : results.get(r))
						priorityList.add(action);
				}

				GameState nextState = game.update(new SaveState(priorityList));
				history.add(new HistoryFrame(t, nextState));
				
				// notifyAll needs this object's monitor. It runs only after the new frame is in
				// history.
				synchronized(this){
					notifyAll(); // wake up all waiting threads
					for (CustomThread customThread : playerThreads) {
						if(customThread!= null) {
							customThread.threadContinue();
							customThread.setStartTime(); // reset the start time as they wait
						}
					}
				}

			}else
			{ //running simulation with a gameSave file.
				// Replay mode applies the stored SaveState for turn t instead of asking players.
				GameState nextState = game.update(saveStates.get(t));
				history.add(new HistoryFrame(t, nextState));
			}
		}
		
		// stop all of the CustomThreads from running (they will continue to wait until we stop them)
		for(thread = 0; thread < playerThreads.length; thread++) {
			if(playerThreads[thread] != null && playerThreads[thread].isAlive())
				playerThreads[thread].stop();
		}
	    
		// Replay data is built even with autosave off, so getReplayFileData still returns it. A
		// failed save is only printed.
		try {
			this.replayFileData = new ReplayFileData(game, history);
			if(doAutosave)
				LoadGame.saveReplay(replayFileData);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieves a frame from the internal history.
	 * @param frame
	 * @return the frame from the history
	 */
	@Override
	public HistoryFrame frame(int frame) {
		return this.history.get(frame);
	}
	
	public boolean getDoAutosave(){
		return this.doAutosave;
	}
	
	public void setDoAutosave(boolean val){
		this.doAutosave = val;
	}
	
	@Override
	public int available() {
		// Excludes the initial frame. After 3 updates history holds 4 frames and this returns 3.
		return history.size()-1;
	}
	
	@Override
	public int total() {
		return TOTAL;
	}

	public ReplayFileData getReplayFileData() {
		return this.replayFileData;
	}
}

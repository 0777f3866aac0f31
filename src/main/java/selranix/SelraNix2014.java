/*
 * Starts the program in one of three modes chosen by command-line arguments: a headless batch
 * match, a saved replay shown in a window, or the interactive GUI. As a GameWrapper it is the
 * Swing panel the GUI drives. createGame builds a GameSystem, starts a Simulation on its own
 * thread and attaches a GameView that paints this panel. run is a drawing loop that steps the
 * shown frame while play is on. checkParameters must run first, because main reads the static
 * fields it fills.
 */
package selranix;

import selranix.game.GameView;
import selranix.game.Simulation;
import selranix.game.engine.GameSystem;
import selranix.game.history.LoadGame;
import selranix.game.history.ReplayFileData;
import selranix.game.history.SaveState;
import selranix.game.map.TileSet;
import selranix.gui.AffineMouseAdapter;
import selranix.gui.SelraNixFrame;
import selranix.gui.CompetitorGUI;
import selranix.gui.GameWrapper;
import selranix.util.JarFile;
import selranix.util.ScenarioFile;
import selranix.util.ScenarioLocator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JPanel;

public class SelraNix2014 extends JPanel implements GameWrapper, Runnable {

	private final static int ANIMATION_FRAMES_PER_STATE = 10; /** State changes will be shown in this many frames */

	private static boolean batch = false; /** Whether the GUI should be skipped and a match run immediately on bootup */
	private static ScenarioFile batchMap = null; /** The map to use in batch mode */
	private static JarFile[] batchAIs; /** The AIs to use in batch mode */
	private static String replayFile = null; /** The replay to load upon starting, if given */
	private static boolean startFullscreen = false; /** Whether the replay window starts in fullscreen */

	/**
	 * Pan and zoom state taken from mouse input, shared with every GameView created here.
	 */
	private AffineMouseAdapter affine;
	
	private Simulation simulation;
	private GameSystem game;
	private GameView gameView;
	
	/**
	 * Index of the simulation state being shown; animationProgress is how far, from 0 to 1, the
	 * view has animated toward the next state.
	 */
	private int current = 0;
	private double animationProgress = 0;
	private int fps = 60;
	private boolean play = false;

	public SelraNix2014() {
		affine = new AffineMouseAdapter();
		addMouseListener(affine);
		addMouseMotionListener(affine);
		addMouseWheelListener(affine);
	}

	@Override
	public int teams() {
		return 4;
	}

	@Override
	public Color teamColor(int team) {
		// team must be 0 to 3, matching teams(); any other value throws
		// ArrayIndexOutOfBoundsException.
		Color[] colors = {new Color(255, 150, 150), new Color(150, 150, 255), new Color(150, 255, 150), new Color(255, 150, 255)};
		return colors[team];
	}

	@Override
	public int availableFrames() {
		return simulation.available();
	}

	@Override
	public int totalFrames() {
		return simulation.total();
	}

	@Override
	public int getFPS() {
		return fps;
	}

	@Override
	public void setFPS(int fps) {
		this.fps = fps;
	}

	@Override
	public void togglePlay() {
		play = !play;
	}

	@Override
	public void setCurrentFrame(int frame) {
	    // A frame the simulation has not produced yet is ignored, but the animation restarts
	    // either way.
	    if(frame <= simulation.available())
	        current = frame;
		animationProgress = 0;
	}
	
	@Override
	public int getCurrentFrame() {
		return current;
	}

	@Override
	public double getAnimationProgress() {
		return animationProgress;
	}

	@Override
	public void resetView() {
		affine.reset();
		// Scale 0 is clamped up to the zoom that fits the whole map, as GameView starts with.
		affine.setScale(0);
	}
	
	public void nextFog() {
		gameView.nextFog();
	}

	@Override
	public JPanel view() {
		return this;
	}

	@Override
	public String version() {
		return "1.0.0 (SelraNix2014)";
	}

	@Override
	public void paint(Graphics g) {
		// All drawing is handed to gameView, which only createGame sets; isCreated reports whether
		// it exists.
		gameView.draw((Graphics2D)g);
	}
	
	@Override
	public void run() {
		// Never returns. Each tick repaints, and while playing with frames still ahead it adds 0.2
		// to animationProgress, moving to the next frame once that passes 1.0.
		repaint();

		while(true) {
			// Redraw the game
			repaint();

			// Progress the animation if play is true
			// animationProgress goes 0->1 in steps of 0.2, then advances to the next state
			if(play && getCurrentFrame() < simulation.available()) {
				animationProgress += 0.2;

				if(animationProgress > 1.0) {
					animationProgress = 0;
					if(current < availableFrames()) {current++;}
				}
			}

			try {
				// Integer division sets the tick length, e.g. at the default 60 fps 2000/60 gives
				// a 33 ms sleep.
				Thread.sleep(2000/fps);
			} catch (InterruptedException e) {}
		}
	}

	public static void main(String[] args) throws Exception {
		checkParameters(args);

		// Tile images are loaded only for the two windowed modes, since batch mode draws nothing.
		if(!batch)
			TileSet.initialize();

		if(batch) {
			System.out.println("Running in batch mode.");

			// The chosen agent names are stored as lastPlayer1, lastPlayer2 and so on, and close
			// writes them out before the exit.
			SelraNixConfig.open();
			ArrayList<String> ais = new ArrayList<String>();
			for(int i=0;i<batchAIs.length;i++) {
				String ai = batchAIs[i].filePath;
				if(ai == null) {
					System.err.println("There was a problem loading one of the chosen agents.");
					return;
				}
				ais.add(ai);
				SelraNixConfig.set("lastPlayer"+(i+1), batchAIs[i].name);
			}
			
			AIHost.initialize(ais);
			runGames(batchMap.filePath, 1, true);
			SelraNixConfig.close();
			System.exit(0);
		} else if(replayFile != null) {
			// A path not starting with / is looked up under the auto-save directory, so the -r
			// default auto.replay resolves there.
			if(!replayFile.startsWith("/")) { // If path is relative, make it absolute
				replayFile = LoadGame.autoSavePath + replayFile;
			}

			File rf = new File(replayFile);
			if(!rf.exists() || !rf.canRead()) {
				System.out.println("Cannot load replay file. Please verify that it exists and can be read.");
				System.out.println("The path was: " + rf.getAbsolutePath());
				return;
			}

			ReplayFileData rfd = LoadGame.loadReplay(rf);
			AIHost.initialize(rfd.getAIFilePaths());

			SelraNix2014 selranix = new SelraNix2014();
			SelraNixFrame window = CompetitorGUI.create("SelraNix", selranix);
			selranix.createGame(rfd.getMapURL(), rfd.getSaveStates());
			window.showGameplay();
			if(startFullscreen)
				window.fullscreen(true);
			// run loops forever on the main thread, drawing the replay.
			selranix.run();
		} else {
			SelraNixConfig.open();
			SelraNix2014 selranix = new SelraNix2014();
			CompetitorGUI.create("SelraNix", selranix);
			selranix.run();
			SelraNixConfig.close();
		}
	}

	public static ArrayList<ReplayFileData> runGames(URL mapFilePath, int loop, boolean doAutoSave) throws InterruptedException {
		 ArrayList<ReplayFileData> results = new ArrayList<ReplayFileData>(loop);

		 for(int i=0;i<loop;i++) {
			 // Each game gets a fresh GameSystem and a Simulation with no save states. The thread
			 // is awaited for at most 1000*60*3 = 180000 ms, and its replay data is collected
			 // whether or not it finished.
			 GameSystem game = new GameSystem(mapFilePath);
			 Simulation simulation = new Simulation(game, null);
			 simulation.setDoAutosave(doAutoSave);
			 Thread simThread = new Thread(simulation);
			 simThread.start();
			 simThread.join(1000*60*3);
			 results.add(simulation.getReplayFileData());

			 // Rotate the array of AIs
			 AIHost.rotate();

			 System.out.println("Simulation complete!" + ((doAutoSave) ? " Replay saved." : ""));
		 }

		  return results;
	}

	/**
	 * Walks the arguments once as a small state machine: -r, -b and the map name each set a flag
	 * that makes the next argument or arguments be read as a replay path, map name or AI names.
	 * The else-if order matters. A pending replay flag is checked before -f and -b, so after -r
	 * the next argument becomes the path unless it is a help, list or replay option.
	 */
	public static void checkParameters(String[] args) {
		boolean lookingForMap = false;
		boolean lookingForReplay = false;

		int lookingForAIs = -1; // Negative means no AIs, positive means looking for so many

		ArrayList<JarFile> AIs = new ArrayList<JarFile>();

		for(String arg : args) {
			if (arg.equalsIgnoreCase("-h") || arg.equalsIgnoreCase("-?") || arg.equalsIgnoreCase("--help")) {
				commandLineHelp();
				System.exit(1);
			} else if (arg.equalsIgnoreCase("-l") || arg.equalsIgnoreCase("--list")) {
				System.out.println("Available maps:");
				for (ScenarioFile s : ScenarioLocator.getInstance().getScenarios()) {
					if (s != null && !s.name.equalsIgnoreCase("Choose")) {
						System.out.println("  [" + s.teams + " player] " + s.name);
					}
				}
				System.out.println("Available AIs (Agents):");
				for (JarFile j : ScenarioLocator.getInstance().getAIFiles()) {
					if (j != null) {
						System.out.println("  " + j.name);
					}
				}
				System.exit(1);
			} else if (arg.equalsIgnoreCase("-r") || arg.equalsIgnoreCase("--replay")) {
				lookingForReplay = true;
				replayFile = "auto.replay";
			} else if (lookingForReplay) {
				lookingForReplay = false;
				replayFile = arg.trim();
			} else if (arg.equalsIgnoreCase("-f") || arg.equalsIgnoreCase("--fullscreen")) {
				startFullscreen = true;
			} else if (arg.equalsIgnoreCase("-b") || arg.equalsIgnoreCase("--batch")) {
				batch = true;
				lookingForMap = true;
			} else if (lookingForMap) {
				// Names compare case-insensitively, and a later match overwrites an earlier one.
				for (ScenarioFile s : ScenarioLocator.getInstance().getScenarios()) {
					if (s.name.equalsIgnoreCase(arg)) {
						batchMap = s;
					}
				}
				if (batchMap == null) {
					System.out.println("Invalid map selection. Make sure the name is exact.");
					commandLineHelp();
					System.exit(1);
				}
				lookingForMap = false;
				// The map's team count decides how many following arguments are read as AI names;
				// any arguments after those are ignored.
				lookingForAIs = batchMap.teams;
			} else if (lookingForAIs > 0) {
				JarFile result = null;
				for (JarFile j : ScenarioLocator.getInstance().getAIFiles()) {
					// An AI name matches with or without the .jar suffix, e.g. AlphaAI or
					// AlphaAI.jar.
					if (j != null && (arg.equalsIgnoreCase(j.name) || (arg + ".jar").equalsIgnoreCase(j.name))) {
						result = j;
						break;
					}
				}
				if (result == null) {
					System.out.println("Invalid AI selection. Make sure the name is exact.");
					commandLineHelp();
					System.exit(1);
				}
				AIs.add(result);
				lookingForAIs--;
			}
		}
		
		if(batch) {
			// lookingForAIs is still -1 here when -b was the last argument, since no map name set
			// it.
			if(lookingForAIs < 0) {
				System.out.println("The map specified a negative number of allowed players...");
				System.exit(1);
			}
			if(lookingForAIs > 0) {
				System.out.println("Please specify enough AIs for the map. You need " + lookingForAIs + " more.");
				System.out.println("If you need those slots unfilled, try using DoNothingAI.");
				System.exit(1);
			}

			batchAIs = AIs.toArray(new JarFile[AIs.size()]);
		}
	}

	public static void commandLineHelp() {
		System.out.println("Usage: java -jar selranix.jar [-l | --list] | [-b \"Map Name\" Player1AIName [Player2AIName ...]] | [-r \"ReplayFileName\"]");
		System.out.println("With no parameters, opens the GUI for regular use.");
		System.out.println("With -l, prints a list of available maps and AIs for use with -b.");
		System.out.println("With -b, runs a match on the given map using the given AIs, and dumps the replay to auto.replay.");
		System.out.println("With -r, loads a previously saved match from the given file name.");
		System.out.println("WARNING: All of these parameters are still in-development, and probably don't work right.");
	}

	@Override
	public void createGame(URL mapFilePath, ArrayList<SaveState> saveStates) {
		// Create a new game
		current = 0;
		animationProgress = 0;
		// Replaces any earlier game. The simulation thread starts before GameView is built, and
		// both share the same game and simulation.
		game = new GameSystem(mapFilePath);
		simulation = new Simulation(game, saveStates);
		new Thread(simulation).start();
		gameView = new GameView(this, game, simulation, affine);
	}

	@Override
	public boolean isCreated() {
		return (game != null && simulation != null && gameView != null);
	}
}

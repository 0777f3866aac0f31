/*
 * Plays whole matches through SelraNix2014.runGames and Simulation and checks what they leave
 * behind. It compares the saved replay with the frames a replay rebuilds from it, checks that
 * player threads woken early do not take extra turns, and checks that AIs which spin, throw, park
 * or burn CPU are timed out while the match runs to its end. The AIs are either the compiled
 * ActingAI jar or lambdas seated by Fixtures.useAIs behind the neutral team.
 */
package selranix;

import selranix.game.Simulation;
import selranix.game.action.ReplayAction;
import selranix.game.actor.TrueActor;
import selranix.game.engine.GameSystem;
import selranix.game.history.GameState;
import selranix.game.history.LoadGame;
import selranix.game.history.ReplayFileData;
import selranix.game.history.SaveState;
import selranix.util.ProcessCPUTimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

/**
 * Whole matches: turns on their threads, timeouts, and the replay written afterwards.
 */
public class MatchTest
{
	@Test(timeout = 120000)
	public void aMatchIsRecordedAndItsReplayPlaysTheSameFrames() throws Exception
	{
		File jar = Fixtures.aiJar(Files.createTempDirectory("ais").toFile(), "ActingAI.jar", "ActingAI");
		AIHost.initialize(new ArrayList<String>(Arrays.asList(jar.getPath(), jar.getPath())));
		// Deleting first makes sure loadReplay reads this match's file.
		new File(LoadGame.autoSavePath, "auto.replay").delete();
		ReplayFileData played = SelraNix2014.runGames(Fixtures.fourForts(), 1, true).get(0);

		ReplayFileData loaded = LoadGame.loadReplay();
		assertEquals(Arrays.asList("Team NULL", "ActingAI", "ActingAI"), loaded.getPlayerNames());
		assertEquals(played.getPlayerScore(), loaded.getPlayerScore());
		assertEquals(played.getWinners(), loaded.getWinners());
		assertEquals(1000, loaded.getSaveStates().size());

		// Rebuilds the match from the loaded save states; with autosave off, the replay run does
		// not overwrite the file.
		Simulation replay = new Simulation(new GameSystem(loaded.getMapURL()), loaded.getSaveStates());
		replay.setDoAutosave(false);
		replay.run();
		assertEquals(played.getPlayerScore(), replay.getReplayFileData().getPlayerScore());
		// What the AI did shows in the frames: a wall raised and dropped, a neutral unit animated, a shout.
		HashMap<Integer, Integer> startingTeam = new HashMap<Integer, Integer>();
		// Records each actor's team in frame 0, so a neutral actor that later joins a team can be
		// spotted.
		for (TrueActor actor : replay.frame(0).getGameState().getActors())
			startingTeam.put(actor.getID(), actor.getTeam());
		int firstWall = -1, lastWall = -1;
		boolean animated = false, shouted = false;
		for (int t = 1; t < replay.total(); t++)
		{
			GameState frame = replay.frame(t).getGameState();
			// Each rebuilt frame's actions must match the recorded save state at the same index,
			// compared as type, source, target, direction and text.
			assertEquals(describe(played.getSaveStates().get(t)), describe(new SaveState(frame.getActions())));
			for (TrueActor actor : frame.getActors())
			{
				if (actor.isBlocking())
				{
					// firstWall keeps the first frame with a blocking actor and lastWall the
					// latest one.
					firstWall = firstWall < 0 ? t : firstWall;
					lastWall = t;
				}
				// An actor that starts on team 0 and later has a non-zero team counts as animated.
				animated |= startingTeam.get(actor.getID()) == 0 && actor.getTeam() != 0;
				shouted |= actor.getShout() != null;
			}
		}
		// The wall appears after frame 0 and is gone before the final frame.
		assertTrue(firstWall > 0 && lastWall < replay.total() - 1);
		assertTrue(animated && shouted);
		// Each team's scout ran along its path to the other team's base.
		ArrayList<String> scouts = new ArrayList<String>();
		for (TrueActor actor : replay.frame(replay.total() - 1).getGameState().getActors())
			if (actor.isScout())
				scouts.add(actor.getTeam() + " " + actor.getLocation());
		// Locations print as "(x, y)": team 1's scout ends at (12, 12) and team 2's at (3, 3).
		assertTrue(scouts.containsAll(Arrays.asList("1 (12, 12)", "2 (3, 3)")));
	}

	@Test(timeout = 120000)
	public void aPlayerThreadWokenEarlyWaitsForItsNextTurn() throws Exception
	{
		AtomicInteger turns = new AtomicInteger();
		// The first AI counts its turns; the second does nothing.
		Fixtures.useAIs(state -> turns.incrementAndGet(), state -> {});
		// A null history starts a fresh match instead of a replay.
		Simulation simulation = new Simulation(new GameSystem(Fixtures.testMap()), null);
		simulation.setDoAutosave(false);
		Thread match = new Thread(simulation);
		match.start();
		// Object.wait may return with no notify; here the wakeups come while the turns are merged.
		while (match.isAlive())
			synchronized (simulation)
			{
				simulation.notifyAll();
			}
		// One turn a frame; the last notify may start one more before the threads are stopped.
		assertTrue(turns + " turns", turns.get() >= simulation.total() - 1 && turns.get() <= simulation.total());
	}

	private String describe(SaveState state)
	{
		StringBuilder text = new StringBuilder();
		for (ReplayAction action : state.getActions())
			text.append(Arrays.asList(action.getType(), action.getSourceID(), action.getTargetID(), action.getDirection(), action.getText()));
		return text.toString();
	}

	@Test(timeout = 120000)
	public void playersThatOverrunHangOrThrowAreTimedOutAndTheMatchGoesOn() throws Exception
	{
		// One AI spins forever and the other throws; both are timed out and their names prefixed.
		Fixtures.useAIs(state -> { for (;;); }, state -> { throw new IllegalStateException("a broken AI"); });
		ReplayFileData first = SelraNix2014.runGames(Fixtures.testMap(), 1, false).get(0);
		assertEquals(Arrays.asList("Team NULL", "(Timed Out) Team 1", "(Timed Out) Team 2"), first.getPlayerNames());
		assertEquals(1000, first.getSaveStates().size());
		// Neither timed-out AI acts, so teams 1 and 2 share the win.
		assertEquals("a tie", Arrays.asList(1, 2), first.getWinners());

		ThreadMXBean cpu = ManagementFactory.getThreadMXBean();
		// One AI parks forever; the other burns four times AVERAGE_CPU of its own thread's CPU
		// time each turn, so time spent waiting does not count.
		Fixtures.useAIs(state -> { for (;;) LockSupport.park(); }, state -> {
			long end = cpu.getCurrentThreadCpuTime() + 4 * ProcessCPUTimer.AVERAGE_CPU;
			while (cpu.getCurrentThreadCpuTime() < end);
		});
		ReplayFileData second = SelraNix2014.runGames(Fixtures.testMap(), 1, false).get(0);
		assertEquals(Arrays.asList("Team NULL", "(Timed Out) Team 1", "(Timed Out) Team 2"), second.getPlayerNames());
		assertEquals(1000, second.getSaveStates().size());
	}
}

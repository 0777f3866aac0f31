/*
 * Runs the packaged selranix.jar in a child JVM from a working folder and checks what it prints
 * for help, listing, batch play and bad arguments. Both run overloads go through the second one,
 * which merges stderr into stdout, reads all the output and only then stores the exit status in
 * the exitCode field, so exitCode holds the status of the most recent run. The batch tests also
 * read back the auto.replay and .bonzairc files that the jar writes beside itself. tearDown
 * removes the Dropped.jar that some tests put into the dev AI folder.
 */
package selranix;

import selranix.game.history.LoadGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The packaged jar, run from the command line as its users run it.
 */
public class CommandLineIT
{
	/**
	 * The launch folder, holding selranix.jar and an AI folder containing DoNothingAI.jar.
	 */
	private static final File DEV = new File(Fixtures.HOME, "dev");
	private int exitCode;

	/** Runs java -jar selranix.jar with these arguments, beside the jar; returns what it printed. */
	private String run(String... args) throws Exception
	{
		return run(DEV, args);
	}

	/** Runs the jar that sits in this folder. */
	private String run(File folder, String... args) throws Exception
	{
		// Uses the java launcher of the JVM running the tests; the relative jar name resolves
		// against the working directory set on the ProcessBuilder.
		List<String> command = new java.util.ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-jar", "selranix.jar"));
		command.addAll(Arrays.asList(args));
		// With stderr merged, error messages arrive in the same string as normal output, in the
		// order they were printed.
		Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
		// Reading to the end before waitFor stops the child from blocking on a full output pipe.
		String printed = new String(process.getInputStream().readAllBytes());
		exitCode = process.waitFor();
		return printed;
	}

	@After
	public void tearDown()
	{
		// Keeps later listings of DEV free of the dropped jar; delete just returns false when the
		// file is absent.
		new File(DEV, "AI/Dropped.jar").delete();
	}

	@Test
	public void helpPrintsTheUsage() throws Exception
	{
		assertTrue(run("-h").startsWith("Usage: java -jar selranix.jar [-l | --list]"));
	}

	@Test
	public void listPrintsTheMapsWithTheirTeamsAndTheAIJarsDroppedIn() throws Exception
	{
		Fixtures.aiJar(new File(DEV, "AI"), "Dropped.jar", "ActingAI");
		String printed = run("--list");
		assertTrue(printed, printed.contains("  [2 player] Four Forts (2)\n"));
		// Expects the two jars on consecutive lines, DoNothingAI.jar first.
		assertTrue(printed, printed.contains("  DoNothingAI.jar\n  Dropped.jar\n"));
	}

	@Test(timeout = 180000)
	public void batchPlaysAMatchWritesItsReplayAndRemembersThePlayers() throws Exception
	{
		Fixtures.aiJar(new File(DEV, "AI"), "Dropped.jar", "ActingAI");
		// Deleting first makes sure the replay loaded below was written by this run.
		new File(DEV, "auto.replay").delete();
		// The map name is followed by one AI per team; "Dropped" is given without .jar, and the
		// settings check below expects it remembered as Dropped.jar.
		assertEquals("Running in batch mode.\nSimulation complete! Replay saved.\n", run("-b", "Four Forts (2)", "Dropped", "DoNothingAI.jar"));
		assertEquals(0, exitCode);
		// Names start with the neutral team, followed by the names the AIs report rather than
		// their jar names.
		assertEquals(Arrays.asList("Team NULL", "ActingAI", "Do Nothing"),
				LoadGame.loadReplay(new File(DEV, "auto.replay")).getPlayerNames());
		assertTrue(Files.readAllLines(new File(DEV, ".bonzairc").toPath()).containsAll(Arrays.asList("lastPlayer1 = Dropped.jar", "lastPlayer2 = DoNothingAI.jar")));
	}

	@Test(timeout = 180000)
	public void batchFindsItsMapsAIsReplayAndSettingsInAFolderWhoseNameHasASpace() throws Exception
	{
		// The folder name contains a space, so any path the program builds from its own location
		// must keep that space intact.
		File folder = Files.createTempDirectory("Selra Nix").toFile();
		Files.copy(new File(DEV, "selranix.jar").toPath(), new File(folder, "selranix.jar").toPath());
		new File(folder, "AI").mkdir();
		Files.copy(new File(DEV, "AI/DoNothingAI.jar").toPath(), new File(folder, "AI/DoNothingAI.jar").toPath());
		assertEquals("Running in batch mode.\nSimulation complete! Replay saved.\n", run(folder, "-b", "Four Forts (2)", "DoNothingAI", "DoNothingAI"));
		assertEquals(1000, LoadGame.loadReplay(new File(folder, "auto.replay")).getSaveStates().size());
		assertTrue(Files.readAllLines(new File(folder, ".bonzairc").toPath()).contains("lastPlayer2 = DoNothingAI.jar"));
	}

	@Test
	public void batchSaysWhatIsWrongWithItsArguments() throws Exception
	{
		// "Four Forts" lacks the "(2)" of the shipped map's name, so it does not match.
		assertTrue(run("-b", "Four Forts", "DoNothingAI", "DoNothingAI").startsWith("Invalid map selection. Make sure the name is exact."));
		assertTrue(run("-b", "Four Forts (2)", "DoNothingAI", "NoSuchAI").startsWith("Invalid AI selection. Make sure the name is exact."));
		// The map has two teams but only one AI is given, leaving one short.
		assertTrue(run("-b", "Four Forts (2)", "DoNothingAI").startsWith("Please specify enough AIs for the map. You need 1 more."));
		// "Choose" is the placeholder entry rather than a real jar; contains is used because other
		// output may come first.
		assertTrue(run("-b", "Four Forts (2)", "Choose", "DoNothingAI").contains("There was a problem loading one of the chosen agents."));
		assertTrue(run("-r", "missing.replay").startsWith("Cannot load replay file."));
	}
}

/*
 * Checks that ScenarioLocator lists the shipped map and the AI jars, that an AI loaded through
 * AIHost.initialize can still load its other classes during a turn, and which exceptions AIFile
 * throws for broken jars. The jars are built with Fixtures and written to AI_FOLDER or to temp
 * folders.
 */
package selranix;

import selranix.game.engine.GameSystem;
import selranix.util.AIFile;
import selranix.util.JarFile;
import selranix.util.ScenarioFile;
import selranix.util.ScenarioLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Finding the maps and AI jars, and loading an AI from its jar.
 */
public class LocatorTest
{
	@Test
	public void theLocatorListsTheShippedMapAndTheJarsInTheAIFolder() throws Exception
	{
		File dropped = Fixtures.aiJar(Fixtures.AI_FOLDER, "Dropped.jar", "ActingAI");
		ArrayList<ScenarioFile> maps = ScenarioLocator.getInstance().getScenarios();
		// Entry 0 is the "Choose" placeholder, which has no file path.
		assertEquals("Choose", maps.get(0).name);
		assertNull(maps.get(0).filePath);
		assertEquals("Four Forts (2)", maps.get(1).name);
		assertEquals(2, maps.get(1).teams);
		assertEquals(maps.get(1).filePath, Fixtures.fourForts());

		JarFile[] jars = ScenarioLocator.getInstance().getAIFiles();
		assertNull(jars[0].filePath);
		// The dropped jar must match by both its name and its full path.
		assertTrue(Arrays.stream(jars).anyMatch(jar -> jar.name.equals("Dropped.jar") && jar.filePath.equals(dropped.getPath())));
	}

	@Test
	public void anAIFromAJarLoadsItsOtherClassesWhileTheMatchRuns() throws Exception
	{
		File jar = Fixtures.aiJar(Files.createTempDirectory("ais").toFile(), "ActingAI.jar", "ActingAI");
		AIHost.initialize(new ArrayList<String>(Arrays.asList(jar.getPath(), jar.getPath())));
		// Index 0 is the neutral team and indexes 1 and 2 are the two loaded jars; the name comes
		// from the AI, not from the jar.
		assertEquals("ActingAI", AIHost.getAIs().get(2).getName());
		GameSystem game = new GameSystem(Fixtures.fourForts());
		// ActingAI first needs its Steps class on its first turn, long after AIFile.close().
		Fixtures.turn(game);
		// After one turn node (4, 4) is empty, which needs the class that was loaded late.
		assertTrue("the scout has left", game.getMap().getNode(4, 4).getActors().isEmpty());
	}

	@Test
	public void brokenAIJarsFailAsAIHostExpects() throws Exception
	{
		File folder = Files.createTempDirectory("broken").toFile();
		File missingClass = Fixtures.jar(new File(folder, "Missing.jar"), "Missing");
		// The manifest names a class that the jar does not contain.
		assertThrows(ClassNotFoundException.class, () -> new AIFile(missingClass.getPath()));
		File unnamed = Fixtures.jar(new File(folder, "Unnamed.jar"), null);
		// No AI-Class attribute in the manifest.
		assertThrows(IOException.class, () -> new AIFile(unnamed.getPath()));
		File notAJar = new File(folder, "NotAJar.jar");
		Files.write(notAJar.toPath(), "not a jar".getBytes());
		// The bytes are not a zip archive at all.
		assertThrows(IOException.class, () -> new AIFile(notAJar.getPath()));
	}
}

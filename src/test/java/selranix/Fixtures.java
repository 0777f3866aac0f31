package selranix;

import selranix.api.AI;
import selranix.api.AIGameState;
import selranix.game.action.Action;
import selranix.game.engine.GameSystem;
import selranix.game.engine.Player;
import selranix.game.history.LoadGame;
import selranix.game.history.SaveState;
import selranix.neutral.NeutralAI;
import selranix.util.ScenarioFile;
import selranix.util.ScenarioLocator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

/**
 * Maps, AI jars and turns for the tests.
 */
public class Fixtures
{
	/** The folder that holds the program's classes (target/classes) or its jar. */
	public static final File HOME = new File(LoadGame.autoSavePath);
	/** The AI folder the program reads when it runs from HOME. */
	public static final File AI_FOLDER = new File(HOME, "AI");

	/** An AI whose turn the test sets; it keeps the last state it was handed. */
	public static class Scripted implements AI
	{
		public Consumer<AIGameState> next = state -> {};
		public AIGameState state;

		public void takeTurn(AIGameState state)
		{
			this.state = state;
			next.accept(state);
		}
	}

	public static URL testMap()
	{
		return Fixtures.class.getResource("/test.tmx");
	}

	public static URL fourForts()
	{
		for (ScenarioFile map : ScenarioLocator.getInstance().getScenarios())
			if (map.name.equals("Four Forts (2)"))
				return map.filePath;
		throw new AssertionError("Four Forts (2) is not shipped");
	}

	/** Seats the neutral AI and then these, as AIHost.initialize does with AIs from jars. */
	public static void useAIs(AI... ais)
	{
		AIHost.getAIs().clear();
		AIHost.getAIs().add(new AIHost(new NeutralAI(), "Team NULL", null));
		for (AI ai : ais)
			AIHost.getAIs().add(new AIHost(ai, "Team " + AIHost.getAIs().size(), null));
	}

	/** One turn as Simulation plays it, without the threads. */
	public static void turn(GameSystem game)
	{
		ArrayList<Action> actions = new ArrayList<Action>();
		for (Player player : game.getPlayers())
			actions.addAll(player.turn());
		game.update(new SaveState(actions));
	}

	/**
	 * Compiles the test resource ai/className.java against the program's API and jars it with a
	 * manifest naming it, as an AI writer would.
	 */
	public static File aiJar(File folder, String jarName, String className) throws Exception
	{
		File classes = Files.createTempDirectory("ai").toFile();
		File source = new File(classes, className + ".java");
		Files.copy(Fixtures.class.getResourceAsStream("/ai/" + className + ".java"), source.toPath());
		String api = new File(HOME, "classes").getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", api, "-d", classes.getPath(), source.getPath()));
		return jar(new File(folder, jarName), className, classes.listFiles((dir, name) -> name.endsWith(".class")));
	}

	/** A jar whose manifest names aiClass, holding these class files. */
	public static File jar(File jar, String aiClass, File... classFiles) throws Exception
	{
		jar.getParentFile().mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		if (aiClass != null)
			manifest.getMainAttributes().putValue("AI-Class", aiClass);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
		{
			for (File file : classFiles)
			{
				out.putNextEntry(new JarEntry(file.getName()));
				out.write(Files.readAllBytes(file.toPath()));
			}
		}
		return jar;
	}

	/** The bundled DoNothingAI.jar, which the build puts beside selranix.jar, in the AI folder. */
	public static File doNothingAI() throws Exception
	{
		File jar = new File(AI_FOLDER, "DoNothingAI.jar");
		jar.getParentFile().mkdirs();
		Files.copy(new File(HOME, "dev/AI/DoNothingAI.jar").toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return jar;
	}
}

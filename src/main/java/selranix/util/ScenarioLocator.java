package selranix.util;

import selranix.game.history.LoadGame;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tiled.io.TMXMapReader;

/**
 * Finds the maps shipped under /maps/ in the jar (or class folder) and the AI jars in the AI
 * folder beside it. Both lists start with a placeholder named "Choose" that has no file.
 */
public class ScenarioLocator {
	private static final ScenarioLocator instance = new ScenarioLocator();
	private static final String AI_FOLDER = LoadGame.autoSavePath + "AI";

	public static ScenarioLocator getInstance() {
		return instance;
	}

	/**
	 * The name of a map is its file name less ".tmx"; its team count is the map's teams property.
	 */
	public ArrayList<ScenarioFile> getScenarios() {
		ArrayList<ScenarioFile> scenarios = new ArrayList<ScenarioFile>();
		scenarios.add(new ScenarioFile("Choose", 0, null));
		try {
			for (String name : mapNames()) {
				URL url = getClass().getResource("/maps/" + name);
				String teams = new TMXMapReader().readMap(url.openStream()).getProperties().getProperty("teams", "4");
				scenarios.add(new ScenarioFile(name.substring(0, name.length() - 4), Integer.parseInt(teams), url));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scenarios;
	}

	private ArrayList<String> mapNames() throws IOException {
		ArrayList<String> names = new ArrayList<String>();
		Path source = Paths.get(URI.create(getClass().getProtectionDomain().getCodeSource().getLocation().toString()));
		FileSystem jar = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source);
		Path maps = jar == null ? source.resolve("maps") : jar.getPath("maps");
		try (DirectoryStream<Path> files = Files.newDirectoryStream(maps, "*.tmx")) {
			for (Path file : files)
				names.add(file.getFileName().toString());
		} finally {
			if (jar != null)
				jar.close();
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Every jar in the AI folder, sorted by name, after the placeholder whose path is null.
	 */
	public JarFile[] getAIFiles() {
		ArrayList<JarFile> jars = new ArrayList<JarFile>();
		jars.add(new JarFile("Choose", null));
		File[] files = new File(AI_FOLDER).listFiles((dir, name) -> name.endsWith(".jar"));
		if (files != null) {
			Arrays.sort(files);
			for (File file : files)
				jars.add(new JarFile(file.getName(), file.getPath()));
		}
		return jars.toArray(new JarFile[jars.size()]);
	}
}

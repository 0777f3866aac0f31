package selranix.util;

import java.net.URL;

/**
 * A map the player can choose: its name, how many teams it holds and where its TMX file is.
 */
public class ScenarioFile {
	public String name;
	public int teams;
	public URL filePath;

	public ScenarioFile(String name, int teams, URL filePath) {
		this.name = name;
		this.teams = teams;
		this.filePath = filePath;
	}
}

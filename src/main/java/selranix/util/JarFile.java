package selranix.util;

/**
 * An AI jar the player can choose: its file name and its path, or a null path for the placeholder.
 */
public class JarFile {
	public String name;
	public String filePath;

	public JarFile(String name, String filePath) {
		this.name = name;
		this.filePath = filePath;
	}
}

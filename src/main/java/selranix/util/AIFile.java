package selranix.util;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Opens an AI jar. Its manifest names the class that implements selranix.api.AI (AI-Class) and,
 * optionally, the team's name (AI-Team, else the class's simple name).
 */
public class AIFile {
	public Class<?> aiclass;
	public String teamname;
	/** No jar entry names an icon, so this stays null. */
	public Image icon = null;

	private java.util.jar.JarFile jar;

	public AIFile(String path) throws IOException, ClassNotFoundException {
		jar = new java.util.jar.JarFile(path);
		Manifest manifest = jar.getManifest();
		Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
		String className = attributes.getValue("AI-Class");
		if (className == null) {
			jar.close();
			throw new IOException(path + " has no AI-Class entry in its manifest");
		}

		// The loader is never closed: the AI loads its other classes while the match runs.
		URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, AIFile.class.getClassLoader());
		aiclass = loader.loadClass(className);
		teamname = attributes.getValue("AI-Team");
		if (teamname == null)
			teamname = aiclass.getSimpleName();
	}

	/**
	 * Closes the jar read for the manifest; the classes stay loadable.
	 */
	public void close() throws IOException {
		jar.close();
	}
}

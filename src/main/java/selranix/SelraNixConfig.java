/*
 * Keeps application settings as string key/value pairs in a static map, loaded from and saved to a
 * .bonzairc file in the directory holding this class's code source. get, set and save call open on
 * first use. set marks the map changed only when a value really differs, and close and save write
 * the file only when something changed.
 */
package selranix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Library for managing the application's configuration settings
 * 
 */
public class SelraNixConfig {
	private static Map<String, String> settings;
	private static boolean initialized = false;
	private static boolean changed = false;
	private static String path = null;

	public static void open() {
		settings = new HashMap<String, String>();
		path = new File(URI.create(SelraNixConfig.class.getProtectionDomain()
				.getCodeSource().getLocation().toString())).getParent();

		try {
			Scanner s = new Scanner(new FileInputStream(path + '/' + ".bonzairc"));
			while (s.hasNextLine()) {
				String l = s.nextLine();
				// A line such as "lastPlayer1 = AlphaAI" yields two parts; a blank line, a line
				// with no value, or one with a second = gives a different count and is skipped.
				String[] tmp = l.trim().split("\\s*=\\s*"); // trim the string and regex match "key = value"
				if (tmp.length == 2) {
					settings.put(tmp[0].trim(), tmp[1].trim());
				}
			}
			s.close();
		} catch (FileNotFoundException e) {
			// No config file was found
		} finally {
			initialized = true;
		}
	}

	public static void close() {
		if (changed)
			save();
	}

	public static String get(String key) {
		if (!initialized)
			open();

		return settings.get(key);
	}

	public static String set(String key, String value) {
		if (!initialized)
			open();

		String old = settings.get(key);
		settings.put(key, value);

		// Set changed to true if the old and new values are NOT equal
		if (old == null && value != null || (old != null && !old.equals(value)))
			changed = true;

		return old;
	}

	public static boolean save() {
		if (!initialized)
			open();

		if (changed) {
			String output = "";
			String sep = System.getProperty("line.separator");

			for (Map.Entry<String, String> e : settings.entrySet()) {
				// Entries with an empty or null key or value are left out, so setting a value to
				// null or "" removes it from the file.
				if (e.getKey() == null || e.getKey().length() <= 0 || e.getValue() == null || e.getValue().length() <= 0) {
					continue;
				}
				output += e.getKey() + " = " + e.getValue() + sep;
			}

			try (BufferedWriter w = new BufferedWriter(new FileWriter(path + '/' + ".bonzairc"))) {
				w.write(output);
			} catch (IOException e) {
				System.err.println("The config file (.bonzairc) could not be saved! Below are its intended contents.");
				System.out.print(output);
				// changed stays true on failure, so a later save or close tries again.
				return false;
			}
			changed = false;
			return true;
		}
		return true;
	}
}

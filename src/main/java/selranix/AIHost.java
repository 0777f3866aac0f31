/*
 * Keeps a shared static list of loaded AIs that callers read by index. initialize puts a neutral
 * entry at index 0 and then one AIHost per AI file, and rotate cycles the entries after index 0
 * between games. Each entry pairs an AI instance with its team name and icon.
 */
package selranix;

import selranix.api.AI;
import selranix.neutral.NeutralAI;
import selranix.util.AIFile;

import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Selranix 
 * 
 * Contains a lower level intermediate list of all loaded AIs 
 * 
 */
public class AIHost {
	
	/**
	 * Once initialize has run, index 0 holds the NeutralAI entry; rotate starts at index 1, so it
	 * never moves it.
	 */
	private static ArrayList<AIHost> ais = new ArrayList<AIHost>();
	private static ArrayList<String> fileNames = new ArrayList<String>();
	

	private AI ai;
	private String name;
	private Image icon;

	public static void initialize(ArrayList<String> fileNames) {
	    AIHost.fileNames = fileNames;

		ais.clear();

		try {
			ais.add(new AIHost(new NeutralAI(), "Team NULL", null));
			// One try surrounds the whole loop, so the first file that fails to load also stops
			// every later file, leaving the list shorter.
			for(String arg : fileNames) {
				AIFile afloader = new AIFile(arg);

				try {
					ais.add(new AIHost((AI)afloader.aiclass.newInstance(), afloader.teamname, afloader.icon));
				} finally {
					afloader.close();
				}
			}
		} catch(ClassCastException e) {System.err.println(e);
		} catch(InstantiationException ie) {System.err.println(ie);
		} catch(IllegalAccessException iae) {System.err.println(iae);
		} catch(IOException ioe) {System.err.println(ioe);
		} catch(ClassNotFoundException cnfe) {System.err.println(cnfe);}
	}

	/**
	 * We want to rotate which AI goes to which team
	 * @throws IllegalStateException
	 */
	public static void rotate() throws IllegalStateException {
		if(ais.size() == 0)
			throw new IllegalStateException("Please call AIHost.initialize before rotate");

		// Shifts entries 1 to n-1 one place right and wraps the last one to index 1, e.g. [N, A,
		// B, C] becomes [N, C, A, B].
		AIHost last = ais.get(1), temp = null;
		for(int i=2;i<ais.size();i++) {
			temp = ais.get(i);
			ais.set(i, last);
			last = temp;
		}
		ais.set(1, last);
	}

	public AIHost(AI ai, String name, Image icon) {
		this.ai = ai;
		this.name = name;
		this.icon = icon;
	}

	public AI getAI() {
		return ai;
	}

	public String getName() {
		return name;
	}

	public Image getIcon() {
		return icon;
	}

	public static ArrayList<AIHost> getAIs() {
		return ais;
	}
	
	public static ArrayList<String> getAIFilePaths() {
	    return fileNames;
	}

}

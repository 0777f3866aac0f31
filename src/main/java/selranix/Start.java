package selranix;

import selranix.game.history.LoadGame;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/* Runs a batch match in a separate process and echoes its output */
public class Start {

	public static void main(String[] args) {
		try {
			runJar();
		} catch (IOException ie) {
			ie.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void runJar() throws IOException, InterruptedException {
		for (int i = 0; i < 1; i++) {
			long start = System.currentTimeMillis();
			// Needs JAVA_HOME to be set; the relative jar path resolves against the working
			// directory set below.
			ProcessBuilder pb = new ProcessBuilder(System.getenv("JAVA_HOME")+"/bin/java", "-jar", "dev/selranix.jar", "-b", "Four Forts (2)", "AlphaAI.jar", "CompetitorAI.jar");
			pb.directory(new File(LoadGame.autoSavePath));
			// The child's errors are echoed with its output, and cannot fill an unread pipe.
			pb.redirectErrorStream(true);
			Process p = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String output;
			output = in.readLine();
			while (output != null) {
				System.out.println(output);
				output = in.readLine();
			}
			// Prints elapsed seconds, e.g. 2500 ms prints 2.5.
			System.out.println((System.currentTimeMillis() - start) / 1000.0);
		}
	}

}

/*
 * Tests that place two AI jars under dev/AI, run Start.runJar with standard output captured, and
 * check the captured text for either a finished match followed by a number or a class-loading
 * error; tearDown deletes both jars after each test.
 */
package selranix;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * Start runs a batch match of AlphaAI.jar against CompetitorAI.jar in a child process.
 */
public class StartIT
{
	private static final File AI = new File(Fixtures.HOME, "dev/AI");

	private String start() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			Start.runJar();
		}
		finally
		{
			// Restoring in finally keeps a throwing runJar from leaving later tests writing into
			// this buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@After
	public void tearDown()
	{
		new File(AI, "AlphaAI.jar").delete();
		new File(AI, "CompetitorAI.jar").delete();
	}

	@Test(timeout = 180000)
	public void startEchoesTheChildsMatchAndTheSecondsItTook() throws Exception
	{
		Fixtures.aiJar(AI, "AlphaAI.jar", "ActingAI");
		Fixtures.aiJar(AI, "CompetitorAI.jar", "ActingAI");
		String printed = start();
		// The last line must contain only digits and dots.
		assertTrue(printed, printed.matches("Running in batch mode.\nSimulation complete! Replay saved.\n[0-9.]+\n"));
	}

	@Test(timeout = 180000)
	public void startEchoesTheErrorOfAnAIThatFailsToLoad() throws Exception
	{
		Fixtures.aiJar(AI, "AlphaAI.jar", "ActingAI");
		Fixtures.jar(new File(AI, "CompetitorAI.jar"), "Missing");
		String printed = start();
		assertTrue(printed, printed.contains("java.lang.ClassNotFoundException: Missing"));
	}
}

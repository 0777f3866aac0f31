package selranix.game;

import selranix.game.action.Action;
import selranix.game.engine.Player;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.LinkedList;

/**
 * Runs one player's turns in a loop. Each round fills results, sets threadFinish, then waits on
 * the simulation's monitor until threadContinue clears it.
 */
public class CustomThread extends Thread
{
	private final int team;
	private final Player player;
	private final Simulation simulation;
	private int overAverage = 0;
	private long startTime;
	private long avgCounter = 0;
	private final LinkedList<Action> results;
	volatile boolean threadFinish = false;

	public CustomThread(int team, Player player, Simulation simulation)
	{
		this.setName("Player-" + team + "-Thread");
		this.team = team;
		this.player = player;
		this.simulation = simulation;
		results = new LinkedList<Action>();
	}

	public void collectAverage(long avgIncrement)
	{
		this.avgCounter += avgIncrement;
	}

	public void resetAverage()
	{
		avgCounter = 0;
	}

	public long getAverage()
	{
		return avgCounter;
	}

	public boolean fullAverage()
	{
		overAverage++;
		// Returns true on every 11th call, because the counter resets only once it exceeds 10.
		if (overAverage > 10)
		{
			overAverage = 0;
			return true;
		}
		return false;
	}

	public synchronized boolean threadFinish()
	{
		return threadFinish;
	}

	public synchronized void threadContinue()
	{
		threadFinish = false;
	}

	public LinkedList<Action> getResults()
	{
		return results;
	}

	public int getTeam()
	{
		return team;
	}

	/** Get the CPU time for this thread. */
	public long getCpuTime()
	{
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// Support is tested for the current thread while the time is read for this thread's id.
		// When unsupported, -1 is returned and setStartTime stores it as is.
		if (bean.isCurrentThreadCpuTimeSupported())
			return bean.getThreadCpuTime(this.getId());
		else
		{
			System.out.println("CPU TIME NOT SUPPORTED");
			return -1;
		}
	}

	public void setStartTime()
	{
		startTime = getCpuTime();
	}

	public long getStartTime()
	{
		return startTime;
	}

	@Override
	public void run()
	{
		while (true)
		{
			// results is cleared first, so after each turn it holds only that turn's actions.
			results.clear();
			for (Action action : player.turn())
			{
				results.add(action);
			}
			// Wait until the simulation wakes the player threads for the next turn
			synchronized (simulation)
			{
				// Marks results as complete for this turn; threadContinue clears the flag.
				threadFinish = true;
				try
				{
					// Object.wait requires holding the simulation monitor, and the simulation must
					// clear the flag and notify on that same object. A wakeup while the flag is set
					// waits again. After an interrupt the trace is printed and the next turn runs.
					while (threadFinish)
						simulation.wait();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

		}

	}
}

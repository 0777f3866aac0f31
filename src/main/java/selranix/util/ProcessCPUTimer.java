package selranix.util;

import selranix.game.CustomThread;
import selranix.game.action.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.locks.LockSupport;

/**
 * Collects one turn's actions from every player thread. A thread that overruns its budget, dies
 * or hangs is stopped and its slot in playerThreads set to null; from then on its list is empty.
 */
public class ProcessCPUTimer {
	/** CPU time a thread may use in one turn: 1 s. */
	public static final long TURN_CPU = 1000000000L;
	/** CPU time a thread may use per turn on average over a window of turns: 50 ms. */
	public static final long AVERAGE_CPU = 50000000L;
	/** Wall-clock time a turn may take, for a thread stuck without using CPU: 5 s. */
	public static final long TURN_WALL = 5000000000L;
	/** CustomThread.fullAverage is true on every 11th turn. */
	private static final int WINDOW = 11;

	public static LinkedList<LinkedList<Action>> customExecute(CustomThread[] playerThreads) {
		long start = System.nanoTime();
		ArrayList<LinkedList<Action>> collected = new ArrayList<LinkedList<Action>>(Collections.nCopies(playerThreads.length, (LinkedList<Action>) null));
		boolean waiting = true;
		while (waiting) {
			waiting = false;
			for (int i = 0; i < playerThreads.length; i++) {
				CustomThread thread = playerThreads[i];
				if (thread == null || collected.get(i) != null)
					continue;
				// Before the first turn's start time is set it is 0, so that turn counts from the
				// thread's start.
				long used = thread.getCpuTime() - thread.getStartTime();
				if (thread.threadFinish()) {
					collected.set(i, new LinkedList<Action>(thread.getResults()));
					thread.collectAverage(used);
					if (thread.fullAverage()) {
						if (thread.getAverage() > AVERAGE_CPU * WINDOW)
							timeout(playerThreads, i);
						thread.resetAverage();
					}
				} else if (!thread.isAlive() || used > TURN_CPU || System.nanoTime() - start > TURN_WALL) {
					timeout(playerThreads, i);
				} else {
					waiting = true;
				}
			}
			if (waiting)
				LockSupport.parkNanos(100000);
		}

		LinkedList<LinkedList<Action>> results = new LinkedList<LinkedList<Action>>();
		for (int i = 0; i < playerThreads.length; i++)
			results.add(playerThreads[i] == null || collected.get(i) == null ? new LinkedList<Action>() : collected.get(i));
		return results;
	}

	private static void timeout(CustomThread[] playerThreads, int i) {
		playerThreads[i].stop();
		playerThreads[i] = null;
	}
}

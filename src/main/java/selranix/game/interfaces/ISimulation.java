/*
 * Contract for a runnable simulation that exposes its frames and two counts.
 */
package selranix.game.interfaces;

public interface ISimulation extends Runnable {
	
	public IHistoryFrame frame(int i);

	public int available();
	
	public int total();	

}

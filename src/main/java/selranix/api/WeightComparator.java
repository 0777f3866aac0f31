package selranix.api;

/**
 * This is the interface for providing custom comparators for various tasks that
 * need to be done. Pathfinding, picking targets, etc. You are free to use them
 * as you like. Returns the cost, or priority, of the given node.
 * 
 * 
 */
public interface WeightComparator
{
	/**
	 * Returns the weight of the given node.
	 * 
	 * @param node1
	 * @return
	 */
	public double compare(Node node1);
}

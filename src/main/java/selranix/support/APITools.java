package selranix.support;

import selranix.api.AIGameState;
import selranix.api.Actor;
import selranix.api.Blocker;
import selranix.api.Cleaner;
import selranix.api.Hat;
import selranix.api.Node;
import selranix.api.Scout;
import selranix.api.WeightComparator;
import selranix.api.Wizard;
import selranix.game.action.Action;
import selranix.game.action.ActionAbility;
import selranix.game.action.ActionMove;
import selranix.game.action.ActionShout;
import selranix.game.actor.ActorManager;
import selranix.game.actor.TrueActor;
import selranix.game.actor.TrueBlocker;
import selranix.game.actor.TrueCleaner;
import selranix.game.actor.TrueWizard;
import selranix.game.engine.Player;
import selranix.game.map.TrueNode;
import selranix.game.map.World;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * One team's view of the world for its AI. Queries answer from what the team sees; commands act
 * only on the team's own actors and become Actions in the player's action buffer, which
 * GameSystem applies after the turn. Nothing here changes the world itself.
 */
public class APITools
{
	private Player player;
	private World world;
	private int team;
	private AIGameState state;
	private ActorManager actors;

	public APITools(Player player, World world)
	{
		this.player = player;
		this.world = world;
		this.team = player.getTeam();
		this.state = new AIGameState(this);
		updateActorManager(world.getActors());
	}

	public AIGameState getAIGameState()
	{
		return state;
	}

	/**
	 * Sorts the actors as this team sees them, and registers these tools on each actor so that
	 * the team's shadow of it reaches them.
	 */
	public void updateActorManager(ArrayList<TrueActor> all)
	{
		actors = new ActorManager(all, team);
		for (TrueActor actor : all)
			actor.setAIGameState(this, team);
	}

	/* ************** Queries ************** */

	/** The team's node at x, y, or null outside the map. */
	public Node getNode(int x, int y)
	{
		TrueNode node = world.getNode(x, y);
		return node == null ? null : node.getShadowNode(team);
	}

	public int getWidth()
	{
		return world.getWidth();
	}

	public int getHeight()
	{
		return world.getHeight();
	}

	public int getMyTeamNumber()
	{
		return team;
	}

	public int getScore()
	{
		return player.getScore();
	}

	public int getScore(int player)
	{
		return world.getPlayerManager().getPlayer(player).getScore();
	}

	public int getMana()
	{
		return player.getMana();
	}

	public int getMana(int player)
	{
		return world.getPlayerManager().getPlayer(player).getMana();
	}

	/** Counts the neutral team 0 too, so teams run from 0 to this less one. */
	public int getNumberOfPlayers()
	{
		return world.getPlayerManager().getNumberOfPlayers();
	}

	public Node getMyBase()
	{
		return getBase(team);
	}

	/** The team's base as this team's node, or null where there is none (team 0). */
	public Node getBase(int team)
	{
		TrueNode base = world.getBases().get(team);
		return base == null ? null : base.getShadowNode(this.team);
	}

	public Node getLocation(Actor actor)
	{
		return actor.getLocation();
	}

	public ArrayList<Actor> getMyActors()
	{
		return actors.getMyActors();
	}

	public ArrayList<Blocker> getMyBlockers()
	{
		return actors.getMyBlockers();
	}

	public ArrayList<Cleaner> getMyCleaners()
	{
		return actors.getMyCleaners();
	}

	public ArrayList<Hat> getMyHats()
	{
		return actors.getMyHats();
	}

	public ArrayList<Scout> getMyScouts()
	{
		return actors.getMyScouts();
	}

	public Wizard getMyWizard()
	{
		return actors.getMyWizard();
	}

	public ArrayList<Actor> getEnemyActors()
	{
		return actors.getEnemyActors();
	}

	public ArrayList<Blocker> getEnemyBlockers()
	{
		return actors.getEnemyBlockers();
	}

	public ArrayList<Cleaner> getEnemyCleaners()
	{
		return actors.getEnemyCleaners();
	}

	public ArrayList<Hat> getEnemyHats()
	{
		return actors.getEnemyHats();
	}

	public ArrayList<Scout> getEnemyScouts()
	{
		return actors.getEnemyScouts();
	}

	public ArrayList<Wizard> getEnemyWizards()
	{
		return actors.getEnemyWizards();
	}

	public ArrayList<Actor> getNeutralActors()
	{
		return actors.getNeutralActors();
	}

	public ArrayList<Blocker> getNeutralBlockers()
	{
		return actors.getNeutralBlockers();
	}

	public ArrayList<Cleaner> getNeutralCleaners()
	{
		return actors.getNeutralCleaners();
	}

	public ArrayList<Hat> getNeutralHats()
	{
		return actors.getNeutralHats();
	}

	public ArrayList<Scout> getNeutralScouts()
	{
		return actors.getNeutralScouts();
	}

	public ArrayList<Wizard> getNeutralWizards()
	{
		return actors.getNeutralWizards();
	}

	public ArrayList<Hat> getRogueHats()
	{
		return actors.getRogueHats();
	}

	/** Only the neutral team's own AI sees the true IDs; the competitors see public ones. */
	public boolean isRealID()
	{
		return team == 0;
	}

	public boolean canAct(Actor actor)
	{
		TrueActor found = find(actor);
		return found != null && found.canAct();
	}

	public boolean isStunned(Actor actor)
	{
		TrueActor found = find(actor);
		return found != null && found.isStunned();
	}

	/* ************** Commands ************** */

	/**
	 * Every call spends the actor's move for the turn (a scout has two), whether or not the step
	 * is valid; only a valid step is queued.
	 */
	public boolean move(Actor actor, int dir)
	{
		TrueActor mover = own(actor);
		if (mover == null)
			return false;
		if (mover.queueMove() || !isValidMoveHelper(actor, dir))
			return false;
		queue(mover, new ActionMove(mover, dir));
		return true;
	}

	public boolean useAbility(Actor actor, Actor target)
	{
		TrueActor user = own(actor);
		if (user == null)
			return false;
		TrueActor aim = find(target);
		if (user.queueAction() || aim == null || !canUse(user, aim))
			return false;
		queue(user, new ActionAbility(user, aim));
		return true;
	}

	public void shout(Actor actor, String text)
	{
		TrueActor shouter = own(actor);
		if (shouter != null)
			player.getActionBuffer().add(new ActionShout(shouter, text));
	}

	public boolean canMove(Actor actor, int dir)
	{
		return isValidMoveHelper(actor, dir);
	}

	/**
	 * The rules of TrueActor.reallyCanMove, judged from where the actor's queued step leads.
	 */
	public boolean isValidMoveHelper(Actor actor, int dir)
	{
		TrueActor mover = own(actor);
		if (mover == null || !mover.canMove() || dir < TrueNode.UP || dir > TrueNode.LEFT)
			return false;
		TrueNode to = queuedLocation(mover).getNearby(dir);
		return to != null && !to.isWall() && to.isVisible(team);
	}

	/** False if the step, from where the actor's queued step leads, is into a natural wall or off the map. */
	public boolean checkMoveIntoNaturalWallHelper(Actor actor, int dir)
	{
		TrueActor mover = own(actor);
		TrueNode to = mover == null ? null : queuedLocation(mover).getNearby(dir);
		return to != null && !to.isNaturalWall();
	}

	/**
	 * The rules of the actors' checkAbility, read without its side effects (a blocker's wall and
	 * a wizard's spell cost are set only when GameSystem applies the action).
	 */
	private boolean canUse(TrueActor user, TrueActor target)
	{
		if (!user.canAct())
			return false;
		switch (user.getType())
		{
		case TrueBlocker.TYPE:
			return user.isBlocking() || !user.getLocation().isWall();
		case TrueCleaner.TYPE:
			return user.inRange(target) && target.getType() == TrueBlocker.TYPE && target.isBlocking();
		case TrueWizard.TYPE:
			return !target.isWild() && user.inRange(target) && target.checkSpell(team) <= player.getMana();
		default:
			return false;
		}
	}

	private TrueNode queuedLocation(TrueActor actor)
	{
		Action last = player.getQueueBuffer().get(actor);
		if (last instanceof ActionMove)
			return actor.getLocation().getNearby(((ActionMove) last).getDir());
		return actor.getLocation();
	}

	private void queue(TrueActor actor, Action action)
	{
		player.getActionBuffer().add(action);
		player.getQueueBuffer().put(actor, action);
	}

	/** The true actor behind one of this team's shadows. */
	private TrueActor find(Actor actor)
	{
		for (TrueActor candidate : world.getActors())
			if (candidate.getShadowActor(team) == actor)
				return candidate;
		return null;
	}

	private TrueActor own(Actor actor)
	{
		TrueActor found = find(actor);
		return found != null && found.getTeam() == team ? found : null;
	}

	/* ************** Paths ************** */

	/**
	 * Shortest path from start to dest, both included, or null when dest cannot be reached.
	 */
	public ArrayList<Node> getPath(Node start, Node dest, WeightComparator comp)
	{
		if (start == null || dest == null)
			return null;
		TrueNode[][] previous = new TrueNode[getWidth()][getHeight()];
		double[][] cost = search(start, comp, previous);
		if (cost[dest.getX()][dest.getY()] == Double.POSITIVE_INFINITY)
			return null;
		return trace(previous, world.getNode(dest.getX(), dest.getY()));
	}

	/**
	 * The first step toward dest, or toward the reachable node nearest dest when dest cannot be
	 * reached; -1 when there is no step.
	 */
	public int getDirection(Node start, Node dest, WeightComparator comp)
	{
		if (start == null || dest == null)
			return -1;
		TrueNode[][] previous = new TrueNode[getWidth()][getHeight()];
		double[][] cost = search(start, comp, previous);
		TrueNode target = null;
		int nearest = Integer.MAX_VALUE;
		for (TrueNode[] column : world.getGrid())
			for (TrueNode node : column)
			{
				int distance = Math.abs(node.getX() - dest.getX()) + Math.abs(node.getY() - dest.getY());
				double reach = cost[node.getX()][node.getY()];
				if (reach != Double.POSITIVE_INFINITY && (distance < nearest
						|| distance == nearest && reach < cost[target.getX()][target.getY()]))
				{
					target = node;
					nearest = distance;
				}
			}
		return getDirection(trace(previous, target), 0);
	}

	public int getDirection(ArrayList<Node> path)
	{
		return getDirection(path, 0);
	}

	public int getDirection(ArrayList<Node> path, Actor actor)
	{
		return getDirection(path, getProgress(actor, path));
	}

	/** The direction from path.get(step) to path.get(step + 1), or -1 when there is none. */
	public int getDirection(ArrayList<Node> path, int step)
	{
		if (path == null || step < 0 || step + 1 >= path.size())
			return -1;
		int dx = path.get(step + 1).getX() - path.get(step).getX();
		int dy = path.get(step + 1).getY() - path.get(step).getY();
		if (dx == 0 && dy == -1)
			return TrueNode.UP;
		if (dx == 1 && dy == 0)
			return TrueNode.RIGHT;
		if (dx == 0 && dy == 1)
			return TrueNode.DOWN;
		if (dx == -1 && dy == 0)
			return TrueNode.LEFT;
		return -1;
	}

	/** The index in path of the node the actor stands on, or -1. */
	public int getProgress(Actor actor, ArrayList<Node> path)
	{
		return path == null ? -1 : path.indexOf(actor.getLocation());
	}

	/**
	 * Dijkstra from start over the nodes this team may pass. Entering a node costs comp's weight
	 * for it, or 1 without comp. Returns the cost of reaching each node (infinite where it cannot
	 * be reached) and fills previous with the node each is reached from.
	 */
	private double[][] search(Node start, WeightComparator comp, TrueNode[][] previous)
	{
		double[][] cost = new double[getWidth()][getHeight()];
		for (double[] column : cost)
			Arrays.fill(column, Double.POSITIVE_INFINITY);
		cost[start.getX()][start.getY()] = 0;
		PriorityQueue<double[]> open = new PriorityQueue<double[]>((a, b) -> Double.compare(a[0], b[0]));
		open.add(new double[] {0, start.getX(), start.getY()});
		while (!open.isEmpty())
		{
			double[] next = open.poll();
			TrueNode node = world.getNode((int) next[1], (int) next[2]);
			if (next[0] > cost[node.getX()][node.getY()])
				continue;
			for (int dir = TrueNode.UP; dir <= TrueNode.LEFT; dir++)
			{
				TrueNode near = node.getNearby(dir);
				if (near == null || !near.isPassable(team))
					continue;
				double reach = next[0] + (comp == null ? 1 : comp.compare(near.getShadowNode(team)));
				if (reach < cost[near.getX()][near.getY()])
				{
					cost[near.getX()][near.getY()] = reach;
					previous[near.getX()][near.getY()] = node;
					open.add(new double[] {reach, near.getX(), near.getY()});
				}
			}
		}
		return cost;
	}

	private ArrayList<Node> trace(TrueNode[][] previous, TrueNode end)
	{
		ArrayList<Node> path = new ArrayList<Node>();
		for (TrueNode node = end; node != null; node = previous[node.getX()][node.getY()])
			path.add(0, node.getShadowNode(team));
		return path;
	}
}

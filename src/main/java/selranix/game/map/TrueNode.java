/*
 * One grid cell of a World, holding its terrain flags, tile image, the actors standing on it, and
 * per-team views of that data. Each team index gets its own shadow Node, shadow actor list and
 * visibility flag. The constructor creates these, and addContents and removeContents keep them in
 * step. Neighbor lookup and actor deletion go back through the owning World.
 */
package selranix.game.map;

import selranix.api.Actor;
import selranix.api.Node;
import selranix.game.actor.TrueActor;
import selranix.game.history.GameState;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class TrueNode {
	
	/**
	 * Direction codes for getNearby; any other value makes getNearby return this node itself.
	 */
	public static final int UP = 0;
	public static final int RIGHT = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;

	private World world;
	private int x;
	private int y;

	private boolean wall;
	private boolean naturalWall;
	private boolean isBase;

	private BufferedImage tile = null;

	private ArrayList<TrueActor> contents = new ArrayList<TrueActor>();
	private ArrayList<ArrayList<Actor>> shadowActors = new ArrayList<ArrayList<Actor>>();
	private ArrayList<Node> shadowNodes;
	private ArrayList<Boolean> isVisible;

	/**
	 * numPlayers fixes the size of every per-team list, so later team arguments must lie between 0
	 * and numPlayers-1 or the list get throws.
	 */
	public TrueNode(World world, int x, int y, int numPlayers, BufferedImage tile) {
		this.world = world;
		this.x = x;
		this.y = y;

		this.wall = false;
		this.naturalWall = false;

		this.tile = tile;

		this.isBase = false;

		this.shadowNodes = new ArrayList<Node>();
		this.isVisible = new ArrayList<Boolean>();
		for (int i = 0; i < numPlayers; i++) {
			shadowNodes.add(new Node(this, i));
			shadowActors.add(new ArrayList<Actor>());
			isVisible.add(false);
		}
	}

	public int getX() {
		return x; 
	}

	public int getY() {
		return y; 
	}

	/**
	 * Neighbors off the grid come back as null through World.getNode's bounds check; for example,
	 * UP from y=0 asks for y=-1.
	 */
	public TrueNode getNearby(int dir) {
		switch(dir) {
		case UP: return world.getNode(x, y-1);
		case RIGHT: return world.getNode(x+1, y);
		case DOWN: return world.getNode(x, y+1);
		case LEFT: return world.getNode(x-1, y);
		default: return this;
		}
	}

	/**
	 * For each team i, the actor's shadow for team i goes into list i, keeping every team list
	 * parallel to contents.
	 */
	public void addContents(TrueActor a) { 
		contents.add(a); 
		for (int i = 0; i < shadowActors.size(); i++) {
			shadowActors.get(i).add(a.getShadowActor(i));
		}
	}

	/**
	 * remove drops only the first matching element, so an actor added twice stays listed until it
	 * is removed twice.
	 */
	public void removeContents(TrueActor a) { 
		contents.remove(a); 
		for (int i = 0; i < shadowActors.size(); i++) {
			shadowActors.get(i).remove(a.getShadowActor(i));
		}
	}

	public ArrayList<TrueActor> getActors() { return contents; }
	public ArrayList<Actor> getShadowActors(int team) { return shadowActors.get(team); }

	public boolean isNaturalWall() { return naturalWall; }
	public boolean isWall() { return wall; }
	/**
	 * Natural walls block every team, while other walls block a team only while it sees this node;
	 * for example, wall true, naturalWall false and not visible gives passable.
	 */
	public boolean isPassable(int team) {
		return !(naturalWall || (wall && isVisible.get(team)));
	}

	public boolean isBase() { return isBase; }

	public void setBase() { isBase = true; }
	public void setWall(boolean isWall) { wall = isWall; }
	public void setNaturalWall(boolean isNatural) { naturalWall = isNatural; }

	/**
	 * Unlike removeContents, this also drops the actor from the world's actor list.
	 */
	public void deleteActor(TrueActor actor) { removeContents(actor); world.getActors().remove(actor); }

	public Node getShadowNode(int team) { return shadowNodes.get(team); }

	public boolean isVisible(int team) { return isVisible.get(team); }
	public void setVisible(int team, boolean v) { isVisible.set(team, v); }

	public void drawTile(Graphics g, int sizeX, int sizeY) {
		// The pixel position is the grid coordinate times the cell size: x=3 with sizeX=32 draws
		// at 96.
		g.drawImage(tile, getX()*sizeX, getY()*sizeY, sizeX, sizeY, null);
	}

	/**
	 * Draws every actor the given state returns, not just this node's contents.
	 */
	public void drawActors(Graphics g, int sizeX, int sizeY, GameState state, float animationProgress) {
		for (TrueActor actor : state.getActors()) {
			actor.draw(g, sizeX, sizeY, animationProgress);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		} else { 		
			TrueNode n = (TrueNode) o;
			return (n.getX() == getX() && n.getY() == getY());
		}
	}

	@Override
	public String toString() {
		return "(" + getX() + ", " + getY() + ")"; 
	}

}

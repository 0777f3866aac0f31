/*
 * Builds the playing field from a Tiled TMX map. Layer 0 becomes a grid of TrueNodes with wall
 * flags, and every later layer places actors whose kind and team come from tile properties. The
 * PlayerManager is created first because each node sizes its per-team lists from getTeams. Hat
 * tiles also register a player base, and the bases list ends with one entry per player. Parsed
 * maps are cached statically by URL, so rebuilding a world from the same file skips the read.
 */
package selranix.game.map;

import selranix.game.actor.TrueActor;
import selranix.game.actor.TrueBlocker;
import selranix.game.actor.TrueCleaner;
import selranix.game.actor.TrueHat;
import selranix.game.actor.TrueScout;
import selranix.game.actor.TrueWizard;
import selranix.game.engine.Player;
import selranix.game.engine.PlayerManager;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import tiled.core.Map;
import tiled.core.TileLayer;
import tiled.io.TMXMapReader;

/** 
 * The world contains all of the data necessary to build and process graphs. Additionally, it also contains the list of the actors (units) on the field
 */
public class World {

	private PlayerManager playerManager;
	private int width, height;
	private TrueNode[][] grid;
	private ArrayList<TrueActor> actors = new ArrayList<TrueActor>();
	private ArrayList<TrueNode> bases = new ArrayList<TrueNode>();
	private ArrayList<Integer> publicIDs = new ArrayList<Integer>();

	private URL mapFilePath;
	
	/**
	 * A single-entry cache shared by all World instances; a new URL replaces it, and worlds built
	 * from the same URL share one Map object.
	 */
	private static URL lastURL = null;
	private static Map lastMap = null;

	public World(URL mapFilePath) {
		this.mapFilePath = mapFilePath;

		Map map = null;
		if(lastURL != null && lastURL.equals(mapFilePath)) {
			map = lastMap;
		} else {
			// If the URL is null or the read throws, the exception is printed and map stays null.
			try {
				if (mapFilePath != null) {
					TMXMapReader reader = new TMXMapReader();
					map = reader.readMap(mapFilePath.openStream());
					lastMap = map;
					lastURL = mapFilePath;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Private actor ids count up from 0 across all unit layers in creation order, separate
		// from the random public ids.
		int id = 0; 
		
		//DEFAULT CREATION
		if(map.getProperties() != null) {
			// The teams property must parse as an integer. A map with no properties or no teams
			// property falls back to four teams.
			playerManager = new PlayerManager(Integer.parseInt(map.getProperties().getProperty("teams", "4")));
		} else {
			playerManager = new PlayerManager(4);
		}
		height = map.getHeight();
		width = map.getWidth();
		// Indexed [x][y], column first, matching getNode.
		grid = new TrueNode[width][height];

		TileLayer terrain = (TileLayer) map.getLayer(0);
		for(int x = 0;x < terrain.getWidth();x++) {
			for(int y = 0;y < terrain.getHeight();y++) {
				Properties pr = (terrain.getTileAt(x, y).getProperties());

				// getTeams reads playerManager, so playerManager must already be assigned before
				// this loop.
				grid[x][y] = new TrueNode(this, x, y, getTeams(), (BufferedImage) terrain.getTileAt(x, y).getImage());
				// Any value of the wall property makes the node both a wall and a natural wall,
				// which makes it impassable to every team.
				if(pr != null && pr.getProperty("wall") != null) {
					grid[x][y].setWall(true);
					grid[x][y].setNaturalWall(true);
				}
			}
		}
		// Starts at 1 because layer 0 held the terrain.
		for(int i = 1;i < map.getLayers().size();i++) {
			TileLayer unitLayer = (TileLayer) map.getLayer(i);

			for(int x = 0; x < unitLayer.getWidth();x++) {
				for(int y = 0;y < unitLayer.getHeight();y++) {
					Properties pr = null;
					if(unitLayer.getTileAt(x, y) != null) {
						pr = unitLayer.getTileAt(x, y).getProperties();
						// Team defaults to 0 when the tile has no team property, and blocking
						// turns on when the property is present, whatever its value.
						int team = 0;
						boolean blocking = false;
						if(pr.getProperty("team") != null) {
							team = Integer.parseInt(pr.getProperty("team"));
						}
						if(pr.getProperty("blocking") != null) {
							blocking = true;
						}

						// The unit checks are independent, so a tile that carries several of these
						// properties creates several actors on the same node.
						if(pr.getProperty("wizard") != null) {
							actors.add(new TrueWizard(newPublicID(), id++, grid[x][y], playerManager, team));
						}
						if (pr.getProperty("hat") != null) {
							actors.add(new TrueHat(newPublicID(), id++, grid[x][y], playerManager, team));
							playerManager.getPlayer(team).setBase(grid[x][y]);
							grid[x][y].setBase();
						}
						if (pr.getProperty("blocker") != null) {
							TrueBlocker b = new TrueBlocker(newPublicID(), id++, grid[x][y], playerManager, team);
							if(blocking)
								b.startBlocking();
							actors.add(b);
						}
						if (pr.getProperty("cleaner") != null) {
							actors.add(new TrueCleaner(newPublicID(), id++, grid[x][y], playerManager, team));
						}
						if (pr.getProperty("scout") != null) {
							actors.add(new TrueScout(newPublicID(), id++, grid[x][y], playerManager, team));
						}
					}
				}
			}
		}

		// Adds one entry per player in getPlayers order, with null for team 0, so the list keeps a
		// slot even for that team.
		for(Player p: playerManager.getPlayers()) {
			if(p.getTeam() != 0)
				bases.add(p.getPedestal());
			else
				bases.add(null);
		}
	}

	private int newPublicID() {
		// Draws a random integer from 0 to 99,999,999 and redraws until it is not already in
		// publicIDs. contains scans the whole list, so each draw costs time linear in the number
		// of ids already handed out.
		int i = (int) (Math.random() * 100000000);
		while (publicIDs.contains(i)) {
			i = (int) (Math.random() * 100000000);
		}
		publicIDs.add(i);
		return i;
	}

	public URL getWorldPathName() {return mapFilePath;}
	public ArrayList<TrueNode> getBases() {return bases;}
	public PlayerManager getPlayerManager() {return playerManager;}
	/**
	 * Clears one team's visibility on every node and leaves the other teams' flags untouched.
	 */
	public void resetVision(int team) { 
		for (TrueNode[] y : grid) {
			for (TrueNode x : y) {
				x.setVisible(team, false);
			}
		}
	}

	public ArrayList<TrueActor> getActors() {return actors;};
	public TrueNode[][] getGrid() { return grid; };
	/**
	 * Returns null outside the grid, for example at x=-1 or x=width, which is how getNearby yields
	 * null at the edges.
	 */
	public TrueNode getNode(int x, int y) { 
		if(x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return grid[x][y]; 
	}
	public int getTeams() { return playerManager.getNumberOfPlayers(); }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}

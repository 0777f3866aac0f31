/*
 * Renders one recorded frame of a match. It lazily builds a terrain image and an off-screen
 * buffer. Each draw then layers terrain, fog shading and actors into the buffer, copies it through
 * the viewport transform, and overlays per-player score boxes and, on the last frame, a winner
 * banner. The frame shown is the controller's current frame number looked up in the simulation.
 * fogMode is set by nextFog and read by drawFog to pick how visibility is shaded.
 */
package selranix.game;

import selranix.game.actor.TrueActor;
import selranix.game.engine.GameSystem;
import selranix.game.engine.Player;
import selranix.game.history.GameState;
import selranix.game.map.TileSet;
import selranix.game.map.TrueNode;
import selranix.gui.AffineMouseAdapter;
import selranix.gui.GameWrapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

public class GameView
{
	/**
	 * Indexed by team number: entry 0 is grey, and entries 1 to 6 are 20%-alpha tints used for fog
	 * highlights and, desaturated, for score text.
	 */
	private Color[] teamColors;
	private GameWrapper controller;

	private GameSystem game;
	private Simulation simulation;

	private AffineMouseAdapter adapter;

	private Image offscreen;

	private Image tiles;

	/**
	 * 0 means no fog, 1 darkens tiles no team sees, 2 tints tiles by each team that sees them, and
	 * 3 upward darken tiles hidden from team fogMode - 2.
	 */
	private int fogMode = 1;

	/**
	 * Map size in pixels at a quarter of the tile art size; for example, 32-pixel tiles on a
	 * 40-wide map give 32 * 40 / 4 = 320.
	 */
	private double gameWidth, gameHeight;

	/**
	 * Flag to avoid initializing all the buffers and objects until we have a
	 * Swing Graphics object to query
	 */
	private boolean graphicsInitialized = false;
	ThreadMXBean bean;

	/**
	 * Creates a new view on the game. Adapter is a viewport that knows about
	 * the scale and location of the drawing
	 */
	public GameView(GameWrapper controller, GameSystem game, Simulation simulation, AffineMouseAdapter adapter)
	{
		this.controller = controller;
		this.game = game;
		this.simulation = simulation;
		this.adapter = adapter;
		this.adapter.setScale(0);

		gameWidth = TileSet.getTileWidth() * game.getMap().getWidth() / 4;
		gameHeight = TileSet.getTileHeight() * game.getMap().getHeight() / 4;

		bean = ManagementFactory.getThreadMXBean();

		teamColors = new Color[7];
		teamColors[0] = new Color(0.5f, 0.5f, 0.5f, 0.2f);
		teamColors[1] = new Color(1, 0, 0, 0.2f);
		teamColors[2] = new Color(0, 0, 1, 0.2f);
		teamColors[3] = new Color(0, 1, 0, 0.2f);
		teamColors[4] = new Color(1, 0, 1, 0.2f);
		teamColors[5] = new Color(1, 0.5f, 0, 0.2f);
		teamColors[6] = new Color(1, 1, 0, 0.2f);
	}

	/** Sets up the image buffers for drawing the map. */
	private void initGraphics(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		if (offscreen == null)
		{
			offscreen = g.getDeviceConfiguration().createCompatibleVolatileImage((int) (gameWidth),
					(int) (gameHeight), Transparency.TRANSLUCENT);
		}
		if (offscreen == null)
			throw new RuntimeException("Could not create a buffer. gameWidth=" + gameWidth + ", gameHeight="
					+ gameHeight);

		// The terrain image is filled only once here, so later draws reuse it unchanged.
		if (tiles == null)
		{
			tiles = g.getDeviceConfiguration().createCompatibleImage((int) (gameWidth), (int) (gameHeight),
					Transparency.TRANSLUCENT);
			if (tiles == null)
				throw new RuntimeException("Could not create a buffer. gameWidth=" + gameWidth + ", gameHeight="
						+ gameHeight);

			for (TrueNode[] x : game.getMap().getGrid())
			{
				for (TrueNode tile : x)
				{
					// Each tile's pixel size is the buffer size divided by the map size in tiles,
					// using integer division.
					tile.drawTile(tiles.getGraphics(), (int) (gameWidth) / game.getMap().getWidth(),
							(int) (gameHeight) / game.getMap().getHeight());
				}
			}
		}

		graphicsInitialized = offscreen != null && tiles != null;
	}

	/** Main draw call for the GamePanel to call. */
	public void draw(Graphics2D g)
	{
		// Allocate the off-screen buffer on the first call to draw
		if (!graphicsInitialized)
		{
			initGraphics(g);
		}
		Graphics2D g2 = (Graphics2D) offscreen.getGraphics();
		// Blank terrain tiles cover nothing, so the last frame is cleared away first.
		g2.setBackground(new Color(0, 0, 0, 0));
		g2.clearRect(0, 0, (int) gameWidth, (int) gameHeight);

		int viewportWidth = controller.view().getWidth();
		int viewportHeight = controller.view().getHeight();

		g.setColor(Color.BLACK);
		g.fillRect(0, 0, viewportWidth, viewportHeight);
		// This is the scale that fits the whole map in the viewport: an 800x600 viewport over a
		// 320x320 map gives min(2.5, 1.875) = 1.875, and clamp is given 1x to 3x of it.
		double expectScale = Math.min(viewportWidth / gameWidth, viewportHeight / gameHeight);

		AffineTransform old = g.getTransform();

		adapter.clamp(0, viewportWidth, 0, viewportHeight, (int) gameWidth, (int) gameHeight, 1.0 * expectScale, 3
				* expectScale);
		adapter.apply(g);

		// Terrain goes into the buffer first so that fog and actors paint over it.
		imgCopy(tiles, g2, (int) gameWidth, (int) gameHeight);

		int frameNo = controller.getCurrentFrame();
		GameState state = simulation.frame(frameNo).getGameState();

		// This uses the same integer division as initGraphics, so fog rectangles and actors line
		// up with the terrain tiles.
		int tileWidth = (int) (gameWidth) / game.getMap().getWidth();
		int tileHeight = (int) (gameHeight) / game.getMap().getHeight();
		drawFog(g2, state, tileWidth, tileHeight);

		for (TrueActor actor : state.getActors())
		{
			actor.draw(g2, tileWidth, tileHeight, controller.getAnimationProgress());
		}
		g2.dispose();

		// The buffer is drawn under the viewport transform, which is then restored so the score
		// text uses plain screen coordinates.
		imgCopy(offscreen, g, (int) gameWidth, (int) gameHeight);
		g.setTransform(old);

		Rectangle bounds = g.getClipBounds();
		// The font size follows the clip height; a 900-pixel-tall clip gives 20 points.
		Font scoreFont = new Font(Font.SANS_SERIF, Font.BOLD, (bounds.height / 45));
		g.setFont(scoreFont);
		FontMetrics scoreMetrics = g.getFontMetrics();

		// These are the corner anchors for players 1 to 4, in the order top-left, top-right,
		// bottom-left, bottom-right. Right-hand anchors sit 5 pixels in from the edge.
		int[][] anchors = { { 0, scoreMetrics.getHeight() }, { bounds.width - 5, scoreMetrics.getHeight() },
				{ 0, (bounds.height - scoreMetrics.getHeight() - 10) },
				{ bounds.width - 5, (bounds.height - scoreMetrics.getHeight() - 10) }, };

		// Index 0 is skipped, matching the grey slot in teamColors; player t uses anchor t - 1.
		for (int t = 1; t < state.getPlayers().size(); t++)
		{
			Player p = state.getPlayers().get(t);
			String name = p.getName();
			String outStr0 = name + ": " + p.getScore();
			String outStr1 = "Mana: " + p.getMana();

			// On a right-hand anchor (x > 0), the text shifts left by its own width so that it
			// ends at the anchor. Left-hand text is indented 5 pixels.
			int xoff0 = anchors[t - 1][0] > 0 ? -1 * scoreMetrics.stringWidth(outStr0) : 5;
			int xoff1 = anchors[t - 1][0] > 0 ? -1 * scoreMetrics.stringWidth(outStr1) : 5;

			g.setColor(new Color(0.1f, 0.1f, 0.1f, 0.75f));
			g.fillRect(
					anchors[t - 1][0] - 5 + Math.min(xoff0, xoff1),
					anchors[t - 1][1] - scoreMetrics.getHeight(),
					Math.max(scoreMetrics.stringWidth(outStr0), scoreMetrics.stringWidth(outStr1)) + 10,
					scoreMetrics.getHeight() * 2 + 10);

			Color color = desaturate(teamColors[t], 0.5);
			g.setColor(color);
			g.drawString(outStr0, anchors[t - 1][0] + xoff0, anchors[t - 1][1]);
			g.drawString(outStr1, anchors[t - 1][0] + xoff1, anchors[t - 1][1] + scoreMetrics.getHeight() + 5);
		}

		// The banner appears only once the controller reaches its last frame.
		if (controller.getCurrentFrame() >= controller.totalFrames() - 1)
		{
			Font endFont = new Font(Font.SANS_SERIF, Font.BOLD, (bounds.height / 20));
			g.setFont(endFont);
			FontMetrics endMetrics = g.getFontMetrics();

			Player winner = null;
			Color wc = null;
			boolean tie = false;
			for (int t = 1; t < state.getPlayers().size(); t++)
			{
				Player p = state.getPlayers().get(t);
				// A strictly higher score takes the lead and clears tie, and a score equal to the
				// current leader sets tie. With scores 5, 5, 7, the 7 wins and tie ends false.
				if (winner == null || winner.getScore() < p.getScore())
				{
					winner = p;
					tie = false;
					wc = teamColors[t];
				}
				else if (winner.getScore() == p.getScore())
				{
					tie = true;
					wc = Color.WHITE;
				}
			}

			// The leader's tint is darkened, pulled halfway to grey (which also drops its alpha),
			// then given 0.6 alpha.
			wc = desaturate(wc.darker(), 0.5);
			wc = opacity(wc, 0.6);
			g.setColor(wc);
			g.fillRect(0, 0, viewportWidth, viewportHeight);

			g.setColor(Color.WHITE);
			String outStr;
			if (tie)
				outStr = "It's a tie!";
			else
				outStr = "Winner: " + winner.getName() + " (" + winner.getScore() + ")";

			int x = (viewportWidth - endMetrics.stringWidth(outStr)) / 2;
			// Adding half the font height centres the text vertically, because drawString's y is
			// the baseline.
			int y = (viewportHeight + endMetrics.getHeight()) / 2;
			g.drawString(outStr, x, y);
		}
	}

	/**
	 * With two players, fogMode cycles 1, 2, 3, 4, 0, 1 and so on.
	 */
	public void nextFog()
	{
		int numPlayers = game.getPlayers().size() - 1;
		fogMode++;
		if (fogMode > 2 + numPlayers)
			fogMode = 0;
	}

	public Color desaturate(Color color, double amount)
	{
		double intensity = 128;
		// Each channel is blended toward 128 by amount; red 255 at 0.5 gives (64 + 127.5) / 255,
		// which is about 0.75. The result is opaque.
		double red = (intensity * amount + (color.getRed()) * (1 - amount)) / 255;
		double green = (intensity * amount + (color.getGreen()) * (1 - amount)) / 255;
		double blue = (intensity * amount + (color.getBlue()) * (1 - amount)) / 255;

		return new Color((float) red, (float) green, (float) blue);
	}

	public Color opacity(Color color, double opacity)
	{
		// The value is clamped to 0 through 1, the range that Color's float constructor accepts.
		if (opacity < 0.0)
			opacity = 0.0;
		if (opacity > 1.0)
			opacity = 1.0;
		double r = (color.getRed()) / 255.0;
		double g = (color.getGreen()) / 255.0;
		double b = (color.getBlue()) / 255.0;

		return new Color((float) r, (float) g, (float) b, (float) opacity);
	}

	private void drawFog(Graphics2D g, GameState state, int tileWidth, int tileHeight)
	{
		if (fogMode == 0) // No fog; everything's visible
			return;
		for (int x = 0; x < state.getTeamVisibilityGrid().length; x++)
			for (int y = 0; y < state.getTeamVisibilityGrid()[x].length; y++)
			{
				// This counts how many teams see the tile; mode 1 uses it below.
				int visibleTo = 0;
				for (int t = 1; t < state.getPlayers().size(); t++)
				{
					// Highlight nodes visible to each team
					if (state.getTeamVisibilityGrid()[x][y][t])
					{
						visibleTo++;
						if (fogMode == 2)
						{
							// All teams
							g.setColor(teamColors[t]);
							g.fillRect(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
						}
					}
					else if (fogMode == t + 2)
					{
						// Single team
						g.setColor(new Color(0.15f, 0.15f, 0.15f, 0.6f));
						g.fillRect(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
					}
				}
				// Combined mode darkens only tiles that no team can see.
				if (fogMode == 1 && visibleTo == 0)
				{
					// Combined FOW
					g.setColor(new Color(0.15f, 0.15f, 0.15f, 0.6f));
					g.fillRect(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
				}
			}
	}

	private void imgCopy(Image img, Graphics2D g, int w, int h)
	{
		// The image is scaled to w by h at the origin, with no image observer.
		g.drawImage(img, 0, 0, w, h, null);
	}
}

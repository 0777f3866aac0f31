/*
 * Drives the real Swing window in-process. open writes the settings file, reloads SelraNixConfig,
 * builds the frame with CompetitorGUI and starts the game loop on a daemon thread. Tests then act
 * on components through edt, which runs each action on the event dispatch thread and waits for it.
 * A button that opens a modal dialog is clicked with clickLater instead, and showingInADialog
 * polls every window until the JOptionPane or JFileChooser appears. Screens are compared by
 * painting the view into an offscreen image and comparing the pixel arrays. Each test gets a fresh
 * game and frame, and tearDown disposes the frame.
 */
package selranix;

import selranix.game.map.TileSet;
import selranix.gui.CompetitorGUI;
import selranix.gui.SelraNixFrame;
import selranix.util.JarFile;
import selranix.util.ScenarioFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window under a real display: the selector, the gameplay screen, Resume, replays and the
 * settings it keeps.
 */
public class GuiTest
{
	private static final File SETTINGS = new File(Fixtures.HOME, ".bonzairc");
	private static final File REPLAY = new File(Fixtures.HOME, "auto.replay");
	/**
	 * Set once in setUp and used by record for both teams.
	 */
	private static File doNothing;
	private SelraNix2014 game;
	private SelraNixFrame frame;

	@BeforeClass
	public static void setUp() throws Exception
	{
		// Runs once for the class: the tile set, then the two jars the team selectors are expected
		// to list, DoNothingAI.jar and ActingAI.jar.
		TileSet.initialize();
		doNothing = Fixtures.doNothingAI();
		Fixtures.aiJar(Fixtures.AI_FOLDER, "ActingAI.jar", "ActingAI");
	}

	/** Opens the window as main does without arguments, with these settings on disk. */
	private void open(String settings) throws Exception
	{
		// The file is written before SelraNixConfig.open reads it; an empty string means no
		// remembered choices.
		Files.write(SETTINGS.toPath(), settings.getBytes());
		SelraNixConfig.open();
		game = new SelraNix2014();
		frame = CompetitorGUI.create("SelraNix", game);
		// Daemon, so a loop still running when the tests end does not keep the JVM alive.
		Thread loop = new Thread(game);
		loop.setDaemon(true);
		loop.start();
	}

	@After
	public void tearDown() throws Exception
	{
		edt(() -> frame.dispose());
	}

	@Test(timeout = 60000)
	public void theSelectorOffersTheMapsAndAIsWithOneSelectorPerTeam() throws Exception
	{
		open("");
		List<JComboBox> combos = find(frame, JComboBox.class);
		// The order find returns puts the map selector at index 0 and the four team selectors at 1
		// to 4; "Choose" is the first map entry.
		assertEquals("Choose", ((ScenarioFile) combos.get(0).getSelectedItem()).name);
		assertEquals("Four Forts (2)", ((ScenarioFile) combos.get(0).getItemAt(1)).name);
		// With no map chosen all team selectors are off; after the two-team map is chosen, exactly
		// the first two come on.
		assertEquals(Arrays.asList(false, false, false, false), enabled(combos));
		// Team 1 already shows DoNothingAI.jar even though "Choose" sits at index 0.
		assertEquals("DoNothingAI.jar", ((JarFile) combos.get(1).getSelectedItem()).name);
		assertEquals("Choose", ((JarFile) combos.get(1).getItemAt(0)).name);
		edt(() -> combos.get(0).setSelectedIndex(1));
		assertEquals(Arrays.asList(true, true, false, false), enabled(combos));
		assertTrue(find(frame, JLabel.class).stream().anyMatch(label -> label.getText().contains("Version " + game.version())));
	}

	@Test(timeout = 60000)
	public void theLastMapAndAIsChosenAreWrittenOnCloseAndComeBackSelected() throws Exception
	{
		open("");
		List<JComboBox> combos = find(frame, JComboBox.class);
		edt(() -> combos.get(0).setSelectedIndex(1));
		select(combos.get(1), "ActingAI.jar");
		edt(button("Battle Get!")::doClick);
		assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
		// Closing would otherwise exit the test JVM; DISPOSE_ON_CLOSE still lets the closing event
		// write the settings.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		List<String> saved = Files.readAllLines(SETTINGS.toPath());
		assertTrue(saved.containsAll(Arrays.asList("lastScenario = Four Forts (2)", "lastPlayer1 = ActingAI.jar", "lastPlayer2 = DoNothingAI.jar")));

		// Reopening with the saved lines checks that they restore both the selections and the
		// enabled state.
		open(String.join("\n", saved));
		List<JComboBox> again = find(frame, JComboBox.class);
		assertEquals("Four Forts (2)", ((ScenarioFile) again.get(0).getSelectedItem()).name);
		assertEquals("ActingAI.jar", ((JarFile) again.get(1).getSelectedItem()).name);
		assertEquals(Arrays.asList(true, true, false, false), enabled(again));
	}

	@Test(timeout = 60000)
	public void battleGetPlaysTheMatchOnTheGameplayScreenAndItsControlsAct() throws Exception
	{
		// lastPlayer1 = Choose leaves team 1 empty, so the first click shows a warning.
		open("lastScenario = Four Forts (2)\nlastPlayer1 = Choose\n");
		// invokeAndWait would block until the modal dialog closed, so the click is only queued.
		clickLater(button("Battle Get!"));
		assertEquals("Please choose an AI to fill each team position.", dialogMessage());
		select(find(frame, JComboBox.class).get(1), "ActingAI.jar");
		edt(button("Battle Get!")::doClick);
		assertTrue(game.view().isShowing());

		edt(button("Play/Pause")::doClick);
		waitFor(() -> game.getCurrentFrame() > 2);
		edt(button("Play/Pause")::doClick);
		JSlider slider = find(frame, JSlider.class).get(0);
		waitFor(() -> slider.getMaximum() == game.totalFrames() - 1 && slider.getValue() == game.getCurrentFrame());
		// Seeking to frame 100 needs that frame to have been computed first.
		waitFor(() -> game.availableFrames() > 100);
		edt(() -> slider.setValue(100));
		assertEquals(100, game.getCurrentFrame());
		edt(() -> find(frame, JSpinner.class).get(0).setValue(20));
		assertEquals(20, game.getFPS());

		// Fog cycles through its five modes for two teams; zoom is undone by Reset View.
		BufferedImage shown = snapshot();
		edt(button("Fog")::doClick);
		assertFalse(same(shown, snapshot()));
		for (int mode = 0; mode < 4; mode++)
			edt(button("Fog")::doClick);
		assertTrue(same(shown, snapshot()));
		// A wheel rotation of -5 at (100, 100) zooms in, and the snapshot must then differ.
		edt(() -> game.view().dispatchEvent(new MouseWheelEvent(game.view(), MouseWheelEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, 100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -5)));
		BufferedImage zoomed = snapshot();
		assertFalse(same(shown, zoomed));
		// Dragged 10 pixels up, the zoomed map follows the cursor exactly.
		for (int[] at : new int[][] { { MouseEvent.MOUSE_PRESSED, 200 }, { MouseEvent.MOUSE_DRAGGED, 190 } })
			edt(() -> game.view().dispatchEvent(new MouseEvent(game.view(), at[0], System.currentTimeMillis(), 0, 300, at[1], 1, false)));
		// Compares the central half-size region. For a 600x400 view, width is 300 and height 200,
		// so the region at (150, 110) before the drag must equal the region at (150, 100) after
		// it.
		int width = zoomed.getWidth() / 2, height = zoomed.getHeight() / 2;
		assertTrue(same(zoomed.getSubimage(width / 2, height / 2 + 10, width, height), snapshot().getSubimage(width / 2, height / 2, width, height)));
		edt(button("Reset View")::doClick);
		assertTrue(same(shown, snapshot()));

		edt(button("Fullscreen")::doClick);
		assertTrue(frame.isFullscreen());
		edt(button("Fullscreen")::doClick);
		assertFalse(frame.isFullscreen());
		// Leaving fullscreen restores the window's 700-pixel width.
		assertEquals(700, frame.getWidth());

		// The last frame can be sought, and draws the winner over the map.
		waitFor(() -> game.availableFrames() == game.totalFrames() - 1);
		edt(() -> slider.setValue(game.totalFrames() - 2));
		BufferedImage beforeTheEnd = snapshot();
		edt(() -> slider.setValue(game.totalFrames() - 1));
		assertEquals(game.totalFrames() - 1, game.getCurrentFrame());
		assertFalse(same(beforeTheEnd, snapshot()));
		edt(button("Menu")::doClick);
		assertFalse(game.view().isShowing());
	}

	@Test(timeout = 60000)
	public void resumeReturnsToTheGameUnderway() throws Exception
	{
		open("lastScenario = Four Forts (2)\n");
		clickLater(button("Resume"));
		assertEquals("Please start a battle before trying to resume it.", dialogMessage());
		edt(button("Battle Get!")::doClick);
		edt(button("Menu")::doClick);
		assertFalse(game.view().isShowing());
		edt(button("Resume")::doClick);
		assertTrue(game.view().isShowing());
	}

	@Test(timeout = 60000)
	public void loadReplayPlaysARecordedMatchAndRefusesOtherFiles() throws Exception
	{
		record();
		open("");
		clickLater(button("Load Replay..."));
		choose(REPLAY);
		waitFor(() -> game.view().isShowing());
		waitFor(() -> game.availableFrames() == game.totalFrames() - 1);

		edt(button("Menu")::doClick);
		// An empty temp file with the .replay extension, so it can only be refused because of its
		// contents.
		File notAReplay = File.createTempFile("notes", ".replay");
		clickLater(button("Load Replay..."));
		choose(notAReplay);
		assertEquals("Invalid File Type", dialogMessage());
	}

	@Test(timeout = 60000)
	public void theReplayOptionOpensTheRecordedMatchStraightIntoTheGameplay() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what main prints; the finally restores System.out even if main throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			// Called on this thread, so the check below relies on main returning after it prints
			// the message.
			SelraNix2014.main(new String[] {"-r", "missing.replay"});
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith("Cannot load replay file."));

		record();
		// Runs on a daemon thread so the test can keep polling for the full-screen window that -f
		// opens.
		Thread main = new Thread(() -> {
			try
			{
				SelraNix2014.main(new String[] {"-r", "auto.replay", "-f"});
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		main.setDaemon(true);
		main.start();
		waitFor(() -> GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow() instanceof SelraNixFrame);
		// Stored in frame so that tearDown disposes it.
		frame = (SelraNixFrame) GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow();
		waitFor(() -> find(frame, JSlider.class).get(0).isShowing());
	}

	/** Plays a match between two DoNothingAIs, which writes auto.replay. */
	private void record() throws Exception
	{
		REPLAY.delete();
		// Both teams load the same DoNothingAI jar.
		AIHost.initialize(new ArrayList<String>(Arrays.asList(doNothing.getPath(), doNothing.getPath())));
		// record relies on the true argument to write auto.replay, which the next line checks.
		SelraNix2014.runGames(Fixtures.fourForts(), 1, true);
		assertTrue(REPLAY.exists());
	}

	private static void edt(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	/** For a button whose action opens a modal dialog. */
	private static void clickLater(JButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	private static void waitFor(BooleanSupplier condition) throws Exception
	{
		// Polls every 20 ms with no limit of its own; each test's timeout bounds the wait.
		while (!condition.getAsBoolean())
			Thread.sleep(20);
	}

	private static <T> T showingInADialog(Class<T> type) throws Exception
	{
		while (true)
		{
			for (Window window : Window.getWindows())
			{
				// Searches only showing dialogs; the unchecked cast lets find look for any
				// component type.
				List<Component> found = window instanceof JDialog && window.isShowing() ? find((JDialog) window, (Class<Component>) type) : new ArrayList<Component>();
				if (!found.isEmpty())
					return type.cast(found.get(0));
			}
			Thread.sleep(20);
		}
	}

	/** Reads the message dialog that is up, and closes it. */
	private static String dialogMessage() throws Exception
	{
		JOptionPane pane = showingInADialog(JOptionPane.class);
		String message = (String) pane.getMessage();
		// Disposing the dialog's window on the EDT closes it, so the code that opened it can
		// continue.
		edt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		return message;
	}

	private static void choose(File file) throws Exception
	{
		JFileChooser chooser = showingInADialog(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(file);
			// Acts as if the user had picked the file and pressed the approve button.
			chooser.approveSelection();
		});
	}

	private JButton button(String text)
	{
		// Matches on a substring and returns the first button in find order.
		for (JButton button : find(frame, JButton.class))
			if (button.getText().contains(text))
				return button;
		throw new AssertionError("no button " + text);
	}

	private static void select(JComboBox combo, String jar) throws Exception
	{
		// Selects every entry whose jar name matches; if none matches, the selection is left
		// unchanged without any error.
		for (int i = 0; i < combo.getItemCount(); i++)
			if (((JarFile) combo.getItemAt(i)).name.equals(jar))
			{
				final int index = i;
				edt(() -> combo.setSelectedIndex(index));
			}
	}

	private static List<Boolean> enabled(List<JComboBox> combos)
	{
		List<Boolean> enabled = new ArrayList<Boolean>();
		// Skips the map selector at index 0 and needs at least five combos.
		for (JComboBox combo : combos.subList(1, 5))
			enabled.add(combo.isEnabled());
		return enabled;
	}

	private BufferedImage snapshot() throws Exception
	{
		BufferedImage image = new BufferedImage(game.view().getWidth(), game.view().getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Graphics2D g = image.createGraphics();
			g.setClip(0, 0, image.getWidth(), image.getHeight());
			game.view().paint(g);
			g.dispose();
		});
		return image;
	}

	private static boolean same(BufferedImage a, BufferedImage b)
	{
		// Images of different sizes give arrays of different lengths and so compare unequal.
		int[] pixels = a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth());
		return Arrays.equals(pixels, b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Depth-first, with each component listed before its children; the combo indices used in
		// the tests depend on this order.
		for (Component child : root.getComponents())
		{
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}

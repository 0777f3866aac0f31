/*
 * Builds the menu screen: a scenario list and one AI-jar list per team, each restored from the
 * last choices kept in SelraNixConfig. The constructor only makes the widgets; the static create
 * method registers the panel as their listener and lays them out, so panels should come from
 * create. actionPerformed routes each click. Play or Load Replay initializes AIHost with jar
 * paths, asks the GameWrapper to build the game, then switches the frame to gameplay. Resume
 * switches only if a game exists, and picking a scenario stores its name.
 */
package selranix.gui;

import selranix.AIHost;
import selranix.SelraNixConfig;
import selranix.game.history.LoadGame;
import selranix.game.history.ReplayFileData;
import selranix.util.JarFile;
import selranix.util.ScenarioFile;
import selranix.util.ScenarioLocator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/** 
 * Contains the first screen the user sees which allows them to select game settings like
 * the teams and the map to play on.
 * 
 */
public class SelectorPanel extends JPanel implements ActionListener {

	private final SelraNixFrame frame;
	private final GameWrapper game;
	/**
	 * Name of the chosen scenario; it is null while the "Choose" entry is selected and is written
	 * on scenario changes.
	 */
	private String mapName = null;
	
	private JComboBox scenario;
	/**
	 * One selector per team, in team order; index y supplies team y's AI path in playIsPressed.
	 */
	private List<JComboBox> selectors;
	private JButton replay, resume, play;
	private JLabel title, footer;

	/**
	 * Construct the panel to select from a list of available game settings such as
	 * teams and the scenario (map).  Controls the application switch between menu selection
	 * and gameplay.
	 * @param frame The root window of the game
	 * @param game The internal controls for the game engine
	 */
	public SelectorPanel(SelraNixFrame frame, GameWrapper game) {
		super(new GridBagLayout());
		this.frame = frame;
		this.game = game;

		ScenarioLocator locator = ScenarioLocator.getInstance();
		scenario = createScenarioSelector(locator.getScenarios());
		selectors = new ArrayList<JComboBox>();
		// game.teams() decides how many selectors exist; each is tinted with its team colour and
		// restores its own saved jar.
		for (int x = 0; x < game.teams(); x++) {
			selectors.add(createJarSelector(locator.getAIFiles(), game.teamColor(x), x));
		}
		// Enables only the selectors the preselected scenario has slots for. For example, a 2-team
		// map enables indices 0 and 1 and greys out 2 and 3.
		int teams = ((ScenarioFile)scenario.getSelectedItem()).teams;
		for (int y = 0; y < teams; y++) selectors.get(y).setEnabled(true);
		for (int y = teams; y < 4; y++) selectors.get(y).setEnabled(false);
		
		replay = new JButton("<html><font size=-1>Load Replay...</font></html>");
		resume = new JButton("<html><font size=-1>Resume</font></html>");
		play = new JButton("<html><font size=+1>Battle Get!</font></html>");
		title = new JLabel("<html><center><font size=+3>Selranix Brawl</font><center></html>");
		footer = new JLabel("<html><font size=-1>Version " + game.version() + "</font></html>");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every action, not only a scenario change, re-syncs which team selectors are usable, so
		// switching maps updates them at once.
		int teams = ((ScenarioFile)scenario.getSelectedItem()).teams;
		for (int y = 0; y < teams; y++) selectors.get(y).setEnabled(true);
		for (int y = teams; y < 4; y++) selectors.get(y).setEnabled(false);
		
		if(replay.equals(e.getSource())) replayIsPressed(teams);

		if (resume.equals(e.getSource())) {
			if (game != null && game.isCreated()) frame.showGameplay();
			else JOptionPane.showMessageDialog(this, "Please start a battle before trying to resume it.");
		}
		
		if (play.equals(e.getSource())) playIsPressed(teams);
		
		if (scenario.equals(e.getSource())) {
			mapName = ((ScenarioFile)scenario.getSelectedItem()).name;
			// "Choose" is the placeholder entry and is never saved as lastScenario.
			if ("Choose".equals(mapName)) {
				mapName = null;
			} else if (mapName != null) {
				SelraNixConfig.set("lastScenario", mapName);
			}
		}
	}

	private void playIsPressed(int teams) {
		ArrayList<String> aiFilePaths = new ArrayList<String>();
		for (int y = 0; y < teams; y++) {
			// A null filePath marks a selector left on an entry with no jar. The loop stops there
			// before AIHost or the game is touched, though earlier teams' choices have already
			// been saved.
			String AIFilePath = ((JarFile)selectors.get(y).getSelectedItem()).filePath;
			if (AIFilePath == null) {
				JOptionPane.showMessageDialog(
						this, "Please choose an AI to fill each team position.");
				return;
			}
			aiFilePaths.add(AIFilePath);
			// Keys are 1-based ("lastPlayer1" and so on) to match the lookup in createJarSelector.
			SelraNixConfig.set("lastPlayer" + (y+1), 
					((JarFile)selectors.get(y).getSelectedItem()).name);
		}
		// AIHost is set up before createGame; a null save-state list starts a fresh match rather
		// than a replay.
		AIHost.initialize(aiFilePaths);
		game.createGame(((ScenarioFile)scenario.getSelectedItem()).filePath, null);
		frame.showGameplay();
	}
	
	private void replayIsPressed(int teams) {
		// open file selector for replay files & get replay data from Replay data file
		JFileChooser chooser = new JFileChooser(LoadGame.autoSavePath);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
			"SelraNix 2014 Replay Files", "replay");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal != JFileChooser.APPROVE_OPTION) return;

		ReplayFileData replayFileData = null;
		try {
			replayFileData = LoadGame.loadReplay(chooser.getSelectedFile());
		} catch(ClassNotFoundException cnfe) {
			JOptionPane.showMessageDialog(this, "ClassNotFoundException",
				"Error", JOptionPane.ERROR_MESSAGE);
			return;
		} catch(IOException ioe) {
			JOptionPane.showMessageDialog(this, "Invalid File Type",
				"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(replayFileData != null) {
			// A replay rebuilds the match from its stored AI paths, map and recorded save states,
			// ignoring the current menu choices.
			AIHost.initialize(replayFileData.getAIFilePaths());
			game.createGame(replayFileData.getMapURL(), replayFileData.getSaveStates());
			frame.showGameplay();
		} else {
			JOptionPane.showMessageDialog(this, "No Replay File Data.");
		}
	}
	
	/**
	 * Constructs the panel.
	 */
	public static SelectorPanel create(SelraNixFrame frame, GameWrapper game) {
		SelectorPanel panel = new SelectorPanel(frame, game);
		// Listeners are added only here, so a panel made with the constructor alone ignores
		// clicks.
		panel.replay.addActionListener(panel);
		panel.resume.addActionListener(panel);
		panel.play.addActionListener(panel);
		panel.scenario.addActionListener(panel);
		panel.title.setHorizontalAlignment(SwingConstants.CENTER);
		panel.title.setVerticalAlignment(SwingConstants.CENTER);
		panel.title.setOpaque(true);
		panel.title.setPreferredSize(new Dimension(700, 200));
		panel.footer.setHorizontalAlignment(SwingConstants.RIGHT);
		panel.footer.setVerticalAlignment(SwingConstants.CENTER);
		
		// One constraints object is reused, so each field set for one component carries over until
		// changed. weighty is reset to 0 for the footer, while the zero insets set for the title
		// carry over to it.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		// Grid layout: the scenario list fills columns 0-3 over rows 0-3, the four AI lists stack
		// in columns 4-7, buttons go in row 4, the title in row 5 and the footer in row 6.
		c.gridx = 0; c.gridy = 0; c.gridwidth = 4; c.gridheight = 4; c.weightx = 1.0;
		panel.add(panel.scenario, c);
		c.gridx = 4; c.gridwidth = 4; c.gridheight = 1;
		for (int y = 0; y < 4; y++) { c.gridy = y; panel.add(panel.selectors.get(y), c); }
		c.gridx = 0; c.gridy = 4; c.gridwidth = 4; c.gridheight = 1; c.weightx = 0.0;
		panel.add(panel.replay, c);
		c.gridx = 4; c.gridy = 4; c.gridwidth = 1;	c.gridheight = 1;
		panel.add(panel.resume, c);
		c.gridx = 5; c.gridy = 4; c.gridwidth = 3; c.gridheight = 1;
		panel.add(panel.play, c);
		// Only the title gets vertical weight, so it absorbs all extra height when the window
		// grows.
		c.gridx = 0; c.gridy = 5; c.gridwidth = 8; c.gridheight = 1; c.weighty = 1.0; c.weightx = 1.0; c.insets = new Insets(0,0,0,0);
		panel.add(panel.title, c);
		c.gridx = 0; c.gridy = 6; c.gridwidth = 8; c.gridheight = 1; c.weighty = 0.0; c.weightx = 1.0; c.anchor = GridBagConstraints.EAST;
		panel.add(panel.footer, c);
		return panel;
	}

	private static JComboBox createScenarioSelector(ArrayList<ScenarioFile> scenarios) {
		JComboBox combo = new JComboBox(scenarios.toArray(new ScenarioFile[scenarios.size()]));
		combo.setRenderer(new ScenarioSelectRenderer());
		combo.setBackground(Color.LIGHT_GRAY);
		combo.setBorder(BorderFactory.createEtchedBorder(Color.BLACK, Color.GRAY));
		combo.setFocusable(false);
		combo.setPreferredSize(new Dimension(300, 300));
		// The custom UI paints the closed combo with a vertical grey gradient. fillRect runs 20
		// pixels past the bounds to reach under the arrow button, which is made see-through so the
		// gradient shows behind it.
		combo.setUI(new MetalComboBoxUI() { 
			@Override public void paintCurrentValueBackground(
					Graphics g, Rectangle bounds, boolean hasFocus) { 
				Paint gradient = new LinearGradientPaint(
					0, 0, 0, bounds.height, new float[] { 0.0f, 0.25f, 0.3f, 0.6f, 1.0f},
					new Color[] { Color.GRAY, Color.GRAY.brighter(), Color.GRAY.brighter(),
					Color.GRAY, Color.GRAY });
				((Graphics2D)g).setPaint(gradient);
				((Graphics2D)g).fillRect(bounds.x, bounds.y, bounds.width+20, bounds.height);
			}
			@Override protected JButton createArrowButton() { 
				JButton arrow = super.createArrowButton();
				arrow.setBorderPainted(false);
				arrow.setContentAreaFilled(false);
				arrow.setOpaque(false);
				return arrow;
			}
		});
	
		// Restores the last scenario by name, and the first match wins; with no match the combo
		// keeps its default selection.
		String s = SelraNixConfig.get("lastScenario");
		if (s == null) s = "Choose";
		
		int i = 0;
		for (ScenarioFile sf : scenarios) {
			if (sf.name.equals(s)) { combo.setSelectedIndex(i); break; }
			i++;
		}
		
		return combo;
	}
	
	/**
	 * color is final so the anonymous UI below can capture it for the team-tinted gradient.
	 */
	private static JComboBox createJarSelector(JarFile[] jars, final Color color, int team) {
		JComboBox combo = new JComboBox(jars);
		combo.setRenderer(new JarSelectRenderer(color));
		combo.setBorder(BorderFactory.createEtchedBorder(Color.BLACK, Color.GRAY));
		combo.setFocusable(false);
		combo.setPreferredSize(new Dimension(300, 75));

		String last = SelraNixConfig.get("lastPlayer" + (team + 1));
		// Without a saved choice, DoNothingAI.jar is preselected if it is in the list.
		if (last == null) { last = "DoNothingAI.jar"; }
		
		int i = 0;
		for (JarFile jf : jars) {
		// Null entries are skipped, and because there is no break, a later jar of the same name
		// overrides an earlier match.
		if (jf != null && jf.name.equals(last)) 
			combo.setSelectedIndex(i);
		i++;
		}		
		
		combo.setUI(new MetalComboBoxUI() { 
			@Override public void paintCurrentValueBackground(
					Graphics g, Rectangle bounds, boolean hasFocus) { 
				Paint gradient = new LinearGradientPaint(
					0, 0, 0, bounds.height, new float[] { 0.0f, 0.25f, 0.3f, 0.6f, 1.0f},
					new Color[] { color, color.brighter(), color.brighter(), color, color });
				((Graphics2D)g).setPaint(gradient);
				((Graphics2D)g).fillRect(bounds.x, bounds.y, bounds.width+20, bounds.height);
			}
			@Override protected JButton createArrowButton() { 
				JButton arrow = super.createArrowButton();
				arrow.setBorderPainted(false);
				arrow.setContentAreaFilled(false);
				arrow.setOpaque(false);
				return arrow;
			}
		});
		return combo;
	}
}

package selranix.gui;

import selranix.SelraNixConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * The root window: the selector card and the gameplay card, which shows the game's view above a
 * bar of playback controls. It works only through GameWrapper.
 * 
 */
public class CompetitorGUI extends SelraNixFrame {

	private static final String SELECTOR = "selector", GAMEPLAY = "gameplay";

	/** True while the slider is moved to follow the game, so the move is not a seek. */
	private boolean following = false;

	private CompetitorGUI(String title) {
		super(title);
	}

	public static SelraNixFrame create(String title, GameWrapper game) {
		CompetitorGUI frame = new CompetitorGUI(title);
		frame.add(SelectorPanel.create(frame, game), SELECTOR);
		frame.add(frame.createGameplay(game), GAMEPLAY);
		// main never returns from run() in the GUI, so the settings are saved here on close.
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) {
				SelraNixConfig.close();
			}
		});
		frame.setSize(700, 500);
		frame.showSelector();
		frame.setVisible(true);
		return frame;
	}

	@Override
	public void showSelector() {
		switcher.show(getContentPane(), SELECTOR);
	}

	@Override
	public void showGameplay() {
		switcher.show(getContentPane(), GAMEPLAY);
	}

	private JPanel createGameplay(final GameWrapper game) {
		final JSlider frames = new JSlider(0, 0, 0);
		// The game divides by the speed, so it is kept positive.
		final JSpinner speed = new JSpinner(new SpinnerNumberModel(game.getFPS(), 1, 240, 5));
		frames.addChangeListener(e -> { if (!following) game.setCurrentFrame(frames.getValue()); });
		speed.addChangeListener(e -> game.setFPS((Integer)speed.getValue()));
		new Timer(100, e -> {
			if (game.isCreated()) {
				following = true;
				frames.setMaximum(game.totalFrames() - 1);
				frames.setValue(game.getCurrentFrame());
				following = false;
			}
		}).start();

		JPanel left = new JPanel();
		left.add(button("Menu", e -> showSelector()));
		left.add(button("Play/Pause", e -> game.togglePlay()));
		JPanel right = new JPanel();
		right.add(speed);
		right.add(button("Reset View", e -> game.resetView()));
		right.add(button("Fog", e -> game.nextFog()));
		right.add(button("Fullscreen", e -> fullscreen(!isFullscreen())));
		JPanel controls = new JPanel(new BorderLayout());
		controls.add(left, BorderLayout.WEST);
		controls.add(frames, BorderLayout.CENTER);
		controls.add(right, BorderLayout.EAST);

		JPanel gameplay = new JPanel(new BorderLayout());
		gameplay.add(game.view(), BorderLayout.CENTER);
		gameplay.add(controls, BorderLayout.SOUTH);
		return gameplay;
	}

	private static JButton button(String text, ActionListener action) {
		JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}
}

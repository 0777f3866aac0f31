/*
 * Root window that shows one screen at a time through a CardLayout, with subclasses deciding how
 * showSelector and showGameplay switch cards. It also toggles exclusive full-screen mode on the
 * default screen.
 */
package selranix.gui;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * The root frame containing the selector and gameplay panels.
 */
public abstract class SelraNixFrame extends JFrame {
	
	protected final CardLayout switcher = new CardLayout();
		
	protected SelraNixFrame(String title) {
		super(title);
		setLayout(switcher);
	}
	
	public abstract void showSelector();
	public abstract void showGameplay();
	
	public boolean isFullscreen() {		
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();   
		Window current = device.getFullScreenWindow();
		// Full screen counts only when this frame, not another window, owns the default screen
		// device.
		if (current != null) if (current.equals(this)) return true;
		return false;
	}
	
	public void fullscreen(boolean fullscreen) {
		if (isFullscreen() == fullscreen) return;
		
		// setup full screen mode and resize the window to match
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		setVisible(false);
		// dispose makes the frame non-displayable, which setUndecorated requires; pack and
		// setVisible below show it again.
		dispose();
		setUndecorated(fullscreen); // exclude window decorations if in full screen
		Dimension size = null;
		if (fullscreen) {
			device.setFullScreenWindow(this);
			size = new Dimension(device.getDisplayMode().getWidth(), device.getDisplayMode().getHeight());
		} 
		else {
			device.setFullScreenWindow(null);
			// Leaving full screen always restores a fixed 700x500 window.
			size = new Dimension(700, 500);
		}
		setMinimumSize(size);
		setPreferredSize(size);
		pack();
		setVisible(true);
	}
}

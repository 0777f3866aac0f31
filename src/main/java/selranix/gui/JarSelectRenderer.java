package selranix.gui;

import selranix.util.JarFile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Handles the display of the AI jar names in a team's selector, in that team's colour.
 * 
 */
public class JarSelectRenderer extends DefaultListCellRenderer {

	private final Color color;

	public JarSelectRenderer(Color color) {
		this.color = color;
	}

	/**
	 * As in ScenarioSelectRenderer, the label stays transparent unless selected; the selected row
	 * takes the team's colour.
	 */
	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String text = value == null ? "" : String.format("<html><font size=+1><b>%s</b></font></html>", ((JarFile)value).name);
		JLabel label = (JLabel)super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		label.setOpaque(isSelected);
		label.setBackground(color);
		return label;
	}
}

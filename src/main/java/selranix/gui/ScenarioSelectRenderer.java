/*
 * Renders each scenario entry as a bold, enlarged label of its name, shaded grey when selected.
 */
package selranix.gui;

import selranix.util.ScenarioFile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Handles the display of the various map names in the select panel.
 * 
 */
public class ScenarioSelectRenderer extends DefaultListCellRenderer {
	
	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A fresh label is built on every call and the superclass's label is not used, so the
		// look-and-feel's selection colours and focus border do not apply.
		JLabel label = new JLabel();
		label.setOpaque(false);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label.setVerticalAlignment(SwingConstants.CENTER);
		// A null value, such as an empty combo selection, yields a blank label.
		if (value != null) {
			ScenarioFile scenario = (ScenarioFile)value;
			label.setText(String.format("<html><font size=+1><b>%s</b></font></html>", scenario.name));
		}
		if (isSelected) {
			label.setOpaque(true);
			label.setBackground(Color.GRAY);
		}
		return label;
	}
}

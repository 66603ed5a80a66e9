/*
 * Builds a wizard header in a GridBag layout: the application name in bold on the first row, the
 * wizard title in a 24-point font indented below it, the logo icon to their right spanning both
 * rows, and a separator across the bottom. updateUI re-derives both label fonts from the look and
 * feel's label font.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.image.ResourceIcon;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * This class is a custom JPanel to present a title for wizard dialogs.
 */
public class WizardTitle extends JPanel {

	/**
	 * Constructs a new dialog panel with a title and a logo.
	 * @param title the dialog title
	 * @param logo the dialog logo
	 */
	public WizardTitle(String title, String logo) {
		super(new GridBagLayout());

		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.weightx = 1.0;
		gbConstraints.weighty = 0.0;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.insets.top = 5;
		gbConstraints.insets.left = 5;
		gbConstraints.insets.right = 5;

		//Application title
		titleLabel = new JLabel("Warlords IV - Heroes of Etheria");
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		add(titleLabel, gbConstraints);

		//Add the wizard logo image to the panel
		JLabel logoLabel = new JLabel(new ResourceIcon(logo));
		gbConstraints.weightx = 0.0;
		gbConstraints.gridheight = 2;
		// REMAINDER ends the row at the logo, and the two-row height places it beside both labels.
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.gridx = 1;
		gbConstraints.weighty = 1.0;
		add(logoLabel, gbConstraints);

		//Reset constraints
		gbConstraints.weightx = 1.0;
		gbConstraints.gridheight = 1;
		gbConstraints.gridwidth = 1;

		//Now, do the wizard title
		wizardTitle = new JLabel(title);
		wizardTitle.setFont(wizardTitle.getFont().deriveFont(24f));
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		// weighty is still 1.0 from the logo, so this row also takes extra height; changing
		// insets.left after titleLabel was added is fine because GridBagLayout keeps its own copy
		// of the constraints.
		gbConstraints.insets.left = 20;
		add(wizardTitle, gbConstraints);

		//And the separator
		gbConstraints.insets.left = 0;
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.gridy = 2;
		gbConstraints.weighty = 0.0;
		gbConstraints.insets.right = 0;
		add(new JSeparator(), gbConstraints);
	}

	/**
	 * Updates the title labels.
	 */
	public void updateUI() {

		super.updateUI();

		// Initialize style
		if (titleLabel != null) {
			Font baseFont = UIManager.getFont("Label.font");
			titleLabel.setFont(baseFont.deriveFont(Font.BOLD));
			wizardTitle.setFont(baseFont.deriveFont(24f));
		}
	}

	/**
	 * The application title label.
	 */
	private JLabel titleLabel;

	/**
	 * The wizard title label.
	 */
	private JLabel wizardTitle;
}

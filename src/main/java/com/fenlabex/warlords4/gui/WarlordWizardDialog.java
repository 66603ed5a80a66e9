/*
 * Hosts the warlord creation wizard panel as the whole content of a dialog owned by a frame or
 * another dialog. Showing it from hidden resets the wizard, getWarlord() returns the panel's
 * warlord, and loadWarlord() passes one to the panel.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Warlord;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class is a custom ApplicationDialog implementation used to present a
 * wizard for Warlord creation in a single window.
 */
public class WarlordWizardDialog extends ApplicationDialog {

	/**
	 * Constructs a dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	public WarlordWizardDialog(JFrame owner) {
		super(owner, WarlordWizardPanel.TITLE, true);
		// Both constructors end in init, so frame and dialog owners get the same content and
		// centring on the owner.
		init(owner);
	}

	/**
	 * Constructs a dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	public WarlordWizardDialog(JDialog owner) {
		super(owner, WarlordWizardPanel.TITLE, true);
		init(owner);
	}

	/**
	 * Initializes the dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	private void init(Window owner) {
		setName("Retinues");
		editor = new WarlordWizardPanel();
		setContentPane(editor);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the crated warlord.
	 * @return the crated warlord.
	 */
	public Warlord getWarlord() {
		return editor.getWarlord();
	}

	/**
	 * Sets this dialog visible or invisible.
	 * If the dialog is just made visible, then it's initialized.
	 * @param visible <code>true</code> to make this dialog visible,
	 * <code>false</code> to make it invisible.
	 */
	public void setVisible(boolean visible) {
		// Only a hidden-to-shown change resets the wizard, so showing a visible dialog again keeps
		// what was entered; pack() refits the window to the reset panel.
		if (visible && !isVisible()) {
			editor.reset();
			pack();
		}
		super.setVisible(visible);
	}

	/**
	 * Sets the created warlord.
	 * @param warlord the created warlord.
	 */
	public void loadWarlord(Warlord warlord) {
		editor.loadWarlord(warlord);
	}

	/**
	 * The editor panel.
	 */
	private WarlordWizardPanel editor;
}

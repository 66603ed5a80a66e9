/*
 * Hosts the unit creation wizard panel as the whole content of a dialog that can be owned by a
 * frame or another dialog. Showing the dialog from hidden resets the wizard, and getUnit() hands
 * back whatever unit the panel holds.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Unit;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class is a custom ApplicationDialog implementation used to present a
 * wizard for Retinue creation in a single window.
 */
public class UnitWizardDialog extends ApplicationDialog {

	/**
	 * Constructs a dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	public UnitWizardDialog(JFrame owner) {
		super(owner, UnitWizardPanel.TITLE, true);
		// Both constructors end in init, so frame and dialog owners get the same content and
		// centring.
		init(owner);
	}

	/**
	 * Constructs a dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	public UnitWizardDialog(JDialog owner) {
		super(owner, UnitWizardPanel.TITLE, true);
		init(owner);
	}

	/**
	 * Initializes the dialog.
	 * @param owner the owner of the new ApplicationDialog.
	 */
	private void init(Window owner) {
		setName("Retinues");
		editor = new UnitWizardPanel();
		setContentPane(editor);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the crated unit.
	 * @return the crated unit
	 */
	public Unit getUnit() {
		return editor.getUnit();
	}

	/**
	 * Sets this dialog visible or invisible.
	 * If the dialog is just made visible, then it's initialized.
	 * @param visible <code>true</code> to make this dialog visible,
	 * <code>false</code> to make it invisible.
	 */
	public void setVisible(boolean visible) {
		// Only a hidden-to-shown change resets the wizard; showing an already visible dialog keeps
		// its state. Packing again fits the window to the reset panel.
		if (visible && !isVisible()) {
			editor.reset();
			pack();
		}
		super.setVisible(visible);
	}

	/**
	 * Sets the created unit.
	 * @param unit the created unit.
	 */
	public void loadUnit(Unit unit) {
		editor.loadUnit(unit);
	}

	/**
	 * The editor panel.
	 */
	private UnitWizardPanel editor;
}

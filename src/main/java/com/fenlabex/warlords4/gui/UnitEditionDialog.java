/*
 * Edits one unit in a dialog with the editor panel in the centre and apply, reset and close
 * buttons below. The button panel listens to a change tracker that the editor reports to, and its
 * actions come back through actionPerformed. A caller sets the unit, then calls edit(), which
 * counts saves made while the dialog was shown and reports whether any happened.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.event.DefaultChangeTracker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * This class is a custom ApplicationDialog implementation used to edit
 * Retinue in a single window.
 */
public class UnitEditionDialog extends ApplicationDialog implements ActionListener {

	/**
	 * Constructs a dialog.
	 * @param owner the window from which this dialog will be shown.
	 */
	public UnitEditionDialog(JFrame owner) {
		super(owner, true);
		setName("Retinues");

		JComponent root = (JComponent) getContentPane();
		root.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		root.setName("Retinues");

		editor = new UnitEditionPanel();
		root.add(editor, BorderLayout.CENTER);

		buttons = new ApplyResetPanel();
		buttons.addActionListener(this);
		root.add(buttons, BorderLayout.SOUTH);

		buttons.installDefaultButton();

		ChangeTracker tracker = new DefaultChangeTracker();
		tracker.addChangeListener(buttons);
		editor.addChangeTracker(tracker);

		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the edited unit.
	 * @return the edited unit
	 */
	public Unit getUnit() {
		return editor.getUnit();
	}

	/**
	 * Sets the Unit to edit.
	 * @param unit the edited unit.
	 */
	public void setUnit(Unit unit) {
		editor.setUnit(unit);
		// Loading through reset() fills the editor from the new unit and turns both buttons off.
		reset();
	}

	/**
	 * Apply changes of the current edited unit.
	 */
	public void apply() {
		applied++;
		editor.save();
		buttons.setApplyEnabled(false);
		buttons.setResetEnabled(false);
	}

	/**
	 * Discard chanes of the current edited unit.
	 */
	public void reset() {
		editor.load();
		buttons.setApplyEnabled(false);
		buttons.setResetEnabled(false);
	}

	/**
	 * Closes this dialog.
	 * The dialog is closed while applying changes.
	 */
	public void close() {
		// Closing always saves. When nothing is pending, the decrement cancels the count that
		// apply() adds, so closing alone is not a change. Example: no saves and no pending edit
		// goes 0, -1, 0 and edit() returns false; a pending edit goes 0 to 1 and returns true.
		if (!buttons.isApplyEnabled())
			applied--;
		apply();
		setVisible(false);
	}

	/**
	 * Presents the dialog to the user.
	 * @return <code>true</code> if the edited unit has changed.
	 */
	public boolean edit() {
		applied = 0;
		setVisible(true);
		// Read right after setVisible returns, so it counts only saves made before that call comes
		// back.
		return applied > 0;
	}

	/**
	 * Handles ActioEvent to apply, reset and close the dialog.
	 * @param event the action event.
	 */
	public void actionPerformed(ActionEvent event) {

		String command = event.getActionCommand();

		// Apply changes
		if (ApplyResetPanel.ACTION_APPLY.equals(command))
			apply();

		// Discard changes
		else if (ApplyResetPanel.ACTION_RESET.equals(command))
			reset();

		// Close
		else if (ApplyResetPanel.ACTION_CLOSE.equals(command))
			close();
	}

	/**
	 * The editor panel.
	 */
	private UnitEditionPanel editor;

	/**
	 * Panel with Apply and Reset buttons.
	 */
	private ApplyResetPanel buttons;

	/**
	 * The application counter.
	 */
	private int applied;
}

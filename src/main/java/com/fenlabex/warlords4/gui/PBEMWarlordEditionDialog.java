package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.PBEMWarlord;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog used by PBEM to allow the management and retrieval
 * of a set of informative fields.
 */
public class PBEMWarlordEditionDialog extends ApplicationDialog implements ActionListener {
    private PBEMWarlordEditionPanel content;
    private JButton action;
    private boolean actionValue;

    /**
     * Dialog constructor, by default it is modal.
     */
    public PBEMWarlordEditionDialog() {
        // The cast picks the Frame overload, since a bare null would fit both the Dialog and Frame
        // constructors.
        super((Frame)null, true);
        init(getOwner());
    }

    /**
     * Dialog constructor, by default it is modal.
     *
     * @param owner Dialog owner. The dialog is centered with regards to this component.
     */
    public PBEMWarlordEditionDialog(Dialog owner) {
        super(owner, true);
        init(owner);
    }

    /**
     * Dialog constructor, by default it is modal.
     *
     * @param owner Dialog owner. The dialog is centered with regards to this component.
     */
    public PBEMWarlordEditionDialog(Frame owner) {
        super(owner, true);
        init(owner);
    }

    /**
     * Construction delegate.
     */
    private void init(Window owner) {
        //-- Panel --//
        Container root = getContentPane();
        root.setLayout(new BorderLayout());

        content = new PBEMWarlordEditionPanel();
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        root.add(content, BorderLayout.CENTER);

        //-- Buttons --//
        JPanel buttons = new JPanel(new GridBagLayout());
        root.add(buttons, BorderLayout.SOUTH);

        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 10;

        gbConstraints.weightx = 1;
        // The filler takes all extra width (weightx 1), pushing the action and Cancel buttons to
        // the right.
        buttons.add(new Filler(), gbConstraints);

        gbConstraints.weightx = 0;

        action = new JButton();
        action.addActionListener(this);
        // The right inset also applies to Cancel, because the same constraints are reused for it.
        gbConstraints.insets.right = 5;
        buttons.add(action, gbConstraints);

        JButton cancel = new JButton("Cancel");
        cancel.setMnemonic('C');
        cancel.addActionListener(this);
        cancel.setToolTipText("Cancel this operation.");
        buttons.add(cancel, gbConstraints);

        //-- Complete --//
        setMode(true);
        getRootPane().setDefaultButton(action);
        // Packing before positioning lets the centering use the final size.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Retrieves the warlord data stored in this dialog.
     *
     * @return warlord reference.
     */
    public PBEMWarlord getWarlord() {
        return content.getWarlord();
    }

    /**
     * getWarlord implementation.
     */
    public void setWarlord(final PBEMWarlord warlord) {
        content.setWarlord(warlord);
    }

    /**
     * Sets this dialog to import a warlord or
     * to export a warlord, depending on the
     * mode, it will indicate to the user the
     * label to be used for the action button.
     *
     * @param importMode selects the mode: true= import, false= export.
     */
    public void setMode(final boolean importMode) {
        if (importMode) {
            setTitle("Import PBEM Warlord");
            action.setText("Import");
            action.setMnemonic('I');
            action.setToolTipText("Import this warlord for edition.");
        } else {
            setTitle("Export PBEM Warlord");
            action.setText("Export");
            action.setMnemonic('x');
            action.setToolTipText("Export this warlord to play be e-mail.");
        }
    }

    /**
     * Saves the data of the dialog fields into the warlord.
     */
    public void save() {
        content.save();
    }

    /**
     * Loads the data of the warlord in the dialog or as an
     * empty dialog.
     */
    public void load() {
        content.load();
        // Repacks so the dialog fits its contents after the fields are refilled.
        pack();
    }

    /**
     * Makes the dialog visible.
     *
     * @return True if the action button was pressed, false to cancel.
     */
    public boolean showDialog() {
        //-- Member variable --//
        actionValue = false;

        //-- Dialog --//
        setVisible(true);

        //-- Complete --//
        return actionValue;
    }

    /**
     * Action implementation.
     */
    public void actionPerformed(ActionEvent event) {
        // Only the action button yields true. Cancel yields false.
        actionValue = (event.getSource() == action);
        setVisible(false);
    }
}

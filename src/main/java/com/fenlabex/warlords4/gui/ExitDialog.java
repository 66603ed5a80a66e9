/*
 * Question dialog with yes and no options asking whether to save an edited, unsaved warlord,
 * packed and then centred over the owner frame.
 */
package com.fenlabex.warlords4.gui;

import javax.swing.JFrame;

public class ExitDialog extends MessageDialog {
    public ExitDialog(JFrame owner) {
        super(owner, "Save Warlord?", true, TYPE_QUESTION, OPTION_YES | OPTION_NO);
        setMessage("The warlord has been edited but not saved, whould you like to save it?");
        pack();
        setLocationRelativeTo(owner);
    }
}

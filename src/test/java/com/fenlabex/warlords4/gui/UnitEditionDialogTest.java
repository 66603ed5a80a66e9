/*
 * Checks that a change applied after Reset makes the dialog's edit report a change and reaches the
 * unit.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlabex.warlords4.data.Unit;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.junit.Test;

public class UnitEditionDialogTest {

    @Test(timeout = 30000)
    public void anEditAppliedAfterAResetCountsAsAChange() {
        Unit unit = new Unit();
        unit.setName("Old");
        UnitEditionDialog dialog = new UnitEditionDialog(null);
        dialog.setUnit(unit);
        // The edits run once the window opens, since edit does not return until the dialog closes.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent event) {
                UnitEditionPanel panel = (UnitEditionPanel) dialog.getContentPane().getComponent(0);
                panel.name.setText("Dropped");
                // Reset throws away the typed Dropped before Kept is typed and applied.
                dialog.actionPerformed(new ActionEvent(dialog, 0, "arp:Reset"));
                panel.name.setText("Kept");
                dialog.actionPerformed(new ActionEvent(dialog, 0, "arp:Apply"));
                // Close ends edit; the timeout fails the test if the dialog stays open.
                dialog.actionPerformed(new ActionEvent(dialog, 0, "arp:Close"));
            }
        });

        assertTrue(dialog.edit());
        assertEquals("Kept", unit.getName());
    }
}

/*
 * Checks that ApplicationPreferences keeps its entries in the file it is given: values written by
 * save are read back by a new instance on that file, and save reports an unwritable file by
 * returning false.
 */
package com.fenlabex.warlords4.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.Test;

public class ApplicationPreferencesTest {

    @Test
    public void valuesSavedAreReadBackByAFreshNode() throws Exception {
        File file = File.createTempFile("Warlords4Editor", ".ini");
        file.deleteOnExit();
        ApplicationPreferences preferences = new ApplicationPreferences(file);
        // The backslashes in the path must come back unchanged through the file.
        preferences.put("entry0", "C:\\Games\\Warlords\\Hero.war");
        preferences.putInt("history", 7);
        preferences.putBoolean("autoLoad", true);
        assertTrue(preferences.save());

        Preferences fresh = new ApplicationPreferences(file);
        assertEquals("C:\\Games\\Warlords\\Hero.war", fresh.get("entry0", null));
        // The default of 4 differs from the saved 7, so a pass proves the value came from the
        // file.
        assertEquals(7, fresh.getInt("history", 4));
        assertTrue(fresh.getBoolean("autoLoad", false));
    }

    @Test
    public void saveReportsAFileThatCannotBeWritten() {
        // The path lies under a folder that is expected to be missing, so save has nowhere to
        // write.
        ApplicationPreferences preferences = new ApplicationPreferences(new File("/nonexistent-folder/Warlords4Editor.ini"));
        preferences.put("plaf", "javax.swing.plaf.metal.MetalLookAndFeel");
        assertFalse(preferences.save());
    }
}

/*
 * Drives FileSelectionField through its text field and browse button on the event thread, using a
 * chooser that cancels at once, and checks how paths are resolved against a base folder.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game root field of the preferences: typing, browsing and relative paths.
 */
public class FileSelectionFieldTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Answers Cancel at once, keeping the folder it was to open in. */
    private static final class CancelledChooser extends FileChooserDialog {
        /**
         * Set by showDialog to the folder the field had the chooser open in.
         */
        File openedIn;

        public int showDialog() {
            openedIn = getCurrentDirectory();
            return JFileChooser.CANCEL_OPTION;
        }
    }

    @Test
    public void browseOpensInTheFolderTypedLast() throws Exception {
        File first = folder.newFolder("first");
        File second = folder.newFolder("second");
        File third = folder.newFolder("third");
        // The chooser is a Swing window, so the field is worked from the event thread.
        SwingUtilities.invokeAndWait(() -> {
            CancelledChooser chooser = new CancelledChooser();
            FileSelectionField root = new FileSelectionField();
            root.setDirectoryOnly(true);
            root.setFileChooser(chooser);
            root.addChoosableFileFilter(1L);
            // The field's first child is its text field and its second the browse button; both
            // casts depend on that order.
            JTextField text = (JTextField) root.getComponent(0);
            JButton browse = (JButton) root.getComponent(1);

            text.setText(first.getPath());
            // Posting the action commits the typed path, as pressing Enter in the field would.
            text.postActionEvent();
            browse.doClick();
            text.setText(second.getPath());
            text.postActionEvent();
            // The cancelled browse did not pin the field to its earlier folder; the path committed
            // later wins.
            assertEquals(second, root.getFile());

            // The third path is typed but never committed, and directory-only mode is switched
            // off, yet the chooser must still open in it.
            text.setText(third.getPath());
            root.setDirectoryOnly(false);
            browse.doClick();
            assertEquals(third, chooser.openedIn);
        });
    }

    @Test
    public void aRelativePathKeepsToWholeFolderNames() {
        FileSelectionField root = new FileSelectionField();
        root.setBase("C:/games/warlords4");
        root.setFile(new File("C:/games/war/x.war"));
        // The base's path text begins with C:/games/war, but war is not the folder warlords4, so
        // the file must come back as the same absolute path.
        assertEquals(new File("C:/games/war/x.war"), root.getFile());

        FileSelectionField drive = new FileSelectionField();
        drive.setBase("C:/games");
        drive.setRelative(false);
        // C:/ lies above the base, so switching relative mode on afterwards must leave getFile at
        // the drive root.
        drive.setPath("C:/");
        drive.setRelative(true);
        assertEquals(new File("C:/"), drive.getFile());
    }
}

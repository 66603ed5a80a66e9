/*
 * Static helpers that set Swing look-and-feel defaults and switch the look and feel at runtime,
 * refreshing every frame and the windows it owns. Call initialize once before building the UI.
 * setLookAndFeel runs customize and the tree refresh only when the requested class differs from
 * the current one.
 */
package com.fenlabex.warlords4.gui.plaf;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelManager {

    public static final void initialize() {

        // Turns off the bold fonts the Metal look and feel uses by default for controls and
        // titles.
        UIManager.getDefaults().put("swing.boldMetal", Boolean.FALSE);

        customize();

    }

    public static final void customize() {

    }

    public static final void setLookAndFeel(String laf, boolean pack) {

        if (laf != null) {
            try {
                LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
                // Comparing class names skips a needless switch: asking for the already active
                // class leaves the UI untouched. If UIManager.setLookAndFeel throws, the old look
                // and feel stays. Every exception is discarded, so the caller gets no signal.
                if (!lookAndFeel.getClass().getName().equals(laf)) {
                    UIManager.setLookAndFeel(laf);
                    customize();
                    updateLookAndFeel(pack);
                }
            } catch (Exception exception) {}
        }

    }

    public static final void updateLookAndFeel(boolean pack) {

        Frame[] frames = Frame.getFrames();
        if (frames == null)
            return;

        for (int i = 0; i < frames.length; i++) {

            // Frame.getFrames also returns hidden frames, so their trees are refreshed too. Only
            // windows owned directly by each frame are visited. pack resizes each window to the
            // preferred size the new look and feel gives it.
            SwingUtilities.updateComponentTreeUI(frames[i]);

            if (pack == true)
                frames[i].pack();

            Window[] windows = frames[i].getOwnedWindows();
            if (windows != null)

                for (int j = 0; j < windows.length; j++) {

                    SwingUtilities.updateComponentTreeUI(windows[j]);

                    if (pack == true)
                        windows[j].pack();

                }

        }

    }

}

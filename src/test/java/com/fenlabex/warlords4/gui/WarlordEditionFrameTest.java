/*
 * Builds one frame for the whole class and checks its launches through files that the launched
 * programs write. The default preferences are set first, so the frame neither updates nor loads on
 * start and takes the temporary folder as game root.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertTrue;

import com.fenlabex.warlords4.data.ApplicationPreferences;
import com.fenlabex.warlords4.util.Files;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The frame's launches: Play runs the game from the game root, and a help topic opens the local
 * help page at its anchor in the browser (stubs/xdg-open, first on the tests' PATH).
 */
public class WarlordEditionFrameTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static WarlordEditionFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        Preferences preferences = ApplicationPreferences.getDefaultPreferences();
        preferences.putBoolean("autoUpdate", false);
        preferences.putBoolean("autoLoad", false);
        preferences.put("gameRoot", folder.getRoot().getPath());
        SwingUtilities.invokeAndWait(() -> {
            Splash.setDefaultSplash(new Splash());
            frame = new WarlordEditionFrame();
        });
    }

    @AfterClass
    public static void stop() {
        frame.dispose();
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, for the file to exist and hold the text
     * when read as UTF-8, and returns false if it never does.
     */
    private static boolean waitFor(File file, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists() && new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void playStartsTheGameInTheGameRoot() throws Exception {
        File game = new File(folder.getRoot(), "Warlords4");
        // The script writes game.log beside itself through the dirname of $0, so the log lands in
        // the game root whatever folder the game is started from.
        java.nio.file.Files.write(game.toPath(), "#!/bin/sh\necho started > \"$(dirname \"$0\")/game.log\"\n".getBytes(StandardCharsets.US_ASCII));
        game.setExecutable(true);

        SwingUtilities.invokeAndWait(() -> frame.actionPerformed(new ActionEvent(frame, 0, "Play Warlords IV")));

        assertTrue(waitFor(new File(folder.getRoot(), "game.log"), "started"));
    }

    @Test
    public void helpTopicOpensTheLocalPageAtItsAnchor() throws Exception {
        // The stub's log is deleted first, so an entry left by an earlier run cannot satisfy the
        // wait.
        File log = new File("stubs", "xdg-open.log");
        log.delete();
        File page = new File(Files.getSystemBase(), "Warlords4Editor.html");
        // The test waits until the help page in the system base holds the Preferences anchor
        // before asking for that topic.
        assertTrue(waitFor(page, "id=\"Preferences\""));

        frame.showHelpTopic("Preferences");

        // The stub logs the URL it receives: the file URI of the page, with the topic as fragment.
        assertTrue(waitFor(log, "file:///" + page.getPath() + "#Preferences"));
    }
}

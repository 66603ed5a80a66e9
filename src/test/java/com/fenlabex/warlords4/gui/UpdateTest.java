/*
 * Runs the update path on local files only. A zip reached through a file URI is downloaded and
 * unpacked, and a zip with corrupted data ends the download with return value 0. The Updater class
 * runs in its own JVM to replace the editor's files. UpdateManager and the Updater share only the
 * update folder and the lock file.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlabex.warlords4.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The update: UpdateManager downloads and unpacks the archive beside the Updater program, and the
 * Updater, started as the frame starts it, installs the files once the lock file is gone.
 */
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadUnpacksTheArchiveAndDeploysTheUpdater() throws Exception {
        File archive = folder.newFile("Warlords4Editor.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("editor.jar"));
            zip.write(new byte[] { 1, 2, 3 });
        }
        File update = folder.newFolder("W4EUpdate");
        File local = new File(update, "Warlords4Editor.zip");

        UpdateManager manager = new UpdateManager(null, "9.99");
        manager.download(archive.toURI().toString(), local.getPath());

        assertEquals(8, manager.getReturnValue());
        // After a full download the archive in the update folder is deleted and its entry unpacked
        // beside it.
        assertFalse(local.exists());
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(update, "editor.jar").toPath()));
        // Updater.class is written next to the unpacked files, so it can be run from that folder.
        assertTrue(new File(update, "Updater.class").length() > 0);
    }

    @Test(timeout = 30000)
    public void aDamagedArchiveEndsTheDownloadUnfinished() throws Exception {
        File archive = folder.newFile("Warlords4Editor.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("editor.jar"));
            zip.write(new byte[4096]);
        }
        byte[] bytes = Files.readAllBytes(archive.toPath());
        // The entry's deflated data follows the 30-byte local header, its name and its extra field.
        int data = 30 + (bytes[26] & 0xFF) + (bytes[28] & 0xFF);
        // Four 0xFF bytes overwrite the start of the deflated data, so the entry can no longer be
        // inflated as written.
        Arrays.fill(bytes, data, data + 4, (byte) 0xFF);
        Files.write(archive.toPath(), bytes);
        File local = new File(folder.newFolder("W4EUpdate"), "Warlords4Editor.zip");

        UpdateManager manager = new UpdateManager(null, "9.99");
        manager.download(archive.toURI().toString(), local.getPath());

        assertEquals(0, manager.getReturnValue());
    }

    @Test
    public void updaterInstallsOnceTheEditorIsGone() throws Exception {
        File work = folder.newFolder("work");
        File update = new File(work, "W4EUpdate");
        update.mkdir();
        try (InputStream updater = StreamUtil.getInputStream("com/fenlabex/warlords4/rsc/Updater.class")) {
            Files.copy(updater, new File(update, "Updater.class").toPath());
        }
        Files.write(new File(update, "editor.jar").toPath(), new byte[] { 4 });
        // The old editor.jar (byte 0) sits in the working folder and the new one (byte 4) sits in
        // the update folder.
        Files.write(new File(work, "editor.jar").toPath(), new byte[] { 0 });
        File lock = new File(work, "Warlords4Editor.syn");
        lock.createNewFile();

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The Updater runs in a new JVM from the same Java home. Its classpath and first argument
        // are the update folder, and its second argument is the lock file's bare name, which
        // resolves against the working folder work.
        Process process = new ProcessBuilder(java, "-cp", update.getPath(), "Updater", update.getPath(), lock.getName())
            .directory(work).inheritIO().start();
        // While the lock exists the Updater keeps waiting, so after two seconds it is still
        // running and nothing has moved.
        assertFalse(process.waitFor(2, TimeUnit.SECONDS));
        assertTrue(new File(update, "editor.jar").exists());

        lock.delete();
        // With the lock gone, it must copy the new jar over the old one and remove the update
        // folder within 30 seconds.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] { 4 }, Files.readAllBytes(new File(work, "editor.jar").toPath()));
        assertFalse(update.exists());
    }
}

/*
 * Shows a progress dialog while a background thread downloads an archive, unpacks it next to the
 * download, deletes the archive and writes a copy of a bundled Updater.class into the same folder.
 * The thread and the dialog share the progress bar and the dialog's visibility: hiding the dialog,
 * for example through Cancel, stops every copy loop. On full success the thread sets OPTION_OK as
 * return value and hides the dialog; any exception hides it and shows an error message instead.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.util.Files;
import com.fenlabex.warlords4.util.StreamUtil;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Update manager aims to download the last editor update.
 */
public class UpdateManager extends MessageDialog {

   /**
    * Shared with the download thread, which sets its maximum and value for each stream it copies.
    */
   JProgressBar progress;

   /**
    * Constructs a new update manager for the specified new version.
    */
   public UpdateManager(JFrame owner, String version) {
      super(owner, "Update Manager", true, 0, OPTION_CANCEL);
      setIcon(WarlordEditionFrame.WARLORD_ICON_BIG);
      setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"+
         "Upgrade editor to version <b style=\"color:red;\">"+version+"</b>.<br><br>"+
         "This might take a couple of minutes depending on your Internet connection.<br>"+
         "To abort the update, press \"Cancel\".");

      // Component constraints
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 0.0;
      constraints.insets.top = 5;

      // Progress bar**********************************************************
      JComponent root = (JComponent) getContentPane();

      progressMessage = new JLabel("Download new editor...");
      progressMessage.setFont(progressMessage.getFont().deriveFont(Font.BOLD));
      constraints.gridx = 0;
      constraints.gridy = 1;
      root.add(progressMessage, constraints);

      progress = new JProgressBar();
      progress.setStringPainted(true);
      constraints.gridy = 2;
      root.add(progress, constraints);

      // Resize dialog ********************************************************
      pack();
	  setLocationRelativeTo(owner);
   }

   /** Message shown above the progress bar. */
   private JLabel progressMessage;

   public void setProgressionMessage(String message) {
      progressMessage.setText(message);
   }

   public void setMaximum(int max) {
      progress.setMaximum(max);
   }

   /** Downloader *************************************************************/

   public void download(String source, String destination) {
      // The thread starts before the dialog is shown, and run() waits a second first, since the
      // copy loop stops at once while the dialog is not visible.
      new Downloader(source, destination);
      setVisible(true);
   }

   private class Downloader implements Runnable {

      private String source, destination;

      public Downloader(String source, String destination) {
         this.source = source;
         this.destination = destination;

         Thread thread = new Thread(this, "Downloader");
         thread.setPriority(Thread.MIN_PRIORITY);
         thread.start();
      }

      public void run() {

         try {
            // Go wait
            Thread.sleep(1000);

            // Open IO and download
            URL resourceUrl = new URL(source);
            URLConnection resourceConnection = resourceUrl.openConnection();
            boolean ok;
            try (InputStream resource = resourceConnection.getInputStream();
                 OutputStream data = StreamUtil.getOutputStream(destination,false)) {

               // The content length sizes the bar for the download; each later stream resets the
               // bar to zero with its own size.
               setMaximum(resourceConnection.getContentLength());
               progress.setValue(0);

               ok = download(resource, data);
            }

            /** Unzip the downloaded file... */
            if (ok) {

               setProgressionMessage("Deploy new editor...");

               // Decompress archive...
               String localFolder = Files.getPath(destination);
               try (ZipFile zipFile = new ZipFile(destination)) {
                  Enumeration<?> entries = zipFile.entries();

                  // Deploy jars...
                  while (entries.hasMoreElements()) {

                     // Inside the block below, the local source and destination shadow the
                     // thread's fields; entryPath rejects names that would land outside the
                     // folder.
                     ZipEntry entry = (ZipEntry) entries.nextElement();

                     // Open IO and download
                     try (InputStream source = zipFile.getInputStream(entry);
                          OutputStream destination = StreamUtil.getOutputStream(entryPath(localFolder, entry.getName()),false)) {

                        setMaximum(source.available());
                        progress.setValue(0);

                        // &= does not short-circuit, so every entry is still visited after a
                        // failure; after a cancel each copy returns false at once.
                        ok &= download(source, destination);
                     }
                  }
               }

               // Delete zip file...
               File destination = new File(this.destination);
               // this.destination is the archive path field, shadowed here by the local File. A
               // failed delete also marks the update as failed.
               ok &= destination.delete();

               // Redeploy updater...
               try (InputStream source = StreamUtil.getInputStream("com/fenlabex/warlords4/rsc/Updater.class");
                    OutputStream updater = StreamUtil.getOutputStream(localFolder+File.separator+"Updater.class",false)) {

                  setMaximum(source.available());
                  progress.setValue(0);

                  ok &= download(source, updater);
               }
            }

            // Validate...
            if (ok) {
               // Only full success sets OPTION_OK; a cancelled run has already hidden the dialog.
               setReturnValue(OPTION_OK);
               setVisible(false);
            }

         // Handle errors
         } catch (Throwable exception) {
            // Any exception, including a rejected archive entry, hides the progress dialog and
            // shows a blocking error dialog owned by this one.
            setVisible(false);
            MessageDialog errorDialog = new MessageDialog(UpdateManager.this, "Update Error", true, TYPE_ERROR, OPTION_OK);
            errorDialog.setMessage("Download of the new editor impossible!<br>Check your Internet connection.");
            errorDialog.pack();
            errorDialog.setLocationRelativeTo(UpdateManager.this);
            errorDialog.showDialog();
            errorDialog.dispose();
         }
      }

      /**
       * Returns the path of an archive entry inside the specified folder.
       * Entries resolving outside of the folder are rejected.
       */
      private String entryPath(String folder, String name) throws IOException {
         // Example: folder /app and entry ../x.jar canonicalise to /x.jar, which does not start
         // with /app/, so it is rejected. The trailing separator keeps a sibling such as /app2
         // from passing as inside /app.
         String path = folder + File.separator + name;
         String basePath = new File(folder + File.separator).getCanonicalPath();
         if (!basePath.endsWith(File.separator))
            basePath += File.separator;
         if (!new File(path).getCanonicalPath().startsWith(basePath))
            throw new IOException("Archive entry outside of the target folder: " + name);
         return path;
      }

      /**
       * Copies the source into the destination until the end of the source
       * or until the dialog is hidden.
       * Returns <code>true</code> if the end of the source was reached.
       * A failed read or write ends the copy and is thrown on.
       */
      private boolean download(InputStream source, OutputStream destination) throws IOException {

         boolean terminate = false;

         // Read and write bytes until -1
         byte[] buffer = new byte[32768];
         int total = 0;
         // isVisible() is checked before each read, so hiding the dialog ends the copy and the
         // method returns false.
         while (!terminate && isVisible()) {
            int count = source.read(buffer);
            if (count == -1) {
               terminate = true;
               continue;
            }

            // Update ourselves
            destination.write(buffer, 0, count);
            total += count;
            // total counts the bytes copied so far and moves the bar toward the maximum the caller
            // set.
            progress.setValue(total);
         }
         return terminate;
      }
   }
}

package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.gui.filechooser.StandardFileSystemView;
import com.fenlabex.warlords4.gui.filechooser.StandardFileView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Modal dialog wrapping a JFileChooser. The dialog listens to its own chooser so that the approve
 * and cancel buttons record the result and hide the window.
 */
public class FileChooserDialog extends ApplicationDialog implements ActionListener {

    private static final String TITLE_OPEN = "Open file";
    private static final String TITLE_SAVE = "Save file";
    /**
     * The dialog type, option and selection-mode values are passed straight to JFileChooser, so
     * they must keep the same numbers as its constants.
     */
    public static final int OPEN_DIALOG = 0;
    public static final int SAVE_DIALOG = 1;
    public static final int CUSTOM_DIALOG = 2;
    public static final int APPROVE_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    public static final int ERROR_OPTION = -1;
    public static final int FILES_ONLY = 0;
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;

    /**
     * A single shared instance built when the class loads. Filters, directory and selection set by
     * one caller remain for the next.
     */
    public static final FileChooserDialog DEFAULT_CHOOSER = new FileChooserDialog("Choose...");

    /**
     * Main file chooser.
     */
    private JFileChooser chooser;
    /**
     * Action return code.
     */
    private int returnValue = ERROR_OPTION;

    /**
     * Default dialog constructor.
     */
    public FileChooserDialog() {
        this(null, null, true);
    }

    /**
     * Default dialog constructor.
     * @param title Dialog title
     */
    public FileChooserDialog(String title) {
        this(null, title, true);
    }

    /**
     * Default dialog constructor.
     * @param owner Dialog owner.
     */
    public FileChooserDialog(Frame owner) {
        this(owner, null, true);
    }

    /**
     * Default dialog constructor.
     * @param owner Dialog owner.
     * @param title Dialog title
     */
    public FileChooserDialog(Frame owner, String title) {
        this(owner, title, true);
    }

    /**
     * Default dialog constructor.
     * @param owner Dialog owner.
     * @param modal Is dialog modal ?
     */
    public FileChooserDialog(Frame owner, boolean modal) {
        this(owner, null, modal);
    }

    /**
     * Default dialog constructor.
     * @param owner Dialog owner.
     * @param title Dialog title
     * @param modal Is dialog modal ?
     */
    public FileChooserDialog(Frame owner, String title, boolean modal) {
        // A null title falls back to the open title, because the chooser that holds the dialog
        // type does not exist yet.
        super(owner, (title != null) ? title : TITLE_OPEN, modal);

        Container panel = getContentPane();

        chooser = new JFileChooser();
        panel.add(chooser, BorderLayout.CENTER);

        // Hidden files are listed as well.
        chooser.setFileHidingEnabled(false);
        chooser.setMultiSelectionEnabled(false);
        setFileSelectionMode(FileChooserDialog.FILES_AND_DIRECTORIES);

        chooser.setFileView(StandardFileView.getFileView());
        chooser.setFileSystemView(StandardFileSystemView.getFileSystemView());

        // Reset first, then select the accept-all filter, so the list starts with only the
        // all-files entry and that entry is current.
        resetChoosableFileFilters();
        setAcceptAllFileFilter();

        // With FlowLayout.CENTER the previewer puts its icon on a row above the text. It updates
        // whenever the chooser's selected file changes.
        FilePreviewer previewer = new FilePreviewer(FlowLayout.CENTER);
        previewer.setPreferredSize(new Dimension(120, 150));
        previewer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0),
                    BorderFactory.createEtchedBorder()));
        previewer.registerFileChooser(chooser);
        chooser.setAccessory(previewer);

        // Without this listener, showDialog would never see approve or cancel, and the window
        // would not hide on those buttons.
        addActionListener(this);

        // Packed after the accessory is attached, so the size includes the preview panel.
        pack();
    }

    /**
     * Set the dialog mode (choose files and directories, files only, directories only).
     * @param selectionMode Dialog mode.
     */
    public void setFileSelectionMode(int selectionMode) {
        // Takes FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES. JFileChooser throws
        // IllegalArgumentException for any other value.
        chooser.setFileSelectionMode(selectionMode);
    }

    /**
     * Set the dialog components rendering.
     * @param fileView New dialog rendering.
     */
    public void setFileView(FileView fileView) {
        chooser.setFileView(fileView);
    }

    /**
     * Add a choosable file filter.
     * @param filter New file filter, ignored if {@code null}.
     */
    public void addChoosableFileFilter(FileFilter filter) {
        if (filter != null) {
            chooser.addChoosableFileFilter(filter);
        }
    }

    /**
     * Set approve text
     * @param approveButtonText New approve text.
     */
    public void setApproveButtonText(String approveButtonText) {
        chooser.setApproveButtonText(approveButtonText);
    }

    /**
     * Set approve tooltip
     * @param toolTipText New approve tooltip.
     */
    public void setApproveButtonToolTipText(String toolTipText) {
        chooser.setApproveButtonToolTipText(toolTipText);
    }

    /**
     * Set approve mnemonic
     * @param mnemonic New approve mnemonic.
     */
    public void setApproveButtonMnemonic(char mnemonic) {
        chooser.setApproveButtonMnemonic(mnemonic);
    }

    /**
     * Set approve mnemonic
     * @param mnemonic New approve mnemonic.
     */
    public void setApproveButtonMnemonic(int mnemonic) {
        chooser.setApproveButtonMnemonic(mnemonic);
    }

    /**
     * Set current directory.
     * @param dir New current directory.
     */
    public void setCurrentDirectory(File dir) {
        chooser.setCurrentDirectory(dir);
    }

    /**
     * Set dialog type.
     * @param dialogType New dialog type.
     */
    public void setDialogType(int dialogType) {
        // The title does not change here; call setTitle(null) afterwards to get the matching
        // default title.
        chooser.setDialogType(dialogType);
    }

    /**
     * Set the current file filter (files mask).
     * @param filter New filter.
     */
    public void setFileFilter(FileFilter filter) {
        chooser.setFileFilter(filter);
    }

    /**
     * Set the default 'all files' filter.
     */
    public void setAcceptAllFileFilter() {
        setFileFilter(chooser.getAcceptAllFileFilter());
    }

    /**
     * Select the file for the provided one.
     * @param selectedFile File to be selected.
     */
    public void setSelectedFile(File selectedFile) {
        chooser.setSelectedFile(selectedFile);
    }

    /**
     * Remove a file filter.
     * @param f File filter to be removed.
     * @return Returns {@code true} if the file type was removed.
     */
    public boolean removeChoosableFileFilter(FileFilter f) {
        return chooser.removeChoosableFileFilter(f);
    }

    /**
     * Reset all file filters
     */
    public void resetChoosableFileFilters() {
        chooser.resetChoosableFileFilters();
    }

    /**
     * Authorize/disallow the used of the default 'all files' filter.
     * @param b {@code true} to allow the filter.
     */
    public void setAcceptAllFileFilterUsed(boolean b) {
        chooser.setAcceptAllFileFilterUsed(b);
    }

    /**
     * Add an action listener.
     * @param listener New action listener.
     */
    public void addActionListener(ActionListener listener) {
        chooser.addActionListener(listener);
    }

    /**
     * Remove an action listener.
     * @param listener Action listener to be removed.
     */
    public void removeActionListener(ActionListener listener) {
        chooser.removeActionListener(listener);
    }

    /**
     * Get the current file renderer.
     * @return Current file renderer.
     */
    public FileView getFileView() {
        return chooser.getFileView();
    }

    /**
     * Get the current approve text.
     * @return Current approve text
     */
    public String getApproveButtonText() {
        return chooser.getApproveButtonText();
    }

    /**
     * Get the current approve tooltip.
     * @return Current approve tooltip
     */
    public String getApproveButtonToolTipText() {
        return chooser.getApproveButtonToolTipText();
    }

    /**
     * Get the current choosable file filters.
     * @return Current choosable file filters.
     */
    public FileFilter[] getChoosableFileFilters() {
        return chooser.getChoosableFileFilters();
    }

    /**
     * Get the current directory.
     * @return Current directory.
     */
    public File getCurrentDirectory() {
        return chooser.getCurrentDirectory();
    }

    /**
     * Get the selected file.
     * @return Selected file, or {@code null} if none is selected.
     */
    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    /**
     * Get the current dialog type.
     * @return Current dialog type.
     */
    public int getDialogType() {
        return chooser.getDialogType();
    }

    /**
     * Get the current file filter.
     * @return Current file filter.
     */
    public FileFilter getFileFilter() {
        return chooser.getFileFilter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(String title) {
        if (title == null) {
            // The default title follows the current dialog type, so call this after the type is
            // set.
            title = (chooser.getDialogType() == SAVE_DIALOG) ? TITLE_SAVE :TITLE_OPEN;
        }
        super.setTitle(title);
    }

    /**
     * Show the file chooser window for the given mode.
     * @param dialogType Dialog mode.
     * @return One of:
     * <ul>
     *  <li>{@link #APPROVE_OPTION APPROVE_OPTION}</li>
     *  <li>{@link #CANCEL_OPTION CANCEL_OPTION}</li>
     *  <li>{@link #ERROR_OPTION ERROR_OPTION}</li>
     * </ul>
     */
    public int showDialog(int dialogType) {
        // Only the chooser's type changes; the window title keeps its previous value.
        chooser.setDialogType(dialogType);
        return showDialog();
    }

    /**
     * Show the file chooser window.
     * @return One of:
     * <ul>
     *  <li>{@link #APPROVE_OPTION APPROVE_OPTION}</li>
     *  <li>{@link #CANCEL_OPTION CANCEL_OPTION}</li>
     *  <li>{@link #ERROR_OPTION ERROR_OPTION}</li>
     * </ul>
     */
    public int showDialog() {
        // Reset before every showing. Closing the window by any route other than approve, cancel
        // or Escape therefore reports ERROR_OPTION. A non-modal dialog returns at once with
        // ERROR_OPTION, because setVisible does not block.
        returnValue = ERROR_OPTION;
        // Centres on the nearest enclosing Frame. With none, null centres the dialog on the
        // screen.
        setLocationRelativeTo(SwingUtilities.getAncestorOfClass(Frame.class, this));
        setVisible(true);
        return returnValue;
    }

    /**
     * ActionListener method. Called when the user decides to end the activity.
     * @param e Event context.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Any other command leaves the result at ERROR_OPTION but still hides the window.
        if (action.compareTo(JFileChooser.CANCEL_SELECTION) == 0) {
            returnValue = CANCEL_OPTION;
        } else if (action.compareTo(JFileChooser.APPROVE_SELECTION) == 0) {
            returnValue =  APPROVE_OPTION;
        }
        // Hiding ends the modal wait in showDialog, which then returns the stored result.
        setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void keyPressed(KeyEvent e) {
        // The Escape key's character has the same code as VK_ESCAPE, so the two can be compared
        // directly.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            returnValue = CANCEL_OPTION;
            setVisible(false);
        } else {
            super.keyPressed(e);
        }
    }
}

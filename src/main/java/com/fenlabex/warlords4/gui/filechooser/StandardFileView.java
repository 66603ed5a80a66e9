/*
 * FileView that forwards every description, icon and name request, and every registration of
 * per-file or per-extension descriptions and icons, to a StandardFileSystemView. Instances made
 * with the no-argument constructor all share the one static default system view, so registrations
 * made through any of them are seen by all. getFileView returns a single shared static instance.
 */
package com.fenlabex.warlords4.gui.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class StandardFileView extends FileView {

    private static final FileSystemView DEFAULT_FSV = StandardFileSystemView.getFileSystemView();

    /**
     * Must stay after DEFAULT_FSV: static fields initialize in textual order, and the no-argument
     * constructor run here reads DEFAULT_FSV, which would otherwise still be null.
     */
    private static final FileView DEFAULT_FV = new StandardFileView();

    private StandardFileSystemView fsv;

    public StandardFileView() {

        // The cast throws ClassCastException if getFileSystemView returns some other kind of
        // FileSystemView.
        this((StandardFileSystemView)DEFAULT_FSV);

    }

    public StandardFileView(StandardFileSystemView fsv) {

        this.fsv = fsv;

    }

    public void addDescription(File f, String fileDescription) {

        fsv.addDescription(f, fileDescription);

    }

    public void removeDescription(File f) {

        fsv.removeDescription(f);

    }

    public void addTypeDescription(String extension, String typeDescription) {

        fsv.addTypeDescription(extension, typeDescription);

    }

    public void addTypeDescription(File f, String typeDescription) {

        fsv.addTypeDescription(f, typeDescription);

    }

    public void removeTypeDescription(String extension) {

        fsv.removeTypeDescription(extension);

    }

    public void removeTypeDescription(File f) {

        fsv.removeTypeDescription(f);

    }

    public void addIcon(String extension, Icon icon) {

        fsv.addIcon(extension, icon);

    }

    public void addIcon(File f, Icon icon) {

        fsv.addIcon(f, icon);

    }

    public void removeIcon(String extension) {

        fsv.removeIcon(extension);

    }

    public void removeIcon(File f) {

        fsv.removeIcon(f);

    }

    public String getDescription(File file) {

        return fsv.getDescription(file);

    }

    public Icon getIcon(File file) {

        return fsv.getSystemIcon(file);

    }

    public String getName(File file) {

        return fsv.getSystemDisplayName(file);

    }

    public String getTypeDescription(File file) {

        return fsv.getSystemTypeDescription(file);

    }

    public Boolean isTraversable(File file) {

        return fsv.isTraversable(file);

    }

    public static FileView getFileView() {

        return DEFAULT_FV;

    }

}

/*
 * Answers a Swing file chooser's questions about files from descriptions and icons registered on
 * this view, and otherwise from the platform view captured when the class loads. getDescription
 * checks the per-file descriptions first, then falls to getSystemTypeDescription. That method and
 * getSystemIcon both go through find, which tries the exact File key, then the lowercased
 * extension for anything that is not a directory, and only then asks the platform. Roots, folder
 * creation, hiding, listing and display names go straight to the platform view. getFileSystemView
 * always returns one shared instance, so registrations made on it reach every caller of that
 * method.
 */
package com.fenlabex.warlords4.gui.filechooser;

import com.fenlabex.warlords4.util.Files;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * FileSystemView that answers with the descriptions and icons registered per file or per
 * extension first, and leaves everything else to the platform's own view.
 */
public class StandardFileSystemView extends FileSystemView {

    /**
     * Called through FileSystemView by name, so it reaches Swing's platform view and not this
     * class's getFileSystemView, which hides it and returns DEFAULT_FSV.
     */
    private static final FileSystemView PLATFORM_FSV = FileSystemView.getFileSystemView();

    private static final StandardFileSystemView DEFAULT_FSV = new StandardFileSystemView();

    /**
     * Keyed by File, so a description applies only to a File equal to the one registered.
     */
    private Map<File, String> descriptions = new HashMap<>();

    /**
     * Holds two kinds of key side by side: File objects from the File overloads and lowercased
     * extension strings from the String overloads, which never collide.
     */
    private Map<Object, String> typeDescriptions = new HashMap<>();

    private Map<Object, Icon> icons = new HashMap<>();

    public static FileSystemView getFileSystemView() {

        return DEFAULT_FSV;

    }

    public void addDescription(File f, String fileDescription) {

        descriptions.put(f, fileDescription);

    }

    public void removeDescription(File f) {

        descriptions.remove(f);

    }

    /**
     * Extensions are kept lowercased, as Files.getExtension gives them.
     */
    public void addTypeDescription(String extension, String typeDescription) {

        typeDescriptions.put(extension.toLowerCase(), typeDescription);

    }

    public void addTypeDescription(File f, String typeDescription) {

        typeDescriptions.put(f, typeDescription);

    }

    public void removeTypeDescription(String extension) {

        typeDescriptions.remove(extension.toLowerCase());

    }

    public void removeTypeDescription(File f) {

        typeDescriptions.remove(f);

    }

    public void addIcon(String extension, Icon icon) {

        icons.put(extension.toLowerCase(), icon);

    }

    public void addIcon(File f, Icon icon) {

        icons.put(f, icon);

    }

    public void removeIcon(String extension) {

        icons.remove(extension.toLowerCase());

    }

    public void removeIcon(File f) {

        icons.remove(f);

    }

    /**
     * The file's own description, else its type description.
     */
    public String getDescription(File f) {

        String description = descriptions.get(f);
        // A file with no description of its own, but with a type description registered for its
        // extension, gets that type description here.
        return (description != null) ? description : getSystemTypeDescription(f);

    }

    public Icon getSystemIcon(File f) {

        Icon icon = find(icons, f);
        return (icon != null) ? icon : PLATFORM_FSV.getSystemIcon(f);

    }

    public String getSystemDisplayName(File f) {

        return PLATFORM_FSV.getSystemDisplayName(f);

    }

    public String getSystemTypeDescription(File f) {

        String description = find(typeDescriptions, f);
        return (description != null) ? description : PLATFORM_FSV.getSystemTypeDescription(f);

    }

    /**
     * The value registered for the file itself, else for its extension (files only).
     */
    private static <T> T find(Map<Object, T> map, File f) {

        T value = map.get(f);
        // A file's own entry always wins over its extension's, and directories never take an
        // extension entry, so a folder named with a registered extension keeps the platform's icon
        // and type.
        if ((value == null) && (f != null) && !f.isDirectory())
            value = map.get(Files.getExtension(f));
        return value;

    }

    public Boolean isTraversable(File f) {

        return PLATFORM_FSV.isTraversable(f);

    }

    public File createNewFolder(File containingDir) throws IOException {

        return PLATFORM_FSV.createNewFolder(containingDir);

    }

    public File[] getRoots() {

        return PLATFORM_FSV.getRoots();

    }

    public File getHomeDirectory() {

        return PLATFORM_FSV.getHomeDirectory();

    }

    public File getDefaultDirectory() {

        return PLATFORM_FSV.getDefaultDirectory();

    }

    public boolean isRoot(File f) {

        return PLATFORM_FSV.isRoot(f);

    }

    public boolean isHiddenFile(File f) {

        return PLATFORM_FSV.isHiddenFile(f);

    }

    public File[] getFiles(File dir, boolean useFileHiding) {

        return PLATFORM_FSV.getFiles(dir, useFileHiding);

    }

    public File getParentDirectory(File dir) {

        return PLATFORM_FSV.getParentDirectory(dir);

    }

}

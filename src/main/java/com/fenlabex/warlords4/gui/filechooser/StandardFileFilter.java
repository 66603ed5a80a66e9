/*
 * Swing file-chooser filter that accepts directories and files whose extension is in a set of
 * registered extensions, and builds its label from a description plus that set. Extensions are
 * stored in lower case without any dot, both when added and when removed. The label is cached in
 * fullDescription until a setter, add or remove clears it. accept compares the value
 * Files.getExtension gives for a file against the stored set.
 */
package com.fenlabex.warlords4.gui.filechooser;

import com.fenlabex.warlords4.util.Files;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class StandardFileFilter extends FileFilter implements Cloneable {

    /**
     * Keys are the normalized extensions. The value is always this filter and only marks presence,
     * so accept just tests for a non-null lookup.
     */
    private Hashtable<String, StandardFileFilter> filters;

    private String description = null;
    /**
     * Cached result of getDescription; null means the label is rebuilt on the next call.
     */
    private String fullDescription = null;
    private boolean useExtensionsInDescription = true;

    public StandardFileFilter() {

        this.filters = new Hashtable<>();

    }

    public StandardFileFilter(String extension) {

        this();
        addExtension(extension);

    }

    public StandardFileFilter(String extension, String description) {

        this();
        addExtension(extension);
        setDescription(description);

    }

    public StandardFileFilter(String[] extensions, String description) {

        this();
        addExtensions(extensions);
        setDescription(description);

    }

    public StandardFileFilter(String[] extensions) {

        this();
        addExtensions(extensions);

    }

    /**
     * Each element is cast to String, so a non-String element throws ClassCastException; null
     * elements are skipped by addExtension.
     */
    public void addExtensions(Enumeration<?> extensions) {

        while (extensions.hasMoreElements())
            addExtension((String)extensions.nextElement());

    }

    public void addExtension(String extension) {
        if (extension == null)
            return;

        // Text up to the last dot is dropped, so "a.b.TXT" and ".TXT" are stored as "txt", the form
        // Files.getExtension gives.
        int idx = extension.lastIndexOf('.');
        if (idx != -1)
            extension = extension.substring(idx + 1);

        filters.put(extension.toLowerCase(Locale.ROOT), this);

        this.fullDescription = null;

    }

    public void addExtensions(String[] extensions) {
        if (extensions == null)
            return;

        for (int i = 0; i < extensions.length; i++)
            addExtension(extensions[i]);

    }

    public void removeExtension(String extension) {
        if (extension == null)
            return;

        // Normalizes the same way as addExtension, so "*.TXT" removes the key that adding "txt"
        // created.
        int idx = extension.lastIndexOf('.');
        if (idx != -1)
            extension = extension.substring(idx + 1);

        filters.remove(extension.toLowerCase(Locale.ROOT));

        this.fullDescription = null;

    }

    public void setDescription(String description) {

        // A null description is ignored, so once a description is set it cannot be cleared back to
        // null.
        if (description == null)
            return;

        this.description = description;
        this.fullDescription = null;

    }

    public void setExtensionListInDescription(boolean enable) {

        this.useExtensionsInDescription = enable;
        this.fullDescription = null;

    }

    public String getDescription() {
        if (fullDescription == null) {
            StringBuffer buffer = new StringBuffer();

            // The plain description is used only when one is set and the extension list is off.
            // Otherwise the list follows in parentheses in the hashtable's key order, e.g. "Maps
            // (*.map, *.sav)", or "(*.map)" with no description, and "()" when no extension is
            // registered.
            if (description != null && isExtensionListInDescription() == false) {
                buffer.append(description);

            } else {
                if (description == null)
                    buffer.append("(");
                else {
                    buffer.append(description);
                    buffer.append(" (");
                }

                // build the description from the extension list
                Enumeration<String> extensions = filters.keys();
                if (extensions.hasMoreElements()) {
                    buffer.append("*.");
                    buffer.append( extensions.nextElement() );
                    while (extensions.hasMoreElements()) {
                        buffer.append(", *.");
                        buffer.append( extensions.nextElement() );
                    }
                }

                buffer.append(")");
            }

            this.fullDescription = buffer.toString();

        }
        return fullDescription;
    }

    public Enumeration<String> getExtensions() {

        return filters.keys();

    }

    public boolean isExtensionListInDescription() {

        return useExtensionsInDescription;

    }

    public String toString() {

        String str = getDescription();
        if (str == null)
            str = super.toString();
        return str;

    }

    /**
     * Object.clone makes a shallow copy, so the clone shares its filters table with this filter.
     * The catch cannot fire because the class implements Cloneable.
     */
    public synchronized Object clone() {

        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }

    }

    // Accept all directories and all files with a registered extension.
    public boolean accept(File f) {
        if (f != null) {

            if (f.isDirectory())
                return true;

            // A null extension is rejected rather than looked up.
            String extension = Files.getExtension(f);
            if (extension != null && filters.get(extension) != null)
                return true;

        }
        return false;
    }

}

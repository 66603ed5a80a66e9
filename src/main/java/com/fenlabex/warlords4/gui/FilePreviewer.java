/*
 * Shows a preview of the file currently selected in a JFileChooser: an icon plus a short HTML
 * summary. After registerFileChooser subscribes the panel to selected-file changes, propertyChange
 * picks a loader by file extension and gets a Warlord (directly, or from a PBEM file) or a Unit.
 * setData stores that object and load renders it through setIcon and setMessage. Any other file, a
 * missing file or a loader result of null leaves data null, and the panel then shows the "Select
 * File" placeholder with no icon.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.PBEMWarlord;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.io.WarlordFactory;
import com.fenlabex.warlords4.io.WarlordInputStream;
import com.fenlabex.warlords4.util.Files;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilePreviewer extends JPanel implements PropertyChangeListener {

    /**
     * setMessage places inline CSS between this header and TEXT_MIDDLE, so the header ends inside
     * the open style attribute.
     */
    private static final String TEXT_HEADER = "<html><head><title>No Data</title></head><body style=\"";

    private static final String TEXT_MIDDLE = "\"><div>";

    private static final String TEXT_FOOTER = "</div></body></html>";

    /**
     * The object being previewed. load renders only Warlord and Unit, so any other value, or null,
     * gets the placeholder.
     */
    private Object data;

    private JLabel message;

    private JLabel icon;

    /**
     * With FlowLayout.CENTER the icon takes a whole grid row and the message sits below it. Any
     * other value gives the icon one cell, and the message then sits to its right.
     */
    public FilePreviewer(int orientation) {
        super(new GridBagLayout());
        setToolTipText("Current warlord preview.");

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;

        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.NORTH;
        icon = new JLabel();
        icon.setVerticalAlignment(JLabel.CENTER);
        constraints.insets.right = 10;
        constraints.gridwidth = (orientation == FlowLayout.CENTER) ?
                GridBagConstraints.REMAINDER:1;
        add(icon, constraints);

        message = new JLabel();
        message.setOpaque(false);
        message.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        message.setFocusable(false);
        message.setRequestFocusEnabled(false);
        // The panel takes the label's font so that the CSS built from getFont in setMessage
        // matches the label.
        setFont(message.getFont());

        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(message, constraints);

        // A single space is not empty, so the label starts blank rather than showing the
        // placeholder.
        setMessage(" ");
    }

    public Object getData() {
        return data;
    }

    /**
     * Storing data renders it at once through load.
     */
    public void setData(Object data) {
        this.data = data;
        load();
    }

    private void setIcon(Icon icon) {
        this.icon.setIcon(icon);
    }

    /**
     * A null or empty message becomes the bold "Select File" placeholder. The text is wrapped in
     * HTML styled from the panel's font and foreground. For example, a bold 12-point Dialog font
     * in black gives "font-size: 12;font-weight: bold;font-family: 'Dialog';color: rgb(0,0,0);".
     * Any Throwable is swallowed, which keeps the previous label text.
     */
    private void setMessage(String message) {
        if ((message == null) || (message.length() == 0)) {
            message = "<b>Select File</b>";
        }
        try {
            StringBuffer buffer = new StringBuffer(128);
            buffer.append(TEXT_HEADER);
            Font font = getFont();
            if (font != null) {
                buffer.append("font-size: ");
                buffer.append(font.getSize());
                buffer.append(";");
                if (font.isBold()) {
                    buffer.append("font-weight: bold;");
                }
                if (font.isItalic()) {
                    buffer.append("font-style: italic;");
                }
                buffer.append("font-family: '");
                buffer.append(font.getFamily());
                buffer.append("';");
            }
            Color color = getForeground();
            if (color != null) {
                buffer.append("color: rgb(");
                buffer.append(color.getRed());
                buffer.append(",");
                buffer.append(color.getGreen());
                buffer.append(",");
                buffer.append(color.getBlue());
                buffer.append(");");
            }
            buffer.append(TEXT_MIDDLE);
            buffer.append(message);
            buffer.append(TEXT_FOOTER);

            this.message.setText(buffer.toString());
        } catch (Throwable t) {}
    }

    public void load() {
        Object data = getData();
        if (data instanceof Warlord) {
            Warlord warlord = (Warlord) data;

            // The avatar icon is looked up by the warlord's avatar value, and the class label by
            // its class type.
            setIcon(WarlordEditionPanel.AVATARS_ICONS.get(warlord.getAvatar()));

            StringBuffer buffer = new StringBuffer();
            buffer.append("<b>").append(warlord.getName()).append("</b><br>");
            buffer.append("Level: ").append(warlord.getLevel()).append("<br>");
            buffer.append(WarlordEditionPanel.CLASS_NAMES.get(warlord.getClassType()).getLabel()).append("<br>");

            // Counts the non-null retinue slots among the Warlord.MAXIMUM_RETINUES indexes. For
            // example, 2 filled slots print "Retinues: yes (2)".
            int retinues = 0;
            for (int index = 0; index < Warlord.MAXIMUM_RETINUES; index++) {
                if (warlord.getRetinue(index) != null) {
                    retinues++;
                }
            }

            if (retinues > 0) {
                buffer.append("Retinues: <b>yes</b> (").append(retinues).append(')');
            } else {
                buffer.append("Retinues: <b>no</b>");
            }

            setMessage(buffer.toString());

        } else if (data instanceof Unit) {
            Unit unit = (Unit) data;

            setIcon(UnitEditionPanel.getUnitName(unit.getRace(), unit.getType()).getIcon());

            StringBuffer buffer = new StringBuffer();
            buffer.append("<b>").append(unit.getName()).append("</b><br>");
            buffer.append("Level: ").append(unit.getLevel()).append("<br>");

            String type = UnitEditionPanel.getUnitName(unit.getRace(), unit.getType()).getLabel();
            // Keeps the label text up to, but not including, the character before the first '('.
            // For example, "Knight (Human)" gives "Knight", because the space before the
            // parenthesis is dropped.
            buffer.append(type.substring(0, type.indexOf('(') - 1));

            setMessage(buffer.toString());

        } else {
            setIcon(null);
            setMessage(null);
        }
    }

    /**
     * Only selected-file changes are listened to. unregisterFileChooser removes the same
     * subscription.
     */
    public void registerFileChooser(JFileChooser fileChooser) {
        fileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    public void unregisterFileChooser(JFileChooser fileChooser) {
        fileChooser.removePropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
            Object data = null;

            // A null new value means nothing is selected, so data stays null and the placeholder
            // is shown.
            File file = (File) e.getNewValue();
            if (file != null) {
                String filename = file.toString();
                String extension = Files.getExtension(file);
                if (Warlord.DEFAULT_EXTENSION.equals(extension)) {
                    if (file.exists()) {
                        // Files of this exact size are tried as pre-made warlords first
                        if (file.length() == 692L) {
                            data = WarlordFactory.loadPreMade(filename);
                        }
                        // This is reached when the size is not 692 bytes or when loadPreMade
                        // returned null. The general loader is then tried.
                        if (data == null) {
                            data = WarlordFactory.load(filename);
                        }
                    }
                } else if (PBEMWarlord.DEFAULT_EXTENSION.equals(extension)) {
                    if (file.exists()) {
                        // Only the Warlord inside the PBEM file is previewed.
                        PBEMWarlord pbemWarlord = WarlordFactory.loadPBEM(filename);
                        if (pbemWarlord != null) {
                            data = pbemWarlord.getWarlord();
                        }
                    }
                } else if (Unit.DEFAULT_EXTENSION.equals(extension)) {
                    // The stream is closed whenever it was opened, even if readUnit threw. Any
                    // exception leaves data null, and close failures are ignored.
                    WarlordInputStream input = null;
                    try {
                        if (file.exists()) {
                            input = new WarlordInputStream(filename);
                            data = WarlordFactory.readUnit(input);
                        }
                    } catch (Exception exception) {}
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException exception) {}
                    }
                }
            }

            // setData already calls load, so the next line renders the same data a second time.
            setData(data);
            load();
        }
    }
}

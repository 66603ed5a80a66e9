/*
 * Holds a mutable label and icon pair that serves as a LabelIconProvider. The two argument
 * constructors do the same thing with the arguments in either order.
 */
package com.fenlabex.warlords4.data;

import javax.swing.Icon;

/**
 * An icon with text label and icon.
 * 
 */
public class LabeledIcon implements LabelIconProvider, Cloneable {
    private String label;
    private Icon icon;
    
    public LabeledIcon() {
    }
    
    public LabeledIcon(Icon icon, String label) {
        setIcon(icon);
        setLabel(label);
    }
    
    public LabeledIcon(String label, Icon icon) {
        setIcon(icon);
        setLabel(label);
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setIcon(Icon icon) {
        this.icon = icon;
    }
    
    /**
     * Object.clone makes a shallow copy, so the copy shares the same Icon and String instances.
     * The class is Cloneable, so the catch can never run.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw new InternalError();
        }
    }

    public String toString() {
        String label = getLabel();
        
        // A null label prints as an empty string rather than "null".
        return label == null ? "" : label;
    }
    
    public String getLabel() {
        return label;
    }
    
    public Icon getIcon() {
        return icon;
    }
}

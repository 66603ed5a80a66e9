package com.fenlabex.warlords4.data;

import javax.swing.Icon;

/**
 * Interface for the objects implementing this
 * interface can provides a label and icon.
 *
 */
public interface LabelIconProvider {

    /**
     * @return String label of the object
     */
    public String getLabel();
    /**
     * @return Icon icon of the object
     */
    public Icon getIcon();
}

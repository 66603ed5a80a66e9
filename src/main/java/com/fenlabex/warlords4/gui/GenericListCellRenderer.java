/*
 * Renders a list cell by copying the list's orientation, enabled state, font and selection colours
 * onto this one label, then setting text and icon from the value's type. Null shows a gray "<No
 * Data>", a LabelIconProvider supplies both icon and label, an Icon or Image shows only a picture,
 * and anything else shows its toString text. Numbers are right-aligned.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.LabelIconProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.UIManager;

public class GenericListCellRenderer extends DefaultListCellRenderer {
	
	/**
	 * Created once and reused for every Image value, so all image cells share one ImageIcon
	 * holding whichever image was drawn last.
	 */
	private ImageIcon iconBuffer;
	
	@Override
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus) {
		
		if (list == null) return this;
		
		setComponentOrientation(list.getComponentOrientation());
		if (value instanceof Number) {
			setHorizontalAlignment(RIGHT);
		} else {
			setHorizontalAlignment(LEFT);
		}
		
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		
		setBorder((cellHasFocus) ?
			UIManager.getBorder("List.focusCellHighlightBorder") :
			UIManager.getBorder("List.cellNoFocusBorder"));
		
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		
		if (value == null) {
			// Set after the selection colours so that gray also wins on a selected row.
			setForeground(Color.gray);
			setText("<No Data>");
			setIcon(null);
		} else if (value instanceof LabelIconProvider) {
			LabelIconProvider liProvider = (LabelIconProvider)value;
			setIcon(liProvider.getIcon());
			setText(liProvider.getLabel());
		} else if (value instanceof Icon) {
			setIcon((Icon)value);
			setText(null);
		} else if (value instanceof Image) {
			if (iconBuffer == null)
				iconBuffer = new ImageIcon();
			iconBuffer.setImage((Image)value);
			setIcon(iconBuffer);
			setText(null);
		} else {
			setIcon(null);
			setText(value.toString());
		}
		
		return this;
	}	
}

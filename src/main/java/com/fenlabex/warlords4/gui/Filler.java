package com.fenlabex.warlords4.gui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An invisible component that reserves space on the GUI canvas.
 */
public class Filler extends JPanel {
	
	/**
	 * Constructs a default <CODE>Filler</CODE> object.
	 */
	public Filler() {
		this(0, 0);
	}
	
	/**
	 * Constructs a <CODE>Filler</CODE> object.
	 * @param width the width to reserve in the Panel
	 * @param height the height to set in the Panel
	 */
	public Filler(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		// The panel is non-opaque so the parent's background shows through. The no-argument form
		// reserves zero size.
		setOpaque(false);
	}
}

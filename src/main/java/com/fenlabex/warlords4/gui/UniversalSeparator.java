/*
 * Draws an etched separator in shades of its background colour: a horizontal line through the
 * middle, a vertical one, both, or nothing, as chosen by bit flags in the style. The style is read
 * on each paint.
 */
package com.fenlabex.warlords4.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * This class is a custom JPanel implementation showing a style-selectable
 * separator.
 */
public class UniversalSeparator extends JPanel {

	/**
	 * A style constant for an empty separator.
	 */
	public static final int STYLE_EMPTY = 0;

	/**
	 * A style constant for an horizontal separator.
	 */
	public static final int STYLE_HORIZONTAL = 1;

	/**
	 * A style constant for an vertical separator.
	 */
	public static final int STYLE_VERTICAL = 2;

	/**
	 * A style constant for an crossed horizontal and vertical separator.
	 */
	public static final int STYLE_CROSS = STYLE_HORIZONTAL | STYLE_VERTICAL;

	/**
	 * Constructs an horizontal separator panel.
	 */
	public UniversalSeparator() {
		this(STYLE_HORIZONTAL);
	}

	/**
	 * Constructs a universal separator panel with the specified style.
	 * @param style the new style
	 */
	public UniversalSeparator(int style) {
		setStyle(style);
		setOpaque(false);
	}

	/**
	 * Returns this separator style.
	 * @return the separator style.
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * Returns <code>true</code> if this separator is horizontal.
	 * @return <code>true</code> if this separator is horizontal.
	 */
	public boolean isHorizontal() {
		// Flag test, so STYLE_CROSS counts as horizontal too; STYLE_EMPTY has neither bit and
		// draws nothing.
		return (style & STYLE_HORIZONTAL) != 0;
	}

	/**
	 * Returns <code>true</code> if this separator is vertical.
	 * @return <code>true</code> if this separator is vertical.
	 */
	public boolean isVertical() {
		return (style & STYLE_VERTICAL) != 0;
	}

	/**
	 * Returns <code>true</code> if this separator is crossed.
	 * @return <code>true</code> if this separator is crossed.
	 */
	public boolean isCrossed() {
		return isHorizontal() && isVertical();
	}

	/**
	 * Sets a new style for this separator.
	 * @param style the new style
	 */
	public void setStyle(int style) {
		// Any int is kept as given; bits other than the two flags are ignored when painting, and
		// no repaint is requested here.
		this.style = style;
	}

	// Paintable ///////////////////////////////////////////////////////////////

	/**
	 * Paints the current panel.
	 * @param g the Graphics object to render onto.
	 */
	public void paint(Graphics g) {

		// Retrieve styling
		Dimension dim = getSize();
		// super.paint is not called, so only these lines are drawn; no border or child of the
		// panel is painted.
		Color col = getBackground();
		Color dark = col.darker().darker();
		Color bright = col.brighter().brighter();
		int x = dim.width / 2;
		// Example: a 20 by 10 panel gives x = 10 and y = 5, so the horizontal pair lies on rows 4
		// (dark) and 5 (bright).
		int y = dim.height / 2;

		// Render horizontal separator
		if (isHorizontal()) {
			g.setColor(dark);
			g.drawLine(0, y - 1, dim.width, y - 1);
			g.setColor(bright);
			g.drawLine(0, y, dim.width, y);
		}

		// Render vertical separator
		if (isVertical()) {
			g.setColor(dark);
			g.drawLine(x - 1, 0, x - 1, dim.height);
			g.setColor(bright);
			g.drawLine(x, 0, x, dim.height);
		}

		// Smooth the crossing point
		if (isCrossed()) {
			g.setColor(col);
			// Where the lines cross, (x-1, y) ends up dark and (x, y-1) bright because the
			// vertical pair is drawn last; this diagonal repaints both in the background colour.
			g.drawLine(x - 1, y, x, y - 1);
		}
	}

	/**
	 * This separator style.
	 */
	private int style = STYLE_EMPTY;
}

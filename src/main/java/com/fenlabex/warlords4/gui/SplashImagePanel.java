/*
 * Paints one image scaled to fill the area inside a two-pixel black line border, with no
 * background of its own since the panel is not opaque. The preferred size is the image size plus
 * the border insets, so a window packed around it fits the image exactly; without an image, or
 * when a size has been set explicitly, the normal JPanel sizing applies.
 */
package com.fenlabex.warlords4.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class is a custom JPanel extension that displays an image.
 */
public class SplashImagePanel extends JPanel {

   private Image image;

   /**
    * Constructs an image panel with a black line border.
    */
   public SplashImagePanel() {
      setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
      setOpaque(false);
   }

   /**
    * Constructs an image panel with the specified image.
    *
    * @param image the image to display.
    */
   public SplashImagePanel(Image image) {
      this();
      setImage(image);
   }

   /**
    * Sets the image to display.
    */
   public void setImage(Image image) {
      this.image = image;

      repaint();
   }

   /**
    * Returns the image to display.
    */
   public Image getImage() {
      return image;
   }

   // Layout //////////////////////////////////////////////////////////////////

   /**
    * Returns the minimum size of the image panel, which defaults to its
    * preferred size.
    */
   public Dimension getMinimumSize() {

	  // A minimum size set explicitly wins; otherwise the panel will not shrink below its
	  // preferred size.
	  if (isMinimumSizeSet())
		  return super.getMinimumSize();
      return getPreferredSize();
   }

   /**
    * Returns the preferred size of the image panel, computed from the size
    * of the image and the insets.
    */
   public Dimension getPreferredSize() {

	  // Without an image the panel's own layout gives the size.
	  if (isPreferredSizeSet() || image == null)
		  return super.getPreferredSize();

	  Insets in = getInsets();

	  // Example: a 400 by 300 image inside the 2-pixel border gives a preferred size of 404 by
	  // 304.
	  return new Dimension(image.getWidth(this) + in.right + in.left,
			  image.getHeight(this) + in.top + in.bottom);
   }

   // Graphics ////////////////////////////////////////////////////////////////

   /**
    * Paints the component.
    */
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Only Graphics2D contexts are painted; for any other the image is skipped.
      if (g instanceof Graphics2D)
         render((Graphics2D) g);
   }

   private void render(Graphics2D g) {

      // Retrieve styling
      Dimension dim = getSize();
      Insets in = getInsets();

      // Compute the display area
      Rectangle display = new Rectangle(in.left, in.top,
    		  				dim.width - in.left - in.right,
    		  				dim.height - in.top - in.bottom);
      Image image = getImage();

      // Nothing to paint without an image or a display area
      if (image == null || display.width <= 0 || display.height <= 0)
         return;

      // Paint the image.
      g.translate(in.left, in.top);
      // The image is stretched to the display area, so a panel larger than its preferred size
      // distorts it rather than leaving empty space.
      g.drawImage(image, 0, 0, display.width, display.height, this);
      // Restores the origin so the border and anything else painted later with this Graphics is
      // not shifted.
      g.translate(-in.left, -in.top);
   }
}

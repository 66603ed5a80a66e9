/*
 * Icon that loads its image from a path through ImageFactory on first use: when painted, or when
 * asked for its size or image. The loaded flag allows one load attempt until flushResource drops a
 * loaded image.
 */
package com.fenlabex.warlords4.image;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.Icon;

public class ResourceIcon implements Icon {

    private String path;

    /**
     * Package-private so FilteredResourceIcon can replace it with a filtered image after loading.
     */
    Image      image;

    private ImageObserver   imageObserver;

    private String description;

    /**
     * Stay -1 until an image is loaded, and also when the path yields no image.
     */
    private int width   = -1;
    private int height  = -1;

    private boolean loaded = false;

    public ResourceIcon() { this(null); }

    public ResourceIcon(String path) { this(path, false); }

    public ResourceIcon(String path, boolean load) {

        this.path = path;
        if (load == true)
            loadResource();

    }

    public ImageObserver getImageObserver() { return imageObserver; }

    public String getDescription() { return description; }

    public Image getImage() {

        loadResource();

        return image;

    }

    public void setImageObserver(ImageObserver observer) {

        this.imageObserver = observer;

    }

    public void setDescription(String description) {

        this.description = description;

    }

    public String toString() {

        if (description != null)
            return description;

        if (path != null)
            return path;

        return super.toString();

    }

    public void loadResource() {

        if (loaded == false) {

            // An image set directly, as a subclass may do, is kept and not replaced by a load from
            // the path.
            if (image == null)
                if (path != null) {

                    image = ImageFactory.getImage(path);

                    if (image != null) {

                        width  = image.getWidth(imageObserver);
                        height = image.getHeight(imageObserver);

                    }

                }

            // Set even when nothing was loaded. A path that gives no image is not tried again,
            // because flushResource resets the flag only when an image is held.
            loaded = true;

        }

    }

    public void flushResource() {

        if (image != null) {

            // flush releases the image's cached pixel data. Width and height keep their old values
            // until the next load.
            image.flush();
            image = null;
            loaded = false;

        }

    }

    /**
     * Paints the image into a Graphics context, loading it on first use.
     * The image observer, if set, is used instead of the component.
     */
    public synchronized void paintIcon(Component c, Graphics g, int x, int y) {

        loadResource();

        if (image != null) {

            if (imageObserver == null)
                g.drawImage(image, x, y, c);
            else
                g.drawImage(image, x, y, imageObserver);

        }

    }

    public int   getIconWidth() {

        // Asking for the size triggers the load, so Swing layout loads the image before it is ever
        // painted.
        loadResource();

        return width;

    }

    public int   getIconHeight() {

        loadResource();

        return height;

    }

}

/*
 * Resource icon whose image is replaced by a filtered copy right after loading. When no filter is
 * set, the gray default filter is used.
 */
package com.fenlabex.warlords4.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

import javax.swing.GrayFilter;

public class FilteredResourceIcon extends ResourceIcon {

    /**
     * Brightened gray at 50 percent, the usual disabled-icon look.
     */
    public static final ImageFilter DEFAULT_FILTER = new GrayFilter(true, 50);

    private ImageFilter filter;

    public FilteredResourceIcon() { this(null, null); }

    public FilteredResourceIcon(String path) { this(path, null); }

    public FilteredResourceIcon(String path, ImageFilter filter) {

        // Passing false defers loading. An eager load here would run the overriding loadResource
        // before setImageFilter has stored the filter.
        super(path, false);
        setImageFilter(filter);

    }

    public ImageFilter getImageFilter() { return filter; }

    public void setImageFilter(ImageFilter filter) { this.filter = filter; }

    public void loadResource() {

        /*
           Only continue if a new image has just been loaded.
        */

        Image oldImage = image;
        super.loadResource();
        if (oldImage == image)
            return;

        /*
           Apply the filter, falling back to the default one.
        */

        synchronized(this) {

            // The filter is read at load time. Calling setImageFilter after a load only takes
            // effect once flushResource clears the image and the next load filters again.
            ImageFilter filter = getImageFilter();
            if (filter == null)
                filter = DEFAULT_FILTER;

            // The width and height recorded by the superclass come from the unfiltered image.
            ImageProducer producer = new FilteredImageSource(image.getSource(), filter);
            image = Toolkit.getDefaultToolkit().createImage(producer);
            // The filtered image is produced lazily by the toolkit, so this call blocks until it
            // is fully built.
            ImageFactory.loadImage(image);

        }

    }

}

/*
 * Static image loading: decodes images from paths or streams through ImageIcon with an ImageIO
 * fallback, converts images to BufferedImage, waits on a shared MediaTracker, and lists the
 * extensions ImageIO can read. An optional cache maps each path to the ImageIcon made from it. It
 * is off by default. Loads from a bare stream pass a null key and are never cached. One cache
 * serves getIcon, getImage and getBufferedImage for the same path.
 */
package com.fenlabex.warlords4.image;

import com.fenlabex.warlords4.util.StreamUtil;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageFactory {

    /**
     * Placeholder component that acts as the image observer and as the component the tracker is
     * bound to.
     */
    private final static Container   OBSERVER = new Container();
    private final static MediaTracker TRACKER = new MediaTracker(OBSERVER);

    private static Map<String, ImageIcon> imageCache = new Hashtable<>(8);

    /**
     * While false, cacheImage and getCachedImage do nothing, but stored entries stay until
     * clearCache.
     */
    private static boolean enableCaching  = false;

    private static int mediaTrackerID     = 0;

    private ImageFactory() { }

    public static void setCachingEnabled(boolean enableCaching) {
        ImageFactory.enableCaching = enableCaching;
    }

    public static boolean isCachingEnabled() { return enableCaching; }

    public static void clearCache() { imageCache.clear(); }

    private static void cacheImage(String key, ImageIcon image) {
        if (isCachingEnabled() == true && key != null)
            imageCache.put(key, image);
    }

    private static ImageIcon getCachedImage(String key) {
        if (isCachingEnabled() == true && key != null)
            return imageCache.get(key);
        return null;
    }

    public static BufferedImage getBufferedImage(Image image) {
        // An existing BufferedImage is returned as is, not copied.
        if (image instanceof BufferedImage)
            return (BufferedImage)image;

        if (image == null)
            return null;
        // The image should already be loaded, for example through loadImage. prepareImage only
        // starts loading, and getWidth and getHeight return -1 while the size is unknown, which
        // the BufferedImage constructor rejects.
        OBSERVER.prepareImage(image, null);
        int width  = image.getWidth(OBSERVER);
        int height = image.getHeight(OBSERVER);
        BufferedImage bImage =
            new BufferedImage(
                width,
                height,
                BufferedImage.TYPE_INT_ARGB
            );
        Graphics g = bImage.getGraphics();
        // Drawing into a TYPE_INT_ARGB copy keeps transparency.
        g.drawImage(image, 0, 0, OBSERVER);
        g.dispose();
        return bImage;
    }

    public static BufferedImage getBufferedImage(InputStream in) {
        return getBufferedImage(null, in);
    }

    public static BufferedImage getBufferedImage(String path) {
        ImageIcon imageIcon = getCachedImage(path);
        BufferedImage bImage = null;
        // On a cache hit, the cached icon's image is converted. On a miss, the path is decoded by
        // ImageIO and stored under the path when caching is on. Any failure yields null.
        if (imageIcon == null)
        try {
            InputStream in = StreamUtil.getInputStream(path);
            bImage = getBufferedImage(path, in);
            in.close();
        } catch (Throwable exception) {}
        else
            bImage = getBufferedImage(imageIcon.getImage());
        return bImage;
    }

    private static BufferedImage getBufferedImage(String key, InputStream in) {
        BufferedImage bImage = null;
        try {
            // ImageIO.read returns null when no registered reader recognizes the data, and then
            // nothing is cached.
            bImage = ImageIO.read(in);
            if (bImage != null) {
                ImageIcon imageIcon = new ImageIcon(bImage);
                imageIcon.setDescription(key);
                cacheImage(key, imageIcon);
            }
        } catch (Throwable exception) {}
        return bImage;
    }

    private static ImageIcon getImageIcon(String key, InputStream in) {

        ImageIcon imageIcon = null;

        try {

            /*
             * Assume the image type is supported by the ImageIcon(byte[]) ctor.
             */

            byte[] buffer = StreamUtil.toByteArray(in);
            // The byte-array ImageIcon constructor decodes through the AWT Toolkit and waits for
            // the result. A format the Toolkit cannot decode, such as BMP, leaves the icon with a
            // height of -1.
            imageIcon = new ImageIcon(buffer);

            if (imageIcon.getIconHeight() <= 0) { /* Image type is not supported. */
                // The stream is already consumed, so the fallback decodes the same buffered bytes
                // with ImageIO.
                ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
                BufferedImage image = ImageIO.read(bin);

                /*
                 * If the ImageIO has trouble loading the image, then
                 * return null to indicate an error.
                 */

                if (image != null)
                     imageIcon.setImage(image);
                else imageIcon = null;

            }

            if (imageIcon != null) {
                imageIcon.setDescription(key);
                cacheImage(key, imageIcon);
            }

        } catch (Throwable exception) { imageIcon = null; }

        return imageIcon;

    }

    public static Image getImage(InputStream in) {

        ImageIcon imageIcon = getImageIcon(null, in);
        return imageIcon == null ? null : imageIcon.getImage();

    }

    public static Image getImage(String path) {

        ImageIcon imageIcon = getCachedImage(path);
        // Checks the cache first. On a miss, the path is opened through StreamUtil and decoded,
        // and the icon is cached under the path when caching is on.
        if (imageIcon == null)
        try {
            InputStream in = StreamUtil.getInputStream(path);
            imageIcon = getImageIcon(path, in);
            in.close();
        } catch (Throwable exception) {}
        return imageIcon == null ? null : imageIcon.getImage();

    }

    public static ImageIcon getIcon(InputStream in) {
        return getImageIcon(null, in);
    }

    public static ImageIcon getIcon(String path) {

        ImageIcon icon = getCachedImage(path);
        if (icon == null)
        try {
            InputStream in = StreamUtil.getInputStream(path);
            icon = getImageIcon(path, in);
            in.close();
        } catch (Throwable exception) {}
        return icon;

    }

    public static final void loadImage(Image image) {

        // Holding the TRACKER lock keeps the add, wait and remove steps of two callers from
        // interleaving.
        synchronized(TRACKER) {

           /*
              Touch an image property before tracking the image, then wait
              until the image has finished loading.
           */

           image.getProperty("comment", OBSERVER);

           int id = getNextID();
           TRACKER.addImage(image, id);

           // A timeout of 0 means no time limit. An interrupt or any other throwable ends the wait
           // early and is ignored, so the image may be incomplete on return.
           try { TRACKER.waitForID(id, 0); } catch (Throwable throwable) { }

           // Removing the image keeps the tracker from holding on to every image ever loaded.
           TRACKER.removeImage(image, id);

        }

    }

    private static int getNextID() {

        // Ids start at 1 and rise by one per call. The only caller already holds TRACKER, and the
        // lock is reentrant.
        synchronized(TRACKER) { return ++mediaTrackerID; }

    }

    private static List<String> SUPPORTED_EXTENSIONS = null;

    private static final Map<String, String> SUPPORTED_DESCRIPTIONS = new Hashtable<>();

    static {
        SUPPORTED_DESCRIPTIONS.put("bmp",   "Windows or OS/2 Bitmap"                  );
        SUPPORTED_DESCRIPTIONS.put("gif",   "CompuServe Graphics Interchange"         );
        SUPPORTED_DESCRIPTIONS.put("jfif",  "JPEG File Interchange Format"             );
        SUPPORTED_DESCRIPTIONS.put("jp2",   "JPEG 2000 Image"                         );
        SUPPORTED_DESCRIPTIONS.put("jpeg",  "Joint Photographic Expert Group Image"   );
        SUPPORTED_DESCRIPTIONS.put("jpg",   "Joint Photographic Expert Group Image"   );
        SUPPORTED_DESCRIPTIONS.put("png",   "Portable Network Graphics"                );
        SUPPORTED_DESCRIPTIONS.put("pnm",   "Portable aNy Map Image"                   );
        SUPPORTED_DESCRIPTIONS.put("raw",   "Raw Image File"                           );
        SUPPORTED_DESCRIPTIONS.put("tif",   "Tagged Image File Format"                 );
        SUPPORTED_DESCRIPTIONS.put("tiff",  "Tagged Image File Format"                 );
        SUPPORTED_DESCRIPTIONS.put("wbmp",  "Wireless Bitmap Image"                    );
    }

    /**
     * The list is built once and reused; force rescans ImageIO, for example after new reader
     * plug-ins are registered. Every caller gets the same list object.
     */
    public synchronized static List<String> getSupportedFileExtensions(boolean force) {

        if (SUPPORTED_EXTENSIONS == null || force == true) {
            String[] extensions = ImageIO.getReaderFormatNames();
            Set<String> list = new TreeSet<>();
            for (int i = 0; i < extensions.length; i++) {
                extensions[i] = extensions[i].toLowerCase(Locale.ROOT);
                String ext = null;
                // Names are lower-cased and kept when four characters or shorter. Longer names are
                // dropped, except "jpeg2000", which becomes "jp2". The TreeSet removes duplicates
                // and sorts: JPEG, jpeg, jpg, png and jpeg2000 give [jp2, jpeg, jpg, png].
                if (extensions[i].length() <= 4)
                    ext = extensions[i];
                else
                if (extensions[i].equals("jpeg2000"))
                    ext = "jp2";
                if (ext != null)
                if (list.contains(ext) == false)
                    list.add(ext);
            }
            int size = list.size();
            Iterator<String> iterator = list.iterator();
            SUPPORTED_EXTENSIONS = new ArrayList<>(size);
            while (iterator.hasNext())
                SUPPORTED_EXTENSIONS.add( iterator.next() );
        }

        return SUPPORTED_EXTENSIONS;

    }

    /**
     * Returns null for extensions missing from the fixed table. Keys are lower case, so "PNG"
     * finds nothing.
     */
    public static String getDescription(String extension) { return SUPPORTED_DESCRIPTIONS.get(extension); }

}

/*
 * Slices a texture image into equally sized cells and hands out icons that each paint one cell.
 * generateMap numbers the cells row by row from zero and stores each cell's rectangle under its
 * id; addMap adds or removes single entries. Icons keep a reference to this map and read the
 * texture at paint time, so setTexture changes what existing icons draw.
 */
package com.fenlabex.warlords4.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

public class IconMap {

    /**
     * Package-private so that TextureIcon reads it directly at paint time.
     */
    Image texture;

    private Map<Integer, Rectangle> map;

    /**
     * Grid size from the last generateMap call; -1 until then, which makes the column/row lookup
     * fall back to id -1.
     */
    private int columns = -1;
    private int rows    = -1;

    public IconMap() {
        map = new HashMap<>(256);
    }

    public IconMap(Image texture, Dimension size) {
        this();
        setTexture(texture);
        generateMap(size);
    }

    public Image getTexture() {
        return texture;
    }

    public Icon getIcon(int id) {
        Icon icon = null;
        // A new TextureIcon is built on each call and shares the stored rectangle; an unknown id
        // gives null.
        Rectangle clip = map.get(new Integer(id));
        if (clip != null)
            icon = new TextureIcon(clip, this);
        return icon;
    }

    public Icon getIcon(int column, int row) {
        int id = -1;
        // Row-major numbering: with 4 columns, row 1 and column 2 give id 6. Without a grid, id -1
        // is looked up, which is null unless addMap stored it.
        if (columns > 0 && row < rows)
           id = (row * columns) + column;
        return getIcon(id);
    }

    public List<Icon> getIcons() {
        List<Icon> list = new ArrayList<>(map.size());
        // The TreeSet returns icons in ascending id order, since HashMap iteration order is
        // unspecified.
        Set<Integer> sorted = new TreeSet<>(map.keySet());
        Iterator<Integer> keys = sorted.iterator();
        while (keys.hasNext()) {
            Integer key = keys.next();
            list.add( getIcon(key.intValue()) );
        }
        return list;
    }

    public void setTexture(Image texture) {
        this.texture = texture;
    }

    public void addMap(int id, Rectangle clip) {
        // A null clip removes the id instead of storing null.
        if (clip != null)
             map.put( new Integer(id), clip);
        else map.remove( new Integer(id));
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Icon Map:\n");
        Set<Integer> sorted = new TreeSet<>(map.keySet());
        Iterator<Integer> keys = sorted.iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            buffer.append("\tIcon #");
            buffer.append(key);
            buffer.append('=');
            buffer.append(map.get(key));
            buffer.append('\n');
        }
        return buffer.toString();
    }

    public void generateMap(Dimension size) {
        map.clear();
        Image texture = getTexture();
        if (texture != null) {
            int id = 0;
            // The texture must be fully loaded, because Image.getWidth and getHeight return -1
            // while the size is still unknown.
            int width  = texture.getWidth(null);
            int height = texture.getHeight(null);

            columns = width  / size.width;
            rows    = height / size.height;

            // Example: a 128x64 texture with 32x32 cells gives 4 columns, 2 rows and ids 0 to 7,
            // where id 5 is the rectangle at (32, 32).
            for (int j = 0; j < height; j += size.height) {
                for (int i = 0; i < width; i += size.width) {
                    addMap(id++, new Rectangle(i, j, size.width, size.height));
                }
            }
        }
    }

    private final static class TextureIcon implements Icon {

        private final Rectangle clip;
        private final IconMap   map;

        public TextureIcon(Rectangle clip, IconMap map) {
            this.clip   = clip;
            this.map    = map;
        }

        public int getIconHeight() { return clip.height; }

        public int getIconWidth() { return clip.width;  }

        public void paintIcon(Component component, Graphics graphics, int x, int y) {
            Image texture = map.texture;
            if (texture != null) {
                // The graphics is moved to (x, y) and clipped to the cell's size. The whole
                // texture is then drawn shifted by the cell's negative origin, so only that cell
                // shows at (x, y). The old clip and translation are restored afterwards.
                Shape clipping = graphics.getClip();
                graphics.translate(x, y);
                graphics.setClip(new Rectangle(clip.width, clip.height));
                graphics.drawImage(
                    texture,
                    -clip.x,       -clip.y,
                     texture.getWidth(component),
                     texture.getHeight(component),
                     component
                );
                graphics.translate(-x, -y);
                graphics.setClip(clipping);
            }
        }

    }

}

/*
 * Dark Metal theme based on Ocean. The primary colors are dark, with a blue tint at the darkest
 * level, and the secondary colors are near-black grays.
 */
package com.fenlabex.warlords4.gui.plaf;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.OceanTheme;

public class WarlordTheme extends OceanTheme {

    private static final ColorUIResource PRIMARY_1    = new ColorUIResource( 32, 32, 64);
    private static final ColorUIResource PRIMARY_2    = new ColorUIResource( 64, 64, 64);
    private static final ColorUIResource PRIMARY_3    = new ColorUIResource( 96, 96, 96);

    /**
     * Each secondary shade is darker than the primary shade at the same level: 16 to 80 versus 32
     * to 96.
     */
    private static final ColorUIResource SECONDARY_1  = new ColorUIResource( 16, 16, 16);
    private static final ColorUIResource SECONDARY_2  = new ColorUIResource( 48, 48, 48);
    private static final ColorUIResource SECONDARY_3  = new ColorUIResource( 80, 80, 80);

    /**
     * Metal takes most text colors from getBlack and several backgrounds from getWhite. Swapping
     * them to a light gray (221) and a near black (32) gives light text on dark panels.
     */
    private static final ColorUIResource BLACK        = new ColorUIResource(221, 221, 221);
    private static final ColorUIResource WHITE        = new ColorUIResource( 32, 32, 32);

    public  String   getName()             { return "Warlords"; }

    protected ColorUIResource getPrimary1()    { return PRIMARY_1;   }
    protected ColorUIResource getPrimary2()    { return PRIMARY_2;   }
    protected ColorUIResource getPrimary3()    { return PRIMARY_3;   }

    protected ColorUIResource getSecondary1()  { return SECONDARY_1; }
    protected ColorUIResource getSecondary2()  { return SECONDARY_2; }
    protected ColorUIResource getSecondary3()  { return SECONDARY_3; }

    protected ColorUIResource getBlack()       { return BLACK;       }
    protected ColorUIResource getWhite()       { return WHITE;       }

}

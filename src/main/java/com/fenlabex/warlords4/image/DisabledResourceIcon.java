/*
 * Filtered resource icon with no filter set, so it loads grayed by DEFAULT_FILTER.
 */
package com.fenlabex.warlords4.image;

public class DisabledResourceIcon extends FilteredResourceIcon {

    public DisabledResourceIcon() { this(null); }

    public DisabledResourceIcon(String path) { super(path); }

}

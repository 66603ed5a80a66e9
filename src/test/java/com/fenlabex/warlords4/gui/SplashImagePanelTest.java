/*
 * Checks that a SplashImagePanel whose image is not loaded yet still gives a preferred size.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SplashImagePanelTest {

    @Test
    public void aPanelWithoutItsImageYetCanBeLaidOut() {
        assertNotNull(new SplashImagePanel().getPreferredSize());
    }
}

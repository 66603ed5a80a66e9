/*
 * Checks that a filter given its extension with a leading dot still accepts a matching file and
 * labels itself with the starred pattern.
 */
package com.fenlabex.warlords4.gui.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StandardFileFilterTest {

    @Test
    public void anExtensionGivenWithItsDotStillMatchesItsFiles() {
        StandardFileFilter filter = new StandardFileFilter(".war", "Warlords");
        assertTrue(filter.accept(new File("Gorath.war")));
        assertEquals("Warlords (*.war)", filter.getDescription());
    }
}

/*
 * Checks that the unit and hero name generators produce names from their bundled files for every
 * race, and that NameGenerator.load rejects a rules line whose threshold is out of range.
 */
package com.fenlabex.warlords4.data;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameGeneratorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unitNamesComeFromTheGenericFile() {
        String name = UnitNameGenerator.generateName(Unit.RACE_KNIGHTS);
        assertTrue(name, name.length() > 1);
    }

    @Test
    public void everyRaceHasAHeroNameFile() {
        // Runs every race index from 0 below MAXIMUM_RACE, so each race must produce a name longer
        // than one character.
        for (int race = 0; race < Unit.MAXIMUM_RACE; race++) {
            String name = HeroNameGenerator.generateName(race);
            assertTrue(race + ": " + name, name.length() > 1);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aThresholdOutOfRangeIsReported() throws Exception {
        File names = folder.newFile("Bad.nam");
        // The rules line starts with 150, which the expected exception shows load refuses as a
        // threshold.
        Files.write(names.toPath(), "[RULES]\n150 [First][Last]\n[First]\nAr\n[Last]\nak\n".getBytes());
        new NameGenerator().load(names.getPath());
    }
}

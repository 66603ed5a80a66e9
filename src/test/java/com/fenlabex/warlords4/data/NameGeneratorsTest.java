package com.fenlabex.warlords4.data;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameGeneratorsTest {

    @Test
    public void unitNamesComeFromTheGenericFile() {
        String name = UnitNameGenerator.generateName(Unit.RACE_KNIGHTS);
        assertTrue(name, name.length() > 1);
    }

    @Test
    public void everyRaceHasAHeroNameFile() {
        for (int race = 0; race < Unit.MAXIMUM_RACE; race++) {
            String name = HeroNameGenerator.generateName(race);
            assertTrue(race + ": " + name, name.length() > 1);
        }
    }
}

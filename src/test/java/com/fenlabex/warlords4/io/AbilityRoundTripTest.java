/*
 * Writes one unit with WarlordFactory.writeUnit into an in-memory buffer, then reads it back with
 * readUnit from those same bytes and compares the ability IDs and levels.
 */
package com.fenlabex.warlords4.io;

import static org.junit.Assert.assertEquals;

import com.fenlabex.warlords4.data.Ability;
import com.fenlabex.warlords4.data.Unit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A unit record written and read back keeps its major and minor abilities and their levels.
 */
public class AbilityRoundTripTest {

    @Test
    public void unitKeepsAbilitiesAndLevels() throws Exception {
        final Unit unit = new Unit();
        unit.setName("Grunt");
        unit.setRace(Unit.RACE_OCRS);
        unit.setType(1);
        // The abilities are built from numeric IDs, and the read unit is checked by getID against
        // those same numbers.
        unit.setMajorAbility(Ability.createAbility(5));
        unit.setMajorLevel(3);
        unit.setMinorAbility(Ability.createAbility(41));
        // 200 is above 127, so this check fails if the minor level comes back as a signed byte.
        unit.setMinorLevel(200);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WarlordFactory.writeUnit(new WarlordOutputStream(bytes), unit, 1);

        final Unit read = WarlordFactory.readUnit(new WarlordInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(5, read.getMajorAbility().getID());
        assertEquals(3, read.getMajorLevel());
        assertEquals(41, read.getMinorAbility().getID());
        assertEquals(200, read.getMinorLevel());
    }
}

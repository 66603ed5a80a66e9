/*
 * Checks WarlordEditionPanel in three ways. Loading from one warlord and saving into another must
 * carry every field. A retinue unit written to a file must come back as a new unit in another
 * slot. Painting an avatar icon must leave the graphics clip unchanged.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WarlordEditionPanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadThenSaveCarriesEveryFieldOfTheWarlord() {
        Warlord warlord = new Warlord();
        warlord.setName("Gorath");
        warlord.setCapital("Ironhold");
        warlord.setAvatar(Warlord.CLASS_MONK);
        warlord.setRace(Unit.RACE_DWARVES);
        warlord.setMajorAbility(Warlord.ABILITY_DIVINE_MAGIC);
        warlord.setMinorAbility(Warlord.ABILITY_NATURE_MAGIC);
        warlord.setLevel(12);
        warlord.setExperience(345);
        warlord.setBattles(20);
        warlord.setVictories(15);
        for (int i = 0; i < Warlord.MAXIMUM_SKILLS; i++) {
            // Skill levels cycle 0 to 5 with i % 6, so every level value is used.
            warlord.setSkillLevel(i, i % 6);
        }
        // Slot 15 (Inn) stands alone only under the divine magic labels.
        int[] upgrades = { 0, 1, 4, 5, 12, 15, 19, 20 };
        for (int i = 0; i < upgrades.length; i++) {
            warlord.setCityUpgraded(upgrades[i], true);
        }
        int[] provinces = { 0, 1, 2, 3, 10, 11, 20 };
        for (int i = 0; i < provinces.length; i++) {
            warlord.setProvinceWon(provinces[i], true);
        }
        Unit first = new Unit();
        Unit third = new Unit();
        warlord.setRetinue(0, first);
        // Slot 1 stays empty, so save must keep a null there rather than filling it.
        warlord.setRetinue(2, third);

        WarlordEditionPanel panel = new WarlordEditionPanel();
        panel.setWarlord(warlord);
        panel.load();
        Warlord copy = new Warlord();
        // save writes into whichever warlord was set last, so swapping in an empty copy between
        // load and save shows every value passed through the fields.
        panel.setWarlord(copy);
        panel.save();

        assertEquals("Gorath", copy.getName());
        assertEquals("Ironhold", copy.getCapital());
        assertEquals(Warlord.CLASS_MONK, copy.getAvatar());
        assertEquals(Unit.RACE_DWARVES, copy.getRace());
        assertEquals(Warlord.ABILITY_DIVINE_MAGIC, copy.getMajorAbility());
        assertEquals(Warlord.ABILITY_NATURE_MAGIC, copy.getMinorAbility());
        // The class type is never set on the original, yet the copy's comes out as CLASS_MONK,
        // matching the avatar given.
        assertEquals(Warlord.CLASS_MONK, copy.getClassType());
        assertEquals(12, copy.getLevel());
        assertEquals(345, copy.getExperience());
        assertEquals(20, copy.getBattles());
        assertEquals(15, copy.getVictories());
        for (int i = 0; i < Warlord.MAXIMUM_SKILLS; i++) {
            assertEquals(i % 6, copy.getSkillLevel(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) {
            // Compared against the original across every slot, so upgrades and provinces left
            // unset must stay false too.
            assertEquals("upgrade " + i, warlord.isCityUpgraded(i), copy.isCityUpgraded(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) {
            assertEquals("province " + i, warlord.isProvinceWon(i), copy.isProvinceWon(i));
        }
        // Same instances, not copies: the panel passes retinue units through by reference.
        assertSame(first, copy.getRetinue(0));
        assertNull(copy.getRetinue(1));
        assertSame(third, copy.getRetinue(2));
    }

    @Test
    public void retinueSavedToAFileLoadsIntoAnotherSlot() throws Exception {
        Unit unit = new Unit();
        unit.setName("Thorin");
        unit.setRace(Unit.RACE_DWARVES);
        unit.setType(2);
        unit.setLife(22);
        unit.setCombat(9);
        unit.setLevel(3);
        unit.setExperience(20);
        Warlord warlord = new Warlord();
        warlord.setRetinue(0, unit);
        WarlordEditionPanel panel = new WarlordEditionPanel();
        panel.setWarlord(warlord);
        panel.load();

        String path = new File(folder.getRoot(), "Thorin.rit").getPath();
        // saveRetinue writes slot 0 to the file and loadRetinue reads it into the panel's slot 2;
        // save is still needed to put slot 2 into the warlord.
        panel.saveRetinue(0, path);
        panel.loadRetinue(2, path);
        panel.save();

        Unit loaded = warlord.getRetinue(2);
        // The loaded unit is a new object read from the file, yet it keeps the original's ID.
        assertNotSame(unit, loaded);
        assertEquals("Thorin", loaded.getName());
        assertEquals(Unit.RACE_DWARVES, loaded.getRace());
        assertEquals(2, loaded.getType());
        assertEquals(22, loaded.getLife());
        assertEquals(9, loaded.getCombat());
        assertEquals(3, loaded.getLevel());
        assertEquals(20, loaded.getExperience());
        assertEquals(unit.getID(), loaded.getID());
    }

    @Test
    public void anAvatarPaintedAwayFromTheCornerLeavesTheClipAsItWas() {
        Graphics graphics = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).getGraphics();
        // The clip covers less than the image, so any change left on it would show in
        // getClipBounds.
        graphics.setClip(0, 0, 150, 150);
        WarlordEditionPanel.AVATARS_ICONS.get(0).paintIcon(null, graphics, 20, 30);
        assertEquals(new Rectangle(0, 0, 150, 150), graphics.getClipBounds());
    }
}

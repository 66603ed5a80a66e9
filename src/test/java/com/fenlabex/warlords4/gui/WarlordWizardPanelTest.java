/*
 * Fills the wizard's pages field by field, moves on with the same Next action the buttons fire,
 * and checks the warlord it returns, which exists only after the last page.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlabex.warlords4.data.Warlord;

import java.awt.event.ActionEvent;

import org.junit.Test;

/** Drives the warlord creation wizard through its pages as its sequence buttons do. */
public class WarlordWizardPanelTest {

    private static void next(WarlordWizardPanel panel) {
        panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, SequenceButtonPanel.ACTION_NEXT));
    }

    @Test
    public void pagesBuildTheWarlordAndOverspentPointsBlockNext() {
        final WarlordWizardPanel panel = new WarlordWizardPanel();
        panel.loadWarlord(null);
        panel.reset();
        panel.name.setText("Aldric");
        panel.capital.setText("Highkeep");
        panel.race.setSelectedIndex(2);
        panel.avatar.setSelectedIndex(9);
        panel.major.setSelectedIndex(Warlord.ABILITY_DIVINE_MAGIC);
        panel.minor.setSelectedIndex(Warlord.ABILITY_NATURE_MAGIC);
        panel.level.setValue(3);
        next(panel);
        // Level 3 gives 2 points; the second wall and 2 fame levels spend 3.
        panel.upgrades.setSelected(Warlord.BUILDING_WALL_2, true);
        panel.skills[Warlord.SKILL_FAME].setValue(2);
        // Three points spent against two available leave Next disabled.
        assertFalse(panel.buttons.isNextEnabled());
        next(panel);
        // adjustLevel raises the level to cover the points spent, which enables Next again; the
        // final level of 4 shows one level was added for the one point over.
        panel.adjustLevel();
        assertTrue(panel.buttons.isNextEnabled());
        next(panel);
        panel.provinces.setSelected(0, true);
        next(panel);
        // No warlord exists until the last Next, one page later.
        assertNull(panel.getWarlord());
        next(panel);
        final Warlord warlord = panel.getWarlord();
        assertNotNull(warlord);
        assertEquals("Aldric", warlord.getName());
        assertEquals("Highkeep", warlord.getCapital());
        assertEquals(2, warlord.getRace());
        assertEquals(9, warlord.getAvatar());
        assertEquals(Warlord.ABILITY_DIVINE_MAGIC, warlord.getMajorAbility());
        assertEquals(Warlord.ABILITY_NATURE_MAGIC, warlord.getMinorAbility());
        // Avatar index 9 comes out as CLASS_MONK.
        assertEquals(Warlord.CLASS_MONK, warlord.getClassType());
        assertEquals(4, warlord.getLevel());
        assertEquals(2, warlord.getSkillLevel(Warlord.SKILL_FAME));
        assertTrue(warlord.isCityUpgraded(Warlord.BUILDING_WALL_2));
        // TOWNHALL_1 comes out upgraded though the test never selected it, while WALL_3, above the
        // chosen wall, stays off.
        assertTrue(warlord.isCityUpgraded(Warlord.BUILDING_TOWNHALL_1));
        assertFalse(warlord.isCityUpgraded(Warlord.BUILDING_WALL_3));
        assertTrue(warlord.isProvinceWon(0));
        assertFalse(warlord.isProvinceWon(1));
        // No retinue was given, so slot 0 stays empty.
        assertNull(warlord.getRetinue(0));
    }
}

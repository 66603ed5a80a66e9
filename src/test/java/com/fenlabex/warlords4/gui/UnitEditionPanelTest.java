/*
 * Checks that save copies every field of UnitEditionPanel into the unit, and that load reads the
 * unit back into the fields, dropping edits that were never saved.
 */
package com.fenlabex.warlords4.gui;

import static org.junit.Assert.assertEquals;

import com.fenlabex.warlords4.data.Item;
import com.fenlabex.warlords4.data.Unit;

import org.junit.Test;

public class UnitEditionPanelTest {

    @Test
    public void saveWritesTheFieldsAndLoadRestoresTheStoredValues() {
        Unit unit = new Unit();
        unit.setName("Old");
        UnitEditionPanel panel = new UnitEditionPanel();
        panel.setUnit(unit);
        // load runs right after setUnit, so the fields start from the unit's values.
        panel.load();

        panel.name.setText("New");
        panel.race.setSelectedIndex(Unit.RACE_ELVES);
        panel.type.setSelectedIndex(Unit.TYPE_HERO);
        panel.level.setValue(7);
        panel.experience.setValue(60);
        panel.life.setValue(30);
        panel.combat.setValue(12);
        panel.upkeep.setValue(3);
        panel.upgrade.setValue(2);
        // The major ability level is set through the component's setLevel rather than as a spinner
        // value.
        panel.major.setLevel(4);
        panel.weapon.setSelectedIndex(1);
        panel.save();

        assertEquals("New", unit.getName());
        assertEquals(Unit.RACE_ELVES, unit.getRace());
        assertEquals(Unit.TYPE_HERO, unit.getType());
        assertEquals(7, unit.getLevel());
        assertEquals(60, unit.getExperience());
        assertEquals(30, unit.getLife());
        assertEquals(12, unit.getCombat());
        assertEquals(3, unit.getUpkeep());
        assertEquals(2, unit.getUpgrade());
        assertEquals(4, unit.getMajorLevel());
        // Weapon index 1 in the combo box stands for Item.ITEMS_WEAPON.get(1), so the list and the
        // combo box share one order.
        assertEquals(Item.ITEMS_WEAPON.get(1), unit.getWeaponItem());

        panel.name.setText("Unsaved");
        panel.race.setSelectedIndex(Unit.RACE_KNIGHTS);
        panel.level.setValue(9);
        // These three edits are never saved, so load must restore New, Elves, Hero and level 7
        // from the unit.
        panel.load();

        assertEquals("New", panel.name.getText());
        assertEquals(Unit.RACE_ELVES, panel.race.getSelectedIndex());
        assertEquals(Unit.TYPE_HERO, panel.type.getSelectedIndex());
        assertEquals(7, panel.level.getValue());
    }
}

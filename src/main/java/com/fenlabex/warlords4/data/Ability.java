/*
 * Defines the fixed set of unit abilities as constant instances, all built once by the static
 * initializer. createAbility turns a stored ID back into its instance by searching ABILITY_LIST.
 * Through LabelIconProvider, each ability supplies its name as the label and the icon cell of its
 * ID. The skill flag decides which abilities a unit class may hold, and it also sets the wording
 * of the tool tip.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.image.IconMap;
import com.fenlabex.warlords4.image.ImageFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A unit ability, granted by a unit class or an item. There is one shared instance per ID, so
 * abilities compare by identity; the ID is the byte stored in unit records.
 */
public class Ability implements LabelIconProvider {

    /**
     * Must stay above NULL_ABILITY and the static block, which draw their icons from it. Cell n of
     * the texture is the icon of ability ID n.
     */
    private static final IconMap ICONS = new IconMap(ImageFactory.getImage("com/fenlabex/warlords4/rsc/Abilities.png"), new Dimension(32, 32));

    /**
     * The empty slot, ID 0. It is element 0 of ABILITY_LIST and counts as a skill, so the unit
     * editor can show and keep a unit without a minor ability.
     */
    public static final Ability NULL_ABILITY = new Ability(0, "<None>", true);
    /**
     * Every ability in ID order, starting with NULL_ABILITY.
     */
    public static final List<Ability> ABILITY_LIST = new ArrayList<Ability>(60);

    static {
        // Names come from the items that grant the ability; 33 and 41 come from no item and are
        // named after the unit classes that hold them. Skills are the abilities of the unit
        // classes (IDs 1 to 38, 41, 59 and 66), the others come from items only.
        ABILITY_LIST.add(NULL_ABILITY);
        // IDs 1 to 41 are added in order, so up to ID 41 the list index equals the ID.
        ABILITY_LIST.add(new Ability(1, "Archery", true));
        ABILITY_LIST.add(new Ability(2, "Armor", true));
        ABILITY_LIST.add(new Ability(3, "Assassination", true));
        ABILITY_LIST.add(new Ability(4, "Blessing", true));
        ABILITY_LIST.add(new Ability(5, "Rage", true));
        ABILITY_LIST.add(new Ability(6, "Building", true));
        ABILITY_LIST.add(new Ability(7, "Crushing", true));
        ABILITY_LIST.add(new Ability(8, "Curse", true));
        ABILITY_LIST.add(new Ability(9, "Stone Gaze", true));
        ABILITY_LIST.add(new Ability(10, "Disruption", true));
        ABILITY_LIST.add(new Ability(11, "Plague", true));
        ABILITY_LIST.add(new Ability(12, "Dragon", true));
        ABILITY_LIST.add(new Ability(13, "Elven", true));
        ABILITY_LIST.add(new Ability(14, "Dwarven", true));
        ABILITY_LIST.add(new Ability(15, "Night", true));
        ABILITY_LIST.add(new Ability(16, "Fire", true));
        ABILITY_LIST.add(new Ability(17, "Striking", true));
        ABILITY_LIST.add(new Ability(18, "Storm", true));
        ABILITY_LIST.add(new Ability(19, "Healing", true));
        ABILITY_LIST.add(new Ability(20, "Wealth", true));
        ABILITY_LIST.add(new Ability(21, "Kinslaying", true));
        ABILITY_LIST.add(new Ability(22, "Ruling", true));
        ABILITY_LIST.add(new Ability(23, "Brilliance", true));
        ABILITY_LIST.add(new Ability(24, "Madness", true));
        ABILITY_LIST.add(new Ability(25, "Negation", true));
        ABILITY_LIST.add(new Ability(26, "Orcslaying", true));
        ABILITY_LIST.add(new Ability(27, "Venom", true));
        ABILITY_LIST.add(new Ability(28, "Regeneration", true));
        ABILITY_LIST.add(new Ability(29, "Seeking", true));
        ABILITY_LIST.add(new Ability(30, "Sight", true));
        ABILITY_LIST.add(new Ability(31, "Heathen", true));
        ABILITY_LIST.add(new Ability(32, "Sirian", true));
        ABILITY_LIST.add(new Ability(33, "Undead Ability", true));
        ABILITY_LIST.add(new Ability(34, "Speed", true));
        ABILITY_LIST.add(new Ability(35, "Taunting", true));
        ABILITY_LIST.add(new Ability(36, "Doom", true));
        ABILITY_LIST.add(new Ability(37, "Vampirism", true));
        ABILITY_LIST.add(new Ability(38, "Warding", true));
        ABILITY_LIST.add(new Ability(39, "War", false));
        ABILITY_LIST.add(new Ability(40, "Life", false));
        // The only ability whose level goes up to 255
        ABILITY_LIST.add(new Ability(41, "Orc Ability", true));
        // From here the IDs jump from 41 to 49, then skip 51, 53 to 55 and 69 to 72. A list index
        // is therefore no longer the ID: ID 49 sits at index 42. Look an ability up by ID through
        // createAbility, not by its position.
        ABILITY_LIST.add(new Ability(49, "Ranger", false));
        ABILITY_LIST.add(new Ability(50, "Gold", false));
        ABILITY_LIST.add(new Ability(52, "Horn", false));
        ABILITY_LIST.add(new Ability(56, "KGB", false));
        ABILITY_LIST.add(new Ability(57, "Moonwine", false));
        ABILITY_LIST.add(new Ability(58, "Kor", false));
        ABILITY_LIST.add(new Ability(59, "Crossbow", true));
        ABILITY_LIST.add(new Ability(60, "Valor", false));
        ABILITY_LIST.add(new Ability(61, "Power", false));
        ABILITY_LIST.add(new Ability(62, "Skill", false));
        ABILITY_LIST.add(new Ability(63, "Luck", false));
        ABILITY_LIST.add(new Ability(64, "Summoning", false));
        ABILITY_LIST.add(new Ability(65, "Necromancy", false));
        ABILITY_LIST.add(new Ability(66, "Heroism", true));
        ABILITY_LIST.add(new Ability(67, "Ransom", false));
        ABILITY_LIST.add(new Ability(68, "Escape", false));
        ABILITY_LIST.add(new Ability(73, "Ale", false));
    }

    /**
     * Also the cell number that getIcon reads from ICONS.
     */
    private final int id;
    private final String name;
    private final boolean skill;

    /**
     * Private, so the static block makes the only instances, and comparing abilities by identity
     * holds.
     */
    private Ability(int id, String name, boolean skill) {
        this.id = id;
        this.name = name;
        this.skill = skill;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * True when a unit class can hold this ability as its major or minor ability.
     */
    public boolean isSkill() {
        return skill;
    }

    /**
     * Returns the shared instance, NULL_ABILITY for 0, or null when no ability has the ID.
     */
    public static Ability createAbility(final int id) {
        // Linear search over the 59 entries. An ID in a gap, such as 42 to 48, any ID above 73 and
        // any negative ID all give null, so callers must check the result.
        for (final Ability ability : ABILITY_LIST) {
            if (ability.getID() == id) {
                return ability;
            }
        }
        return null;
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public Icon getIcon() {
        // Uses the ID, not the list position, so Ale takes cell 73 of the texture.
        return ICONS.getIcon(id);
    }

    /**
     * One-line tool tip.
     */
    public String getDescription() {
        // Skills show a level range of 0 to 5, except ID 41, which shows 255. For example, ID 5
        // gives "Rage: unit ability, level 0 to 5.", ID 41 gives "Orc Ability: unit ability, level
        // 0 to 255." and ID 39 gives "War: item ability.". NULL_ABILITY is a skill, so it reads
        // "<None>: unit ability, level 0 to 5.".
        return getName() + (skill ? ": unit ability, level 0 to " + (id == 41 ? 255 : 5) + "." : ": item ability.");
    }
}

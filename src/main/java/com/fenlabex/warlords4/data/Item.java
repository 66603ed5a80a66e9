/*
 * Defines the game's fixed item catalogue and the value type for a single item. A static
 * initializer builds every item once and sorts it into one of four public lists, one per equipment
 * slot. Each list begins with the shared NULL_ITEM placeholder, followed by that slot's items in
 * name order. Callers resolve a stored numeric ID back to a catalogue instance through createItem,
 * which searches the lists. The same instances are used for display through toString, getLabel and
 * getIcon.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.image.IconMap;
import com.fenlabex.warlords4.image.ImageFactory;
import com.fenlabex.warlords4.image.ResourceIcon;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

/**
 * An immutable-looking item record whose only public mutator is setCost. Ordering is by name
 * first, with ties broken by hash code, which lets a TreeSet hold two items that share a name.
 * Equality ignores name, icon, level and cost.
 */
public class Item implements Comparable<Object>, LabelIconProvider {

    /**
     * Slot codes accepted by setType, which allows the range TYPE_NONE to MAXIMUM_TYPE - 1, that
     * is -1 to 3. TYPE_NONE marks the placeholder item, and toString prints it as just its name.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_WEAPON = 1;
    public static final int TYPE_ARMOR = 2;
    public static final int TYPE_ACCESSORY = 3;
    /**
     * Exclusive upper bound for type codes rather than a real slot, so setType rejects 4.
     */
    public static final int MAXIMUM_TYPE = 4;

    /**
     * Rarity tiers. toString prints these as Minor, Major or Artifact, and any other value falls
     * back to Minor.
     */
    public static final int LEVEL_MINOR = 0;
    public static final int LEVEL_MAJOR = 1;
    public static final int LEVEL_ARTIFACT = 2;

    /**
     * Inclusive bounds that setPower enforces on every item, the placeholder included.
     */
    public static final int MINIMUM_POWER = 1;
    public static final int MAXIMUM_POWER = 5;

    /**
     * Must stay above the static block, because Java runs static initializers in text order and
     * every catalogue entry calls ICONS.getIcon while that block runs.
     */
    private static final IconMap ICONS = new IconMap(ImageFactory.getImage("com/fenlabex/warlords4/rsc/Items.png"), new Dimension(32, 32));

    /**
     * Shared "no item" entry with ID 0, type TYPE_NONE and cost 0. Its power is 1 rather than 0
     * because setPower would reject 0 and abort class initialization. It uses its own image
     * resource rather than an ICONS entry.
     */
    public static final Item NULL_ITEM = new Item("<None>", TYPE_NONE, Ability.NULL_ABILITY, 1, 0, new ResourceIcon("com/fenlabex/warlords4/rsc/item-none.png"), LEVEL_MINOR, 0);
    /**
     * Slot lists filled only by the static block below. 20 is just the starting capacity, and
     * ArrayList grows past it; the weapon and accessory lists end with more than 20 entries.
     */
    public static final List<Item> ITEMS_HEAD = new ArrayList(20);
    public static final List<Item> ITEMS_WEAPON = new ArrayList(20);
    public static final List<Item> ITEMS_ARMOR = new ArrayList(20);
    public static final List<Item> ITEMS_ACCESSORY = new ArrayList(20);

    static {
        // Each list starts with NULL_ITEM, followed by the items sorted by name
        final Set<Item> items = new TreeSet<Item>();
        // The TreeSet orders entries as it receives them, so the order of these add calls does not
        // affect list order. An invalid power or type in any entry throws from the constructor,
        // and Java then reports the class as failing to initialize.
        items.add(new Item("Grotesque Helm", TYPE_HEAD, Ability.createAbility(36), 1, 1, ICONS.getIcon(0), LEVEL_MINOR, 500));
        items.add(new Item("Helm of Sight", TYPE_HEAD, Ability.createAbility(30), 2, 2, ICONS.getIcon(1), LEVEL_MINOR, 300));
        items.add(new Item("Ruby Helm", TYPE_HEAD, Ability.createAbility(16), 1, 3, ICONS.getIcon(2), LEVEL_MINOR, 500));
        items.add(new Item("Helm of Speed", TYPE_HEAD, Ability.createAbility(34), 1, 4, ICONS.getIcon(3), LEVEL_MINOR, 350));
        items.add(new Item("Gladiator's Helm", TYPE_HEAD, Ability.createAbility(39), 2, 5, ICONS.getIcon(4), LEVEL_MINOR, 450));
        items.add(new Item("Warrior's Helm", TYPE_HEAD, Ability.createAbility(39), 1, 6, ICONS.getIcon(5), LEVEL_MINOR, 300));
        items.add(new Item("Archer's Helm", TYPE_HEAD, Ability.createAbility(1), 2, 7, ICONS.getIcon(6), LEVEL_MINOR, 750));
        items.add(new Item("Helm of Night", TYPE_HEAD, Ability.createAbility(15), 1, 8, ICONS.getIcon(7), LEVEL_MINOR, 750));
        items.add(new Item("Elven Crown", TYPE_HEAD, Ability.createAbility(22), 1, 9, ICONS.getIcon(8), LEVEL_MINOR, 750));
        items.add(new Item("Helm of Seeking", TYPE_HEAD, Ability.createAbility(29), 2, 10, ICONS.getIcon(9), LEVEL_MINOR, 250));
        items.add(new Item("Helm of Truth", TYPE_HEAD, Ability.createAbility(30), 2, 11, ICONS.getIcon(10), LEVEL_MINOR, 300));
        items.add(new Item("Helm of Life", TYPE_HEAD, Ability.createAbility(40), 2, 12, ICONS.getIcon(11), LEVEL_MINOR, 250));
        items.add(new Item("Knight's Helm", TYPE_HEAD, Ability.createAbility(39), 2, 13, ICONS.getIcon(12), LEVEL_MINOR, 450));

        items.add(new Item("Lysean Crown", TYPE_HEAD, Ability.createAbility(20), 4, 14, ICONS.getIcon(13), LEVEL_MAJOR, 500));
        items.add(new Item("Kinslayer Helm", TYPE_HEAD, Ability.createAbility(21), 3, 15, ICONS.getIcon(14), LEVEL_MAJOR, 700));
        items.add(new Item("Medusa Helm", TYPE_HEAD, Ability.createAbility(9), 3, 16, ICONS.getIcon(15), LEVEL_MAJOR, 1000));
        items.add(new Item("Witch's Crown", TYPE_HEAD, Ability.createAbility(8), 3, 17, ICONS.getIcon(16), LEVEL_MAJOR, 1300));
        items.add(new Item("Scorpion Helm", TYPE_HEAD, Ability.createAbility(27), 4, 18, ICONS.getIcon(17), LEVEL_MAJOR, 1200));
        items.add(new Item("Helm of War", TYPE_HEAD, Ability.createAbility(39), 3, 19, ICONS.getIcon(18), LEVEL_MAJOR, 600));

        items.add(new Item("Crown of Etheria", TYPE_HEAD, Ability.createAbility(19), 5, 20, ICONS.getIcon(19), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Helm of Sartek", TYPE_HEAD, Ability.createAbility(8), 5, 21, ICONS.getIcon(20), LEVEL_ARTIFACT, 5000));

        items.add(new Item("Crown of KGB", TYPE_HEAD, Ability.createAbility(56), 2, 103, ICONS.getIcon(21), LEVEL_MAJOR, 1800));
        items.add(new Item("Mask of Vulcan", TYPE_HEAD, Ability.createAbility(62), 2, 114, ICONS.getIcon(22), LEVEL_MAJOR, 1000));

        // The placeholder is appended before the sorted items, so it always sits at index 0 and is
        // never moved by the name sort.
        ITEMS_HEAD.add(NULL_ITEM);
        ITEMS_HEAD.addAll(items);

        // Weapons
        items.clear();
        // The same set is cleared and refilled for each slot, so each slot's list must be copied
        // out with addAll before the next clear.
        items.add(new Item("Vampiric Blade", TYPE_WEAPON, Ability.createAbility(37), 1, 22, ICONS.getIcon(24), LEVEL_MINOR, 500));
        items.add(new Item("Oaken Staff", TYPE_WEAPON, Ability.createAbility(39), 2, 23, ICONS.getIcon(25), LEVEL_MINOR, 450));
        items.add(new Item("Bloodkrys", TYPE_WEAPON, Ability.createAbility(40), 3, 24, ICONS.getIcon(26), LEVEL_MINOR, 300));
        items.add(new Item("Sword of the Golem", TYPE_WEAPON, Ability.createAbility(7), 3, 25, ICONS.getIcon(27), LEVEL_MINOR, 1000));
        items.add(new Item("Assassin's Blade", TYPE_WEAPON, Ability.createAbility(3), 2, 26, ICONS.getIcon(28), LEVEL_MINOR, 600));
        items.add(new Item("Axe of Malice", TYPE_WEAPON, Ability.createAbility(5), 2, 27, ICONS.getIcon(29), LEVEL_MINOR, 750));
        items.add(new Item("Rod of Building", TYPE_WEAPON, Ability.createAbility(6), 2, 28, ICONS.getIcon(30), LEVEL_MINOR, 300));
        items.add(new Item("Mace of Crushing", TYPE_WEAPON, Ability.createAbility(7), 1, 29, ICONS.getIcon(31), LEVEL_MINOR, 500));
        items.add(new Item("Paladin's Blade", TYPE_WEAPON, Ability.createAbility(10), 2, 30, ICONS.getIcon(32), LEVEL_MINOR, 500));
        items.add(new Item("Giantblade", TYPE_WEAPON, Ability.createAbility(18), 2, 31, ICONS.getIcon(33), LEVEL_MINOR, 500));
        items.add(new Item("Wand of Healing", TYPE_WEAPON, Ability.createAbility(19), 2, 32, ICONS.getIcon(34), LEVEL_MINOR, 1000));
        items.add(new Item("Doubleblade", TYPE_WEAPON, Ability.createAbility(24), 1, 33, ICONS.getIcon(35), LEVEL_MINOR, 750));
        items.add(new Item("Orcslayer", TYPE_WEAPON, Ability.createAbility(26), 2, 34, ICONS.getIcon(36), LEVEL_MINOR, 500));
        items.add(new Item("Dagger of Venom", TYPE_WEAPON, Ability.createAbility(27), 2, 35, ICONS.getIcon(37), LEVEL_MINOR, 600));
        // Shares its name with ID 22. compareTo finds equal names and falls back to comparing hash
        // codes, which differ because the IDs differ, so both entries survive in the set.
        items.add(new Item("Vampiric Blade", TYPE_WEAPON, Ability.createAbility(37), 1, 36, ICONS.getIcon(38), LEVEL_MINOR, 500));
        items.add(new Item("Darksword", TYPE_WEAPON, Ability.createAbility(39), 1, 37, ICONS.getIcon(39), LEVEL_MINOR, 300));
        items.add(new Item("Bow of Accuracy", TYPE_WEAPON, Ability.createAbility(1), 1, 38, ICONS.getIcon(40), LEVEL_MINOR, 500));
        items.add(new Item("Redblade", TYPE_WEAPON, Ability.createAbility(39), 1, 39, ICONS.getIcon(41), LEVEL_MINOR, 300));
        items.add(new Item("Sword of Ankh", TYPE_WEAPON, Ability.createAbility(39), 1, 40, ICONS.getIcon(42), LEVEL_MINOR, 300));

        items.add(new Item("Bow of Eldros", TYPE_WEAPON, Ability.createAbility(1), 3, 41, ICONS.getIcon(43), LEVEL_MAJOR, 1200));
        items.add(new Item("Axe of Slaying", TYPE_WEAPON, Ability.createAbility(3), 3, 42, ICONS.getIcon(44), LEVEL_MAJOR, 750));
        items.add(new Item("Staff of Ruling", TYPE_WEAPON, Ability.createAbility(22), 3, 43, ICONS.getIcon(45), LEVEL_MAJOR, 1500));
        items.add(new Item("Staff of Striking", TYPE_WEAPON, Ability.createAbility(17), 3, 44, ICONS.getIcon(46), LEVEL_MAJOR, 1000));
        items.add(new Item("Mace of Disruption", TYPE_WEAPON, Ability.createAbility(10), 5, 45, ICONS.getIcon(47), LEVEL_MAJOR, 750));
        items.add(new Item("Dragonblade", TYPE_WEAPON, Ability.createAbility(12), 5, 46, ICONS.getIcon(48), LEVEL_MAJOR, 750));
        // Another repeated name, again kept as a separate entry because the ID-based hash codes
        // differ.
        items.add(new Item("Staff of Striking", TYPE_WEAPON, Ability.createAbility(17), 3, 47, ICONS.getIcon(49), LEVEL_MAJOR, 1000));
        items.add(new Item("Stormblade", TYPE_WEAPON, Ability.createAbility(18), 5, 48, ICONS.getIcon(50), LEVEL_MAJOR, 750));
        items.add(new Item("Flail of Madness", TYPE_WEAPON, Ability.createAbility(24), 3, 49, ICONS.getIcon(51), LEVEL_MAJOR, 1200));
        items.add(new Item("Wand of Negation", TYPE_WEAPON, Ability.createAbility(25), 3, 50, ICONS.getIcon(52), LEVEL_MAJOR, 1100));
        items.add(new Item("Lightblade", TYPE_WEAPON, Ability.createAbility(39), 3, 51, ICONS.getIcon(53), LEVEL_MAJOR, 600));

        items.add(new Item("Bow of Brianna", TYPE_WEAPON, Ability.createAbility(1), 5, 52, ICONS.getIcon(54), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Sword of Sirian", TYPE_WEAPON, Ability.createAbility(32), 5, 53, ICONS.getIcon(55), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Titan's Maul", TYPE_WEAPON, Ability.createAbility(7), 5, 54, ICONS.getIcon(56), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Sword of Etheria", TYPE_WEAPON, Ability.createAbility(4), 5, 55, ICONS.getIcon(57), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Melkor's Staff", TYPE_WEAPON, Ability.createAbility(16), 5, 56, ICONS.getIcon(58), LEVEL_ARTIFACT, 5000));

        items.add(new Item("Greenblade's Sword", TYPE_WEAPON, Ability.createAbility(12), 5, 102, ICONS.getIcon(59), LEVEL_MAJOR, 750));
        items.add(new Item("Heathen's Hammer", TYPE_WEAPON, Ability.createAbility(31), 1, 105, ICONS.getIcon(60), LEVEL_MINOR, 750));
        items.add(new Item("Cross of Power", TYPE_WEAPON, Ability.createAbility(61), 2, 112, ICONS.getIcon(61), LEVEL_MAJOR, 1000));
        items.add(new Item("Sheppard's Staff", TYPE_WEAPON, Ability.createAbility(63), 1, 115, ICONS.getIcon(62), LEVEL_MINOR, 500));
        items.add(new Item("Daemonic CrossBow", TYPE_WEAPON, Ability.createAbility(59), 2, 121, ICONS.getIcon(63), LEVEL_MINOR, 500));
        items.add(new Item("Hero's Torch", TYPE_WEAPON, Ability.createAbility(66), 5, 122, ICONS.getIcon(64), LEVEL_MAJOR, 750));

        // Same layout as the head list: placeholder first, then the weapons in sorted order.
        ITEMS_WEAPON.add(NULL_ITEM);
        ITEMS_WEAPON.addAll(items);

        items.clear();
        // Armor icons start at index 72 in ICONS, so icon indexes are not tied to item IDs. For
        // example, ID 57 uses icon 72.
        items.add(new Item("Armor of Brilliance", TYPE_ARMOR, Ability.createAbility(23), 1, 57, ICONS.getIcon(72), LEVEL_MINOR, 350));
        items.add(new Item("Dwarven Mail", TYPE_ARMOR, Ability.createAbility(14), 2, 58, ICONS.getIcon(73), LEVEL_MINOR, 500));
        items.add(new Item("Elven Mail", TYPE_ARMOR, Ability.createAbility(13), 2, 59, ICONS.getIcon(74), LEVEL_MINOR, 500));
        items.add(new Item("Blessed Armor", TYPE_ARMOR, Ability.createAbility(4), 1, 60, ICONS.getIcon(75), LEVEL_MINOR, 750));
        items.add(new Item("Aelfwine's Armor", TYPE_ARMOR, Ability.createAbility(10), 2, 61, ICONS.getIcon(76), LEVEL_MINOR, 500));
        items.add(new Item("Midnight Armor", TYPE_ARMOR, Ability.createAbility(15), 2, 62, ICONS.getIcon(77), LEVEL_MINOR, 1000));
        items.add(new Item("Shining Armor", TYPE_ARMOR, Ability.createAbility(17), 1, 63, ICONS.getIcon(78), LEVEL_MINOR, 600));
        items.add(new Item("Armor of Warding", TYPE_ARMOR, Ability.createAbility(38), 1, 64, ICONS.getIcon(79), LEVEL_MINOR, 600));
        items.add(new Item("Druid's Necklace", TYPE_ARMOR, Ability.createAbility(28), 1, 65, ICONS.getIcon(80), LEVEL_MINOR, 500));
        items.add(new Item("Azrak's Armor", TYPE_ARMOR, Ability.createAbility(40), 2, 66, ICONS.getIcon(81), LEVEL_MINOR, 250));
        items.add(new Item("Necklace of Missiles", TYPE_ARMOR, Ability.createAbility(1), 2, 67, ICONS.getIcon(82), LEVEL_MINOR, 750));

        items.add(new Item("Merchant's Jewels", TYPE_ARMOR, Ability.createAbility(20), 4, 68, ICONS.getIcon(83), LEVEL_MAJOR, 500));
        items.add(new Item("Healer's Torc", TYPE_ARMOR, Ability.createAbility(19), 3, 69, ICONS.getIcon(84), LEVEL_MAJOR, 1250));
        items.add(new Item("Dragonscale Armor", TYPE_ARMOR, Ability.createAbility(2), 3, 70, ICONS.getIcon(85), LEVEL_MAJOR, 1200));
        items.add(new Item("Holy Mail", TYPE_ARMOR, Ability.createAbility(4), 2, 71, ICONS.getIcon(86), LEVEL_MAJOR, 1000));
        items.add(new Item("Daemongold Armor", TYPE_ARMOR, Ability.createAbility(40), 5, 72, ICONS.getIcon(87), LEVEL_MAJOR, 750));

        items.add(new Item("Antharg's Armor", TYPE_ARMOR, Ability.createAbility(11), 5, 73, ICONS.getIcon(88), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Mithril Mail", TYPE_ARMOR, Ability.createAbility(2), 5, 74, ICONS.getIcon(89), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Armor of Etheria", TYPE_ARMOR, Ability.createAbility(38), 5, 75, ICONS.getIcon(90), LEVEL_ARTIFACT, 5000));

        items.add(new Item("WizIce's Robe", TYPE_ARMOR, Ability.createAbility(23), 5, 106, ICONS.getIcon(91), LEVEL_MAJOR, 800));
        items.add(new Item("Medal of Valor", TYPE_ARMOR, Ability.createAbility(60), 5, 107, ICONS.getIcon(92), LEVEL_MAJOR, 1250));
        items.add(new Item("Paladin's Armor", TYPE_ARMOR, Ability.createAbility(61), 1, 111, ICONS.getIcon(93), LEVEL_MINOR, 500));
        items.add(new Item("Ranger's Cloak", TYPE_ARMOR, Ability.createAbility(49), 1, 123, ICONS.getIcon(94), LEVEL_MINOR, 400));

        // Placeholder first, then the armor entries sorted by name.
        ITEMS_ARMOR.add(NULL_ITEM);
        ITEMS_ARMOR.addAll(items);

        items.clear();
        // Accessory IDs below jump around (for example 119, 108, 109), but this has no effect
        // because the set sorts by name, not by ID.
        items.add(new Item("Ring of Regeneration", TYPE_ACCESSORY, Ability.createAbility(28), 1, 76, ICONS.getIcon(96), LEVEL_MINOR, 500));
        items.add(new Item("Elspeth's Ring", TYPE_ACCESSORY, Ability.createAbility(19), 1, 77, ICONS.getIcon(97), LEVEL_MINOR, 750));
        items.add(new Item("Cursed Shield", TYPE_ACCESSORY, Ability.createAbility(8), 1, 78, ICONS.getIcon(98), LEVEL_MINOR, 700));
        items.add(new Item("Basilisk Shield", TYPE_ACCESSORY, Ability.createAbility(9), 1, 79, ICONS.getIcon(99), LEVEL_MINOR, 500));
        items.add(new Item("Banner of Plague", TYPE_ACCESSORY, Ability.createAbility(11), 2, 80, ICONS.getIcon(100), LEVEL_MINOR, 600));
        items.add(new Item("Dragon Banner", TYPE_ACCESSORY, Ability.createAbility(12), 2, 81, ICONS.getIcon(101), LEVEL_MINOR, 500));
        items.add(new Item("Ruby Ring", TYPE_ACCESSORY, Ability.createAbility(16), 1, 82, ICONS.getIcon(102), LEVEL_MINOR, 500));
        items.add(new Item("Golden Ring", TYPE_ACCESSORY, Ability.createAbility(20), 2, 83, ICONS.getIcon(103), LEVEL_MINOR, 200));
        items.add(new Item("Banner of Might", TYPE_ACCESSORY, Ability.createAbility(22), 1, 84, ICONS.getIcon(104), LEVEL_MINOR, 750));
        items.add(new Item("Warder's Shield", TYPE_ACCESSORY, Ability.createAbility(38), 1, 85, ICONS.getIcon(105), LEVEL_MINOR, 600));
        items.add(new Item("Shield of Negation", TYPE_ACCESSORY, Ability.createAbility(25), 1, 86, ICONS.getIcon(106), LEVEL_MINOR, 600));
        items.add(new Item("Ring of Darkness", TYPE_ACCESSORY, Ability.createAbility(36), 1, 87, ICONS.getIcon(107), LEVEL_MINOR, 500));
        items.add(new Item("Ring of Sight", TYPE_ACCESSORY, Ability.createAbility(30), 2, 88, ICONS.getIcon(108), LEVEL_MINOR, 300));
        items.add(new Item("Ring of Taunting", TYPE_ACCESSORY, Ability.createAbility(35), 2, 89, ICONS.getIcon(109), LEVEL_MINOR, 500));
        items.add(new Item("Ring of Health", TYPE_ACCESSORY, Ability.createAbility(40), 2, 90, ICONS.getIcon(110), LEVEL_MINOR, 250));
        items.add(new Item("Boots of Agility", TYPE_ACCESSORY, Ability.createAbility(39), 1, 91, ICONS.getIcon(111), LEVEL_MINOR, 300));

        items.add(new Item("Ring of Trolls", TYPE_ACCESSORY, Ability.createAbility(28), 2, 92, ICONS.getIcon(112), LEVEL_MAJOR, 600));
        items.add(new Item("Ring of Building", TYPE_ACCESSORY, Ability.createAbility(6), 4, 93, ICONS.getIcon(113), LEVEL_MAJOR, 750));
        items.add(new Item("Banner of Rage", TYPE_ACCESSORY, Ability.createAbility(5), 3, 94, ICONS.getIcon(114), LEVEL_MAJOR, 1000));
        items.add(new Item("Orb of Fire", TYPE_ACCESSORY, Ability.createAbility(16), 3, 95, ICONS.getIcon(115), LEVEL_MAJOR, 1000));
        items.add(new Item("Albion's Shield", TYPE_ACCESSORY, Ability.createAbility(38), 3, 96, ICONS.getIcon(116), LEVEL_MAJOR, 1200));
        items.add(new Item("Boots of Speed", TYPE_ACCESSORY, Ability.createAbility(34), 3, 97, ICONS.getIcon(117), LEVEL_MAJOR, 1000));
        items.add(new Item("Boots of Dancing", TYPE_ACCESSORY, Ability.createAbility(35), 4, 98, ICONS.getIcon(118), LEVEL_MAJOR, 1000));

        items.add(new Item("Orb of Etheria", TYPE_ACCESSORY, Ability.createAbility(30), 5, 99, ICONS.getIcon(119), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Ring of Doom", TYPE_ACCESSORY, Ability.createAbility(36), 5, 100, ICONS.getIcon(120), LEVEL_ARTIFACT, 5000));

        items.add(new Item("Dragonwizard's Orb", TYPE_ACCESSORY, Ability.createAbility(8), 3, 101, ICONS.getIcon(121), LEVEL_MAJOR, 1300));
        items.add(new Item("Moonwine Cup", TYPE_ACCESSORY, Ability.createAbility(57), 3, 104, ICONS.getIcon(122), LEVEL_MINOR, 750));
        items.add(new Item("Golden Chest", TYPE_ACCESSORY, Ability.createAbility(50), 2, 110, ICONS.getIcon(123), LEVEL_MINOR, 400));
        items.add(new Item("Gloves of Skill", TYPE_ACCESSORY, Ability.createAbility(62), 1, 113, ICONS.getIcon(124), LEVEL_MINOR, 500));
        items.add(new Item("Summoning Orb", TYPE_ACCESSORY, Ability.createAbility(64), 1, 117, ICONS.getIcon(125), LEVEL_MINOR, 500));
        items.add(new Item("Tome of Necromancy", TYPE_ACCESSORY, Ability.createAbility(65), 1, 119, ICONS.getIcon(126), LEVEL_MINOR, 500));
        items.add(new Item("Beedub's Horn", TYPE_ACCESSORY, Ability.createAbility(52), 1, 108, ICONS.getIcon(127), LEVEL_MAJOR, 1500));
        // This entry and the following ones reuse ICONS slots from elsewhere in the map (23, 95,
        // 65 to 70) rather than continuing the sequence.
        items.add(new Item("Figurine of Kor", TYPE_ACCESSORY, Ability.createAbility(58), 1, 109, ICONS.getIcon(23), LEVEL_MAJOR, 1500));
        items.add(new Item("Four Leaf Clover", TYPE_ACCESSORY, Ability.createAbility(63), 2, 116, ICONS.getIcon(95), LEVEL_MAJOR, 1000));
        items.add(new Item("Daemon's Heart", TYPE_ACCESSORY, Ability.createAbility(64), 2, 118, ICONS.getIcon(65), LEVEL_MAJOR, 1000));
        items.add(new Item("Talking Skull", TYPE_ACCESSORY, Ability.createAbility(65), 2, 120, ICONS.getIcon(66), LEVEL_MAJOR, 1000));
        items.add(new Item("A Kings Ransom", TYPE_ACCESSORY, Ability.createAbility(67), 1, 125, ICONS.getIcon(67), LEVEL_MAJOR, 2500));
        items.add(new Item("Ring of Escape", TYPE_ACCESSORY, Ability.createAbility(68), 1, 124, ICONS.getIcon(68), LEVEL_ARTIFACT, 5000));
        items.add(new Item("Dwarven Ale", TYPE_ACCESSORY, Ability.createAbility(73), 1, 126, ICONS.getIcon(70), LEVEL_MAJOR, 1000));

        // Placeholder first, then the accessories sorted by name.
        ITEMS_ACCESSORY.add(NULL_ITEM);
        ITEMS_ACCESSORY.addAll(items);
    }

    /**
     * All fields are written through the private setters called from the constructor, so the name
     * and ability are never null, power is always 1 to 5, type is -1 to 3 and cost is never
     * negative.
     */
    private String name;
    /**
     * This default is always overwritten, because the constructor calls setType unconditionally.
     */
    private int type = TYPE_NONE;
    private Ability ability;
    private int power;
    private int id;
    private Icon icon;
    private int level;
    private int cost;

    /**
     * Runs the setters in a fixed order, and the first invalid argument throws before later fields
     * are set. Because the exception escapes the constructor, no partly built item is ever
     * returned.
     */
    public Item(String name, int type, Ability ability, int power, int itemID, Icon icon, int level, int cost) {
        this.setName(name);
        this.setType(type);
        this.setAbility(ability);
        this.setPower(power);
        this.setID(itemID);
        this.setIcon(icon);
        this.setLevel(level);
        this.setCost(cost);
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public int getType() {
        return type;
    }

    public Ability getAbility() {
        return ability;
    }

    public int getID() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getCost() {
        return cost;
    }

    /**
     * Rejects null explicitly because toString, compareTo and getLabel all dereference the name.
     */
    private void setName(String name) {
        if (name == null) {
            throw new NullPointerException("The item name cannot be null.");
        }
        this.name = name;
    }

    /**
     * Inclusive check. For example, 0 and 6 are rejected, while 1 and 5 are accepted.
     */
    private void setPower(int power) {
        if (power < MINIMUM_POWER || power > MAXIMUM_POWER) {
            throw new IllegalArgumentException("The power is inavlide (" + power + "). Must be in range [" + MINIMUM_POWER + ".." + MAXIMUM_POWER + "]");
        }
        this.power = power;
    }

    /**
     * Accepts -1 through 3. For example, 4 (MAXIMUM_TYPE) fails because the bound is exclusive.
     */
    private void setType(int type) {
        if (type < TYPE_NONE || type >= MAXIMUM_TYPE) {
            throw new IllegalArgumentException("The type is inavlide (" + type + "). Must be in range [" + TYPE_NONE + ".." + (MAXIMUM_TYPE - 1) + "]");
        }
        this.type = type;
    }

    /**
     * Rejects null because equals, hashCode and toString all call methods on the ability.
     */
    private void setAbility(Ability ability) {
        if (ability == null) {
            throw new NullPointerException("The ability cannot be null.");
        }
        this.ability = ability;
    }

    /**
     * IDs are not checked for range or uniqueness. createItem relies on them being distinct,
     * because it returns only the first match it finds.
     */
    private void setID(int id) {
        this.id = id;
    }

    /**
     * The icon is not checked, so a null icon is stored and later returned from both getIcon
     * overloads.
     */
    private void setIcon(Icon icon) {
        this.icon = icon;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    /**
     * Public, unlike the other setters, so cost can change after construction. Negative values are
     * clamped instead of rejected: -50 is stored as 0. Cost is not part of equals, hashCode or
     * compareTo, so changing it does not break the ordering of sets that already hold the item.
     */
    public void setCost(int cost) {
        if (cost < 0) {
            cost = 0;
        }
        this.cost = cost;
    }

    /**
     * The placeholder prints only its name. Other items print as name, then (ability name: +power,
     * Price: cost gp), then [tier]. For example: "Ruby Helm (X: +1, Price: 500 gp) [Minor]", where
     * X is the ability's name.
     */
    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(getName());
        if (getType() != TYPE_NONE) {
            buffer.append(" (");
            buffer.append(getAbility().getName());
            buffer.append(": +");
            buffer.append(getPower());
            buffer.append(", Price: ");
            buffer.append(getCost());
            buffer.append(" gp");
            buffer.append(')');
            buffer.append(" [");
            // The default branch shares the Minor label, so out-of-range level values still
            // produce readable text.
            switch (getLevel()) {
            case LEVEL_MAJOR:
                buffer.append("Major");
                break;
            case LEVEL_ARTIFACT:
                buffer.append("Artifact");
                break;
            case LEVEL_MINOR:
            default:
                buffer.append("Minor");
                break;
            }
            buffer.append(']');
        }
        return buffer.toString();
    }

    /**
     * Two items are equal when their ID, type, power and ability match. Name, icon, level and cost
     * are ignored, so two items that differ only in price compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equals = false;
        if (obj == this) {
            equals = true;
        } else if (obj instanceof Item) {
            final Item item = (Item) obj;
            equals = getID() == item.getID() && getType() == item.getType() && getPower() == item.getPower() && getAbility().equals(item.getAbility());
        }
        return equals;
    }

    /**
     * Packs fields into bit ranges: ID from bit 24, type from bit 16, power from bit 8 and the
     * ability's ID in the low byte. For example, ID 1, type 1 and power 2 give 16777216 + 65536 +
     * 512 = 16843264, plus the ability ID. Because the parts are combined with OR, a field wider
     * than its slot overlaps its neighbour. A type of -1 sets all upper 16 bits, so the
     * placeholder's hash is negative.
     */
    @Override
    public int hashCode() {
        return (getID() << 24) | (getType() << 16) | (getPower() << 8) | getAbility().getID();
    }

    /**
     * Despite the name, this returns the existing shared catalogue instance and never constructs a
     * new one. It scans the head, weapon, armor and accessory lists in that order and stops at the
     * first ID match. For example, ID 0 returns NULL_ITEM, found at index 0 of the head list.
     */
    public static Item createItem(final int id) {
        Item item = null;
        int cnt = 0;
        // The item == null test stops the scan as soon as a match is found, and it also skips
        // every later loop once an earlier list has matched.
        while (item == null && cnt < ITEMS_HEAD.size()) {
            final Item temp = ITEMS_HEAD.get(cnt++);
            if (temp.getID() == id) {
                item = temp;
            }
        }
        // The counter is reset because each list is indexed from 0.
        cnt = 0;
        while (item == null && cnt < ITEMS_WEAPON.size()) {
            final Item temp = ITEMS_WEAPON.get(cnt++);
            if (temp.getID() == id) {
                item = temp;
            }
        }
        cnt = 0;
        while (item == null && cnt < ITEMS_ARMOR.size()) {
            final Item temp = ITEMS_ARMOR.get(cnt++);
            if (temp.getID() == id) {
                item = temp;
            }
        }
        cnt = 0;
        while (item == null && cnt < ITEMS_ACCESSORY.size()) {
            final Item temp = ITEMS_ACCESSORY.get(cnt++);
            if (temp.getID() == id) {
                item = temp;
            }
        }
        // This is null when no list holds the ID, so callers must handle a missing item.
        return item;
    }

    /**
     * Null sorts before every item because the result is 1.
     */
    @Override
    public int compareTo(final Object object) {
        int compare = 0;
        if (object == null) {
            compare = 1;
        } else if (object instanceof Item) {
            final Item item = (Item) object;
            // Name order uses String.compareTo, which compares UTF-16 code units. As a result,
            // uppercase letters sort before lowercase and "A Kings Ransom" comes first among the
            // accessories.
            compare = getName().compareTo(item.getName());
            if (compare == 0) {
                // Ties on name fall back to the hash difference, so same-named items with
                // different IDs still get a nonzero result and a TreeSet keeps both.
                compare = hashCode() - object.hashCode();
            }
        } else {
            // For objects that are not items, the order depends only on the two hash codes.
            compare = hashCode() - object.hashCode();
        }
        return compare;
    }

    /**
     * The label is the full toString text, so it includes the ability, price and tier, except for
     * the placeholder, which shows only its name.
     */
    @Override
    public String getLabel() {
        return toString();
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    /**
     * The size argument is ignored, so every size returns the single stored icon.
     */
    public Icon getIcon(final int size) {
        return icon;
    }

}

/*
 * Swing panel of checkboxes for a warlord's city upgrades, one box per upgrade index: the first
 * eight go in a Defense group and the rest in a Buildings group. setLabels picks one row of the
 * three parallel tables for the chosen building type and relabels every box. setState then enables
 * each box only when its prerequisite is selected, and clears any box that becomes disabled.
 * Checkbox clicks, the two select buttons and setLimited all end in setState, so the prerequisite
 * chains are reapplied after every change. Callers read the result through isSelected and
 * getDevelopmentPoints, and can listen to every box through addChangeTracker.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.event.ChangeTracker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CityUpgradesPanel extends JPanel implements ActionListener {
    /**
     * Row indexes into BUILDING_NAMES, BUILDING_TIPS and UPGARDE_MNEMONIC, passed to setLabels;
     * setState also handles BUILDING_DIVINE_MAGIC differently from the other rows.
     */
    public static final int BUILDING_COMBAT = 0;
    public static final int BUILDING_DIVINE_MAGIC = 1;
    public static final int BUILDING_RUNE_MAGIC = 2;
    public static final int BUILDING_NATURE_MAGIC = 3;
    public static final int BUILDING_SUMMONING = 4;
    public static final int BUILDING_NECROMANCY = 5;

    /**
     * Checkbox labels, with one row per type constant and one entry per checkbox index. The three
     * tables must keep the same order, since setLabels reads index i of each for box i. Each row
     * has 23 entries, so it must be at least as long as the upgrades array. In every row, indexes
     * 0-3 are the wall chain and 4-7 the hall chain, which matches the fixed prerequisite pairs in
     * setState.
     */
    private static final String[][] BUILDING_NAMES = {
        {
            // Combat buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Village Hall",
            "Town Hall",
            "City Hall",
            "Capital",
            "Sty",
            "Pit",
            "Sink Hole",
            "Vat",
            "Rock Quarry",
            "Shaman Spire",
            "Shaman Turret",
            "Shaman Tower",
            "Pen",
            "Hovel",
            "Overseer",
            "Gateway of Thorns",
            "Prison Cages",
            "Temple of War",
            "Grinder",
        },
        {
            // Divine magic buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Village Hall",
            "Town Hall",
            "City Hall",
            "Capital",
            "Barracks",
            "Armory",
            "Archery Range",
            "Stables",
            "Mage Spire",
            "Mage Turret",
            "Mage Tower",
            "Inn",
            "Bureau",
            "Temple",
            "Prison",
            "Marketplace",
            "Banking Center",
            "Mint",
            "Recruiting Office",
        },
        {
            // Rune magic buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Camp",
            "Fort",
            "Bailey",
            "Keep",
            "Lodge",
            "Eyrie",
            "Foundry",
            "Armory",
            "Iron Works",
            "Rune Spire",
            "Rune Turret",
            "Rune Tower",
            "Refectory",
            "Quarry",
            "Obelisk",
            "Gaol",
            "Trading Post",
            "Gold Mine",
            "Blast Furnace",
        },
        {
            // Nature magic buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Green Palace",
            "Emerald Palace",
            "Jade Palace",
            "Sage Palace",
            "Tree of Life",
            "Circle of Power",
            "Workshop",
            "Forest Forge",
            "Sylvan Fletcher",
            "Adept Spire",
            "Adept Turret",
            "Adept Tower",
            "Sweetwater Well",
            "Hostel",
            "Rangers' Hall",
            "Magic Pool",
            "Reformatory",
            "Trade Center",
            "Evergreen Shrine",
        },
        {
            // Summoning buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Citadel of Fear",
            "Citadel of Dread",
            "Citadel of Despair",
            "Citadel of Horror",
            "Cadaver Hall",
            "Portal of Hades",
            "Gate of Ctharos",
            "Fumerole",
            "Vulcanic Mills",
            "Occult Spire",
            "Occult Turret",
            "Occult Tower",
            "Stygian Shrine",
            "Infernal Cloister",
            "Thralls' Quarters",
            "Blood Altar",
            "House of Penitence",
            "Pool of Lethe",
            "Sacrifical Shrine",
        },
        {
            // Necromancy buildings.
            "Level 1 Walls",
            "Level 2 Walls",
            "Level 3 Walls",
            "Level 4 Walls",
            "Cell of the Undead",
            "Chamber of the Undead",
            "Hall of the Undead",
            "Great Hall of the Undead",
            "Graveyard",
            "Mausoleum",
            "Dark Mills",
            "Necromantic Chamber",
            "Barrow",
            "Dead Spire",
            "Dead Turret",
            "Dead Tower",
            "Royal Tomb",
            "Chateau",
            "Hard Labor Camp",
            "Lightning Spire",
            "Cage",
            "Office of Blight",
            "Death Shrine",
        },
    };

    /**
     * Tooltip text for the same indexes as BUILDING_NAMES. The pre-condition notes describe the
     * chains that setState enforces, for example divine magic Banking Center (20) needing
     * Marketplace (19).
     */
    private static final String[][] BUILDING_TIPS = {
        {
            // Combat buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Village Hall: Tower Life +4",
            "Town Hall: Tower Life +4 (Village Hall as pre-condition)",
            "City Hall: Tower Life +4 (Town Hall as pre-condition)",
            "Capital: Tower Life +4 (City Hall as pre-condition)",
            "Sty: Unit Combat +2",
            "Pit: Unit Combat +2",
            "Sink Hole: Unit Combat +2",
            "Vat: Unit Life +3",
            "Rock Quarry: Income +30",
            "Shaman Spire: Mana Regeneration +1",
            "Shaman Turret: Maximum Mana +2 (Shaman Spire as pre-condition)",
            "Shaman Tower:  Maximum Mana +2 (Shaman Turret as pre-condition) ",
            "Pen: Income +30",
            "Hovel: Morale +1",
            "Overseer: Morale +1",
            "Gateway of Thorns: Speed +1",
            "Prison Cages: +20 Gold per Unit for Defending",
            "Temple of War: Quests Available",
            "Grinder: Unit Life +3",
        },
        {
            // Divine magic buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Village Hall: Tower Life +4",
            "Town Hall: Tower Life +4 (Village Hall as pre-condition)",
            "City Hall: Tower Life +4 (Town Hall as pre-condition)",
            "Capital: Tower Life +4 (City Hall as pre-condition)",
            "Barracks: Production Time -1",
            "Armory: Unit Life +3",
            "Archery Range: Unit Combat +2",
            "Stables: Speed +1",
            "Mage Spire: Mana Regeneration +1",
            "Mage Turret: Mana Regeneration +1 (Mage Spire as pre-condition)",
            "Mage Tower: Mana Regeneration +1 (Mage Turet as pre-condition)",
            "Inn: Hero cost -20%",
            "Bureau: Speed +1",
            "Temple: Quests Available",
            "Prison: +20 Gold per Unit for Defending",
            "Marketplace: Income +30",
            "Banking Center: Income +30 (Marketplace as pre-condition)",
            "Mint: Income +30 (Banking Center as pre-condition)",
            "Recruiting Office: Hero cost -20%",
        },
        {
            // Rune magic buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Camp: Tower Life +5",
            "Fort: Tower Life +5 (Camp as pre-condition)",
            "Bailey: Tower Life +5 (Fort as pre-condition)",
            "Keep: Tower Life +5 (Bailey as pre-condition)",
            "Lodge: Hero cost -15%",
            "Eyrie: Speed +1",
            "Foundry: Production Time -1",
            "Armory: Unit Life +3",
            "Iron Works: Unit Combat +2",
            "Rune Spire: Mana Regeneration +1",
            "Rune Turret: Mana Regeneration +1 (Rune Spire as pre-condition)",
            "Rune Tower: Mana Regeneration +1 (Rune Turret as pre-condition)",
            "Refectory: Hero cost -15%",
            "Quarry: Income +50",
            "Obelisk: Morale +1",
            "Gaol: +20 Gold per Unit for Defending",
            "Trading Post: Income +40",
            "Gold Mine: Income +40",
            "Blast Furnace: Unit Combat +2",
        },
        {
            // Nature magic buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Green Palace: Tower Life +3",
            "Emerald Palace: Tower Life +3 (Green Palace as pre-condition",
            "Jade Palace: Tower Life +3 (Emerald Palace as pre-condition)",
            "Sage Palace: Tower Life +3 (Jade Palace as pre-condition)",
            "Tree of Life: Unit Life +3",
            "Circle of Power: Mana Regeneration +1",
            "Workshop: Unit Combat +2",
            "Forest Forge: Production Time -1",
            "Sylvan Fletcher: Unit Combat +2",
            "Adept Spire: Mana Regeneration +1",
            "Adept Turret: Maximum Mana +2 (Adept Spire as pre-condition)",
            "Adept Tower: Maximum Mana +2 (Adept Turret as pre-condition)",
            "Sweetwater Well: Unit Life +3",
            "Hostel: Hero cost -20%",
            "Rangers' Hall: Speed +1",
            "Magic Pool: Speed +1",
            "Reformatory: +20 Gold per Unit for Defending",
            "Trade Center: Income +30",
            "Evergreen Shrine: Quests Available",
        },
        {
            // Summoning buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Citadel of Fear: Tower Life +4",
            "Citadel of Dread: Tower Life +4 (Citadel of Fear as pre-condition)",
            "Citadel of Despair: Tower Life +4 (Citadel of Dread as pre-condition)",
            "Citadel of Horror: Tower Life +4 (Citadel of Despair as pre-condition)",
            "Cadaver Hall: Unit Combat +2",
            "Portal of Hades: Production Time -1",
            "Gate of Ctharos: Speed +1",
            "Fumerole: Speed +1",
            "Vulcanic Mills: Income +30",
            "Occult Spire: Mana Regeneration +1 ",
            "Occult Turret: Mana Regeneration +1 (Occult Spire as pre-condition)",
            "Occult Tower: Maximum Mana +3 (Occult Turret as pre-condition)",
            "Stygian Shrine: Morale +1",
            "Infernal Cloister: Unit Combat +2",
            "Thralls' Quarters: Income +30",
            "Blood Altar: Ennemy Morale -1",
            "House of Penitence: +20 Gold per Unit for Defending",
            "Pool of Lethe: Unit Life +2",
            "Sacrifical Shrine: Quests Available",
        },
        {
            // Necromancy buildings.
            "Level 1 Walls: Tower Damage +1",
            "Level 2 Walls: Tower Damage +1 (Level 1 Walls as pre-condition)",
            "Level 3 Walls: Tower Damage +1 (Level 2 Walls as pre-condition)",
            "Level 4 Walls: Tower Damage +1 (Level 3 Walls as pre-condition)",
            "Cell of the Undead: Tower Life +4",
            "Chamber of the Undead: Tower Life +4 (Cell of the Undead as pre-condition)",
            "Hall of the Undead: Tower Life +4 (Chamber of the Undead as pre-condition)",
            "Great Hall of the Undead: Tower Life +4 (Hall of the Undead as pre-condition)",
            "Graveyard: Unit Combat +2",
            "Mausoleum: Unit Combat +2",
            "Dark Mills: Production Time -1",
            "Necromantic Chamber: Ennemy Morale -1",
            "Barrow: Unit Combat +2",
            "Dead Spire: Mana Regeneration +1",
            "Dead Turret: Mana Regeneration +1 (Dead Spire as pre-condition)",
            "Dead Tower: Maximum Mana +4 (Dead Turret as pre-condition)",
            "Royal Tomb: Income +30",
            "Chateau: Hero cost -20%",
            "Hard Labor Camp: +20 Gold per Unit for Defending",
            "Lightning Spire: Speed +1",
            "Cage: Ennemy Morale -1",
            "Office of Blight: Income +30",
            "Death Shrine: Quests Available",
        },
    };

    /**
     * Keyboard mnemonic for each checkbox, parallel to BUILDING_NAMES; setLabels applies the row
     * for the current type.
     */
    private static final char[][] UPGARDE_MNEMONIC = {
        {
            // Combat buildings.
            '1',
            '2',
            '3',
            '4',
            'V',
            'T',
            'i',
            'd',
            'S',
            'P',
            'n',
            'j',
            'k',
            'm',
            'u',
            'w',
            'e',
            'l',
            'O',
            'G',
            'z',
            'b',
            'x',
        },
        {
            // Divine magic buildings.
            '1',
            '2',
            '3',
            '4',
            'V',
            'T',
            'l',
            'p',
            'B',
            'y',
            'e',
            'S',
            'M',
            'g',
            'w',
            'I',
            'u',
            'D',
            'z',
            'k',
            'j',
            'X',
            'O',
        },
        {
            // Rune magic buildings.
            '1',
            '2',
            '3',
            '4',
            'Z',
            'X',
            'v',
            'K',
            'L',
            'E',
            'n',
            'u',
            'I',
            'S',
            'T',
            'w',
            'y',
            'Q',
            'O',
            'G',
            'P',
            'M',
            'B',
        },
        {
            // Nature magic buildings.
            '1',
            '2',
            '3',
            '4',
            'G',
            'E',
            'J',
            'S',
            'L',
            'i',
            'W',
            'o',
            'y',
            'd',
            'u',
            'p',
            't',
            'b',
            'n',
            'M',
            'x',
            'z',
            'v',
        },
        {
            // Summoning buildings.
            '1',
            '2',
            '3',
            '4',
            'Z',
            'D',
            't',
            'X',
            'K',
            'o',
            'G',
            'e',
            'V',
            'S',
            'u',
            'w',
            'y',
            'I',
            'Q',
            'B',
            'P',
            'L',
            'a',
        },
        {
            // Necromancy buildings.
            '1',
            '2',
            '3',
            '4',
            'U',
            'i',
            'j',
            'G',
            'y',
            'M',
            'D',
            'N',
            'B',
            'p',
            'z',
            'w',
            'T',
            'x',
            'L',
            'S',
            'e',
            'O',
            'a',
        },
    };

    /**
     * Count of leading indexes (walls 0-3 and halls 4-7) placed in the Defense group; the
     * constructor puts every index from here to the end of upgrades in the Buildings group.
     */
    private static final int MAXIMUM_DEFENSE_BUILDINGS = 8;

    /**
     * These strings serve as button labels and also as action commands. actionPerformed compares
     * against them to tell the buttons apart from checkbox clicks, and their first letters become
     * the button mnemonics.
     */
    private static final String ACTION_SELECT_ALL = "Select All";
    private static final String ACTION_UNSELECT_ALL = "Unselect All";

    /**
     * One checkbox per upgrade index, created in the constructor and not replaced afterwards;
     * every method indexes it directly without range checks.
     */
    private JCheckBox[] upgrades;
    /**
     * Current table row, set by setLabels; setState reads it to choose the divine magic chains. It
     * is 0 until the constructor calls setLabels.
     */
    private int type;
    /**
     * While true, setLimited keeps indexes 0 and 4 selected and disabled.
     */
    private boolean limited;

    public CityUpgradesPanel() {
        // GridBagLayout stacks the two groups at full width (gridwidth REMAINDER), then a vertical
        // filler, then a bottom row holding the two buttons.
        super(new GridBagLayout());

        setName("WUpgrades");

        GridBagConstraints gbConstraints = new GridBagConstraints();

        gbConstraints.weightx = 1.0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.bottom = 5;

        // The array length comes from Warlord, so the table rows above must have at least that
        // many entries.
        upgrades = new JCheckBox[Warlord.MAXIMUM_CITY_UPGRADES];

        // Zero rows with four columns lets GridLayout add as many rows as the boxes need, four per
        // row.
        JPanel defensePanel = new JPanel(new GridLayout(0, 4, 5, 5));

        defensePanel.setOpaque(false);
        defensePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Defense"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        add(defensePanel, gbConstraints);

        for (int i = 0; i < MAXIMUM_DEFENSE_BUILDINGS; i++) {
            upgrades[i] = new JCheckBox();
            // The panel listens to each box, so a click runs setState through actionPerformed.
            upgrades[i].addActionListener(this);
            upgrades[i].setOpaque(false);
            defensePanel.add(upgrades[i]);
        }

        JPanel buildingsPanel = new JPanel(new GridLayout(0, 4, 5, 5));

        buildingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Buildings"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        buildingsPanel.setOpaque(false);
        add(buildingsPanel, gbConstraints);

        // Continues from index 8, so the Buildings group starts with the first upgrade that is not
        // a defense.
        for (int i = MAXIMUM_DEFENSE_BUILDINGS; i < upgrades.length; i++) {
            upgrades[i] = new JCheckBox();
            upgrades[i].addActionListener(this);
            upgrades[i].setOpaque(false);
            buildingsPanel.add(upgrades[i]);
        }

        // Place a filler that gets all the extra space.
        gbConstraints.weighty = 1.0;
        // weighty 1.0 makes this filler take all the leftover height, which keeps both groups at
        // the top.
        gbConstraints.insets.bottom = 5;
        add(new Filler(), gbConstraints);

        // Reset so the bottom row takes no extra height and sits flush with the bottom edge.
        gbConstraints.weighty = 0.0;
        gbConstraints.insets.bottom = 0;

        // Place a filler in the lower left hand corner.
        gbConstraints.gridwidth = 1;
        // With width one and weightx still 1.0, this filler takes up the spare horizontal space
        // and pushes both buttons to the right.
        add(new Filler(), gbConstraints);

        // Build select all button.
        JButton selectAll = new JButton(ACTION_SELECT_ALL);

        selectAll.setActionCommand(ACTION_SELECT_ALL);
        selectAll.addActionListener(this);
        selectAll.setToolTipText("Select all Upgrades");
        selectAll.setMnemonic(ACTION_SELECT_ALL.charAt(0));
        // The buttons take no extra width; the right inset spaces them apart.
        gbConstraints.weightx = 0.0;
        gbConstraints.insets.bottom = 5;
        gbConstraints.insets.right = 5;
        add(selectAll, gbConstraints);

        // REMAINDER ends the row after the unselect button.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Build unselect all button.
        JButton unselectAll = new JButton(ACTION_UNSELECT_ALL);

        unselectAll.setActionCommand(ACTION_UNSELECT_ALL);
        unselectAll.addActionListener(this);
        unselectAll.setToolTipText("Unselect all Upgrades");
        unselectAll.setMnemonic(ACTION_UNSELECT_ALL.charAt(0));
        gbConstraints.insets.right = 2;
        add(unselectAll, gbConstraints);

        // Sets the initial labels and prerequisite state. This must run after every checkbox
        // exists, because setLabels and setState touch fixed indexes.
        setLabels(BUILDING_NECROMANCY);
    }

    /**
     * No range check; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public boolean isSelected(int target) {
        return upgrades[target].isSelected();
    }

    /**
     * Counts every selected box, hidden ones included, then subtracts two. Example: Level 1 Walls,
     * Village Hall and three buildings selected gives 5 - 2 = 3. With nothing selected the result
     * is -2.
     */
    public int getDevelopmentPoints() {
        int devPoints = 0;

        for (int i = 0; i < upgrades.length; i++) {
            if (upgrades[i].isSelected()) {
                devPoints++;
            }
        }

        // Two selected upgrades are not counted.
        return devPoints - 2;
    }

    public boolean isLimited() {
        return limited;
    }

    /**
     * Starts true and ANDs in each box, so any single unselected box makes the result false.
     * Hidden boxes are checked as well.
     */
    public boolean areAllUpgradesSelected() {
        boolean allSelected = true;

        for (int i = 0; i < upgrades.length; i++) {
            allSelected &= upgrades[i].isSelected();
        }

        return allSelected;
    }

    /**
     * Stores the type first, because setState, called at the end, reads it. type must be a valid
     * row index, 0 to 5.
     */
    public void setLabels(int type) {
        this.type = type;

        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i].setText(BUILDING_NAMES[type][i]);
            upgrades[i].setToolTipText(BUILDING_TIPS[type][i]);
            // A null name hides the box. The box is also deselected below, so a hidden box does
            // not count in getDevelopmentPoints.
            upgrades[i].setVisible(BUILDING_NAMES[type][i] != null);
            upgrades[i].setMnemonic(UPGARDE_MNEMONIC[type][i]);

            if (BUILDING_NAMES[type][i] == null) {
                upgrades[i].setSelected(false);
            }
        }

        // Reapplies the chains, because changing type changes which indexes are linked (12-14 and
        // 19-21 only for divine magic).
        setState();
    }

    /**
     * Changes only this box: it does not run setState or notify listeners. Callers that set
     * several boxes should call setState afterwards to enforce prerequisites.
     */
    public void setSelected(int target, boolean selected) {
        upgrades[target].setSelected(selected);
    }

    public void setLimited(boolean limited) {
        this.limited = limited;

        // Limited mode forces Level 1 Walls (0) and the first hall (4) on and locks them. Leaving
        // limited mode unlocks them but keeps their current selection.
        if (limited) {
            upgrades[0].setEnabled(false);
            upgrades[0].setSelected(true);
            upgrades[4].setEnabled(false);
            upgrades[4].setSelected(true);
        } else {
            upgrades[0].setEnabled(true);
            upgrades[4].setEnabled(true);
        }

        // Re-runs the chains so the boxes after 0 and 4 become enabled once those are forced on.
        setState();
    }

    /**
     * Enforces the condition order in which buildings/defense options must be
     * built in.
     */
    public void setState() {
        // Each link reads the selection of the box before it, after that box may already have been
        // cleared, so one pass cascades. Example: unselecting index 0 disables and clears 1, then
        // 2 sees 1 cleared and is cleared, and 3 follows the same way.
        upgrades[1].setEnabled(upgrades[0].isSelected());

        if (!upgrades[1].isEnabled()) {
            upgrades[1].setSelected(false);
        }

        upgrades[2].setEnabled(upgrades[1].isSelected());

        if (!upgrades[2].isEnabled()) {
            upgrades[2].setSelected(false);
        }

        upgrades[3].setEnabled(upgrades[2].isSelected());

        if (!upgrades[3].isEnabled()) {
            upgrades[3].setSelected(false);
        }

        // Hall chain 4, 5, 6, 7, using the same pattern as the walls.
        upgrades[5].setEnabled(upgrades[4].isSelected());

        if (!upgrades[5].isEnabled()) {
            upgrades[5].setSelected(false);
        }

        upgrades[6].setEnabled(upgrades[5].isSelected());

        if (!upgrades[6].isEnabled()) {
            upgrades[6].setSelected(false);
        }

        upgrades[7].setEnabled(upgrades[6].isSelected());

        if (!upgrades[7].isEnabled()) {
            upgrades[7].setSelected(false);
        }

        // Divine magic chains Mage Spire 12, Turret 13 and Tower 14, and leaves index 15 without a
        // prerequisite; the other types chain 13, 14 and 15 instead.
        if (type == BUILDING_DIVINE_MAGIC) {
            upgrades[13].setEnabled(upgrades[12].isSelected());

            if (!upgrades[13].isEnabled()) {
                upgrades[13].setSelected(false);
            }

            upgrades[14].setEnabled(upgrades[13].isSelected());

            if (!upgrades[14].isEnabled()) {
                upgrades[14].setSelected(false);
            }

            // Re-enabled explicitly because a pass for another type may have disabled it.
            upgrades[15].setEnabled(true);
        } else {
            // Index 13 has no prerequisite outside divine magic; index 14 is recomputed on the
            // next line from 13's selection.
            upgrades[13].setEnabled(true);
            upgrades[14].setEnabled(true);

            upgrades[14].setEnabled(upgrades[13].isSelected());

            if (!upgrades[14].isEnabled()) {
                upgrades[14].setSelected(false);
            }

            upgrades[15].setEnabled(upgrades[14].isSelected());

            if (!upgrades[15].isEnabled()) {
                upgrades[15].setSelected(false);
            }
        }

        // Divine magic also chains Marketplace 19, Banking Center 20 and Mint 21. Other types
        // leave 20 and 21 free, re-enabling them in case a divine magic pass disabled them.
        if (type == BUILDING_DIVINE_MAGIC) {
            upgrades[20].setEnabled(upgrades[19].isSelected());

            if (!upgrades[20].isEnabled()) {
                upgrades[20].setSelected(false);
            }

            upgrades[21].setEnabled(upgrades[20].isSelected());

            if (!upgrades[21].isEnabled()) {
                upgrades[21].setSelected(false);
            }
        } else {
            upgrades[20].setEnabled(true);
            upgrades[21].setEnabled(true);
        }
    }

    /**
     * Sets every box, then lets setLimited reapply the forced boxes and run setState. After an
     * unselect in limited mode, 0 and 4 end up selected again. After a select, nothing is cleared
     * because every prerequisite is selected.
     */
    private void selectAll(boolean select) {
        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i].setSelected(select);
        }

        // We update the state of all the upgrades by setting the limited
        // attribute on the panel.
        setLimited(isLimited());

        // We need to send out ActionEvent now.
        ActionListener[] listener = upgrades[0].getActionListeners();
        // setSelected fires no ActionEvent, so the listeners on upgrades[0] are called by hand.
        // The command is that box's action command, which defaults to its label rather than a
        // button command, so this panel's own handler only runs setState and does not recurse.
        // Trackers from addChangeTracker sit on every box, so this one call through upgrades[0]
        // reaches them.
        ActionEvent event = new ActionEvent(upgrades[0], ActionEvent.ACTION_PERFORMED, upgrades[0].getActionCommand());

        for (int i = 0; i < listener.length; i++) {
            listener[i].actionPerformed(event);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Button commands are checked first; any other source is treated as a checkbox click, and
        // prerequisites are reapplied.
        if (ACTION_SELECT_ALL.equals(event.getActionCommand())) {
            selectAll(true);
        } else if (ACTION_UNSELECT_ALL.equals(event.getActionCommand())) {
            selectAll(false);
        } else {
            setState();
        }
    }

    /**
     * The tracker is added as an ActionListener on every box, so it sees each click and the
     * synthetic event from selectAll; it is not added to the two buttons.
     */
    public void addChangeTracker(ChangeTracker tracker) {
        for (int i = 0; i < upgrades.length; i++) {
            upgrades[i].addActionListener(tracker);
        }
    }
}

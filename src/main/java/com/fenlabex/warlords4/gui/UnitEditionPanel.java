/*
 * Builds a form of four titled groups (character, abilities, statistics and items) for one retinue
 * unit. It copies values between the form and the unit given to setUnit: load fills the fields and
 * save writes them back, and neither runs on its own. Combo box positions double as the unit's
 * codes, so race and type are saved as selected indexes. The static tables are built once when the
 * class loads and are shared through RACE_NAMES, getUnitNames and getUnitName.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Item;
import com.fenlabex.warlords4.data.LabeledIcon;
import com.fenlabex.warlords4.data.LimitedPlainDocument;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.image.IconMap;
import com.fenlabex.warlords4.image.ImageFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Editor for every field of one retinue Unit. It also holds the race and unit-type tables: each
 * unit label reads "Unit name (...)", and the trimmed text before '(' is a unit's default name.
 */
public class UnitEditionPanel extends JPanel implements ActionListener {

    /**
     * The static block reads one name per race below Unit.MAXIMUM_RACE, so this array needs at
     * least that many entries, in Unit.RACE_* order.
     */
    private static final String[] RACES = { "Knights", "Empire", "Dwarves", "Ogres", "Orcs",
            "Undead", "Dark Elves", "Daemons", "Dragons", "Elves" };

    /**
     * One 32x32 cell per race in Races.png, and one per unit type in Units.png: a row per race,
     * types 0 to 5 from left to right.
     */
    private static final IconMap RACE_ICONS = new IconMap(ImageFactory.getImage("com/fenlabex/warlords4/rsc/Races.png"), new Dimension(32, 32));
    /**
     * getIcon takes the column, which is the type, first and the row, which is the race, second.
     */
    private static final IconMap UNIT_ICONS = new IconMap(ImageFactory.getImage("com/fenlabex/warlords4/rsc/Units.png"), new Dimension(32, 32));

    /**
     * Indexed by the Unit.RACE_* constants.
     */
    public static final List<LabeledIcon> RACE_NAMES = new ArrayList<LabeledIcon>(Unit.MAXIMUM_RACE);

    /**
     * The second dimension is MAXIMUM_TYPE + 1 because types run from 0 to MAXIMUM_TYPE inclusive.
     */
    private static final LabeledIcon[][] UNIT_NAMES = new LabeledIcon[Unit.MAXIMUM_RACE][Unit.MAXIMUM_TYPE + 1];

    static {
        for (int race = 0; race < Unit.MAXIMUM_RACE; race++) {
            RACE_NAMES.add(new LabeledIcon(RACES[race], RACE_ICONS.getIcon(race)));
            for (int type = 0; type <= Unit.MAXIMUM_TYPE; type++) {
                // For Dwarves, type 0 becomes "Unit 1 (Dwarves)" and the hero type becomes "Hero
                // (Dwarves)".
                String name = (type == Unit.TYPE_HERO) ? "Hero" : "Unit " + (type + 1);
                UNIT_NAMES[race][type] = new LabeledIcon(name + " (" + RACES[race] + ")", UNIT_ICONS.getIcon(type, race));
            }
        }
    }

    /**
     * Set by setUnit. load and save read it with no null check, so a unit must be set before
     * either runs.
     */
    private Unit unit;

    JTextField name;
    JComboBox race;
    JComboBox type;
    JSpinner level;
    JSpinner experience;
    JSpinner life;
    JSpinner combat;
    JSpinner upkeep;
    JSpinner upgrade;
    AbilityPanel major;
    AbilityPanel minor;
    JComboBox head;
    JComboBox weapon;
    JComboBox armor;
    JComboBox accessory;

    public UnitEditionPanel() {
        super(new GridBagLayout());

        // One constraints object is shared by every row and group. addRow and the group layout
        // below each set the fields they rely on before adding.
        GridBagConstraints gbConstraints = new GridBagConstraints();

        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 5;

        // Character =============================================================================
        JPanel character = new JPanel(new GridBagLayout());
        character.setName("RCharacter");
        character.setBorder(BorderFactory.createTitledBorder("Character"));
        name = new JTextField();
        name.setDocument(new LimitedPlainDocument(Unit.MAX_STRING_SIZE, false, null));
        addRow(character, "Name:", 'N', "Name: Maximum 31 characters.", name, gbConstraints);
        // The items follow Unit.RACE_* order, so the selected index is the race code that save
        // stores.
        race = new JComboBox(RACE_NAMES.toArray());
        race.setRenderer(new GenericListCellRenderer());
        // The panel itself listens to the race box so it can rebuild the type list; see
        // actionPerformed.
        race.addActionListener(this);
        addRow(character, "Race:", 'e', "Race: One of the 10 races from the wheel.", race, gbConstraints);
        // Starts with the Knights' labels. Each race selection swaps in that race's list.
        type = new JComboBox(getUnitNames(Unit.RACE_KNIGHTS));
        type.setRenderer(new GenericListCellRenderer());
        addRow(character, "Type:", 'T', "Type: Each race has 6 different units. The names change according to the race.", type, gbConstraints);

        // Abilities =============================================================================
        JPanel abilities = new JPanel(new GridLayout(0, 1));
        abilities.setName("RAbilities");
        major = new AbilityPanel("Major Ability");
        abilities.add(major);
        minor = new AbilityPanel("Minor Ability");
        abilities.add(minor);

        // Statistics ============================================================================
        JPanel statistics = new JPanel(new GridBagLayout());
        statistics.setName("RStatistics");
        statistics.setBorder(BorderFactory.createTitledBorder("Statistics"));
        // Each spinner model's bounds match its tip, so the arrows cannot step past them; for
        // example, the level never goes above 999.
        level = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        addRow(statistics, "Level:", 'L', "Level: From 1 to 999.", level, gbConstraints);
        experience = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
        addRow(statistics, "Experience:", 'x', "Experience: From 0 to 9999.", experience, gbConstraints);
        life = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
        addRow(statistics, "Life:", 'f', "Life: The number of life point you can spend in combat before feeding worms.", life, gbConstraints);
        combat = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
        addRow(statistics, "Combat:", 'm', "Combat: Fighting capacity.", combat, gbConstraints);
        upkeep = new JSpinner(new SpinnerNumberModel(0, 0, 255, 1));
        addRow(statistics, "Upkeep:", 'U', "Upkeep: Gold paid each turn for this unit.", upkeep, gbConstraints);
        upgrade = new JSpinner(new SpinnerNumberModel(0, 0, 2, 1));
        addRow(statistics, "Upgrade:", 'g', "Upgrade: From 0 to 2.", upgrade, gbConstraints);

        // Items =================================================================================
        JPanel items = new JPanel(new GridBagLayout());
        items.setName("RItems");
        items.setBorder(BorderFactory.createTitledBorder("Items"));
        // Each item list is copied into its box once, here. Items added to Item.ITEMS_HEAD later
        // do not appear in the box.
        head = new JComboBox(Item.ITEMS_HEAD.toArray());
        head.setRenderer(new GenericListCellRenderer());
        addRow(items, "Head:", 'H', "Head: Piece of fashion to cover your head.", head, gbConstraints);
        weapon = new JComboBox(Item.ITEMS_WEAPON.toArray());
        weapon.setRenderer(new GenericListCellRenderer());
        addRow(items, "Weapon:", 'W', "Weapon: Piece of junk to kill.", weapon, gbConstraints);
        armor = new JComboBox(Item.ITEMS_ARMOR.toArray());
        armor.setRenderer(new GenericListCellRenderer());
        addRow(items, "Armor:", 'o', "Armor: Piece of junk to protect you.", armor, gbConstraints);
        accessory = new JComboBox(Item.ITEMS_ACCESSORY.toArray());
        accessory.setRenderer(new GenericListCellRenderer());
        addRow(items, "Accessory:", 's', "Accessory: Piece of Junk that makes you look better.", accessory, gbConstraints);

        // Two columns: character and statistics on the left, abilities and items on the right.
        gbConstraints.weightx = 1.0;
        // A gridwidth of 1 leaves room for a second group on the same row, and REMAINDER on the
        // next group closes that row.
        gbConstraints.gridwidth = 1;
        // A 5-pixel gap separates the left column from the right one.
        gbConstraints.insets.right = 5;
        add(character, gbConstraints);
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.right = 0;
        add(abilities, gbConstraints);
        gbConstraints.gridwidth = 1;
        gbConstraints.insets.right = 5;
        add(statistics, gbConstraints);
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.right = 0;
        add(items, gbConstraints);
        // Only the filler gets vertical weight, so extra height collects below the groups instead
        // of stretching them.
        gbConstraints.weighty = 1.0;
        add(new Filler(), gbConstraints);
    }

    /**
     * Adds a label and its field as one row of a titled panel; the field shares the label's tool
     * tip.
     */
    private static void addRow(JPanel panel, String text, char mnemonic, String tip, JComponent field, GridBagConstraints gbConstraints) {
        JLabel label = new JLabel(text);
        label.setDisplayedMnemonic(mnemonic);
        label.setToolTipText(tip);
        label.setLabelFor(field);
        field.setToolTipText(tip);
        // The label cell spans one column, takes no extra width and has 9 pixels of space on the
        // left and 11 on the right.
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0.0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 9;
        panel.add(label, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 10;
        gbConstraints.weightx = 1.0;
        // REMAINDER ends the row after the field, so each call makes exactly one row.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(field, gbConstraints);
        // Afterwards the constraints keep gridwidth REMAINDER and weightx 1.0, and the constructor
        // overrides both before it adds the groups.
        gbConstraints.insets.right = 0;
    }

    /**
     * @return the six unit types of the race, types 0 to 4 then the hero, as JComboBox items
     */
    public static Object[] getUnitNames(int race) {
        // Returns the shared table row itself, not a copy, so a caller that writes into it changes
        // the labels every box shows.
        return UNIT_NAMES[race];
    }

    public static LabeledIcon getUnitName(int race, int type) {
        // A race or type out of range throws ArrayIndexOutOfBoundsException.
        return UNIT_NAMES[race][type];
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * Only stores the reference; the fields change on the next load().
     */
    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Copies the unit into the fields. The race comes before the type, whose list follows the race,
     * and each ability before its level.
     */
    public void load() {
        name.setText(unit.getName());
        // This selection fires actionPerformed, which rebuilds the type list for the new race
        // before the next line selects the type.
        race.setSelectedIndex(unit.getRace());
        type.setSelectedIndex(unit.getType());
        level.setValue(unit.getLevel());
        experience.setValue(unit.getExperience());
        life.setValue(unit.getLife());
        combat.setValue(unit.getCombat());
        upkeep.setValue(unit.getUpkeep());
        upgrade.setValue(unit.getUpgrade());
        major.setAbility(unit.getMajorAbility());
        major.setLevel(unit.getMajorLevel());
        minor.setAbility(unit.getMinorAbility());
        minor.setLevel(unit.getMinorLevel());
        // setSelectedItem ignores an item the box does not hold (compared by equals) and keeps the
        // previous selection.
        head.setSelectedItem(unit.getHeadItem());
        weapon.setSelectedItem(unit.getWeaponItem());
        armor.setSelectedItem(unit.getArmorItem());
        accessory.setSelectedItem(unit.getAccessoryItem());
    }

    /**
     * Writes the fields back into the unit, each ability before its level as Unit requires.
     */
    public void save() {
        unit.setName(name.getText());
        // The selected positions are saved directly as the race and type codes.
        unit.setRace(race.getSelectedIndex());
        unit.setType(type.getSelectedIndex());
        // Spinner values come back as Number objects, and intValue converts them whatever boxed
        // type the model holds.
        unit.setLevel(((Number) level.getValue()).intValue());
        unit.setExperience(((Number) experience.getValue()).intValue());
        unit.setLife(((Number) life.getValue()).intValue());
        unit.setCombat(((Number) combat.getValue()).intValue());
        unit.setUpkeep(((Number) upkeep.getValue()).intValue());
        unit.setUpgrade(((Number) upgrade.getValue()).intValue());
        unit.setMajorAbility(major.getAbility());
        unit.setMajorLevel(major.getLevel());
        unit.setMinorAbility(minor.getAbility());
        unit.setMinorLevel(minor.getLevel());
        // The item boxes hold Item objects, so the selection casts straight back. A box with
        // nothing selected yields null.
        unit.setHeadItem((Item) head.getSelectedItem());
        unit.setWeaponItem((Item) weapon.getSelectedItem());
        unit.setArmorItem((Item) armor.getSelectedItem());
        unit.setAccessoryItem((Item) accessory.getSelectedItem());
    }

    /**
     * Every setter that load() calls fires these listeners, so a tracker added before load()
     * reports the loaded values as changes.
     */
    public void addChangeTracker(ChangeTracker tracker) {
        name.getDocument().addDocumentListener(tracker);
        race.addActionListener(tracker);
        type.addActionListener(tracker);
        level.addChangeListener(tracker);
        experience.addChangeListener(tracker);
        life.addChangeListener(tracker);
        combat.addChangeListener(tracker);
        upkeep.addChangeListener(tracker);
        upgrade.addChangeListener(tracker);
        major.addChangeTracker(tracker);
        minor.addChangeTracker(tracker);
        head.addActionListener(tracker);
        weapon.addActionListener(tracker);
        armor.addActionListener(tracker);
        accessory.addActionListener(tracker);
    }

    /**
     * Refills the type list for the selected race and keeps the selected slot, as the unit wizard
     * does.
     */
    public void actionPerformed(ActionEvent event) {
        // Saves the position before setModel replaces the list, then selects it again, so a unit
        // at type 3 stays at type 3 under the new race's labels. With nothing selected the index
        // is -1, which clears the new list's selection. The reselection fires an action event on
        // the type box, and that event reaches its tracker.
        int index = type.getSelectedIndex();
        type.setModel(new DefaultComboBoxModel(getUnitNames(race.getSelectedIndex())));
        type.setSelectedIndex(index);
    }
}

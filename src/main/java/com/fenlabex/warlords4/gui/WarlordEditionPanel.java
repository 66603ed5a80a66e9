/*
 * Lays one warlord out across five tabs and moves values between those fields and the Warlord
 * given to setWarlord, but only when load or save is called. The retinue slots keep their units in
 * a separate array. Each slot's Edit, Wizard, Load and Save buttons change that array through
 * actionPerformed, working on copies or on files. The major and minor ability boxes also drive the
 * class label and the city-upgrade labels. Class numbers, avatar portraits and ability names are
 * all indexes into the static tables kept here.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.LabeledIcon;
import com.fenlabex.warlords4.data.LimitedPlainDocument;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.image.IconMap;
import com.fenlabex.warlords4.image.ImageFactory;
import com.fenlabex.warlords4.io.WarlordFactory;
import com.fenlabex.warlords4.io.WarlordInputStream;
import com.fenlabex.warlords4.io.WarlordOutputStream;
import com.fenlabex.warlords4.util.Files;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Editor for every field of one warlord, one tab per part: character, skills, city upgrades,
 * provinces and retinues. setWarlord holds the warlord, load copies it into the fields and save
 * writes the fields back into it.
 */
public class WarlordEditionPanel extends JPanel implements ActionListener {
    /**
     * One portrait per class, in Warlord.CLASS_* order, cut from a texture of 6 x 6 cells.
     */
    public static final List<Icon> AVATARS_ICONS = new IconMap(ImageFactory.getImage("com/fenlabex/warlords4/rsc/Avatars.png"), new Dimension(48, 48)).getIcons();

    /**
     * The 36 classes in Warlord.CLASS_* order, major ability x 6 + minor ability, each with its
     * portrait. AVATARS_ICONS must be built first.
     */
    public static final List<LabeledIcon> CLASS_NAMES = new ArrayList<LabeledIcon>(Warlord.MAXIMUM_CLASS_TYPES);

    static {
        // Six rows of six names: the row is the major ability and the column is the minor ability,
        // both in ABILITY_NAMES order. Index 15 is therefore Runesmith, with major Rune Magic (2)
        // and minor Nature Magic (3).
        String[] names = {
            "Warrior", "Templar", "Barbarian", "Ranger", "Flame Knight", "Blackguard",
            "Paladin", "Priest", "Cleric", "Monk", "Heretic", "Death Priest",
            "Runelord", "Runepriest", "Runemaster", "Runesmith", "Seer", "Gorgon",
            "Beastmaster", "Hierophant", "Alchemist", "Druid", "Shaman", "Black Druid",
            "Battlemage", "Mystic", "Conjuror", "Elementalist", "Summoner", "Sorceror",
            "Death Knight", "Plague Priest", "Cabalist", "Warlock", "Ghoul", "Necromancer",
        };
        // Entry i pairs name i with portrait i. AVATARS_ICONS therefore needs at least 36 icons,
        // and the list index is the class number that getClassType computes.
        for (int i = 0; i < names.length; i++) {
            CLASS_NAMES.add(new LabeledIcon(names[i], AVATARS_ICONS.get(i)));
        }
    }

    /**
     * In Warlord.ABILITY_* order, which is also the CityUpgradesPanel.BUILDING_* order.
     */
    static final String[] ABILITY_NAMES = { "Combat", "Divine Magic", "Rune Magic", "Nature Magic", "Summoning", "Necromancy" };

    /**
     * In Warlord.SKILL_* order.
     */
    static final String[] SKILL_NAMES = { "Fame", "Gate", "Glory", "Merchant", "Defender", "Anti-Magic", "Chaos", "Crusader", "Weaponmaster",
        "Morale", "Engineer", "Archimage", "Divine Magic", "Rune Magic", "Nature Magic", "Summoning", "Necromancy" };

    /**
     * Carries no slot digit, so actionPerformed tests for it before stripping the last character.
     */
    private static final String ACTION_ABILITY = "Ability";
    /**
     * The retinue buttons' commands end with their slot digit, for example "Edit0".
     */
    private static final String ACTION_EDIT = "Edit";
    private static final String ACTION_WIZARD = "Wizard";
    private static final String ACTION_LOAD = "Load";
    private static final String ACTION_SAVE = "Save";

    private Warlord warlord;
    private JTextField name;
    private JTextField capital;
    private JComboBox<LabeledIcon> avatar;
    private JComboBox<LabeledIcon> race;
    private JComboBox<String> major;
    private JComboBox<String> minor;
    private JLabel classType;
    private JSpinner level;
    private JSpinner experience;
    private JSpinner battles;
    private JSpinner victories;
    /**
     * Sized by Warlord.MAXIMUM_SKILLS. The constructor reads SKILL_NAMES[i] for each spinner, so
     * SKILL_NAMES needs at least that many entries.
     */
    private JSpinner[] skills = new JSpinner[Warlord.MAXIMUM_SKILLS];
    private CityUpgradesPanel upgrades;
    private ProvincesPanel provinces;
    /**
     * The slots as edited. The warlord gets them on save only.
     */
    private Unit[] retinues = new Unit[Warlord.MAXIMUM_RETINUES];
    private JTextField[] retinueFields = new JTextField[Warlord.MAXIMUM_RETINUES];
    /**
     * Both dialogs are created on first use and then reused.
     */
    private UnitEditionDialog unitDialog;
    private UnitWizardDialog wizardDialog;

    public WarlordEditionPanel() {
        super(new BorderLayout());

        JTabbedPane tabs = new JTabbedPane();
        add(tabs, BorderLayout.CENTER);

        // One constraints object serves every tab. addField and addFiller leave it changed, so
        // each caller sets what it needs.
        GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 5;

        // The tab names are the help topics read by HelpKeyEventDispatcher.
        JPanel character = new JPanel(new GridBagLayout());
        character.setName("WCharacter");
        character.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        tabs.addTab("Warlord", null, character, "Name, class and statistics of the warlord");

        name = new JTextField();
        name.setDocument(new LimitedPlainDocument(Warlord.MAX_STRING_SIZE, false));
        addField(character, gbConstraints, "Name:", 'N', "Name: Maximum 31 characters.", name, true);

        capital = new JTextField();
        capital.setDocument(new LimitedPlainDocument(Warlord.MAX_STRING_SIZE, false));
        addField(character, gbConstraints, "Capital:", 'p', "Capital: Name of the capital city, maximum 31 characters.", capital, true);

        // The avatar choices are the 36 class portraits, and the warlord's avatar is stored as the
        // selected index.
        avatar = new JComboBox<LabeledIcon>(CLASS_NAMES.toArray(new LabeledIcon[0]));
        avatar.setRenderer(new GenericListCellRenderer());
        addField(character, gbConstraints, "Avatar:", 'v', "Avatar: Portrait of the warlord.", avatar, true);

        // Reading UnitEditionPanel.RACE_NAMES initialises that class, which loads its race and
        // unit textures.
        race = new JComboBox<LabeledIcon>(UnitEditionPanel.RACE_NAMES.toArray(new LabeledIcon[0]));
        race.setRenderer(new GenericListCellRenderer());
        addField(character, gbConstraints, "Race:", 'e', "Race: One of the 10 races from the wheel.", race, true);

        // Both abilities make the class, and the major one also names the city upgrades.
        major = new JComboBox<String>(ABILITY_NAMES);
        // Both ability boxes share one command, so a change in either takes the same branch of
        // actionPerformed.
        major.setActionCommand(ACTION_ABILITY);
        major.addActionListener(this);
        addField(character, gbConstraints, "Major Ability:", 'j', "Major Ability: Main ability of the class, it also sets the city upgrades.", major, true);

        minor = new JComboBox<String>(ABILITY_NAMES);
        minor.setActionCommand(ACTION_ABILITY);
        minor.addActionListener(this);
        addField(character, gbConstraints, "Minor Ability:", 'i', "Minor Ability: Second ability of the class.", minor, true);

        // Stays empty until the first ability event, because the boxes had already chosen their
        // first entry before this panel was added as their listener.
        classType = new JLabel();
        addField(character, gbConstraints, "Class:", '\0', "Class: Given by the major and minor abilities.", classType, true);

        level = new JSpinner(new SpinnerNumberModel(1, 1, 0x8000, 1));
        addField(character, gbConstraints, "Level:", 'L', "Level: From 1 to 32768.", level, true);

        // Experience, battles and victories accept any non-negative int.
        experience = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        addField(character, gbConstraints, "Experience:", 'x', "Experience: Points earned in battle.", experience, true);

        battles = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        addField(character, gbConstraints, "Battles:", 'B', "Battles: Number of battles fought.", battles, true);

        victories = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        addField(character, gbConstraints, "Victories:", 't', "Victories: Number of battles won.", victories, true);

        // Pushes the character fields to the top of the tab.
        addFiller(character, gbConstraints);

        JPanel skillsPanel = new JPanel(new GridBagLayout());
        skillsPanel.setName("WSkills");
        skillsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        tabs.addTab("Skills", null, skillsPanel, "Skill levels of the warlord");

        // Two skills per row, the last one alone.
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new JSpinner(new SpinnerNumberModel(0, 0, 5, 1));
            // The last flag is true for odd i and for the final spinner. So i = 0 shares a row
            // with i = 1, and with 17 skills, i = 16 ends a row alone.
            addField(skillsPanel, gbConstraints, SKILL_NAMES[i] + ":", '\0', SKILL_NAMES[i] + ": Skill level, from 0 to 5.", skills[i], (i % 2) == 1 || i == skills.length - 1);
        }

        addFiller(skillsPanel, gbConstraints);

        upgrades = new CityUpgradesPanel();
        tabs.addTab("City Upgrades", null, upgrades, "Buildings of the warlord's capital");

        provinces = new ProvincesPanel();
        tabs.addTab("Provinces", null, provinces, "Provinces won by the warlord");

        JPanel retinuesPanel = new JPanel(new GridBagLayout());
        retinuesPanel.setName("WRetinues");
        retinuesPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        tabs.addTab("Retinues", null, retinuesPanel, "Units following the warlord");

        // Each slot is a titled sub-panel that holds a read-only text field and four buttons. The
        // titles count from 1, while the slots count from 0.
        for (int i = 0; i < retinues.length; i++) {
            JPanel slot = new JPanel(new GridBagLayout());
            slot.setBorder(BorderFactory.createTitledBorder("Retinue " + (i + 1)));
            // A weightx of 1 and a gridwidth of REMAINDER give every slot the full width and a row
            // of its own.
            gbConstraints.weightx = 1.0;
            gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
            retinuesPanel.add(slot, gbConstraints);

            retinueFields[i] = new JTextField();
            // Read-only: the text changes only through setRetinue, and those document changes are
            // what the tracker sees for the slot.
            retinueFields[i].setEditable(false);
            retinueFields[i].setToolTipText("Unit of this retinue slot.");
            gbConstraints.gridwidth = 1;
            gbConstraints.insets.left = 5;
            gbConstraints.insets.right = 5;
            slot.add(retinueFields[i], gbConstraints);
            // Clearing the left inset and weightx lets the buttons sit right after the field at
            // their natural width, while the field takes the rest of the row.
            gbConstraints.insets.left = 0;
            gbConstraints.weightx = 0.0;
            slot.add(createButton(ACTION_EDIT, i, "Edit this unit, a new one when the slot is empty."), gbConstraints);
            slot.add(createButton(ACTION_WIZARD, i, "Create this unit with the wizard."), gbConstraints);
            slot.add(createButton(ACTION_LOAD, i, "Load this unit from a retinue file."), gbConstraints);
            gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
            slot.add(createButton(ACTION_SAVE, i, "Save this unit to a retinue file."), gbConstraints);
            gbConstraints.insets.right = 0;
        }

        addFiller(retinuesPanel, gbConstraints);
    }

    /**
     * Adds a labelled field. The field ends the row when last is set, otherwise another pair
     * follows on the same row.
     */
    private static void addField(JPanel panel, GridBagConstraints gbConstraints, String text, char mnemonic, String tip, JComponent field, boolean last) {
        JLabel label = new JLabel(text);
        label.setToolTipText(tip);
        // A zero char means no mnemonic, as used for the skill spinners and the class label.
        if (mnemonic != '\0') {
            label.setDisplayedMnemonic(mnemonic);
        }
        label.setLabelFor(field);
        field.setToolTipText(tip);
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0.0;
        gbConstraints.insets.right = 11;
        panel.add(label, gbConstraints);
        gbConstraints.weightx = 1.0;
        // A field inside a row gets an 11-pixel gap before the next label; the last field of a row
        // gets none.
        gbConstraints.insets.right = last ? 0 : 11;
        gbConstraints.gridwidth = last ? GridBagConstraints.REMAINDER : 1;
        panel.add(field, gbConstraints);
        gbConstraints.insets.right = 0;
    }

    /**
     * Fills the remaining height, so the fields stay at the top.
     */
    private static void addFiller(JPanel panel, GridBagConstraints gbConstraints) {
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.weighty = 1.0;
        panel.add(new Filler(), gbConstraints);
        // weighty is reset so that fields added after a filler are not stretched.
        gbConstraints.weighty = 0.0;
    }

    private JButton createButton(String action, int slot, String tip) {
        JButton button = new JButton(action);
        // The button shows the bare action word; only the command carries the slot.
        button.setActionCommand(action + slot);
        button.addActionListener(this);
        button.setToolTipText(tip);
        return button;
    }

    public Warlord getWarlord() {
        return warlord;
    }

    public void setWarlord(Warlord warlord) {
        // Only stores the reference. load and save use it without a null check.
        this.warlord = warlord;
    }

    /**
     * Copies the warlord into the fields.
     */
    public void load() {
        name.setText(warlord.getName());
        capital.setText(warlord.getCapital());
        // These indexes go straight into the boxes. A value outside a box's range makes
        // setSelectedIndex throw IllegalArgumentException.
        avatar.setSelectedIndex(warlord.getAvatar());
        race.setSelectedIndex(warlord.getRace());
        // Each selection fires actionPerformed, which shows the class and relabels the upgrades,
        // so the upgrade boxes are restored after it.
        major.setSelectedIndex(warlord.getMajorAbility());
        minor.setSelectedIndex(warlord.getMinorAbility());
        level.setValue(warlord.getLevel());
        experience.setValue(warlord.getExperience());
        battles.setValue(warlord.getBattles());
        victories.setValue(warlord.getVictories());
        for (int i = 0; i < skills.length; i++) {
            // getSkillLevel(i) matches spinner i, because both follow Warlord.SKILL_* order.
            skills[i].setValue(warlord.getSkillLevel(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) {
            upgrades.setSelected(i, warlord.isCityUpgraded(i));
        }
        upgrades.setState();
        // setState reapplies the chains once all provinces are set, as ProvincesPanel.setSelected asks.
        for (int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) {
            provinces.setSelected(i, warlord.isProvinceWon(i));
        }
        provinces.setState();
        // Fills both the slot array and the slot text for every slot, including empty ones.
        for (int i = 0; i < retinues.length; i++) {
            setRetinue(i, warlord.getRetinue(i));
        }
    }

    /**
     * Writes the fields back into the warlord.
     */
    public void save() {
        warlord.setName(name.getText());
        warlord.setCapital(capital.getText());
        warlord.setAvatar(avatar.getSelectedIndex());
        warlord.setRace(race.getSelectedIndex());
        // The selected indexes are stored as the ability codes, in ABILITY_NAMES order.
        warlord.setMajorAbility(major.getSelectedIndex());
        warlord.setMinorAbility(minor.getSelectedIndex());
        // The class number is recomputed from the two ability boxes rather than read from a field;
        // see getClassType.
        warlord.setClassType(getClassType());
        warlord.setLevel(getValue(level));
        warlord.setExperience(getValue(experience));
        warlord.setBattles(getValue(battles));
        warlord.setVictories(getValue(victories));
        for (int i = 0; i < skills.length; i++) {
            warlord.setSkillLevel(i, getValue(skills[i]));
        }
        for (int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) {
            warlord.setCityUpgraded(i, upgrades.isSelected(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) {
            warlord.setProvinceWon(i, provinces.isSelected(i));
        }
        for (int i = 0; i < retinues.length; i++) {
            // Empty slots are passed as null.
            warlord.setRetinue(i, retinues[i]);
        }
    }

    private static int getValue(JSpinner spinner) {
        // The spinner's value comes back as a Number, and intValue reads it whatever boxed type
        // the model holds.
        return ((Number) spinner.getValue()).intValue();
    }

    private int getClassType() {
        // With six abilities, major Summoning (4) and minor Summoning (4) give 4 * 6 + 4 = 28,
        // which is Summoner in CLASS_NAMES.
        return major.getSelectedIndex() * Warlord.MAXIMUM_ABILITIES + minor.getSelectedIndex();
    }

    /**
     * The retinue slots report through their text fields' documents, which change with the slot.
     */
    public void addChangeTracker(ChangeTracker tracker) {
        // Text fields report through their documents, combo boxes through action events and
        // spinners through change events.
        name.getDocument().addDocumentListener(tracker);
        capital.getDocument().addDocumentListener(tracker);
        avatar.addActionListener(tracker);
        race.addActionListener(tracker);
        major.addActionListener(tracker);
        minor.addActionListener(tracker);
        level.addChangeListener(tracker);
        experience.addChangeListener(tracker);
        battles.addChangeListener(tracker);
        victories.addChangeListener(tracker);
        for (int i = 0; i < skills.length; i++) {
            skills[i].addChangeListener(tracker);
        }
        upgrades.addChangeTracker(tracker);
        provinces.addChangeTracker(tracker);
        for (int i = 0; i < retinueFields.length; i++) {
            retinueFields[i].getDocument().addDocumentListener(tracker);
        }
    }

    private void setRetinue(int slot, Unit unit) {
        retinues[slot] = unit;
        // setText replaces the whole document text, so every slot change, even to the same text,
        // fires document events for the tracker. A null unit shows as "<Empty>".
        retinueFields[slot].setText((unit == null) ? "<Empty>" : unit.toString());
    }

    /**
     * Writes the slot as a one-unit retinue file.
     */
    void saveRetinue(int slot, String path) {
        // try-with-resources closes the file stream even when writeUnit throws. A write failure is
        // only printed, so the user is not told.
        try (WarlordOutputStream output = new WarlordOutputStream(path)) {
            WarlordFactory.writeUnit(output, retinues[slot], slot + 1);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a one-unit retinue file into the slot, which is kept when the file cannot be read.
     */
    void loadRetinue(int slot, String path) {
        try (WarlordInputStream input = new WarlordInputStream(path)) {
            Unit unit = WarlordFactory.readUnit(input);
            // A null unit is treated like a failed read.
            if (unit != null) {
                setRetinue(slot, unit);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unit has no copy, so the record goes through the retinue format in memory. The dialog then
     * edits a copy, and an edit not applied in this panel never reaches the warlord.
     */
    private static Unit copy(Unit unit) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            WarlordFactory.writeUnit(new WarlordOutputStream(bytes), unit, 1);
            // The round trip stays in memory: writeUnit fills the byte array, and readUnit builds
            // the copy from those bytes.
            return WarlordFactory.readUnit(new WarlordInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (ACTION_ABILITY.equals(command)) {
            // Shows the new class name and renames the city upgrades after the major ability. No
            // other field changes.
            classType.setText(CLASS_NAMES.get(getClassType()).getLabel());
            upgrades.setLabels(major.getSelectedIndex());
            return;
        }

        // The last character is taken as the slot: "Wizard3" gives '3' - '0' = 3 and leaves
        // "Wizard". This works only for slots 0 to 9.
        int slot = command.charAt(command.length() - 1) - '0';
        command = command.substring(0, command.length() - 1);
        // The dialogs are owned by the enclosing frame.
        JFrame owner = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
        if (ACTION_EDIT.equals(command)) {
            if (unitDialog == null) {
                // Created on first use and reused for every slot.
                unitDialog = new UnitEditionDialog(owner);
            }
            // An empty slot gets a new Unit and a filled slot gets a copy, so a cancelled edit
            // leaves the slot as it was.
            Unit unit = (retinues[slot] == null) ? new Unit() : copy(retinues[slot]);
            unitDialog.setUnit(unit);
            // The edited unit replaces the slot only when edit() returns true.
            if (unitDialog.edit()) {
                setRetinue(slot, unit);
            }
        } else if (ACTION_WIZARD.equals(command)) {
            if (wizardDialog == null) {
                wizardDialog = new UnitWizardDialog(owner);
            }
            // The wizard is given the slot's unit, which is null for an empty slot.
            wizardDialog.loadUnit(retinues[slot]);
            wizardDialog.setVisible(true);
            Unit unit = wizardDialog.getUnit();
            // Only a non-null result replaces the slot.
            if (unit != null) {
                setRetinue(slot, unit);
            }
        } else {
            // The chooser is one shared static instance, so its filters and selection mode are
            // reset on every use, leaving only retinue files selectable.
            FileChooserDialog chooser = FileChooserDialog.DEFAULT_CHOOSER;
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.resetChoosableFileFilters();
            // Unit.DEFAULT_FILTER is the only filter, since the accept-all filter was turned off
            // above.
            chooser.addChoosableFileFilter(Unit.DEFAULT_FILTER);
            chooser.setFileSelectionMode(FileChooserDialog.FILES_ONLY);
            boolean save = ACTION_SAVE.equals(command);
            // Load and Save differ only in the kind of dialog shown and in what is done with the
            // chosen path.
            if (chooser.showDialog(save ? FileChooserDialog.SAVE_DIALOG : FileChooserDialog.OPEN_DIALOG) == FileChooserDialog.APPROVE_OPTION) {
                String path = chooser.getSelectedFile().getAbsolutePath();
                if (save) {
                    // Only the save path goes through Files.setExtension with
                    // Unit.DEFAULT_EXTENSION; a file chosen for opening is used as is.
                    saveRetinue(slot, Files.setExtension(path, Unit.DEFAULT_EXTENSION, true));
                } else {
                    loadRetinue(slot, path);
                }
            }
        }
    }
}

/*
 * A three-step Swing wizard that collects a unit's name, race, type and level, then spends
 * development points on life, combat and ability levels, then picks equipment, and finally builds
 * a Unit from those inputs. A CardLayout switches among the main, abilities and items cards, and
 * the shared cardState string together with the sequence buttons decides which card shows and when
 * Back, Next or Finish can be used. Tables indexed by race and type give the minimum stats, the
 * major ability with its step and starting level, the offered minor abilities and the level that
 * unlocks the minor slot; setClassSpecs applies them whenever race or type changes.
 * setDevelopmentPoints recomputes the unspent budget after each edit and calls stateChanged, which
 * allows Next on the abilities card only when that budget is not negative. loadUnit fills the
 * editors from a unit or with defaults, Finish stores the built unit for getUnit, and reset clears
 * it and returns to the first card.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Ability;
import com.fenlabex.warlords4.data.HeroNameGenerator;
import com.fenlabex.warlords4.data.Item;
import com.fenlabex.warlords4.data.LimitedPlainDocument;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.UnitNameGenerator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Unit creation assistant. */
public class UnitWizardPanel extends JPanel implements ActionListener, DocumentListener {
    public static final String TITLE = "Unit Creation Wizard";
    /**
     * Names under which the three editor panels are registered in the CardLayout; cardState always
     * holds one of them, and actionPerformed and stateChanged compare against them to move between
     * cards and set the buttons.
     */
    private static final String MAIN_PANEL = "Main";
    private static final String ABILITIES_PANEL = "Abilities";
    private static final String ITEMS_PANEL = "Items";
    /**
     * Choices of targetType: index 0 makes levelAndXP a level and index 1 makes it experience.
     * getLevel, getExperience, setLevelAndXP and the mode listener all test these indexes rather
     * than the label text.
     */
    private static final String[] LEVEL_XP_LABELS = new String[] { "Level:", "Experience:" };
    /**
     * Indexed [race][type] by the selected indexes of the race and type combos; each entry is
     * {major ability id, spinner step, starting and minimum level}. The level cost used in
     * setDevelopmentPoints is (level - minimum) / step, so an entry {34, 2, 1} at level 5 costs (5
     * - 1) / 2 = 2 points.
     */
    private static final int[][][] CLASS_MAJOR_ABILITY = new int[][][] {
        { { 10, 1, 1 }, { 1, 1, 1 }, { 32, 1, 1 }, { 31, 1, 1 }, { 4, 1, 1 }, { 22, 1, 1 } },
        { { 17, 1, 1 }, { 1, 1, 1 }, { 34, 2, 1 }, { 31, 1, 1 }, { 25, 1, 1 }, { 22, 1, 1 } },
        { { 26, 1, 1 }, { 1, 1, 1 }, { 7, 1, 1 }, { 31, 1, 1 }, { 38, 1, 1 }, { 22, 1, 1 } },
        { { 30, 1, 1 }, { 28, 1, 1 }, { 5, 1, 1 }, { 31, 1, 1 }, { 7, 1, 1 }, { 15, 1, 1 } },
        { { 35, 1, 1 }, { 5, 1, 1 }, { 11, 1, 1 }, { 31, 1, 1 }, { 27, 1, 3 }, { 15, 1, 1 } },
        { { 21, 1, 1 }, { 9, 1, 1 }, { 33, 1, 1 }, { 31, 1, 1 }, { 8, 1, 3 }, { 15, 1, 1 } },
        { { 27, 1, 1 }, { 3, 1, 1 }, { 25, 1, 1 }, { 31, 1, 1 }, { 36, 1, 1 }, { 15, 1, 1 } },
        { { 35, 1, 1 }, { 37, 1, 1 }, { 16, 1, 1 }, { 31, 1, 1 }, { 24, 1, 1 }, { 15, 1, 1 } },
        { { 17, 1, 1 }, { 11, 1, 3 }, { 36, 1, 3 }, { 31, 1, 1 }, { 16, 1, 3 }, { 22, 1, 1 } },
        { { 1, 1, 1 }, { 13, 1, 1 }, { 34, 2, 1 }, { 19, 1, 1 }, { 38, 1, 1 }, { 22, 1, 1 } } };
    /**
     * Indexed [race][type]; each inner array lists the ability ids offered in the minor combo, in
     * display order. setClassSpecs puts a leading none entry before them for every type except the
     * hero type, so an empty array leaves a normal unit with only the none choice.
     */
    private static final int[][][] CLASS_MINOR_ABILITIES = new int[][][] {
        { { 30 }, { 17 }, { 34 }, { }, { 19 }, { 2, 4, 66, 19, 32 } },
        { { 2 }, { }, { 59 }, { }, { 30 }, { 2, 3, 66, 30, 1 } },
        { { 6 }, { 20 }, { 2 }, { }, { 7 }, { 2, 6, 66, 31, 38 } },
        { { 37 }, { 11 }, { 12 }, { }, { 36 }, { 5, 7, 66, 27, 36 } },
        { { 13 }, { 41 }, { 34 }, { }, { }, { 5, 8, 11, 66, 38 } },
        { { 38 }, { 23 }, { 3 }, { }, { }, { 3, 8, 66, 36, 37 } },
        { { 14 }, { 17 }, { 34 }, { 1 }, { 29 }, { 3, 8, 25, 35, 36 } },
        { { 29 }, { 21 }, { 35 }, { }, { 27 }, { 9, 16, 28, 36, 38 } },
        { { 18 }, { }, { }, { 16 }, { }, { 66, 16, 17, 19, 38 } },
        { { 30 }, { 23 }, { }, { 32 }, { 31 }, { 1, 19, 23, 66, 30 } } };
    /**
     * Indexed [race][type]; field 0 is the minimum combat, field 1 the minimum life and field 3
     * the level the unit must reach before the minor ability slot unlocks, where 0 means unlocked
     * at once. The first race's first type, {5, 10, 2, 3}, starts at combat 5 and life 10 and
     * unlocks its minor slot at level 3.
     */
    private static final int[][][] CLASS_SPECS = new int[][][] {
        { { 5, 10, 2, 3 }, { 4, 9, 4, 2 }, { 8, 16, 8, 5 }, { 3, 15, 12, 0 }, { 11, 20, 20, 5 }, { 10, 18, 0, 0 } },
        { { 4, 10, 2, 3 }, { 5, 7, 4, 2 }, { 7, 15, 8, 0 }, { 2, 16, 12, 0 }, { 10, 19, 16, 5 }, { 8, 20, 0, 0 } },
        { { 5, 13, 2, 2 }, { 5, 12, 4, 2 }, { 6, 22, 12, 5 }, { 5, 16, 10, 0 }, { 7, 30, 16, 5 }, { 8, 24, 0, 0 } },
        { { 4, 8, 2, 3 }, { 6, 10, 6, 5 }, { 9, 18, 12, 5 }, { 8, 20, 14, 0 }, { 11, 21, 20, 3 }, { 10, 22, 0, 0 } },
        { { 4, 9, 1, 2 }, { 6, 12, 3, 2 }, { 8, 15, 5, 3 }, { 4, 16, 8, 0 }, { 10, 20, 20, 0 }, { 9, 20, 0, 0 } },
        { { 5, 9, 2, 2 }, { 5, 13, 4, 5 }, { 9, 14, 8, 5 }, { 3, 10, 12, 0 }, { 12, 21, 20, 0 }, { 8, 23, 0, 0 } },
        { { 5, 9, 1, 2 }, { 6, 11, 3, 3 }, { 8, 15, 10, 3 }, { 4, 12, 8, 2 }, { 9, 19, 16, 5 }, { 8, 20, 0, 0 } },
        { { 4, 8, 2, 3 }, { 5, 9, 4, 3 }, { 6, 19, 8, 5 }, { 5, 11, 12, 0 }, { 9, 23, 20, 5 }, { 10, 22, 0, 0 } },
        { { 4, 13, 2, 3 }, { 6, 16, 8, 0 }, { 9, 20, 10, 0 }, { 3, 15, 12, 3 }, { 15, 22, 20, 0 }, { 9, 21, 0, 0 } },
        { { 3, 8, 3, 2 }, { 5, 9, 2, 2 }, { 9, 14, 4, 0 }, { 7, 15, 10, 5 }, { 10, 27, 20, 3 }, { 10, 18, 0, 0 } } };
    /**
     * The type combo's selected index is compared with this value wherever hero-only rules apply:
     * equipment, the name generator, the missing none entry and a minor level starting at 1.
     */
    public static final int TYPE_HERO = Unit.TYPE_HERO;
    private SequenceButtonPanel buttons;
    private CardLayout cardLayout;
    /**
     * Name of the card on show; it starts on the main card, actionPerformed moves it one step at a
     * time and reset returns it to the main card.
     */
    private String cardState = MAIN_PANEL;
    private JPanel editor;
    /**
     * Unit built on Finish; null until then and again after reset. Being transient, it is left out
     * when the panel is serialized.
     */
    private transient Unit unit;
    JTextField name;
    JComboBox race;
    JComboBox type;
    JComboBox targetType;
    /**
     * One spinner serves both level and experience input, as chosen by targetType; setLevelAndXP
     * rewrites its value and bounds when the mode changes, and the readers convert between the two
     * with 10 experience per level.
     */
    JSpinner levelAndXP;
    SpinnerNumberModel levelAndXPModel;
    /**
     * Shows the class's fixed major ability as text and icon; only its level is editable, through
     * majorLevel.
     */
    private JLabel major;
    private JSpinner majorLevel;
    private SpinnerNumberModel majorModel;
    JComboBox minor;                                            // Selection of minor abilities
    /**
     * Disabled unless a real minor ability is chosen and the slot is unlocked; the minor combo
     * listener and checkMinorAbility switch it on.
     */
    JSpinner minorLevel;
    SpinnerNumberModel minorModel;
    private JSpinner life;
    private SpinnerNumberModel lifeModel;
    private JSpinner combat;
    private SpinnerNumberModel combatModel;
    /**
     * Bold labels showing the unspent development points; their font is derived again in updateUI.
     */
    private JLabel remainingLabel;
    private JLabel remaining;
    /**
     * Equipment choices; only heroes may change them, and checkItems locks the others on the first
     * entry of each list.
     */
    private JComboBox head;
    private JComboBox weapon;
    private JComboBox armor;
    private JComboBox accessory;

    /**
     * Builds the three cards from top to bottom, then the button footer, and only then wires the
     * listeners, so setting up the widgets does not trigger them. One GridBagConstraints is reused
     * throughout, so each row resets gridwidth, weightx and insets before adding: a label at width
     * 1 with no stretch, then its editor taking the rest of the row and all spare width.
     */
    public UnitWizardPanel() {
        super();
        setName("Retinues");
        setLayout(new BorderLayout());
        add(new WizardTitle(TITLE, "com/fenlabex/warlords4/rsc/unitWizard.png"), BorderLayout.NORTH);
        final GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.weightx = 1;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.bottom = 5;
        // Card layout ============================================================================
        cardLayout = new CardLayout();
        editor = new JPanel(cardLayout);
        add(editor, BorderLayout.CENTER);
        // Contains major elements -----------------------------------------------------------------
        final JPanel unitMain = new JPanel(new GridBagLayout());
        unitMain.setName("RCharacter");
        editor.add(unitMain, MAIN_PANEL);
        // Unit's name ===========================================================================
        gbConstraints.insets.top = 5;
        JLabel label = new JLabel("Name:");
        label.setDisplayedMnemonic('a');
        label.setToolTipText("Name: Maximum 31 characters.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        unitMain.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        name = new JTextField();
        // The document refuses text beyond Unit.MAX_STRING_SIZE characters; this panel listens to
        // it so that stateChanged re-checks Next on each edit, which on the main card needs a
        // non-empty name.
        name.setDocument(new LimitedPlainDocument(Unit.MAX_STRING_SIZE, false, null));
        name.setToolTipText(label.getToolTipText());
        name.getDocument().addDocumentListener(this);
        label.setLabelFor(name);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 11;
        unitMain.add(name, gbConstraints);
        JButton generateName = new JButton("Generate");
        // The action reads race and type at click time, so the generated name matches the current
        // selection.
        generateName.addActionListener(new GenerateUnitNameAction(this));
        generateName.setToolTipText("Generate a unit name.");
        gbConstraints.weightx = 0;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.right = 5;
        unitMain.add(generateName, gbConstraints);
        // The race of the unit ==================================================================
        gbConstraints.weightx = 1;
        gbConstraints.insets.right = 0;
        gbConstraints.insets.top = 0;
        label = new JLabel("Race:");
        label.setDisplayedMnemonic('R');
        label.setToolTipText("Race: One of the 10 races from the wheel.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        unitMain.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The race index chosen here is the first index into every class table above and is passed
        // straight to Unit.setRace.
        race = new JComboBox(UnitEditionPanel.RACE_NAMES.toArray());
        race.setRenderer(new GenericListCellRenderer());
        race.setToolTipText(label.getToolTipText());
        label.setLabelFor(race);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        unitMain.add(race, gbConstraints);
        // Unit's type -----------------------------------------------------------------------------
        label = new JLabel("Type:");
        label.setDisplayedMnemonic('T');
        label.setToolTipText("Type: Each race has 6 different units. The names change according to the race.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        unitMain.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Starts with the RACE_KNIGHTS type names; the race listener swaps in the names of
        // whichever race is selected.
        type = new JComboBox(UnitEditionPanel.getUnitNames(Unit.RACE_KNIGHTS));
        type.setRenderer(new GenericListCellRenderer());
        type.setToolTipText(label.getToolTipText());
        label.setLabelFor(type);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        unitMain.add(type, gbConstraints);
        // Level =================================================================================
        targetType = new JComboBox(LEVEL_XP_LABELS);
        targetType.setToolTipText("Select level or experience input.");
        targetType.setName("RStatistics");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        unitMain.add(targetType, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Starts in level mode at level 1; the 9999 ceiling is the XP-mode bound, and
        // setLevelAndXP narrows it to 999 once a level is written through it.
        levelAndXPModel = new SpinnerNumberModel(1, 1, 9999, 1);
        levelAndXP = new JSpinner(levelAndXPModel);
        levelAndXP.setToolTipText("Level or expereince depending on the choice.");
        levelAndXP.setName("RStatistics");
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        unitMain.add(levelAndXP, gbConstraints);
        // Fill the remaing space with a filler
        gbConstraints.weighty = 1;
        unitMain.add(new Filler(), gbConstraints);
        gbConstraints.weighty = 0;
        // --------------------------------------------------------------------------------------
        final JPanel abilities = new JPanel(new GridBagLayout());
        abilities.setName("RAbilities");
        editor.add(abilities, ABILITIES_PANEL);
        // Life ==================================================================================
        gbConstraints.insets.top = 5;
        label = new JLabel("Life:");
        label.setDisplayedMnemonic('L');
        label.setToolTipText("Life: The number of life point you can spend in combat before feeding worms.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Initial bounds come from the first race and first type, matching the combos' first
        // selections. The step of 2 matches the cost rule, where every 2 life points above the
        // minimum cost one development point.
        lifeModel = new SpinnerNumberModel(CLASS_SPECS[0][0][1], CLASS_SPECS[0][0][1], 255, 2);
        life = new JSpinner(lifeModel);
        life.setToolTipText(label.getToolTipText());
        life.setName("RStatistics");
        label.setLabelFor(life);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(life, gbConstraints);
        // Combat ================================================================================
        gbConstraints.insets.top = 0;
        label = new JLabel("Combat:");
        label.setDisplayedMnemonic('o');
        label.setToolTipText("Combat: Fighting capacity.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Combat costs one development point per point above the class minimum, so the step is 1.
        combatModel = new SpinnerNumberModel(CLASS_SPECS[0][0][0], CLASS_SPECS[0][0][0], 255, 1);
        combat = new JSpinner(combatModel);
        combat.setToolTipText(label.getToolTipText());
        combat.setName("RStatistics");
        label.setLabelFor(combat);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(combat, gbConstraints);
        // Major ability =========================================================================
        gbConstraints.insets.left = 5;
        gbConstraints.insets.right = 5;
        abilities.add(new JSeparator(), gbConstraints);
        label = new JLabel("Major Ability:");
        label.setToolTipText("Major Ability: Get help to cross-check with the class.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The first class's major ability fills the label until setClassSpecs runs for the real
        // selection.
        final Ability ability = Ability.createAbility(CLASS_MAJOR_ABILITY[0][0][0]);
        major = new JLabel(ability.getLabel(), ability.getIcon(), SwingConstants.LEADING);
        major.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        label.setLabelFor(major);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(major, gbConstraints);
        // Major ability level ===================================================================
        label = new JLabel("Level:");
        label.setDisplayedMnemonic('e');
        label.setToolTipText("Level: efficiency of this ability, max 5.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Range 1 to 5 until setClassSpecs applies the class's step and minimum from
        // CLASS_MAJOR_ABILITY.
        majorModel = new SpinnerNumberModel(1, 1, 5, 1);
        majorLevel = new JSpinner(majorModel);
        majorLevel.setToolTipText(label.getToolTipText());
        label.setLabelFor(majorLevel);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(majorLevel, gbConstraints);
        // Minor ability =========================================================================
        gbConstraints.insets.left = 5;
        gbConstraints.insets.right = 5;
        abilities.add(new JSeparator(), gbConstraints);
        label = new JLabel("Minor Ability:");
        label.setDisplayedMnemonic('M');
        label.setToolTipText("Minor Ability: Get help to cross-check with the class.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Holds only the none entry until setClassSpecs fills in the class's minor abilities.
        minor = new JComboBox();
        minor.setRenderer(new GenericListCellRenderer());
        minor.addItem(Ability.NULL_ABILITY);
        label.setLabelFor(minor);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(minor, gbConstraints);
        // Minor ability level ===================================================================
        label = new JLabel("Level:");
        label.setDisplayedMnemonic('v');
        label.setToolTipText("Level: efficiency of this ability, max 5.");
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        abilities.add(label, gbConstraints);
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Level 0 means no minor ability and costs nothing; the minor listener raises the maximum
        // for one ability.
        minorModel = new SpinnerNumberModel(0, 0, 5, 1);
        minorLevel = new JSpinner(minorModel);
        minorLevel.setToolTipText(label.getToolTipText());
        label.setLabelFor(minorLevel);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        abilities.add(minorLevel, gbConstraints);
        // Development points =====================================================================
        gbConstraints.insets.left = 5;
        gbConstraints.insets.right = 5;
        abilities.add(new JSeparator(), gbConstraints);
        // A nested panel keeps the points label, its value and the Adjust button on one row inside
        // the abilities card.
        final JPanel remainingPanel = new JPanel(new GridBagLayout());
        remainingPanel.setOpaque(false);
        gbConstraints.weightx = 1;
        gbConstraints.insets.left = 5;
        gbConstraints.insets.right = 5;
        gbConstraints.insets.top = 5;
        gbConstraints.insets.bottom = 5;
        abilities.add(remainingPanel, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.insets.top = 0;
        gbConstraints.insets.bottom = 0;
        gbConstraints.weightx = 0;
        remainingLabel = new JLabel("Remaining development points:");
        remainingLabel.setToolTipText("To go to the next stage you must have a positive amount!");
        gbConstraints.gridwidth = 1;
        gbConstraints.insets.right = 11;
        remainingPanel.add(remainingLabel, gbConstraints);
        gbConstraints.insets.right = 0;
        remaining = new JLabel();
        remaining.setToolTipText(remainingLabel.getToolTipText());
        gbConstraints.weightx = 1;
        gbConstraints.insets.right = 5;
        remainingPanel.add(remaining, gbConstraints);
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 0;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Bold variant of the look-and-feel label font, so the budget stands out; updateUI repeats
        // this derivation.
        Font baseFont = UIManager.getFont("Label.font");
        baseFont = baseFont.deriveFont(Font.BOLD);
        remainingLabel.setFont(baseFont);
        remaining.setFont(baseFont);
        final JButton adjust = new JButton("Adjust");
        adjust.setToolTipText("Adjust the Unit' level to the necessary development points.");
        // Sets the level so that it exactly covers the points already spent, leaving 0 remaining.
        adjust.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                adjustLevel();
            }
        });
        remainingPanel.add(adjust, gbConstraints);
        // Fill the remaing space with a filler
        gbConstraints.weighty = 1;
        abilities.add(new Filler(), gbConstraints);
        gbConstraints.weighty = 0;
        // --------------------------------------------------------------------------------------
        final JPanel unitItems = new JPanel(new GridBagLayout());
        unitItems.setName("RItems");
        editor.add(unitItems, ITEMS_PANEL);
        // Head ==================================================================================
        gbConstraints.insets.top = 5;
        label = new JLabel("Head:");
        label.setDisplayedMnemonic('H');
        label.setToolTipText("Head: Piece of fashion to cover your head.");
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        unitItems.add(label, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        head = new JComboBox(Item.ITEMS_HEAD.toArray());
        head.setRenderer(new GenericListCellRenderer());
        head.setToolTipText(label.getToolTipText());
        label.setLabelFor(head);
        gbConstraints.insets.right = 5;
        unitItems.add(head, gbConstraints);
        // Weapon ==================================================================================
        gbConstraints.insets.right = 0;
        gbConstraints.insets.top = 5;
        label = new JLabel("Weapon:");
        label.setDisplayedMnemonic('W');
        label.setToolTipText("Weapon: Piece of junk to kill.");
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        unitItems.add(label, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        weapon = new JComboBox(Item.ITEMS_WEAPON.toArray());
        weapon.setRenderer(new GenericListCellRenderer());
        weapon.setToolTipText(label.getToolTipText());
        label.setLabelFor(weapon);
        gbConstraints.insets.right = 5;
        unitItems.add(weapon, gbConstraints);
        // Armor ==================================================================================
        gbConstraints.insets.right = 0;
        label = new JLabel("Armor:");
        label.setDisplayedMnemonic('A');
        label.setToolTipText("Armor: Piece of junk to protect you.");
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        unitItems.add(label, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        armor = new JComboBox(Item.ITEMS_ARMOR.toArray());
        armor.setRenderer(new GenericListCellRenderer());
        armor.setToolTipText(label.getToolTipText());
        label.setLabelFor(armor);
        gbConstraints.insets.right = 5;
        unitItems.add(armor, gbConstraints);
        // Accessory ==================================================================================
        gbConstraints.insets.right = 0;
        label = new JLabel("Accessory:");
        label.setDisplayedMnemonic('e');
        label.setToolTipText("Accessory: Piece of Junk that makes you look better.");
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        unitItems.add(label, gbConstraints);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        accessory = new JComboBox(Item.ITEMS_ACCESSORY.toArray());
        accessory.setRenderer(new GenericListCellRenderer());
        accessory.setToolTipText(label.getToolTipText());
        label.setLabelFor(accessory);
        gbConstraints.insets.right = 5;
        unitItems.add(accessory, gbConstraints);
        // Fill the remaing space with a filler
        gbConstraints.insets.right = 0;
        gbConstraints.weighty = 1;
        unitItems.add(new Filler(), gbConstraints);
        gbConstraints.weighty = 0;
        // Buttons =============================================================================
        final JPanel footer = new JPanel(new BorderLayout());
        footer.add(new UniversalSeparator(), BorderLayout.NORTH);
        // Back starts disabled because the wizard opens on the first card; this panel receives the
        // Cancel, Back and Next commands in actionPerformed.
        buttons = new SequenceButtonPanel();
        buttons.setBackEnabled(false);
        buttons.addActionListener(this);
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        footer.add(buttons, BorderLayout.CENTER);
        add(footer, BorderLayout.SOUTH);
        // Assign listeners ======================================================================
        buttons.installDefaultButton();
        // Rebuilds the type list with the new race's names but keeps the same index, so the same
        // slot of the six per race stays chosen. Clearing the list briefly leaves nothing
        // selected, which the type listener skips.
        ActionListener raceAction = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                final int index = type.getSelectedIndex();
                type.removeAllItems();
                final Object[] units = UnitEditionPanel.getUnitNames(race.getSelectedIndex());
                for (int i = 0; i < units.length; i++) {
                    type.addItem(units[i]);
                }
                type.setSelectedIndex(index);
                // Applies the class tables for the new race and the restored type.
                setClassSpecs();
            }
        };
        race.addActionListener(raceAction);
        ActionListener typeAction = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                // An index of -1, as while the list is being rebuilt, would fail as a table index,
                // so it is skipped.
                if (type.getSelectedIndex() >= 0) {
                    setClassSpecs();                        // Also set minor ability
                    checkItems();
                }
            }
        };
        type.addActionListener(typeAction);
        // The spinner still holds a value in the old mode when the choice changes, so it is
        // converted with 10 experience per level above 1. Level 5 becomes (5 - 1) * 10 = 40 XP,
        // and 47 XP becomes 47 / 10 + 1 = 5 in level mode, dropping the remainder.
        ActionListener targetTypeChange = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                final int target = targetType.getSelectedIndex();
                int curValue = 1;
                try {
                    final Object object = levelAndXP.getValue();
                    if (object instanceof Number) {
                        curValue = ((Number) object).intValue();
                    } else {
                        curValue = Integer.parseInt(object.toString());
                    }
                } catch (Throwable ignore) {
                    // NumberFormatException
                }
                if (target == 0) {                          // Switch from XP input to level input
                    setLevelAndXP(target, curValue / 10 + 1);
                } else {                                    // Switch from level input to XP input
                    setLevelAndXP(target, (curValue - 1) * 10);
                }
            }
        };
        targetType.addActionListener(targetTypeChange);
        // Every edit of a spent stat recomputes the remaining points and, through stateChanged,
        // the Next button.
        ChangeListener abilitiesChange = new ChangeListener() {
            public void stateChanged(final ChangeEvent evt) {
                setDevelopmentPoints();
            }
        };
        life.addChangeListener(abilitiesChange);
        combat.addChangeListener(abilitiesChange);
        majorLevel.addChangeListener(abilitiesChange);
        minorLevel.addChangeListener(abilitiesChange);
        ActionListener minorChange = new ActionListener() {         // Minor ability type
            public void actionPerformed(final ActionEvent evt) {
                // A real ability enables the level spinner and clamps its value to that ability's
                // maximum; the none entry disables it and sets level 0, so nothing is spent on it.
                if (minor.getSelectedItem() != Ability.NULL_ABILITY) {
                    minorLevel.setEnabled(true);
                    // Ability 41 allows a minor level up to 255
                    final Ability ability = (Ability) minor.getSelectedItem();
                    final int max = ((ability != null) && (ability.getID() == 41)) ? 255 : 5;
                    minorModel.setMaximum(new Integer(max));
                    minorModel.setValue(new Integer(Math.min(max, ((Integer) minorLevel.getValue()).intValue())));
                } else {
                    minorLevel.setEnabled(false);
                    minorLevel.setValue(new Integer(0));
                }
            }
        };
        minor.addActionListener(minorChange);
    }

    /* @return The created unit. */
    public Unit getUnit() {
        // Null until the wizard finishes through the items card, and again after reset.
        return unit;
    }

    /**
     * The budget equals the current level; setDevelopmentPoints subtracts 1 because a level-1 unit
     * has no points to spend.
     */
    private int getDevelopementPoints() {
        return getLevel();
    }

    /* @return The current level in the wizard. */
    private int getLevel() {
        // Reads the raw spinner value, accepting a Number or its text form; any failure leaves 1.
        final int target = targetType.getSelectedIndex();
        int curValue = 1;
        try {
            final Object object = levelAndXP.getValue();
            if (object instanceof Number) {
                curValue = ((Number) object).intValue();
            } else {
                curValue = Integer.parseInt(object.toString());
            }
        } catch (Throwable ignore) {
            // NumberFormatException
        }
        if (target == 1) {                                  // XP
            curValue /= 10;                                 // Calculate level
            curValue++;
        }
        // With 35 XP this returns 35 / 10 + 1 = 4; in level mode the value is returned as is.
        return curValue;
    }

    /* @return The XP in the wizard. */
    private int getExperience() {
        // Reverse of getLevel: level 4 in level mode gives (4 - 1) * 10 = 30 XP, while in XP mode
        // the spinner value is returned unchanged, so 35 stays 35 even though getLevel reports 4.
        final int target = targetType.getSelectedIndex();
        int curValue = 1;
        try {
            final Object object = levelAndXP.getValue();
            if (object instanceof Number) {
                curValue = ((Number) object).intValue();
            } else {
                curValue = Integer.parseInt(object.toString());
            }
        } catch (Throwable ignore) {
            // NumberFormatException
        }
        if (target == 0) {                                      // level
            curValue = (curValue - 1) * 10;                     // Calculate XP
        }
        return curValue;
    }

    /* Applies the minimum stats and abilities of the selected class to the editors.*/
    void setClassSpecs() {
        // Both indexes must be valid table indexes; the type listener guards against -1 before
        // calling this.
        final int race = this.race.getSelectedIndex();
        final int type = this.type.getSelectedIndex();
        // Combat ===================================================================================
        Integer minCombat = new Integer(CLASS_SPECS[race][type][0]);
        // Combat and life both end at the class minimum, so any points spent on them earlier are
        // discarded when race or type changes.
        if (minCombat.compareTo((Integer) combatModel.getMinimum()) != 0) {
            combatModel.setMinimum(minCombat);
        }
        if (((Integer) combat.getValue()).intValue() != CLASS_SPECS[race][type][0]) {
            combat.setValue(new Integer(CLASS_SPECS[race][type][0]));
        }
        // Life =====================================================================================
        Integer minLife = new Integer(CLASS_SPECS[race][type][1]);
        if (minLife.compareTo((Integer) lifeModel.getMinimum()) != 0) {
            lifeModel.setMinimum(minLife);
        }
        if (((Integer) life.getValue()).intValue() != CLASS_SPECS[race][type][1]) {
            life.setValue(new Integer(CLASS_SPECS[race][type][1]));
        }
        // Ability ==================================================================================
        final Ability ability = Ability.createAbility(CLASS_MAJOR_ABILITY[race][type][0]);
        major.setText(ability.getLabel());
        major.setIcon(ability.getIcon());
        major.setToolTipText(ability.getDescription());
        majorModel.setStepSize(new Integer(CLASS_MAJOR_ABILITY[race][type][1]));
        majorModel.setMinimum(new Integer(CLASS_MAJOR_ABILITY[race][type][2]));
        majorLevel.setValue(new Integer(CLASS_MAJOR_ABILITY[race][type][2]));
        // Minor ability type =====================================================================
        minor.removeAllItems();
        if (type != UnitWizardPanel.TYPE_HERO) {
            minor.addItem(Ability.NULL_ABILITY);
        }
        for (int i = 0; i < CLASS_MINOR_ABILITIES[race][type].length; i++) {
            minor.addItem(Ability.createAbility(CLASS_MINOR_ABILITIES[race][type][i]));
        }
        // The combo is usable at once only for classes whose unlock level is 0; otherwise
        // checkMinorAbility unlocks it when the abilities card opens and the level is high enough.
        minor.setEnabled(CLASS_SPECS[race][type][3] == 0);
        // Minor ability level ====================================================================
        if (type != UnitWizardPanel.TYPE_HERO) {          // Normal units start at 0, hero starts at 1
            minorModel.setMinimum(new Integer(0));
            minorLevel.setValue(new Integer(0));
        } else {
            minorLevel.setValue(new Integer(1));
            minorModel.setMinimum(new Integer(1));
        }
        // The level spinner stays off here until a minor selection or checkMinorAbility enables
        // it.
        minorLevel.setEnabled(false);
    }

    /* @param target 0 for level input, 1 for XP input.
     * @param value The level or XP to show. */
    public void setLevelAndXP(int target, int value) {
        // Writes the value, then sets the bounds for the mode: 0 to 9999 XP or level 1 to 999. It
        // does not touch targetType, so the shown callers either select the matching index first
        // or run in response to its change.
        if (target == 1) {                          // XP
            levelAndXP.setValue(new Integer(value));
            levelAndXPModel.setMinimum(new Integer(0));
            levelAndXPModel.setMaximum(new Integer(9999));
        } else {
            levelAndXP.setValue(new Integer(value));
            levelAndXPModel.setMinimum(new Integer(1));
            levelAndXPModel.setMaximum(new Integer(999));
        }
    }

    /* Set the bold font for the development point labels. */
    public void updateUI() {
        // JPanel's constructor calls updateUI before the fields exist, hence the null check; later
        // calls derive the bold font again from the current label font.
        super.updateUI();
        if (remainingLabel != null) {
            Font baseFont = UIManager.getFont("Label.font");
            baseFont = baseFont.deriveFont(Font.BOLD);
            remainingLabel.setFont(baseFont);
            remaining.setFont(baseFont);
        }
    }

    /* Hides the window containing this panel.*/
    private void close() {
        // Only hides the window, so it can be shown again; the wizard state stays until reset or
        // loadUnit.
        final Window root = SwingUtilities.getWindowAncestor(this);
        if (root != null) {
            root.setVisible(false);
        }
    }

    /* Resets the interface.*/
    public void reset() {
        // Clears the result and returns to the first card; field contents stay as they are,
        // checkItems re-locks equipment for non-heroes and setDevelopmentPoints refreshes the
        // count and the buttons for the main card.
        unit = null;
        cardState = MAIN_PANEL;
        cardLayout.show(editor, cardState);
        checkItems();
        setDevelopmentPoints();
    }

    /* Sets the level to match the spent development points.*/
    void adjustLevel() {
        // Counts spending with the same rules as setDevelopmentPoints and sets the level to spent
        // + 1, so the remaining budget becomes exactly 0. With minimum life 10 and combat 5, life
        // 14, combat 6, major at its minimum and no minor cost (14 - 10) / 2 + 1 + 0 + 0 = 3
        // points, so the level becomes 4.
        final int race = this.race.getSelectedIndex();
        final int type = this.type.getSelectedIndex();
        int life = ((((Integer) this.life.getValue()).intValue() - CLASS_SPECS[race][type][1]) / 2);
        int combat = (((Integer) this.combat.getValue()).intValue() - CLASS_SPECS[race][type][0]);
        int major = ((((Integer) this.majorLevel.getValue()).intValue() - CLASS_MAJOR_ABILITY[race][type][2]) / CLASS_MAJOR_ABILITY[race][type][1]);
        int minor = ((Integer) this.minorLevel.getValue()).intValue();
        if (type == UnitWizardPanel.TYPE_HERO) {
            minor--; // Heroes start at 1
        }
        int devPointsNeeded = life + combat + major + minor + 1;
        // Switches to level mode first so the new value is read as a level; any conversion the
        // mode listener makes is overwritten right after.
        targetType.setSelectedItem(LEVEL_XP_LABELS[0]);
        levelAndXP.setValue(new Integer(devPointsNeeded));
        // A lower level may lock the minor slot again.
        checkMinorAbility();
        setDevelopmentPoints();
    }

    /* Call this every time the unit type changes.*/
    void checkItems() {
        // Heroes may equip all four slots; for other types each slot is disabled and reset to its
        // first entry, so a unit that stops being a hero loses its items.
        final int type = this.type.getSelectedIndex();
        if (type == UnitWizardPanel.TYPE_HERO) {
            head.setEnabled(true);
            armor.setEnabled(true);
            weapon.setEnabled(true);
            accessory.setEnabled(true);
        } else {
            head.setEnabled(false);
            head.setSelectedIndex(0);
            armor.setEnabled(false);
            armor.setSelectedIndex(0);
            weapon.setEnabled(false);
            weapon.setSelectedIndex(0);
            accessory.setEnabled(false);
            accessory.setSelectedIndex(0);
        }
    }

    /* Call this to enable or disable minor ability selection.*/
    private void checkMinorAbility() {
        // Unlocking compares getLevel with field 3 of CLASS_SPECS; for the first race and type the
        // slot opens at level 3.
        final int race = this.race.getSelectedIndex();
        final int type = this.type.getSelectedIndex();
        // Compare actual units levels to required level to unlock minor ability slot
        if (getLevel() >= CLASS_SPECS[race][type][3]) {
            minor.setEnabled(true);
            // Index 0 is the none entry only for normal units, and -1 means nothing selected; for
            // heroes index 0 is a real ability, so their level spinner stays enabled.
            if (minor.getSelectedIndex() <= 0 && type != UnitWizardPanel.TYPE_HERO) { // No minor ability
                minorLevel.setEnabled(false);
                minorLevel.setValue(new Integer(0));
            } else {
                minorLevel.setEnabled(true);
            }
        } else {
            // Below the unlock level the choice is forced back to index 0 and the minor level to
            // 0.
            minor.setEnabled(false);
            minor.setSelectedIndex(0);
            minorLevel.setEnabled(false);
            minorLevel.setValue(new Integer(0));
        }
    }

    /**
     * Remaining = (level - 1) minus the cost of life, combat, major and minor levels. For the
     * first race and type at level 4 the budget is 3: life 14 costs (14 - 10) / 2 = 2, combat 6
     * costs 1, major 1 costs 0 and minor 0 costs 0, so 0 remain. Integer division makes an odd
     * life value cost the same as the even value below it.
     */
    void setDevelopmentPoints() {
        final int race = this.race.getSelectedIndex();
        final int type = this.type.getSelectedIndex();
        int life = ((((Integer) this.life.getValue()).intValue() - CLASS_SPECS[race][type][1]) / 2);
        int combat = (((Integer) this.combat.getValue()).intValue() - CLASS_SPECS[race][type][0]);
        int devPoints = getDevelopementPoints() - 1;
        int major = ((((Integer) this.majorLevel.getValue()).intValue() - CLASS_MAJOR_ABILITY[race][type][2]) / CLASS_MAJOR_ABILITY[race][type][1]);
        int minor = ((Integer) this.minorLevel.getValue()).intValue();
        if (type == UnitWizardPanel.TYPE_HERO) {
            minor--; // Heroes start at 1
        }
        int rest = devPoints - life - combat - major - minor;
        remaining.setText(Integer.toString(rest));
        // Set the color of the development points
        if (rest == 0) {
            remaining.setForeground(Color.BLUE);
        } else if (rest > 0) {
            remaining.setForeground(Color.GREEN);
        } else {
            remaining.setForeground(Color.RED);
        }
        stateChanged(); // Update button state
    }

    /* Create the Unit according to the wizard input. */
    private void buildUnit() {
        // Level and experience both come from the single spinner: in level mode 6 gives level 6
        // and 50 XP, while in XP mode 35 gives level 4 and 35 XP.
        final Unit unit = new Unit();
        unit.setName(name.getText());
        final int race = this.race.getSelectedIndex();
        unit.setRace(race);
        final int type = this.type.getSelectedIndex();
        unit.setType(type);
        unit.setLevel(getLevel());
        unit.setExperience(getExperience());
        // The major ability is recreated from the class table, not read back from the label.
        unit.setMajorAbility(Ability.createAbility(CLASS_MAJOR_ABILITY[race][type][0]));
        unit.setMajorLevel(((Integer) majorLevel.getValue()).intValue());
        final Ability minor = (Ability) this.minor.getSelectedItem();
        // The none entry, or an empty selection, stores no minor ability and level 0.
        if (minor != null && minor != Ability.NULL_ABILITY) {
            unit.setMinorAbility(minor);
            unit.setMinorLevel(((Number) minorLevel.getValue()).intValue());
        } else {
            unit.setMinorAbility(null);
            unit.setMinorLevel(0);
        }
        unit.setLife(((Integer) life.getValue()).intValue());
        unit.setCombat(((Integer) combat.getValue()).intValue());
        // Units built here always start with upkeep 0.
        unit.setUpkeep(0);
        // Non-heroes carry the first entry of each item list, as checkItems forces it.
        unit.setHeadItem((Item) head.getSelectedItem());
        unit.setWeaponItem((Item) weapon.getSelectedItem());
        unit.setArmorItem((Item) armor.getSelectedItem());
        unit.setAccessoryItem((Item) accessory.getSelectedItem());
        // Assigned only at the end, so getUnit returns either the previous value or the finished
        // unit.
        this.unit = unit;
    }

    /* Load all the components in the wizard based on the passed unit.
     * If the unit is null, the components are set to the default state.
     * @param unit The unit to load in the wizard, or null. */
    public void loadUnit(Unit unit) {
        if (unit != null) {
            name.setText(unit.getName());
            // Selecting race and type runs their listeners, which rebuild the type list, apply the
            // class tables and set the item locks.
            race.setSelectedIndex(unit.getRace());
            type.setSelectedIndex(unit.getType());
            // Set level or XP
            int level = unit.getLevel();
            // Level mode is chosen when the experience matches the level exactly, or when a
            // level-1 unit has 0 or 1 XP. Level 3 with 20 XP shows level 3, while level 3 with 25
            // XP shows 25 in XP mode, so the extra 5 are kept.
            int pseudoLevel = 10 * (level - 1);
            int experience = unit.getExperience();
            if ((level == 1 && experience <= 1) || (experience == pseudoLevel)) {
                targetType.setSelectedIndex(0);
                setLevelAndXP(0, unit.getLevel());
            } else {
                targetType.setSelectedIndex(1);
                setLevelAndXP(1, experience);
            }
            // Load items
            head.setSelectedItem(unit.getHeadItem());
            weapon.setSelectedItem(unit.getWeaponItem());
            armor.setSelectedItem(unit.getArmorItem());
            accessory.setSelectedItem(unit.getAccessoryItem());
            // Load minimum stats, major and minor ability
            setClassSpecs();
            // Where needed, set former values
            life.setValue(new Integer(unit.getLife()));
            // These follow setClassSpecs because it resets every stat to the class minimum.
            combat.setValue(new Integer(unit.getCombat()));
            majorLevel.setValue(new Integer(unit.getMajorLevel()));
            minorLevel.setValue(new Integer(unit.getMinorLevel()));
            // Selected after the level, so the minor listener clamps that level to the ability's
            // maximum and enables the spinner; an ability missing from the class list leaves the
            // selection unchanged.
            minor.setSelectedItem(unit.getMinorAbility());
        } else {
            // Race and type keep their current selection, and setClassSpecs applies that class's
            // defaults.
            name.setText(null);
            targetType.setSelectedIndex(0);
            setLevelAndXP(0, 1);
            head.setSelectedIndex(0);
            weapon.setSelectedIndex(0);
            armor.setSelectedIndex(0);
            accessory.setSelectedIndex(0);
            setClassSpecs();
        }
    }

    /* Handles the sequence buttons.*/
    public void actionPerformed(final ActionEvent evt) {
        // Back and Next only act while enabled.
        final String command = evt.getActionCommand();
        // Cancel hides the window without building a unit, so getUnit keeps its previous value.
        if (SequenceButtonPanel.ACTION_CANCEL.equals(command)) {
            close();
        } else if (SequenceButtonPanel.ACTION_BACK.equals(command)) {
            if (buttons.isBackEnabled()) {
                if (cardState.equals(ABILITIES_PANEL)) {
                    cardState = MAIN_PANEL;
                } else if (cardState.equals(ITEMS_PANEL)) {
                    cardState = ABILITIES_PANEL;
                }
            }
            // The card is shown again even when Back was ignored.
            cardLayout.show(editor, cardState);
        } else if (SequenceButtonPanel.ACTION_NEXT.equals(command)) {
            if (buttons.isNextEnabled()) {
                // Entering the abilities card checks whether the current level unlocks the minor
                // slot; entering the items card applies the hero rule to the item slots.
                if (cardState.equals(MAIN_PANEL)) {
                    cardState = ABILITIES_PANEL;
                    checkMinorAbility();
                } else if (cardState.equals(ABILITIES_PANEL)) {
                    cardState = ITEMS_PANEL;
                    checkItems();
                } else if (cardState.equals(ITEMS_PANEL)) {
                    // Next on the items card acts as Finish: the unit is built and the window
                    // hidden, while cardState stays on the items card until reset.
                    buildUnit();
                    close();
                }
            }
            cardLayout.show(editor, cardState);
        }
        // Recomputing the points also calls stateChanged, so the buttons match the card just
        // shown.
        setDevelopmentPoints();
    }

    /**
     * Sets Back, Next and the Next label from the current card. On the items card Next keeps the
     * enabled state it had when leaving the abilities card and is relabelled Finish; the other
     * cards restore the default label.
     */
    private void stateChanged() {
        if (cardState.equals(MAIN_PANEL)) {
            buttons.setBackEnabled(false);
            buttons.setNextEnabled(name.getText().length() > 0);
            buttons.setCustomizeNextButton(null, null, -1);
        } else if (cardState.equals(ABILITIES_PANEL)) {
            buttons.setBackEnabled(true);
            // Parses the text written by setDevelopmentPoints, so Next opens only with zero or
            // more points left.
            buttons.setNextEnabled(Integer.parseInt(remaining.getText()) >= 0);
            buttons.setCustomizeNextButton(null, null, -1);
        } else if (cardState.equals(ITEMS_PANEL)) {
            buttons.setBackEnabled(true);
            buttons.setCustomizeNextButton("Finish", "Finish and Return to editor", KeyEvent.VK_F);
        }
    }

    /* Handles enabling the "next' button.*/
    public void changedUpdate(DocumentEvent e) {
        // Any change to the name document re-evaluates Next, which the main card allows only for a
        // non-empty name.
        stateChanged();

    }

    /* Handles enabling the "next' button.*/
    public void insertUpdate(DocumentEvent e) {
        // Typing or pasting into the name field may make it non-empty and enable Next.
        stateChanged();
    }

    /* Handles enabling the "next' button.*/
    public void removeUpdate(DocumentEvent e) {
        // Deleting the last character of the name disables Next on the main card.
        stateChanged();
    }

    /** Internal listener class: Handle the generate name button.*/
    private static final class GenerateUnitNameAction implements ActionListener {
        /**
         * Kept to read the panel's race and type combos and to write its name field.
         */
        private final UnitWizardPanel panel;

        public GenerateUnitNameAction(final UnitWizardPanel panel) {
            this.panel = panel;
        }

        /** Fills the name field with a generated hero or unit name for the selected race. */
        public void actionPerformed(final ActionEvent evt) {
            // Heroes get a hero name and other types a unit name, both generated for the selected
            // race.
            final int race = panel.race.getSelectedIndex();
            final int type = panel.type.getSelectedIndex();
            String name = null;
            if (type == UnitWizardPanel.TYPE_HERO) {
                name = HeroNameGenerator.generateName(race);
            } else {
                name = UnitNameGenerator.generateName(race);
            }
            // Setting the text fires the name document's listener, which enables Next on the main
            // card.
            panel.name.setText(name);
        }
    }

}

/*
 * Builds a four-page Swing wizard that gathers a warlord's identity, skill levels, city upgrades,
 * won provinces and retinue units, and turns them into a Warlord when Finish is pressed. The
 * constructor lays out every card, wires the listeners and then calls loadWarlord(null), so
 * defaults are loaded with all listeners already active. Level, skill spinners, upgrade changes
 * and ability selections all end in setDevelopmentPoints, which recounts the remaining points and
 * then calls stateChanged to enable Back and Next for the current page. actionPerformed moves the
 * page index through PAGES, and the last Next builds the warlord and hides the window. getWarlord
 * returns that result until reset() clears it.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.LabeledIcon;
import com.fenlabex.warlords4.data.LimitedPlainDocument;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.event.DefaultChangeTracker;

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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Warlord creation assistant. */
public class WarlordWizardPanel extends JPanel implements ActionListener, DocumentListener {
    public static final String TITLE = "Warlord Creation Wizard";
    /**
     * Card names in page order; Back and Next step through them, and Next on the last one is
     * Finish.
     */
    private static final String[] PAGES = new String[] { "Main", "Development", "Provinces", "Retinues" };
    /**
     * Index of the development card in PAGES; the constructor adds that card under
     * PAGES[DEVELOPMENT_PAGE], and stateChanged gates Next on the remaining points only for this
     * index.
     */
    private static final int DEVELOPMENT_PAGE = 1;
    /**
     * Footer panel that sends Cancel, Back and Next to actionPerformed; its enabled flags are set
     * only by stateChanged.
     */
    SequenceButtonPanel buttons;
    private CardLayout cardLayout;
    /**
     * Index into PAGES of the card being shown, kept between 0 and PAGES.length - 1 because Back
     * is enabled only above 0 and Next on the last page finishes instead of incrementing.
     */
    private int page;
    private JPanel editor;
    /**
     * Stays null until Finish builds a warlord, and reset() clears it again.
     */
    private transient Warlord warlord;
    JTextField name;
    JTextField capital;
    JComboBox race;
    JComboBox avatar;
    JComboBox major;
    JComboBox minor;
    private JLabel classType;
    JSpinner level;
    /**
     * One spinner per skill, each from 0 to 5; every level counts as one spent development point
     * in getSpentPoints.
     */
    JSpinner[] skills = new JSpinner[Warlord.MAXIMUM_SKILLS];
    CityUpgradesPanel upgrades;
    private JLabel remainingLabel;
    /**
     * Holds the remaining point count as text, and stateChanged parses this text back rather than
     * recounting, so it is always written by setDevelopmentPoints before stateChanged reads it.
     */
    private JLabel remaining;
    ProvincesPanel provinces;
    /**
     * Units per retinue slot, null for an empty slot; filled by loadWarlord or createRetinue and
     * copied into the warlord by buildWarlord.
     */
    private Unit[] retinues = new Unit[Warlord.MAXIMUM_RETINUES];
    private JLabel[] retinueLabels = new JLabel[Warlord.MAXIMUM_RETINUES];
    /**
     * Created on the first retinue request and reused for every slot after that.
     */
    private UnitWizardDialog unitWizard;

    public WarlordWizardPanel() {
        // The JPanel constructor calls updateUI() before any field here is assigned, which is why
        // updateUI() checks for null.
        super();
        setName("Warlord");
        setLayout(new BorderLayout());
        add(new WizardTitle(TITLE, "com/fenlabex/warlords4/rsc/warlordWizard.png"), BorderLayout.NORTH);
        // One constraints object is shared by every page and by addField, and each step changes
        // insets, weights or gridwidth before adding, so the order of these statements decides the
        // layout.
        final GridBagConstraints gbConstraints = new GridBagConstraints();
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 5;
        // Shared by the level spinner, every skill spinner and the upgrades tracker, so any change
        // to what costs or gives points recounts them.
        final ChangeListener pointsChange = new ChangeListener() {
            public void stateChanged(final ChangeEvent evt) {
                setDevelopmentPoints();
            }
        };
        // Card layout ============================================================================
        cardLayout = new CardLayout();
        editor = new JPanel(cardLayout);
        add(editor, BorderLayout.CENTER);
        // The warlord ----------------------------------------------------------------------------
        final JPanel warlordMain = new JPanel(new GridBagLayout());
        warlordMain.setName("WCharacter");
        editor.add(warlordMain, PAGES[0]);
        gbConstraints.insets.top = 5;
        name = new JTextField();
        // Edits drive the Next button through the document listener.
        name.setDocument(new LimitedPlainDocument(Warlord.MAX_STRING_SIZE, false, null));
        name.getDocument().addDocumentListener(this);
        // setLabelFor in addField ties this label to the field, so the mnemonic moves focus to the
        // field.
        addField(warlordMain, gbConstraints, "Name:", "Name: Maximum 31 characters.", name, true).setDisplayedMnemonic('a');
        gbConstraints.insets.top = 0;
        capital = new JTextField();
        capital.setDocument(new LimitedPlainDocument(Warlord.MAX_STRING_SIZE, false, null));
        addField(warlordMain, gbConstraints, "Capital:", "Capital: Name of your capital city, maximum 31 characters.", capital, true).setDisplayedMnemonic('p');
        // buildWarlord stores the selected index and loadWarlord restores it, so the order of this
        // list defines the stored race value; the avatar and ability lists below work the same
        // way.
        race = new JComboBox(UnitEditionPanel.RACE_NAMES.toArray());
        race.setRenderer(new GenericListCellRenderer());
        addField(warlordMain, gbConstraints, "Race:", "Race: Your favored race, one of the 10 races from the wheel.", race, true).setDisplayedMnemonic('R');
        avatar = new JComboBox(WarlordEditionPanel.AVATARS_ICONS.toArray());
        avatar.setRenderer(new GenericListCellRenderer());
        addField(warlordMain, gbConstraints, "Avatar:", "Avatar: Your portrait.", avatar, true).setDisplayedMnemonic('v');
        major = new JComboBox(WarlordEditionPanel.ABILITY_NAMES);
        addField(warlordMain, gbConstraints, "Major Ability:", "Major Ability: Makes your class with the minor ability and names your city buildings.", major, true).setDisplayedMnemonic('M');
        minor = new JComboBox(WarlordEditionPanel.ABILITY_NAMES);
        addField(warlordMain, gbConstraints, "Minor Ability:", "Minor Ability: Makes your class with the major ability.", minor, true).setDisplayedMnemonic('i');
        classType = new JLabel();
        classType.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        addField(warlordMain, gbConstraints, "Class:", "Class: Made by the major and minor abilities.", classType, true);
        // The minimum of 1 matters because the remaining count starts from level - 1, so the
        // lowest level gives zero points rather than a negative count.
        level = new JSpinner(new SpinnerNumberModel(1, 1, 0x8000, 1));
        addField(warlordMain, gbConstraints, "Level:", "Level: Each level above 1 gives one development point.", level, true).setDisplayedMnemonic('L');
        // Fill the remaing space with a filler
        gbConstraints.weighty = 1;
        warlordMain.add(new Filler(), gbConstraints);
        gbConstraints.weighty = 0;
        // Development ----------------------------------------------------------------------------
        final JPanel development = new JPanel(new GridBagLayout());
        development.setName("WSkills");
        editor.add(development, PAGES[DEVELOPMENT_PAGE]);
        final JPanel skillsPanel = new JPanel(new GridBagLayout());
        skillsPanel.setOpaque(false);
        skillsPanel.setBorder(BorderFactory.createTitledBorder("Skills"));
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new JSpinner(new SpinnerNumberModel(0, 0, 5, 1));
            skills[i].addChangeListener(pointsChange);
            // Three skills per row.
            addField(skillsPanel, gbConstraints, WarlordEditionPanel.SKILL_NAMES[i] + ":", WarlordEditionPanel.SKILL_NAMES[i] + ": Skill level, max 5.", skills[i], i % 3 == 2);
        }
        gbConstraints.insets.top = 5;
        gbConstraints.insets.left = 5;
        // Each of the skills panel, the upgrades panel and the points row takes a full row on the
        // development page.
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        development.add(skillsPanel, gbConstraints);
        // The first wall and hall are free; getDevelopmentPoints counts the rest.
        upgrades = new CityUpgradesPanel();
        gbConstraints.weighty = 1;
        development.add(upgrades, gbConstraints);
        gbConstraints.weighty = 0;
        // Development points =====================================================================
        final JPanel remainingPanel = new JPanel(new GridBagLayout());
        remainingPanel.setOpaque(false);
        development.add(remainingPanel, gbConstraints);
        // The points row is nested in its own panel, so these insets are cleared for its cells and
        // restored after the Adjust button.
        gbConstraints.insets.left = 0;
        gbConstraints.insets.top = 0;
        gbConstraints.insets.bottom = 0;
        gbConstraints.weightx = 0;
        remainingLabel = new JLabel("Remaining development points:");
        remainingLabel.setToolTipText("To go to the next stage you must have a positive amount!");
        gbConstraints.gridwidth = 1;
        gbConstraints.insets.right = 11;
        remainingPanel.add(remainingLabel, gbConstraints);
        remaining = new JLabel();
        remaining.setToolTipText(remainingLabel.getToolTipText());
        gbConstraints.weightx = 1;
        gbConstraints.insets.right = 5;
        remainingPanel.add(remaining, gbConstraints);
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 0;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The same bold label font is set again in updateUI, so a look-and-feel change keeps these
        // two labels bold.
        Font baseFont = UIManager.getFont("Label.font");
        baseFont = baseFont.deriveFont(Font.BOLD);
        remainingLabel.setFont(baseFont);
        remaining.setFont(baseFont);
        final JButton adjust = new JButton("Adjust");
        adjust.setToolTipText("Adjust the Warlord's level to the spent development points.");
        adjust.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                adjustLevel();
            }
        });
        remainingPanel.add(adjust, gbConstraints);
        gbConstraints.insets.bottom = 5;
        // Provinces ------------------------------------------------------------------------------
        provinces = new ProvincesPanel();
        editor.add(provinces, PAGES[2]);
        // Retinues -------------------------------------------------------------------------------
        final JPanel retinuesPanel = new JPanel(new GridBagLayout());
        retinuesPanel.setName("WRetinues");
        editor.add(retinuesPanel, PAGES[3]);
        gbConstraints.insets.top = 5;
        for (int i = 0; i < retinueLabels.length; i++) {
            // Copied into a final local so each button's listener keeps its own slot number.
            final int slot = i;
            retinueLabels[i] = new JLabel();
            retinueLabels[i].setBorder(classType.getBorder());
            addField(retinuesPanel, gbConstraints, "Retinue " + (i + 1) + ":", "Retinue: A unit that follows you into battle.", retinueLabels[i], false);
            final JButton create = new JButton("Wizard...");
            // Adding i to '1' gives each slot its own digit mnemonic, starting at 1 for the first
            // slot.
            create.setMnemonic('1' + i);
            create.setToolTipText("Create this retinue with the unit creation wizard.");
            create.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    createRetinue(slot);
                }
            });
            gbConstraints.weightx = 0;
            gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
            retinuesPanel.add(create, gbConstraints);
        }
        gbConstraints.weighty = 1;
        retinuesPanel.add(new Filler(), gbConstraints);
        gbConstraints.weighty = 0;
        // Buttons =============================================================================
        final JPanel footer = new JPanel(new BorderLayout());
        footer.add(new UniversalSeparator(), BorderLayout.NORTH);
        buttons = new SequenceButtonPanel();
        buttons.addActionListener(this);
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        footer.add(buttons, BorderLayout.CENTER);
        add(footer, BorderLayout.SOUTH);
        // Assign listeners ======================================================================
        ActionListener classChange = new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                setClass();
            }
        };
        major.addActionListener(classChange);
        minor.addActionListener(classChange);
        level.addChangeListener(pointsChange);
        // The upgrades panel reports its changes through this tracker, which forwards them to the
        // shared points listener.
        final DefaultChangeTracker tracker = new DefaultChangeTracker();
        tracker.addChangeListener(pointsChange);
        upgrades.addChangeTracker(tracker);
        // Runs last, after every listener is attached, so the ability selections fill the class
        // label and building names, and the points and buttons are computed for the defaults.
        loadWarlord(null);
    }

    /* Adds a label and its field on one row, the field ending the row when last is set.
     * @return The label, for its mnemonic. */
    private static JLabel addField(JPanel panel, GridBagConstraints gbConstraints, String text, String toolTip, JComponent field, boolean last) {
        final JLabel label = new JLabel(text);
        label.setToolTipText(toolTip);
        label.setLabelFor(field);
        // The label column keeps its width (weightx 0) and the field takes the spare width
        // (weightx 1), so fields line up and stretch together.
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;
        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        panel.add(label, gbConstraints);
        field.setToolTipText(toolTip);
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 5;
        gbConstraints.weightx = 1;
        gbConstraints.gridwidth = last ? GridBagConstraints.REMAINDER : 1;
        panel.add(field, gbConstraints);
        return label;
    }

    /* @return The created warlord. */
    public Warlord getWarlord() {
        // Null unless Finish was pressed since the last reset().
        return warlord;
    }

    /* @return major × 6 + minor, the Warlord.CLASS_* index. */
    private int getClassType() {
        // Each major ability owns a block of MAXIMUM_ABILITIES entries; for example, major index 2
        // with minor index 1 gives 2 * MAXIMUM_ABILITIES + 1.
        return major.getSelectedIndex() * Warlord.MAXIMUM_ABILITIES + minor.getSelectedIndex();
    }

    /* @return The points spent on skills and on the upgrades past the free wall and hall. */
    private int getSpentPoints() {
        // For example, skills at 2, 1 and 0 plus one paid upgrade give 1 + 3 = 4 spent points.
        int spent = upgrades.getDevelopmentPoints();
        for (int i = 0; i < skills.length; i++) {
            spent += ((Number) skills[i].getValue()).intValue();
        }
        return spent;
    }

    /* Shows the class of the selected abilities and names the buildings after the major one. */
    private void setClass() {
        // The index from getClassType selects the entry, which gives both the displayed text and
        // the icon.
        final LabeledIcon label = WarlordEditionPanel.CLASS_NAMES.get(getClassType());
        classType.setText(label.getLabel());
        classType.setIcon(label.getIcon());
        // The BUILDING_* constants are in ABILITY_* order. The new chains may clear upgrades, so
        // the points are counted again.
        upgrades.setLabels(major.getSelectedIndex());
        setDevelopmentPoints();
    }

    /* Remaining = (level - 1) - skill levels - upgrades past the free ones. */
    private void setDevelopmentPoints() {
        // For example, level 5 with 3 points spent leaves 5 - 1 - 3 = 1 (green); with 5 spent it
        // leaves -1 (red), and Next stays disabled on the development page.
        final int rest = ((Number) level.getValue()).intValue() - 1 - getSpentPoints();
        // Zero shows blue, a surplus shows green and a deficit shows red, as in the unit wizard;
        // Next on the development page needs a value of at least 0.
        remaining.setText(Integer.toString(rest));
        if (rest == 0) {
            remaining.setForeground(Color.BLUE);
        } else if (rest > 0) {
            remaining.setForeground(Color.GREEN);
        } else {
            remaining.setForeground(Color.RED);
        }
        // The remaining count just changed, so the button state is refreshed from it.
        stateChanged();
    }

    /* Sets the level to match the spent development points.*/
    void adjustLevel() {
        // Level 1 has no points, so spending 3 needs level 4; the level listener recounts.
        level.setValue(getSpentPoints() + 1);
    }

    /* Runs the unit wizard on one retinue slot and keeps the unit it creates. */
    private void createRetinue(int slot) {
        if (unitWizard == null) {
            // The owner is this panel's window cast to JDialog, so the panel has to be placed
            // inside a JDialog when a retinue is first created.
            unitWizard = new UnitWizardDialog((JDialog) SwingUtilities.getWindowAncestor(this));
        }
        // The slot's current unit, or null, is loaded so the wizard edits it. getUnit is read as
        // soon as setVisible returns, and a null result leaves the slot unchanged.
        unitWizard.loadUnit(retinues[slot]);
        unitWizard.setVisible(true);
        if (unitWizard.getUnit() != null) {
            retinues[slot] = unitWizard.getUnit();
            showRetinue(slot);
        }
    }

    private void showRetinue(int slot) {
        // An empty slot shows "<Empty>"; otherwise the label uses the unit's toString.
        retinueLabels[slot].setText(retinues[slot] == null ? "<Empty>" : retinues[slot].toString());
    }

    /* Create the Warlord according to the wizard input. */
    private void buildWarlord() {
        // A new Warlord is filled on every Finish and assigned to the field only at the end, so
        // getWarlord sees either null or a fully filled warlord.
        final Warlord warlord = new Warlord();
        warlord.setName(name.getText());
        warlord.setCapital(capital.getText());
        warlord.setRace(race.getSelectedIndex());
        warlord.setAvatar(avatar.getSelectedIndex());
        warlord.setMajorAbility(major.getSelectedIndex());
        warlord.setMinorAbility(minor.getSelectedIndex());
        warlord.setClassType(getClassType());
        warlord.setLevel(((Number) level.getValue()).intValue());
        for (int i = 0; i < skills.length; i++) {
            warlord.setSkillLevel(i, ((Number) skills[i].getValue()).intValue());
        }
        // The upgrade and province indexes are passed straight through, so the panels' positions
        // match the warlord's own indexes.
        for (int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) {
            warlord.setCityUpgraded(i, upgrades.isSelected(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) {
            warlord.setProvinceWon(i, provinces.isSelected(i));
        }
        for (int i = 0; i < retinues.length; i++) {
            warlord.setRetinue(i, retinues[i]);
        }
        this.warlord = warlord;
    }

    /* Load all the components in the wizard based on the passed warlord.
     * If the warlord is null, the components are set to the default state.
     * @param warlord The warlord to load in the wizard, or null. */
    public void loadWarlord(Warlord warlord) {
        if (warlord == null) {
            // A null argument is replaced by a new Warlord, so the fields take that object's
            // default values.
            warlord = new Warlord();
        }
        name.setText(warlord.getName());
        capital.setText(warlord.getCapital());
        race.setSelectedIndex(warlord.getRace());
        avatar.setSelectedIndex(warlord.getAvatar());
        // Each selection relabels the upgrades, so they are loaded after.
        major.setSelectedIndex(warlord.getMajorAbility());
        minor.setSelectedIndex(warlord.getMinorAbility());
        // Each setValue fires the points listener with a partly loaded state; the call to
        // setDevelopmentPoints at the end recounts once every value is in.
        level.setValue(warlord.getLevel());
        for (int i = 0; i < skills.length; i++) {
            skills[i].setValue(warlord.getSkillLevel(i));
        }
        for (int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) {
            upgrades.setSelected(i, warlord.isCityUpgraded(i));
        }
        // Forces the free wall and hall on and runs setState after the setSelected calls.
        upgrades.setLimited(true);
        for (int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) {
            provinces.setSelected(i, warlord.isProvinceWon(i));
        }
        // Called once after all province flags are set, mirroring setLimited on the upgrades.
        provinces.setState();
        for (int i = 0; i < retinues.length; i++) {
            retinues[i] = warlord.getRetinue(i);
            showRetinue(i);
        }
        setDevelopmentPoints();
    }

    /* Set the bold font for the development point labels. */
    public void updateUI() {
        super.updateUI();
        if (remainingLabel != null) {
            // The font is read from the current look and feel each time, so a theme change keeps
            // these labels bold.
            Font baseFont = UIManager.getFont("Label.font");
            baseFont = baseFont.deriveFont(Font.BOLD);
            remainingLabel.setFont(baseFont);
            remaining.setFont(baseFont);
        }
    }

    /* Hides the window containing this panel.*/
    private void close() {
        // The window is only hidden, not disposed, so the same dialog and panel can be shown
        // again.
        final Window root = SwingUtilities.getWindowAncestor(this);
        if (root != null) {
            root.setVisible(false);
        }
    }

    /* Resets the interface.*/
    public void reset() {
        // Field values stay until loadWarlord() is called.
        warlord = null;
        // Going back to the first card and recounting leaves the buttons gated on the name as it
        // stands.
        page = 0;
        cardLayout.show(editor, PAGES[page]);
        setDevelopmentPoints();
    }

    /* Handles the sequence buttons.*/
    public void actionPerformed(final ActionEvent evt) {
        // Back and Next only act while enabled.
        final String command = evt.getActionCommand();
        // Cancel hides the window without building, so getWarlord keeps its previous value (null
        // after reset).
        if (SequenceButtonPanel.ACTION_CANCEL.equals(command)) {
            close();
        } else if (SequenceButtonPanel.ACTION_BACK.equals(command) && buttons.isBackEnabled()) {
            // Back is enabled only when page > 0, so the index cannot drop below 0.
            page--;
        } else if (SequenceButtonPanel.ACTION_NEXT.equals(command) && buttons.isNextEnabled()) {
            // With four pages, Next on index 3 is Finish and does not advance, so the index stays
            // in range.
            if (page == PAGES.length - 1) {
                // Finish builds the warlord from all the pages and hides the window.
                buildWarlord();
                close();
            } else {
                page++;
            }
        }
        // Runs for every command, including Cancel and Finish, so the shown card and the button
        // state always match page.
        cardLayout.show(editor, PAGES[page]);
        stateChanged();
    }

    private void stateChanged() {
        // Back is available on every page except the first.
        buttons.setBackEnabled(page > 0);
        if (page == 0) {
            // The main page needs a non-empty name before moving on.
            buttons.setNextEnabled(name.getText().length() > 0);
        } else if (page == DEVELOPMENT_PAGE) {
            // The development page blocks Next while development points are overspent.
            buttons.setNextEnabled(Integer.parseInt(remaining.getText()) >= 0);
        } else {
            buttons.setNextEnabled(true);
        }
        if (page == PAGES.length - 1) {
            // The last page relabels Next as Finish with its own mnemonic; null values and -1
            // restore the default Next button on the other pages.
            buttons.setCustomizeNextButton("Finish", "Finish and Return to editor", KeyEvent.VK_F);
        } else {
            buttons.setCustomizeNextButton(null, null, -1);
        }
    }

    /* Handles enabling the "next' button.*/
    public void changedUpdate(DocumentEvent e) {
        // Any edit to the name document re-runs the Next check; insertUpdate and removeUpdate
        // below do the same.
        stateChanged();
    }

    /* Handles enabling the "next' button.*/
    public void insertUpdate(DocumentEvent e) {
        stateChanged();
    }

    /* Handles enabling the "next' button.*/
    public void removeUpdate(DocumentEvent e) {
        stateChanged();
    }
}

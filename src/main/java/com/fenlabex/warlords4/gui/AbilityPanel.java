/*
 * Shows a titled panel where the user picks a skill ability and sets its level. The combo box
 * lists only the entries of Ability.ABILITY_LIST whose isSkill() is true, in list order, and the
 * spinner holds a level from 0 to 5. When the selection changes, actionPerformed resets the
 * spinner's maximum for the chosen ability and pulls the current level down to fit. Callers read
 * and write both values through the getters and setters, and can attach a ChangeTracker that hears
 * both controls.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.Ability;
import com.fenlabex.warlords4.event.ChangeTracker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class AbilityPanel extends JPanel
implements ActionListener
{
    /**
     * Holds skill abilities only, so getAbility never returns a non-skill entry from this list.
     */
    private JComboBox      name;
    private JSpinner       level;
    private SpinnerNumberModel levelModel;

    public AbilityPanel(String title)
    {
        super(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(title));

        GridBagConstraints gbConstraints = new GridBagConstraints();

        gbConstraints.weightx   = 1.0;
        gbConstraints.fill      = GridBagConstraints.BOTH;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets.bottom = 5;

        JLabel nameLabel = new JLabel("Name:");

        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;

        add(nameLabel, gbConstraints);

        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1.0;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

        name = new JComboBox();
        name.setRenderer(new GenericListCellRenderer());
        for( int i = 0; i < Ability.ABILITY_LIST.size(); i++ )
        {
            Ability ability = Ability.ABILITY_LIST.get(i);
            if( ability.isSkill() )
            {
                name.addItem(ability);
            }
        }
        // Registered only after the items are added, so filling the list does not run
        // actionPerformed.
        name.addActionListener(this);
        gbConstraints.insets.right = 5;
        add(name, gbConstraints);

        gbConstraints.insets.right = 0;

        JLabel levelLabel = new JLabel("Level:");

        levelLabel.setToolTipText("Level: efficiency of this ability, max 5.");

        gbConstraints.gridwidth = 1;
        gbConstraints.weightx = 0;
        gbConstraints.insets.right = 11;
        gbConstraints.insets.left = 5;

        add(levelLabel, gbConstraints);

        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.weightx = 1.0;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // Starts at 0 with a range of 0 to 5 in steps of 1, until a selection change sets another
        // maximum.
        levelModel = new SpinnerNumberModel(0, 0, 5, 1);
        level = new JSpinner(levelModel);

        gbConstraints.insets.right = 5;
        add(level, gbConstraints);

        gbConstraints.insets.right = 0;
    }

        /**
         * Returns a reference to the ability that is currently selected as {@code name}.
         * @return  ability
         */
    public Ability getAbility()
    {
        // Returns null if no ability is selected, for example when the list holds no skills.
        return (Ability)name.getSelectedItem();
    }

    public int getLevel()
    {
        // Spinner values are read as Number rather than cast to Integer.
        return ((Number)(level.getValue())).intValue();
    }

    public void setAbility(Ability ability)
    {
        name.setSelectedItem(ability);
    }

    public void setLevel(int level)
    {
        this.level.setValue(new Integer(level));
    }

    /**
     * One tracker hears both a new combo selection and each spinner change.
     */
    public void addChangeTracker(ChangeTracker tracker)
    {
        name.addActionListener(tracker);
        level.addChangeListener(tracker);
    }

    public void actionPerformed(ActionEvent event)
    {
        // ability 41 allows a level up to 255, all others up to 5
        {
            Ability ability = (Ability)name.getSelectedItem();

            // The maximum is worked out again on each selection, so switching away from ability 41
            // brings the cap back down to 5.
            int max = 5;
            if( ability.getID() == 41 )
            {
                max = 255;
            }

            levelModel.setMaximum(new Integer(max));
            // The maximum is set before the value is clamped. For example, a level of 200 followed
            // by a switch to a five-level ability becomes min(5, 200) = 5.
            levelModel.setValue( new Integer( Math.min(max, getLevel()) ) );
        }
    }
}

/*
 * Shows one check box per province, grouped into a storyline chain of ten and twenty-two extra
 * missions, with buttons that select or clear every box. Each box and both buttons report to
 * actionPerformed, which either runs selectAll or re-runs setState. setState enables a storyline
 * province only when the one before it is selected, and an extra mission only when a province
 * listed for it in PROVINCES_LINKS is selected; it clears any box it disables. Callers read and
 * write boxes by index through isSelected and setSelected, and attach a ChangeTracker that hears
 * every box click.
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

/**
 * <p>
 * Provides a check box list to select provinces.<br>
 * </p>
 */

public class ProvincesPanel extends JPanel implements ActionListener {
   /**
    * Display labels indexed by province number: 0 to 9 are the storyline and 10 to 31 the extra
    * missions. PROVINCES_MNEMONIC, PROVINCES_DESCRIPTION and PROVINCES_LINKS use the same index,
    * so an entry added or moved here must be added or moved at the same place in all four arrays.
    */
   private static final String[] PROVINCES_NAME = { "The Storm Hills", "Giantridge Mountains", "The Doomwood", "Bartonia", "Dragon Realm", "Khaz-Agar", "Selentia", "Ehlariel", "The Broken Marsh", "Malbec", // 0-9
         // Storyline
      "Siria", "Southern Selentia", "Drak-Dum", "White Mountains", "Kor", "Zhur", "Sserin Jungle", "Realms of Plague", "Barad Dumyr", "Silvermyr",// 10-19
         // Garrison (+1 Morale)
      "Elenia", "The Borderlands", "Mountains of Agaria", "Northern Kor", "Southern Kor", "Colis Tarn", "Lysea", "Goblin Mountains", "Ylarie", "Theira", // 20-29
         // Hero
      "The Trarg", "The Plains of Ar" };// 30-31
   // Garrison (Horses)
   // Garrison (Treasure)

   private static final char[] PROVINCES_MNEMONIC = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'S', 'o', 'D', 'W', 'K', 'Z', 'J', 'P', 'B', 'v', // 0-19
      'E', 'n', 'M', 'Q', 'u', 'X', 'L', 'G', 'Y', 'T', // 20-29
      '.', 'i' }; // 30-31

   /**
    * Tool tip text for each box, read at the same index as PROVINCES_NAME.
    */
   private static final String[] PROVINCES_DESCRIPTION = { "Your northern provinces were attacked by Daemons who raided their libraries.",
      "You searched for the Sorceress Aravein but found her citadel deserted.",
      "You approached King Garranoth, seeking guidance. He told you of concerns about Aravein - that she may be seeking to cast the spell of sundering.",
      "You stole the Dragonstone from the Sirian Knights to aid you in approaching the Dragons.", "You fought your way to speak with Kelthurax, the Ancient Dragon, so that you might learn about the Sundering.",
      "You raided the Dwarven Halls of Khaz-Agar to appease Kelthurax and gain some answers from him.",
      "You raided the Selentine Empire to gain more answers from Kelthurax.",
      "You attacked the Citadel of Ice to obtain a counterspell that might stop Aravein casting the spell of sundering.", "You fought your way across the Broken Marsh toward Malbec where Aravein was attempting to cast the spell.",
      "You defeated Aravein and saved the Realms of Etheria.",
      "Siria is home to the Sirian Knights. If you conquer this province you may lead the Knights in future battles (or gain +1 Morale if they are your favored race).",
      "Southern Selentia holds most of the Imperial Military. If you conquer this province you may lead the Empire in future battles (or gain +1 Morale if they are your favored race).",
      "Drak-Dum is the ancestral home of the Dwarves. If you conquer this province you may lead the Dwarves in future battles (or gain +1 Morale if they are your favored race).",
      "Ogres and Giants infest these mountains. If you conquer this province you may lead the Ogres in future battles (or gain +1 Morale if they are your favored race).",
      "Kor is home to many large tribes of Orcs. If you conquer this province you may lead the Orcs in future battles (or gain +1 Morale if they are your favored race).",
      "Zhur is ruled by a cruel Lichelord. If you conquer this province you may lead the Undead in future battles (or gain +1 Morale if they are your favored race).",
      "The Sserin Jungle has recently been conquered by Eldakkar's Dark Elves. If you conquer this province you may lead the Dark Elves in future battles (or gain +1 Morale if they are your favored race).",
      "The Realms of Plague are home to the Daemon Lord, Antharg. If you conquer this province you may lead the Daemons in future battles (or gain +1 Morale if they are your favored race).",
      "Many dragons live amidst the peaks of the Barad Dumyr. If you conquer this province you may lead the Dragons in future battles (or gain +1 Morale if they are your favored race).",
      "Elves inhabit the fair woodland city of Silvermyr. If you conquer this province you may lead the Elves in future battles (or gain +1 Morale if they are your favored race).",
      "If you conquer Elenia, the mighty Knight Hero, Sir Albion, will join you in your next battle.",
      "If you conquer the Borderlands, the Emperor's daughter, Lady Selentia, will join you in your next battle.",
      "If you conquer the Mountains of Agaria, the mighty Dwarven Hero, Lord Kharik, will join you in your next battle.", "If you conquer Northern Kor, the mighty Ogre Hero, Ogrock, will join you in your next battle.",
      "If you conquer Southern Kor, the mighty Orkish Hero, Skull-splitter, will join you in your next battle.", "If you conquer Colis Tarn, the ancient Undead Hero, Lord Ghuldarkar, will join you in your next battle.",
      "If you conquer Lysea, the evil Dark Elven Hero, Velaxia, will join you in your next battle.",
      "If you conquer the Goblin Mountains, the mighty Daemon Hero, Thulcondar, will join you in your next battle.", "If you conquer Ylarie, then Sir Arakus, Lord of Dragons, will join you in your next battle.",
      "If you conquer Theira, the fair Elven Hero, Brianna, will join you in your next battle.",
      "If you conquer the Trarg, their fine horses will grant you +3 Speed in your next battle.",
      "If you conquer the Plains of Ar, then its untapped wealth will grant you 1000 extra Gold in your next battle." };

   /**
    * Number of storyline provinces: indices 0 to 9 go in the Storyline group and form the unlock
    * chain in setState.
    */
   private static final int MAXIMUM_STORYLINE = 10;

   /**
    * Extra missions sit right after the storyline at indices 10 to 31, so MAXIMUM_STORYLINE +
    * MAXIMUM_EXTRA_MISSION gives 32 boxes in all.
    */
   private static final int MAXIMUM_EXTRA_MISSION = 22;

   /**
    * Row n lists the provinces whose selection unlocks province n, and setState reads only rows 10
    * to 31. For example, row 17 holds only 27, so the Realms of Plague box is usable only while
    * Goblin Mountains is selected. Row 10 unlocks Siria when any of 3, 5, 22 or 29 is selected.
    */
   private static final int[][] PROVINCES_LINKS = // Storyline let link intact
                                                  // since not used
      { { 1, 2, 12 }, // Storm Hills
         { 0, 12, 15, 16, 25 }, // Giantridge Mountains
         { 0, 12, 26 }, // Doomwood
         { 10, 20, 22, 29 }, // Bartonia
         { 14, 23, 24 }, // Dragon
         { 10, 14, 18, 22, 29 }, // Khaz-Agar
         { 11, 19, 20 }, // Selentia
         { 28, 19 }, // Ehlariel
         { 9, 26 }, // Marsh
         { 8 }, // Malbec
         { 3, 5, 22, 29 }, // Siria
         { 6, 15, 20, 30 }, // Southern Selentia
         { 0, 1, 2, 26 }, // Drak-Dum
         { 18, 23, 28, 31 }, // White Mountains
         { 4, 5, 18, 22, 23, 24 }, // Kor
         { 1, 11, 21, 26 }, // Zhur
         { 1, 21, 25, 27 }, // Sserin Jungle
         { 27 }, // Plagues
         { 5, 13, 14, 23, 29, 31 }, // Barad Dumyr
         { 6, 7, 31 }, // Silvermyr
         { 3, 6, 11, 22, 30 }, // Elenia
         { 15, 16, 22, 27 }, // Borderlands
         { 3, 5, 10, 20, 14, 21, 24, 27, 30 }, // Agaria
         { 4, 13, 14, 18 }, // Northern Kor
         { 14, 17, 22, 27 }, // Southern Kor
         { 1, 16 }, // Colis Tarn
         { 2, 8, 12, 15 }, // Lysea
         { 16, 17, 21, 22, 24 }, // Goblin Mountains
         { 7, 13 }, // Ylarie
         { 3, 5, 10, 18 }, // Theira
         { 11, 20, 22 }, // Trarg
         { 13, 18, 19, 23 } }; // Plains of Ar

   /**
    * Serves as both the button label and the action command that actionPerformed compares against;
    * its first letter becomes the button's mnemonic.
    */
   private static final String ACTION_SELECT_ALL = "Select All";

   private static final String ACTION_UNSELECT_ALL = "Unselect All";

   /**
    * One box per province number, filled by the two constructor loops; addChangeTracker and
    * selectAll walk the whole array, so every slot must hold a box.
    */
   private JCheckBox[] provinces;

   /**
    * Constructs the component.
    */
   public ProvincesPanel() {
      super(new GridBagLayout());
      setName("WProvinces");

      // One constraints object is reused for every add, with fields changed between adds;
      // GridBagLayout copies the constraints when a component is added, so later changes do not
      // move components already placed.
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.weightx = 1.0;
      gbConstraints.fill = GridBagConstraints.BOTH;
      // REMAINDER gives each group a full row of its own.
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

      gbConstraints.insets.bottom = 5;
      provinces = new JCheckBox[Warlord.MAXIMUM_PROVINCES];

      // Zero rows with four columns lets GridLayout add as many rows as the boxes need, so the ten
      // storyline boxes fill three rows.
      JPanel storyline = new JPanel(new GridLayout(0, 4, 2, 2));
      storyline.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Storyline"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      storyline.setOpaque(false);
      add(storyline, gbConstraints);
      // Each box is also registered with this panel, so a click re-runs setState and updates which
      // later provinces are usable.
      for (int i = 0; i < MAXIMUM_STORYLINE; i++) {
         provinces[i] = new JCheckBox(PROVINCES_NAME[i]);
         provinces[i].setToolTipText(PROVINCES_DESCRIPTION[i]);
         provinces[i].setMnemonic(PROVINCES_MNEMONIC[i]);
         provinces[i].addActionListener(this);
         provinces[i].setOpaque(false);
         storyline.add(provinces[i]);
      }

      JPanel extraMissions = new JPanel(new GridLayout(0, 4, 2, 2));
      extraMissions.setOpaque(false);
      extraMissions.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Extra Missions"), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
      add(extraMissions, gbConstraints);
      // Indices continue from MAXIMUM_STORYLINE, so the extra missions occupy slots 10 to 31 of
      // the same array, six rows of four columns.
      for (int i = MAXIMUM_STORYLINE; i < MAXIMUM_STORYLINE + MAXIMUM_EXTRA_MISSION; i++) {
         provinces[i] = new JCheckBox(PROVINCES_NAME[i]);
         provinces[i].setToolTipText(PROVINCES_DESCRIPTION[i]);
         provinces[i].setMnemonic(PROVINCES_MNEMONIC[i]);
         provinces[i].addActionListener(this);
         provinces[i].setOpaque(false);
         extraMissions.add(provinces[i]);
      }

      // The filler takes all extra vertical space with weighty 1, which keeps the groups at the
      // top and the buttons at the bottom. The weight and inset are reset right after so the
      // button row does not stretch.
      gbConstraints.weighty = 1.0;
      gbConstraints.insets.bottom = 5;
      add(new Filler(), gbConstraints);
      gbConstraints.weighty = 0.0;
      gbConstraints.insets.bottom = 0;

      // Finally select / unselect all buttons
      gbConstraints.gridwidth = 1;
      // This filler still has weightx 1 and width 1, so it takes the spare width of the last row
      // and pushes the two buttons to the right.
      add(new Filler(), gbConstraints);

      JButton selectAll = new JButton(ACTION_SELECT_ALL);
      selectAll.setActionCommand(ACTION_SELECT_ALL);
      selectAll.addActionListener(this);
      selectAll.setToolTipText("Select all Provinces");
      selectAll.setMnemonic(ACTION_SELECT_ALL.charAt(0));
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.bottom = 5;
      gbConstraints.insets.right = 5;
      add(selectAll, gbConstraints);
      // Switching to REMAINDER for the next add ends the button row with Unselect All.
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

      JButton unselectAll = new JButton(ACTION_UNSELECT_ALL);
      unselectAll.setActionCommand(ACTION_UNSELECT_ALL);
      unselectAll.addActionListener(this);
      unselectAll.setToolTipText("Unselect all Provinces");
      unselectAll.setMnemonic(ACTION_UNSELECT_ALL.charAt(0));
      gbConstraints.insets.right = 2;
      add(unselectAll, gbConstraints);

      // Set appropriate states
      setState();
   }

   /**
    * Tests whether the specified province is selected.
    * 
    * @param target Province number
    * @return true if the province is selected
    */
   public boolean isSelected(int target) {
      // A target outside 0 to provinces.length - 1 throws ArrayIndexOutOfBoundsException.
      return provinces[target].isSelected();
   }

   /**
    * Sets the selection status of the specified province.
    * 
    * @param target Province number
    * @param selected true if the province is selected
    */
   public void setSelected(int target, boolean selected) {
      // The chains are not reapplied here, so the caller runs setState once every box is set: an
      // extra mission may be unlocked by a province with a higher number.
      provinces[target].setSelected(selected);
   }

   /**
    * Adds the change tracker to the list.
    */
   public void addChangeTracker(ChangeTracker tracker) {
      // The tracker is added only to the boxes, not to the two buttons; selectAll notifies it by
      // hand through the first box's listeners instead.
      for (int i = 0; i < provinces.length; i++) {
         provinces[i].addActionListener(tracker);
      }
   }

   /**
    * Re-evaluates the appropriate states of each element.
    */
   public void setState() {
      // Storyline chain: box i + 1 is enabled only while box i is selected, so box 0 is never
      // disabled here. Because the loop runs upward, clearing one box cuts off the rest of the
      // chain in a single pass: unselecting box 3 clears 4, which then clears 5, and so on through
      // 9.
      for (int i = 0; i < MAXIMUM_STORYLINE - 1; i++) {
         provinces[i + 1].setEnabled(provinces[i].isSelected());
         if (!provinces[i + 1].isEnabled()) {
            // A disabled box is also cleared, so no selection survives on a province that cannot
            // be reached.
            provinces[i + 1].setSelected(false);
         }
      }
      // Each extra mission is enabled when at least one of its linked provinces is selected. The
      // links are read as they stand when the mission is reached, so links to lower indices
      // already reflect changes made earlier in this pass.
      for (int i = 0; i < MAXIMUM_EXTRA_MISSION; i++) {
         int[] links = PROVINCES_LINKS[i + MAXIMUM_STORYLINE];
         boolean selected = false;
         for (int j = 0; j < links.length; j++) {
            // |= keeps any true found earlier; a mission whose links are all unselected stays
            // false and is disabled and cleared below.
            selected |= provinces[links[j]].isSelected();
         }
         provinces[i + MAXIMUM_STORYLINE].setEnabled(selected);
         if (!provinces[i + MAXIMUM_STORYLINE].isEnabled()) {
            provinces[i + MAXIMUM_STORYLINE].setSelected(false);
         }
      }
   }

   /**
    * Sets every box, then setState settles the chains. With true, every storyline box is enabled
    * and each extra mission has a selected link, so all boxes stay selected. With false, all are
    * cleared and every box but box 0 ends up disabled.
    */
   private void selectAll(boolean select) {
      for (int i = 0; i < provinces.length; i++) {
         provinces[i].setSelected(select);
      }
      setState();

      // Inform listeners
      ActionListener[] listener = provinces[0].getActionListeners();
      // setSelected fires no ActionEvent, so the listeners of box 0 get one built here; these
      // include this panel and any tracker from addChangeTracker. The event's command is the box's
      // label, not a button command, so this panel's actionPerformed takes the setState branch and
      // does not call selectAll again.
      ActionEvent event = new ActionEvent(provinces[0], ActionEvent.ACTION_PERFORMED, provinces[0].getActionCommand());
      for (int i = 0; i < listener.length; i++) {
         listener[i].actionPerformed(event);
      }
   }

   // ActionListener

   /**
    * Handle any action events that are fired by the buttons within this panel.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      // Only the buttons carry the ACTION_ commands; a check box has no command set, so its event
      // reports its label and falls through to setState.
      if (ACTION_SELECT_ALL.equals(event.getActionCommand())) {
         selectAll(true);
      }
      else if (ACTION_UNSELECT_ALL.equals(event.getActionCommand())) {
         selectAll(false);
      }
      else {
         setState();
      }
   }
}

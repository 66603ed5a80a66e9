package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.event.DefaultChangeTracker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * User preferences dialog. Shows the user preferences for the application
 * and allows to store them. Its a top level window.
 */
public class PreferencesDialog extends ApplicationDialog implements ActionListener {
   private PreferencesPanel preferencesPanel;
   private ApplyResetPanel buttons;

   /**
    * Main constructor, by default it is modal.
    *
    * @param owner The source frame to calculate the center of the dialog.
    */
   public PreferencesDialog(JFrame owner) {
      super(owner, "Preferences", true);
      setName("Preferences");

      //-- Layout --//
      JComponent root = (JComponent)getContentPane();
      root.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      root.setName("Preferences");

      //-- Preferences panel --//
      preferencesPanel = new PreferencesPanel();
      // The content pane of a JDialog uses BorderLayout by default, which these constraints rely
      // on.
      root.add(preferencesPanel, BorderLayout.CENTER);

      //-- Buttons --//
      buttons = new ApplyResetPanel();
      buttons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
      buttons.addActionListener(this);
      root.add(buttons, BorderLayout.SOUTH);
      buttons.installDefaultButton();

      // The tracker relays edits from the panel to the buttons, so Apply and Reset become enabled
      // once something changes.
      ChangeTracker tracker = new DefaultChangeTracker();
      tracker.addChangeListener(buttons);
      preferencesPanel.addChangeTracker(tracker);

      //-- Complete --//
      pack();
      setLocationRelativeTo(owner);
   }

   /**
    * Retrieve the preferences for the dialog.
    *
    * @return preferences associated to the dialog.
    */
   public Preferences getPreferences() {
      return preferencesPanel.getPreferences();
   }

   /**
    * getPreferences() implementation.
    */
   public void setPreferences(Preferences preferences) {
      preferencesPanel.setPreferences(preferences);
      // A new preferences object reloads the fields at once, discarding any unsaved edits.
      reset();
   }

   /**
    * Save the data of the dialog in a preferences instance.
    */
   public void apply() {
      preferencesPanel.save();
      // After saving, the fields match the stored state, so both buttons stay disabled until the
      // next change.
      buttons.setApplyEnabled(false);
      buttons.setResetEnabled(false);
   }

   /**
    * Reset the dialog to the last preference save point.
    */
   public void reset() {
      preferencesPanel.load();
      buttons.setApplyEnabled(false);
      buttons.setResetEnabled(false);
   }

   /**
    * Close saves the preferences and hides the dialog.
     */
   public void close() {
      // Closing always saves. There is no path that hides the dialog and discards edits.
      apply();
      setVisible(false);
   }

   /**
    * Actionlistener implementation.
    *
    * @param event Action source event.
    */
   public void actionPerformed(ActionEvent event) {
      //-- Properties --//
      String command = event.getActionCommand();

      //-- Apply --//
      if (ApplyResetPanel.ACTION_APPLY.equals(command)){
         // Commands carry the "arp:" prefix, and any other command is ignored.
         apply();
      }
      //-- Reset --//
      else if (ApplyResetPanel.ACTION_RESET.equals(command)){
         reset();
      }
      //-- Close --//
      else if (ApplyResetPanel.ACTION_CLOSE.equals(command)){
         close();
      }
   }
}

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
 * <p>
 * Provides a Dialog that allows the user to define the configuration for the proxy server.<br>
 * </p>
 */

public class ProxyDialog extends ApplicationDialog implements ActionListener {
   private ProxyPanel proxyPanel;

   private ApplyResetPanel buttons;

   /**
    * Constructs the dialog.
    */
   public ProxyDialog(JFrame owner) {
      super(owner, "Proxy Preferences", true);
      setName("Preferences");

      // Casts to JComponent so the content pane can take a border.
      JComponent root = (JComponent) getContentPane();
      root.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      root.setName("Preferences");

      proxyPanel = new ProxyPanel();
      root.add(proxyPanel, BorderLayout.CENTER);

      buttons = new ApplyResetPanel();
      buttons.addActionListener(this);
      buttons.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
      root.add(buttons, BorderLayout.SOUTH);

      // Called after buttons is added to root, so the panel is already inside this dialog.
      buttons.installDefaultButton();

      // Edits in the proxy panel are reported to buttons through this tracker.
      ChangeTracker tracker = new DefaultChangeTracker();
      tracker.addChangeListener(buttons);
      proxyPanel.addChangeTracker(tracker);

      pack();
      setLocationRelativeTo(owner);
   }

   public Preferences getPreferences() {
      return proxyPanel.getPreferences();
   }

   public void setPreferences(Preferences preferences) {
      proxyPanel.setPreferences(preferences);
      // Loads the new node into the fields and clears the Apply and Reset state.
      reset();
   }

   /**
    * Method apply. The apply action that shall be executed.
    */
   public void apply() {
      proxyPanel.save();
      // Apply and Reset stay off until the tracker reports the next edit.
      buttons.setApplyEnabled(false);
      buttons.setResetEnabled(false);
   }

   /**
    * Method reset. The reset action that shall be executed.
    */
   public void reset() {
      // load() changes the text field and spinner, which sends events to the tracker. Disabling
      // the buttons after it keeps them off.
      proxyPanel.load();
      buttons.setApplyEnabled(false);
      buttons.setResetEnabled(false);
   }

   /**
    * Method close. This method shall be called if the close button is pressed.
    */
   @Override
   public void close() {
      // Closing always saves pending edits. There is no discard on close.
      apply();
      setVisible(false);
   }

   // ActionListener

   /**
    * Handle any action events that are fired by the buttons within this panel.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();

      // Commands come from ApplyResetPanel. Any other command is ignored.
      if (ApplyResetPanel.ACTION_APPLY.equals(command)) {
         apply();
      }
      else if (ApplyResetPanel.ACTION_RESET.equals(command)) {
         reset();
      }
      else if (ApplyResetPanel.ACTION_CLOSE.equals(command)) {
         close();
      }
   }
}

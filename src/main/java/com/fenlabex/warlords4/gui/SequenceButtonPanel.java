/*
 * Lays out Back, Next and Cancel buttons on one row, pushed to the right by a leading filler. A
 * listener given to addActionListener receives events from all three and tells them apart by the
 * ACTION_ commands. Next starts disabled until setNextEnabled turns it on, and its label, tool tip
 * and mnemonic can be swapped and restored through setCustomizeNextButton. installDefaultButton
 * makes Cancel the default button of the window that holds the panel.
 */
package com.fenlabex.warlords4.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Provides the Back / Next / Cancel buttons of a step sequence.<br>
 * </p>
 */

public class SequenceButtonPanel extends JPanel {
   public static final String KEY_BACK = "backKey";

   public static final String KEY_NEXT = "nextKey";

   public static final String KEY_CANCEL = "cancelKey";

   private static final String BACK_VALUE = "Back";

   private static final String NEXT_VALUE = "Next";

   private static final String CANCEL_VALUE = "Cancel";

   /**
    * Prefix for the action commands, giving for example SB@Next for ACTION_NEXT, so the commands
    * differ from the plain button labels.
    */
   private static final String ACTION_TAG = "SB@";

   public static final String ACTION_BACK = ACTION_TAG + BACK_VALUE;

   public static final String ACTION_NEXT = ACTION_TAG + NEXT_VALUE;

   public static final String ACTION_CANCEL = ACTION_TAG + CANCEL_VALUE;

   /**
    * <p>
    * The Back Button.<br>
    * </p>
    */
   private JButton back;

   /**
    * <p>
    * The Next Button.<br>
    * </p>
    */
   private JButton next;

   /**
    * <p>
    * The Cancel Button.<br>
    * </p>
    */
   private JButton cancel;

   /**
    * Constructs the component.
    */
   public SequenceButtonPanel() {
      super(new GridBagLayout());

      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.weightx = 0.0;
      gbConstraints.fill = GridBagConstraints.BOTH;
      gbConstraints.insets.bottom = 5;
      gbConstraints.insets.top = 10;

      // The leading filler is the only part with horizontal weight, so it absorbs the spare width
      // and the buttons sit at the right edge.
      gbConstraints.weightx = 1.0;
      add(new Filler(), gbConstraints);
      gbConstraints.weightx = 0.0;

      back = new JButton("<< " + BACK_VALUE);
      back.setActionCommand(ACTION_BACK);
      back.setToolTipText("Go one step back");
      back.setMnemonic(BACK_VALUE.charAt(0));
      // A right inset of 5 spaces Back and Next apart; it is reset to 0 before Cancel, the last
      // button.
      gbConstraints.insets.right = 5;
      add(back, gbConstraints);

      next = new JButton(NEXT_VALUE + " >>");
      next.setActionCommand(ACTION_NEXT);
      next.setToolTipText("Next Step");
      next.setMnemonic(NEXT_VALUE.charAt(0));
      // Next starts disabled; the owner must call setNextEnabled(true) once the current step
      // allows moving on.
      next.setEnabled(false);
      add(next, gbConstraints);

      cancel = new JButton(CANCEL_VALUE);
      cancel.setActionCommand(ACTION_CANCEL);
      cancel.setToolTipText("Close the Dialog");
      cancel.setMnemonic(CANCEL_VALUE.charAt(0));
      gbConstraints.insets.right = 0;
      add(cancel, gbConstraints);
   }

   /**
    * Method isBackEnabled.
    * @return boolean
    */
   public boolean isBackEnabled() {
      return back.isEnabled();
   }

   /**
    * Method isNextEnabled.
    * @return boolean
    */
   public boolean isNextEnabled() {
      return next.isEnabled();
   }

   /**
    * Method addActionListener.
    * @param listener
    */
   public void addActionListener(ActionListener listener) {
      // The same listener is added to each button, so it must check the action command to know
      // which one was pressed.
      back.addActionListener(listener);
      cancel.addActionListener(listener);
      next.addActionListener(listener);
   }

   /**
    * Method removeActionListener.
    * @param listener
    */
   public void removeActionListener(ActionListener listener) {
      back.removeActionListener(listener);
      cancel.removeActionListener(listener);
      next.removeActionListener(listener);
   }

   /**
    * Method setBackEnabled.
    * @param enable
    */
   public void setBackEnabled(boolean enable) {
      back.setEnabled(enable);
   }

   /**
    * Method setNextEnabled.
    * @param enable
    */
   public void setNextEnabled(boolean enable) {
      next.setEnabled(enable);
   }

   /**
    * Method setCustomizeNextButton. A null label or tool tip and a mnemonic of -1 restore the defaults.
    */
   public void setCustomizeNextButton(String label, String toolTip, int mnemonic) {

      // A null label restores the default text built from NEXT_VALUE.
      if (label == null) {
         next.setText(NEXT_VALUE + " >>");
      }
      else {
         next.setText(label);
      }

      if (toolTip != null) {
         next.setToolTipText(toolTip);
      }
      else {
         next.setToolTipText("Next Step");
      }

      // -1 is the marker for the default mnemonic N; any other value is passed straight to
      // setMnemonic.
      if (mnemonic != -1) {
         next.setMnemonic(mnemonic);
      }
      else {
         next.setMnemonic(NEXT_VALUE.charAt(0));
      }
   }

   /**
    * Method installDefaultButton.
    */
   public void installDefaultButton() {
      // Finds the nearest enclosing window or other root pane container. Before the panel is added
      // to one this is null and nothing happens, so call this only after the panel is placed.
      RootPaneContainer root = (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, this);

      if (root != null) {
         // Pressing Enter then activates Cancel, not Next.
         root.getRootPane().setDefaultButton(cancel);
      }
   }
}

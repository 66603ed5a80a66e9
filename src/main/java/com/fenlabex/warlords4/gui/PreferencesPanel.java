/*
 * Builds a Swing settings panel for load/save options, automatic updates, the help source and the
 * look-and-feel, and moves those settings between its controls and a java.util.prefs.Preferences
 * node. A caller sets the node with setPreferences, then load() fills the controls from it and
 * save() writes them back; with no node, load() shows built-in defaults and save() does nothing.
 * Picking an entry in the look-and-feel combo applies it at once through a task queued on the
 * event thread. addChangeTracker hooks one tracker to each editable control. The proxy button
 * opens a dialog that is built once and reuses the node it was given then.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.ApplicationPreferences;
import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.gui.plaf.LookAndFeelManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class PreferencesPanel
   extends JPanel
   implements ActionListener
{
/**
 * Serves as both the proxy button's label and its action command; actionPerformed compares against
 * it to recognise the click.
 */
private static final String ACTION_PROXY = "Proxy";

private JSpinner            history;
private JCheckBox           backup;
private JCheckBox           autoLoad;
private JCheckBox           update;
private FileSelectionField  gameRoot;
/**
 * Node that load() reads and save() writes; while null, load() falls back to defaults and save()
 * returns without writing.
 */
private Preferences         preferences;
private JRadioButton        localHelp;
private JRadioButton        onlineHelp;
/**
 * Built on the first proxy() call and kept; it receives the preferences node only at that moment,
 * so a later setPreferences does not reach it.
 */
private ProxyDialog         proxyDialog;
/**
 * Holds one wrapper per installed look-and-feel; changing its selection switches the look-and-feel
 * immediately.
 */
private JComboBox<LAFWrapper> plaf;

public PreferencesPanel()
   {
      super(new GridBagLayout());

      setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

      // One constraints object is shared by every add call, so each temporary change (insets,
      // weight, width) is undone right after the add; otherwise it would leak into the next
      // control.
      GridBagConstraints      gbConstraints = new GridBagConstraints();

      gbConstraints.weightx = 1.0;
      gbConstraints.fill = GridBagConstraints.BOTH;
      // REMAINDER puts each titled group panel on its own row, stacking the groups vertically.
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets.bottom = 5;

      JPanel saveLoad = new JPanel(new GridBagLayout());
      saveLoad.setBorder(BorderFactory.createTitledBorder("Load / Save"));

      add(saveLoad, gbConstraints);

      JLabel gameRootLabel = new JLabel("Game Root:");

      gameRootLabel.setToolTipText("Game Root: Path to the folder where the game is installed.");
      gameRootLabel.setDisplayedMnemonic('G');
      // The label takes a single cell with no extra width, and the field after it takes the rest
      // of the row and absorbs horizontal growth.
      gbConstraints.gridwidth = 1;
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 11;
      gbConstraints.insets.left = 9;
      saveLoad.add(gameRootLabel, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gameRoot = new FileSelectionField();
      gameRoot.setToolTipText(gameRootLabel.getToolTipText());
      gameRoot.setDirectoryOnly(true);
      gameRootLabel.setLabelFor(gameRoot);
      gbConstraints.insets.right = 10;
      saveLoad.add(gameRoot, gbConstraints);
      gbConstraints.insets.right = 0;

      JLabel historyLabel = new JLabel("History:");

      historyLabel.setToolTipText("History: Number of warlord files the application must remember.");
      historyLabel.setDisplayedMnemonic('H');
      gbConstraints.gridwidth = 1;
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 11;
      gbConstraints.insets.left = 9;
      saveLoad.add(historyLabel, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      // Allows 1 to 9 entries in steps of 1; load() replaces the starting 1 with the stored value
      // or 4.
      history = new JSpinner(new SpinnerNumberModel(1, 1, 9, 1));
      history.setToolTipText(historyLabel.getToolTipText());
      historyLabel.setLabelFor(history);
      gbConstraints.insets.right = 10;
      saveLoad.add(history, gbConstraints);
      gbConstraints.insets.right = 0;

      autoLoad = new JCheckBox("Auto Load last Warlord");

      autoLoad.setToolTipText("Auto Load: Load the latest saved warlord, when not set create a new warlord.");
      autoLoad.setMnemonic('t');
      // gridwidth is still REMAINDER here, so each checkbox sits on its own row.
      gbConstraints.insets.left = 5;
      gbConstraints.insets.right = 10;
      saveLoad.add(autoLoad, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;

      backup = new JCheckBox("Backup Warlord");

      backup.setToolTipText("Backup: Create a backup file of the warlord before saving.");
      backup.setMnemonic('k');
      gbConstraints.insets.left = 5;
      gbConstraints.insets.right = 10;
      saveLoad.add(backup, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;

      JPanel updates = new JPanel(new GridBagLayout());

      updates.setBorder(BorderFactory.createTitledBorder("Updates"));
      add(updates, gbConstraints);

      update = new JCheckBox("Updates Automated");

      update.setToolTipText("Updates: automatically check the server for new versions and start updating.");
      update.setMnemonic('U');
      gbConstraints.insets.left = 5;
      gbConstraints.insets.right = 10;
      // The update checkbox takes one cell so the proxy button can share its row as the last cell.
      gbConstraints.gridwidth = 1;
      updates.add(update, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;

      JButton proxy = new JButton(ACTION_PROXY);

      proxy.setToolTipText("Set proxy settings");
      proxy.setActionCommand(ACTION_PROXY);
      proxy.addActionListener(this);
      proxy.setMnemonic('P');
      // With weight 0 the button keeps its natural width while the checkbox stretches.
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 10;
      updates.add(proxy, gbConstraints);
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;

      JPanel help = new JPanel(new GridBagLayout());

      help.setBorder(BorderFactory.createTitledBorder("Help"));
      add(help, gbConstraints);

      JLabel targetLabel = new JLabel("Target:");

      targetLabel.setToolTipText("Target: Choose where the help must come from.");
      gbConstraints.gridwidth = 1;
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 11;
      gbConstraints.insets.left = 9;
      help.add(targetLabel, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;
      localHelp = new JRadioButton("Local");
      localHelp.setMnemonic('L');
      localHelp.setToolTipText("Use the help that comes with the editor.");
      gbConstraints.insets.right = 5;
      help.add(localHelp, gbConstraints);
      gbConstraints.insets.right = 0;
      onlineHelp = new JRadioButton("Online");
      onlineHelp.setMnemonic('O');
      onlineHelp.setToolTipText("Use the most up-to-date help on-line (Needs an Internet connection)");
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      help.add(onlineHelp, gbConstraints);

      // The group keeps Local and Online mutually exclusive; load() always selects one of them.
      ButtonGroup group = new ButtonGroup();

      group.add(localHelp);
      group.add(onlineHelp);

      JPanel plaf = new JPanel(new GridBagLayout());

      plaf.setBorder(BorderFactory.createTitledBorder("Look & Feel"));
      add(plaf, gbConstraints);

      // this.plaf is the combo field, while the bare plaf here is the local group panel of the
      // same name.
      this.plaf = new JComboBox<LAFWrapper>();
      this.plaf.setToolTipText("Look & Feel: Select your preferred User Interface.");
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      plaf.add(this.plaf, gbConstraints);

      UIManager.LookAndFeelInfo[] lafInfo = UIManager.getInstalledLookAndFeels();

      for (int i = 0; i < lafInfo.length; i++)
         {
            this.plaf.addItem(new LAFWrapper(lafInfo[i]));
         }
      // Nimbus is preselected before the listener below is attached, so this first selection does
      // not switch the look-and-feel; if no class name matches, the selection stays as the combo
      // left it.
      setLAF("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
      this.plaf.addActionListener(new ChangeLookAndFeelAction());
      // The filler takes all spare vertical space, keeping the groups packed at the top.
      gbConstraints.weighty = 1.0;
      add(new Filler(), gbConstraints);

      // The three row labels get the width of the widest one so the fields in different groups
      // line up; with widths 70, 50 and 45, all three become 70 wide, with a preferred height of
      // 10.
      int   width = 0;
      int   maxWidth = 0;

      width = gameRootLabel.getPreferredSize().width;
      if (maxWidth < width) maxWidth = width;
      width = historyLabel.getPreferredSize().width;
      if (maxWidth < width) maxWidth = width;
      width = targetLabel.getPreferredSize().width;
      if (maxWidth < width) maxWidth = width;

      Dimension      size = new Dimension(maxWidth, 10);

      gameRootLabel.setPreferredSize(size);
      historyLabel.setPreferredSize(size);
      targetLabel.setPreferredSize(size);
   }

public Preferences getPreferences()
   {
      return preferences;
   }

public void setPreferences(Preferences preferences)
   {
      this.preferences = preferences;
   }

/**
 * Scans the combo from the last entry to the first and selects the first wrapper whose class name
 * equals laf; an unknown name leaves the selection unchanged.
 */
private void setLAF(String laf)
   {
      LAFWrapper                          item = null;
      ComboBoxModel<LAFWrapper> model = plaf.getModel();
      int                                 index = model.getSize() - 1;

      while ((index >= 0) && (item == null))
         {
            item = model.getElementAt(index);
            index--;
            // A mismatch resets item to null so the loop keeps going; a match leaves it set and
            // ends the loop.
            if (!item.getLAF().equals(laf))
               {
                  item = null;
               }
         }
      if (item != null) plaf.setSelectedItem(item);
   }

/**
 * Defaults, used both as fallbacks for missing keys and when no node is set: the library's default
 * game root, history 4, no auto load, no backup, local help, automatic updates on and Nimbus.
 */
public void load()
   {
      Preferences preferences = getPreferences();

      if (preferences != null)
         {
            gameRoot.setPath(preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT));
            history.setValue(new Integer(preferences.getInt("history", 4)));
            autoLoad.setSelected(preferences.getBoolean("autoLoad", false));
            backup.setSelected(preferences.getBoolean("backup", false));
            // Only one radio button is selected; the button group clears the other.
            if (preferences.getBoolean("localHelp", true))
               localHelp.setSelected(true);
            else
               onlineHelp.setSelected(true);
            update.setSelected(preferences.getBoolean("autoUpdate", true));
            setLAF(preferences.get("plaf", "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel"));
         }
      else
         {
            gameRoot.setPath(ApplicationPreferences.DEFAULT_GAME_ROOT);
            history.setValue(new Integer(4));
            autoLoad.setSelected(false);
            backup.setSelected(false);
            localHelp.setSelected(true);
            update.setSelected(true);
            setLAF("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
         }
   }

/**
 * Writes every control's value under the same keys that load() reads.
 */
public void save()
   {
      Preferences preferences = getPreferences();

      if (preferences != null)
         {
            String   root = gameRoot.getPath();

            // A path that is null, empty or only whitespace removes the key, so the next load()
            // falls back to the default game root.
            if (root != null)
               {
                  root = root.trim();
                  if (root.length() == 0) root = null;
               }
            if (root == null)
               {
                  preferences.remove("gameRoot");
               }
            else
               {
                  preferences.put("gameRoot", root);
               }
            // The spinner value is read through Number so any numeric model value converts to an
            // int.
            preferences.putInt("history", ((Number) history.getValue()).intValue());
            preferences.putBoolean("backup", backup.isSelected());
            preferences.putBoolean("autoLoad", autoLoad.isSelected());
            // Only the Local choice is stored; false means Online, which is how load() reads it
            // back.
            preferences.putBoolean("localHelp", localHelp.isSelected());
            preferences.putBoolean("autoUpdate", update.isSelected());
            // Stores the class name, which is what setLAF matches against when load() restores it.
            preferences.put("plaf", ((LAFWrapper) plaf.getSelectedItem()).getLAF());
         }
   }

/**
 * The tracker is registered as an action listener on the buttons and the combo and as a change
 * listener on the spinner, so any user edit reaches it.
 */
public void addChangeTracker(ChangeTracker tracker)
   {
      gameRoot.addChangeTracker(tracker);
      backup.addActionListener(tracker);
      autoLoad.addActionListener(tracker);
      history.addChangeListener(tracker);
      update.addActionListener(tracker);
      localHelp.addActionListener(tracker);
      onlineHelp.addActionListener(tracker);
      plaf.addActionListener(tracker);
   }

/**
 * The parent frame is found by walking up the component tree; reset() runs before every showing so
 * the dialog reflects current values.
 */
private void proxy()
   {
      if (proxyDialog == null)
         {
            proxyDialog = new ProxyDialog((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this));
            proxyDialog.setPreferences(getPreferences());
         }
      proxyDialog.reset();
      proxyDialog.setVisible(true);
   }

/**
 * Only the proxy command is handled; any other command is ignored.
 */
public void actionPerformed(ActionEvent event)
   {
      String command = event.getActionCommand();

      if (ACTION_PROXY.equals(command))
         {
            proxy();
         }
   }

/**
 * Wraps a look-and-feel entry so the combo shows its display name, while getLAF returns the class
 * name used for storage and switching.
 */
private final class LAFWrapper
{
public LAFWrapper(UIManager.LookAndFeelInfo info)
   {
      this.info = info;
   }

UIManager.LookAndFeelInfo info;

public String toString()
   {
      return (info.getName());
   }

public String getLAF()
   {
      return (info.getClassName());
   }

/**
 * Hashes on the class name.
 */
public int hashCode()
   {
      return (info.getClassName().hashCode());
   }

/**
 * A wrapper equals another wrapper when their infos are equal, and equals a String that matches
 * either its class name or its display name.
 */
public boolean equals(Object object)
   {
      boolean  equal;

      if (object == this)
         {
            equal = true;
         }
      else if (object instanceof PreferencesPanel.LAFWrapper)
         {
            equal = info.equals(((LAFWrapper) object).info);
         }
      else
         {
            equal = info.getClassName().equals(object);
            if (!equal)
               {
                  equal = info.getName().equals(object);
               }
         }
      return (equal);
   }
}

/**
 * Runs on each action event from the combo and defers the actual switch with invokeLater, so the
 * combo finishes handling its event before the UI is rebuilt.
 */
private final class ChangeLookAndFeelAction
   extends AbstractAction
{

   public ChangeLookAndFeelAction()
      {
      }

   public void actionPerformed(ActionEvent event)
      {
         SwingUtilities.invokeLater(new ChangeLookAndFeel((LAFWrapper) ((JComboBox) event.getSource()).getSelectedItem()));
      }
}

/**
 * Carries the chosen wrapper into the queued task; run passes its class name and true to
 * LookAndFeelManager.setLookAndFeel.
 */
private final class ChangeLookAndFeel
   implements Runnable
{
public final LAFWrapper laf;

public ChangeLookAndFeel(LAFWrapper laf)
   {
      this.laf = laf;
   }

public void run()
   {
      LookAndFeelManager.setLookAndFeel(laf.info.getClassName(), true);
   }
}
}

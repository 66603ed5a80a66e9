/*
 * Edits the proxy settings: a use-proxy check box, a host text field and a port spinner inside a
 * titled group. load copies values from the Preferences node given to setPreferences into the
 * fields, or defaults when there is no node, and save writes the fields back under the same three
 * keys. addChangeTracker hooks all three editors so an owner can learn of edits made between a
 * load and the next save.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.data.ApplicationPreferences;
import com.fenlabex.warlords4.event.ChangeTracker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * <p>
 * Provides a panel that allows the user to configure the proxy settings.<br>
 * </p>
 */

public class ProxyPanel extends JPanel {
   private JCheckBox proxyUsed;

   /**
    * The node the fields are loaded from and saved to. It stays null until setPreferences is
    * called; load then shows defaults and save writes nothing.
    */
   private Preferences preferences;

   private JSpinner proxyPort;

   private JTextField proxyHost;

   /**
    * Constructs the component.
    */
   public ProxyPanel() {
      super(new GridBagLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      // One constraints object is reused: insets, width and weight are set before each add and put
      // back afterwards, because each add copies the current values.
      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.weightx = 1.0;
      gbConstraints.fill = GridBagConstraints.BOTH;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbConstraints.insets.bottom = 5;
      JPanel proxy = new JPanel(new GridBagLayout());
      proxy.setBorder(BorderFactory.createTitledBorder("Proxy"));
      add(proxy, gbConstraints);
      proxyUsed = new JCheckBox("Use proxy gate");
      proxyUsed.setToolTipText("Use a proxy gate to connect the internet");
      proxyUsed.setMnemonic('U');
      gbConstraints.insets.left = 5;
      gbConstraints.insets.right = 10;
      proxy.add(proxyUsed, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      JLabel proxyHostLabel = new JLabel("Host:");
      proxyHostLabel.setToolTipText("Host name of the proxy server");
      proxyHostLabel.setDisplayedMnemonic('H');
      // Width 1 and no horizontal weight keep the label at its preferred size, while the field
      // that follows takes the rest of the row with REMAINDER and weight 1.
      gbConstraints.gridwidth = 1;
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 11;
      gbConstraints.insets.left = 9;
      proxy.add(proxyHostLabel, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      proxyHost = new JTextField(16);
      proxyHost.setToolTipText(proxyHostLabel.getToolTipText());
      proxyHostLabel.setLabelFor(proxyHost);
      gbConstraints.insets.right = 10;
      proxy.add(proxyHost, gbConstraints);
      gbConstraints.insets.right = 0;
      JLabel proxyPortLabel = new JLabel("Port:");
      proxyPortLabel.setToolTipText("Port number of the proxy server");
      proxyPortLabel.setDisplayedMnemonic('P');
      gbConstraints.gridwidth = 1;
      gbConstraints.weightx = 0.0;
      gbConstraints.insets.right = 11;
      gbConstraints.insets.left = 9;
      proxy.add(proxyPortLabel, gbConstraints);
      gbConstraints.insets.left = 0;
      gbConstraints.insets.right = 0;
      gbConstraints.weightx = 1.0;
      gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
      // The model allows ports 0 to 65535 in steps of 1, and starts at the application's default
      // port until load runs.
      proxyPort = new JSpinner(new SpinnerNumberModel(ApplicationPreferences.DEFAULT_PROXY_PORT, 0, 65535, 1));
      proxyPort.setToolTipText(proxyPortLabel.getToolTipText());
      proxyPortLabel.setLabelFor(proxyPort);
      gbConstraints.insets.right = 10;
      proxy.add(proxyPort, gbConstraints);
      gbConstraints.insets.right = 0;

      gbConstraints.weighty = 1.0;
      // The filler takes the spare height so the Proxy group stays at the top.
      add(new Filler(), gbConstraints);
   }

   /**
    * Method getPreferences. Provide the preferences node that shall be used internally.
    * @return Preferences
    */
   public Preferences getPreferences() {
      return preferences;
   }

   /**
    * Method setPreferences.
    * @param preferences The preferences to set
    */
   public void setPreferences(Preferences preferences) {
      this.preferences = preferences;
   }

   /**
    * Method load. Load the Preferences data to the displayed fields.
    */
   public void load() {
      Preferences preferences = getPreferences();

      if (preferences != null) {
         // These keys must match the ones in save. Missing keys fall back to the defaults, and
         // Preferences.getInt also returns the default when the stored text is not an int.
         proxyUsed.setSelected(preferences.getBoolean("proxyUsed", false));
         proxyHost.setText(preferences.get("proxyHost", ApplicationPreferences.DEFAULT_PROXY_HOST));
         // setText and setValue fire document and change events, so a tracker added earlier hears
         // a load; the check box's setSelected fires no action event.
         proxyPort.setValue(new Integer(preferences.getInt("proxyPort", ApplicationPreferences.DEFAULT_PROXY_PORT)));
      }
      else {
         // With no node, the fields show the defaults and the box is cleared.
         proxyUsed.setSelected(false);
         proxyHost.setText(ApplicationPreferences.DEFAULT_PROXY_HOST);
         proxyPort.setValue(new Integer(ApplicationPreferences.DEFAULT_PROXY_PORT));
      }
   }

   /**
    * Method save. Save the data to the associated Preferences.
    */
   public void save() {
      Preferences preferences = getPreferences();

      // Without a node, the edits are kept only in the fields.
      if (preferences != null) {
         preferences.putBoolean("proxyUsed", proxyUsed.isSelected());
         preferences.put("proxyHost", proxyHost.getText());
         // SpinnerNumberModel holds a Number, so the value is cast and narrowed to int for putInt.
         preferences.putInt("proxyPort", ((Number) proxyPort.getValue()).intValue());
      }
   }

   /**
    * Each editor reports through its own listener type: action events for the check box, document
    * edits for the host text, and change events for the spinner. The tracker therefore has to
    * serve as all three.
    */
   public void addChangeTracker(ChangeTracker tracker) {
      proxyUsed.addActionListener(tracker);
      proxyHost.getDocument().addDocumentListener(tracker);
      proxyPort.addChangeListener(tracker);
   }
}

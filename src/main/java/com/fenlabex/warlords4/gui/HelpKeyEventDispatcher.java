/*
 * On each F1 key press, shows help for the component that has keyboard focus. The topic is the
 * first non-null component name found by walking up from that component through its parents. It
 * goes to the HelpViewer given to setHelpViewer, or, when none is set, to BrowserLauncher.openURL.
 * Each installHelp call registers one more dispatcher with the focus manager.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.util.BrowserLauncher;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JTabbedPane;

public class HelpKeyEventDispatcher implements KeyEventDispatcher {
	
	private static HelpViewer viewer;
	
	private HelpKeyEventDispatcher() {
	}
	
	public static final void setHelpViewer(HelpViewer viewer) {
		HelpKeyEventDispatcher.viewer = viewer;
	}
	
	public static final void installHelp() {
		HelpKeyEventDispatcher keyDispatcher = new HelpKeyEventDispatcher();
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.addKeyEventDispatcher(keyDispatcher);
	}
	
	public static final void showHelp(Component component) {
		if (component instanceof JTabbedPane) {
			JTabbedPane pane = (JTabbedPane)component;
			// For a tabbed pane, the selected tab's component supplies the topic; a pane with no
			// tabs supplies its own.
			if (pane.getSelectedComponent() != null)
				component = pane.getSelectedComponent();
		}
		String topic = component.getName();
		Component comp = component.getParent();
		// For example, an unnamed text field inside a panel named "options" yields the topic
		// "options".
		while (topic == null && comp != null) {
			topic = comp.getName();
			comp = comp.getParent();
		}
		
		// A name starting with "null" counts as no topic, so a set viewer receives null and
		// without a viewer nothing opens.
		if (topic != null && topic.startsWith("null"))
			topic = null;
			
		try {
			if (viewer != null)
				viewer.showHelpTopic(topic);
			else if (topic != null)
				BrowserLauncher.openURL(topic);
		} catch (Throwable exception) {
			// Ignore exception
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.isConsumed()) return false;
		
		if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_F1) {
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			showHelp(manager.getFocusOwner());
		}
		
		// This never consumes the event itself, so F1 still reaches the normal key handling.
		return event.isConsumed();
	}
}

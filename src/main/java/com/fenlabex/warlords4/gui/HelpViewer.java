/*
 * Shows the help topic for F1; the topic may be null.
 */
package com.fenlabex.warlords4.gui;

public interface HelpViewer {
	void showHelpTopic(String topic);
}

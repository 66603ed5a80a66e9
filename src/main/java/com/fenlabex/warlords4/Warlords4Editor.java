/*
 * Starts the editor in a fixed order: the Metal theme, then the look and feel named by the saved
 * "plaf" preference, then, on the event thread, the splash screen and the main window.
 */
package com.fenlabex.warlords4;

import com.fenlabex.warlords4.data.ApplicationPreferences;
import com.fenlabex.warlords4.gui.Splash;
import com.fenlabex.warlords4.gui.WarlordEditionFrame;
import com.fenlabex.warlords4.gui.plaf.LookAndFeelManager;
import com.fenlabex.warlords4.gui.plaf.WarlordTheme;

import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Starts the editor: look and feel, splash, then the main window.
 */
public final class Warlords4Editor
{
	private Warlords4Editor() {}

	public static void main(String[] args) throws Exception
	{
		// The theme is set before initialize() first installs Metal, so Metal starts with it.
		MetalLookAndFeel.setCurrentTheme(new WarlordTheme());
		LookAndFeelManager.initialize();
		// When the preferences file has no "plaf" key, the Nimbus class name is used.
		LookAndFeelManager.setLookAndFeel(ApplicationPreferences.getDefaultPreferences().get("plaf", "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel"), false);

		// invokeAndWait blocks main until the frame is built. The splash stays visible while that
		// constructor runs and is disposed afterwards.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Splash splash = new Splash();
				Splash.setDefaultSplash(splash);
				splash.setVisible(true);
				new WarlordEditionFrame();
				splash.setVisible(false);
				splash.dispose();
			}
		});
	}
}

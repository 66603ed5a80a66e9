/*
 * Shows an undecorated, always-on-top splash window: the splash image fills the content pane, and
 * a transparent glass pane lays a progress bar and a version line over it. Startup code moves the
 * bar one step per next() call, and dragging anywhere on the window moves it. A static slot lets
 * one instance be shared as the default; it stays null until setDefaultSplash is called.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.Version;
import com.fenlabex.warlords4.image.ImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class Splash extends JWindow {

	/**
	 * Default splash.
	 */
	private static Splash defaultSplash = null;

	/**
	 * The progress bar.
	 */
	private JProgressBar progress;

	/**
	 * Constructs a splash instance.
	 */
	public Splash() {

		setContentPane(new SplashImagePanel(ImageFactory.getImage("com/fenlabex/warlords4/rsc/splash.png")));

		JPanel glass = new JPanel(new BorderLayout());
		glass.setOpaque(false);
		setGlassPane(glass);
		// A glass pane is hidden until made visible; without this call the bar and the version
		// line would never appear over the image.
		glass.setVisible(true);

		glass.add(new Filler(10, 243), BorderLayout.NORTH);

		// Horizontal bar from 0 to 14: each next() adds one, so after 7 calls it shows half full,
		// and calls past 14 leave it at the maximum.
		progress = new JProgressBar(0, 0, 14);
		progress.setOpaque(false);
		progress.setBorder(BorderFactory.createEmptyBorder(0, 33, 0, 28));
		progress.setBorderPainted(false);
		progress.setStringPainted(false);
		progress.setForeground(new Color(193, 123, 5));
		progress.setValue(0);
		glass.add(progress, BorderLayout.CENTER);

		JLabel copyright = new JLabel("Version 2.54 - " + Version.COPYRIGHT);
		copyright.setForeground(new Color(250, 230, 168));
		copyright.setVerticalAlignment(SwingConstants.BOTTOM);
		copyright.setBorder(BorderFactory.createEmptyBorder(57, 5, 5, 5));
		copyright.setOpaque(false);
		glass.add(copyright, BorderLayout.SOUTH);

		MouseInputListener motionListener = new MouseInputAdapter() {
			private Point initPos = new Point();

			private Point hitPos = new Point();

			private Point curPos = new Point();

			private Point offset = new Point();

			// Records, in screen coordinates, both the source's origin and the press point, so a
			// drag can move the window by how far the pointer has travelled.
			public void mousePressed(MouseEvent event) {
				initPos.setLocation(0, 0);
				SwingUtilities.convertPointToScreen(initPos, (Component) event.getSource());
				hitPos.setLocation(event.getX(), event.getY());
				SwingUtilities.convertPointToScreen(hitPos, (Component) event.getSource());
			}

			// Screen coordinates are used because the window moves under the pointer. Example:
			// origin (400, 200), pressed at (500, 300), dragged to (520, 310) gives offset (20,
			// 10) and moves the window to (420, 210).
			public void mouseDragged(MouseEvent event) {
				curPos.setLocation(event.getX(), event.getY());
				SwingUtilities.convertPointToScreen(curPos, (Component) event.getSource());
				offset.setLocation(curPos.x - hitPos.x, curPos.y - hitPos.y);
				setLocation(initPos.x + offset.x, initPos.y + offset.y);
			}
		};
		addMouseListener(motionListener);
		addMouseMotionListener(motionListener);

		pack();

		// Centres on the screen; it follows pack() so the real size is used.
		setLocationRelativeTo(null);

		setAlwaysOnTop(true);
	}

	/**
	 * Returns the default Splash.
	 * 
	 * @return the default Splash
	 */
	public static final Splash getDefaultSplash() {
		return defaultSplash;
	}

	/**
	 * Sets the default Splash.
	 * 
	 * @param splash
	 *            the default Splash
	 */
	public static final void setDefaultSplash(Splash splash) {
		defaultSplash = splash;
	}

	/**
	 * Goes to next step.
	 */
	public void next() {
		progress.setValue(progress.getValue() + 1);
	}
}

/*
 * Main editor window: a panel for editing one warlord, an apply/reset button bar, and a menu bar
 * whose items all report to a single action handler, matched by action-command string. One change
 * tracker feeds panel edits to both the buttons and this frame, which raises a dirty flag. Saving
 * or loading a warlord clears the flag, and exit and play offer to save while it is set. Recent
 * file paths live in the shared Preferences under "entry0" upward, most recent first, and are
 * mirrored as numbered File-menu items. Every file dialog reuses one chooser whose starting folder
 * comes from the "gameRoot" preference, falling back to the program's system base folder.
 */
package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.Version;
import com.fenlabex.warlords4.data.ApplicationPreferences;
import com.fenlabex.warlords4.data.PBEMWarlord;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.event.ChangeTracker;
import com.fenlabex.warlords4.event.DefaultChangeTracker;
import com.fenlabex.warlords4.gui.filechooser.StandardFileView;
import com.fenlabex.warlords4.image.DisabledResourceIcon;
import com.fenlabex.warlords4.image.ResourceIcon;
import com.fenlabex.warlords4.io.WarlordFactory;
import com.fenlabex.warlords4.util.BrowserLauncher;
import com.fenlabex.warlords4.util.Files;
import com.fenlabex.warlords4.util.StreamUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/**
 * Handles every menu and button command through actionPerformed, routes the window close button to
 * exit(true), and treats every change event as an edit. As the HelpViewer given to
 * HelpKeyEventDispatcher, it also receives help requests through showHelpTopic.
 */
public class WarlordEditionFrame
       extends ApplicationFrame
       implements ActionListener, WindowListener, ChangeListener, HelpViewer
{	private static final String MENUITEM_NEW               = "New Warlord";
	/**
	 * Each label constant doubles as its item's action command, so renaming one changes both the
	 * visible text and the string actionPerformed compares against.
	 */
	private static final String MENUITEM_SAVE              = "Save Warlord";
	private static final String MENUITEM_SAVEAS            = "Save Warlord as...";
	private static final String MENUITEM_LOAD              = "Load Warlord...";
    private static final String MENUITEM_IMPORT_PBEM       = "Import PBEM Warlord...";
    private static final String MENUITEM_EXPORT_PBEM       = "Export PBEM Warlord...";
    private static final String MENUITEM_IMPORT_PREMADE    = "Import Pre-made Warlord...";
    private static final String MENUITEM_EXPORT_PREMADE    = "Export Pre-made Warlord...";
	private static final String MENUITEM_WIZARD            = "Creation Wizard...";
    private static final String MENUITEM_PLAY              = "Play Warlords IV";
	private static final String MENUITEM_PREFERENCES       = "Preferences...";
	private static final String MENUITEM_EXIT              = "Exit";
	private static final String MENUITEM_ABOUT             = "About...";
	private static final String MENUITEM_HELP              = "Editor's Help...";
	/**
	 * Shared action command of every recent-file item; the item's component name, not this
	 * command, tells actionPerformed which "entry" key to read.
	 */
	private static final String MENUITEM_RECENT            = "entry";
	/**
	 * MENU_ONLINE and MENUITEM_ONLINE_HELP hold the same text; only the item is given an action
	 * command, so only it reaches actionPerformed.
	 */
	private static final String MENU_ONLINE                = "Online Help";
	private static final String MENUITEM_HOMEPAGE          = "Editor's Home Page";
	private static final String MENUITEM_ONLINE_HELP       = "Online Help";
	private static final String MENUITEM_UPDATES           = "Check for Updates";
	private static final String MENUITEM_EMAIL_SUPPORT     = "Email Feedback/Support";
	private static final String MENU_FORUMS                = "Forums";
	/**
	 * Prefix put in front of each forum item's command, so actionPerformed can strip it and match
	 * the rest against the forum labels even where a forum label equals a home-page label.
	 */
	private static final String FORUM_TAG                  = "F@";
	private static final String MENUITEM_FORUM_UBISOFT     = "Ubisoft";
	private static final String MENUITEM_FORUM_BATTLEFIELD = "The BattleField";
	private static final String MENUITEM_FORUM_WARLORDERS  = "Warlorders";
	private static final String MENUITEM_FORUM_INFINITE_INTERACTIVE  = "Inifinite Interactive";
	private static final String MENU_HOME_PAGES            = "Home Pages";
	/**
	 * Home-page counterpart of FORUM_TAG; both prefixes keep same-named items (for example
	 * MENUITEM_FORUM_WARLORDERS and MENUITEM_WARLORDERS) apart.
	 */
	private static final String HOME_PAGE_TAG              = "HP@";
	private static final String MENUITEM_PORTAILSMM        = "Warlords IV Editor";
	private static final String MENUITEM_UBISOFT           = "Ubisoft";
	private static final String MENUITEM_WARLORDERS        = "Warlorders";
	private static final String MENUITEM_BATTLEFIELD       = "The BattleField";
	private static final String MENUITEM_INFINITE_INTERACTIVE  = "Inifinite Interactive";
	private static final String MENUITEM_NIVISEC           = "Darvel's Warlords IV";
    /**
     * Icons are loaded once from classpath resources and shared by all menus and dialogs.
     */
    private static final Icon   PBEM_WARLORD_ICON          = new ResourceIcon("com/fenlabex/warlords4/rsc/PBEM-Icon.png");
    private static final Icon   PBEM_WARLORD_IMPORT_ICON   = new ResourceIcon("com/fenlabex/warlords4/rsc/PBEM-Import-Icon.png");
    private static final Icon   PBEM_WARLORD_EXPORT_ICON   = new ResourceIcon("com/fenlabex/warlords4/rsc/PBEM-Export-Icon.png");
    private static final Icon   PREMADE_WARLORD_IMPORT_ICON= new ResourceIcon("com/fenlabex/warlords4/rsc/PM-Import-Icon.png");
    private static final Icon   PREMADE_WARLORD_EXPORT_ICON= new ResourceIcon("com/fenlabex/warlords4/rsc/PM-Export-Icon.png");
    /**
     * Disabled variant drawn by Swing when the pre-made export item is disabled.
     */
    private static final Icon   PREMADE_WARLORD_EXPORT_ICON_DISABLED = new DisabledResourceIcon("com/fenlabex/warlords4/rsc/PM-Export-Icon.png");
    private static final Icon   WARLORD_ICON_SMALL         = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-s.png");
	/**
	 * Drawn for recent-file items whose file no longer exists, since showRecentFiles disables
	 * them.
	 */
	private static final Icon   WARLORD_ICON_DISABLED_SMALL= new DisabledResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-s.png");
	public  static final Icon   WARLORD_ICON_BIG           = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon.png");
	/**
	 * Window image derived from the large icon; the constructor checks it for null before setting
	 * it on the frame and on the chooser's frame.
	 */
	public  static final Image  WARLORD_IMAGE              = ((ResourceIcon)WARLORD_ICON_BIG).getImage();
	private static final Icon   UNIT_ICON_SMALL            = new ResourceIcon("com/fenlabex/warlords4/rsc/RIT-Icon-s.png");
	private static final Icon   WARLORD_ICON_LOAD          = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-load.png");
	private static final Icon   WARLORD_ICON_SAVE          = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-save.png");
	private static final Icon   WARLORD_ICON_SAVEAS        = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-saveas.png");
	private static final Icon   WARLORD_ICON_NEW           = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-new.png");
	private static final Icon   WARLORD_WIZARD             = new ResourceIcon("com/fenlabex/warlords4/rsc/WAR-Icon-wizard.png");
	private static final Icon   ICON_EXIT                  = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-exit.png");
    private static final Icon   ICON_PREFERENCES           = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-preferences.png");
	private static final Icon   ICON_ABOUT                 = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-about-s.png");
	private static final Icon   ICON_HELP                  = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-help.png");
	private static final Icon   ICON_FORUMS                = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-homepage-s.png");
	private static final Icon   ICON_FORUM_UBISOFT         = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-forum-ubisoft-s.png");
	private static final Icon   ICON_FORUM_BATTLEFIELD     = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-forum-battlefield-s.png");
	private static final Icon   ICON_FORUM_WARLORDERS      = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-forum-warlorders-s.png");
	private static final Icon   ICON_FORUM_INFINITE_INTERACTIVE = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-infinite-s.png");
	private static final Icon   ICON_HOME_PAGES            = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-s.png");
	private static final Icon   ICON_HOME_PAGE_PORTAILSMM  = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-portailsmm-s.png");
	private static final Icon   ICON_HOME_PAGE_UBISOFT     = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-ubisoft-s.png");
	private static final Icon   ICON_HOME_PAGE_BATTLEFIELD = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-battlefield-s.png");
	private static final Icon   ICON_HOME_PAGE_WARLORDERS  = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-warlorders-s.png");
	private static final Icon   ICON_HOME_PAGE_INFINITE_INTERACTIVE = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-infinite-s.png");
	private static final Icon   ICON_HOME_PAGE_NIVISEC     = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-home-nivisec-s.png");
	/**
	 * Alias, so the editor home page item shows the same icon as its entry in the home pages
	 * submenu.
	 */
	private static final Icon   ICON_HOMEPAGE              = ICON_HOME_PAGE_PORTAILSMM;
	private static final Icon   ICON_ONLINE_HELP           = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-onlinehelp-s.png");
	private static final Icon   ICON_UPDATES               = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-updates-s.png");
	private static final Icon   ICON_EMAIL_SUPPORT         = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-email-s.png");
	private static final Icon   ICON_ONLINE                = new ResourceIcon("com/fenlabex/warlords4/rsc/icon-online-s.png");
	/**
	 * Subfolders looked up under the "gameRoot" preference, and under the system base folder as a
	 * fallback, to choose where file dialogs open.
	 */
	private static final String WARLORDS_FOLDER            = "Warlords";
    private static final String PBEM_WARLORDS_FOLDER       = "PBEMPlayers";
    private static final String PREMADE_WARLORDS_FOLDER    = "Assets/Warlords";
	/**
	 * All editor web addresses are built on this base, so changing it moves help, version checks
	 * and downloads together.
	 */
	private static final String BASE_URL                   = "http://www.w4editor.example/warlords4/";
	private static final String HOMEPAGE_URL               = BASE_URL + "index.html";
	private static final String ONLINE_HELP_URL            = BASE_URL + "Warlords4Editor.html";
	private static final String EMAIL_URL                  = ONLINE_HELP_URL + "#Contact";
	private static final String DEFAULT_HELP_FILENAME      = "file:///" + Files.getSystemBase().replace('\\', '/') + "/Warlords4Editor.html";
	/**
	 * Plain-text file whose content update() parses as a float and compares with
	 * Version.VERSION_NUMBER.
	 */
	private static final String EDITOR_VERSION_URL         = BASE_URL + "version.txt";
	private static final String EDITOR_ZIP_FILE            = "Warlords4Editor.zip";
	/**
	 * Empty marker file created in the working folder just before the external updater starts.
	 */
	private static final String LOCK_FILE                  = "Warlords4Editor.syn";
	private static final String UBISOFT_FORUM_URL          = "http://forums.ubi.com/groupee/forums/a/frm/f/416100442";
	private static final String BATTLEFIELD_FORUM_URL      = "http://www.the-battlefield.com/forum/index.php?showforum=8";
	private static final String WARLORDERS_FORUM_URL       = "http://www.warlorders.com/phpBB2/index.php";
	private static final String INFINITE_INTERACTIVE_FORUM_URL  = "http://www.infinite-interactive.com/InfiniteForums";
	private static final String PORTAILSMM_URL             = "http://www.w4editor.example/warlords4";
	private static final String UBISOFT_URL                = "http://www.warlords4.com";
	private static final String BATTLEFIELD_URL            = "http://www.the-battlefield.com/index.php?page=maingame&game=wl4";
	private static final String WARLORDERS_URL             = "http://www.warlorders.com";
	private static final String INFINITE_INTERACTIVE_URL   = "http://www.infinite-interactive.com/W4index.shtml";
	private static final String NIVISEC_URL                = "http://warlordsiv.fansite.example/";
	
    /**
     * Owns the displayed warlord; the frame reads and replaces it only through getWarlord and
     * setWarlord.
     */
    private WarlordEditionPanel            warlordPanel;
    private AboutDialog                    aboutDialog;
    /**
     * Single chooser shared by every open and save action; each caller resets its filters and mode
     * first because they persist between calls.
     */
    private FileChooserDialog              chooser        = FileChooserDialog.DEFAULT_CHOOSER;
    private PreferencesDialog              preferencesDialog;
	/**
	 * True while the current warlord has no file of its own (new, wizard-made or imported), which
	 * makes save() derive a file name instead of reusing "entry0".
	 */
	private boolean                        isNew          = true;
	/**
	 * Pool of recent-file items, where pool index i shows preference key "entry" + i;
	 * showRecentFiles grows, shrinks and relabels it.
	 */
	private List<JMenuItem>                recentMenus    = new ArrayList<JMenuItem>(4);
    /**
     * Dirty flag: set by stateChanged, cleared by setWarlord and by a successful save(String).
     */
    private boolean                        changed        = false;
    private WarlordWizardDialog            wizardDialog;
    private ApplyResetPanel                buttons;
    /**
     * Created on first use and then kept, so exportPBEM can reuse the PBEM warlord the dialog last
     * held.
     */
    private PBEMWarlordEditionDialog       pbemDialog;



    /**
     * Builds the window step by step, advancing the splash screen after each stage, then shows it
     * before any loading or update check that might open a dialog.
     */
    public WarlordEditionFrame()
    {    super("Warlords IV - Warlord & Retinues Editor 2.54");
         setName("Usage");
         setJMenuBar(createMenuBar());
         // The close button does nothing by itself; windowClosing calls exit(true) so the save
         // prompt and preference saving always run.
         setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
         JComponent root = (JComponent)getContentPane();
         root.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
         root.setName("Usage");

         Splash defaultSplash = Splash.getDefaultSplash();
         defaultSplash.next();

         warlordPanel = new WarlordEditionPanel();
         root.add(warlordPanel, BorderLayout.CENTER);

         defaultSplash.next();

         buttons = new ApplyResetPanel();
         buttons.addActionListener(this);
         root.add(buttons, BorderLayout.SOUTH);
         buttons.installDefaultButton();

         defaultSplash.next();

         // A single tracker notifies both the button bar, to enable apply and reset, and this
         // frame, to set the dirty flag.
         ChangeTracker tracker = new DefaultChangeTracker();
         tracker.addChangeListener(buttons);
         tracker.addChangeListener(this);
         warlordPanel.addChangeTracker(tracker);

         defaultSplash.next();

         // Registers a description and an icon per file extension on the shared file view, so
         // chooser listings label unit, warlord and PBEM files.
         chooser.getContentPane().setName("Usage");
         StandardFileView sfv = (StandardFileView)StandardFileView.getFileView();
         sfv.addTypeDescription(Unit.DEFAULT_EXTENSION, Unit.DEFAULT_TYPE_DESCRIPTION);
         sfv.addIcon(Unit.DEFAULT_EXTENSION, UNIT_ICON_SMALL);
         sfv.addTypeDescription(Warlord.DEFAULT_EXTENSION, Warlord.DEFAULT_TYPE_DESCRIPTION);
         sfv.addIcon(Warlord.DEFAULT_EXTENSION, WARLORD_ICON_SMALL);
         sfv.addTypeDescription(PBEMWarlord.DEFAULT_EXTENSION, PBEMWarlord.DEFAULT_TYPE_DESCRIPTION);
         sfv.addIcon(PBEMWarlord.DEFAULT_EXTENSION, PBEM_WARLORD_ICON);

         defaultSplash.next();

         // Needs the menu bar built earlier, because showRecentFiles inserts its items into menu
         // 0, the File menu.
         showRecentFiles();

         defaultSplash.next();

         // The cast assumes the shared chooser already sits inside a Frame.
         if (WARLORD_IMAGE != null)
         {  Frame chooserFrame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, chooser);
            chooserFrame.setIconImage(WARLORD_IMAGE);
            setIconImage(WARLORD_IMAGE);
         }

         defaultSplash.next();

         addWindowListener(this);

         // pack() computes the size before centring, since centring uses that size.
         pack();
         setLocationRelativeTo(null);

         setVisible(true);

         defaultSplash.next();


         // With "autoLoad" on, the most recent file ("entry0") is reopened; a null path or a
         // failed load leaves a blank warlord, so the editor never starts empty.
         Preferences preferences = ApplicationPreferences.getDefaultPreferences();
         String current = null;
         if (preferences.getBoolean("autoLoad", false))
             current = preferences.get("entry0", null);
         if (   (current == null)
             || (!load(current))
            )
            newWarlord();

         defaultSplash.next();

         HelpKeyEventDispatcher.installHelp();
         HelpKeyEventDispatcher.setHelpViewer(this);

         defaultSplash.next();
         

         // "autoUpdate" defaults to on; mute=true suppresses the "no new version" message, so a
         // startup check is silent unless an update exists.
         if (preferences.getBoolean("autoUpdate", true))
	         update(true);
         
         defaultSplash.next();
    }

	 
    /**
     * Returns the panel's warlord object; edits still in the panel's fields reach it only after
     * apply().
     */
    public Warlord getWarlord()
    {	return warlordPanel.getWarlord();
	}
    
	
	/**
	 * Moves the path to the front of the stored recent list, removes its older copy, trims to the
	 * "history" size, and refreshes the menu only if the order changed.
	 */
	public void setRecentFile(String recent)
	{	if (recent != null)
		{  Preferences preferences = ApplicationPreferences.getDefaultPreferences();
	       // Sync first so entries written by another instance are read before the list is
	       // rebuilt.
	       try
		   {	preferences.sync();
			}
		   catch (Exception exception) {}
			
		   // Local flag that hides the dirty-flag field of the same name; here it only records
		   // whether the recent order changed.
		   boolean changed = false;
		   // Loop trace: stored [A,B,C] with recent B gives [B,A,C] and changed true, because A
		   // moves from index 0 to 1; recent A gives [A,B,C] and changed false.
		   List<String> recentList = new ArrayList<String>(9);
		   recentList.add(recent);
		   for (int i = 0; i < 9; i++)
		   {	String current = preferences.get("entry" + i, null);
			    if (current == null)
			    {	changed |= (i == 0);
					break;
				}
				else if (!recent.equals(current))
				{	recentList.add(current);
					// A kept entry whose new index (its list position minus the recent path at 0)
					// differs from its old index i means the order shifted.
					changed |= (recentList.size() - 1) != i;
				}
				else
				    changed |= i != 0;
			}

			// "history" defaults to 4; entries beyond it are dropped from the end, oldest first.
			int maxRecent = preferences.getInt("history", 4);
			while (recentList.size() > maxRecent)
				recentList.remove(recentList.size() - 1);
			for (int i = 0; i < recentList.size(); i++)
				preferences.put("entry" + i, recentList.get(i));

			try
			{	preferences.sync();
			}
			catch (Exception exception) {}
			
			// Unchanged order needs only the first item's enabled state refreshed, since the file
			// may now exist after a save.
			if (changed)
				showRecentFiles();
			else
			{	JMenuItem item = recentMenus.get(0);
				item.setEnabled(Files.exists(recent));
			}
		}
	}

	 
	/**
	 * Hands the warlord to the panel, then reset() copies it into the editors and disables apply
	 * and reset.
	 */
	public void setWarlord(Warlord warlord)
	{	warlordPanel.setWarlord(warlord);
		reset();
		// Cleared after the reload, so the freshly shown warlord counts as unmodified.
		changed = false;
	}
	

    /**
     * Escape goes through exit(true), which still offers to save unsaved changes before
     * terminating.
     */
    public void keyPressed(KeyEvent event)
    {   int code = event.getKeyCode();
		if (code == KeyEvent.VK_ESCAPE)
			exit(true);
		else
        	super.keyPressed(event);
	}


	/**
	 * Writes the panel's pending edits into the warlord; save, save-as and both export paths call
	 * this first so the file gets the latest values.
	 */
	public void apply()
	{	warlordPanel.save();
		buttons.setApplyEnabled(false);
		buttons.setResetEnabled(false);
	}


	/**
	 * Discards pending edits by reloading the panel from its warlord.
	 */
	public void reset()
	{	warlordPanel.load();
		buttons.setApplyEnabled(false);
		buttons.setResetEnabled(false);
	}

    // Syncs the recent-file entries of the given menu with the file list, adding or removing separators as needed
    private static final void showRecentFiles(List<JMenuItem> menuList,
		                                      int maxSize,
		                                      ActionListener listener,
		                                      String action,
		                                      int mask,
		                                      String[] files,
		                                      JMenu target)
	{	if (menuList.size() < maxSize)
		{	for (int i = menuList.size(); i < maxSize; i++)
			{	JMenuItem entry = new JMenuItem(WARLORD_ICON_SMALL);
				entry.addActionListener(listener);
				entry.setActionCommand(action);
				entry.setName(Integer.toString(i));
				// '1' + i is an int character code; for i from 0 to 8 it gives the keys '1' to
				// '9', matching the nine preference slots read by the caller.
				entry.setAccelerator(KeyStroke.getKeyStroke('1' + i, mask));
				entry.setMnemonic('1' + i);
				entry.setDisabledIcon(WARLORD_ICON_DISABLED_SMALL);
				menuList.add(entry);
			}
		}
		else if (menuList.size() > maxSize)
		{	for (int i = menuList.size(); i > maxSize;)
				menuList.remove(--i);
		}

		// Counts pool slots that have a path; slots past the end of files get a null path.
		int nbFiles = 0;
        for (int i = 0; i < menuList.size(); i++)
	    {	String filePath = (i < files.length) ? files[i] : null;
			String name = Files.getName(filePath);
			JMenuItem item = menuList.get(i);
            // Shows "1. name"; a null label marks an unused slot, which the menu scan below then
            // removes from the menu.
            if (name != null)
				item.setText(((i + 1) + ". ") + name);
		    else
				item.setText(null);
			if (filePath != null)
				nbFiles++;
			// Items pointing at files that no longer exist stay listed but disabled, with the full
			// path as tooltip.
			item.setEnabled(Files.exists(filePath));
            item.setToolTipText(filePath);
		}

	    // Scans the target menu for recent items (those using the shared action command),
	    // remembering the first and last one and the last separator seen before the first.
	    if (target != null)
		{	int lastEntry = -1;
	        int firstEntry = -1;
			int lastSep = -1;
            for (int i = 0; i < target.getMenuComponentCount();)
            {	Component comp = target.getMenuComponent(i);
				// Once a recent item has been found, later separators are ignored, so lastSep
				// always refers to the separator above the block.
				if ((comp instanceof JSeparator) && (firstEntry < 0))
					lastSep = i;
	            if (comp instanceof AbstractButton)
	            {	AbstractButton item = (AbstractButton)comp;
				    String command = item.getActionCommand();
					if (action.equals(command))
                        try
					    {	int fileIdx = Integer.parseInt(item.getName());
							// Items whose index is now past maxSize are removed; i is not advanced
							// because removal shifts the next component into slot i.
							if (fileIdx >= maxSize)
							{	target.remove(i);
								continue;
							}
							// Unused slots (null label) are taken out of the menu the same way.
							if (item.getText() == null)
							{	target.remove(i);
								continue;
							}
							if (firstEntry < 0)
							    firstEntry = i;
							lastEntry = i;
						}
		                catch (Throwable exception)
		                {	continue;
		                }
				}
				i++;
			}

			// Files to show: either top up an existing block or create a new one.
			if (nbFiles > 0)
			{	if (firstEntry != -1)
			    {	if (lastSep == -1)
					{	if (firstEntry == 0)
						{	lastSep = 0;
							firstEntry = 1;
						}
				        else
						    lastSep = firstEntry - 1;
						target.insertSeparator(lastSep);
					}
					// Items already in the menu were relabelled above, so only the missing ones
					// are inserted; with 2 shown and 3 files, only pool item 2 goes in at
					// firstEntry + 2.
					for (int i = lastEntry - firstEntry + 1; i < nbFiles; i++)
						target.insert(menuList.get(i), firstEntry + i);
				}
	            else
				{	if (lastSep == -1)
					{	target.addSeparator();
						lastSep = target.getMenuComponentCount() - 1;
					}
	                firstEntry = lastSep + 1;

	                for (int i = 0; i < nbFiles; i++)
						target.insert(menuList.get(i), firstEntry + i);
				}

				// Recomputed from the final count, so the check below looks just past the last
				// recent item.
				lastEntry = firstEntry + nbFiles - 1;

                // Keeps the block separated from whatever follows, such as the Exit item.
                if (   (target.getMenuComponentCount() > lastEntry + 1)
                    && !(target.getMenuComponent(lastEntry + 1) instanceof JSeparator)
                   )
                    target.insertSeparator(lastEntry + 1);
		    }
	        else
			{	if (lastSep != -1)
				{  lastEntry = target.getMenuComponentCount() - 1;
					if (   (lastSep < lastEntry)
	                    && (target.getMenuComponent(lastSep + 1) instanceof JSeparator)
					   )
	                    target.remove(lastSep + 1);
	                // A separator left as the very last component is removed too.
	                if (lastEntry == lastSep)
	                    target.remove(lastSep);
				}
			}
		}
	}


	/**
	 * Reads up to nine stored entries, stopping at the first missing key, and rebuilds the File
	 * menu's recent block, showing at most "history" of them.
	 */
	public void showRecentFiles()
	{	Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		int maxRecent = preferences.getInt("history", 4);
		List<String> recentList = new ArrayList<String>(9);
		for (int i = 0; i < 9; i++)
		{	String current = preferences.get("entry" + i, null);
			if (current == null)
				break;
			else
			    recentList.add(current);
		}
		String[] recents = new String[recentList.size()];
		recentList.toArray(recents);

		showRecentFiles(recentMenus,
			            maxRecent,
			            this,
			            MENUITEM_RECENT,
			            KeyEvent.ALT_MASK,
			            recents,
			            getJMenuBar().getMenu(0));
	}


    /**
     * Builds the File, Action and Help menus; every item's action command is its own label
     * constant (or a tagged label), all routed to this frame.
     */
    private JMenuBar createMenuBar()
    {	JMenuBar menu = new JMenuBar();


        JMenu file = new JMenu("File");
        file.setMnemonic('F');

        JMenuItem newWar = new JMenuItem(MENUITEM_NEW, WARLORD_ICON_NEW);
        newWar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
        newWar.addActionListener(this);
        newWar.setActionCommand(MENUITEM_NEW);
        newWar.setMnemonic('N');
        JMenuItem saveWar = new JMenuItem(MENUITEM_SAVE, WARLORD_ICON_SAVE);
        saveWar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        saveWar.addActionListener(this);
        saveWar.setActionCommand(MENUITEM_SAVE);
        saveWar.setMnemonic('S');
		JMenuItem saveAsWar = new JMenuItem(MENUITEM_SAVEAS, WARLORD_ICON_SAVEAS);
	    saveAsWar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
	    saveAsWar.addActionListener(this);
	    saveAsWar.setActionCommand(MENUITEM_SAVEAS);
	    saveAsWar.setMnemonic('S');
        JMenuItem openWar = new JMenuItem(MENUITEM_LOAD, WARLORD_ICON_LOAD);
        openWar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
        openWar.addActionListener(this);
        openWar.setActionCommand(MENUITEM_LOAD);
        openWar.setMnemonic('L');
        JMenuItem pbemImport = new JMenuItem(MENUITEM_IMPORT_PBEM, PBEM_WARLORD_IMPORT_ICON);
        pbemImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
        pbemImport.addActionListener(this);
        pbemImport.setActionCommand(MENUITEM_IMPORT_PBEM);
        pbemImport.setMnemonic('I');
        JMenuItem pbemExport = new JMenuItem(MENUITEM_EXPORT_PBEM, PBEM_WARLORD_EXPORT_ICON);
        pbemExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
        pbemExport.addActionListener(this);
        pbemExport.setActionCommand(MENUITEM_EXPORT_PBEM);
        pbemExport.setMnemonic('E');
        JMenuItem preMadeImport = new JMenuItem(MENUITEM_IMPORT_PREMADE, PREMADE_WARLORD_IMPORT_ICON);
        // Pre-made import and export add Alt to the PBEM shortcuts (Ctrl+I, Ctrl+E), so both pairs
        // can coexist.
        preMadeImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
        preMadeImport.addActionListener(this);
        preMadeImport.setActionCommand(MENUITEM_IMPORT_PREMADE);
        preMadeImport.setMnemonic('I');
        JMenuItem preMadeExport = new JMenuItem(MENUITEM_EXPORT_PREMADE, PREMADE_WARLORD_EXPORT_ICON);
        preMadeExport.setDisabledIcon(PREMADE_WARLORD_EXPORT_ICON_DISABLED);
        preMadeExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
        preMadeExport.addActionListener(this);
        preMadeExport.setActionCommand(MENUITEM_EXPORT_PREMADE);
        preMadeExport.setMnemonic('E');
        JMenuItem wizard = new JMenuItem(MENUITEM_WIZARD, WARLORD_WIZARD);
        wizard.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK));
        wizard.addActionListener(this);
        wizard.setActionCommand(MENUITEM_WIZARD);
        wizard.setMnemonic('W');
		JMenuItem preferences = new JMenuItem(MENUITEM_PREFERENCES, ICON_PREFERENCES);
        // F9 and F11 act with no modifier.
        preferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		preferences.addActionListener(this);
		preferences.setActionCommand(MENUITEM_PREFERENCES);
		preferences.setMnemonic('P');
		JMenuItem exit = new JMenuItem(MENUITEM_EXIT, ICON_EXIT);
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK));
        exit.addActionListener(this);
		exit.setActionCommand(MENUITEM_EXIT);
		exit.setMnemonic('X');

		
		JMenu action = new JMenu("Action");
		action.setMnemonic('A');
 		JMenuItem play = new JMenuItem(MENUITEM_PLAY, WARLORD_ICON_SMALL);
		play.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		play.addActionListener(this);
		play.setActionCommand(MENUITEM_PLAY);
		play.setMnemonic('P');
		JMenu forums = new JMenu(MENU_FORUMS);
		forums.setIcon(ICON_FORUMS);
		forums.setMnemonic('F');
		JMenuItem ubisoftForum = new JMenuItem(MENUITEM_FORUM_UBISOFT, ICON_FORUM_UBISOFT);
		ubisoftForum.addActionListener(this);
		// Forum and home-page commands carry a tag prefix; the submenu labels they share would
		// otherwise be ambiguous.
		ubisoftForum.setActionCommand(FORUM_TAG + MENUITEM_FORUM_UBISOFT);
		ubisoftForum.setMnemonic('U');
		JMenuItem i2Forum = new JMenuItem(MENUITEM_FORUM_INFINITE_INTERACTIVE, ICON_FORUM_INFINITE_INTERACTIVE);
		i2Forum.addActionListener(this);
		i2Forum.setActionCommand(FORUM_TAG + MENUITEM_FORUM_INFINITE_INTERACTIVE);
		i2Forum.setMnemonic('I');
		JMenuItem warlordersForum = new JMenuItem(MENUITEM_FORUM_WARLORDERS, ICON_FORUM_WARLORDERS);
		warlordersForum.addActionListener(this);
		warlordersForum.setActionCommand(FORUM_TAG + MENUITEM_FORUM_WARLORDERS);
		warlordersForum.setMnemonic('W');
		JMenuItem battlefieldForum = new JMenuItem(MENUITEM_FORUM_BATTLEFIELD, ICON_FORUM_BATTLEFIELD);
		battlefieldForum.addActionListener(this);
		battlefieldForum.setActionCommand(FORUM_TAG + MENUITEM_FORUM_BATTLEFIELD);
		battlefieldForum.setMnemonic('B');
		JMenu homePages = new JMenu(MENU_HOME_PAGES);
		homePages.setIcon(ICON_HOME_PAGES);
		homePages.setMnemonic('H');
		JMenuItem portailsmmHP = new JMenuItem(MENUITEM_PORTAILSMM, ICON_HOME_PAGE_PORTAILSMM);
		portailsmmHP.addActionListener(this);
		portailsmmHP.setActionCommand(HOME_PAGE_TAG + MENUITEM_PORTAILSMM);
		portailsmmHP.setMnemonic('P');
		JMenuItem ubisoftHP = new JMenuItem(MENUITEM_UBISOFT, ICON_HOME_PAGE_UBISOFT);
		ubisoftHP.addActionListener(this);
		ubisoftHP.setActionCommand(HOME_PAGE_TAG + MENUITEM_UBISOFT);
		ubisoftHP.setMnemonic('U');
		JMenuItem warlordersHP = new JMenuItem(MENUITEM_WARLORDERS, ICON_HOME_PAGE_WARLORDERS);
		warlordersHP.addActionListener(this);
		warlordersHP.setActionCommand(HOME_PAGE_TAG + MENUITEM_WARLORDERS);
		warlordersHP.setMnemonic('W');
		JMenuItem battlefieldHP = new JMenuItem(MENUITEM_BATTLEFIELD, ICON_HOME_PAGE_BATTLEFIELD);
		battlefieldHP.addActionListener(this);
		battlefieldHP.setActionCommand(HOME_PAGE_TAG + MENUITEM_BATTLEFIELD);
		battlefieldHP.setMnemonic('B');
		JMenuItem i2HP = new JMenuItem(MENUITEM_INFINITE_INTERACTIVE, ICON_HOME_PAGE_INFINITE_INTERACTIVE);
		i2HP.addActionListener(this);
		i2HP.setActionCommand(HOME_PAGE_TAG + MENUITEM_INFINITE_INTERACTIVE);
		i2HP.setMnemonic('I');
		JMenuItem nivisecHP = new JMenuItem(MENUITEM_NIVISEC, ICON_HOME_PAGE_NIVISEC);
		nivisecHP.addActionListener(this);
		nivisecHP.setActionCommand(HOME_PAGE_TAG + MENUITEM_NIVISEC);
		nivisecHP.setMnemonic('N');

		
		JMenu help = new JMenu("Help");
		help.setMnemonic('H');
		
		JMenuItem helpTopics = new JMenuItem(MENUITEM_HELP, ICON_HELP);
        helpTopics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));
        helpTopics.addActionListener(this);
		helpTopics.setActionCommand(MENUITEM_HELP);
        helpTopics.setMnemonic('e');

	    JMenu online = new JMenu(MENU_ONLINE);
	    online.setIcon(ICON_ONLINE);
	    online.setMnemonic('L');
	    JMenuItem homePage = new JMenuItem(MENUITEM_HOMEPAGE, ICON_HOMEPAGE);
	    homePage.addActionListener(this);
	    homePage.setActionCommand(MENUITEM_HOMEPAGE);
	    homePage.setMnemonic('W');
	    JMenuItem onlineHelp = new JMenuItem(MENUITEM_ONLINE_HELP, ICON_ONLINE_HELP);
	    onlineHelp.addActionListener(this);
	    onlineHelp.setActionCommand(MENUITEM_ONLINE_HELP);
	    onlineHelp.setMnemonic('H');
	    JMenuItem updates = new JMenuItem(MENUITEM_UPDATES, ICON_UPDATES);
	    updates.addActionListener(this);
	    updates.setActionCommand(MENUITEM_UPDATES);
	    updates.setMnemonic('U');
	    JMenuItem emailSupport = new JMenuItem(MENUITEM_EMAIL_SUPPORT, ICON_EMAIL_SUPPORT);
	    emailSupport.addActionListener(this);
	    emailSupport.setActionCommand(MENUITEM_EMAIL_SUPPORT);
	    emailSupport.setMnemonic('E');

		JMenuItem about = new JMenuItem(MENUITEM_ABOUT, ICON_ABOUT);
		about.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
        about.addActionListener(this);
		about.setActionCommand(MENUITEM_ABOUT);
		about.setMnemonic('A');

		// The pre-made export entry is only shown when the "extended" preference holds the unlock key
		Preferences prefers = ApplicationPreferences.getDefaultPreferences();
        String extendedKey = prefers.get("extended", "looser!");
        boolean extended = extendedKey.hashCode() == 146731693;
		// Items are added only after all are built; the add order below is the visible menu order.
		file.add(newWar);
		file.add(openWar);
		file.add(saveWar);
		file.add(saveAsWar);
		file.addSeparator();
		file.add(pbemImport);
		file.add(pbemExport);
        file.add(preMadeImport);
        if (extended)
			file.add(preMadeExport);
		file.addSeparator();
		file.add(wizard);
	    file.add(preferences);
		file.addSeparator();
	    file.add(exit);
		action.add(play);
		action.addSeparator();
		action.add(battlefieldForum);
		action.add(forums);
		forums.add(warlordersForum);
		forums.add(i2Forum);
		forums.add(ubisoftForum);
		// Adding a component that already has a parent moves it, so battlefieldForum ends up only
		// in the forums submenu.
		forums.add(battlefieldForum);
		action.add(homePages);
		homePages.add(portailsmmHP);
		homePages.add(i2HP);
		homePages.add(warlordersHP);
		homePages.add(ubisoftHP);
		homePages.add(battlefieldHP);
		homePages.add(nivisecHP);
        help.add(helpTopics);
		help.add(online);
		online.add(homePage);
		online.add(onlineHelp);
		online.add(updates);
		online.add(emailSupport);
		help.addSeparator();
		help.add(about);
        menu.add(file);
		menu.add(action);
		menu.add(help);
        return menu;
    }


    /**
     * The argument tells whether to terminate the JVM; update() passes false so it can still start
     * the updater before exiting.
     */
    private void exit(boolean exit)
    {   if (changed)
        {   ExitDialog dialog = new ExitDialog(this);
            if (dialog.showDialog() == MessageDialog.OPTION_YES)
               save();
        }
        // Preferences are written on every exit; a failure only shows a message, and closing
        // continues.
        if (!ApplicationPreferences.getDefaultPreferences().save())
		{	MessageDialog messageDialog = new MessageDialog(this, "Save Error", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_OK);
			messageDialog.setIcon(WARLORD_ICON_BIG);
			messageDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
			                         + "Impossible to save configuration file:<br />"
				                     + "Warlords4Editor.ini");
			messageDialog.pack();
			messageDialog.setLocationRelativeTo(this);
			messageDialog.showDialog();
			messageDialog.dispose();
		}
        setVisible(false);
        dispose();
        if (exit)
            System.exit(0);
    }


    private void about()
    {   if (aboutDialog == null)
            aboutDialog = new AboutDialog(this);
        aboutDialog.setVisible(true);
    }


    /**
     * Saves to the last used file ("entry0") unless the warlord is new, in which case the path is
     * derived from the warlord's name.
     */
    private void save()
    {   Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String filename = preferences.get("entry0", null);

        // Must run before getWarlord() below, so the name used for the file and the saved data
        // include pending edits.
        apply();

		if (   (filename == null)
        	|| isNew
           )
	    {	String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
			File base = (basePath == null) ? null : new File(basePath);
			if ((base == null) || !base.exists())
			    base = null;
			else
			{   File warlordsBase = new File(basePath , WARLORDS_FOLDER);
	            if (warlordsBase.exists())
			        base = warlordsBase;
			}
	        if (base == null)
		    {   File systemBase  = new File(Files.getSystemBase());
		        base = new File(systemBase, WARLORDS_FOLDER);
				if (!base.exists())
			        base = systemBase;
			}

            Warlord warlord = getWarlord();
            filename = null;
		    if (   (warlord.getName() != null)
			    && (warlord.getName().length() > 0)
               )
			    filename = base.toString() + File.separatorChar + warlord.getName().replace(' ', '_') + '.' + Warlord.DEFAULT_EXTENSION;
            if (filename != null)
                filename = new File(filename).getAbsolutePath();
		}

		// A nameless new warlord cannot be named automatically, so the user is asked through
		// saveAs().
		if (filename == null)
			saveAs();
		else
			save(filename);
	}


	/**
	 * Writes the warlord to path, with a backup when the "backup" preference is set; only success
	 * clears isNew and the dirty flag and promotes path in the recent list.
	 */
	private void save(String path)
	{   Preferences preferences = ApplicationPreferences.getDefaultPreferences();
        boolean backup = preferences.getBoolean("backup", false);
		if (WarlordFactory.save(path, getWarlord(), backup))
		{	isNew = false;
	        changed = false;
			setRecentFile(path);
			setMenuValues();
		}
		else
		{	MessageDialog messageDialog = new MessageDialog(this, "Save Error", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_OK);
			messageDialog.setIcon(WARLORD_ICON_BIG);
			messageDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
			                         + "Impossible to save Warlord file:<br />"
				                     + path);
			messageDialog.pack();
			messageDialog.setLocationRelativeTo(this);
			messageDialog.showDialog();
			messageDialog.dispose();
		}
	}


	/**
	 * Opens the save dialog in the derived folder, pre-filled with a name built from the warlord's
	 * name.
	 */
	private void saveAs()
	{   Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
		File base = (basePath == null) ? null : new File(basePath);
		if ((base == null) || !base.exists())
		    base = null;
		else
		{	File warlordsBase = new File(basePath , WARLORDS_FOLDER);
		    if (warlordsBase.exists())
				base = warlordsBase;
		}
		if (base == null)
		{	File systemBase  = new File(Files.getSystemBase());
			base = new File(systemBase, WARLORDS_FOLDER);
			if (!base.exists())
				base = systemBase;
		}

        apply();

    	Warlord warlord = getWarlord();
        File file = null;
        if (   (warlord.getName() != null)
			&& (warlord.getName().length() > 0)
            )
		{   String recent = preferences.get("entry0", null);
	        String name = warlord.getName().replace(' ', '_') + '.' + Warlord.DEFAULT_EXTENSION;
			// If the last used file already has that name, its full path is proposed, keeping the
			// folder it was saved in.
			if (   (recent != null)
			    && recent.endsWith(name)
			   )
				file = new File(recent);
	        else
				file = new File(base, name);
		    file = file.getAbsoluteFile();
		}

    	// Clears any selection from an earlier dialog before the new directory and file are set.
    	chooser.setSelectedFile(null);
        chooser.setCurrentDirectory(base);
        if (file != null)
            chooser.setSelectedFile(file);
        chooser.setAcceptAllFileFilterUsed(false);
	    chooser.resetChoosableFileFilters();
	    chooser.addChoosableFileFilter(Warlord.DEFAULT_FILTER);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // The chosen path passes through Files.setExtension with the warlord extension before
        // save(String) writes it.
        if (chooser.showDialog(JFileChooser.SAVE_DIALOG) == JFileChooser.APPROVE_OPTION)
			save(Files.setExtension(chooser.getSelectedFile().getAbsolutePath(),
			                        Warlord.DEFAULT_EXTENSION,
			                        true ));
	}


	/**
	 * Returns true only when WarlordFactory returned a warlord; the constructor relies on this to
	 * fall back to a new warlord.
	 */
	private boolean load(String filename)
	{	boolean ok = false;
	    
	    if (filename != null)
		{	Warlord warlord = WarlordFactory.load(filename);
		    if (warlord != null)
		    {	setRecentFile(filename);
				setWarlord(warlord);
				ok = true;
				// Set after setWarlord, so a later Save writes back to this same file.
				isNew = false;
			}
			else
			{	MessageDialog messageDialog = new MessageDialog(this, "Load Error", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_OK);
				messageDialog.setIcon(WARLORD_ICON_BIG);
				messageDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
				                         + "Impossible to load Warlord file:<br />"
					                     + filename);
				messageDialog.pack();
				messageDialog.setLocationRelativeTo(this);
				messageDialog.showDialog();
				messageDialog.dispose();
			}
		}

        return ok;
	}


	/**
	 * Opens the load dialog on the last used file when there is one, otherwise on the derived
	 * warlords folder.
	 */
	private void load()
	{	chooser.setAcceptAllFileFilterUsed(false);
	    chooser.resetChoosableFileFilters();
	    chooser.addChoosableFileFilter(Warlord.DEFAULT_FILTER);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String recent = preferences.get("entry0", null);
		
		if (recent != null)
			chooser.setSelectedFile(new File(recent));
		else
		{	String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
			File base = (basePath == null) ? null : new File(basePath);
			if ((base == null) || !base.exists())
			    base = null;
			else
		    {	File warlordsBase = new File(basePath , WARLORDS_FOLDER);
				if (warlordsBase.exists())
				    base = warlordsBase;
		    }
		    if (base == null)
		    {	File systemBase = new File(Files.getSystemBase());
			    base = new File(systemBase, WARLORDS_FOLDER);
				if (!base.exists())
				      base = systemBase;
			}
			chooser.setSelectedFile(base);
	    	chooser.setCurrentDirectory(base);
		}
		
		if (chooser.showDialog(JFileChooser.OPEN_DIALOG) == JFileChooser.APPROVE_OPTION)
	        load(chooser.getSelectedFile().toString());
	}


    /**
     * isNew is set after setWarlord, so the next Save derives a file name from the warlord's name.
     */
    private void newWarlord()
    {	setWarlord(new Warlord());
        isNew = true;
    }


    /**
     * The dialog starts from the current warlord; a null result leaves the editor untouched, and
     * any result counts as new because it has no file yet.
     */
    private void wizard()
    {   if (wizardDialog == null)
            wizardDialog = new WarlordWizardDialog(this);
        wizardDialog.loadWarlord(getWarlord());
        wizardDialog.setVisible(true);
        Warlord warlord = wizardDialog.getWarlord();
        if (warlord != null)
        {   setWarlord(warlord);
            isNew = true;
        }
    }


	/**
	 * Opens a PBEM file, lets the user review it in the dialog in import mode, and on confirmation
	 * edits the warlord it contains.
	 */
	private void importPBEM()
	{	chooser.setAcceptAllFileFilterUsed(false);
	    chooser.resetChoosableFileFilters();
	    chooser.addChoosableFileFilter(PBEMWarlord.DEFAULT_FILTER);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
		File base = (basePath == null) ? null : new File(basePath);
		if ((base == null) || !base.exists())
		    base = null;
		else
		{	File pbemWarlordsBase = new File(basePath , PBEM_WARLORDS_FOLDER);
		    if (pbemWarlordsBase.exists())
				base = pbemWarlordsBase;
	    }
	    if (base == null)
	    {	File systemBase  = new File(Files.getSystemBase());
	    	base = new File(systemBase, PBEM_WARLORDS_FOLDER);
			if (!base.exists())
			    base = systemBase;
		}
		chooser.setCurrentDirectory(base);

		if (chooser.showDialog(JFileChooser.OPEN_DIALOG) == JFileChooser.APPROVE_OPTION)
        {   PBEMWarlord warlord = WarlordFactory.loadPBEM(chooser.getSelectedFile().toString());
			if (warlord != null)
			{	if (pbemDialog == null)
				    pbemDialog = new PBEMWarlordEditionDialog(this);
				// true selects import mode; exportPBEM passes false for the same dialog.
				pbemDialog.setMode(true);
				pbemDialog.setWarlord(warlord);
				pbemDialog.load();
				if (pbemDialog.showDialog())
				{	setWarlord(warlord.getWarlord());
					isNew = true;
				}
			}
		}
	}


	/**
	 * Wraps the current warlord in a PBEM warlord, lets the user edit the PBEM fields, then asks
	 * for a target file.
	 */
	private void exportPBEM()
	{	if (pbemDialog == null)
             pbemDialog = new PBEMWarlordEditionDialog(this);
		pbemDialog.setMode(false);
		// Reusing the dialog's previous wrapper keeps the PBEM fields entered in an earlier import
		// or export; a new one is made only the first time.
		PBEMWarlord warlord = pbemDialog.getWarlord();
		if (warlord == null)
			warlord = new PBEMWarlord();
		// Pushes pending edits into the warlord before it is attached to the wrapper.
		apply();
		warlord.setWarlord(getWarlord());
		pbemDialog.setWarlord(warlord);
		pbemDialog.load();
        if (pbemDialog.showDialog())
		{	pbemDialog.save();
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.resetChoosableFileFilters();
            chooser.addChoosableFileFilter(PBEMWarlord.DEFAULT_FILTER);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

            Preferences preferences = ApplicationPreferences.getDefaultPreferences();
            String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
            File base = (basePath == null) ? null : new File(basePath);
            if ((base == null) || !base.exists())
            base = null;
            else
            {	File pbemWarlordsBase = new File(basePath , PBEM_WARLORDS_FOLDER);
                if (pbemWarlordsBase.exists())
	                base = pbemWarlordsBase;
    	 	}
            if (base == null)
            {	File systemBase  = new File(Files.getSystemBase());
                base = new File(systemBase, PBEM_WARLORDS_FOLDER);
                if (!base.exists())
                     base = systemBase;
            }
            chooser.setCurrentDirectory(base);

            if (chooser.showDialog(JFileChooser.SAVE_DIALOG) == JFileChooser.APPROVE_OPTION)
                WarlordFactory.savePBEM(chooser.getSelectedFile().toString(),
					                    warlord);
		}
	 }


	/**
	 * Loads a pre-made warlord from the derived pre-made folder; it counts as new, so Save creates
	 * a separate file instead of overwriting the source.
	 */
	private void importPreMade()
	{	chooser.setAcceptAllFileFilterUsed(false);
	    chooser.resetChoosableFileFilters();
	    chooser.addChoosableFileFilter(Warlord.DEFAULT_FILTER);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
		File base = (basePath == null) ? null : new File(basePath);
		if ((base == null) || !base.exists())
		    base = null;
		else
		{	File preMadeWarlordsBase = new File(basePath , PREMADE_WARLORDS_FOLDER);
		    if (preMadeWarlordsBase.exists())
				base = preMadeWarlordsBase;
	    }
	    if (base == null)
	    {	File systemBase  = new File(Files.getSystemBase());
	    	base = new File(systemBase, PREMADE_WARLORDS_FOLDER);
			if (!base.exists())
			    base = systemBase;
		}
		chooser.setCurrentDirectory(base);

		if (chooser.showDialog(JFileChooser.OPEN_DIALOG) == JFileChooser.APPROVE_OPTION)
        {	Warlord warlord = WarlordFactory.loadPreMade(chooser.getSelectedFile().toString());
			if (warlord != null)
			{	setWarlord(warlord);
				isNew = true;
			}
		}
	}


	/**
	 * Writes the current warlord, pending edits included, as a pre-made file in the folder the
	 * user picks.
	 */
	private void exportPreMade()
	{	apply();
		Warlord warlord = getWarlord();
	    chooser.setAcceptAllFileFilterUsed(false);
	    chooser.resetChoosableFileFilters();
    	chooser.addChoosableFileFilter(Warlord.DEFAULT_FILTER);
    	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
		File base = (basePath == null) ? null : new File(basePath);
		if ((base == null) || !base.exists())
		    base = null;
		else
		{	File preMadeWarlordsBase = new File(basePath , PREMADE_WARLORDS_FOLDER);
		    if (preMadeWarlordsBase.exists())
				base = preMadeWarlordsBase;
	    }
	    if (base == null)
	    {	File systemBase  = new File(Files.getSystemBase());
	    	base = new File(systemBase, PREMADE_WARLORDS_FOLDER);
			if (!base.exists())
			    base = systemBase;
		}
		chooser.setCurrentDirectory(base);

		if (chooser.showDialog(JFileChooser.SAVE_DIALOG) == JFileChooser.APPROVE_OPTION)
            WarlordFactory.savePreMade(chooser.getSelectedFile().toString(),
				                       warlord);
	}


	/**
	 * Offers to save unsaved changes, then starts the game program from the "gameRoot" folder.
	 */
	private void play()
	{	if (changed)
		{	ExitDialog dialog = new ExitDialog(this);
            if (dialog.showDialog() == MessageDialog.OPTION_YES)
               save();
		}
		try
		{	Preferences preferences = ApplicationPreferences.getDefaultPreferences();
			String basePath = preferences.get("gameRoot", ApplicationPreferences.DEFAULT_GAME_ROOT);
			// Adds a trailing separator when missing: C:\Game becomes C:\Game\Warlords4; a null
			// root leaves just "Warlords4".
			if ((basePath != null) && (basePath.charAt(basePath.length() - 1) != File.separatorChar))
			    basePath += File.separatorChar;
			else if (basePath == null)
				basePath = "";
			String executable = basePath + "Warlords4";
			String[] params = {executable};
			// Any failure to start, including an empty "gameRoot" where charAt throws, ends in the
			// error dialog below.
			Runtime.getRuntime().exec(params);
		}
		catch (Throwable exception)
		{	MessageDialog messageDialog = new MessageDialog(this, "Launch Error", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_OK);
			messageDialog.setIcon(WARLORD_ICON_BIG);
		    messageDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
		                             + "Impossible to launch the game!<br>"
		                             + "Check your game root path in the preferences.");
			messageDialog.pack();
			messageDialog.setLocationRelativeTo(this);
			messageDialog.showDialog();
			messageDialog.dispose();
		}
	}


	/**
	 * Created once and bound to the shared preferences; reset() reloads the stored values before
	 * each showing, and a call while it is already visible does nothing.
	 */
	private void preferences()
	{	if (preferencesDialog == null)
		{	preferencesDialog = new PreferencesDialog(this);
            preferencesDialog.setPreferences(ApplicationPreferences.getDefaultPreferences());
		}
		if (!preferencesDialog.isVisible())
		{	preferencesDialog.reset();
            preferencesDialog.setVisible(true);
		}
	}


	/**
	 * mute=true hides the "no new version" message; startup passes true, the menu item false.
	 */
	private void update(boolean mute)
	{	Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		boolean proxyUsed = preferences.getBoolean("proxyUsed", false);
		Properties properties = System.getProperties();
		// Proxy settings are copied into the JVM-wide system properties before the network read,
		// and removed when the proxy is off.
		if (proxyUsed)
		{	String proxyHost = preferences.get("proxyHost", ApplicationPreferences.DEFAULT_PROXY_HOST);
			int proxyPort = preferences.getInt("proxyPort", ApplicationPreferences.DEFAULT_PROXY_PORT);
	        properties.setProperty("http.proxyHost", proxyHost.trim());
	        properties.setProperty("http.proxyPort", String.valueOf(proxyPort));
		}
		else
		{	properties.remove("http.proxyHost");
			properties.remove("http.proxyPort");
		}
		// Defaults to the running version, so an unreachable server or unparsable text never
		// triggers an update.
		float version = Version.VERSION_NUMBER;
		String versionStr = "2.54";
		InputStream input = StreamUtil.getInputStream(EDITOR_VERSION_URL);
		if (input != null)
		{	try
			{	versionStr = new String(StreamUtil.toByteArray(input));
				// Float.parseFloat ignores surrounding whitespace, so a trailing newline in the
				// text is accepted; "2.60" against a lower running version leads to the prompt.
				version = Float.parseFloat(versionStr);
			}
			catch (Throwable exception) {}
		}
		if (Version.VERSION_NUMBER < version)
		{
			MessageDialog messageDialog = new MessageDialog(this, "Update Message", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_YES | MessageDialog.OPTION_NO);
			messageDialog.setIcon(WARLORD_ICON_BIG);
		    messageDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
	 	                                 + "A new editor is available on the server."
		                                 + " Download the editor version <b style=\"color:red;\">" + versionStr + "</b>?");
		    messageDialog.pack();
		    messageDialog.setLocationRelativeTo(this);
	        int returnValue = messageDialog.showDialog();
			messageDialog.dispose();
			if (returnValue != MessageDialog.OPTION_YES)
				return;
			// Download folder W4EUpdate is relative to the working directory; it counts as a
			// failure only if it can neither be created nor already exists.
			String tempFolder = null;
			try
			{	File temp = new File("W4EUpdate");
				tempFolder = temp.getAbsolutePath();
				if (!Files.mkdirs(tempFolder) && !temp.exists())
			    	throw new Exception(tempFolder);
			}
			catch (Exception exception)
			{   exception.printStackTrace();
			    MessageDialog errorDialog = new MessageDialog(this, "Update Error", true, MessageDialog.TYPE_ERROR, MessageDialog.OPTION_OK);
			    errorDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div><br>"
			                               + "Impossible to update this editor! The current editor cannot access"
			                               + "<br>the hard disk to create a download folder."
			                               + "<br><br>Ensure you have the right permissions before launching an update!");
				errorDialog.pack();
				errorDialog.setLocationRelativeTo(this);
				errorDialog.showDialog();
				errorDialog.dispose();
				return;
			}
	        String localResource = tempFolder + File.separator + EDITOR_ZIP_FILE;
	        // UpdateManager downloads the zip into the temporary folder; its return value tells
	        // whether the download completed.
	        UpdateManager manager = new UpdateManager(this, versionStr);
	        manager.download(BASE_URL + "data/" + EDITOR_ZIP_FILE, localResource);
			boolean done = (manager.getReturnValue() == MessageDialog.OPTION_OK);
			if (done)
			{	MessageDialog warningDialog = new MessageDialog(this, "Update...", true, MessageDialog.TYPE_WARNING, MessageDialog.OPTION_OK);
			    warningDialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor " + versionStr + "</div><br>"
			                                 + "<b>Download completed</b>!<br><br>"
			                                 + "To terminate the installation, the editor must restart.");
				warningDialog.pack();
				warningDialog.setLocationRelativeTo(this);
				warningDialog.showDialog();
				warningDialog.dispose();
				// With false, exit saves and disposes but leaves the JVM running, so the updater
				// can still be started.
				exit(false);
				// The lock file tells the external updater when this editor has terminated
				try
				{	File synchronize = new File(LOCK_FILE);
					// deleteOnExit removes the lock file when this JVM terminates.
					synchronize.deleteOnExit();
					new FileOutputStream(synchronize).close();
	                // The updater class runs from the download folder and is told both that folder
	                // and the lock file name.
	                String[] params = { "java", "-cp", tempFolder, "Updater", tempFolder, LOCK_FILE };
					Runtime.getRuntime().exec(params);
				}
				catch (Throwable exception)
				{	exception.printStackTrace();
				}
				// exit(false) has already asked to save, saved the preferences and disposed the frame.
				System.exit(0);
			}
			else
			{	File temp = new File(tempFolder);
				File[] list = temp.listFiles();
				for (int i = 0; i < list.length; i++)
				{	if (!list[i].delete())
					    System.err.println("File \"" + list[i] + "\" cannot be deleted!");
				}
				if (!temp.delete())
				    System.err.println("Folder \"" + temp + "\" cannot be deleted!");
			}
		}
		else if (!mute)
		{
		    MessageDialog dialog = new MessageDialog(this, "Update", true, MessageDialog.TYPE_WARNING, MessageDialog.OPTION_OK);
			dialog.setMessage("<div style=\"font-size: 18;text-align: center;font-weight: bold;\">Warlords IV - Warlord & Retinues Editor 2.54</div>" 
	 	                      + "<br>There is no new version available on the server."
		                      + "</div>");
			dialog.pack();
			dialog.setLocationRelativeTo(this);
			dialog.showDialog();
			dialog.dispose();
		}
	}


    private void setMenuValues()
    {
    }

    /**
     * Dispatches on the action command string; a null command is ignored.
     */
    public void actionPerformed(ActionEvent event)
    {   String action = event.getActionCommand();
        if (action == null)
            return;

        if (MENUITEM_EXIT.equals(action))
            exit(true);
        else if (MENUITEM_ABOUT.equals(action))
            about();
        else if (MENUITEM_HELP.equals(action))
        	HelpKeyEventDispatcher.showHelp(this);
        else if (MENUITEM_PREFERENCES.equals(action))
            preferences();
        else if (MENUITEM_PLAY.equals(action))
        	play();
        else if (MENUITEM_NEW.equals(action))
            newWarlord();
        else if (MENUITEM_SAVE.equals(action))
            save();
        else if (MENUITEM_LOAD.equals(action))
            load();
        else if (MENUITEM_SAVEAS.equals(action))
            saveAs();
        else if (MENUITEM_WIZARD.equals(action))
            wizard();
        else if (MENUITEM_EXPORT_PBEM.equals(action))
			exportPBEM();
		else if (MENUITEM_IMPORT_PBEM.equals(action))
			importPBEM();
		else if (MENUITEM_EXPORT_PREMADE.equals(action))
			exportPreMade();
		else if (MENUITEM_IMPORT_PREMADE.equals(action))
			importPreMade();
		else if (MENUITEM_RECENT.equals(action))
        {	try
            {	Preferences preferences = ApplicationPreferences.getDefaultPreferences();
            	// The clicked item's name is its index, so item "2" loads "entry2"; a bad name or
            	// missing entry is silently ignored.
            	int target = Integer.parseInt(((Component)event.getSource()).getName());
            	String recent = preferences.get("entry" + target, null);
				load(recent);
            }
            catch (Throwable exception)
            {
			}
        }
        else if (ApplyResetPanel.ACTION_APPLY.equals(action))
			apply();
		else if (ApplyResetPanel.ACTION_RESET.equals(action))
			reset();
		else if (ApplyResetPanel.ACTION_CLOSE.equals(action))
			exit(true);
		else if (MENUITEM_HOMEPAGE.equals(action))
			showHelpTopic(HOMEPAGE_URL);
		else if (MENUITEM_ONLINE_HELP.equals(action))
			showHelpTopic(ONLINE_HELP_URL);
		else if (MENUITEM_UPDATES.equals(action))
			update(false);
		else if (MENUITEM_EMAIL_SUPPORT.equals(action))
			showHelpTopic(EMAIL_URL);
		else if (action.startsWith(FORUM_TAG))
		{	String forum = action.substring(FORUM_TAG.length());
			if (MENUITEM_FORUM_UBISOFT.equals(forum))
			    showHelpTopic(UBISOFT_FORUM_URL);
			else if (MENUITEM_FORUM_BATTLEFIELD.equals(forum))
			    showHelpTopic(BATTLEFIELD_FORUM_URL);
			else if (MENUITEM_FORUM_WARLORDERS.equals(forum))
			    showHelpTopic(WARLORDERS_FORUM_URL);
			else if (MENUITEM_FORUM_INFINITE_INTERACTIVE.equals(forum))
			    showHelpTopic(INFINITE_INTERACTIVE_FORUM_URL);
		}
		else if (action.startsWith(HOME_PAGE_TAG))
		{	String hp = action.substring(HOME_PAGE_TAG.length());
			if (MENUITEM_PORTAILSMM.equals(hp))
			    showHelpTopic(PORTAILSMM_URL);
			else if (MENUITEM_UBISOFT.equals(hp))
			    showHelpTopic(UBISOFT_URL);
			else if (MENUITEM_WARLORDERS.equals(hp))
			    showHelpTopic(WARLORDERS_URL);
			else if (MENUITEM_BATTLEFIELD.equals(hp))
			    showHelpTopic(BATTLEFIELD_URL);
			else if (MENUITEM_INFINITE_INTERACTIVE.equals(hp))
			    showHelpTopic(INFINITE_INTERACTIVE_URL);
			else if (MENUITEM_NIVISEC.equals(hp))
			    showHelpTopic(NIVISEC_URL);
		}
    }

	public void windowActivated(WindowEvent event) {}
	public void windowClosed(WindowEvent event) {}
	/**
	 * Reached because the default close operation does nothing; exit(true) prompts, saves
	 * preferences and terminates.
	 */
	public void windowClosing(WindowEvent event) {
		exit(true);
	}
	public void windowDeactivated(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event) {}


	/**
	 * Every change reported by the tracker marks the warlord as modified.
	 */
	public void stateChanged(ChangeEvent event)
	{   changed = true;
		setMenuValues();
	}


	/**
	 * Opens a topic in the system browser; any failure is swallowed.
	 */
	public void showHelpTopic(String topic)
	{   Preferences preferences = ApplicationPreferences.getDefaultPreferences();
		try
		{   String helpTarget = ONLINE_HELP_URL;
			// "localHelp" defaults to on, so help comes from the local file URL rather than the
			// online page.
			if (preferences.getBoolean("localHelp", true))
	           helpTarget = DEFAULT_HELP_FILENAME;
			if (topic == null)
				topic = helpTarget;
			// A topic without ':' beyond index 1 is taken as an anchor, so "Contact" opens the
			// help page at #Contact, while an http address, whose colon is at index 4, opens as
			// is.
			if (topic.indexOf(':') <= 1)
				topic = helpTarget + '#' + topic;
		 	BrowserLauncher.openURL(topic);
		}
		catch (Throwable exception)
		{
		}
	}
}

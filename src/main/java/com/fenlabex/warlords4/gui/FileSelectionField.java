package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.event.ChangeTracker;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * This class extends a text field to cooperate with a file dialog.
 * <P>Can be set if stored location is <CODE>relative</CODE>
 * <DD> (<B>Default:</B> <I><CODE>true</CODE></I>).
 */
public class FileSelectionField extends JPanel implements ActionListener, ChangeListener {
	
	// Button command keys
	private static final String BROWSE_VALUE = "Browse";
	
	/** Action event type when the path string changes */
	public static final String ACTION_CHANGED = "FileChanged";
	
	/** Default <CODE>FileChooserDialog</CODE> used to browse files */
	public static final FileChooserDialog DEFAULT_CHOOSER = FileChooserDialog.DEFAULT_CHOOSER;
	
	/** Path field */
	private JTextField field;
	
	/** Browse button */
	private JButton browse;
	
	/** Chooser used to browse for files */
	private FileChooserDialog chooser = DEFAULT_CHOOSER;
	
	/** All file filters possible */
	private List<Object /*FileFilter, Long*/> filters;
	
	/** Stored parsed file */
	private File file;
	
	/** Base path */
	private String base;
	
	/** Base full path */
	private String fullBase;
	
	/** Indicates if stored path will be only a folder */
	private boolean dirOnly;
	
	/** Indicates if stored path will be relative to the base path */
	private boolean relative = true;
	
	// Informs if the text on the controller needs to be parsed into a file
	private boolean needParsing = true;
	
	/**
	 * Constructs a <CODE>FileSelectionField</CODE> object.
	 */
	public FileSelectionField() {
		this(true);
	}
	
	/**
	 * Constructs a <CODE>FileSelectionField</CODE> object.
	 * @param shared whether this field uses a shared file chooser or has its own
	 */
	public FileSelectionField(boolean shared) {
		// The text field stretches to fill the row, while the browse button keeps its preferred
		// width at the east end.
		super(new GridBagLayout());
		
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.weighty = 1.0;
		gbConstraints.fill = GridBagConstraints.BOTH;
		
		field = new JTextField(12);
		field.addActionListener(this);
		gbConstraints.weightx = 1.0;
		add(field, gbConstraints);
		
		gbConstraints.weightx = 0.0;
		browse = new JButton(BROWSE_VALUE);
		browse.setActionCommand(BROWSE_VALUE);
		browse.addActionListener(this);
		browse.setToolTipText("Browse...");
		browse.setMnemonic('B');
		gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbConstraints.anchor = GridBagConstraints.EAST;

		add(browse, gbConstraints);
		
		// A shared field keeps DEFAULT_CHOOSER from the field initializer, so its settings are
		// rebuilt on every browse.
		if (!shared)
			setFileChooser(new FileChooserDialog("Choose..."));
		
		filters = new ArrayList<Object>(1);
	}
	
	/**
	 * Gets if the path stored is kept as <I>relative</I>
	 * <DD> or as an <I>absolute</I> path.
	 * @return whether the stored value is a relative path
	 */
	public boolean isRelative() {
		return relative;
	}
	
	/**
	 * Gets <CODE>File</CODE> that represent the
	 * <DD> represented file in the text field (ReadOnly).
	 * @return the <CODE>File</CODE> currently specified in the field
	 */
	public File getFile() {
		// The File is rebuilt only when needParsing is set by setPath, setDirectoryOnly,
		// stateChanged, Enter in the text field or Browse.
		parseField();
		return file;
	}
	
	/**
	 * Gets the base path.
	 * @return base path associated in this field
	 */
	public String getBase() {
		return base;
	}
	
	/**
	 * Gets the base full path.
	 * @return base full file path associated in this field
	 */
	public String getFullBase() {
		// fullBase is cached until setBase clears it. A null or empty base resolves to the user's
		// home folder.
		if (fullBase == null) {
			String base = getBase();
			if (base == null || base.length() == 0) {
				base = System.getProperty("user.home");
				fullBase = base;
			} else if (base.indexOf(':') != -1) { // if absolute...
				fullBase = base;
			} else {
				String fBase = null;
				try {
					fBase = new File(base).getAbsolutePath();
				} catch (Throwable e) {
					// Fall back to a path under the user's home folder
					fBase = System.getProperty("user.home") + File.separatorChar + base;
				}
				fullBase = fBase;
			}
		}
		return fullBase;
	}
	
	/**
	 * Gets <CODE>String</CODE> representing the path in the field.
	 * @return path representation in the field
	 */
	public String getPath() {
		return field.getText().trim();
	}
	
	/**
	 * Gets <CODE>String</CODE> representing the full path in the field.
	 * @return absolute path representation in the field
	 */
	public String getFullPath() {
		String fullPath = null;
		String base = getFullBase();
		
		String path = getPath();
		// An empty path yields the base itself. A leading '/' or any colon counts as absolute.
		// Anything else is joined onto the full base.
		if (path == null || path.length() == 0) {
			fullPath = base;
		} else if (path.startsWith("/")) {
			fullPath = path;
		} else if (path.indexOf(':') != -1) { // if absolute...
			fullPath = path;
		} else {
			fullPath = makeAbsoluteWith(base, path);
		}
		return fullPath;
	}
	
	/**
	 * Gets the <CODE>FileChooserDialog</CODE> used
	 * <DD> when browsing for files.
	 * @return <CODE>FileChooserDialog</CODE> used in this field
	 */
	public FileChooserDialog getFileChooser() {
		return chooser;
	}
	
	/**
	 * Indicates if the stored value is only a directory.
	 * @return whether this field only allows directory selection
	 */
	public boolean isDirectoryOnly() {
		return dirOnly;
	}
	
	/**
	 * Sets the base path that will be used for relative or absolute operations.
	 * @param base new base path for the field
	 */
	public void setBase(String base) {
		// One trailing separator is dropped so that "C:\maps\" and "C:\maps" compare equal.
		if (base != null && base.endsWith(File.separator))
			base = base.substring(0, base.length() - 1);
		
		// The full path is resolved against the old base before the base is swapped. It is then
		// reapplied, so the field still names the same file.
		if ((base != null && !base.equals(this.base)) || (base == null && this.base != null)) {
			String path = getPath();
			String fullPath = getFullPath();
			this.base = base;
			fullBase = null;
			if (path != null && path.length() > 0)
				setValue(fullPath);
		}
	}
	
	/**
	 * Sets whether the stored value is kept relative to the base path
	 * <DD> or as an absolute path.
	 * @param relative <CODE>true</CODE> to set the field as
	 *        values will be relative, <CODE>false</CODE> as absolute
	 */
	public void setRelative(boolean relative) {
		if (this.relative != relative) {
			// Both paths are taken before the flag flips, because setPath replaces the text they
			// are built from.
			String fullPath = getFullPath();
			String fullBase = getFullBase();
			String path = null;
			if (relative)
				path = makeRelativeTo(fullBase, fullPath);
			else
				path = makeAbsoluteWith(fullBase, fullPath);
			this.relative = relative;
			setPath(path);
		}
	}
	
	/**
	 * Sets the path shown in the field.
	 * @param path path that should appear in the field string
	 */
	public void setPath(String path) {
		field.setText(path);
		// Any text change invalidates the cached File.
		needParsing = true;
	}
	
	/**
	 * Sets the <CODE>File</CODE> that specified in the text field.
	 * @param file <CODE>File</CODE> represented by the field
	 */
	public void setFile(File file) {
		String path = file == null ? "" : file.toString();
		// In relative mode the text is stored relative to the full base. For example, base C:\a\b
		// and file C:\a\d\x.txt give ..\d\x.txt.
		if (isRelative())
			path = makeRelativeTo(getFullBase(), path);
		setPath(path);
	}
	
	/**
	 * Sets whether the stored value should be only a folder or
	 * <DD> any file.
	 * @param b <CODE>true</CODE> to set the field as
	 *        only allowing folders, <CODE>false</CODE> else
	 */
	public void setDirectoryOnly(boolean b) {
		if (isDirectoryOnly() != b) {
			dirOnly = b;
			needParsing = true;
			parseField();
		}
	}
	
	/**
	 * Sets the <CODE>FileChooserDialog</CODE> to be used
	 * <DD> when browsing for files.
	 * @param chooser <CODE>FileChooserDialog</CODE> to use in this field
	 */
	public void setFileChooser(FileChooserDialog chooser) {
		this.chooser = chooser;
		if (this.chooser == null)
			this.chooser = DEFAULT_CHOOSER;
	}
	
	/**
	 * Sets whether the field and browse button
	 * <DD> should be enable/disabled based on the parameter.
	 * @param readOnly <CODE>true</CODE> to disable the field
	 *        and browse button, <CODE>false</CODE> to enable these
	 */
	public void setReadOnly(boolean readOnly) {
		field.setEditable(!readOnly);
		browse.setEnabled(!readOnly);
	}
	
	/**
	 * Set the value of the <CODE>FileSelectionField</CODE>
	 * @param value path to set into the field
	 */
	public void setValue(Object value) {
		if (value instanceof File) {
			setFile((File)value);
		} else if (value != null) {
			// Non-File values go through String.valueOf and then File, so relative mode applies to
			// them too. Null clears the text.
			setFile(new File(String.valueOf(value)));
		} else {
			setPath(null);
		}
	}
	
	/**
	 * Adds the filter to the list of user choosable file filters.
	 * 
	 * @param filter <CODE>FileFilter</CODE> to add to the possible selections
	 */
	public void addChoosableFileFilter(FileFilter filter) {
		if (filter != null)
			filters.add(filter);
	}
	
	/**
	 * Adds the filters to the list of user choosable file filters.
	 * 
	 * @param filters <CODE>FileFilter</CODE> array to add to the possible selections
	 */
	public void addChoosableFileFilters(FileFilter[] filters) {
		for (int i = 0; i < filters.length; i++) {
			addChoosableFileFilter(filters[i]);
		}
	}
	
	/**
	 * Adds a mask for the choosable file extensions.
	 * <P>A zero mask clears all the choosable file filters.
	 * @param mask mask of the filename extensions to add
	 */
	public void addChoosableFileFilter(long mask) {
		if (mask == 0L) {
			filters.clear();
		} else {
			// Masks share the list with FileFilter objects. A zero mask clears both kinds.
			filters.add(new Long(mask));
		}
	}
	
	/**
	 * Removes a filter from the list of user choosable file filters.
	 * @param filter <CODE>FileFilter</CODE> to remove from possible selections
	 */
	public void removeChoosableFileFilter(FileFilter filter) {
		int idx = filters.indexOf(filter);
		if (idx != -1)
			filters.remove(idx);
	}
	
	/**
	 * Removes all of the choosable file filters.
	 */
	public void removeChoosableFileFilters() {
		filters.clear();
	}
	
	/**
	 * Sets if the <CODE>FileSelectionField</CODE> is enabled to be changed by clients.
	 * @param enabled <CODE>true</CODE> to allow changes to this field,
	 *        <CODE>false</CODE> to disable modifications to this field
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Only the text field and button change state. The panel's own enabled flag is not
		// touched.
		field.setEnabled(enabled);
		browse.setEnabled(enabled);
	}
	
	/**
	 * Sets the font on this <CODE>FileSelectionField</CODE>.
	 * @param font new font for this field
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Swing's panel setup can call this before field is assigned, hence the null check.
		if (field != null)
			field.setFont(font);
	}
	
	/**
	 * Sets the background color on this FileSelectionField.
	 * @param color new background color for this field
	 */
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		if (field != null)
			field.setBackground(color);
	}
	
	/**
	 * Sets the foreground color on this FileSelectionField.
	 * @param color new foreground color for this field
	 */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (field != null)
			field.setForeground(color);
	}
	
	/**
	 * Requests focus to this object on the target file field.
	 */
	@Override
	public void requestFocus() {
		field.requestFocus();
	}
	
	/**
	 * Adds change tracking to the field on this object.
	 * @param tracker new tracker that will make the change tracking
	 */
	public void addChangeTracker(ChangeTracker tracker) {
		field.getDocument().addDocumentListener(tracker);
	}
	
	// Parses the current file name in the field
	private void parseField() {
		// The flag is cleared before rebuilding, so repeated calls reuse the cached File.
		if (needParsing) {
			needParsing = false;
			file = new File(getFullPath());
		}
	}
	
	/**
	 * Processes the actions sources from this field.
	 * <P>Will launch browse of the button is pressed.
	 * @param event <CODE>ActionEvent</CODE> object that wraps the action
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// The text may have been typed since the last parse, so every action parses it again. Any
		// other command, such as Enter in the text field, only re-parses the text.
		needParsing = true;
		if (command.equals(BROWSE_VALUE)) {
			parseField();
			FileChooserDialog chooser = getFileChooser();
			// The chooser may be shared by several fields. Every setting is therefore reset and
			// the dialog shown under its lock, so another field's settings cannot interleave.
			synchronized (chooser) {
				if (isDirectoryOnly()) {
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					chooser.setAcceptAllFileFilterUsed(false);
					chooser.resetChoosableFileFilters();
				} else {
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					chooser.setAcceptAllFileFilterUsed(true);
					chooser.resetChoosableFileFilters();
					FileFilter first = null;
					// The first registered filter becomes the active one. Masks have no FileFilter here,
					// so they are passed over.
					for (int i = 0; i < filters.size(); i++) {
						Object filter = filters.get(i);
						if (!(filter instanceof FileFilter))
							continue;
						chooser.addChoosableFileFilter((FileFilter)filter);
						if (first == null)
							first = (FileFilter)filter;
					}
					if (first != null)
						chooser.setFileFilter(first);
				}
				File target = getFile();
				File dir = target;
				// In directory mode a missing target folder is created before browsing. A failure
				// is only logged.
				if (isDirectoryOnly()) {
					if (target != null && !target.exists()) {
						if (!target.mkdirs())
							System.err.println("Folder \"" + target + "\" cannot be created!");
					}
				} else {
					if (target != null && !target.exists()) {
						String targetStr = target.toString();
						File path = target;
						// A dot after the last separator marks a file name, so only its parent
						// folder is created. For example, C:\maps\new.map creates C:\maps.
						if (targetStr.lastIndexOf('.') > targetStr.lastIndexOf(File.separatorChar))
							path = target.getParentFile();
						if (!path.exists()) {
							if (!path.mkdirs())
								System.err.println("Folder \"" + path + "\" cannot be created!");
						}
						dir = path;
					}
				}
				chooser.setCurrentDirectory(dir);
				// The selection is preset only when it differs from the starting folder, so a path
				// taken as a folder is not also selected.
				if (isDirectoryOnly() || (target != null && !target.equals(dir)))
					chooser.setSelectedFile(target);
				chooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
				chooser.setApproveButtonText("Choose");
				chooser.setApproveButtonToolTipText("Approve Selection");
				chooser.setApproveButtonMnemonic('C');
				// Cancelling leaves the field unchanged.
				if (chooser.showDialog() == JFileChooser.APPROVE_OPTION) {
					setFile(chooser.getSelectedFile());
				}
			}
		} else {
			parseField();
		}
	}
	
	private static final String makeRelativeTo(String base, String source) {
		if (base == null || base.length() == 0
			|| source == null || source.length() == 0
			|| base.equals(source)) {
			return source;
		}
		
		String fileSep = File.separator;
		char fileSepChar = File.separatorChar;

		// Replace '%20' by spaces
		source = replace(getCanonicalPath(source), "%20", " ");
		base = replace(getCanonicalPath(base), "%20", " ");
		
		// A path rooted at the separator is returned unchanged. On systems without drive letters,
		// absolute paths therefore stay absolute.
		if (source.startsWith(fileSep)) // is absolute relative to root?
			return source;
		
		// Separate the '..' first
		String backDir = "";
		String mainDir = "";
		if (source.lastIndexOf("..") == -1) {
			mainDir = source;
		} else if (source.endsWith("..")) {
			backDir = source;
		} else {
			backDir = source.substring(0, source.lastIndexOf("..") + 2);
			mainDir = source.substring(backDir.length() + 1);
		}
		// Any path still containing ".." after normalisation is returned as is.
		if (backDir.length() > 0) // First goes to parent dir
			return source;
			
		// Try to find common base with path
		String common = "";
		int ptr = 0;
		String curDir = null;
		while (ptr < mainDir.length()) {
			int idx = mainDir.indexOf(fileSepChar, ptr);
			if (idx == -1) {
				curDir = mainDir.substring(ptr);
				idx = mainDir.length();
			}
			else curDir = mainDir.substring(ptr, idx);
			// Whole segments must match from the start of the base, so "war" is not taken as a
			// part of "warlords".
			if (!(base + fileSepChar).startsWith(common + curDir + fileSepChar))
				break;
			common += curDir + fileSepChar;
			ptr = idx + 1;
		}
		// With no shared segment the source is returned unchanged.
		if (common.length() == 0)
			return source;
		common = common.substring(0, common.length() - 1);
		
		String endPart = base.substring(base.indexOf(common) + common.length());
		if (endPart.startsWith(fileSep)) // Skip the first '/'
			endPart = endPart.substring(1);
		
		// Add the '..'
		String relativePath = "";
		ptr = 0;
		curDir = null;
		// One ".." is added for each base segment below the common part. Base C:\a\b leaves "b",
		// which gives a single "..".
		while (ptr < endPart.length()) {
			int idx = endPart.indexOf(fileSepChar, ptr);
			if (idx == -1) {
				curDir = endPart.substring(ptr);
				idx = endPart.length();
			}
			else curDir = endPart.substring(ptr, idx);
			relativePath += ".." + fileSepChar;
			ptr = idx + 1;
		}
		if (relativePath.endsWith(fileSep))
			relativePath = relativePath.substring(0, relativePath.length() - 1);
		
		String finalPath = source.substring(common.length());
		if (relativePath.length() == 0 && finalPath.startsWith(fileSep))
			finalPath = finalPath.substring(1);
		else if (finalPath.length() > 0 && !finalPath.startsWith(fileSep))
			finalPath = fileSepChar + finalPath;
		finalPath = relativePath + finalPath;
		return finalPath;
	}
	
	private static final String makeAbsoluteWith(String base, String source) {
		if (source == null || source.length() == 0) {
			return base;
		} else if (source.equals(base) || source.indexOf(':') != -1) { // if absolute already, return...
			return source;
		} else if (base == null || base.length() == 0) { // default to source path
			return source;
		} else {		
			source = replace(getCanonicalPath(source), "%20", " ");
			base = replace(getCanonicalPath(base), "%20", " ");
			
			// Make sure we have the correct separator character
			char fileSepChar = File.separatorChar;
			
			// Consolidate both paths into one
			String finalPath = base + fileSepChar + source;
			// The joined path is normalised. For example, C:\a\b plus ..\d gives C:\a\b\..\d,
			// which becomes C:\a\d.
			finalPath = getCanonicalPath(finalPath);
			
			return finalPath;
		}
	}
	
	/** Converts a path representation into a path without redundant steps.
	 * For example:
	 * <PRE>
	 *		/./filename				=>		/filename
	 *		X:/filename			=>		X:/filename
	 *		/dir0/dir/../filename	=>		/dir0/filename
	 *		/dir0/../dir2/filename	=>		/dir2/filename
	 * </PRE>
	 * @param source <CODE>String</CODE> to convert
	 * @return normalized path of the source
	 */
	private static final String getCanonicalPath(String source) {
		if (source == null || source.length() == 0)
			return "";
		
		String fileSep = File.separator;
		char fileSepChar = File.separatorChar;
		
		// Both slash styles are mapped to the platform separator before any matching.
		source = source.replace('/', fileSepChar);
		source = source.replace('\\', fileSepChar);

		// The last colon marks a drive prefix. The prefix, with all separators that follow it, is
		// set aside so that collapsing cannot alter it.
		int colonPos = Math.max(0, source.lastIndexOf(':'));
		
		String startChunk = "";
		if (colonPos > 0) {
			int pathStart = source.indexOf(fileSepChar, colonPos);
			int offest = 1;
			while (pathStart + offest < source.length() && source.charAt(pathStart + offest) == fileSepChar) // add more than one separator char
				offest++;
			startChunk = source.substring(0, pathStart + offest);
		}
		
		source = source.substring(startChunk.length());
		// Doubled separators are collapsed, a trailing separator is dropped and "\.\" steps are
		// removed.
		source = replace(source, fileSep + fileSep, fileSep);
		if (source.endsWith(fileSep))
			source = source.substring(0, source.length() - 1);
		source = replace(source, fileSepChar + "." + fileSepChar, fileSep);
		if (source.endsWith(fileSepChar + "."))
			source = source.substring(0, source.length() - 2);
		if (source.startsWith("." + fileSepChar, colonPos))
			source = source.substring(colonPos + 2);
		
		int prev = 0;
		int cur = source.indexOf(fileSepChar);
		int dotdot = -1;
		// Each "name\.." pair is removed together with one separator. A ".." preceded by another
		// ".." is skipped, so leading ".." steps stay.
		while (cur >= 0) {
			dotdot = source.indexOf("..", cur);
			if (dotdot < 0)
				break;
			if (dotdot != 0 && source.charAt(dotdot - 1) == fileSepChar) {
				cur = dotdot - 1;
				prev = cur - 1;
				while (prev >= 0 && source.charAt(prev) != fileSepChar)
					prev--;
				if (source.substring(prev + 1, cur).equals(".."))
					cur += 2;
				else {
					if (cur + 3 < source.length()) {
						if (source.charAt(cur + 3) == fileSepChar)
							source = source.substring(0, prev + 1) + source.substring(cur + 4);
						else
							source = source.substring(0, prev + 1) + source.substring(cur + 3);
					} else {
						source = source.substring(0, prev + 1);
					}				
					cur = source.indexOf(fileSepChar, prev + 1);
				}
			} else {
				cur = source.indexOf(fileSepChar, dotdot);
			}
		}
		
		// With a drive prefix, leftover ".." steps above the root are dropped. For example,
		// C:\..\x becomes C:\x.
		if (startChunk.length() > 1) { // Drive symbol exists ('C:'...)
			return replace(startChunk + source, fileSepChar + "..", "");
		} else { // Rooted path alone...
			return startChunk + source;
		}
	}
	
	// Does a substring replacement of the what string by the by string in the source string
	private static final String replace(String source, String what, String by) {
		if (source == null)
			return null;
		else if (what == null || by == null || what.length() == 0)
			return source;
			
		int idx = 0;
		int oldIdx = 0;
		StringBuffer str = new StringBuffer(source.length());
		idx = source.indexOf(what);
		// Matches are replaced left to right without rescanning the output. "///" with "//"
		// replaced by "/" gives "//".
		while (idx >= 0 && oldIdx < source.length()) {
			str.append(source.substring(oldIdx, idx));
			str.append(by);
			oldIdx = idx + what.length();
			idx = source.indexOf(what, oldIdx);
		}
		if (oldIdx >= 0 && oldIdx < source.length())
			str.append(source.substring(oldIdx));
		
		return str.toString();
	}
	
	/**
	 * Marks the field text to be parsed again when a change is notified.
	 * @param event <CODE>javax.swing.event.ChangeEvent</CODE> generated
	 *        from some object being changed
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		// This forces the next getFile or browse to rebuild the File.
		needParsing = true;
	}
}

/*
 * Backs java.util.prefs with a flat Properties file. AbstractPreferences handles the public get
 * and put calls and forwards them to the Spi methods below. Those methods read and change the
 * in-memory values that the constructor loaded, and flushSpi writes all of them back.
 * getDefaultPreferences creates one shared instance on first use. Changes stay in memory until
 * save or flush is called.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.util.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;

/**
 * The editor's preferences: one node kept in the plain file Warlords4Editor.ini of the working
 * folder.
 */
public class ApplicationPreferences extends AbstractPreferences
{
	public static final String DEFAULT_GAME_ROOT  = "C:\\Program Files\\Warlords IV";
	public static final String DEFAULT_PROXY_HOST = "";
	public static final int    DEFAULT_PROXY_PORT = 8080;

	private static ApplicationPreferences defaultPreferences;

	private final File file;
	private final Properties values = new Properties();

	public ApplicationPreferences(File file)
	{
		// A null parent with an empty name makes this node a root.
		super(null, "");
		this.file = file;
		// A missing or unreadable file starts with no values.
		try (InputStream input = new FileInputStream(file))
		{
			values.load(input);
		}
		catch (Exception exception) {}
	}

	/**
	 * Synchronized, so concurrent first calls cannot build two instances that read the same file.
	 */
	public static synchronized ApplicationPreferences getDefaultPreferences()
	{
		if (defaultPreferences == null)
			defaultPreferences = new ApplicationPreferences(new File(Files.getSystemBase(), "Warlords4Editor.ini"));
		return defaultPreferences;
	}

	/**
	 * Writes the file; false when it cannot be written.
	 */
	public boolean save()
	{
		try
		{
			flush();
			return true;
		}
		catch (BackingStoreException exception)
		{
			return false;
		}
	}

	protected void putSpi(String key, String value)
	{
		values.setProperty(key, value);
	}

	protected String getSpi(String key)
	{
		return values.getProperty(key);
	}

	protected void removeSpi(String key)
	{
		values.remove(key);
	}

	protected String[] keysSpi()
	{
		return values.stringPropertyNames().toArray(new String[0]);
	}

	protected void syncSpi() throws BackingStoreException
	{
		// Sync only writes. The file is not read again, so any outside edits to it are
		// overwritten.
		flushSpi();
	}

	protected void flushSpi() throws BackingStoreException
	{
		// FileOutputStream empties the file first. store then writes the comment header, a
		// timestamp line and every key.
		try (OutputStream output = new FileOutputStream(file))
		{
			values.store(output, "Warlords IV - Warlord & Retinues Editor");
		}
		catch (Exception exception)
		{
			throw new BackingStoreException(exception);
		}
	}

	/**
	 * The editor keeps all its values in this one node.
	 */
	protected void removeNodeSpi() throws BackingStoreException
	{
		throw new BackingStoreException("Single node");
	}

	protected String[] childrenNamesSpi()
	{
		return new String[0];
	}

	/**
	 * Asking this node for any child therefore throws UnsupportedOperationException.
	 */
	protected AbstractPreferences childSpi(String name)
	{
		throw new UnsupportedOperationException("Single node");
	}
}

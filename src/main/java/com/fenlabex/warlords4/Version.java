package com.fenlabex.warlords4;

/**
 * The editor's version, shown in the titles and compared with the server's version.txt.
 */
public final class Version
{
	public static final float  VERSION_NUMBER = 2.54f;
	public static final String COPYRIGHT      = "Copyright (c) 2003-2005";

	private Version() {}
}

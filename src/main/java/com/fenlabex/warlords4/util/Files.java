/*
 * Splits path strings into directory, name and extension by finding the last '/' or '\\' and the
 * last dot, and rebuilds paths from those pieces. getExtension lowercases its result, and getName,
 * setExtension and getPath all work from getNameExtension. exists asks StreamUtil to open the
 * path, so a classpath resource or URL counts as existing as well as a local file. mkdirs removes
 * one protocol prefix before creating directories on disk.
 */
package com.fenlabex.warlords4.util;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public final class Files
{
  private Files() {}

  /**
   * Appends "." plus ext when the name has no dot, and otherwise swaps the text after the last dot
   * only when replace is true and ext differs. For example, ("maps/a.dat", "map", true) gives
   * "maps/a.map", and the dot is kept because curExt excludes it. Since curExt is lowercased,
   * ("a.MAP", "map", true) is left as is.
   */
  public static final String setExtension(String path, String ext, boolean replace)
  {
    String curExt = getExtension(path);

    if (curExt == null)
      path = path + "." + ext;
    else if ( (ext != null) && (curExt.compareTo(ext) != 0) && (replace == true) )
      // verifica se a extensão já é a correta
      path = path.substring(0, path.length() - curExt.length()) + ext;

    return path;
  }

  /**
   * Gives the JVM working directory, or null when reading the property throws.
   */
  public static final String getSystemBase()
  {
    String base = null;

    try
    {
      base = System.getProperty("user.dir");
    }
    catch (Exception exception) {}

    return base;
  }

  /**
   * Returns the text after whichever separator comes last, the whole string when there is none,
   * and null for a null path. For example, "dir\\sub/file.txt" gives "file.txt".
   */
  public static final String getNameExtension(String path)
  {
    String nameExt = null;

    if (path != null)
    {
      int indexOfSlash = path.lastIndexOf('/');
      int indexOfBackSlash = path.lastIndexOf('\\');

      // takes whichever separator comes last
      if (indexOfSlash != -1)
      {
        if (indexOfBackSlash > indexOfSlash)
          nameExt = path.substring(indexOfBackSlash + 1);
        else
          nameExt = path.substring(indexOfSlash + 1);
      }
      else
      {
        // With no separator, indexOfBackSlash is -1, so substring(0) keeps the whole path.
        nameExt = path.substring(indexOfBackSlash + 1);
      }
    }

    return nameExt;
  }

  /**
   * The extra -1 also removes the dot, so "a/b.tar.gz" gives "b.tar".
   */
  public static final String getName(String path)
  {
    String name = getNameExtension(path);

    if (name != null)
    {
      String ext = getExtension(name);

      if (ext != null)
        name = name.substring(0, name.length() - ext.length() - 1);
    }

    return name;
  }

  /**
   * Only the name part is searched, so a dot in a directory such as "v2.0/file" still gives null.
   * A trailing dot, as in "file.", gives an empty string rather than null.
   */
  public static final String getExtension(String path)
  {
    String ext = getNameExtension(path);

    if (ext != null)
    {
      int extensionIndex = ext.lastIndexOf('.');

      if (extensionIndex >= 0)
        ext = ext.substring(extensionIndex + 1).toLowerCase(Locale.ROOT);
      else
        ext = null;
    }

    return ext;
  }

  public static final String getExtension(File file)
  {
    if (file == null) return null;
    return getExtension(file.toString());
  }

  /**
   * Drops the name and then one trailing separator. For example, "a/b/c.txt" gives "a/b", and a
   * bare "c.txt" gives "".
   */
  public static final String getPath(String path)
  {
    String nameExt = getNameExtension(path);

    if (nameExt != null)
      path = path.substring(0, path.length() - nameExt.length());

    if (path.endsWith(File.separator) || path.endsWith("/"))
      path = path.substring(0, path.length() - 1);

    return path;
  }

  /**
   * The stream is opened only to test it and is closed at once. Any exception leaves the result
   * false.
   */
  public static final boolean exists(String path)
  {
    boolean exists = false;

    if ( (path != null) && (path.length() > 0) )
    {
      try
      {
        InputStream in = StreamUtil.getInputStream(path);
        exists = in != null;
        if (in != null) in.close();
      }
      catch (Exception exception) {}
    }

    return exists;
  }

  // strips a leading protocol prefix and creates the remaining path locally
  public static final boolean mkdirs(String path)
  {
    boolean ok = false;
    File dirs = null;

    if (path != null)
    {
      // Only the first matching prefix is removed, in the order listed.
      if (path.startsWith(FILE_PROTOCOL))
        path = path.substring(FILE_PROTOCOL.length());
      else if (path.startsWith(FTP_PROTOCOL))
        path = path.substring(FTP_PROTOCOL.length());
      else if (path.startsWith(HTTP_PROTOCOL))
        path = path.substring(HTTP_PROTOCOL.length());
      else if (path.startsWith(HTTPS_PROTOCOL))
        path = path.substring(HTTPS_PROTOCOL.length());

      if (path.length() > 0)
      {
        dirs = new File(path);

        // The result is also false when the directory already exists, not only when creation
        // fails.
        if (!dirs.exists())
          ok = dirs.mkdirs();
      }
    }

    return ok;
  }

  public static final String FILE_PROTOCOL = "file:///";
  public static final String FTP_PROTOCOL  = "ftp://";
  public static final String HTTP_PROTOCOL = "http://";
  public static final String HTTPS_PROTOCOL = "https://";
}

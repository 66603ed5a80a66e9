/*
 * Sends the URL to Desktop.browse where browsing is supported, else starts xdg-open with the URL
 * as its single argument and returns without waiting for that process.
 */
package com.fenlabex.warlords4.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the user's browser: through java.awt.Desktop where it can browse, else through
 * the xdg-open command.
 */
public final class BrowserLauncher
{
  private BrowserLauncher() {}

  public static final void openURL(String url) throws Exception
  {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      Desktop.getDesktop().browse(new URI(url));
    else
      Runtime.getRuntime().exec(new String[] { "xdg-open", url });
  }
}

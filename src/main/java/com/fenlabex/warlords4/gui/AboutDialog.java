package com.fenlabex.warlords4.gui;

import com.fenlabex.warlords4.Version;

import javax.swing.JFrame;

public class AboutDialog extends MessageDialog
{
    public AboutDialog(JFrame parent)
    {
        super(parent, "Warlords IV - Warlord & Retinues Editor 2.54",
              true, TYPE_ABOUT,
              OPTION_OK);

        setName("Introduction");

        final String INTRO =
                "<div style=\"font-size: 14;text-align: center;\">Warlords IV - Warlord & Retinues Editor 2.54<br>"
            + Version.COPYRIGHT + " - by <b style = \"color: red;\">Stonecrow</b></div>";

        setMessage(INTRO);

        // The dialog is packed first so it has its final size before it is centred on the parent.
        pack();
        setLocationRelativeTo(parent);
    }
}

package com.fenlabex.warlords4.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with right-aligned Apply, Reset and Close buttons.
 */
public class ApplyResetPanel extends JPanel
implements ChangeListener
{
    public static final String KEY_APPLY   = "applyKey";
    public static final String KEY_RESET   = "resetKey";
    public static final String KEY_CLOSE   = "closeKey";

    private static final String APPLY_VALUE = "Apply";
    private static final String RESET_VALUE = "Reset";
    private static final String CLOSE_VALUE = "Close";

    /**
     * Each action command is this prefix plus the button text, e.g. "arp:Apply". A shared listener
     * can tell these buttons apart by comparing with the ACTION_ constants.
     */
    private static final String ACTION_ID = "arp:";
    
    public static final String ACTION_APPLY = ACTION_ID+APPLY_VALUE;
    public static final String ACTION_RESET = ACTION_ID+RESET_VALUE;
    public static final String ACTION_CLOSE = ACTION_ID+CLOSE_VALUE;

    private JButton apply, reset, close;

    public ApplyResetPanel()
    {
        super(new GridBagLayout());

        setOpaque(false);

        GridBagConstraints gbConstraints = new GridBagConstraints();

        gbConstraints.weightx = 0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.insets.bottom = 5;
        gbConstraints.insets.top    = 10;

        gbConstraints.weightx = 1.0;
        
        // fill the dead space and let the buttons float to the right.
        add(new Filler(), gbConstraints);

        gbConstraints.weightx = 0.0;
        
        apply = new JButton(APPLY_VALUE);
        apply.setActionCommand(ACTION_APPLY);
        apply.setToolTipText("Apply new values");
        // Each mnemonic is the first letter of its label: A, R and C.
        apply.setMnemonic(APPLY_VALUE.charAt(0));

        gbConstraints.insets.right = 5;
        
        add(apply, gbConstraints);

        reset = new JButton(RESET_VALUE);
        reset.setActionCommand(ACTION_RESET);
        reset.setToolTipText("Reset to previous");
        reset.setMnemonic(RESET_VALUE.charAt(0));

        add(reset, gbConstraints);

        close = new JButton(CLOSE_VALUE);
        close.setActionCommand(ACTION_CLOSE);
        close.setToolTipText("Close Window");
        close.setMnemonic(CLOSE_VALUE.charAt(0));

        // The last button has no right inset so it sits against the panel edge. The others are
        // separated by 5 pixels.
        gbConstraints.insets.right = 0;
        
        add(close, gbConstraints);
    }

        /**
         * Enables or disables the apply button.
         * Disabling the apply button sets the focus to the close button, if the apply button is enabled.
         * @param  enable
         */
    public void setApplyEnabled(boolean enable)
    {
        // Focus moves only on a change from enabled to disabled. It is moved before disabling, so
        // focus does not stay on a disabled button.
        if( apply.isEnabled() )
        {
            if( !enable )
            {
                // if disabling the button, then move focus to the close button.
                close.grabFocus();
            }
        }
        
        apply.setEnabled(enable);
    }

        /**
         * Enables or disables the reset button.
         * Disabling the reset button sets the focus to the close button, if the reset button is enabled.
         * @param  enable
         */
    public void setResetEnabled(boolean enable)
    {
        // Same rule as for Apply: focus goes to Close only when an enabled Reset is being
        // disabled.
        if( reset.isEnabled() )
        {
            if( !enable )
            {
                // if disabling the button, then move focus to the close button.
                close.grabFocus();
            }
        }

        reset.setEnabled(enable);
    }

    public boolean isApplyEnabled()
    {
        return apply.isEnabled();
    }

    public boolean isResetEnabled()
    {
        return reset.isEnabled();
    }

    /**
     * Only works once the panel is inside a window. Before that there is no RootPaneContainer
     * ancestor and nothing happens. Afterwards, Enter triggers Close.
     */
    public void installDefaultButton()
    {
            // make the close button the window's default enter key.
        RootPaneContainer root = (RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, this);
        if( root != null )
        {
            root.getRootPane().setDefaultButton(close);
        }
    }

    /**
     * One listener receives all three buttons' events and is expected to separate them with the
     * ACTION_ constants.
     */
    public void addActionListener(ActionListener listener)
    {
        apply.addActionListener(listener);
        reset.addActionListener(listener);
        close.addActionListener(listener);
    }
    
    public void removeActionListener(ActionListener listener)
    {
        apply.removeActionListener(listener);
        reset.removeActionListener(listener);
        close.removeActionListener(listener);
    }

    /**
     * Any change event enables both Apply and Reset. This class itself only enables them, so
     * disabling them again is left to the caller.
     */
    public void stateChanged(ChangeEvent event)
    {
        setApplyEnabled(true);
        setResetEnabled(true);
    }
}

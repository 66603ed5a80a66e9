package com.fenlabex.warlords4.gui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * Dialog that hides itself when the escape key is pressed.
 */

public class ApplicationDialog extends JDialog
implements KeyListener
{
    public ApplicationDialog()
    {
        // The cast selects the Frame overload, since a bare null would be ambiguous between the
        // Frame and Dialog constructors.
        this((Frame)null, null, false);
    }

        /**
         * Creates a non-modal dialog with the specified owner frame, and an empty title.
         * @param  owner
         */
    public ApplicationDialog(Frame owner)
    {
        this(owner, null, false);
    }

        /**
         * Creates a non-modal dialog with no owner frame and the specified title.
         * @param  title
         */
    public ApplicationDialog(String title)
    {
        this((Frame)null, title, false);
    }

        /**
         * Creates a non-modal dialog with the specified owner frame and title.
         * @param  owner
         * @param  title
         */
    public ApplicationDialog(Frame owner, String title)
    {
        this(owner, title, false);
    }

        /**
         * Creates an empty-titled dialog with the specified owner and modality.
         * @param  owner
         * @param  modal
         */
    public ApplicationDialog(Frame owner, boolean modal)
    {
        this(owner, null, modal);
    }

        /**
         * Creates an empty-titled dialog with no owner.
         * @param  modal
         */
    public ApplicationDialog(boolean modal)
    {
        this((Frame)null, null, modal);
    }

        /**
         * Creates a dialog with the specified owner, title and modality.
         * @param  owner
         * @param  title
         * @param  modal
         */
    public ApplicationDialog(Frame owner, String title, boolean modal)
    {
        // Both three-argument constructors call init, so every constructor path registers the
        // Escape handler exactly once.
        super(owner, title, modal);

        init();
    }

        /**
         * Creates a non-modal dialog with the specified owner dialog, and an empty title.
         * @param  owner
         */
    public ApplicationDialog(Dialog owner)
    {
        this(owner, null, false);
    }

        /**
         * Creates a non-modal dialog with the specified owner dialog and title.
         * @param  owner
         * @param  title
         */
    public ApplicationDialog(Dialog owner, String title)
    {
        this(owner, title, false);
    }

        /**
         * Creates an empty-titled dialog with the specified owner dialog and modality.
         * @param  owner
         * @param  modal
         */
    public ApplicationDialog(Dialog owner, boolean modal)
    {
        this(owner, null, modal);
    }

        /**
         * Creates a dialog with the specified owner dialog, title and modality.
         * @param  owner
         * @param  title
         * @param  modal
         */
    public ApplicationDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);

        init();
    }

    /**
     * Registers a dispatcher with the global focus manager, so Escape reaches keyPressed even when
     * a child component has focus. While registered, the manager holds the dispatcher and, through
     * it, this dialog; dispose unregisters it.
     */
    private void init()
    {
        keyDispatcher = new ApplicationKeyEventDispatcher(this);

        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        manager.addKeyEventDispatcher(keyDispatcher);
    }

    private ApplicationKeyEventDispatcher keyDispatcher;

    public void dispose()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
        super.dispose();
    }

        /**
         * Returns the name of this dialog.
         * Overridden so that a default name is provided if one wasn't specifically set.
         * @return  name
         */
    public String getName()
    {
        String name = super.getName();

        // A null or empty name falls back to the title, which may itself be null.
        if( name == null || name.length() == 0 )
        {
            name = getTitle();
        }

        return(name);
    }

    /**
     * Subclasses can override this to return a container other than the content pane.
     */
    protected Container getMainPane()
    {
        return getContentPane();
    }

    /**
     * Hides the dialog without disposing it, so it can be shown again with its state intact.
     */
    public void close()
    {
        setVisible(false);
    }

    /**
     * Called by the dispatcher for key events whose root window is this dialog. Only Escape is
     * acted on.
     */
    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();

        switch( keyCode )
        {
            case KeyEvent.VK_ESCAPE :
            {
                close();
                break;
            }
        }
    } // end keyPressed.

    public void keyReleased(KeyEvent e)
    {
        // do nothing.
    }

    public void keyTyped(KeyEvent e)
    {
        // do nothing.
    }
}

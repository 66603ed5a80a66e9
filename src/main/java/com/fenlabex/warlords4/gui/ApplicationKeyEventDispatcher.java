/*
 * Sends each key event to its owner window's KeyListener methods, as long as the event comes from
 * a component inside that window. The dispatcher returns whether the owner consumed the event, and
 * the focus manager uses that result. Events from other windows, and events that are already
 * consumed, pass through untouched.
 */
package com.fenlabex.warlords4.gui;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

/**
 * Forwards key events from components of the owner window to the owner's key listener methods.
 */

public class ApplicationKeyEventDispatcher
implements KeyEventDispatcher
{
    private KeyListener owner = null;

    public ApplicationKeyEventDispatcher()
    {
    }

    public ApplicationKeyEventDispatcher(Window owner)
    {
        this();

        setOwner(owner);
    }

    private KeyListener getOwner()
    {
        return owner;
    }

    /**
     * An owner is kept only if it is both a Window and a KeyListener, and anything else clears it.
     * This makes the root comparison in dispatchKeyEvent meaningful.
     */
    private void setOwner(KeyListener owner)
    {
        if( owner instanceof Window )
        {
            this.owner = owner;
        }
        else
        {
            this.owner = null;
        }
    }

    public void setOwner(Window owner)
    {
        if( owner instanceof KeyListener )
        {
            setOwner((KeyListener)owner);
        }
        else
        {
            setOwner((KeyListener)null);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // An event that is already consumed is left to the normal dispatch path.
        if( e.isConsumed() )
        {
            return false;
        }

        Object source = e.getSource();

        KeyListener owner = getOwner();

        if( owner != null )
        {
            // Walks up from the event source to its top-level container, so a key typed in any
            // child of the owner window still matches the owner.
            Component root = SwingUtilities.getRoot((Component)source);

            if( root == owner )
            {
                switch( e.getID() )
                {
                    case KeyEvent.KEY_PRESSED :
                    {
                        owner.keyPressed(e);
                        break;
                    }
                    
                    case KeyEvent.KEY_RELEASED :
                    {
                        owner.keyReleased(e);
                        break;
                    }
                    
                    case KeyEvent.KEY_TYPED :
                    {
                        owner.keyTyped(e);
                        break;
                    }
                }
            }
        }

        // Returning true stops the focus manager from dispatching further, and this happens only
        // when the owner consumed the event.
        return e.isConsumed();
    }
}

package com.fenlabex.warlords4.gui;

import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * Frame that hides itself when the escape key is pressed.
 */

public class ApplicationFrame extends JFrame
implements KeyListener
{
    public ApplicationFrame()
    {
        this((String)null);
    }

        /**
         * Creates a new, initially invisible {@code ApplicationFrame} with the specified {@code title}.
         *
         * @param  title
         */
    public ApplicationFrame(String title)
    {
        this(title, null);
    }

    public ApplicationFrame(GraphicsConfiguration gc)
    {
        this(null, gc);
    }

    public ApplicationFrame(String title, GraphicsConfiguration gc)
    {
        // super(gc) gives no title, so the name and the title are both set from the same string
        // here.
        super(gc);

        setName(title);
        setTitle(title);

        // Registered with the global focus manager so Escape is seen whichever child component has
        // focus, until dispose unregisters it.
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
         * Returns the name of this window.
         * Overridden so that a default name is provided if one wasn't specifically set.
         * @return  name
         */
    public String getName()
    {
        String name = super.getName();
        
        if( name == null || name.length() == 0 )
        {
            name = getTitle();
        }
        
        return(name);
    }
    
    protected Container getMainPane()
    {
        return getContentPane();
    }

    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();

        switch( keyCode )
        {
            case KeyEvent.VK_ESCAPE :
            {
                // Escape only hides the frame. It is not disposed and the default close operation
                // is not consulted.
                setVisible(false);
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

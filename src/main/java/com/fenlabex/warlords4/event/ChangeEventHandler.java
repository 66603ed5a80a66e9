/*
 * Relays ChangeEvents to registered ChangeListeners, either at once on the calling thread or later
 * on the Swing event thread through EventBroadcaster, as the direct flag decides.
 */
package com.fenlabex.warlords4.event;

import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangeEventHandler extends AbstractEventHandler implements ChangeListener, ChangeListenerRegisterer
{
	/**
	 * Defaults to direct delivery, the opposite of the base class default.
	 */
	public ChangeEventHandler()
	{
		this(true);
	}

	public ChangeEventHandler(boolean direct)
	{
		super(direct);
	}

	/**
	 * Every registered listener must be a ChangeListener; one of another type added through the
	 * base add makes toArray throw ArrayStoreException.
	 */
	public ChangeListener[] getChangeListeners()
	{
		ChangeListener[] changeListeners = new ChangeListener[getListenersCount()];
		listeners.toArray(changeListeners);
		return changeListeners;
	}

	@Override
	protected void fire(EventObject event)
	{
		// Events of any other type are dropped.
		if (event instanceof ChangeEvent)
		{
			ChangeEvent changeEvent = (ChangeEvent) event;
			// The listeners are copied first, so ones added or removed during a pass don't change
			// who is called for this event.
			ChangeListener[] current = getChangeListeners();
			
			for (int i = 0; i < current.length; i++)
				current[i].stateChanged(changeEvent);
		}
	}

	/**
	 * Lets this handler listen to another source and pass its events on.
	 */
	public void stateChanged(ChangeEvent event)
	{
		fireChangeEvent(event);
	}

	public void fireChangeEvent(ChangeEvent event)
	{
		if (isDirect())
			fire(event);
		else
			SwingUtilities.invokeLater(new EventBroadcaster(event));
	}

	public void addChangeListener(ChangeListener listener)
	{
		add(listener);
	}

	public void removeChangeListener(ChangeListener listener)
	{
		remove(listener);
	}
}

/*
 * Keeps an ordered list of listeners with no duplicates and no nulls, and leaves delivery to
 * subclasses through fire. The direct flag, false by default here, tells a subclass whether to
 * call fire at once or hand an EventBroadcaster, a Runnable that calls fire later, to a queue such
 * as the Swing event thread.
 */
package com.fenlabex.warlords4.event;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

public abstract class AbstractEventHandler implements EventListener
{
	protected List<EventListener> listeners;
	private boolean direct;
	
	public AbstractEventHandler()
	{
		this(false);
	}

	public AbstractEventHandler(boolean direct)
	{
		listeners = new ArrayList<EventListener>(2);
		setDirect(direct);
	}

	public void setDirect(boolean direct)
	{
		this.direct = direct;
	}
	
	/**
	 * An index past the end appends, so inserting at 99 with two listeners puts the new one third;
	 * a negative index makes ArrayList throw. A listener already present keeps its place.
	 */
	public void insertElementAt(EventListener listener, int at)
	{
		if (listener == null)
			throw new NullPointerException("Null listener");
		if (!listeners.contains(listener))
			listeners.add(Math.min(at, listeners.size()), listener);
	}
	
	public void add(EventListener listener)
	{
		if (listener == null)
			throw new NullPointerException("Null listener");
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void remove(EventListener listener)
	{
		if (listener == null)
			throw new NullPointerException("Null listener");
		int idx = listeners.indexOf(listener);
		if (idx != -1)
			listeners.remove(idx);
	}

	public boolean isDirect()
	{
		return direct;
	}

	public int getListenersCount()
	{
		return listeners.size();
	}

	public String getName()
	{
		return getClass().getName();
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(getListenersCount() * 32 + 32);
		buffer.append(getName());
		buffer.append("\nRegistered listeners:"); //$NON-NLS-1$

		for (int i = 0; i < listeners.size(); i++)
		{
			buffer.append("  "); //$NON-NLS-1$
			buffer.append(listeners.get(i).getClass().getName()).append("\n"); //$NON-NLS-1$
		}
		
		return buffer.toString();
	}

	protected abstract void fire(EventObject event);

	/**
	 * Inner, not static, so run calls fire on the handler that created it.
	 */
	class EventBroadcaster implements Runnable
	{
		private EventObject event = null;

		public EventBroadcaster(EventObject event)
		{
			this.event = event;
		}

		public void run()
		{
			fire(event);
		}
	}
}

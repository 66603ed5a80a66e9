/*
 * Funnels the separate Swing listener callbacks into one kind of event. An edition panel can
 * register the same tracker on its documents and combo boxes, and its own listeners then deal only
 * with ChangeEvent.
 */
package com.fenlabex.warlords4.event;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

/**
 * Passes every action, document and change event it receives on to its change listeners as a
 * ChangeEvent whose source is the component that changed, or, for a document event, the document.
 */
public class DefaultChangeTracker extends ChangeEventHandler implements ChangeTracker
{
	public void actionPerformed(ActionEvent event)
	{
		fireChangeEvent(new ChangeEvent(event.getSource()));
	}

	/**
	 * setText on a field that already holds text fires removeUpdate and then insertUpdate, so two
	 * events reach the listeners.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		fireChangeEvent(new ChangeEvent(event.getDocument()));
	}

	public void removeUpdate(DocumentEvent event)
	{
		fireChangeEvent(new ChangeEvent(event.getDocument()));
	}

	public void changedUpdate(DocumentEvent event)
	{
		fireChangeEvent(new ChangeEvent(event.getDocument()));
	}
}

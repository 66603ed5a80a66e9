/*
 * Lets an object accept and drop ChangeListeners without exposing how it fires events.
 */
package com.fenlabex.warlords4.event;

import javax.swing.event.ChangeListener;

public interface ChangeListenerRegisterer
{
    public void addChangeListener(ChangeListener listener);
    public void removeChangeListener(ChangeListener listener);
}

/*
 * Merges action, document and change listening with ChangeListener registration in one type.
 */
package com.fenlabex.warlords4.event;

import java.awt.event.ActionListener;

import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public interface ChangeTracker extends ActionListener, DocumentListener, ChangeListener, ChangeListenerRegisterer {}

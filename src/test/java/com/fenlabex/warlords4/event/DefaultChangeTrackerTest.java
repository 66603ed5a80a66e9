/*
 * Checks that DefaultChangeTracker, registered as an action, document and change listener, passes
 * each event on to its change listeners with the original source. It also checks that a listener
 * removing itself during an event does not make the next listener miss that event.
 */
package com.fenlabex.warlords4.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class DefaultChangeTrackerTest {

    @Test
    public void actionDocumentAndChangeEventsReachTheChangeListeners() {
        ChangeTracker tracker = new DefaultChangeTracker();
        List<Object> sources = new ArrayList<>();
        tracker.addChangeListener(event -> sources.add(event.getSource()));

        JCheckBox box = new JCheckBox();
        box.addActionListener(tracker);
        JTextField field = new JTextField();
        field.getDocument().addDocumentListener(tracker);
        JSpinner spinner = new JSpinner();
        spinner.addChangeListener(tracker);

        box.doClick();
        // The field starts empty, so setText fires a single insert and no removal, giving one
        // entry whose source is the document.
        field.setText("Hero");
        spinner.setValue(3);

        assertEquals(List.of(box, field.getDocument(), spinner), sources);
    }

    @Test
    public void aListenerThatLeavesDuringAnEventLetsTheNextOneHearIt() {
        ChangeTracker tracker = new DefaultChangeTracker();
        List<String> calls = new ArrayList<>();
        tracker.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                calls.add("once");
                tracker.removeChangeListener(this);
            }
        });
        tracker.addChangeListener(event -> calls.add("next"));

        JCheckBox box = new JCheckBox();
        box.addActionListener(tracker);
        box.doClick();
        // After the first click the self-removing listener is gone, so the second click adds only
        // next.
        box.doClick();

        assertEquals(List.of("once", "next", "next"), calls);
    }
}

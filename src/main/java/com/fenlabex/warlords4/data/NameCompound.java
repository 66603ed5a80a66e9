/*
 * Holds a compound's name and its parts in insertion order, and draws one part uniformly at
 * random.
 */
package com.fenlabex.warlords4.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of name parts; a rule picks one part at random from each compound it lists.
 * 
 * @see NameRule
 * @see NameGenerator
 */
public class NameCompound {
    private String name;
    private List<String> parts = new ArrayList<>(16);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void add(String part) {
        parts.add(part);
    }

    /* Return one of the parts at random */
    public String randomCompound() {
        // Math.random returns a value in [0, 1), so the index runs from 0 to size - 1. With 3
        // parts, 0.99 gives 2.97, which the cast turns into 2. An empty compound throws
        // IndexOutOfBoundsException.
        return parts.get((int)(Math.random() * parts.size()));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append('[').append(getName()).append("]\n");

        for (String part : parts)
            builder.append(part).append('\n');

        return builder.toString();
    }
}

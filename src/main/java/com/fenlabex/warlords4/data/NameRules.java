package com.fenlabex.warlords4.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of name generation rules. A single NameRule defines a
 * single rule and probability of it to be used to create a new name.
 * 
 * @see NameRule
 * @see NameGenerator
 */
public class NameRules {
    private List<NameRule> rules = new ArrayList<>(8);
    
    public NameRules() {
    }
    
    /**
     * Rules are assumed to be in ascending threshold order, which is file order. Returns the first
     * rule whose threshold is at least the given value, or the last rule if none is. With
     * thresholds 30, 70, 100: 10 picks the first, 50 the second and 80 the third. Throws if there
     * are no rules.
     */
    public NameRule getRule(int threshold) {
        // Etsi oikea saanto threshold-valilta
        int counter = rules.size() - 1;
        NameRule rule = rules.get(counter--);
        
        while (counter >= 0 && rules.get(counter).getThreshold() >= threshold)
            rule = rules.get(counter--);
        
        return rule;
    }
    
    public int getRuleCount() {
        return rules.size();
    }
    
    public void addRule(NameRule rule) {
        rules.add(rule);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("[RULES]\n\n");

        for (NameRule rule : rules) {
            builder.append(rule);
            builder.append('\n');
        }

        return builder.toString();
    }
    
    /* Return a new random rule */
    public NameRule randomRule() {
        // Draws a value from 0 to 99.
        return getRule((int)(Math.random() * 100.0));
    }
}

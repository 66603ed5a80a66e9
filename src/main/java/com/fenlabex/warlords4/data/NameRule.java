package com.fenlabex.warlords4.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A NameRule defines how names should be generated. A single
 * NameRule has probability and compounds used to create a name.
 * 
 * @see NameRules
 * @see NameCompound
 * @see NameGenerator
 */
public class NameRule {
    /**
     * Cumulative upper bound, 1..100, used by NameRules.getRule; 100 when the line gives none.
     */
    private int threshold = 100; // mikä prosenttiluku tarvitaan, että tätä sääntöä käytetään
    private List<String> compoundName = new ArrayList<>(8); // sääntöön kuuluvat sanayhdistelmät

    public int getThreshold() {
        return threshold;
    }

    public int getCompoundNameCount() {
        return compoundName.size();
    }

    public String getCompoundName(int compoundNumber) {
        return compoundName.get(compoundNumber);
    }

    public void setThreshold(int threshold) {
        if (threshold < 1 || threshold > 100)
            throw new IllegalArgumentException("Illegal threshold, value must be"
                    + " bewteen 1..100, now " + threshold);
        this.threshold = threshold;
    }

    /**
     * Null and empty names are skipped, which drops the empty chunks left by parse.
     */
    public void addCompoundName(String compoundName) {
        if (compoundName == null || compoundName.length() <= 0)
            return;

        this.compoundName.add(compoundName);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append(getThreshold());

        for (int i = 0; i < getCompoundNameCount(); ++i) {
            builder.append(" [").append(getCompoundName(i)).append(']');
        }

        return builder.toString();
    }

    /**
     * For example, "50 [First][Last]" becomes "50  First  Last ", which splits to "50", "",
     * "First", "", "Last". The result is threshold 50 and compounds First and Last. The line must
     * start with the number, and compound names cannot contain spaces.
     */
    public void parse(String rule) {
        rule = rule.replace('[', ' ').replace(']', ' ');
        String[] chunks = rule.split(" ");

        // Tallenna threshold
        setThreshold(Integer.parseInt(chunks[0]));

        // Etsi nimimaistot saannoista
        for (int i = 1; i < chunks.length; ++i)
            this.addCompoundName(chunks[i]);
    }
}

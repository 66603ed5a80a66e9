/*
 * Hands out random hero names by race. It keeps one NameGenerator per race in a static array,
 * built lazily and kept for the whole run.
 */
package com.fenlabex.warlords4.data;

/**
 * Generates hero names with one name generator per race.
 */
public final class HeroNameGenerator {
    /**
     * Loaded through StreamUtil from BASE_PATH plus the race's name, in Unit.RACE_* order.
     */
    private static final String[] FILENAMES = { "Knights.nam", "Empire.nam", "Dwarves.nam", "Ogres.nam", "Orcs.nam",
                                                "Undead.nam", "DarkElves.nam", "Daemons.nam", "Dragons.nam", "Elves.nam" };
    private static final String BASE_PATH = "com/fenlabex/warlords4/rsc/";
    private static final NameGenerator[] GENERATORS = new NameGenerator[FILENAMES.length];
    
    /**
     * Generates a new name for a hero of the given race. The race's name file is loaded on the
     * first call for that race.
     * 
     * @param race one of the Unit.RACE_* values
     * @return new name
     */
    public static final String generateName(int race) {
        // The race indexes the array directly, so a value outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException before any file is read.
        if (GENERATORS[race] == null) {
            GENERATORS[race] = new NameGenerator();
            GENERATORS[race].load(BASE_PATH + FILENAMES[race]);
        }
        
        // Later calls for the same race reuse the cached generator and do not reload the file.
        return GENERATORS[race].generate();
    }
}

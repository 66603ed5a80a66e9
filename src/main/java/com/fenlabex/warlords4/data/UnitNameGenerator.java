package com.fenlabex.warlords4.data;

/**
 * Generates unit names using a single shared name generator.
 */
public final class UnitNameGenerator {
    /**
     * Loaded through StreamUtil from BASE_PATH plus this name, that is
     * "com/fenlabex/warlords4/rsc/Generic.nam".
     */
    private static final String FILENAME = "Generic.nam";
    private static final String BASE_PATH = "com/fenlabex/warlords4/rsc/";
    private static final NameGenerator GENERATOR = new NameGenerator();
    
    /**
     * Generates new name for a unit. The name file is loaded
     * on the first call.
     * 
     * @param race currently unsupported
     * @return new name
     */
    public static final String generateName(int race) {
        // A load only happens while the rules are null. Once loading has set them, even after a
        // partial failure, it is not tried again.
        if (GENERATOR.getRules() == null)
            GENERATOR.load(BASE_PATH + FILENAME);
        
        return GENERATOR.generate();
    }
}

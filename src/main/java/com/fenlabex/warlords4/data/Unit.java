/*
 * Holds one unit's editable stats, race, type, four item slots, two abilities with levels, an
 * upgrade level and an internal id. Every numeric setter checks a fixed range and throws
 * IllegalArgumentException when the value falls outside it. The item and ability setters put the
 * null-object constants in place of null, and the fields start with those constants. Ability level
 * limits depend on the ability already set, so setMajorAbility and setMinorAbility must be called
 * before their level setters. New ids come from a shared static counter, and toString builds its
 * label from UnitEditionPanel's race and unit-name tables.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.gui.UnitEditionPanel;
import com.fenlabex.warlords4.gui.filechooser.StandardFileFilter;

import java.util.Random;

/**
 * Unit, retinue, structure
 * 
 */
public class Unit {
  // Unit races
  public static final int RACE_KNIGHTS = 0;
  public static final int RACE_EMPIRE = 1;
  public static final int RACE_DWARVES = 2;
  public static final int RACE_OGRES = 3;
  public static final int RACE_OCRS = 4;
  public static final int RACE_UNDEAD = 5;
  public static final int RACE_DARK_ELVES = 6;
  public static final int RACE_DEAMONS = 7;
  public static final int RACE_DRAGONS = 8;
  public static final int RACE_ELVES = 9;
  /**
   * An exclusive bound: races 0 through 9 are accepted and 10 is rejected.
   */
  public static final int MAXIMUM_RACE = RACE_ELVES + 1;
  
  // Unit types
  public static final int MINIMUM_TYPE = 0;
  /**
   * An inclusive bound that equals TYPE_HERO, so hero is the highest type setType accepts.
   */
  public static final int MAXIMUM_TYPE = 5;
  public static final int TYPE_HERO = 5;
  
  // Misc constants
  public static final int MAX_STRING_SIZE = 31;
  
  // Retinue file data
  public static final String DEFAULT_EXTENSION = "rit";
  public static final String DEFAULT_TYPE_DESCRIPTION = "Warlords IV - Retinue File";
  public static final StandardFileFilter DEFAULT_FILTER = new StandardFileFilter(
          new String[] { DEFAULT_EXTENSION }, DEFAULT_TYPE_DESCRIPTION);
  
  private static final Random random = new Random();
  /**
   * Starts at a random int and then counts up by one for each new unit. When the counter passes
   * Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
   */
  private static int nextID = random.nextInt();
  
  private String name = null;
  private int race = RACE_KNIGHTS;
  private int type = MINIMUM_TYPE;
  private int life = 10;
  private int combat = 5;
  private int upkeep = 0;
  private int experience = 0;
  private int level = 1;
  private Item head = Item.NULL_ITEM;
  private Item weapon = Item.NULL_ITEM;
  private Item armor = Item.NULL_ITEM;
  private Item accessory = Item.NULL_ITEM;
  private Ability major = Ability.NULL_ABILITY;
  private int majorLevel = 0;
  private Ability minor = Ability.NULL_ABILITY;
  private int minorLevel = 0;
  /**
   * Each instance takes the next counter value at construction, even if setID replaces it later.
   */
  private int id = generateRandomID(); // Internal id
  private int upgrade = 0;
  
  public String getName() {
    return name;
  }
  
  public int getRace() {
    return race;
  }
  
  public int getType() {
    return type;
  }
  
  public int getLife() {
    return life;
  }
  
  public int getCombat() {
    return combat;
  }
  
  public int getUpkeep() {
    return upkeep;
  }
  
  public int getExperience() {
    return experience;
  }
  
  public int getLevel() {
    return level;
  }
  
  public Item getHeadItem() {
    return head;
  }

  public Item getWeaponItem() {
    return weapon;
  }

  public Item getArmorItem() {
    return armor;
  }
  
  public Item getAccessoryItem() {
    return accessory;
  }
  
  public Ability getMajorAbility() {
    return major;
  }
  
  public int getMajorLevel() {
    return majorLevel;
  }
  
  public Ability getMinorAbility() {
    return minor;
  }
  
  public int getMinorLevel() {
    return minorLevel;
  }
  
  /**
   * @return The internal ID of this unit
   */
  public int getID() {
    return id;
  }
  
  /**
   * @return int upgrade level, 0..2
   */
  public int getUpgrade() {
    return upgrade;
  }
  
  public void setName(String name) {
    // An empty name is stored as null, so toString falls back to the unit type's label.
    if (name != null && name.length() == 0)
      name = null;
    
    // At most 31 characters are allowed: 31 is stored and 32 throws.
    if (name != null && name.length() > MAX_STRING_SIZE)
      throw new IllegalArgumentException("The name must be less then "
              + (MAX_STRING_SIZE + 1) + " characters (" + name.length() + ").");
    
    this.name = name;
  }
  
  public void setRace(int race) {
    if (race < RACE_KNIGHTS || race >= MAXIMUM_RACE)
      throw new IllegalArgumentException("The race is inavlide (" + race
              + "). Must be in range [" + RACE_KNIGHTS + ".."
              + (MAXIMUM_RACE - 1) + "]");
    
    this.race = race;
  }
  
  public void setType(int type) {
    if (type < MINIMUM_TYPE || type > MAXIMUM_TYPE)
      throw new IllegalArgumentException("The type is inavlide (" + type
              + "). Must be in range [" + MINIMUM_TYPE + ".."
              + MAXIMUM_TYPE + "]");
    
    this.type = type;
  }
  
  public void setLife(int life) {
    if (life < 1 || life > 255)
      throw new IllegalArgumentException("The life is inavlide (" + life
              + "). Must be in range [" + 1 + ".." + 255
              + "]");
    
    this.life = life;
  }
  
  public void setCombat(int combat) {
    if (combat < 1 || combat > 255)
      throw new IllegalArgumentException("The combat is inavlide (" + combat
              + "). Must be in range [" + 1 + ".." + 255
              + "]");
    
    this.combat = combat;
  }
  
  public void setUpkeep(int upkeep) {
    if (upkeep < 0 || upkeep > 255)
      throw new IllegalArgumentException("The upkeep is inavlide (" + upkeep
              + "). Must be in range [" + 0 + ".." + 255
              + "]");
    
    this.upkeep = upkeep;
  }
  
  public void setExperience(int experience) {
    // The check accepts 0 through 9999.
    if (experience < 0 || experience > 9999)
      throw new IllegalArgumentException("The experience is inavlide (" + experience
              + "). Must be in range [" + 0 + ".." + 32768
              + "]");
    
    this.experience = experience;
  }
  
  public void setLevel(int level) {
    // The check accepts 1 through 999.
    if (level < 1 || level > 999)
      throw new IllegalArgumentException("The level is inavlide (" + level
              + "). Must be in range [" + 1 + ".." + 32768
              + "]");
    
    this.level = level;
  }
  
  public void setHeadItem(Item head) {
    if (head == null)
      head = Item.NULL_ITEM;
    
    this.head = head;
  }
  
  public void setWeaponItem(Item weapon) {
    if (weapon == null)
      weapon = Item.NULL_ITEM;
    
    this.weapon = weapon;
  }
  
  public void setArmorItem(Item armor) {
    if (armor == null)
      armor = Item.NULL_ITEM;
    
    this.armor = armor;
  }
  
  public void setAccessoryItem(Item accessory) {
    if (accessory == null)
      accessory = Item.NULL_ITEM;
    
    this.accessory = accessory;
  }
  
  public void setMajorAbility(Ability major) {
    if (major == null)
      major = Ability.NULL_ABILITY;
    
    this.major = major;
  }
  
  public void setMajorLevel(int majorLevel) {
    // Reads the ability currently set, so the limit follows whichever ability was stored last.
    // Changing the ability later does not check the stored level again.
    final int abilityID = major.getID();
    
    // Ability id 0x29 allows levels 0 through 255, and any other ability, including the null
    // ability, allows 0 through 5. For example, 6 throws unless the major ability's id is 0x29.
    if (majorLevel < 0 || majorLevel > (abilityID == 0x29 ? 0xFF : 5))
      throw new IllegalArgumentException("The major level is inavlide ("
              + majorLevel + "). Must be in range [" + 0 + ".."
              + (abilityID == 0x29 ? 0xFF : 5)
              + "]");
    
    this.majorLevel = majorLevel;
  }
  
  public void setMinorAbility(Ability minor) {
    if (minor == null)
      minor = Ability.NULL_ABILITY;
    
    this.minor = minor;
  }
  
  public void setMinorLevel(int minorLevel) {
    // Same as the major level: the limit comes from the minor ability stored at the time of this
    // call.
    final int abilityID = minor.getID();
    
    if (minorLevel < 0 || minorLevel > (abilityID == 0x29 ? 0xFF : 5))
      throw new IllegalArgumentException("The minor level is inavlide ("
              + minorLevel + "). Must be in range [" + 0 + ".."
              + (abilityID == 0x29 ? 0xFF : 5)
              + "]");
    
    this.minorLevel = minorLevel;
  }
  
  /**
   * Sets the id directly without touching the shared counter, so the new value may equal an id the
   * counter has already handed out or will hand out.
   */
  public void setID(int id) {
    this.id = id;
  }
  
  public void setUpgrade(int upgrade) {
    if (upgrade < 0 || upgrade > 2)
      throw new IllegalArgumentException("The upgrade is inavlide ("
              + upgrade + "). Must be in range [" + 0 + ".."
              + 2 + "]");
    
    this.upgrade = upgrade;
  }
  
  public String toString() {
    StringBuffer buffer = new StringBuffer(32);
    // The race value is used as the lookup key into RACE_NAMES.
    final LabeledIcon unitRace = UnitEditionPanel.RACE_NAMES.get(getRace());
    final LabeledIcon unitType = UnitEditionPanel.getUnitName(getRace(), getType());
    String name = getName();
    
    if (name == null) {
      name = unitType.getLabel();
      // Keeps the text before the first '(' with spaces trimmed, so a label such as "Knight
      // (Infantry)" gives "Knight". If the label has no '(', indexOf returns -1 and substring
      // throws StringIndexOutOfBoundsException.
      name = name.substring(0, name.indexOf('(')).trim();
    }
    
    buffer.append(name);
    buffer.append(" (");
    buffer.append(unitRace.getLabel());
    buffer.append(": ");
    buffer.append(unitType.getLabel());
    buffer.append(')');
    
    return buffer.toString();
  }
  
  /**
   * Generates a semi-random, but unique ID for a new unit.
   */
  public static final int generateRandomID() {
    // The post-increment returns the current value and then advances the counter, so consecutive
    // calls give n, n+1, n+2 and so on.
    return nextID++;
  }
}

/*
 * Holds one warlord's record as plain state: name and capital, race, class, avatar, abilities,
 * battle counts, level and experience, plus fixed-size arrays of skill levels, city upgrades,
 * retinue units and won provinces. The index constants name slots in those arrays and the MAXIMUM_
 * constants size them. The scalar setters check ranges and throw IllegalArgumentException on bad
 * input, while the indexed setters check nothing, so an index outside an array fails with
 * ArrayIndexOutOfBoundsException. A new instance starts at level 1 with the first wall and town
 * hall upgrades set, and toString depends on WarlordEditionPanel for the class label.
 */
package com.fenlabex.warlords4.data;

import com.fenlabex.warlords4.gui.WarlordEditionPanel;
import com.fenlabex.warlords4.gui.filechooser.StandardFileFilter;

public class Warlord
{
	/**
	 * Indexes into skills, read and written through getSkillLevel and setSkillLevel.
	 */
	public static final int SKILL_FAME           = 0;
	public static final int SKILL_GATE           = 1;
	public static final int SKILL_GLORY          = 2;
	public static final int SKILL_MERCHAND       = 3;
	public static final int SKILL_DEFENDER       = 4;
	public static final int SKILL_ANTI_MAGIC     = 5;
	public static final int SKILL_CHAOS          = 6;
	public static final int SKILL_CRUSADER       = 7;
	public static final int SKILL_WEAPONMASTER   = 8;
	public static final int SKILL_MORALE         = 9;
	public static final int SKILL_ENGINEER       = 10;
	public static final int SKILL_ARCHIMAGE      = 11;
	public static final int SKILL_DIVINE_MAGIC   = 12;
	public static final int SKILL_RUNE_MAGIC     = 13;
	public static final int SKILL_NATURE_MAGIC   = 14;
	public static final int SKILL_SUMMONING      = 15;
	public static final int SKILL_NECROMANCY     = 16;
	/**
	 * Sizes the skills array, one past the last skill index (16).
	 */
	public static final int MAXIMUM_SKILLS       = 17;
	
	/**
	 * Indexes into cityUpgrades. The named values skip 8 to 12, 16 to 18 and 22, but those slots
	 * still exist in the array and can be read or set by number.
	 */
	public static final int BUILDING_WALL_1        = 0;
	public static final int BUILDING_WALL_2        = 1;
	public static final int BUILDING_WALL_3        = 2;
	public static final int BUILDING_WALL_4        = 3;
	public static final int BUILDING_TOWNHALL_1    = 4;
	public static final int BUILDING_TOWNHALL_2    = 5;
	public static final int BUILDING_TOWNHALL_3    = 6;
	public static final int BUILDING_TOWNHALL_4    = 7;
	public static final int BUILDING_MAGE_TOWER_1  = 13;
	public static final int BUILDING_MAGE_TOWER_2  = 14;
	public static final int BUILDING_MAGE_TOWER_3  = 15;
	public static final int BUILDING_MARKETPACE_1  = 19;
	public static final int BUILDING_MARKETPACE_2  = 20;
	public static final int BUILDING_MARKETPACE_3  = 21;
	/**
	 * Sizes cityUpgrades, so valid indexes run 0 to 22, one past the highest named building (21).
	 */
	public static final int MAXIMUM_CITY_UPGRADES  = 23;
	
	/**
	 * Sizes retinues; every slot starts null until setRetinue fills it.
	 */
	public static final int MAXIMUM_RETINUES       = 3;
	
	/**
	 * Class indexes checked by setClassType. The avatar also starts at CLASS_PALADIN, which gives it
	 * the initial value 6.
	 */
	public static final int CLASS_WARRIOR        = 0;
	public static final int CLASS_TEMPLAR        = 1;
	public static final int CLASS_BARBARIAN      = 2;
	public static final int CLASS_RANGER         = 3;
	public static final int CLASS_FLAMEKNIGHT    = 4;
	public static final int CLASS_BLACKGUARD     = 5;
	public static final int CLASS_PALADIN        = 6;
	public static final int CLASS_PRIEST         = 7;
	public static final int CLASS_CLERIC         = 8;
	public static final int CLASS_MONK           = 9;
	public static final int CLASS_HERETIC        = 10;
	public static final int CLASS_DEATHPRIEST    = 11;
	public static final int CLASS_RUNELORD       = 12;
	public static final int CLASS_RUNEPRIEST     = 13;
	public static final int CLASS_RUNEMASTER     = 14;
	public static final int CLASS_RUNESMITH      = 15;
	public static final int CLASS_SEER           = 16;
	public static final int CLASS_GORGON         = 17;
	public static final int CLASS_BEASTMATER     = 18;
	public static final int CLASS_HEIROPHANT     = 19;
	public static final int CLASS_ALCHEMIST      = 20;
	public static final int CLASS_DRUID          = 21;
	public static final int CLASS_SHAMAN         = 22;
	public static final int CLASS_BLACK_DRUID    = 23;
	public static final int CLASS_BATTLEMAGE     = 24;
	public static final int CLASS_MYSTIC         = 25;
	public static final int CLASS_CONJUROR       = 26;
	public static final int CLASS_ELEMENRALIST   = 27;
	public static final int CLASS_SUMMONER       = 28;
	public static final int CLASS_SORCEROR       = 29;
	public static final int CLASS_DEATH_KNIGHT   = 30;
	public static final int CLASS_PLAGUE_PRIEST  = 31;
	public static final int CLASS_CABALIST       = 32;
	public static final int CLASS_WARLOCK        = 33;
	public static final int CLASS_GHOUL          = 34;
	public static final int CLASS_NECROMANCER    = 35;
	/**
	 * Upper bound for setClassType, which accepts 0 to 35.
	 */
	public static final int MAXIMUM_CLASS_TYPES  = 36;
	
	/**
	 * Values for the major and minor ability; both setters accept only 0 to 5, below
	 * MAXIMUM_ABILITIES.
	 */
	public static final int ABILITY_COMBAT       = 0;
	public static final int ABILITY_DIVINE_MAGIC = 1;
	public static final int ABILITY_RUNE_MAGIC   = 2;
	public static final int ABILITY_NATURE_MAGIC = 3;
	public static final int ABILITY_SUMMONING    = 4;
	public static final int ABILITY_NECROMANCY   = 5;
	public static final int MAXIMUM_ABILITIES    = 6;
	
	public static final String DEFAULT_EXTENSION = "war"; //$NON-NLS-1$
	public static final String DEFAULT_TYPE_DESCRIPTION = "Warlords IV - Warlord File"; //$NON-NLS-1$
	/**
	 * Longest name or capital the setters accept: 31 characters passes, 32 throws.
	 */
	public static final int MAX_STRING_SIZE = 31;
	
	/**
	 * File chooser filter built once from the extension and description above.
	 */
	public static final StandardFileFilter DEFAULT_FILTER = new StandardFileFilter(new String[] {DEFAULT_EXTENSION}, DEFAULT_TYPE_DESCRIPTION);
	
	/**
	 * Sizes provinceWon, which is kept apart from provincesMask; the class never derives one from
	 * the other.
	 */
	public static final int MAXIMUM_PROVINCES = 32;
	
	public static final int DUMMY_BUFFER1_SIZE = 72;
	public static final int DUMMY_BUFFER2_SIZE = 36;

	private String name;
	private String capital;
	private int avatar = CLASS_PALADIN;
	private int major = ABILITY_COMBAT;
	private int minor = ABILITY_COMBAT;

	private int race = Unit.RACE_KNIGHTS;
	private int battles;
	private int victories;
	private int level = 1;

	/**
	 * setProvincesMask replaces this with any int, unchecked.
	 */
	private int provincesMask = 17;
	private int classType = CLASS_WARRIOR;
	private int experience;
	
	private int[] skills = new int[MAXIMUM_SKILLS];
	private boolean[] cityUpgrades = new boolean[MAXIMUM_CITY_UPGRADES];
	private Unit[] retinues = new Unit[MAXIMUM_RETINUES];
	private boolean[] provinceWon = new boolean[MAXIMUM_PROVINCES];
	
	public Warlord()
	{
		// Only these two upgrades are on for a new warlord; every other slot starts false.
		cityUpgrades[BUILDING_WALL_1] = true;
		cityUpgrades[BUILDING_TOWNHALL_1] = true;
	}
	
	public int getSkillLevel(int target) { return skills[target]; }
	public boolean isCityUpgraded(int target) { return cityUpgrades[target]; }
	public boolean isProvinceWon(int target) { return provinceWon[target]; }
	public Unit getRetinue(int target) { return retinues[target]; }

	public String getName() { return name; }
	public String getCapital() { return capital; }
	public int getAvatar() { return avatar; }
	public int getMajorAbility() { return major; }
	public int getMinorAbility() { return minor; }
	public int getRace() { return race; }
	public int getBattles() { return battles; }
	public int getVictories() { return victories; }
	public int getExperience() { return experience; }
	public int getLevel() { return level; }
	public int getClassType() { return classType; }
	public int getProvincesMask() { return provincesMask; }
	
	/**
	 * These write straight into the arrays with no check on the value; a null retinue is stored as
	 * given and getRetinue then returns null.
	 */
	public void setSkillLevel(int target, int level) { skills[target] = level; }
	public void setCityUpgraded(int target, boolean upgraded) { cityUpgrades[target] = upgraded; }
	public void setProvinceWon(int target, boolean won) { provinceWon[target] = won; }
	public void setRetinue(int target, Unit retinue) { retinues[target] = retinue; }
	
	public void setName(String name)
	{
		// an empty name is stored as no name
		if (name != null && name.length() == 0)
			name = null;
		// Length is tested after the empty-to-null step, so an empty string never reaches this
		// test.
		if (name != null && name.length() > MAX_STRING_SIZE)
			throw new IllegalArgumentException("The name must be less then "+MAX_STRING_SIZE+" characters ("+name.length()+").");
		// Assigns only when the value differs; an equal value leaves the field as it was, so the
		// outcome matches a plain assignment.
		if ((name != null && !name.equals(this.name)) || name == null && this.name != null)
			this.name = name;
	}
	
	public void setCapital(String capital)
	{
		// Unlike setName, an empty capital is kept as an empty string rather than turned into
		// null.
		if (capital != null && capital.length() > MAX_STRING_SIZE)
			throw new IllegalArgumentException("The capital name must be less then "+MAX_STRING_SIZE+" characters ("+capital.length()+").");
		this.capital = capital;
	}
	
	public void setRace(int race)
	{
		// Accepts 0 to 9.
		if (race < 0 || race >= Unit.MAXIMUM_RACE) throw new IllegalArgumentException("The race is invalid ("+race+"). Must be in range [0.."+(Unit.MAXIMUM_RACE-1)+"]");
		this.race = race;
	}
	
	public void setExperience(int experience)
	{
		// Zero is allowed; only negatives throw.
		if (experience < 0) throw new IllegalArgumentException("The experience is invalid ("+experience+"). Must be a positive number");
		this.experience = experience;
	}
	
	public void setLevel(int level)
	{
		// 0x8000 is 32768, so levels 1 to 32768 pass, while 0 and 32769 throw.
		if (level < 1 || level > 0x8000) throw new IllegalArgumentException("The level is invalid ("+level+"). Must be a positive number");
		this.level = level;
	}
	
	public void setAvatar(int avatar)
	{
		// The range 0 to 255 fits one unsigned byte and is not tied to MAXIMUM_CLASS_TYPES, so 200
		// is accepted.
		if (avatar < 0 || avatar > 0xff) throw new IllegalArgumentException("The avatar is invalid ("+avatar+"). Must be a in range [0..255]");
		this.avatar = avatar;
	}
	
	public void setMajorAbility(int major)
	{
		if (major < 0 || major >= Warlord.MAXIMUM_ABILITIES) throw new IllegalArgumentException("The ability is invalid ("+major+"). Must be in range [0.."+(Warlord.MAXIMUM_ABILITIES-1)+"]");
		this.major = major;
	}
	
	/**
	 * Major and minor are checked separately, so both may hold the same ability.
	 */
	public void setMinorAbility(int minor)
	{
		if (minor < 0 || minor >= Warlord.MAXIMUM_ABILITIES) throw new IllegalArgumentException("The ability is invalid ("+minor+"). Must be in range [0.."+(Warlord.MAXIMUM_ABILITIES-1)+"]");
		this.minor = minor;
	}
	
	public void setBattles(int battles)
	{
		if (battles < 0) throw new IllegalArgumentException("The battles is invalid ("+battles+"). Must be a positive number");
		this.battles = battles;
	}
	
	public void setVictories(int victories)
	{
		// Not compared with battles, so victories may exceed battles.
		if (victories < 0) throw new IllegalArgumentException("The victories is invalid ("+victories+"). Must be a positive number");
		this.victories = victories;
	}
	
	public void setClassType(int classType)
	{
		if (classType < 0 || classType >= Warlord.MAXIMUM_CLASS_TYPES) throw new IllegalArgumentException("The class type is invalid ("+classType+"). Must be a in range [0.."+(Warlord.MAXIMUM_CLASS_TYPES-1)+"].");
		this.classType = classType;
	}
	
	public void setProvincesMask(int mask)
	{
		// Stored as is, unlike the other scalar setters.
		this.provincesMask = mask;
	}
	
	@Override
	public String toString()
	{
		// Builds 'name' the 'label'; a warlord without a name prints as 'null' the '...'. The
		// label is looked up in WarlordEditionPanel.CLASS_NAMES by classType, which the default
		// and setClassType keep within 0 to 35. The capacity of 128 only presizes the buffer.
		StringBuffer buffer = new StringBuffer(0x80);
		buffer.append('\'').append(getName()).append("' the '")
			.append(WarlordEditionPanel.CLASS_NAMES.get(getClassType()).getLabel()).append('\'');
		
		return buffer.toString();
	}
}

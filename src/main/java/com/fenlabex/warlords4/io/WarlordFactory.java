package com.fenlabex.warlords4.io;

import com.fenlabex.warlords4.data.Ability;
import com.fenlabex.warlords4.data.Item;
import com.fenlabex.warlords4.data.PBEMWarlord;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;
import com.fenlabex.warlords4.gui.UnitEditionPanel;
import com.fenlabex.warlords4.util.Files;
import com.fenlabex.warlords4.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes warlord files in three layouts: plain (save/load), PBEM and pre-made. The
 * warlord body always goes through the byte-inverting Warlord streams. PBEM strings and pre-made
 * headers are raw. Each loader must skip exactly what its saver writes, byte for byte.
 */
public class WarlordFactory {
  private WarlordFactory() { }
  
 /**
  * Reads a string from the given stream taking into account a maximum size
  *
  * @param in Input stream to read from
  * @param size Maximum length the string can have
  *
  * @return A String
  *
  * @throws IOException if anything goes wrong during reading
  */
  private static final String readString(InputStream in, int size) throws IOException {
    StringBuffer buffer = new StringBuffer(size);
    int i = 0;
    
    // This always consumes exactly size bytes. The i++ before break counts the terminator, and the
    // loop below skips the rest. An empty field gives null, not "".
    for(i = 0; i < size; i++) {
      char c = (char)in.read();
      
      if(c < ' ') {
        i++;
        break;
      }
      
      buffer.append(c);
    }

    for(; i < size; i++) { // Skip rest of string data until we fill the required blanks for next field
      in.read();
    }

    return buffer.length() > 0 ? buffer.toString() : null;
  }

 /**
  * Loads a PBEM <code>Warlord</code> from the given file
  *
  * @param target Name of file where Warlord is
  *
  * @return A <code>PBEMWarlord</code>
  */
  public static final PBEMWarlord loadPBEM(String target) {
    PBEMWarlord pbemWarlord = new PBEMWarlord();
    
    try (InputStream in = StreamUtil.getInputStream(target)) {
      // The raw, uninverted header is 212 bytes: 48 + 22 + 31 + 39 + 48 + 24, mirroring savePBEM.
      pbemWarlord.setEmail(readString(in, PBEMWarlord.MAX_EMAIL_SIZE));
      for(int i = 0; i < PBEMWarlord.DUMMY_EMAIL_SIZE; i++) in.read();
      pbemWarlord.setNickname(readString(in, PBEMWarlord.MAX_NICKNAME_SIZE));
      for(int i = 0; i < PBEMWarlord.DUMMY_NICKNAME_SIZE; i++) in.read();
      pbemWarlord.setMessage(readString(in, PBEMWarlord.MAX_MESSAGE_SIZE));
      for(int i = 0; i < PBEMWarlord.DUMMY_MESAGE_SIZE; i++) in.read();

      /* Read PBEM warlord info */
      WarlordInputStream warStream = new WarlordInputStream(in);
      // warStream reads straight through in, one byte at a time with no buffering. That keeps the
      // raw password read from in below aligned right after the warlord.
      Warlord warlord = readWarlord(warStream);
      // This is the zero integer savePBEM writes after the warlord. It is read and dropped.
      warStream.readInteger();
      pbemWarlord.setWarlord(warlord);

      for(int i = 0; i < PBEMWarlord.DUMMY_WARLORD_SIZE; i++) in.read();
      // The password is stored raw, not inverted.
      pbemWarlord.setPassword(readString(in, PBEMWarlord.MAX_PASSWORD_SIZE));
    }
    catch(Throwable throwable) {
      throwable.printStackTrace();
      pbemWarlord = null;
    }

    return pbemWarlord;
  }

 /**
  * Loads a <code>Warlord</code> from the given file
  *
  * @param target Name of file where Warlord is
  *
  * @return A <code>Warlord</code>
  */
  public static final Warlord load(String target) {
    Warlord warlord = null;
    WarlordInputStream input = null;
    
    // In the plain layout the warlord starts at byte 0. The trailing zero integer and XOR checksum
    // written by save are neither read nor verified. Any failure yields null.
    try {
      input = new WarlordInputStream(target);
      warlord = readWarlord(input);
    }
    catch(Throwable throwable) {
      warlord = null;
    }
    
    if(input != null) { // Close input file
      try { input.close(); }
        catch(Throwable throwable) { }
    }

    return warlord;
  }

 /**
  * Loads a pre-made <code>Warlord</code> from the given file
  *
  * @param target Name of file where Warlord is
  *
  * @return A <code>Warlord</code>
  */
  public static final Warlord loadPreMade(String target) {
    Warlord warlord = null;
    
    // This skips the 12-byte raw header written by savePreMade (marker, four zeros, checksum)
    // without checking it.
    try (InputStream input = StreamUtil.getInputStream(target)) {

      /* Discard some bytes from the start of the stream */
      input.read(); input.read(); input.read(); input.read();
      input.read(); input.read(); input.read(); input.read();
      input.read(); input.read(); input.read(); input.read();
      
      /* Read warlord data from the given stream */
      WarlordInputStream in = new WarlordInputStream(input);
      warlord = readWarlord(in);
    }
    catch(Throwable throwable) {
      warlord = null;
    }

    return warlord;
  }

 /**
  * Reads a <code>Warlord</code> from the given file/stream
  *
  * @param in Warlord input stream to read data from
  *
  * @return A <code>Warlord</code>
  *
  * @throws IOException if anything goes wrong during reading
  */
  private static final Warlord readWarlord(WarlordInputStream in) throws IOException {
    // The layout must mirror writeWarlord field for field. Names take 32 bytes each, and every
    // boolean takes 4 bytes. writeWarlord emits 676 bytes in all.
    Warlord warlord = new Warlord();

    /* Read warlord data */
    warlord.setName(in.readString(Warlord.MAX_STRING_SIZE));
    warlord.setCapital(in.readString(Warlord.MAX_STRING_SIZE));
    warlord.setAvatar(in.readInteger());
    warlord.setMajorAbility(in.readInteger());
    warlord.setMinorAbility(in.readInteger());
    warlord.setRace(in.readInteger());
    warlord.setBattles(in.readInteger());
    warlord.setVictories(in.readInteger());
    warlord.setLevel(in.readInteger());
    warlord.setProvincesMask(in.readInteger());
    warlord.setClassType(in.readInteger());
    warlord.setExperience(in.readInteger());
    for(int i = 0; i < Warlord.MAXIMUM_SKILLS; i++) warlord.setSkillLevel(i, in.readInteger());
    for(int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) warlord.setCityUpgraded(i, in.readBoolean());
    // These are unused gaps of 72 and 36 bytes, which writeWarlord fills with zeros.
    for(int i = 0; i < Warlord.DUMMY_BUFFER1_SIZE; i++) in.read();
    for(int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) warlord.setProvinceWon(i, in.readBoolean());
    for(int i = 0; i < Warlord.DUMMY_BUFFER2_SIZE; i++) in.read();
    for(int i = 0; i < Warlord.MAXIMUM_RETINUES; i++)  warlord.setRetinue(i, readUnit(in));

    /* Read additional data */
    in.readInteger();
    in.readInteger();

    return warlord;
  }

 /**
  * Reads an <code>Unit</code> from the given file/stream
  *
  * @param in Warlord input stream to read data from
  *
  * @return A <code>Unit</code>
  *
  * @throws IOException if anything goes wrong during reading
  */
  public static final Unit readUnit(WarlordInputStream in) throws IOException {
    // count holds the bytes the record should have used so far. It is bumped before each read, so
    // after a failure the loop below still moves to the end of the 56-byte record. The sum is 12
    // single bytes + 2 shorts (4) + name (32) + 4 items + ID (4) = 56.
    int count = 0;
    Unit unit = new Unit();

    try {
        /* Read unit data */
      count++;      unit.setRace(in.read());
      count++;      unit.setType(in.read());
      count++;      unit.setLife(in.read());
      count++;      unit.setCombat(in.read());
      count++;      unit.setUpgrade(in.read());
      // This holds the slot number 1 to 3 written by writeUnit.
      count++;      in.read(); // Read byte containing unit record #
      count++;      unit.setUpkeep(in.read());
      count++;      unit.setMajorAbility(Ability.createAbility(in.read()));
      count++;      unit.setMajorLevel(in.read());
      count++;      unit.setMinorAbility(Ability.createAbility(in.read()));
      count++;      unit.setMinorLevel(in.read());
      count++;      in.read();
      // Shorts are little-endian and unsigned (0 to 65535).
      count += 2;   unit.setExperience(in.readShort());
      count += 2;   unit.setLevel(in.readShort());
      count += 32;  unit.setName(in.readString(Unit.MAX_STRING_SIZE));
      count++;      unit.setHeadItem(Item.createItem(in.read()));
      count++;      unit.setWeaponItem(Item.createItem(in.read()));
      count++;      unit.setArmorItem(Item.createItem(in.read()));
      count++;      unit.setAccessoryItem(Item.createItem(in.read()));

      /* Read extra information from file */
      count += 4;   unit.setID(in.readInteger());
    }
    catch(Throwable throwable) {
      // unit becomes null only when a read throws. A blank all-zero slot is parsed like any other
      // record.
      unit = null;
    }
    
    /* Remove rest of the possible data */
    for(int i = count; i < 56; i++) in.read();

    return unit;
  }

 /**
  * Write a string to the given stream, complete a maximum size, filling with blanks at the end
  *
  * @param out Output stream where string is to be written to
  * @param string String containing data to store to Warlord
  * @param size Maximum length the string can have
  * @throws IOException if anything goes wrong during writing
  */
  private static final void writeString(OutputStream out, String string, int size) throws IOException {
    // This writes exactly size bytes, zero padded, with no extra terminator, unlike
    // WarlordOutputStream.writeString. Longer strings are cut at size, and each char keeps only
    // its low 8 bits.
    int max = string != null ? string.length() : 0;
    
    for(int i = 0; i < size; i++) {
      if(string == null || i >= max) out.write(0x00);
      else out.write(string.charAt(i));
    }
  }

 /**
  * Saves a PBEM <code>Warlord</code> to the given file
  *
  * @param target Name of file where Warlord should be placed
  * @param pbemWarlord PBEM Warlord information and data
  */
  public static final void savePBEM(String target, PBEMWarlord pbemWarlord) {
    try (OutputStream output = StreamUtil.getOutputStream(target, false)) {
      /* Write warlord PBEM information */
      writeString(output, pbemWarlord.getEmail(), PBEMWarlord.MAX_EMAIL_SIZE);
      for(int i = 0; i < PBEMWarlord.DUMMY_EMAIL_SIZE; i++) output.write(0x00);
      writeString(output, pbemWarlord.getNickname(), PBEMWarlord.MAX_NICKNAME_SIZE);
      for(int i = 0; i < PBEMWarlord.DUMMY_NICKNAME_SIZE; i++) output.write(0x00);
      writeString(output, pbemWarlord.getMessage(), PBEMWarlord.MAX_MESSAGE_SIZE);
      for(int i = 0; i < PBEMWarlord.DUMMY_MESAGE_SIZE; i++) output.write(0x00);
      
      /* Save Warlord data */
      WarlordOutputStream warStream = new WarlordOutputStream(output);
      writeWarlord(warStream, pbemWarlord.getWarlord());
      // This matches the warStream.readInteger() in loadPBEM.
      warStream.writeInteger(0);

      /* Write extra information */
      for(int i = 0; i < PBEMWarlord.DUMMY_WARLORD_SIZE; i++) output.write(0x00);
      // The password is written raw. loadPBEM never reads the 2 trailing zero bytes.
      writeString(output, pbemWarlord.getPassword(), PBEMWarlord.MAX_PASSWORD_SIZE);
      
      for(int i = 0; i < PBEMWarlord.DUMMY_PASSWORD_SIZE; i++) output.write(0x00);
    }
    catch(Throwable throwable) {
      throwable.printStackTrace();
    }
  }

 /**
  * Saves a pre-made <code>Warlord</code> to the given file
  *
  * @param target Name of file where Warlord should be placed
  * @param warlord Warlord information and data
  */
  public static final void savePreMade(String target, Warlord warlord) {
    try (OutputStream output = StreamUtil.getOutputStream(target, false)) {
      /* Write warlord preMade header */
      output.write(0x01);
      output.write(0x00);
      output.write(0x00);
      output.write(0x00);

      output.write(0x00);
      output.write(0x00);
      output.write(0x00);
      output.write(0x00);

      String path = target;
      
      // Only the part from the last "Assets" is summed, so folders above it do not change the
      // checksum. Without "Assets" the whole target is summed.
      int index = path.lastIndexOf("Assets");
      if(index >= 0) path = path.substring(index);

      String name = warlord.getName();
      int checksum = 0;
      
      /* Calculate checksum */
      for(int i = 0; i < path.length(); i++) checksum += path.charAt(i);
      // The name must be non-null. Otherwise the exception comes after the header is written and
      // is only printed.
      for(int i = 0; i < name.length(); i++) checksum += name.charAt(i);
      
      /* Write checksum */
      output.write((checksum >>> 0)  & 0xFF);
      output.write((checksum >>> 8)  & 0xFF);
      output.write((checksum >>> 16) & 0xFF);
      output.write((checksum >>> 24) & 0xFF);
      
      /* Save Warlord data */
      WarlordOutputStream warStream = new WarlordOutputStream(output);
      writeWarlord(warStream, warlord);

      /* Write final signature */
      output.write(0xFE);
      output.write(0x00);
      output.write(0x00);
      output.write(0x00);
    }
    catch(Throwable throwable) {
      throwable.printStackTrace();
    }
  }

 /**
  * Save given <code>Warlord</code> to the given file paying attention to backup and rename
  *
  * @param target Name of file where Warlord should be placed
  * @param warlord Warlord information and data
  * @param backup Whether old file should be renamed as a backup file or not
  *
  * @return <code>true</code> if all went well, <code>false</code> otherwise
  */
  public static final boolean save(String target, Warlord warlord, boolean backup) {
    boolean ok = false;

    try {
      // Failures to delete or rename the backup are only printed, and saving still goes on.
      if(backup) {
        String backupName = Files.setExtension(target, "bak", true);
        File wFile = new File(target);
        File bakFile = new File(backupName);

        if(Files.exists(backupName)) { // Delete old backup if found
          if(!bakFile.delete()) { // Cannot delete, we have a problem!
            System.err.println("Backup file \"" + bakFile + "\" cannot be deleted!");
          }
        }

        if(!wFile.renameTo(bakFile)) { // Cannot rename. Ouch!
          System.err.println("Backup file \"" + wFile + "\" cannot be renamed!");
        }
      }

      /* Save new file using standard warlord output stream */
      try (WarlordOutputStream out = new WarlordOutputStream(target)) {
        writeWarlord(out, warlord);
        // A zero integer comes first, then the checksum trailer: the XOR of every body byte before
        // inversion.
        out.writeInteger(0);
        out.checksum();
      }

      ok = true;
    }
    catch(Throwable throwable) {
      throwable.printStackTrace();
    }

    return ok;
  }

 /**
  * Writes a <code>Warlord</code> to the given file/stream
  *
  * @param out Warlord output stream to write data to
  * @param warlord Data to write
  *
  * @throws IOException if anything goes wrong during writing
  */
  private static final void writeWarlord(WarlordOutputStream out, Warlord warlord) throws IOException {
    /* Save warlord data */
    out.writeString(warlord.getName(), Warlord.MAX_STRING_SIZE);
    out.writeString(warlord.getCapital(), Warlord.MAX_STRING_SIZE);
    out.writeInteger(warlord.getAvatar());
    out.writeInteger(warlord.getMajorAbility());
    out.writeInteger(warlord.getMinorAbility());
    out.writeInteger(warlord.getRace());
    out.writeInteger(warlord.getBattles());
    out.writeInteger(warlord.getVictories());
    out.writeInteger(warlord.getLevel());
    out.writeInteger(warlord.getProvincesMask());
    out.writeInteger(warlord.getClassType());
    out.writeInteger(warlord.getExperience());
    for(int i = 0; i < Warlord.MAXIMUM_SKILLS; i++) out.writeInteger(warlord.getSkillLevel(i));
    for(int i = 0; i < Warlord.MAXIMUM_CITY_UPGRADES; i++) out.writeBoolean(warlord.isCityUpgraded(i));
    for(int i = 0; i < Warlord.DUMMY_BUFFER1_SIZE; i++) out.write(0x00);
    for(int i = 0; i < Warlord.MAXIMUM_PROVINCES; i++) out.writeBoolean(warlord.isProvinceWon(i));
    for(int i = 0; i < Warlord.DUMMY_BUFFER2_SIZE; i++) out.write(0x00);

    // cnt numbers the slots 1 to 3, and each number goes into that unit's index byte.
    int cnt = 1;
    for(int i = 0;  i < Warlord.MAXIMUM_RETINUES; i++) writeUnit(out, warlord.getRetinue(i), cnt++);

    /* Write additional information */
    out.writeInteger(0);
    out.writeInteger(0);
  }

 /**
  * Writes the data of the given <code>Unit</code> to the given stream
  *
  * @param out Stream to write to
  * @param unit Target unit to write
  * @param index Unit index (from 1 to 3 for retinue)
  *
  * @throws IOException if anything goes wrong during writing
  */
  public static final void writeUnit(WarlordOutputStream out, Unit unit, int index) throws IOException {
    // This is the same 56-byte length as a filled record. After inversion it lands on disk as 0xFF
    // bytes.
    if(unit == null) { // Empty slot: write a blank unit record
      for(int i = 0; i < 56; i++) out.write(0x00);
    }
    else {
        /* Save unit data */
      out.write(unit.getRace());
      out.write(unit.getType());
      out.write(unit.getLife());
      out.write(unit.getCombat());
      out.write(unit.getUpgrade());
      out.write(index); // !!!: Retinue unit n°
      out.write(unit.getUpkeep());
      
      Ability ability = unit.getMajorAbility();
      // A missing ability or item is stored as 0.
      out.write(ability == null ? 0 : ability.getID());
      out.write(unit.getMajorLevel());
      ability = unit.getMinorAbility();
      out.write(ability == null ? 0 : ability.getID());
      out.write(unit.getMinorLevel());
      out.write(0);
      out.writeShort(unit.getExperience());
      out.writeShort(unit.getLevel());

      String name = unit.getName();
      if(name == null) { // Name cannot be missing in Warlord files! Go get default one!
        name = UnitEditionPanel.getUnitName(unit.getRace(), unit.getType()).getLabel();
        // The label must contain '(', and the trimmed text before it becomes the name. Without
        // '(', indexOf gives -1 and substring throws.
        name = name.substring(0, name.indexOf('(')).trim();
      }
      
      // This takes 32 bytes: 31 padded characters plus the terminator.
      out.writeString(name, Unit.MAX_STRING_SIZE);
      
      Item item = unit.getHeadItem();
      out.write(item == null ? 0 : item.getID());
      item = unit.getWeaponItem();
      out.write(item == null ? 0 : item.getID());
      item = unit.getArmorItem();
      out.write(item == null ? 0 : item.getID());
      item = unit.getAccessoryItem();
      out.write(item == null ? 0 : item.getID());
      
      /* Save extra information */
      out.writeInteger(unit.getID());
    }
  }
}

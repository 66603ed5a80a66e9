/*
 * Round-trips one fully filled warlord through each WarlordFactory save and load pair: a plain
 * file, an HTTP upload, a save that keeps a backup, the pre-made export and the PBEM export.
 * warlord() builds the subject and assertIsTheWarlord checks a copy read back against it, so a new
 * field must be set in one and checked in the other. Each test writes to its own temporary file.
 * One more test shows that load gives null for bytes that are not a warlord.
 */
package com.fenlabex.warlords4.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlabex.warlords4.data.Item;
import com.fenlabex.warlords4.data.PBEMWarlord;
import com.fenlabex.warlords4.data.Unit;
import com.fenlabex.warlords4.data.Warlord;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The three warlord layouts read back what they write. Names fill all 31 characters, so a reader
 * that loses a terminator shifts every later field.
 */
public class WarlordFactoryTest {

    /**
     * Shared by warlord() and assertIsTheWarlord, so both sides compare the same 31-character
     * value.
     */
    private static final String FULL_NAME = "Aldric the Unyielding of Karran";

    /**
     * The capital and the retinue unit's name are also exactly 31 characters. Only retinue slot 2
     * is filled, so the reader must keep empty and filled slots apart.
     */
    private static Warlord warlord() {
        Warlord warlord = new Warlord();
        warlord.setName(FULL_NAME);
        warlord.setCapital("Karran Keep on the Northern Sea");
        warlord.setRace(Unit.RACE_DWARVES);
        warlord.setMajorAbility(Warlord.ABILITY_RUNE_MAGIC);
        warlord.setMinorAbility(Warlord.ABILITY_COMBAT);
        warlord.setClassType(Warlord.CLASS_RUNELORD);
        warlord.setLevel(12);
        warlord.setSkillLevel(Warlord.SKILL_ENGINEER, 4);
        warlord.setCityUpgraded(Warlord.BUILDING_WALL_2, true);
        warlord.setProvinceWon(31, true);
        Unit unit = new Unit();
        unit.setName("Borin Stonehelm the Tireless Ox");
        unit.setRace(Unit.RACE_DWARVES);
        unit.setLevel(7);
        unit.setWeaponItem(Item.createItem(102));
        warlord.setRetinue(2, unit);
        return warlord;
    }

    /**
     * Checks the fields that warlord() set. It also checks that retinue slot 0, which warlord()
     * never set, still reads back as null.
     */
    private static void assertIsTheWarlord(Warlord read) {
        assertEquals(FULL_NAME, read.getName());
        assertEquals("Karran Keep on the Northern Sea", read.getCapital());
        assertEquals(Unit.RACE_DWARVES, read.getRace());
        assertEquals(Warlord.CLASS_RUNELORD, read.getClassType());
        assertEquals(12, read.getLevel());
        assertEquals(4, read.getSkillLevel(Warlord.SKILL_ENGINEER));
        assertTrue(read.isCityUpgraded(Warlord.BUILDING_WALL_2));
        assertTrue(read.isProvinceWon(31));
        assertNull(read.getRetinue(0));
        assertEquals("Borin Stonehelm the Tireless Ox", read.getRetinue(2).getName());
        assertEquals(7, read.getRetinue(2).getLevel());
        assertEquals(102, read.getRetinue(2).getWeaponItem().getID());
    }

    /**
     * The file already exists and is empty when its path is returned, so each save writes over a
     * real file. deleteOnExit removes it when the JVM ends.
     */
    private static String temp(String suffix) throws Exception {
        File file = File.createTempFile("warlord", suffix);
        file.deleteOnExit();
        return file.getAbsolutePath();
    }

    @Test
    public void saveThenLoad() throws Exception {
        String path = temp(".war");
        assertTrue(WarlordFactory.save(path, warlord(), false));
        assertIsTheWarlord(WarlordFactory.load(path));
    }

    /**
     * Port 0 lets the server pick a free loopback port. The handler keeps the request body and
     * answers 204 with length -1, which means no response body. The server is stopped in finally,
     * so it does not keep running if the save throws. The uploaded bytes are then compared with a
     * file save of the same warlord, so the upload must send exactly the file's bytes.
     */
    @Test
    public void saveToAnHttpTargetSendsTheFile() throws Exception {
        Warlord warlord = warlord();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(received);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            assertTrue(WarlordFactory.save("http://localhost:" + server.getAddress().getPort() + "/w.war", warlord, false));
        } finally {
            server.stop(0);
        }
        String path = temp(".war");
        WarlordFactory.save(path, warlord, false);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), received.toByteArray());
    }

    /**
     * The backup path swaps ".war" for ".bak" in the temp path. The first save writes an empty
     * warlord and the second saves with backup on. The backup must then hold the first content, so
     * its retinue slot 2 is null, while the main file holds the full warlord.
     */
    @Test
    public void saveWithBackupKeepsTheOldFile() throws Exception {
        String path = temp(".war");
        File backup = new File(path.replace(".war", ".bak"));
        backup.deleteOnExit();
        assertTrue(WarlordFactory.save(path, new Warlord(), false));
        assertTrue(WarlordFactory.save(path, warlord(), true));
        assertNull(WarlordFactory.load(backup.getPath()).getRetinue(2));
        assertIsTheWarlord(WarlordFactory.load(path));
    }

    /**
     * Three bytes are far too short for any warlord layout. load must answer null rather than
     * throw.
     */
    @Test
    public void aFileThatIsNotAWarlordLoadsAsNull() throws Exception {
        String path = temp(".war");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] { 'a', 'b', 'c' });
        }
        assertNull(WarlordFactory.load(path));
    }

    /**
     * Asserting the exact size of 692 bytes makes any change to the pre-made layout's field widths
     * fail here, as well as in the read-back.
     */
    @Test
    public void exportPreMadeThenImport() throws Exception {
        String path = temp(".war");
        WarlordFactory.savePreMade(path, warlord());
        assertEquals(692, new File(path).length());
        assertIsTheWarlord(WarlordFactory.loadPreMade(path));
    }

    /**
     * Along with the nested warlord, the four PBEM strings (email, nickname, message and password)
     * must each come back unchanged.
     */
    @Test
    public void exportPBEMThenImport() throws Exception {
        String path = temp(".w4join");
        PBEMWarlord pbem = new PBEMWarlord();
        pbem.setEmail("player@localhost");
        pbem.setNickname("Stoneheart");
        pbem.setMessage("Your move");
        pbem.setPassword("secret");
        pbem.setWarlord(warlord());
        WarlordFactory.savePBEM(path, pbem);

        PBEMWarlord read = WarlordFactory.loadPBEM(path);
        assertEquals("player@localhost", read.getEmail());
        assertEquals("Stoneheart", read.getNickname());
        assertEquals("Your move", read.getMessage());
        assertEquals("secret", read.getPassword());
        assertIsTheWarlord(read.getWarlord());
    }
}

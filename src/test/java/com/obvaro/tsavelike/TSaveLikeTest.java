/*
 * Runs the host in a child JVM for each test and feeds it a script of join, play, leave and
 * slash-command lines on standard input. It then checks the printed output and the files left in a
 * fresh run folder. That folder under target/runs is the host's working directory, so the world
 * and playerdata_custom_global folders start empty unless a test creates them. Player folders are
 * named by the offline UUID the host derives from a name, so files a test writes there are the
 * ones the mod reads for that player.
 */
package com.obvaro.tsavelike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Each test runs the host example, as the README does, in a new folder under target/. */
class TSaveLikeTest {
    /**
     * Field initialisers run in declaration order, so dir exists before alex is built from it. The
     * empty constructor is there only to declare the checked exception these initialisers can
     * throw.
     */
    private final Path dir = Files.createTempDirectory(Files.createDirectories(Path.of("target", "runs")), "run");
    private final Path alex = folder("Alex");

    TSaveLikeTest() throws Exception {
    }

    private Path folder(String name) throws Exception {
        // Uses the same name-to-UUID rule as the host's join line, a type-3 UUID of
        // "OfflinePlayer:" plus the name.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return Files.createDirectories(dir.resolve("playerdata_custom_global").resolve(uuid.toString()));
    }

    /**
     * Starts the host with this JVM and class path, so the main, test and replacement classes are
     * all visible; the given mod ids become extra arguments the host lists as loaded.
     */
    private String host(String input, String... modIds) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Host"));
        command.addAll(List.of(modIds));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the host's read loop; without it, readAllBytes below would block
        // forever.
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit, such as an exception escaping the host, fails the test and shows the
        // whole output.
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void hostLoadsTheModAndListsTheSlots() throws Exception {
        String out = host("join Alex\n/character list\n");
        assertTrue(out.contains("[Mod] Packets registered in NetworkHandler"), out);
        // With no active_slot.txt, slot 1 is shown as active, and the list goes on up to slot 10.
        assertTrue(out.contains("Available slots:\n\u27a1\ufe0f Slot 1 (Active)\nSlot 2\n"), out);
        assertTrue(out.contains("Slot 9\nSlot 10\n"), out);
    }

    @Test
    void useSavesTheOldSlotAndLoadsTheNewOne() throws Exception {
        String out = host("join Alex\ngive diamond\nender pearl\neffect speed\nxp 5\nhurt 4\n/character use 2\ninv\n"
                + "/character use 1\ninv\n");
        assertTrue(out.contains("New character created in the slot 2.\nInventory: []\nEnder chest: [], effects: [], level 0, health 20.0\n"), out);
        assertTrue(out.contains("Character changed to slot 1.\nInventory: [diamond]\nEnder chest: [pearl], effects: [speed], level 5, health 16.0"), out);
        // Switching back writes "1" to active_slot.txt with no trailing newline.
        assertEquals("1", Files.readString(alex.resolve("active_slot.txt")));
    }

    @Test
    void useLeavesTheActiveSlotWhenRejectedOrWhenTheSaveFails() throws Exception {
        // A directory named slot_1.dat makes writing slot 1 fail, so the switch to slot 2 must be
        // refused.
        Files.createDirectories(alex.resolve("slot_1.dat"));
        String out = host("join Alex\n/character use 11\n/character use x\n/character use 2\n/character list\n");
        // 11 is outside the argument's range and x does not parse, so the dispatcher rejects both
        // before the mod's command runs.
        assertTrue(out.contains("found 11\nInvalid integer 'x'\n"), out);
        assertTrue(out.contains("Error saving current character (slot 1)."), out);
        assertTrue(out.contains("Slot 1 (Active)"), out);
        // The failed save writes no active_slot.txt, so the active slot stays the default slot 1.
        assertTrue(Files.notExists(alex.resolve("active_slot.txt")));
    }

    @Test
    void loginLoadsTheActiveSlotThatLogoutSaved() throws Exception {
        Files.writeString(alex.resolve("active_slot.txt"), "3");
        // Bob's file holds no number, so his login must fall back to slot 1 and report that it has
        // no data.
        Files.writeString(folder("Bob").resolve("active_slot.txt"), "abc");
        host("join Alex\ngive apple\nleave\n");
        // ISO-8859-1 maps every byte to a character, so the binary slot file can be searched for
        // the key without decoding errors.
        assertFalse(Files.readString(alex.resolve("slot_3.dat"), StandardCharsets.ISO_8859_1).contains("recipeBook"));
        // This is a new JVM, so the apple can only come back from slot_3.dat on disk.
        String out = host("join Alex\ninv\nleave\njoin Bob\n");
        assertTrue(out.contains("Slot data 3 loaded."), out);
        assertTrue(out.contains("Inventory: [apple]"), out);
        assertTrue(out.contains("No data found for the slot 1\n"), out);
    }

    @Test
    void backpackIsBackedUpOnLogoutAndRestoredOnLogin() throws Exception {
        Path world = Files.createDirectories(dir.resolve("world/data")).resolve("sophisticatedbackpacks.dat");
        Files.writeString(world, "mine");
        host("join Alex\nleave\n");
        // Without sophisticatedbackpacks listed as loaded, logout makes no copy in the player
        // folder.
        assertTrue(Files.notExists(alex.resolve("sophisticatedbackpacks.dat")));
        host("join Alex\nleave\n", "sophisticatedbackpacks");
        Files.writeString(world, "changed");
        // On login, the backup "mine" overwrites the changed world file.
        assertTrue(host("join Alex\n", "sophisticatedbackpacks").contains("Backpack restored from your backup."));
        assertEquals("mine", Files.readString(world));
    }

    @Test
    void clientJoinSendsEachSlotFileToTheServer() throws Exception {
        Files.writeString(alex.resolve("active_slot.txt"), "3");
        host("join Alex\ngive apple\nleave\n");
        Files.writeString(alex.resolve("active_slot.txt"), "1");
        String out = host("join Alex\ninv\n/character list\n");
        // Splitting on the message and subtracting one counts its occurrences, so the sync must
        // happen exactly once.
        assertEquals(1, out.split("Character data synchronized from the client.").length - 1, out);
        assertTrue(out.contains("Inventory: [apple]"), out);
        // active_slot.txt was set to 1 before this run, yet slot 3 must end up active with its
        // apple, so both come from the client's synchronized data.
        assertTrue(out.contains("Slot 3 (Active)"), out);
    }

    @Test
    void clientLeaveSavesTheLocalPlayerBeforeTheServer() throws Exception {
        String out = host("join Alex\n/character use 4\nleave\n");
        // The host posts the client's LoggingOut before PlayerLoggedOutEvent, so the local save
        // line must print first.
        assertTrue(out.contains("Data saved locally for slot 4 when leaving\nData saved for: Alex (slot 4)"), out);
    }
}

/*
 * Keeps each player's characters as NBT files under ./playerdata_custom_global/<uuid>/, with one
 * slot_N.dat per slot plus active_slot.txt naming the active slot. Forge login and logout events
 * drive the cycle: login reads the active slot's file into the player, and logout writes the
 * player back to it. Both strip the recipeBook key. The active slot is cached in a concurrent map
 * in front of the text file. When the backpack mod is present, its world data file is copied into
 * the player's folder at logout and back at login.
 */
package com.obvaro.tsavelike;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlayerDataHandler {

    private static final String BACKPACK_TAG = "sophisticatedbackpacks:backpack";

    /**
     * Evaluated once when the class loads, so the backpack copying follows the mod list at that
     * moment.
     */
    private static final boolean BACKPACK_LOADED = ModList.get().isLoaded("sophisticatedbackpacks");

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled; any other entity returns with nothing read or
        // written.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID uuid = player.m_20148_();
        int slot = getActiveSlot(uuid);
        File slotFile = getPlayerDataFile(player, slot);

        if (slotFile.exists()) {
            try {
                CompoundTag nbt = NbtIo.m_128937_(slotFile);
                // The recipeBook key is removed before the tag is applied, so a stored copy of it
                // never reaches m_20258_.
                nbt.m_128473_("recipeBook");

                player.m_20258_(nbt);

                // The backpack copy is restored only after the slot file has loaded without error;
                // an IOException skips the restore.
                if (BACKPACK_LOADED) {
                    restoreBackpackFile(player);
                }

                player.m_213846_(Component.m_237113_("Slot data " + slot + " loaded."));
                System.out.println("Data loaded for: " + player.m_7755_().getString() + " (slot " + slot + ")");

            } catch (IOException e) {
                player.m_213846_(Component.m_237113_("Error loading character data."));
                e.printStackTrace();
            }
        } else {
            // With no file, nothing is loaded or created here; this slot's file first appears when
            // logout writes it.
            player.m_213846_(Component.m_237113_("No data found for the slot " + slot));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID uuid = player.m_20148_();
        int slot = getActiveSlot(uuid);
        File slotFile = getPlayerDataFile(player, slot);

        CompoundTag nbt = new CompoundTag();
        player.m_20240_(nbt);
        // recipeBook is dropped after m_20240_ fills the tag, so slot files written at logout
        // never contain it, unlike those written by the character command.
        nbt.m_128473_("recipeBook");

        if (BACKPACK_LOADED) {
            // The backup runs before the slot write. There is one backup per player, not one per
            // slot, so every slot of a player shares the same backpack copy.
            backupBackpackFile(player);
        }

        try {
            // A write failure is only logged and nothing retries it.
            NbtIo.m_128944_(nbt, slotFile);
            System.out.println("Data saved for: " + player.m_7755_().getString() + " (slot " + slot + ")");
        } catch (IOException e) {
            System.err.println("Error saving character data:");
            e.printStackTrace();
        }
    }

    /**
     * Creates the player's folder as a side effect and returns a path that may not exist yet. For
     * slot 3 the result is ./playerdata_custom_global/<uuid>/slot_3.dat.
     */
    public static File getPlayerDataFile(ServerPlayer player, int slot) {
        UUID uuid = player.m_20148_();
        File dir = getLocalDataDir(uuid);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "slot_" + slot + ".dat");
    }

    /**
     * Builds the same path from a UUID alone, for callers such as the client handler that have no
     * ServerPlayer.
     */
    public static File getLocalPlayerDataFile(UUID uuid, int slot) {
        File dir = getLocalDataDir(uuid);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "slot_" + slot + ".dat");
    }

    private static File getLocalDataDir(UUID uuid) {
        // The path is relative to the process working directory, not the world folder, so slot
        // files are shared by every world run from that directory.
        File baseDir = new File(".", "playerdata_custom_global");
        return new File(baseDir, uuid.toString());
    }

    /**
     * Per-UUID cache of the active slot. Within this class, entries are only added or replaced,
     * never removed, for the life of the process.
     */
    private static final Map<UUID, Integer> activeSlots = new ConcurrentHashMap<>();
    private static final String BACKPACKS_DATA_PATH = "data/sophisticatedbackpacks.dat";

    /**
     * A cache hit returns at once. Otherwise the text file is parsed: " 4\n" trims to "4", becomes
     * 4, and is cached. A missing, unreadable or non-numeric file yields 1 without caching, so the
     * next call reads the file again.
     */
    public static int getActiveSlot(UUID uuid) {
        if (activeSlots.containsKey(uuid)) {
            return activeSlots.get(uuid);
        }

        File playerDir = getLocalDataDir(uuid);
        File slotFile = new File(playerDir, "active_slot.txt");

        if (slotFile.exists()) {
            try {
                String content = Files.readString(slotFile.toPath()).trim();
                int slot = Integer.parseInt(content);
                activeSlots.put(uuid, slot);  // guardar en memoria para acceso rápido
                return slot;
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 1; // Por defecto, slot 1
    }
    
    public static void setActiveSlot(UUID uuid, int slot) {
        // The cache is updated before the file write, so a failed write still switches the slot in
        // memory, but the old value comes back once the cache is rebuilt from the file.
        activeSlots.put(uuid, slot);

        File playerDir = getLocalDataDir(uuid);
        if (!playerDir.exists()) {
            playerDir.mkdirs();
        }

        File slotFile = new File(playerDir, "active_slot.txt");
        try {
            Files.writeString(slotFile.toPath(), Integer.toString(slot));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void restoreBackpackFile(ServerPlayer player) {
        try {
            // The world file sits at data/sophisticatedbackpacks.dat under the path m_129843_
            // gives for LevelResource.f_78182_. It has no per-player part, so each restore
            // overwrites it with this player's last backup.
            File worldFile = new File(player.m_20194_().m_129843_(LevelResource.f_78182_).toFile(), BACKPACKS_DATA_PATH);
            File localFile = new File(getLocalDataDir(player.m_20148_()), "sophisticatedbackpacks.dat");

            // When the player has no backup yet, nothing is copied and the world file stays as it
            // is.
            if (localFile.exists()) {
                Files.copy(localFile.toPath(), worldFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                player.m_213846_(Component.m_237113_("\u2705 Backpack restored from your backup."));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void backupBackpackFile(ServerPlayer player) {
        try {
            File worldFile = new File(player.m_20194_().m_129843_(LevelResource.f_78182_).toFile(), BACKPACKS_DATA_PATH);
            File localDir = getLocalDataDir(player.m_20148_());
            if (!localDir.exists()) localDir.mkdirs();
            File localFile = new File(localDir, "sophisticatedbackpacks.dat");

            // The copy happens only when the world file exists; otherwise any earlier backup stays
            // in place.
            if (worldFile.exists()) {
                Files.copy(worldFile.toPath(), localFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("[TSaveLike] Backpack data backed up for " + player.m_7755_().getString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

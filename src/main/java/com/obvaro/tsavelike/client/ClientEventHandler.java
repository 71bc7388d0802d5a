/*
 * Runs on the client only, when it joins and leaves a server. On join it reads every slot_N.dat in
 * the local ./playerdata_custom_global/<uuid> folder and sends each tag with its slot number over
 * NetworkHandler.CHANNEL as a SyncSlotDataPacket. On leave it writes the local player's tag into
 * the active slot's local file, taking the slot and path from PlayerDataHandler.
 */
package com.obvaro.tsavelike.client;

import com.obvaro.tsavelike.PlayerDataHandler;
import com.obvaro.tsavelike.network.NetworkHandler;
import com.obvaro.tsavelike.network.SyncSlotDataPacket;
import com.mojang.text2speech.Narrator;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tsavelike", value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        Minecraft mc = Minecraft.m_91087_();
        // Both handlers return early when there is no local player, since the UUID and the tag
        // come from it.
        if (mc.f_91074_ == null) return;

        Narrator.LOGGER.info("ClientEventHandler.onClientJoin ejecutado");

        UUID uuid = mc.f_91074_.m_20148_();
        // Built by hand to match PlayerDataHandler's folder layout; unlike the server helpers, it
        // does not create the folder.
        File dir = new File(".", "playerdata_custom_global/" + uuid.toString());
        if (dir.exists()) {
            File[] slotFiles = dir.listFiles((d, name) -> name.startsWith("slot_") && name.endsWith(".dat"));
            if (slotFiles != null) {
                for (File file : slotFiles) {
                    try {
                        // The slot comes from the file name, so slot_7.dat becomes 7. A name like
                        // slot_x.dat throws, the error is logged, and the loop moves on to the
                        // next file.
                        int slot = Integer.parseInt(file.getName().replace("slot_", "").replace(".dat", ""));
                        CompoundTag nbt = NbtIo.m_128937_(file);
                        SyncSlotDataPacket packet = new SyncSlotDataPacket(nbt, slot);
                        NetworkHandler.CHANNEL.sendToServer(packet);
                        Narrator.LOGGER.info("\ud83d\udce6 Slot " + slot + " sent to the server from the client");
                    } catch (Exception e) {
                        Narrator.LOGGER.error("\u274c Error sending slot data from the client", e);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onClientLeave(ClientPlayerNetworkEvent.LoggingOut event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        Narrator.LOGGER.info("\ud83d\udd34 ClientEventHandler.onClientLeave executed");

        UUID uuid = mc.f_91074_.m_20148_();
        // Uses this client process's cache and active_slot.txt, falling back to 1 when neither
        // gives a value.
        int slot = PlayerDataHandler.getActiveSlot(uuid);
        File localFile = PlayerDataHandler.getLocalPlayerDataFile(uuid, slot);

        CompoundTag nbt = new CompoundTag();
        // Unlike the server logout handler, this path keeps the recipeBook key in the local file.
        mc.f_91074_.m_20240_(nbt);

        try {
            NbtIo.m_128944_(nbt, localFile);
            System.out.println("\ud83d\udcbe Data saved locally for slot " + slot + " when leaving");
        } catch (IOException e) {
            System.err.println("\u274c Error saving data on exit");
            e.printStackTrace();
        }
    }
}

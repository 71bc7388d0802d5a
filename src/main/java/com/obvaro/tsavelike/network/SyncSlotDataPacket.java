/*
 * Carries a compound tag and a slot number from client to server, where the handler applies the
 * tag to the sending player, marks the slot active, writes the tag to that slot's file and tells
 * the player.
 */
package com.obvaro.tsavelike.network;

import com.obvaro.tsavelike.PlayerDataHandler;

import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SyncSlotDataPacket {
    private final CompoundTag nbt;
    private final int slot;

    public SyncSlotDataPacket(CompoundTag nbt, int slot) {
        this.nbt = nbt;
        this.slot = slot;
    }

    /**
     * The write order here must match decode: the tag first, then the slot as an int.
     */
    public static void encode(SyncSlotDataPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.nbt);
        buf.writeInt(packet.slot);
    }

    public static SyncSlotDataPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        int slot = buf.readInt();

        return new SyncSlotDataPacket(tag, slot);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The work is queued to run on the main server thread instead of the network thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Without a sending player there is nothing to apply or save, so the packet is
            // ignored.
            if (sender != null) {
                System.out.println("[Server] 📥 Received SyncSlotDataPacket from player " + sender.m_7755_().getString());

                sender.m_20258_(nbt);

                File slotFile = PlayerDataHandler.getPlayerDataFile(sender, slot);
                try {
                    // The active slot is set before the write, so it stays changed even when
                    // writing the file throws IOException.
                    PlayerDataHandler.setActiveSlot(sender.m_20148_(), slot);

                    NbtIo.m_128944_(nbt, slotFile);
                    System.out.println("💾 Data saved for " + sender.m_7755_().getString() + " (slot " + slot + ")");

                    sender.m_213846_(Component.m_237113_("✅ Character data synchronized from the client."));
                } catch (IOException e) {
                    System.err.println("❌ Error saving character data to the server:");
                    e.printStackTrace();
                }
            }
        });

        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

}

/*
 * Opens one Forge simple channel for the mod and registers its single client-to-server message
 * type; register must run once during setup, before any packet is sent.
 */
package com.obvaro.tsavelike.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL = "1.0";

    /**
     * Client and server each accept only a peer that reports the same protocol string, so peers
     * with a different string are rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tsavelike", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Ids are handed out in registration order, so both sides must register messages in the same
     * order.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                SyncSlotDataPacket.class,
                SyncSlotDataPacket::encode,
                SyncSlotDataPacket::decode,
                SyncSlotDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        System.out.println("[Mod] Packets registered in NetworkHandler");
    }
}

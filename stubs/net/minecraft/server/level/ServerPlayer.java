// Stand-in for Minecraft's ServerPlayer: a player on the server, whose messages are printed.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(uuid, name);
        this.server = server;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public void m_9174_(int levels) {
        experienceLevel = levels;
    }

    public void m_8985_(int points) {
        experiencePoints = points;
    }

    /**
     * Prints the text to standard output, where Minecraft sends it to the player's client.
     */
    public void m_213846_(Component message) {
        System.out.println(message.getString());
    }
}

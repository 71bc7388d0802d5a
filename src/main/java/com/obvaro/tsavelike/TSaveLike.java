/*
 * Entry point of the tsavelike mod: building it registers NetworkHandler's packets, and each
 * command-registration event adds CharacterCommand's tree to the server's dispatcher.
 */
package com.obvaro.tsavelike;

import com.obvaro.tsavelike.network.NetworkHandler;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("tsavelike")
@Mod.EventBusSubscriber
public class TSaveLike {

    public TSaveLike() {
        NetworkHandler.register();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CharacterCommand.register(event.getDispatcher());
    }
}

/*
 * Registers the /character command tree for the player running it. "use <slot>" writes the
 * player's current state to the file of the active slot and records the new slot through
 * PlayerDataHandler. It then either loads the new slot's file into the player or resets the player
 * when that file does not exist yet. "list" prints slots 1 to 10 and marks the active one. Paths
 * and the active-slot record all come from PlayerDataHandler, so this command and the login and
 * logout handlers read and write the same per-player slot files.
 */
package com.obvaro.tsavelike;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CharacterCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("character")
                .then(Commands.m_82127_("use")
                    .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, 10))
                        .executes(context -> {
                            int newSlot = IntegerArgumentType.getInteger(context, "slot");
                            CommandSourceStack source = context.getSource();
                            ServerPlayer player = source.m_81375_();
                            UUID uuid = player.m_20148_();

                            // The slot is read before the switch so the current state goes to the
                            // file of the slot being left. If newSlot equals oldSlot, the state is
                            // written and then read straight back from the same file.
                            int oldSlot = PlayerDataHandler.getActiveSlot(uuid);

                            // Guardar datos del slot actual antes de cambiar
                            try {
                                File oldFile = PlayerDataHandler.getPlayerDataFile(player, oldSlot);
                                CompoundTag oldNbt = new CompoundTag();
                                // m_20240_ fills the empty tag from the player, and that tag is
                                // what gets written to the old slot's file.
                                player.m_20240_(oldNbt);
                                NbtIo.m_128944_(oldNbt, oldFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                source.m_81352_(Component.m_237113_("\u274c Error saving current character (slot " + oldSlot + ")."));
                                // Returning here happens before setActiveSlot, so a failed save
                                // leaves the player on the old slot and no active-slot record
                                // changes.
                                return 0;
                            }

                            // Cambiar el slot activo
                            PlayerDataHandler.setActiveSlot(uuid, newSlot);

                            // Cargar datos del nuevo slot inmediatamente
                            try {
                                // By this point the active slot already points at newSlot, so an
                                // error while reading this file still leaves newSlot active.
                                File newFile = PlayerDataHandler.getPlayerDataFile(player, newSlot);
                                // A missing file means this slot has never been saved, so the else
                                // branch resets the player instead of loading anything.
                                if (newFile.exists()) {
                                    CompoundTag newNbt = NbtIo.m_128937_(newFile);
                                    player.m_20258_(newNbt);
                                    source.m_288197_(() -> Component.m_237113_("\u2705 Character changed to slot " + newSlot + "."), false);
                                } else {
                                    // Si el slot no existe aún, se limpia el inventario, el cofre de ender,
                                    // los efectos y la experiencia, y se recupera la vida
                                    player.m_150109_().m_6211_();
                                    player.m_36327_().m_6211_();
                                    player.m_21219_();
                                    player.m_9174_(0);
                                    player.m_8985_(0);
                                    player.m_21153_(player.m_21233_());
                                    source.m_288197_(() -> Component.m_237113_("\u2139\ufe0f New character created in the slot " + newSlot + "."), false);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                source.m_81352_(Component.m_237113_("\u274c Error loading character from slot " + newSlot + "."));
                            }

                            // Success is reported even after a load error; only a failed save of
                            // the old slot returns 0.
                            return 1;
                        })))
                .then(Commands.m_82127_("list")
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        ServerPlayer player = source.m_81375_();
                        UUID uuid = player.m_20148_();
                        int activeSlot = PlayerDataHandler.getActiveSlot(uuid);

                        source.m_288197_(() -> Component.m_237113_("\ud83d\udcdc Available slots:"), false);

                        // Slots are listed from the fixed range 1 to 10 whether or not a file
                        // exists for them. An active slot read from active_slot.txt outside that
                        // range, such as 42, marks no line.
                        for (int i = 1; i <= 10; i++) {
                            // The loop variable is copied into a local for each pass because the
                            // message lambdas can only capture effectively final variables.
                            int slot = i;
                            if (slot == activeSlot) {
                                source.m_288197_(() -> Component.m_237113_("\u27a1\ufe0f Slot " + slot + " (Active)"), false);
                            } else {
                                source.m_288197_(() -> Component.m_237113_("Slot " + slot), false);
                            }
                        }

                        return 1;
                    }))
        );
    }
}

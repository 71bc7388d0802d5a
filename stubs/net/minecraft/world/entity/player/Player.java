// Stand-in for Minecraft's Player: an id, a name and an inventory, saved to and loaded from a tag.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class Player {
    private final UUID uuid;
    private final Component name;
    private final Inventory inventory;

    public Player(UUID uuid, String name, Inventory inventory) {
        this.uuid = uuid;
        this.name = Component.m_237113_(name);
        this.inventory = inventory;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        return name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.putString("Inventory", String.join(",", inventory.items));
        tag.putString("recipeBook", "");
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        String items = tag.getString("Inventory");
        inventory.m_6211_();
        if (!items.isEmpty()) inventory.items.addAll(List.of(items.split(",")));
    }
}

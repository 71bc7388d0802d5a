// Stand-in for Minecraft's Player: an id, a name, an inventory, an ender chest, effects, experience
// and health, saved to and loaded from a tag.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class Player {
    private final UUID uuid;
    private final Component name;
    private final Inventory inventory = new Inventory();
    public final Inventory enderChest = new Inventory();
    public final List<String> effects = new ArrayList<>();
    public int experienceLevel;
    public int experiencePoints;
    public float health = 20;

    public Player(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = Component.m_237113_(name);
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

    public Inventory m_36327_() {
        return enderChest;
    }

    public boolean m_21219_() {
        boolean removed = !effects.isEmpty();
        effects.clear();
        return removed;
    }

    public void m_21153_(float health) {
        this.health = health;
    }

    /**
     * Fixed at 20, whereas Minecraft reads the max-health attribute.
     */
    public float m_21233_() {
        return 20;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.putString("Inventory", String.join(",", inventory.items));
        tag.putString("EnderItems", String.join(",", enderChest.items));
        tag.putString("ActiveEffects", String.join(",", effects));
        tag.putString("XpLevel", Integer.toString(experienceLevel));
        tag.putString("XpP", Integer.toString(experiencePoints));
        tag.putString("Health", Float.toString(health));
        // Always empty here, unlike Minecraft, which saves the recipe book under this key.
        tag.putString("recipeBook", "");
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        read(tag.getString("Inventory"), inventory.items);
        read(tag.getString("EnderItems"), enderChest.items);
        read(tag.getString("ActiveEffects"), effects);
        // A missing key gives "" here and so a NumberFormatException, whereas Minecraft's getInt
        // gives 0.
        experienceLevel = Integer.parseInt(tag.getString("XpLevel"));
        experiencePoints = Integer.parseInt(tag.getString("XpP"));
        health = Float.parseFloat(tag.getString("Health"));
    }

    private static void read(String names, List<String> list) {
        list.clear();
        if (!names.isEmpty()) list.addAll(List.of(names.split(",")));
    }
}

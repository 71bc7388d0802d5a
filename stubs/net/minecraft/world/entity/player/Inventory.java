// Stand-in for Minecraft's Inventory: the names of the items held.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    public final List<String> items = new ArrayList<>();

    public void m_6211_() {
        items.clear();
    }
}

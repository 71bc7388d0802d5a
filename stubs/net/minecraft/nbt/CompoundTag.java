// Stand-in for Minecraft's CompoundTag: named string values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only string values, unlike Minecraft's typed tags.
 */
public class CompoundTag {
    final Map<String, String> tags = new LinkedHashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.getOrDefault(key, "");
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }
}

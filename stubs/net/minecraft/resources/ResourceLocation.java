// Stand-in for Minecraft's ResourceLocation: a namespaced name.
package net.minecraft.resources;

public class ResourceLocation {
    private final String name;

    public ResourceLocation(String namespace, String path) {
        this.name = namespace + ":" + path;
    }

    @Override
    public String toString() {
        return name;
    }
}

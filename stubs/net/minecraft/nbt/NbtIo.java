// Stand-in for Minecraft's NbtIo: writes a tag to bytes or a file and reads it back.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class NbtIo {
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            write(tag, out);
        }
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return read(in);
        }
    }

    /**
     * Writes an entry count and then UTF key-value pairs, not the typed, end-tagged NBT layout
     * that Minecraft writes.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeInt(tag.tags.size());
        for (Map.Entry<String, String> entry : tag.tags.entrySet()) {
            out.writeUTF(entry.getKey());
            out.writeUTF(entry.getValue());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int i = in.readInt(); i > 0; i--) {
            tag.putString(in.readUTF(), in.readUTF());
        }
        return tag;
    }
}

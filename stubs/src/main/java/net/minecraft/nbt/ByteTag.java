// Stand-in for Minecraft's ByteTag: one byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    @Override public Tag m_6426_() { return this; }
}

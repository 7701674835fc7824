// Stand-in for Minecraft 1.20.1's ByteTag: a tag holding one byte.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte valor;

    private ByteTag(byte valor) { this.valor = valor; }

    public static ByteTag valueOf(byte valor) { return new ByteTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public ByteTag m_6426_() { return this; }
}

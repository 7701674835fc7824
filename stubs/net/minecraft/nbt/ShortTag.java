// Stand-in for Minecraft 1.20.1's ShortTag: a tag holding one short.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short valor;

    private ShortTag(short valor) { this.valor = valor; }

    public static ShortTag valueOf(short valor) { return new ShortTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 2; }

    @Override
    public ShortTag m_6426_() { return this; }
}

// Stand-in for Minecraft 1.20.1's LongTag: a tag holding one long.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long valor;

    private LongTag(long valor) { this.valor = valor; }

    public static LongTag valueOf(long valor) { return new LongTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 4; }

    @Override
    public LongTag m_6426_() { return this; }
}

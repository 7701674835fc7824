// Stand-in for Minecraft 1.20.1's DoubleTag: a tag holding one double.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double valor;

    private DoubleTag(double valor) { this.valor = valor; }

    public static DoubleTag valueOf(double valor) { return new DoubleTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 6; }

    @Override
    public DoubleTag m_6426_() { return this; }
}

// Stand-in for Minecraft 1.20.1's IntTag: a tag holding one int.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int valor;

    private IntTag(int valor) { this.valor = valor; }

    public static IntTag valueOf(int valor) { return new IntTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 3; }

    @Override
    public IntTag m_6426_() { return this; }
}

// Stand-in for Minecraft 1.20.1's FloatTag: a tag holding one float.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float valor;

    private FloatTag(float valor) { this.valor = valor; }

    public static FloatTag valueOf(float valor) { return new FloatTag(valor); }

    @Override
    public Number getAsNumber() { return valor; }

    @Override
    public byte m_7060_() { return 5; }

    @Override
    public FloatTag m_6426_() { return this; }
}

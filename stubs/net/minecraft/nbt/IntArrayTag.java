// Stand-in for Minecraft 1.20.1's IntArrayTag: a tag holding an int array (UUIDs are stored this way).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] valores;

    public IntArrayTag(int[] valores) { this.valores = valores.clone(); }

    /** getAsIntArray. */
    public int[] m_128648_() { return valores; }

    @Override
    public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override
    public IntArrayTag m_6426_() { return new IntArrayTag(valores); }

    @Override
    public String m_7916_() { return toString(); }

    @Override
    public String toString() { return "[I;" + Arrays.toString(valores).replaceAll("[\\[\\]]", "") + "]"; }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.valores, valores); }

    @Override
    public int hashCode() { return Arrays.hashCode(valores); }
}

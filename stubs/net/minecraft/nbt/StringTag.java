// Stand-in for Minecraft 1.20.1's StringTag: a tag holding one string.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String valor;

    /**
     * This turns null into an empty string, where the game rejects null.
     */
    private StringTag(String valor) { this.valor = valor == null ? "" : valor; }

    public static StringTag valueOf(String valor) { return new StringTag(valor); }

    @Override
    public byte m_7060_() { return TAG_STRING; }

    @Override
    public StringTag m_6426_() { return this; }

    @Override
    public String m_7916_() { return valor; }

    @Override
    public String toString() { return '"' + valor.replace("\"", "\\\"") + '"'; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.valor.equals(valor); }

    @Override
    public int hashCode() { return valor.hashCode(); }
}

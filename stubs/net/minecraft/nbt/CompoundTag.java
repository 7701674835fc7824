// Stand-in for Minecraft 1.20.1's CompoundTag: named, typed values with defaults when absent; copy is deep.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> valores;

    public CompoundTag() {
        this.valores = new LinkedHashMap<>();
    }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    /** isEmpty. */
    public boolean m_128456_() { return valores.isEmpty(); }

    /** put: stores the tag, returns the previous one. */
    public Tag m_128365_(String clave, Tag tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + clave);
        return valores.put(clave, tag);
    }

    public void m_128344_(String clave, byte v) { valores.put(clave, ByteTag.valueOf(v)); }
    public void m_128376_(String clave, short v) { valores.put(clave, ShortTag.valueOf(v)); }
    public void m_128405_(String clave, int v) { valores.put(clave, IntTag.valueOf(v)); }
    public void m_128356_(String clave, long v) { valores.put(clave, LongTag.valueOf(v)); }
    public void m_128350_(String clave, float v) { valores.put(clave, FloatTag.valueOf(v)); }
    public void m_128347_(String clave, double v) { valores.put(clave, DoubleTag.valueOf(v)); }
    public void m_128359_(String clave, String v) { valores.put(clave, StringTag.valueOf(v)); }
    public void m_128379_(String clave, boolean v) { valores.put(clave, ByteTag.valueOf((byte) (v ? 1 : 0))); }

    /** putUUID: four ints. */
    public void m_128362_(String clave, UUID uuid) {
        long mas = uuid.getMostSignificantBits();
        long menos = uuid.getLeastSignificantBits();
        valores.put(clave, new IntArrayTag(new int[] {(int) (mas >> 32), (int) mas, (int) (menos >> 32), (int) menos}));
    }

    /** hasUUID. */
    public boolean m_128403_(String clave) {
        return valores.get(clave) instanceof IntArrayTag t && t.m_128648_().length == 4;
    }

    /** getUUID: throws when absent, as the game does. */
    public UUID m_128342_(String clave) {
        if (!(valores.get(clave) instanceof IntArrayTag t) || t.m_128648_().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        }
        int[] a = t.m_128648_();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** get. */
    public Tag m_128423_(String clave) { return valores.get(clave); }

    /** getTagType: 0 when absent. */
    public byte m_128435_(String clave) {
        Tag t = valores.get(clave);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains. */
    public boolean m_128441_(String clave) { return valores.containsKey(clave); }

    /** contains with a type; 99 matches any number. */
    public boolean m_128425_(String clave, int tipo) {
        byte actual = m_128435_(clave);
        if (actual == tipo) return true;
        if (tipo != TAG_ANY_NUMERIC) return false;
        return actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    private Number numero(String clave) {
        return valores.get(clave) instanceof NumericTag n ? n.getAsNumber() : null;
    }

    public byte m_128445_(String clave) { Number n = numero(clave); return n == null ? 0 : n.byteValue(); }
    public short m_128448_(String clave) { Number n = numero(clave); return n == null ? 0 : n.shortValue(); }
    public int m_128451_(String clave) { Number n = numero(clave); return n == null ? 0 : n.intValue(); }
    public long m_128454_(String clave) { Number n = numero(clave); return n == null ? 0L : n.longValue(); }
    public float m_128457_(String clave) { Number n = numero(clave); return n == null ? 0.0F : n.floatValue(); }
    public double m_128459_(String clave) { Number n = numero(clave); return n == null ? 0.0 : n.doubleValue(); }
    public boolean m_128471_(String clave) { return m_128445_(clave) != 0; }

    /** getString: "" when absent. */
    public String m_128461_(String clave) {
        return valores.get(clave) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** getCompound: the stored compound itself, or a new empty one (not stored). */
    public CompoundTag m_128469_(String clave) {
        return valores.get(clave) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list when empty or of the given element type, else a new empty one. */
    public ListTag m_128437_(String clave, int tipo) {
        if (valores.get(clave) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == tipo)) return l;
        return new ListTag();
    }

    /** remove. */
    public void m_128473_(String clave) { valores.remove(clave); }

    /** merge: copies the other's values in, merging nested compounds. */
    public CompoundTag m_128391_(CompoundTag otra) {
        for (Map.Entry<String, Tag> e : otra.valores.entrySet()) {
            Tag t = e.getValue();
            if (t instanceof CompoundTag c && valores.get(e.getKey()) instanceof CompoundTag propia) {
                propia.m_128391_(c);
            } else {
                valores.put(e.getKey(), t.m_6426_());
            }
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copia = new CompoundTag();
        for (Map.Entry<String, Tag> e : valores.entrySet()) copia.valores.put(e.getKey(), e.getValue().m_6426_());
        return copia;
    }

    @Override
    public String m_7916_() { return toString(); }

    /**
     * Unlike the game's string form, which sorts the keys and quotes unusual ones, this lists keys
     * in insertion order without quoting.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean primero = true;
        for (Map.Entry<String, Tag> e : valores.entrySet()) {
            if (!primero) sb.append(',');
            primero = false;
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.valores.equals(valores); }

    @Override
    public int hashCode() { return valores.hashCode(); }
}

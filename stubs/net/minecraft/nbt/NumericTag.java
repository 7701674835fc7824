// Stand-in for Minecraft 1.20.1's NumericTag: a tag holding one number.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() { return getAsNumber().intValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }

    /**
     * This gives the bare number, without the type suffix the game adds.
     */
    @Override
    public String m_7916_() { return String.valueOf(getAsNumber()); }

    @Override
    public String toString() { return m_7916_(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() { return getAsNumber().hashCode(); }
}

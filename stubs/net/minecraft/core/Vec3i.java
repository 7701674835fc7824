// Stand-in for Minecraft 1.20.1's Vec3i: three int coordinates.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public int m_123341_() { return x; }

    /** getY. */
    public int m_123342_() { return y; }

    /** getZ. */
    public int m_123343_() { return z; }

    /** distToCenterSqr: squared distance from this block's centre to a point. */
    public double m_203198_(double px, double py, double pz) {
        double dx = x + 0.5 - px;
        double dy = y + 0.5 - py;
        double dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** closerToCenterThan: whether a point is within the distance of this block's centre. */
    public boolean m_203195_(Position p, double distancia) {
        return m_203198_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < distancia * distancia;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) return y - o.y;
        if (z != o.z) return z - o.z;
        return x - o.x;
    }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}

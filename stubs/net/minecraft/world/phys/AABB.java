// Stand-in for Minecraft 1.20.1's AABB: an axis-aligned box and the math the mod and host use.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    /** minX, minY, minZ, maxX, maxY, maxZ. */
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** inflate on every side. */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** inflate per axis. */
    public AABB m_82377_(double dx, double dy, double dz) {
        return new AABB(f_82288_ - dx, f_82289_ - dy, f_82290_ - dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    /** expandTowards: grows the box on the side the vector points to. */
    public AABB m_82363_(double dx, double dy, double dz) {
        double x1 = f_82288_, y1 = f_82289_, z1 = f_82290_, x2 = f_82291_, y2 = f_82292_, z2 = f_82293_;
        if (dx < 0) x1 += dx; else x2 += dx;
        if (dy < 0) y1 += dy; else y2 += dy;
        if (dz < 0) z1 += dz; else z2 += dz;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** expandTowards (a Vec3). */
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** minmax: the smallest box holding both. */
    public AABB m_82367_(AABB o) {
        return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_),
            Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_));
    }

    /** intersects. */
    public boolean m_82381_(AABB o) {
        return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_);
    }

    /** intersects (bounds). */
    public boolean m_82314_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }

    /** contains (a point). */
    public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** contains (doubles). */
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    /** getCenter. */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** clip: where the segment from a to b first enters the box (nothing when it starts inside). */
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        if (m_82393_(a.f_82479_, a.f_82480_, a.f_82481_)) return Optional.empty();
        double[] t = {0.0, 1.0};
        double dx = b.f_82479_ - a.f_82479_;
        double dy = b.f_82480_ - a.f_82480_;
        double dz = b.f_82481_ - a.f_82481_;
        if (!recortar(a.f_82479_, dx, f_82288_, f_82291_, t)) return Optional.empty();
        if (!recortar(a.f_82480_, dy, f_82289_, f_82292_, t)) return Optional.empty();
        if (!recortar(a.f_82481_, dz, f_82290_, f_82293_, t)) return Optional.empty();
        // A segment that reaches a face only at its end point counts as a hit here, unlike the
        // game, which takes only crossings strictly between the two ends and allows a small
        // tolerance.
        return Optional.of(new Vec3(a.f_82479_ + dx * t[0], a.f_82480_ + dy * t[0], a.f_82481_ + dz * t[0]));
    }

    private static boolean recortar(double inicio, double delta, double min, double max, double[] t) {
        if (Math.abs(delta) < 1.0E-12) return inicio >= min && inicio <= max;
        double t1 = (min - inicio) / delta;
        double t2 = (max - inicio) / delta;
        if (t1 > t2) {
            double x = t1;
            t1 = t2;
            t2 = x;
        }
        t[0] = Math.max(t[0], t1);
        t[1] = Math.min(t[1], t2);
        return t[0] <= t[1];
    }

    @Override
    public boolean equals(Object o) {
        // Bounds are compared with ==, so 0.0 matches -0.0 and a NaN bound never matches; the game
        // compares each with Double.compare.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
            && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_); }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}

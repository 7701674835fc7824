// Stand-in for Minecraft 1.20.1's BlockPos: an immutable block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    /** ZERO. */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int BITS_XZ = 26;
    private static final int BITS_Y = 12;
    private static final long MASCARA_XZ = (1L << BITS_XZ) - 1L;
    private static final long MASCARA_Y = (1L << BITS_Y) - 1L;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing: the block a point is in. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** containing (a Vec3). */
    public static BlockPos m_274446_(Vec3 v) {
        return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** asLong: x and z in 26 bits, y in 12. */
    public long m_121878_() {
        return ((long) x & MASCARA_XZ) << (BITS_XZ + BITS_Y) | ((long) z & MASCARA_XZ) << BITS_Y | ((long) y & MASCARA_Y);
    }

    /** of: unpacks asLong. */
    public static BlockPos m_122022_(long v) {
        int x = (int) (v << (64 - BITS_XZ - BITS_XZ - BITS_Y) >> (64 - BITS_XZ));
        int y = (int) (v << (64 - BITS_Y) >> (64 - BITS_Y));
        int z = (int) (v << (64 - BITS_XZ - BITS_Y) >> (64 - BITS_XZ));
        return new BlockPos(x, y, z);
    }

    /** offset. */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** above. */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** below. */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    /** relative. */
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    /** immutable. */
    public BlockPos m_7949_() { return this; }

    /** A mutable position for loops. */
    public static class MutableBlockPos extends BlockPos {
        /**
         * This stub has no set methods, so unlike the game's mutable position it keeps the
         * coordinates it was built with.
         */
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(x + dx, y + dy, z + dz);
        }

        @Override
        public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}

// Stand-in for Minecraft 1.20.1's Shapes: the empty shape, the full block and boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape VACIA = new VoxelShape(List.of());
    private static final VoxelShape BLOQUE = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty. */
    public static VoxelShape m_83040_() { return VACIA; }

    /** block. */
    public static VoxelShape m_83144_() { return BLOQUE; }

    /** box (block units). */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** or: both shapes together. */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        java.util.ArrayList<AABB> todas = new java.util.ArrayList<>(a.m_83299_());
        todas.addAll(b.m_83299_());
        return new VoxelShape(todas);
    }
}

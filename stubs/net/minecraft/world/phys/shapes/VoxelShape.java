// Stand-in for Minecraft 1.20.1's VoxelShape: a block shape kept as a list of boxes (block-local, in blocks).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> cajas;

    public VoxelShape(List<AABB> cajas) {
        this.cajas = Collections.unmodifiableList(new ArrayList<>(cajas));
    }

    /** isEmpty. */
    public boolean m_83281_() { return cajas.isEmpty(); }

    /** toAabbs. */
    public List<AABB> m_83299_() { return cajas; }

    /** bounds: the box around every part; throws when empty, as the game does. */
    public AABB m_83215_() {
        if (cajas.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = cajas.get(0);
        for (AABB c : cajas) b = b.m_82367_(c);
        return b;
    }

    /** move. */
    public VoxelShape m_83216_(double dx, double dy, double dz) {
        List<AABB> movidas = new ArrayList<>();
        for (AABB c : cajas) movidas.add(c.m_82386_(dx, dy, dz));
        return new VoxelShape(movidas);
    }

    @Override
    public String toString() { return "VoxelShape" + cajas; }
}

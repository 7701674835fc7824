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

    @Override
    public String toString() { return "VoxelShape" + cajas; }
}

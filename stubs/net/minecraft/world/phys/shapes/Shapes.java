// Stand-in for Minecraft 1.20.1's Shapes: the empty shape, the full block and boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape VACIA = new VoxelShape(List.of());
    private static final VoxelShape BLOQUE = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }
}

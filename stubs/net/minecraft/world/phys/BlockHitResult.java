// Stand-in for Minecraft 1.20.1's BlockHitResult: a ray that hit (or missed) a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direccion;
    private final BlockPos posicion;
    private final boolean fallo;

    public BlockHitResult(Vec3 ubicacion, Direction direccion, BlockPos posicion, boolean dentro) {
        this(false, ubicacion, direccion, posicion, dentro);
    }

    /**
     * The inside flag is dropped; the game keeps it and answers it through isInside.
     */
    private BlockHitResult(boolean fallo, Vec3 ubicacion, Direction direccion, BlockPos posicion, boolean dentro) {
        super(ubicacion);
        this.fallo = fallo;
        this.direccion = direccion;
        this.posicion = posicion;
    }

    /** miss. */
    public static BlockHitResult m_82426_(Vec3 ubicacion, Direction direccion, BlockPos posicion) {
        return new BlockHitResult(true, ubicacion, direccion, posicion, false);
    }

    /** getBlockPos. */
    public BlockPos m_82425_() { return posicion; }

    /** getDirection: the face that was hit. */
    public Direction m_82434_() { return direccion; }

    @Override
    public Type m_6662_() { return fallo ? Type.MISS : Type.BLOCK; }
}

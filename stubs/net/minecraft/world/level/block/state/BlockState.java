// Stand-in for Minecraft 1.20.1's BlockState: a block in place (the stand-in's blocks have one state each).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** isAir */
    public boolean m_60795_() {
        return block.properties().air;
    }

    /** hasBlockEntity */
    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    /** isRedstoneConductor: a full solid block. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return !m_60795_() && block.properties().canOcclude && block.properties().hasCollision;
    }

    /** isSolid (blocks movement) */
    public boolean m_280296_() {
        return !m_60795_() && block.properties().hasCollision;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}

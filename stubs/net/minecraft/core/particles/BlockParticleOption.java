// Stand-in for Minecraft 1.20.1's BlockParticleOption: a block-textured particle (type plus block state).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> tipo;
    private final BlockState estado;

    public BlockParticleOption(ParticleType<BlockParticleOption> tipo, BlockState estado) {
        this.tipo = tipo;
        this.estado = estado;
    }

    @Override
    public ParticleType<BlockParticleOption> m_6012_() { return tipo; }

    /**
     * This writes the state's toString, not the game's block-state string syntax.
     */
    @Override
    public String m_5942_() { return tipo.getId() + " " + estado; }

    @Override
    public String toString() { return m_5942_(); }
}

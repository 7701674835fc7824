// Stand-in for Minecraft 1.20.1's SimpleParticleType: a particle type with no data, which is its own options.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id, boolean siempreVisible) {
        super(id, siempreVisible);
    }

    @Override
    public SimpleParticleType m_6012_() { return this; }

    @Override
    public String m_5942_() { return getId().toString(); }
}

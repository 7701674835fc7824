// Stand-in for Minecraft 1.20.1's ParticleType: a kind of particle, with its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    public ParticleType(ResourceLocation id, boolean siempreVisible) {
        this.id = id;
    }

    /** The id this type was made with. */
    public ResourceLocation getId() { return id; }

    @Override
    public String toString() { return id.toString(); }
}

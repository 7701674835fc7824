// Stand-in for Minecraft 1.20.1's ParticleTypes: the particle types the mod spawns, each with its own id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    // The ids are the field names: the stand-in keeps no table of the game's particle names.
    public static final SimpleParticleType f_123745_ = simple("f_123745_");
    public static final SimpleParticleType f_123746_ = simple("f_123746_");
    public static final SimpleParticleType f_123747_ = simple("f_123747_");
    public static final SimpleParticleType f_123748_ = simple("f_123748_");
    public static final SimpleParticleType f_123750_ = simple("f_123750_");
    public static final SimpleParticleType f_123755_ = simple("f_123755_");
    public static final SimpleParticleType f_123759_ = simple("f_123759_");
    public static final SimpleParticleType f_123760_ = simple("f_123760_");
    public static final SimpleParticleType f_123762_ = simple("f_123762_");
    public static final SimpleParticleType f_123767_ = simple("f_123767_");
    public static final SimpleParticleType f_123777_ = simple("f_123777_");
    /** The block-textured particle (its options carry a block state). */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(new ResourceLocation("minecraft", "f_123794_"), false);
    public static final SimpleParticleType f_123796_ = simple("f_123796_");
    public static final SimpleParticleType f_123799_ = simple("f_123799_");
    public static final SimpleParticleType f_123809_ = simple("f_123809_");
    public static final SimpleParticleType f_123810_ = simple("f_123810_");
    public static final SimpleParticleType f_123812_ = simple("f_123812_");
    public static final SimpleParticleType f_123813_ = simple("f_123813_");
    public static final SimpleParticleType f_235898_ = simple("f_235898_");
    public static final SimpleParticleType f_235902_ = simple("f_235902_");

    private static SimpleParticleType simple(String nombre) {
        return new SimpleParticleType(new ResourceLocation("minecraft", nombre), false);
    }
}

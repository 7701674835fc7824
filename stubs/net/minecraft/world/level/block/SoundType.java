// Stand-in for Minecraft 1.20.1's SoundType: a block's sound group (volume and pitch only).
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE (host-only name) */
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    /** The sound group the mod gives its bastion banner. */
    public static final SoundType f_56725_ = new SoundType("lantern", 1.0F, 1.0F);

    private final String name;
    /** volume */
    public final float f_56727_;
    /** pitch */
    public final float f_56728_;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.f_56727_ = volume;
        this.f_56728_ = pitch;
    }

    @Override
    public String toString() {
        return "SoundType[" + name + "]";
    }
}

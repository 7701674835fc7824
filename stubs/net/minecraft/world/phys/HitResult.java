// Stand-in for Minecraft 1.20.1's HitResult: where a ray stopped, and on what kind of thing.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 ubicacion) {
        this.f_82445_ = ubicacion;
    }

    /** getLocation. */
    public Vec3 m_82450_() { return f_82445_; }

    /** getType. */
    public abstract Type m_6662_();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}

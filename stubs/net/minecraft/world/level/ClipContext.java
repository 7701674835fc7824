// Stand-in for Minecraft 1.20.1's ClipContext: a ray from one point to another for Level.clip.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    public enum Fluid {
        NONE
    }

    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.entity = entity;
    }

    /** getFrom */
    public Vec3 m_45702_() { return from; }

    /** getTo */
    public Vec3 m_45693_() { return to; }

    /** Host-only: which shape the ray tests. */
    public Block blockMode() { return block; }

    /** Host-only: the entity casting the ray. */
    @Nullable
    public Entity entity() { return entity; }
}

// Stand-in for Minecraft 1.20.1's EntityHitResult: a ray that hit an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entidad;

    public EntityHitResult(Entity entidad) {
        this(entidad, entidad.m_20182_());
    }

    public EntityHitResult(Entity entidad, Vec3 ubicacion) {
        super(ubicacion);
        this.entidad = entidad;
    }

    /** getEntity. */
    public Entity m_82443_() { return entidad; }

    @Override
    public Type m_6662_() { return Type.ENTITY; }
}

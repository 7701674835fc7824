// Stand-in for Minecraft 1.20.1's DamageSource: a damage type with the entity that caused it and the one that dealt it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> tipo;
    @Nullable
    private final Entity causante;
    @Nullable
    private final Entity directa;
    @Nullable
    private final Vec3 posicion;

    public DamageSource(ResourceKey<DamageType> tipo, @Nullable Entity directa, @Nullable Entity causante, @Nullable Vec3 posicion) {
        this.tipo = tipo;
        this.directa = directa;
        this.causante = causante;
        this.posicion = posicion;
    }

    public DamageSource(ResourceKey<DamageType> tipo, @Nullable Entity directa, @Nullable Entity causante) {
        this(tipo, directa, causante, null);
    }

    public DamageSource(ResourceKey<DamageType> tipo, @Nullable Entity entidad) {
        this(tipo, entidad, entidad);
    }

    public DamageSource(ResourceKey<DamageType> tipo) {
        this(tipo, null, null);
    }

    /** getEntity: the entity responsible (a projectile's owner, the attacker). */
    @Nullable
    public Entity m_7639_() { return causante; }

    /** getDirectEntity: the entity that touched the victim (the projectile, the attacker). */
    @Nullable
    public Entity m_7640_() { return directa; }

    /** getMsgId. */
    public String m_19385_() { return tipo.m_135782_().m_135815_(); }

    /** is (a damage type). */
    public boolean m_276093_(ResourceKey<DamageType> otro) { return tipo == otro; }

    /** is (a damage-type tag). */
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, tipo); }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + (causante != null ? ", by " + causante : "") + ")";
    }
}

// Stand-in for Minecraft 1.20.1's DamageSources: makers of the common damage sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each maker builds a new DamageSource straight from a type key, with no registry; the game's
 * DamageSources is built from the server's registry access and resolves each type to its
 * registered holder.
 */
public class DamageSources {
    public DamageSources() {
    }

    public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> tipo, @Nullable Entity directa, @Nullable Entity causante) {
        return new DamageSource(tipo, directa, causante);
    }

    /** mobAttack. */
    public DamageSource m_269333_(LivingEntity atacante) { return new DamageSource(DamageTypes.MOB_ATTACK, atacante); }

    /** thorns. */
    public DamageSource m_269374_(Entity causante) { return new DamageSource(DamageTypes.THORNS, causante); }

    /** dragonBreath. */
    public DamageSource m_269254_() { return new DamageSource(DamageTypes.DRAGON_BREATH); }

    /** fall. */
    public DamageSource m_268989_() { return fall(); }

    /** onFire. */
    public DamageSource m_269387_() { return onFire(); }

    public DamageSource playerAttack(Player jugador) { return new DamageSource(DamageTypes.PLAYER_ATTACK, jugador); }
    public DamageSource arrow(Entity flecha, @Nullable Entity dueno) { return new DamageSource(DamageTypes.ARROW, flecha, dueno); }
    public DamageSource trident(Entity tridente, @Nullable Entity dueno) { return new DamageSource(DamageTypes.TRIDENT, tridente, dueno); }
    public DamageSource fireball(Entity bola, @Nullable Entity dueno) {
        return new DamageSource(dueno == null ? DamageTypes.UNATTRIBUTED_FIREBALL : DamageTypes.FIREBALL, bola, dueno);
    }
    public DamageSource witherSkull(Entity calavera, @Nullable Entity dueno) { return new DamageSource(DamageTypes.WITHER_SKULL, calavera, dueno); }
    public DamageSource explosion(@Nullable Entity directa, @Nullable Entity causante) {
        return new DamageSource(causante instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, directa, causante);
    }
    public DamageSource onFire() { return new DamageSource(DamageTypes.f_268631_); }
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }
    public DamageSource magic() { return new DamageSource(DamageTypes.MAGIC); }
    public DamageSource wither() { return new DamageSource(DamageTypes.WITHER); }
    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }
}

// Stand-in for Minecraft 1.20.1's DamageTypes: the keys of the damage types the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only some vanilla damage type keys exist here; the real class also defines keys such as lava,
 * drown and starve.
 */
public class DamageTypes {
    /** IN_FIRE. */
    public static final ResourceKey<DamageType> f_268468_ = clave("in_fire");
    /** ON_FIRE. */
    public static final ResourceKey<DamageType> f_268631_ = clave("on_fire");

    // The host's own sources (plain names).
    public static final ResourceKey<DamageType> FALL = clave("fall");
    public static final ResourceKey<DamageType> GENERIC = clave("generic");
    public static final ResourceKey<DamageType> MAGIC = clave("magic");
    public static final ResourceKey<DamageType> WITHER = clave("wither");
    public static final ResourceKey<DamageType> DRAGON_BREATH = clave("dragon_breath");
    public static final ResourceKey<DamageType> MOB_ATTACK = clave("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = clave("player_attack");
    public static final ResourceKey<DamageType> ARROW = clave("arrow");
    public static final ResourceKey<DamageType> TRIDENT = clave("trident");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = clave("mob_projectile");
    public static final ResourceKey<DamageType> FIREBALL = clave("fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = clave("unattributed_fireball");
    public static final ResourceKey<DamageType> WITHER_SKULL = clave("wither_skull");
    public static final ResourceKey<DamageType> THROWN = clave("thrown");
    public static final ResourceKey<DamageType> EXPLOSION = clave("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = clave("player_explosion");
    public static final ResourceKey<DamageType> THORNS = clave("thorns");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = clave("out_of_world");

    private static ResourceKey<DamageType> clave(String nombre) {
        return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", nombre));
    }
}

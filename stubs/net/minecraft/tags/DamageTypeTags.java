// Stand-in for Minecraft 1.20.1's DamageTypeTags: the damage-type tags the mod tests, with the types each one holds.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Membership is a fixed map here, and contains gives false for any tag without an entry; in the
 * game, damage-type tags are filled from data pack tag files when data loads.
 */
public class DamageTypeTags {
    /** IS_FALL. */
    public static final TagKey<DamageType> f_268549_ = crear("is_fall");
    /** IS_PROJECTILE. */
    public static final TagKey<DamageType> f_268524_ = crear("is_projectile");
    /** IS_FIRE. */
    public static final TagKey<DamageType> f_268745_ = crear("is_fire");
    /** IS_EXPLOSION. */
    public static final TagKey<DamageType> f_268415_ = crear("is_explosion");
    public static final TagKey<DamageType> BYPASSES_ARMOR = crear("bypasses_armor");

    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> CONTENIDO = Map.of(
        f_268549_, Set.of(DamageTypes.FALL),
        f_268524_, Set.of(DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.MOB_PROJECTILE, DamageTypes.FIREBALL,
            DamageTypes.UNATTRIBUTED_FIREBALL, DamageTypes.WITHER_SKULL, DamageTypes.THROWN),
        f_268745_, Set.of(DamageTypes.f_268468_, DamageTypes.f_268631_, DamageTypes.FIREBALL,
            DamageTypes.UNATTRIBUTED_FIREBALL),
        f_268415_, Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION),
        BYPASSES_ARMOR, Set.of(DamageTypes.f_268631_, DamageTypes.FALL, DamageTypes.MAGIC,
            DamageTypes.WITHER, DamageTypes.DRAGON_BREATH, DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC));

    private static TagKey<DamageType> crear(String nombre) {
        return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", nombre));
    }

    /** Whether the tag holds the damage type. */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> tipo) {
        Set<ResourceKey<DamageType>> s = CONTENIDO.get(tag);
        return s != null && s.contains(tipo);
    }
}

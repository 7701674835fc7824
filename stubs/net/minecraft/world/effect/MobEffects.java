// Stand-in for Minecraft 1.20.1's MobEffects: the effects the mod gives, with their ids; wither harms over time.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    private static final Map<ResourceLocation, MobEffect> POR_ID = new LinkedHashMap<>();

    /** MOVEMENT_SPEED. */
    public static final MobEffect f_19596_ = registrar(new MobEffect(id("speed"), MobEffectCategory.BENEFICIAL, 0x33EBFF));
    /** DAMAGE_BOOST. */
    public static final MobEffect f_19600_ = registrar(new MobEffect(id("strength"), MobEffectCategory.BENEFICIAL, 0xFFC700));
    /** DAMAGE_RESISTANCE. */
    public static final MobEffect f_19606_ = registrar(new MobEffect(id("resistance"), MobEffectCategory.BENEFICIAL, 0x9146F0));
    /** WITHER: one point of wither damage every 40 ticks (halved per level). */
    public static final MobEffect f_19615_ = registrar(new MobEffect(id("wither"), MobEffectCategory.HARMFUL, 0x736156) {
        @Override
        public void m_6742_(LivingEntity entidad, int amplificador) {
            entidad.m_6469_(entidad.m_269291_().wither(), 1.0F);
        }

        @Override
        public boolean m_6584_(int duracion, int amplificador) {
            int intervalo = 40 >> amplificador;
            return intervalo <= 0 || duracion % intervalo == 0;
        }
    });
    /** SLOW_FALLING. */
    public static final MobEffect f_19591_ = registrar(new MobEffect(id("slow_falling"), MobEffectCategory.BENEFICIAL, 0xF3CFB9));

    private static ResourceLocation id(String ruta) {
        return new ResourceLocation("minecraft", ruta);
    }

    private static MobEffect registrar(MobEffect efecto) {
        POR_ID.put(efecto.getId(), efecto);
        return efecto;
    }

    /** The effect with that id, or null. */
    public static MobEffect byId(ResourceLocation id) {
        return POR_ID.get(id);
    }
}

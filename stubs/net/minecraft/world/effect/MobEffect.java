// Stand-in for Minecraft 1.20.1's MobEffect: a status effect with its id, category and colour; some act each tick.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final ResourceLocation id;

    public MobEffect(ResourceLocation id, MobEffectCategory categoria, int color) {
        this.id = id;
    }

    /** The id this effect was made with. */
    public ResourceLocation getId() { return id; }

    /** getDescriptionId. */
    public String m_19481_() { return "effect." + id.m_135827_() + "." + id.m_135815_(); }

    /** applyEffectTick: what the effect does on a tick where isDurationEffectTick says so (nothing by default). */
    public void m_6742_(LivingEntity entidad, int amplificador) {
    }

    /** isDurationEffectTick: whether this tick applies the effect (never by default). */
    public boolean m_6584_(int duracion, int amplificador) {
        return false;
    }

    @Override
    public String toString() { return id.toString(); }
}

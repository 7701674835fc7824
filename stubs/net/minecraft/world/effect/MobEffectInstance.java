// Stand-in for Minecraft 1.20.1's MobEffectInstance: an effect with its duration, amplifier and display flags, ticked down.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect efecto;
    private int duracion;
    private int amplificador;
    private boolean ambiental;
    private boolean visible;
    private boolean mostrarIcono;

    public MobEffectInstance(MobEffect efecto) {
        this(efecto, 0, 0);
    }

    public MobEffectInstance(MobEffect efecto, int duracion) {
        this(efecto, duracion, 0);
    }

    public MobEffectInstance(MobEffect efecto, int duracion, int amplificador) {
        this(efecto, duracion, amplificador, false, true);
    }

    public MobEffectInstance(MobEffect efecto, int duracion, int amplificador, boolean ambiental, boolean visible) {
        this(efecto, duracion, amplificador, ambiental, visible, visible);
    }

    public MobEffectInstance(MobEffect efecto, int duracion, int amplificador, boolean ambiental, boolean visible, boolean mostrarIcono) {
        this.efecto = efecto;
        this.duracion = duracion;
        this.amplificador = amplificador;
        this.ambiental = ambiental;
        this.visible = visible;
        this.mostrarIcono = mostrarIcono;
    }

    public MobEffectInstance(MobEffectInstance otra) {
        this(otra.efecto, otra.duracion, otra.amplificador, otra.ambiental, otra.visible, otra.mostrarIcono);
    }

    /** getEffect. */
    public MobEffect m_19544_() { return efecto; }

    /** getAmplifier. */
    public int m_19564_() { return amplificador; }

    /**
     * update: merges a new instance of the same effect into this one. A higher amplifier replaces
     * amplifier and duration; the same amplifier with a longer duration extends it. Returns whether
     * anything changed.
     */
    public boolean m_19558_(MobEffectInstance otra) {
        if (otra.efecto != efecto) return false;
        boolean cambio = false;
        // When a stronger instance replaces this one, the old values are simply dropped; vanilla
        // keeps a longer-lasting weaker instance as a hidden effect that takes over when the
        // stronger one runs out.
        if (otra.amplificador > amplificador) {
            amplificador = otra.amplificador;
            duracion = otra.duracion;
            cambio = true;
        } else if (otra.amplificador == amplificador && otra.duracion > duracion) {
            duracion = otra.duracion;
            cambio = true;
        }
        if (otra.ambiental != ambiental && (cambio || !otra.ambiental)) {
            ambiental = otra.ambiental;
            cambio = true;
        }
        if (otra.visible != visible) {
            visible = otra.visible;
            cambio = true;
        }
        if (otra.mostrarIcono != mostrarIcono) {
            mostrarIcono = otra.mostrarIcono;
            cambio = true;
        }
        return cambio;
    }

    /** tick: applies the effect when due and counts one tick down; false once it has run out. */
    public boolean m_19552_(LivingEntity entidad, Runnable alCambiar) {
        // The callback is never run here. A duration of -1, which vanilla treats as infinite and
        // never counts down, ends the effect at once here.
        if (duracion > 0) {
            if (efecto.m_6584_(duracion, amplificador)) efecto.m_6742_(entidad, amplificador);
            duracion--;
        }
        return duracion > 0;
    }

    /** save. */
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("forge:id", efecto.getId().toString());
        tag.m_128344_("Amplifier", (byte) amplificador);
        tag.m_128405_("Duration", duracion);
        tag.m_128379_("Ambient", ambiental);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", mostrarIcono);
        return tag;
    }

    /** load: null when the effect id is unknown. */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("forge:id"));
        MobEffect efecto = id == null ? null : MobEffects.byId(id);
        if (efecto == null) return null;
        return new MobEffectInstance(efecto, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"), tag.m_128471_("Ambient"),
            !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"),
            !tag.m_128441_("ShowIcon") || tag.m_128471_("ShowIcon"));
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        // Only duration is compared here; vanilla first weighs the ambient flag and infinite
        // durations.
        return Integer.compare(duracion, o.duracion);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.efecto == efecto && m.duracion == duracion && m.amplificador == amplificador
            && m.ambiental == ambiental && m.visible == visible && m.mostrarIcono == mostrarIcono;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(efecto, duracion, amplificador, ambiental); }

    @Override
    public String toString() {
        return efecto.m_19481_() + (amplificador > 0 ? " x " + (amplificador + 1) : "") + ", Duration: " + duracion;
    }
}

// Stand-in for Minecraft 1.20.1's SoundEvent: a sound with its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation ubicacion;

    private SoundEvent(ResourceLocation ubicacion, float rango, boolean rangoFijo) {
        this.ubicacion = ubicacion;
    }

    /** createVariableRangeEvent: heard to 16 blocks, further when louder. */
    public static SoundEvent m_262824_(ResourceLocation ubicacion) {
        return new SoundEvent(ubicacion, 16.0F, false);
    }

    @Override
    public String toString() { return ubicacion.toString(); }
}

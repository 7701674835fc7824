// Stand-in for Minecraft 1.20.1's Mth: the math helpers the mod and the host use.
package net.minecraft.util;

public class Mth {
    private Mth() {
    }

    /** clamp (float). */
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** wrapDegrees (float): into [-180, 180). */
    public static float m_14177_(float grados) {
        float f = grados % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}

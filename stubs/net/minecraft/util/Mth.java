// Stand-in for Minecraft 1.20.1's Mth: the math helpers the mod and the host use.
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {
    }

    /** clamp (float). */
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp (int). */
    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    /** clamp (double). */
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    /** wrapDegrees (float): into [-180, 180). */
    public static float m_14177_(float grados) {
        float f = grados % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    /** wrapDegrees (double). */
    public static double m_14175_(double grados) {
        double d = grados % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** sin, cos, sqrt (float). */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    /** floor (double), floor (float), ceil (double). */
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }

    /** abs (float). */
    public static float m_14154_(float v) { return Math.abs(v); }

    /** lerp (float, double). */
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    /** atan2. */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** square. */
    public static float m_14207_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }

    /** rotLerp: the short way between two angles. */
    public static float m_14189_(float t, float a, float b) {
        return a + t * m_14177_(b - a);
    }

    /** approachDegrees. */
    public static float m_14148_(float actual, float objetivo, float paso) {
        float d = m_14177_(objetivo - actual);
        return actual + m_14036_(d, -paso, paso);
    }
}

// Stand-in for Minecraft 1.20.1's RandomSource: random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: a new random source with a random seed. */
    static RandomSource m_216327_() {
        return new Aleatorio(new Random());
    }

    /** setSeed. */
    void m_188584_(long semilla);

    /** nextInt. */
    int m_188502_();

    /** nextInt (bound). */
    int m_188503_(int limite);

    /** nextLong. */
    long m_188505_();

    /** nextBoolean. */
    boolean m_188499_();

    /** nextFloat. */
    float m_188501_();

    /** nextDouble. */
    double m_188500_();

    /** nextGaussian. */
    double m_188583_();

    /** The java.util.Random-backed implementation. */
    final class Aleatorio implements RandomSource {
        private final Random random;

        public Aleatorio(Random random) {
            this.random = random;
        }

        @Override public void m_188584_(long semilla) { random.setSeed(semilla); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public int m_188503_(int limite) { return random.nextInt(limite); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}

// Stand-in for Minecraft 1.20.1's ParticleOptions: a particle to spawn (its type plus any data).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType. */
    ParticleType<?> m_6012_();

    /** writeToString: the particle as text (its id, then its data). */
    String m_5942_();
}

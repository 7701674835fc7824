// Stand-in for Minecraft 1.20.1's UniformGenerator: a loot number drawn evenly between two bounds.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public class UniformGenerator implements NumberProvider {
    private final float min;
    private final float max;

    UniformGenerator(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /** between */
    public static UniformGenerator m_165780_(float min, float max) {
        return new UniformGenerator(min, max);
    }

    @Override
    public float getFloat(RandomSource random) {
        return min + random.m_188501_() * (max - min);
    }

    /** An int roll covers every whole number from min to max, both included. */
    @Override
    public int getInt(RandomSource random) {
        int lo = (int) Math.ceil(min);
        int hi = (int) Math.floor(max);
        return hi <= lo ? lo : lo + random.m_188503_(hi - lo + 1);
    }
}

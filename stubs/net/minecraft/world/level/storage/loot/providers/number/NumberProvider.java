// Stand-in for Minecraft 1.20.1's NumberProvider: a number rolled for a loot pool.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
    /** Host-only: rolls a float (the game takes a LootContext). */
    float getFloat(RandomSource random);

    /** Host-only: rolls an int, rounding as the game does. */
    default int getInt(RandomSource random) {
        return Math.round(getFloat(random));
    }
}

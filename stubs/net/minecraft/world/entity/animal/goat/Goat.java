// Stand-in for Minecraft 1.20.1's Goat: a goat.
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Goat extends net.minecraft.world.entity.animal.Animal {
    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
    }
}

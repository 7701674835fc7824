// Stand-in for Minecraft 1.20.1's Camel: a camel.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Camel extends net.minecraft.world.entity.animal.horse.AbstractHorse {
    public Camel(EntityType<? extends Camel> type, Level level) {
        super(type, level);
    }
}

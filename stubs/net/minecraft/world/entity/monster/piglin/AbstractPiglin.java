// Stand-in for Minecraft 1.20.1's AbstractPiglin: the piglin monsters.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractPiglin extends net.minecraft.world.entity.monster.Monster {
    protected AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }
}

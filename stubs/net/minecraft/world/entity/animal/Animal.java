// Stand-in for Minecraft 1.20.1's Animal: a breedable pathfinding mob.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Animal extends net.minecraft.world.entity.PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }
}

// Stand-in for Minecraft 1.20.1's PathfinderMob: a mob that walks to places (the walking itself is in its navigation).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> tipo, Level nivel) {
        super(tipo, nivel);
    }
}

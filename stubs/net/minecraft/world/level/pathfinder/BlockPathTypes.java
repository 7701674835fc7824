// Stand-in for Minecraft 1.20.1's BlockPathTypes: the kinds of ground a path crosses.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED,
    OPEN,
    WALKABLE,
    WATER,
    WATER_BORDER,
    LAVA,
    DANGER_FIRE,
    DAMAGE_FIRE
}

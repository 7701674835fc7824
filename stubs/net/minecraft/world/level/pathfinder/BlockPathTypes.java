// Stand-in for Minecraft 1.20.1's BlockPathTypes: the kinds of ground a path crosses.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER
}

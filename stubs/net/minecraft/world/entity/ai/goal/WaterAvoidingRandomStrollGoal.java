// Stand-in for Minecraft 1.20.1's WaterAvoidingRandomStrollGoal: a random stroll (the stand-in world has no water).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob criatura, double modificadorVelocidad) {
        super(criatura, modificadorVelocidad);
    }
}

// Stand-in for Minecraft 1.20.1's PathfinderMob: a mob that walks to places (the walking itself is in its navigation).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> tipo, Level nivel) {
        super(tipo, nivel);
    }

    /** registerGoals: wanders now and then. */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(7, new net.minecraft.world.entity.ai.goal.RandomStrollGoal(this, 1.0));
    }
}

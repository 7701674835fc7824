// Stand-in for Minecraft 1.20.1's WitherSkeleton: a skeleton kind whose arrows burn; no daylight burning.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class WitherSkeleton extends AbstractSkeleton {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    protected AbstractArrow makeArrow(float power) {
        AbstractArrow arrow = super.makeArrow(power);
        arrow.m_20254_(100);
        return arrow;
    }

    @Override
    protected void burnInDaylight() {
    }
}

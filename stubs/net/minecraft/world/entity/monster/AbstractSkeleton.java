// Stand-in for Minecraft 1.20.1's AbstractSkeleton: an undead archer that burns in daylight.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    /** Host: the arrow this kind shoots (wither skeletons' burn). */
    protected AbstractArrow makeArrow(float power) {
        Arrow arrow = new Arrow(m_9236_(), this);
        arrow.m_36781_(2.0 + power * 0.5);
        return arrow;
    }

    /** performRangedAttack: shoots an arrow at the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        RangedShots.shootAt(this, makeArrow(power), target, 1.6F, 6.0F);
    }

    @Override
    public void tick() {
        burnInDaylight();
        super.tick();
    }
}

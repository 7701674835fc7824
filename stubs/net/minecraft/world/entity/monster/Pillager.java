// Stand-in for Minecraft 1.20.1's Pillager: an illager that shoots crossbow bolts (arrows).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager implements RangedAttackMob {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack: a crossbow shot at the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        Arrow bolt = new Arrow(m_9236_(), this);
        bolt.m_36781_(2.0 + power * 0.5);
        bolt.m_36762_(true);
        RangedShots.shootAt(this, bolt, target, 1.6F, 6.0F);
    }
}

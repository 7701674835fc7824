// Stand-in for Minecraft 1.20.1's Blaze: a nether monster that shoots small fireballs.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }

    /** Host: the blaze's attack: a small fireball from its eyes toward the target. */
    public void performRangedAttack(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20186_() + target.m_20206_() / 2.0 - m_20188_();
        double dz = target.m_20189_() - m_20189_();
        SmallFireball ball = new SmallFireball(m_9236_(), this, dx, dy, dz);
        ball.m_6034_(m_20185_(), m_20188_(), m_20189_());
        m_9236_().m_7967_(ball);
    }
}

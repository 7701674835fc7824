// Stand-in for Minecraft 1.20.1's Ghast: a floating nether monster that shoots large fireballs.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;

public class Ghast extends net.minecraft.world.entity.Mob implements Enemy {
    /** explosionPower of its fireballs */
    private int explosionPower = 1;

    public Ghast(EntityType<? extends Ghast> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /** Host: the ghast's attack: a large fireball toward the target. */
    public void performRangedAttack(LivingEntity target) {
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20186_() + target.m_20206_() / 2.0 - m_20188_();
        double dz = target.m_20189_() - m_20189_();
        LargeFireball ball = new LargeFireball(m_9236_(), this, dx, dy, dz, explosionPower);
        // The game's ghast spawns the fireball four blocks out along its look direction and plays
        // a shooting sound; this stub launches it from the eye position.
        ball.m_6034_(m_20185_(), m_20188_(), m_20189_());
        m_9236_().m_7967_(ball);
    }

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("ExplosionPower", (byte) explosionPower);
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ExplosionPower")) explosionPower = tag.m_128445_("ExplosionPower");
    }
}

// Stand-in for Minecraft 1.20.1's Piglin: a piglin that shoots its crossbow (arrows).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin implements RangedAttackMob {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack: a crossbow shot at the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        // The game's piglin fires the charged projectiles of the crossbow it holds; this stub
        // makes a fresh arrow whatever it holds and ignores power.
        Arrow bolt = new Arrow(m_9236_(), this);
        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20186_() + target.m_20206_() / 3.0 - bolt.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        bolt.m_6686_(dx, dy + horiz * 0.2, dz, 1.6F, 6.0F);
        m_9236_().m_7967_(bolt);
    }
}

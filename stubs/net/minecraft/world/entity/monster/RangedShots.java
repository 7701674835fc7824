// Stand-in helper (not a Minecraft class): the aim the host's ranged mobs share when they shoot at a target.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;

final class RangedShots {
    private RangedShots() {
    }

    /** Aims a projectile at the target's lower third, lifted with distance, and adds it to the level. */
    static void shootAt(Mob shooter, Projectile projectile, LivingEntity target, float velocity, float inaccuracy) {
        double dx = target.m_20185_() - shooter.m_20185_();
        double dy = target.m_20186_() + target.m_20206_() / 3.0 - projectile.m_20186_();
        double dz = target.m_20189_() - shooter.m_20189_();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        projectile.m_6686_(dx, dy + horiz * 0.2, dz, velocity, inaccuracy);
        shooter.m_9236_().m_7967_(projectile);
    }
}

// Stand-in for Minecraft 1.20.1's AbstractArrow: base damage, critical flag, gravity flight, damage on hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    /** setCritArrow */
    public void m_36762_(boolean crit) {
        this.critArrow = crit;
    }

    /** Host: the damage source of a hit (arrow; the trident overrides). */
    protected DamageSource hitSource() {
        Entity owner = m_19749_();
        return m_269291_().arrow(this, owner == null ? this : owner);
    }

    /** Host: the damage this arrow deals at its current speed. */
    protected float hitDamage() {
        double speed = m_20184_().m_82553_();
        int dmg = (int) Math.ceil(Math.max(0.0, Math.min(Integer.MAX_VALUE, speed * baseDamage)));
        if (critArrow) dmg += m_9236_().f_46441_.m_188503_(dmg / 2 + 2);
        return dmg;
    }

    /** Host: drag, then gravity unless it has none. */
    @Override
    protected Vec3 nextMotion(Vec3 motion) {
        Vec3 next = motion.m_82490_(0.99);
        return m_20068_() ? next : next.m_82520_(0.0, -0.05, 0.0);
    }

    @Override
    protected void onHitEntity(Entity target) {
        target.m_6469_(hitSource(), hitDamage());
        m_146870_();
    }
}

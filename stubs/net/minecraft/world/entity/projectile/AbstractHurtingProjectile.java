// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile: a projectile pushed along a fixed power each tick (fireballs, skulls).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractHurtingProjectile extends Projectile {
    /** xPower, yPower, zPower: the push added each tick */
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
            double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        setPower(dx, dy, dz);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
            double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_146922_(shooter.m_146908_());
        m_146926_(shooter.m_146909_());
    }

    private void setPower(double dx, double dy, double dz) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) {
            f_36813_ = dx / len * 0.1;
            f_36814_ = dy / len * 0.1;
            f_36815_ = dz / len * 0.1;
        }
    }

    /** Host: how much of its speed it keeps each tick. */
    protected float inertia() {
        return 0.95F;
    }

    /** Host: its push added, then its inertia. */
    @Override
    protected Vec3 nextMotion(Vec3 motion) {
        return motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia());
    }

    /** Host: bursts where it is (on the server) and goes away. */
    protected void explode(float radius) {
        if (!m_9236_().f_46443_) {
            new net.minecraft.world.level.Explosion(m_9236_(), this, m_20185_(), m_20186_(), m_20189_(), radius).explode();
        }
        m_146870_();
    }

    /** shoot: also turns the push to the new direction */
    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        super.m_6686_(x, y, z, velocity, inaccuracy);
        setPower(x, y, z);
    }
}

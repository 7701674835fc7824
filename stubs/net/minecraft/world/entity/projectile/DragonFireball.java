// Stand-in for Minecraft 1.20.1's DragonFireball: on impact its breath harms the living entities around it.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class DragonFireball extends AbstractHurtingProjectile {
    /** Host: radius and damage of the breath burst on impact. */
    public static final double BREATH_RADIUS = 3.0;
    public static final float BREATH_DAMAGE = 6.0F;

    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
        super(type, level);
    }

    public DragonFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.DRAGON_FIREBALL, shooter, dx, dy, dz, level);
    }

    @Override
    protected void onHitEntity(Entity target) {
        burst();
    }

    @Override
    protected void onHitGround() {
        burst();
    }

    /**
     * Deals one 6-point hit to each living entity within 3 blocks, then discards; the game instead
     * leaves a lingering dragon-breath cloud of radius 3 that applies Instant Damage.
     */
    private void burst() {
        Level level = m_9236_();
        if (!level.f_46443_) {
            Entity owner = m_19749_();
            List<LivingEntity> inside = level.m_6443_(LivingEntity.class, m_20191_().m_82400_(BREATH_RADIUS),
                    e -> canHit(e, owner) && e.m_20280_(this) <= BREATH_RADIUS * BREATH_RADIUS);
            for (LivingEntity e : inside) {
                e.m_6469_(m_269291_().source(net.minecraft.world.damagesource.DamageTypes.DRAGON_BREATH, this, owner), BREATH_DAMAGE);
            }
            if (level instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123799_, m_20185_(), m_20186_(), m_20189_(), 20, 1.5, 0.5, 1.5, 0.02);
            }
        }
        m_146870_();
    }
}

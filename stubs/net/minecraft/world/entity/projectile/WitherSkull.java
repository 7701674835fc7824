// Stand-in for Minecraft 1.20.1's WitherSkull: 8 damage and wither on hit, then a small explosion.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.WITHER_SKULL, shooter, dx, dy, dz, level);
    }

    /** setDangerous: the blue skull */
    public void m_37629_(boolean dangerous) {
        this.dangerous = dangerous;
    }

    @Override
    protected float inertia() {
        return dangerous ? 0.73F : super.inertia();
    }

    @Override
    protected void onHitEntity(Entity target) {
        Entity owner = m_19749_();
        boolean hit;
        if (owner instanceof LivingEntity livingOwner) {
            hit = target.m_6469_(m_269291_().witherSkull(this, livingOwner), 8.0F);
            // A kill heals the shooter
            if (hit && !target.m_6084_()) livingOwner.m_5634_(5.0F);
        } else {
            hit = target.m_6469_(m_269291_().magic(), 5.0F);
        }
        if (hit && target instanceof LivingEntity living) {
            // Always 10 s of Wither II here; the game scales it by difficulty, giving none on
            // easy, 10 s on normal and 40 s on hard.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
        }
        explode(1.0F);
    }

    @Override
    protected void onHitGround() {
        explode(1.0F);
    }
}

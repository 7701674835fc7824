// Stand-in for Minecraft 1.20.1's WitherBoss: a flying boss that charges up invulnerable, bursts, and shoots skulls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

public class WitherBoss extends net.minecraft.world.entity.monster.Monster implements net.minecraft.world.entity.monster.RangedAttackMob {
    /** Host: radius of the burst when the charge-up ends. */
    public static final float CHARGE_BURST_RADIUS = 7.0F;
    private int invulnerableTicks;

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /** causeFallDamage: the wither is immune to falls, and hands no fall to its riders. */
    @Override
    public boolean m_142535_(float distanciaCaida, float multiplicador, DamageSource fuente) {
        return false;
    }

    /** setInvulnerableTicks */
    public void m_31510_(int ticks) {
        this.invulnerableTicks = ticks;
    }

    /** hurt: nothing gets through while it charges up */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (invulnerableTicks > 0) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void tick() {
        if (!m_9236_().f_46443_ && invulnerableTicks > 0 && m_6084_()) {
            int left = invulnerableTicks - 1;
            if (left <= 0) {
                // The charge-up ends with a burst around it
                new net.minecraft.world.level.Explosion(m_9236_(), this, m_20185_(), m_20188_(), m_20189_(), CHARGE_BURST_RADIUS).explode();
            }
            invulnerableTicks = left;
            if (f_19797_ % 10 == 0) m_5634_(10.0F);
        }
        super.tick();
    }

    /** performRangedAttack: a skull from the middle head toward the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        double hx = m_20185_(), hy = m_20186_() + 3.0, hz = m_20189_();
        double dx = target.m_20185_() - hx;
        double dy = target.m_20186_() + target.m_20206_() * 0.5 - hy;
        double dz = target.m_20189_() - hz;
        WitherSkull skull = new WitherSkull(m_9236_(), this, dx, dy, dz);
        skull.m_6034_(hx, hy, hz);
        m_9236_().m_7967_(skull);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Invul", invulnerableTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        invulnerableTicks = tag.m_128451_("Invul");
    }
}

// Stand-in for Minecraft 1.20.1's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignorados;
    private int momento;

    public HurtByTargetGoal(PathfinderMob criatura, Class<?>... ignorados) {
        super(criatura, true);
        this.ignorados = ignorados;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity atacante = f_26135_.m_21188_();
        if (atacante == null || f_26135_.m_21213_() == momento) return false;
        for (Class<?> c : ignorados) if (c.isInstance(atacante)) return false;
        // Whoever hurt the mob is taken even out of sight; creative and spectator players are not.
        if (!atacante.m_6084_() || atacante == f_26135_) return false;
        return !(atacante instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        this.f_26137_ = f_26135_.m_5448_();
        this.momento = f_26135_.m_21213_();
        super.m_8056_();
    }
}

// Stand-in for Minecraft 1.20.1's TargetGoal: keeps a mob's target while it stays alive, in range and attackable.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_; // mob
    protected final boolean f_26136_; // mustSee
    protected LivingEntity f_26137_; // targetMob
    private int ticksSinVer;

    public TargetGoal(Mob criatura, boolean debeVer) {
        this.f_26135_ = criatura;
        this.f_26136_ = debeVer;
    }

    /** getFollowDistance. */
    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    /** Whether a target may be attacked at all: alive, not the mob, not a creative or spectator player. */
    protected boolean canAttack(LivingEntity objetivo) {
        if (objetivo == null || objetivo == f_26135_ || !objetivo.m_6084_()) return false;
        if (objetivo instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        return !f_26136_ || f_26135_.m_21574_().m_148306_(objetivo);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity objetivo = f_26135_.m_5448_();
        if (objetivo == null) objetivo = f_26137_;
        if (objetivo == null || !objetivo.m_6084_()) return false;
        if (objetivo instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        double alcance = m_7623_();
        if (f_26135_.m_20280_(objetivo) > alcance * alcance) return false;
        if (f_26136_) {
            if (f_26135_.m_21574_().m_148306_(objetivo)) ticksSinVer = 0;
            else if (++ticksSinVer > 60) return false;
        }
        f_26135_.m_6710_(objetivo);
        return f_26135_.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        this.ticksSinVer = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        this.f_26137_ = null;
    }
}

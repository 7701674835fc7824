// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal: now and then targets the nearest entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_; // targetType
    protected final int f_26049_; // randomInterval
    protected LivingEntity f_26050_; // target

    public NearestAttackableTargetGoal(Mob criatura, Class<T> tipoObjetivo, boolean debeVer) {
        super(criatura, debeVer);
        this.f_26048_ = tipoObjetivo;
        this.f_26049_ = 10;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }

    /** findTarget: the nearest attackable entity of the class within follow range. */
    protected void m_26073_() {
        double alcance = m_7623_();
        AABB area = f_26135_.m_20191_().m_82377_(alcance, 4.0, alcance);
        List<T> encontrados = f_26135_.m_9236_().m_6443_(f_26048_, area,
                this::canAttack);
        T mejor = null;
        double mejorDistancia = Double.MAX_VALUE;
        for (T e : encontrados) {
            double d = f_26135_.m_20280_(e);
            // The game scales this range by the target's visibility, such as sneaking or
            // invisibility, down to at least 2 blocks; this stub compares against the unscaled
            // range.
            if (d <= alcance * alcance && d < mejorDistancia) {
                mejor = e;
                mejorDistancia = d;
            }
        }
        this.f_26050_ = mejor;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        this.f_26137_ = f_26135_.m_5448_();
        super.m_8056_();
    }
}

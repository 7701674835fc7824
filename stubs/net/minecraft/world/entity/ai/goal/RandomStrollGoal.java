// Stand-in for Minecraft 1.20.1's RandomStrollGoal: now and then walks to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_; // mob
    protected final double f_25729_; // speedModifier
    protected int f_25730_; // interval
    private double destinoX, destinoY, destinoZ;

    public RandomStrollGoal(PathfinderMob criatura, double modificadorVelocidad) {
        this.f_25725_ = criatura;
        this.f_25729_ = modificadorVelocidad;
        this.f_25730_ = 120;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_20160_() || f_25725_.m_20202_() != null) return false;
        if (f_25725_.m_217043_().m_188503_(Math.max(1, f_25730_)) != 0) return false;
        // The game picks a pathable spot within 10 blocks across and 7 up or down and can fail;
        // this stub always succeeds with a square offset.
        double x = f_25725_.m_20185_() + (f_25725_.m_217043_().m_188503_(21) - 10);
        double z = f_25725_.m_20189_() + (f_25725_.m_217043_().m_188503_(21) - 10);
        this.destinoX = x;
        this.destinoY = f_25725_.groundHeightAt(x, z);
        this.destinoZ = z;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_();
    }

    @Override
    public void m_8056_() {
        f_25725_.m_21573_().m_26519_(destinoX, destinoY, destinoZ, f_25729_);
    }

    @Override
    public void m_8041_() {
        f_25725_.m_21573_().m_26573_();
    }
}

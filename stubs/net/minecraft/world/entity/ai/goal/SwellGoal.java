// Stand-in for Minecraft 1.20.1's SwellGoal: a creeper swells while its target is close and in sight.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;

public class SwellGoal extends Goal {
    private final Creeper creeper;
    private LivingEntity objetivo;

    public SwellGoal(Creeper creeper) {
        this.creeper = creeper;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity o = creeper.m_5448_();
        return creeper.m_32310_() > 0 || (o != null && creeper.m_20280_(o) < 9.0);
    }

    @Override
    public void m_8056_() {
        creeper.m_21573_().m_26573_();
        this.objetivo = creeper.m_5448_();
    }

    @Override
    public void m_8041_() {
        this.objetivo = null;
    }

    @Override
    public void m_8037_() {
        if (objetivo == null || creeper.m_20280_(objetivo) > 49.0 || !creeper.m_21574_().m_148306_(objetivo)) {
            creeper.m_32283_(-1);
        } else {
            creeper.m_32283_(1);
        }
    }
}

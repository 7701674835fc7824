// Stand-in for Minecraft 1.20.1's MeleeAttackGoal: chases the mob's target and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_; // mob
    private final double modificadorVelocidad;
    private final boolean seguirSinVerlo;
    private int ticksRecalcularRuta;
    private int ticksSiguienteAtaque;

    public MeleeAttackGoal(PathfinderMob criatura, double modificadorVelocidad, boolean seguirSinVerlo) {
        this.f_25540_ = criatura;
        this.modificadorVelocidad = modificadorVelocidad;
        this.seguirSinVerlo = seguirSinVerlo;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean attackable(LivingEntity objetivo) {
        if (objetivo == null || !objetivo.m_6084_()) return false;
        return !(objetivo instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }

    /**
     * The game also requires a path to the target or the target already in reach, checked at most
     * every 20 ticks; this stub checks neither.
     */
    @Override
    public boolean m_8036_() {
        return attackable(f_25540_.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity objetivo = f_25540_.m_5448_();
        if (!attackable(objetivo)) return false;
        return seguirSinVerlo || !f_25540_.m_21573_().m_26571_() || f_25540_.m_21574_().m_148306_(objetivo);
    }

    @Override
    public void m_8056_() {
        LivingEntity objetivo = f_25540_.m_5448_();
        if (objetivo != null) f_25540_.m_21573_().m_5624_(objetivo, modificadorVelocidad);
        this.ticksRecalcularRuta = 0;
        this.ticksSiguienteAtaque = 0;
    }

    @Override
    public void m_8041_() {
        f_25540_.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity objetivo = f_25540_.m_5448_();
        if (objetivo == null) return;
        f_25540_.m_21563_().m_24960_(objetivo, 30.0f, 30.0f);
        double distanciaCuadrado = f_25540_.m_20280_(objetivo);
        // The game also requires sight of the target (or following it unseen) plus a moved target
        // or a 5% chance, and adds 15 ticks when pathing fails.
        if (--ticksRecalcularRuta <= 0) {
            ticksRecalcularRuta = 4 + f_25540_.m_217043_().m_188503_(7);
            if (distanciaCuadrado > 1024.0) ticksRecalcularRuta += 10;
            else if (distanciaCuadrado > 256.0) ticksRecalcularRuta += 5;
            f_25540_.m_21573_().m_5624_(objetivo, modificadorVelocidad);
        }
        if (ticksSiguienteAtaque > 0) ticksSiguienteAtaque--;
        if (distanciaCuadrado <= m_6639_(objetivo) && ticksSiguienteAtaque <= 0) {
            ticksSiguienteAtaque = 20;
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(objetivo);
        }
    }

    /** getAttackReachSqr. */
    protected double m_6639_(LivingEntity objetivo) {
        double alcance = f_25540_.m_20205_() * 2.0f;
        return alcance * alcance + objetivo.m_20205_();
    }
}

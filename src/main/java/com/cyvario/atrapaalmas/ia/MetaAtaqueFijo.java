/*
 * Makes a mob keep attacking one fixed victim until either of them dies. m_8036_ and m_8045_ both
 * hold only while a victim is set and both entities are alive. m_8056_ pushes the victim into the
 * mob's target and resets both timers, then m_8037_ runs each tick to steer and strike. Ranged
 * mobs hold position once close and in sight, firing on a 25-tick cooldown, while other mobs chase
 * and hit on a 20-tick cooldown. fijarNuevaVictima can retarget it at any time; m_8041_ clears the
 * victim, so the goal stays idle until a new one is given.
 */
package com.cyvario.atrapaalmas.ia;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class MetaAtaqueFijo extends Goal {
    private final Mob atacanteAliado;
    private LivingEntity victimaMarcada;
    private final double velocidad;
    private int tiempoEsperaAtaque;
    private int tiempoReintentarCamino;

    public MetaAtaqueFijo(Mob atacante, LivingEntity victima, double velocidad) {
        this.atacanteAliado = atacante;
        this.victimaMarcada = victima;
        this.velocidad = velocidad;
        this.tiempoEsperaAtaque = 0;
        this.tiempoReintentarCamino = 0;
        // Claims MOVE, LOOK and TARGET, so while it runs, other goals needing any of these flags
        // are kept from running alongside it.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.TARGET));
    }

    public void fijarNuevaVictima(LivingEntity nuevaVictima) {
        this.victimaMarcada = nuevaVictima;
        this.atacanteAliado.m_6710_(nuevaVictima);
    }

    @Override
    public boolean m_8036_() {
        return victimaMarcada != null && victimaMarcada.m_6084_() && atacanteAliado.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return victimaMarcada != null && victimaMarcada.m_6084_() && atacanteAliado.m_6084_();
    }

    @Override
    public void m_8056_() {
        atacanteAliado.m_6710_(victimaMarcada);
        tiempoEsperaAtaque = 0;
        tiempoReintentarCamino = 0;
    }

    @Override
    public void m_8041_() {
        // Nulling the victim means this goal cannot start again by itself; only fijarNuevaVictima
        // or a new instance re-arms it.
        this.victimaMarcada = null;
        atacanteAliado.m_6710_(null);
    }

    @Override
    public void m_8037_() {
        if (victimaMarcada == null || !victimaMarcada.m_6084_()) return;

        atacanteAliado.m_21563_().m_24960_(victimaMarcada, 30.0F, 30.0F);
        double distanciaAlCuadrado = atacanteAliado.m_20280_(victimaMarcada);

        // The cooldown counts down before the checks below, and both timers start at 0. So the
        // first tick in range attacks at once, and the first tick re-paths at once because 0
        // pre-decrements to -1.
        if (tiempoEsperaAtaque > 0) tiempoEsperaAtaque--;

        if (this.atacanteAliado instanceof RangedAttackMob tirador) {
            // Lógica de ataque a distancia
            boolean tieneVision = atacanteAliado.m_21574_().m_148306_(victimaMarcada);

            // El camino se recalcula cada 10 ticks
            if (--tiempoReintentarCamino <= 0) {
                tiempoReintentarCamino = 10;

                // 144 is 12 blocks squared: beyond it, or without sight, the archer walks in, and
                // inside it stops. Firing allows up to 256 (16 blocks), so between 12 and 16
                // blocks it shoots while still closing.
                if (distanciaAlCuadrado > 144.0 || !tieneVision) {
                    atacanteAliado.m_21573_().m_5624_(victimaMarcada, velocidad);
                } else {
                    atacanteAliado.m_21573_().m_26573_();
                }
            }

            if (tieneVision && distanciaAlCuadrado <= 256.0 && tiempoEsperaAtaque <= 0) {
                tiempoEsperaAtaque = 25;
                tirador.m_6504_(victimaMarcada, 1.0f);
                atacanteAliado.m_6674_(InteractionHand.MAIN_HAND);
            }

        } else {
            // Lógica de combate cuerpo a cuerpo
            if (--tiempoReintentarCamino <= 0) {
                // El camino se recalcula cada 10 ticks
                tiempoReintentarCamino = 10;
                atacanteAliado.m_21573_().m_5624_(victimaMarcada, velocidad);
            }

            double alcanceAtaque = obtenerAlcanceAtaqueCuadrado(victimaMarcada);
            if (distanciaAlCuadrado <= alcanceAtaque) {
                if (tiempoEsperaAtaque <= 0) {
                    tiempoEsperaAtaque = 20;
                    atacanteAliado.m_6674_(InteractionHand.MAIN_HAND);
                    atacanteAliado.m_7327_(victimaMarcada);
                }
            }
        }
    }

    /**
     * Squared reach is (2 × attacker width)² plus victim width, floored at 4. For two 0.6-wide
     * mobs: 1.44 + 0.6 = 2.04, raised to 4.0 (2 blocks). A 1.4-wide attacker gets 7.84 + 0.6 =
     * 8.44.
     */
    protected double obtenerAlcanceAtaqueCuadrado(LivingEntity victima) {
        float anchoAtacante = this.atacanteAliado.m_20205_();
        float anchoVictima = victima.m_20205_();
        double alcance = (anchoAtacante * 2.0F * anchoAtacante * 2.0F) + anchoVictima;
        return Math.max(alcance, 4.0);
    }
}

/*
 * Keeps a mob guarding a post, with m_8037_ working in three steps each tick. First it drops a
 * current target that is dead, neither an Enemy nor a Player passing the two player-state checks,
 * or more than 20 blocks away. Then, if no target remains, it periodically scans around the post
 * and the mob for the nearest valid foe. Finally it either fights that foe or walks back to the
 * post. Fighting mirrors MetaAtaqueFijo, except archers close in past 10 blocks rather than 12.
 * The goal runs while a post is set and the mob lives; actualizarPuestoGuardia moves the post.
 */
package com.cyvario.atrapaalmas.ia;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class MetaCentinela extends Goal {
    private final Mob centinela;
    /**
     * Only the owner's UUID is read, to keep the scan from picking the owner.
     */
    private final Player dueno;
    private BlockPos posicionPuestoGuardia;
    public static final double RADIO_DETECCION = 10.0;
    public static final double RADIO_VISION_PERSECUCION = 20.0;
    private final double velocidad;
    private int tiempoEsperaAtaque;
    private int tiempoReintentarCamino;
    private int contadorEscaneo; // Temporizador para limitar las búsquedas costosas

    public MetaCentinela(Mob centinela, Player dueno, BlockPos puesto, double velocidad) {
        this.centinela = centinela;
        this.dueno = dueno;
        this.posicionPuestoGuardia = puesto;
        // Speed never drops below 1.35: a requested 1.0 becomes 1.35, while 1.5 is kept.
        this.velocidad = Math.max(1.35, velocidad);
        this.tiempoEsperaAtaque = 0;
        this.tiempoReintentarCamino = 0;
        this.contadorEscaneo = 0;
        // Only MOVE and LOOK are claimed, unlike MetaAtaqueFijo, so goals needing the TARGET flag
        // are not blocked by this one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public void actualizarPuestoGuardia(BlockPos nuevoPuesto) {
        this.posicionPuestoGuardia = nuevoPuesto;
        // Clearing the target first keeps step 1 and step 3 from pulling the mob toward an old foe
        // instead of the new post.
        centinela.m_6710_(null);
        centinela.m_21573_().m_26519_(nuevoPuesto.m_123341_() + 0.5, nuevoPuesto.m_123342_(), nuevoPuesto.m_123343_() + 0.5, velocidad);
    }

    public BlockPos getPosicionPuestoGuardia() {
        return posicionPuestoGuardia;
    }

    @Override
    public boolean m_8036_() {
        return posicionPuestoGuardia != null && centinela.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return posicionPuestoGuardia != null && centinela.m_6084_();
    }

    @Override
    public void m_8037_() {
        if (posicionPuestoGuardia == null || !centinela.m_6084_()) return;

        // 1. Verificar si el objetivo actual sigue siendo válido (sigue vivo y dentro del radio de persecución: 20 bloques)
        LivingEntity objetivoActual = centinela.m_5448_();
        if (objetivoActual != null) {
            // The real distance is compared with 20, the same as comparing the squared distance
            // with 400.
            double distanciaAlObjetivo = Math.sqrt(centinela.m_20280_(objetivoActual));
            boolean esObjetivoPermitido = objetivoActual.m_6084_() && (objetivoActual instanceof Enemy || (objetivoActual instanceof Player p && !p.m_7500_() && !p.m_5833_()));
            
            if (!esObjetivoPermitido || distanciaAlObjetivo > RADIO_VISION_PERSECUCION) {
                centinela.m_6710_(null);
                objetivoActual = null;
                // Because objetivoActual is now null, step 2 runs in this same tick and may pick a
                // new foe if its counter has run out.
                centinela.m_21573_().m_26519_(posicionPuestoGuardia.m_123341_() + 0.5, posicionPuestoGuardia.m_123342_(), posicionPuestoGuardia.m_123343_() + 0.5, velocidad);
            }
        }

        // 2. Buscar monstruos/jugadores si no tiene objetivo activo
        if (objetivoActual == null) {
            // The scan counter only ticks down while there is no target, so time spent fighting
            // does not use it up. It starts at 0, so the first idle tick scans.
            if (--contadorEscaneo <= 0) {
                contadorEscaneo = 12 + centinela.m_217043_().m_188503_(8); // Se recalcula cada 12 a 19 ticks en lugar de cada tick para ahorrar CPU

                // Escanear área de 10 bloques a la redonda del puesto de guardia y del centinela
                AABB areaPuesto = new AABB(posicionPuestoGuardia).m_82400_(RADIO_DETECCION);
                AABB areaCentinela = centinela.m_20191_().m_82400_(RADIO_DETECCION);
                // The joined box covers both the post and the mob's current spot. A sentinel that
                // has drifted while chasing therefore still sees foes around itself as well as
                // around the post.
                AABB areaTotal = areaPuesto.m_82367_(areaCentinela);

                List<LivingEntity> entidadesCercanas = centinela.m_9236_().m_45976_(LivingEntity.class, areaTotal);
                LivingEntity enemigoMasCercano = null;
                double menorDistanciaSqr = Double.MAX_VALUE;

                for (LivingEntity entidad : entidadesCercanas) {
                    // The owner is skipped here, by UUID so a respawned or rejoined owner still
                    // counts; MetaAtaqueFijo has no such check.
                    if (entidad == centinela || entidad.m_20148_().equals(dueno.m_20148_()) || !entidad.m_6084_()) continue;

                    boolean esMonstruoOJugador = entidad instanceof Enemy || (entidad instanceof Player jugador && !jugador.m_7500_() && !jugador.m_5833_());
                    if (!esMonstruoOJugador) continue;

                    // Ignorar otras almas aliadas para no enfadarlos entre sí
                    boolean esAliado = entidad.m_19880_().contains("AlmaAliada");
                    if (esAliado) continue;

                    double distanciaSqr = centinela.m_20280_(entidad);
                    // Strict < keeps the first of equally near entities in list order.
                    if (distanciaSqr < menorDistanciaSqr) {
                        menorDistanciaSqr = distanciaSqr;
                        enemigoMasCercano = entidad;
                    }
                }

                if (enemigoMasCercano != null) {
                    centinela.m_6710_(enemigoMasCercano);
                    centinela.m_21573_().m_5624_(enemigoMasCercano, velocidad);
                    centinela.m_21563_().m_24960_(enemigoMasCercano, 30.0F, 30.0F);
                    // Setting objetivoActual here lets step 3 start chasing and attacking in the
                    // same tick the foe is found.
                    objetivoActual = enemigoMasCercano;
                }
            }
        }

        // 3. Lógica de persecución o retorno al puesto dinámico
        if (objetivoActual != null && objetivoActual.m_6084_()) {
            centinela.m_21563_().m_24960_(objetivoActual, 30.0F, 30.0F);
            // Se trabaja con la distancia al cuadrado para todas las comprobaciones posteriores
            double distanciaSqr = centinela.m_20280_(objetivoActual);

            if (tiempoEsperaAtaque > 0) tiempoEsperaAtaque--;

            if (this.centinela instanceof RangedAttackMob tirador) {
                boolean tieneVision = centinela.m_21574_().m_148306_(objetivoActual);

                // La recarga de caminos para disparar se hace cada 10 ticks en lugar de cada tick para ahorrar CPU
                if (--tiempoReintentarCamino <= 0) {
                    tiempoReintentarCamino = 10;
                    // Archers stop walking within 10 blocks when in sight but fire out to 16
                    // (256). From 10 to 16 blocks they shoot while still advancing.
                    if (distanciaSqr > 100.0 || !tieneVision) { // 100.0 cuadrados = 10 bloques
                        centinela.m_21573_().m_5624_(objetivoActual, velocidad);
                    } else {
                        centinela.m_21573_().m_26573_();
                    }
                }

                if (tieneVision && distanciaSqr <= 256.0 && tiempoEsperaAtaque <= 0) {
                    tiempoEsperaAtaque = 25;
                    tirador.m_6504_(objetivoActual, 1.0f);
                    centinela.m_6674_(InteractionHand.MAIN_HAND);
                }
            } else {
                // Persecución cuerpo a cuerpo
                if (--tiempoReintentarCamino <= 0) {
                    tiempoReintentarCamino = 10;
                    centinela.m_21573_().m_5624_(objetivoActual, velocidad);
                }

                // Same squared reach as MetaAtaqueFijo, at least 4.0 (2 blocks), so small mobs
                // strike from about 2 blocks.
                double alcanceAtaque = obtenerAlcanceAtaqueCuadrado(objetivoActual);
                if (distanciaSqr <= alcanceAtaque) {
                    if (tiempoEsperaAtaque <= 0) {
                        tiempoEsperaAtaque = 20;
                        centinela.m_6674_(InteractionHand.MAIN_HAND);
                        centinela.m_7327_(objetivoActual);
                    }
                }
            }
        } else {
            // Regresar al puesto de vigilancia si se aleja demasiado (esquivando reposicionamientos bruscos)
            double distanciaAlPuestoSqr = centinela.m_20275_(posicionPuestoGuardia.m_123341_() + 0.5, posicionPuestoGuardia.m_123342_(), posicionPuestoGuardia.m_123343_() + 0.5);
            if (distanciaAlPuestoSqr > 1.2) { // 1.2 cuadrados = aprox 1.1 bloques de distancia
                if (--tiempoReintentarCamino <= 0) {
                    // The return path is re-issued every 15 ticks. This counter is the one the
                    // chase also uses, so after a fight the first return request waits out
                    // whatever the chase left on it.
                    tiempoReintentarCamino = 15;
                    centinela.m_21573_().m_26519_(posicionPuestoGuardia.m_123341_() + 0.5, posicionPuestoGuardia.m_123342_(), posicionPuestoGuardia.m_123343_() + 0.5, velocidad);
                }
            } else {
                // Within range, navigation is stopped every tick so the mob settles on the post
                // instead of re-pathing around it.
                centinela.m_21573_().m_26573_();
            }
        }
    }

    /**
     * A 0.9-wide sentinel against a 0.6-wide victim gives 1.8² + 0.6 = 3.84, raised to 4.0. A
     * 1.4-wide sentinel against the same victim gives 8.44.
     */
    protected double obtenerAlcanceAtaqueCuadrado(LivingEntity victima) {
        float anchoCentinela = this.centinela.m_20205_();
        float anchoVictima = victima.m_20205_();
        double alcance = (anchoCentinela * 2.0F * anchoCentinela * 2.0F) + anchoVictima;
        return Math.max(alcance, 4.0);
    }
}

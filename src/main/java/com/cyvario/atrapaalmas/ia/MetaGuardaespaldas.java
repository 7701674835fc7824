/*
 * Keeps an allied mob near a player as a Minecraft AI goal. Two boolean checks decide whether the
 * goal runs. They look at the owner's state, the mob's tags and persistent flags, any nearby
 * combat target and how far the mob is from the owner, with a wider distance needed to start than
 * to keep going. While it runs, each tick copies the owner's recent attacker or hit target, drops
 * stale targets, and then teleports, holds a fixed defensive post or paths toward or away from the
 * owner. The stuck counter, the repath countdown and the last position are shared between the
 * tick, the reset method and the teleport helper.
 */
package com.cyvario.atrapaalmas.ia;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class MetaGuardaespaldas extends Goal {

    private final Mob criaturaAliada;
    private final Player dueno;
    private final double velocidadMovimiento;
    private final PathNavigation navegador;
    /**
     * Clamped to at least 8 blocks. The first check starts the goal only beyond this distance,
     * unless the mob is within 2 blocks.
     */
    private final float distanciaComenzarSeguir;
    /**
     * Clamped to at least 6.5 blocks. The second check keeps the goal going while the mob is
     * farther than this, which gives a band where neither check changes the outcome.
     */
    private final float distanciaDetenerse;
    /**
     * Counts down once per moving tick. When it reaches 0 or below, a new path is chosen and the
     * countdown restarts at 10 plus a random draw.
     */
    private int tiempoRecalcularRuta;
    /**
     * Number of consecutive ticks with almost no movement while more than 6 blocks from the owner.
     */
    private int tiempoAtascado;

    /**
     * Mob position recorded on the previous tick and used to measure movement per tick.
     */
    private double ultimaX, ultimaY, ultimaZ;

    /**
     * Creepers have their speed capped at 1.0. The two distances are raised to their minimums, and
     * the MOVE and LOOK flags are registered for the goal.
     */
    public MetaGuardaespaldas(Mob criatura, Player dueno, double velocidad, float distanciaComenzar, float distanciaDetenerse) {
        this.criaturaAliada = criatura;
        this.dueno = dueno;

        if (criatura instanceof Creeper) {
            this.velocidadMovimiento = Math.min(1.0, velocidad);
        } else {
            this.velocidadMovimiento = velocidad;
        }

        // Fetched once and reused for every path request and stop call.
        this.navegador = criatura.m_21573_();
        this.distanciaComenzarSeguir = Math.max(8.0f, distanciaComenzar);

        this.distanciaDetenerse = Math.max(6.5f, distanciaDetenerse);

        this.tiempoRecalcularRuta = 0;
        this.tiempoAtascado = 0;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public MetaGuardaespaldas(Mob criatura, Player dueno) {
        // Defaults are speed 1.0 for Creepers and 1.25 for other mobs, with distances 11 and 7.5.
        // Both distances are already above the clamps, so they are used unchanged.
        this(criatura, dueno, criatura instanceof Creeper ? 1.0 : 1.25, 11.0f, 7.5f);
    }

    @Override
    public boolean m_8036_() {
        // Returns false when there is no owner or when either entity fails the m_6084_ check, or
        // when the owner fails the m_5833_ check.
        if (this.dueno == null || this.dueno.m_5833_() || !this.dueno.m_6084_() || !this.criaturaAliada.m_6084_()) {
            return false;
        }

        // The sentinel tag, the charge and fire order tags and the fire-manoeuvre tag or stored
        // flag each keep this goal from running.
        if (this.criaturaAliada.m_19880_().contains("ModoCentinela") ||
            this.criaturaAliada.m_19880_().contains("OrdenTacticaCarga") ||
            this.criaturaAliada.m_19880_().contains("OrdenTacticaFuego") ||
            this.criaturaAliada.m_19880_().contains("EnManiobraFuego") ||
            this.criaturaAliada.getPersistentData().m_128471_("EnManiobraFuego")) return false;

        // Con un objetivo vivo a menos de 22 bloques, el combate tiene prioridad
        LivingEntity objetivoCombate = this.criaturaAliada.m_5448_();
        if (objetivoCombate != null && objetivoCombate.m_6084_()) {
            double distanciaAlObjetivoSqr = this.criaturaAliada.m_20280_(objetivoCombate);
            // 484 is 22 squared, so the two numbers agree with each other.
            if (distanciaAlObjetivoSqr < 484.0) {
                return false;
            }
        }

        double distanciaAlCuadrado = this.criaturaAliada.m_20280_(this.dueno);
        // Uses squared distances. With the default 11 the threshold is 121, so 10 blocks (100)
        // gives false and 12 blocks (144) gives true. Under 2 blocks (4) also gives true, so the
        // tick can move the mob back out.
        return distanciaAlCuadrado > (this.distanciaComenzarSeguir * this.distanciaComenzarSeguir) ||
               distanciaAlCuadrado < 4.0;
    }

    @Override
    public boolean m_8045_() {
        if (this.dueno == null || this.dueno.m_5833_() || !this.dueno.m_6084_() || !this.criaturaAliada.m_6084_()) {
            return false;
        }

        if (this.criaturaAliada.m_19880_().contains("ModoCentinela") ||
            this.criaturaAliada.m_19880_().contains("OrdenTacticaCarga") ||
            this.criaturaAliada.m_19880_().contains("OrdenTacticaFuego") ||
            this.criaturaAliada.m_19880_().contains("EnManiobraFuego") ||
            this.criaturaAliada.getPersistentData().m_128471_("EnManiobraFuego")) return false;

        LivingEntity objetivoCombate = this.criaturaAliada.m_5448_();
        if (objetivoCombate != null && objetivoCombate.m_6084_()) {
            double distanciaAlObjetivoSqr = this.criaturaAliada.m_20280_(objetivoCombate);
            if (distanciaAlObjetivoSqr < 484.0) {
                return false;
            }
        }

        // The defence tag keeps the goal running at any distance once the other exits pass. The
        // first check does not test this tag, so the goal still needs one of the distance cases to
        // start.
        if (this.criaturaAliada.m_19880_().contains("OrdenTacticaDefensa")) {
            return true;
        }

        double distanciaAlCuadrado = this.criaturaAliada.m_20280_(this.dueno);

        // With the default 7.5 the limit is 56.25. A mob that started at 12 blocks keeps following
        // until it is within 7.5 blocks, then stops unless it is under 2 blocks.
        return distanciaAlCuadrado > (this.distanciaDetenerse * this.distanciaDetenerse) ||
               distanciaAlCuadrado < 4.0;
    }

    @Override
    public void m_8056_() {
        // With the countdown at 0, the first tick drops it below zero and repaths at once. The
        // saved position makes the first movement measurement start from here. The WATER path type
        // on the mob is set to 0.
        this.tiempoRecalcularRuta = 0;
        this.tiempoAtascado = 0;
        this.ultimaX = this.criaturaAliada.m_20185_();
        this.ultimaY = this.criaturaAliada.m_20186_();
        this.ultimaZ = this.criaturaAliada.m_20189_();

        this.criaturaAliada.m_21441_(BlockPathTypes.WATER, 0.0f);
    }

    @Override
    public void m_8041_() {
        // This is the same navigator call the tick uses when no movement is wanted.
        this.navegador.m_26573_();
    }

    @Override
    public void m_8037_() {
        if (this.dueno == null || !this.dueno.m_6084_()) return;

        this.criaturaAliada.m_21563_().m_24960_(this.dueno, 15.0f, this.criaturaAliada.m_8132_());

        LivingEntity atacanteDelDueno = this.dueno.m_21188_();
        if (atacanteDelDueno != null && atacanteDelDueno.m_6084_() && 
            atacanteDelDueno != this.criaturaAliada && atacanteDelDueno != this.dueno &&
            !atacanteDelDueno.m_19880_().contains("AlmaAliada")) {

            // Recent means the owner's tick counter f_19797_ is at most 100 past the m_21213_
            // stamp. Close means within 20 blocks, because 400 is 20 squared. For example, a
            // counter of 1000 and a stamp of 920 give 80, so the attacker is adopted.
            boolean esAtaqueReciente = (this.dueno.f_19797_ - this.dueno.m_21213_()) <= 100;
            boolean estaCerca = this.dueno.m_20280_(atacanteDelDueno) <= 400.0;

            if (esAtaqueReciente && estaCerca) {
                this.criaturaAliada.m_6710_(atacanteDelDueno);
            }
        }

        // This block runs after the attacker block, so when both qualify, the owner's own target
        // overwrites the attacker as the mob's target.
        LivingEntity objetivoDelDueno = this.dueno.m_21214_();
        if (objetivoDelDueno != null && objetivoDelDueno.m_6084_() && 
            objetivoDelDueno != this.criaturaAliada && objetivoDelDueno != this.dueno &&
            !objetivoDelDueno.m_19880_().contains("AlmaAliada")) {

            boolean esGolpeReciente = (this.dueno.f_19797_ - this.dueno.m_21215_()) <= 100;
            boolean estaCerca = this.dueno.m_20280_(objetivoDelDueno) <= 400.0;

            if (esGolpeReciente && estaCerca) {
                this.criaturaAliada.m_6710_(objetivoDelDueno);
            }
        }

        LivingEntity objetivoActual = this.criaturaAliada.m_5448_();
        if (objetivoActual != null) {
            // The target is dropped when it fails m_6084_ or when the owner is more than 24 blocks
            // away (576).
            if (!objetivoActual.m_6084_() || this.criaturaAliada.m_20280_(this.dueno) > 24.0 * 24.0) {
                this.criaturaAliada.m_6710_(null);
            }
        }

        // The targeting above still runs during the fire manoeuvre; only movement is skipped.
        if (this.criaturaAliada.m_19880_().contains("EnManiobraFuego") ||
            this.criaturaAliada.getPersistentData().m_128471_("EnManiobraFuego")) {
            return; 
        }

        double distanciaCuadrada = this.criaturaAliada.m_20280_(this.dueno);

        // Beyond 14 blocks (196), the mob teleports at once and skips stuck tracking, the position
        // update and repathing for this tick. The next tick's movement is therefore measured from
        // before the jump.
        if (distanciaCuadrada > 14.0 * 14.0) {
            teletransportarCercaDelDueno();
        } else {

            if (this.criaturaAliada.m_19880_().contains("OrdenTacticaDefensa")) {

                // In defence mode stuck ticks never build up, so only the 14-block teleport can
                // move the mob.
                this.tiempoAtascado = 0;

            } else {

                // Casi sin movimiento estando lejos del dueño: se cuenta como atascado
                double desplazamiento = Math.abs(this.criaturaAliada.m_20185_() - this.ultimaX) + 
                                        Math.abs(this.criaturaAliada.m_20186_() - this.ultimaY) + 
                                        Math.abs(this.criaturaAliada.m_20189_() - this.ultimaZ);

                // desplazamiento sums movement on each axis since the previous tick. If it stays
                // under 0.08 for 36 ticks in a row while more than 6 blocks out, the mob teleports.
                if (desplazamiento < 0.08 && distanciaCuadrada > 6.0 * 6.0) {
                    this.tiempoAtascado++;
                    if (this.tiempoAtascado > 35) {
                        teletransportarCercaDelDueno();
                        this.tiempoAtascado = 0;
                        return; 
                    }
                } else {
                    this.tiempoAtascado = 0;
                }
            }

            // Updated every tick, so desplazamiento always compares consecutive ticks.
            this.ultimaX = this.criaturaAliada.m_20185_();
            this.ultimaY = this.criaturaAliada.m_20186_();
            this.ultimaZ = this.criaturaAliada.m_20189_();

            this.tiempoRecalcularRuta--;
            if (this.tiempoRecalcularRuta <= 0) {
                // The random part spreads path requests over several ticks instead of repathing on
                // every tick.
                this.tiempoRecalcularRuta = 10 + this.criaturaAliada.m_217043_().m_188503_(10);

                if (this.criaturaAliada.m_19880_().contains("OrdenTacticaDefensa")) {

                    // The radius defaults to 6 blocks. The first time, the angle is taken from the
                    // mob's current bearing around the owner, and both values are stored so the
                    // post stays fixed relative to the owner on later repaths and teleports. For
                    // example, dx=3 and dz=3 give an angle of π/4 and a post at about (+4.24,
                    // +4.24).
                    double radioDeseado = this.criaturaAliada.getPersistentData().m_128441_("RadioDefensa") ? this.criaturaAliada.getPersistentData().m_128459_("RadioDefensa") : 6.0;
                    double anguloAsignado;

                    if (this.criaturaAliada.getPersistentData().m_128441_("AnguloDefensa")) {
                        anguloAsignado = this.criaturaAliada.getPersistentData().m_128459_("AnguloDefensa");
                    } else {

                        double deltaX = this.criaturaAliada.m_20185_() - this.dueno.m_20185_();
                        double deltaZ = this.criaturaAliada.m_20189_() - this.dueno.m_20189_();
                        anguloAsignado = Math.atan2(deltaZ, deltaX);
                        this.criaturaAliada.getPersistentData().m_128347_("AnguloDefensa", anguloAsignado);
                        this.criaturaAliada.getPersistentData().m_128347_("RadioDefensa", radioDeseado);
                    }

                    double objetivoX = this.dueno.m_20185_() + Math.cos(anguloAsignado) * radioDeseado;
                    double objetivoZ = this.dueno.m_20189_() + Math.sin(anguloAsignado) * radioDeseado;

                    // The mob's own Y is used here, so height differences are ignored when
                    // checking whether it has reached the post.
                    double distanciaAlPuestoSqr = this.criaturaAliada.m_20275_(objetivoX, this.criaturaAliada.m_20186_(), objetivoZ);

                    // 0.8 is a squared distance, roughly 0.89 blocks. Inside that the mob stops
                    // instead of repathing.
                    if (distanciaAlPuestoSqr > 0.8) {
                        this.navegador.m_26519_(objetivoX, this.dueno.m_20186_(), objetivoZ, this.velocidadMovimiento);
                    } else {
                        this.navegador.m_26573_();
                    }
                } else {

                    double distanciaActual = Math.sqrt(distanciaCuadrada);

                    // A non-Creeper within 2 blocks backs off to 3.5 blocks from the owner along
                    // the owner-to-mob line, at speed 0.8. The 0.1 floor avoids dividing by zero
                    // when the mob stands straight above or below the owner.
                    if (distanciaActual < 2.0 && !(this.criaturaAliada instanceof Creeper)) {

                        double dx = this.criaturaAliada.m_20185_() - this.dueno.m_20185_();
                        double dz = this.criaturaAliada.m_20189_() - this.dueno.m_20189_();

                        double distHorizontal = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));

                        double destinoAlejarseX = this.dueno.m_20185_() + (dx / distHorizontal) * 3.5;
                        double destinoAlejarseZ = this.dueno.m_20189_() + (dz / distHorizontal) * 3.5;

                        this.navegador.m_26519_(destinoAlejarseX, this.dueno.m_20186_(), destinoAlejarseZ, 0.8);

                    } else if (distanciaActual > 6.0) {
                        // Aims 4 blocks short of the owner along the straight line. At 10 blocks
                        // the factor is 1 − 4/10 = 0.6, so the destination is 6 blocks along and 4
                        // blocks from the owner. Because this branch needs more than 6 blocks, the
                        // factor is always above 1/3.
                        double factorDesplazamiento = Math.max(0.0, 1.0 - (4.0 / distanciaActual));
                        double destinoX = this.criaturaAliada.m_20185_() + (this.dueno.m_20185_() - this.criaturaAliada.m_20185_()) * factorDesplazamiento;
                        double destinoZ = this.criaturaAliada.m_20189_() + (this.dueno.m_20189_() - this.criaturaAliada.m_20189_()) * factorDesplazamiento;

                        boolean pudoCalcularRuta = this.navegador.m_26519_(destinoX, this.dueno.m_20186_(), destinoZ, this.velocidadMovimiento);
                        // If no path request can be made, the mob teleports instead.
                        if (!pudoCalcularRuta) {
                            teletransportarCercaDelDueno();
                        }
                    } else {

                        // Between 2 and 6 blocks, and for a Creeper under 2 blocks, the mob stands
                        // still.
                        this.navegador.m_26573_();
                    }
                }
            }
        }
    }

    /**
     * Defence mode first tries the exact post at the owner's height. That attempt checks only the
     * block itself and the block below, while the random search also checks the block above. If
     * the post fails, the random search runs, and if all its candidates fail the mob stays where
     * it is.
     */
    private void teletransportarCercaDelDueno() {
        BlockPos posicionDueno = this.dueno.m_20183_();

        if (this.criaturaAliada.m_19880_().contains("OrdenTacticaDefensa")) {
            double radioDeseado = this.criaturaAliada.getPersistentData().m_128441_("RadioDefensa") ? this.criaturaAliada.getPersistentData().m_128459_("RadioDefensa") : 6.0;
            double angulo = this.criaturaAliada.getPersistentData().m_128441_("AnguloDefensa") 
                ? this.criaturaAliada.getPersistentData().m_128459_("AnguloDefensa")
                : Math.atan2(this.criaturaAliada.m_20189_() - this.dueno.m_20189_(), this.criaturaAliada.m_20185_() - this.dueno.m_20185_());

            // The offset is rounded to whole blocks. A radius of 6 at π/4 gives (4, 4).
            int dx = (int) Math.round(Math.cos(angulo) * radioDeseado);
            int dz = (int) Math.round(Math.sin(angulo) * radioDeseado);

            BlockPos destinoDefensa = posicionDueno.m_7918_(dx, 0, dz);

            if (this.criaturaAliada.m_9236_().m_8055_(destinoDefensa).m_60795_() && 
                this.criaturaAliada.m_9236_().m_8055_(destinoDefensa.m_7495_()).m_280296_()) {

                // The mob is centred on the block with +0.5 and keeps its current m_146908_ and
                // m_146909_ values.
                this.criaturaAliada.m_7678_(destinoDefensa.m_123341_() + 0.5, destinoDefensa.m_123342_(), destinoDefensa.m_123343_() + 0.5, 
                    this.criaturaAliada.m_146908_(), this.criaturaAliada.m_146909_());
                this.navegador.m_26573_();
                this.tiempoAtascado = 0;
                this.tiempoRecalcularRuta = 0;
                return; 
            }
        }

        // Busca al azar un hueco libre de dos bloques sobre suelo sólido alrededor del dueño
        for (int intento = 0; intento < 16; intento++) {
            double anguloAleatorio = this.criaturaAliada.m_217043_().m_188500_() * Math.PI * 2.0;
            double radioTeletransporte = 7.0 + this.criaturaAliada.m_217043_().m_188500_() * 3.5;

            int dx = (int) Math.round(Math.cos(anguloAleatorio) * radioTeletransporte);
            int dz = (int) Math.round(Math.sin(anguloAleatorio) * radioTeletransporte);

            BlockPos destino = posicionDueno.m_7918_(dx, 0, dz);

            // Tries heights from 2 above to 3 below the owner's block and takes the highest match.
            // Across 16 attempts that is at most 96 candidates.
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos posCandidata = destino.m_7918_(0, dy, 0);

                if (this.criaturaAliada.m_9236_().m_8055_(posCandidata).m_60795_() && 
                    this.criaturaAliada.m_9236_().m_8055_(posCandidata.m_7494_()).m_60795_() && 
                    this.criaturaAliada.m_9236_().m_8055_(posCandidata.m_7495_()).m_280296_()) {

                    this.criaturaAliada.m_7678_(posCandidata.m_123341_() + 0.5, posCandidata.m_123342_(), posCandidata.m_123343_() + 0.5, 
                        this.criaturaAliada.m_146908_(), this.criaturaAliada.m_146909_());
                    // After a teleport the navigator is stopped and both counters are cleared, so
                    // the next tick repaths from the new spot.
                    this.navegador.m_26573_();
                    this.tiempoAtascado = 0;
                    this.tiempoRecalcularRuta = 0;
                    return;
                }
            }
        }
    }

    /**
     * Removes from f_21345_ every entry whose m_26015_ is a RandomStrollGoal or a
     * WaterAvoidingRandomStrollGoal. It then applies a predicate that accepts every entry to
     * f_21346_ through m_262460_.
     */
    public static void limpiarMetasVagabundeo(Mob mob) {
        mob.f_21345_.m_148105_().removeIf(meta -> 
            meta.m_26015_() instanceof RandomStrollGoal || 
            meta.m_26015_() instanceof WaterAvoidingRandomStrollGoal
        );
        mob.f_21346_.m_262460_(meta -> true);
    }
}

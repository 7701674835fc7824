package com.cyvario.atrapaalmas.ia;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Gestor central de sesiones de Carga: registra bajas enemigas y tropas caídas,
 * y al terminar (30s o área despejada) devuelve la tropa al dueño y muestra el resultado.
 */
public class GestorCargaServidor {

    /**
     * Per-owner charge state. Once completada is true, no more kills or fallen troops are counted.
     */
    public static class SesionCarga {
        public final UUID idDueno;
        public final BlockPos destino;
        public int bajasEnemigas = 0;
        public int tropasCaidas = 0;
        /**
         * 600 ticks at 20 ticks per second is 30 seconds. It is checked every 20 ticks in
         * actualizarTicksServidor, and it reaches exactly 0 there.
         */
        public int ticksRestantes = 600; // 30 segundos exactos
        public boolean completada = false;

        public SesionCarga(UUID idDueno, BlockPos destino) {
            this.idDueno = idDueno;
            this.destino = destino;
        }
    }

    /**
     * Keyed by owner UUID, so each owner has at most one active charge.
     */
    private static final Map<UUID, SesionCarga> sesionesActivas = new ConcurrentHashMap<>();

    public static void iniciarCarga(ServerPlayer jugador, ServerLevel nivel, BlockPos destino) {
        UUID idDueno = jugador.m_20148_();
        // This string must match the one built in concluirCarga, or the troops will not be found
        // again to be released.
        String tagDueno = "DuenoAlmaUUID_" + idDueno.toString();

        // 1. Reclutar TODAS las almas aliadas dentro de un radio de 96 bloques
        AABB areaBusqueda = jugador.m_20191_().m_82400_(96.0);
        List<Mob> tropas = nivel.m_6443_(Mob.class, areaBusqueda,
                m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDueno));

        // With no troops, no session is created and any running session is left unchanged.
        if (tropas.isEmpty()) {
            jugador.m_5661_(Component.m_237113_("⚠ ¡No tienes tropas invocadas cerca para iniciar la carga!").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // 2. Iniciar o registrar la Sesión Táctica y el temporizador de 30s
        SesionCarga nuevaSesion = new SesionCarga(idDueno, destino);
        // This replaces any running session of the same owner. Its counts are dropped and no
        // result is shown for it.
        sesionesActivas.put(idDueno, nuevaSesion);

        // 3. Localizar enemigos en el Área Destino para sincronizar los objetivos automáticos
        AABB areaDestino = new AABB(destino).m_82400_(20.0);
        List<LivingEntity> enemigos = nivel.m_6443_(LivingEntity.class, areaDestino,
                e -> e.m_6084_() && e != jugador &&
                (e instanceof Enemy || (e instanceof Player p && !p.m_7500_() && !p.m_5833_())) &&
                !e.m_19880_().contains("AlmaAliada"));
        
        // Every troop gets the same target: the first match in query order, not the nearest one.
        LivingEntity primerEnemigo = enemigos.isEmpty() ? null : enemigos.get(0);

        // 4. Asignar estado Charge, posiciones de despliegue y velocidad de 1.45
        int totalTropas = tropas.size();
        // There are always at least 2 columns. For example, 5 troops give sqrt 2.24, ceiling 3, so
        // 3 columns; 1 troop gives 2.
        int columnas = Math.max(2, (int) Math.ceil(Math.sqrt(totalTropas)));

        for (int i = 0; i < totalTropas; i++) {
            Mob mob = tropas.get(i);

            // Resetear órdenes y asignar comportamiento de persecución veloz: 1.45x en persecución
            mob.m_20137_("OrdenTacticaDefensa");
            mob.m_20137_("OrdenTacticaFuego");
            mob.m_20137_("OrdenTacticaRetirada");
            // The other three order tags are removed first, so the troop carries only the charge
            // order.
            mob.m_20049_("OrdenTacticaCarga");

            // Efectos cinéticos asignados durante la duración de 30s
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 1, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 600, 0, false, false));

            // Formación dinámica en cuadrícula
            int fila = i / columnas;
            // This centres the columns on the destination. With 3 columns the offsets are -1, 0
            // and 1; with 4 they are -2 to 1. Rows only grow toward +Z.
            int col = i % columnas - (columnas / 2);

            // The 0.5 centres on the block and the spacing is 2.2. For example, i=4 with 3 columns
            // gives row 1 and offset 0, which is (x+0.5, z+2.7).
            double destX = destino.m_123341_() + 0.5 + col * 2.2;
            double destZ = destino.m_123343_() + 0.5 + fila * 2.2;

            mob.m_21573_().m_26519_(destX, destino.m_123342_(), destZ, 1.45);
            if (primerEnemigo != null) {
                mob.m_6710_(primerEnemigo);
            }
        }

        // Efectos de sonido de batalla masiva
        nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.4f, 1.3f);
        nivel.m_5594_(null, destino, SoundEvents.f_215769_, SoundSource.PLAYERS, 0.8f, 1.5f);
    }

    /**
     * Registra una baja enemiga causada durante la carga.
     */
    public static void registrarBajaEnemiga(UUID idDueno) {
        // Kills with no owner are ignored.
        if (idDueno == null) return;
        SesionCarga sesion = sesionesActivas.get(idDueno);
        if (sesion != null && !sesion.completada) {
            sesion.bajasEnemigas++;
        }
    }

    /**
     * Registra que una tropa aliada ha caído en combate durante la carga.
     */
    public static void registrarTropaCaida(UUID idDueno) {
        if (idDueno == null) return;
        SesionCarga sesion = sesionesActivas.get(idDueno);
        if (sesion != null && !sesion.completada) {
            sesion.tropasCaidas++;
        }
    }

    /**
     * Actualiza el reloj interno de la sesión y concluye la carga cuando se agota
     * el tiempo o el área destino queda sin enemigos.
     */
    public static void actualizarTicksServidor(ServerPlayer jugador, ServerLevel nivel) {
        UUID idDueno = jugador.m_20148_();
        SesionCarga sesion = sesionesActivas.get(idDueno);
        // The clock only advances when this runs for the owner. A session whose owner is not
        // ticked never ends.
        if (sesion == null || sesion.completada) return;

        sesion.ticksRestantes--;

        // Cada segundo se comprueba si quedan enemigos cerca del área destino
        if (sesion.ticksRestantes % 20 == 0) {
            // This uses a radius of 22, slightly wider than the 20 used at start, with the same
            // enemy filter.
            AABB areaObjetivo = new AABB(sesion.destino).m_82400_(22.0);
            List<LivingEntity> enemigosRestantes = nivel.m_6443_(LivingEntity.class, areaObjetivo,
                    e -> e.m_6084_() && e != jugador &&
                    (e instanceof Enemy || (e instanceof Player p && !p.m_7500_() && !p.m_5833_())) &&
                    !e.m_19880_().contains("AlmaAliada"));

            if (sesion.ticksRestantes <= 0 || enemigosRestantes.isEmpty()) {
                concluirCarga(jugador, nivel, sesion);
            }
        }
    }

    private static void concluirCarga(ServerPlayer jugador, ServerLevel nivel, SesionCarga sesion) {
        // The session is marked and removed before anything else, so kills or losses reported
        // afterwards are dropped.
        sesion.completada = true;
        sesionesActivas.remove(sesion.idDueno);

        // Regresar las tropas de Carga al modo Seguimiento original
        String tagDueno = "DuenoAlmaUUID_" + sesion.idDueno.toString();
        // Only troops within 64 of the destination or of the owner are released. Troops outside
        // both keep the charge tag.
        AABB areaBusqueda = new AABB(sesion.destino).m_82400_(64.0).m_82367_(jugador.m_20191_().m_82400_(64.0));
        List<Mob> tropas = nivel.m_6443_(Mob.class, areaBusqueda,
                m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDueno));

        for (Mob mob : tropas) {
            mob.m_20137_("OrdenTacticaCarga");
            mob.m_6710_(null);
            mob.m_21573_().m_5624_(jugador, 1.4);
        }

        // Mostrar el cuadro total de bajas y supervivencia tras el receso/victoria
        String mensajeResultado = "⚔ ¡Carga finalizada! 💀 Bajas enemigas: §c" + sesion.bajasEnemigas + " §f| 🛡 Invocaciones caídas: §e" + sesion.tropasCaidas;
        jugador.m_5661_(Component.m_237113_(mensajeResultado).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0f, 1.2f);
    }

    public static boolean tieneCargaActiva(UUID idDueno) {
        return idDueno != null && sesionesActivas.containsKey(idDueno);
    }
}

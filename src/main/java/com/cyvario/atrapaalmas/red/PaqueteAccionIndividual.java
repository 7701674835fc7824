/*
 * Carries a single order for one allied mob from the client to the server: guard a block, attack
 * an entity, or drop guard and follow the owner again. The factory methods fill the fields an
 * action does not use, so the fixed four-field layout always encodes. On the server, manejar
 * queues the work, finds the mob by id in the sender's level and checks both ownership tags. It
 * then swaps the matching AI goal, plays feedback and, for guard changes, sends
 * PaqueteSincronizarAlmaCliente to clients tracking the mob.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.ia.MetaAtaqueFijo;
import com.cyvario.atrapaalmas.ia.MetaCentinela;
import com.cyvario.atrapaalmas.ia.MetaGuardaespaldas;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class PaqueteAccionIndividual {
    /**
     * Codes travel as plain ints. Any other value passes every branch in manejar and the packet
     * does nothing.
     */
    public static final int ACCION_GUARDIA = 1;
    public static final int ACCION_ATACAR = 2;
    public static final int ACCION_QUITAR_GUARDIA = 3;

    private final int idMobAliado;
    private final int tipoAccion;
    private final BlockPos posicionObjetivo;
    /**
     * -1 for the guard and remove actions. It is only read when tipoAccion is ACCION_ATACAR.
     */
    private final int idVictima;

    public static PaqueteAccionIndividual crearOrdenGuardia(int idMob, BlockPos bloque) {
        return new PaqueteAccionIndividual(idMob, ACCION_GUARDIA, bloque, -1);
    }

    public static PaqueteAccionIndividual crearOrdenAtaque(int idMob, int idEnemigo) {
        // The position is written but ignored by the attack branch.
        return new PaqueteAccionIndividual(idMob, ACCION_ATACAR, BlockPos.f_121853_, idEnemigo);
    }

    public static PaqueteAccionIndividual crearQuitarGuardia(int idMob) {
        return new PaqueteAccionIndividual(idMob, ACCION_QUITAR_GUARDIA, BlockPos.f_121853_, -1);
    }

    public PaqueteAccionIndividual(int idMob, int accion, BlockPos pos, int idObjetivo) {
        this.idMobAliado = idMob;
        this.tipoAccion = accion;
        this.posicionObjetivo = pos;
        this.idVictima = idObjetivo;
    }

    /**
     * The write order is int, int, position, int, and decodificar reads in exactly that order.
     * Changing one without the other, or without changing the channel version, misreads every
     * later field.
     */
    public static void codificar(PaqueteAccionIndividual mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.idMobAliado);
        buffer.writeInt(mensaje.tipoAccion);
        buffer.m_130064_(mensaje.posicionObjetivo);
        buffer.writeInt(mensaje.idVictima);
    }

    public static PaqueteAccionIndividual decodificar(FriendlyByteBuf buffer) {
        int idMob = buffer.readInt();
        int accion = buffer.readInt();
        BlockPos pos = buffer.m_130135_();
        int victimaId = buffer.readInt();
        return new PaqueteAccionIndividual(idMob, accion, pos, victimaId);
    }

    public static void manejar(PaqueteAccionIndividual mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // The work runs later on the server thread, while setPacketHandled at the end runs right
        // after queueing, not after the work.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // getSender is null when the packet is handled on a client, so the order is dropped
            // there.
            if (jugador == null) return;
            Level nivelJugador = jugador.m_9236_();
            if (!(nivelJugador instanceof ServerLevel nivelServidor)) return;

            // The lookup only searches the sender's level, so a mob in another dimension is not
            // found and the order is ignored.
            Entity entidad = nivelServidor.m_6815_(mensaje.idMobAliado);
            if (!(entidad instanceof Mob mobAliado)) return;

            // Solo se aceptan órdenes para almas aliadas del propio jugador
            String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
            // Both tags are required. An allied soul of another player carries AlmaAliada but a
            // different owner tag built from that player's m_20149_ value, so it is rejected
            // silently.
            if (!mobAliado.m_19880_().contains("AlmaAliada") || !mobAliado.m_19880_().contains(tagDueno)) {
                return;
            }

            if (mensaje.tipoAccion == ACCION_GUARDIA) {
                mobAliado.m_20049_("ModoCentinela");
                // Removing any existing MetaCentinela first keeps one guard goal per mob. Repeated
                // guard orders therefore replace the post instead of stacking goals with old
                // positions.
                mobAliado.f_21345_.m_262460_(meta -> meta instanceof MetaCentinela);
                mobAliado.f_21345_.m_25352_(0, new MetaCentinela(mobAliado, jugador, mensaje.posicionObjetivo, 1.25));
                // Adding 0.5 to x and z aims at the block centre. The speed matches the 1.25 given
                // to the goal.
                mobAliado.m_21573_().m_26519_(mensaje.posicionObjetivo.m_123341_() + 0.5, mensaje.posicionObjetivo.m_123342_(), mensaje.posicionObjetivo.m_123343_() + 0.5, 1.25);

                // 20 particles are spread 0.4, 0.3 and 0.4 around a point one block above the
                // centre of the post.
                nivelServidor.m_8767_(ParticleTypes.f_123746_, 
                        mensaje.posicionObjetivo.m_123341_() + 0.5, 
                        mensaje.posicionObjetivo.m_123342_() + 1.0, 
                        mensaje.posicionObjetivo.m_123343_() + 0.5, 
                        20, 0.4, 0.3, 0.4, 0.02);
                nivelServidor.m_5594_(null, mensaje.posicionObjetivo, SoundEvents.f_12326_, SoundSource.PLAYERS, 1.0F, 1.5F);

                jugador.m_5661_(Component.m_237113_("🛡 Puesto centinela asignado a tu " + mobAliado.m_7755_().getString() + ".").m_130940_(ChatFormatting.AQUA), true);
                // The fourth argument is true after assigning guard and false in the remove branch
                // below, so tracking clients learn the new guard state.
                CanalRed.CANAL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> mobAliado),
                        new PaqueteSincronizarAlmaCliente(mobAliado.m_19879_(), jugador.m_20148_(), 1, true, false));

            } else if (mensaje.tipoAccion == ACCION_ATACAR) {
                Entity objetivo = nivelServidor.m_6815_(mensaje.idVictima);
                // The target must be a LivingEntity, pass m_6084_ and not be the sender. Otherwise
                // nothing happens and no message is sent.
                if (objetivo instanceof LivingEntity victima && objetivo.m_6084_() && objetivo != jugador) {
                    // The same replace-then-add pattern as guard, so only the latest fixed target
                    // remains as a goal, at priority 0 and speed 1.35.
                    mobAliado.f_21345_.m_262460_(meta -> meta instanceof MetaAtaqueFijo);
                    mobAliado.f_21345_.m_25352_(0, new MetaAtaqueFijo(mobAliado, victima, 1.35));
                    mobAliado.m_6710_(victima);

                    nivelServidor.m_5594_(null, victima.m_20183_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 0.8F, 1.8F);
                    jugador.m_5661_(Component.m_237113_("⚔ ¡Tu " + mobAliado.m_7755_().getString() + " va a atacar a " + victima.m_7755_().getString() + " a muerte!")
                            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                }
            } else if (mensaje.tipoAccion == ACCION_QUITAR_GUARDIA) {
                // Reverses the guard branch: tag, guard goal, target and current navigation are
                // all cleared before the follow setup.
                mobAliado.m_20137_("ModoCentinela");
                mobAliado.f_21345_.m_262460_(meta -> meta instanceof MetaCentinela);
                mobAliado.m_6710_(null);
                mobAliado.m_21573_().m_26573_();

                // Limpiamos metas de rutina antes de seguir al dueño
                MetaGuardaespaldas.limpiarMetasVagabundeo(mobAliado);
                mobAliado.f_21345_.m_262460_(meta -> meta instanceof MetaGuardaespaldas);
                mobAliado.f_21345_.m_25352_(1, new MetaGuardaespaldas(mobAliado, jugador));
                mobAliado.m_21573_().m_5624_(jugador, 1.35);
                mobAliado.m_21563_().m_24960_(jugador, 30.0F, 30.0F);

                nivelServidor.m_5594_(null, mobAliado.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);

                jugador.m_5661_(Component.m_237113_("🛡 Guardia desactivada: Tu " + mobAliado.m_7755_().getString() + " vuelve a seguirte.").m_130940_(ChatFormatting.GREEN), true);
                CanalRed.CANAL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> mobAliado),
                        new PaqueteSincronizarAlmaCliente(mobAliado.m_19879_(), jugador.m_20148_(), 1, false, false));
            }
        });
        contexto.setPacketHandled(true);
    }
}

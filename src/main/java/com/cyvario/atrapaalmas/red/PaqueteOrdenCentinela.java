/*
 * Carries a client order to the server that either posts the player's nearby allied mobs at a
 * block as sentinels or sends all of them against one entity. The two public constructors pick the
 * action. codificar and decodificar write and read the action, the position and the entity id in
 * that fixed order, and the private constructor rebuilds the message with whatever action arrived.
 * manejar selects mobs that carry both the AlmaAliada tag and the sender's DuenoAlmaUUID_ tag
 * inside the player's box grown by 32.0. It then gives each of them a MetaCentinela or a
 * MetaAtaqueFijo goal at priority 0.
 */
package com.cyvario.atrapaalmas.red;

import java.util.List;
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
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteOrdenCentinela {
    public static final int ACCION_CENTINELA = 1;
    public static final int ACCION_ATAQUE = 2;

    /**
     * Holds ACCION_CENTINELA or ACCION_ATAQUE for messages built here. A decoded message keeps
     * whatever int was sent, and a value matching neither constant runs neither branch in manejar.
     */
    private final int tipoAccion;
    private final BlockPos posicionPuesto;
    private final int idEntidadObjetivo;

    public PaqueteOrdenCentinela(BlockPos puesto) {
        this.tipoAccion = ACCION_CENTINELA;
        this.posicionPuesto = puesto;
        this.idEntidadObjetivo = -1;
    }

    /**
     * Attack orders carry no post, so the position slot gets the BlockPos.f_121853_ constant, just
     * as sentinel orders put -1 in the id slot; every message therefore writes all three fields.
     */
    public PaqueteOrdenCentinela(int idObjetivo) {
        this.tipoAccion = ACCION_ATAQUE;
        this.posicionPuesto = BlockPos.f_121853_;
        this.idEntidadObjetivo = idObjetivo;
    }

    private PaqueteOrdenCentinela(int tipo, BlockPos puesto, int idObj) {
        this.tipoAccion = tipo;
        this.posicionPuesto = puesto;
        this.idEntidadObjetivo = idObj;
    }

    /**
     * This order must match decodificar exactly: int action, then position, then int entity id;
     * any mismatch shifts every later read.
     */
    public static void codificar(PaqueteOrdenCentinela msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.tipoAccion);
        buffer.m_130064_(msg.posicionPuesto);
        buffer.writeInt(msg.idEntidadObjetivo);
    }

    public static PaqueteOrdenCentinela decodificar(FriendlyByteBuf buffer) {
        int tipo = buffer.readInt();
        BlockPos puesto = buffer.m_130135_();
        int idEnt = buffer.readInt();
        return new PaqueteOrdenCentinela(tipo, puesto, idEnt);
    }

    public static void manejar(PaqueteOrdenCentinela msg, Supplier<NetworkEvent.Context> contextoSupplier) {
        NetworkEvent.Context contexto = contextoSupplier.get();
        // The body runs later through enqueueWork on the server thread, while setPacketHandled at
        // the end marks the packet handled at once.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // Without a sending player there is no owner tag to match allies against, so nothing
            // is done.
            if (jugador == null) return;

            Level lvl = jugador.m_9236_();
            if (lvl instanceof ServerLevel nivelServidor) {
                String tagBase = "DuenoAlmaUUID_" + jugador.m_20149_();
                AABB areaBusqueda = jugador.m_20191_().m_82400_(32.0);

                List<Mob> aliadosCercanos = nivelServidor.m_6443_(Mob.class, areaBusqueda,
                        mob -> mob.m_19880_().contains("AlmaAliada") && mob.m_19880_().contains(tagBase));

                // This check runs before the action is examined, so the no-allies warning appears
                // for any action value, even an unknown one.
                if (aliadosCercanos.isEmpty()) {
                    jugador.m_5661_(Component.m_237115_("mensaje.atrapaalmas.sin_aliados_cerca").m_130940_(ChatFormatting.YELLOW), true);
                    return;
                }

                if (msg.tipoAccion == ACCION_CENTINELA) {
                    for (Mob aliado : aliadosCercanos) {
                        // ModoCentinela is the tag PaqueteOrdenSeguir looks for when it releases a
                        // mob from guard duty.
                        aliado.m_20049_("ModoCentinela");
                        // Inyectamos la IA de centinela con prioridad 0, en lugar de la del puesto anterior
                        aliado.f_21345_.m_262460_(meta -> meta instanceof com.cyvario.atrapaalmas.ia.MetaCentinela);
                        aliado.f_21345_.m_25352_(0, new com.cyvario.atrapaalmas.ia.MetaCentinela(aliado, jugador, msg.posicionPuesto, 1.25D));
                        // Le damos el primer empujoncito inicial para que empiece a andar hacia su casilla
                        aliado.m_21573_().m_26519_(msg.posicionPuesto.m_123341_() + 0.5, msg.posicionPuesto.m_123342_(), msg.posicionPuesto.m_123343_() + 0.5, 1.25D);
                    }

                    // Effects are centred on the post block: +0.5 on x and z, +1.0 on y, with 25
                    // particles.
                    nivelServidor.m_8767_(ParticleTypes.f_123746_, msg.posicionPuesto.m_123341_() + 0.5, msg.posicionPuesto.m_123342_() + 1.0, msg.posicionPuesto.m_123343_() + 0.5, 25, 0.5, 0.2, 0.5, 0.02);
                    nivelServidor.m_5594_(null, msg.posicionPuesto, SoundEvents.f_12326_, SoundSource.PLAYERS, 1.0F, 1.5F);
                    jugador.m_5661_(Component.m_237110_("mensaje.atrapaalmas.centinela_fijado", aliadosCercanos.size()).m_130940_(ChatFormatting.AQUA), true);
                }
                else if (msg.tipoAccion == ACCION_ATAQUE) {
                    // The id is resolved in the sender's level. If it names no entity, a
                    // non-living one, or one failing m_6084_, no goal changes and no message is
                    // sent.
                    Entity entObj = nivelServidor.m_6815_(msg.idEntidadObjetivo);
                    if (entObj instanceof LivingEntity objetivo && objetivo.m_6084_()) {
                        for (Mob aliado : aliadosCercanos) {
                            // Ordena el ataque con prioridad 0, en lugar del objetivo anterior
                            aliado.f_21345_.m_262460_(meta -> meta instanceof com.cyvario.atrapaalmas.ia.MetaAtaqueFijo);
                            aliado.f_21345_.m_25352_(0, new com.cyvario.atrapaalmas.ia.MetaAtaqueFijo(aliado, objetivo, 1.35D));
                        }
                        // The sound plays at the target's position, not the player's.
                        nivelServidor.m_5594_(null, objetivo.m_20183_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 0.8F, 1.8F);
                        jugador.m_5661_(Component.m_237110_("mensaje.atrapaalmas.ataque_fijado", objetivo.m_7755_().getString()).m_130940_(ChatFormatting.RED), true);
                    }
                }
            }
        });
        contexto.setPacketHandled(true);
    }
}

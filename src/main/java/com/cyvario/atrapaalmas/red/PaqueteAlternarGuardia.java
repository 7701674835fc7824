/*
 * Toggles an allied mob between guarding a fixed spot and following its owner, at a client's
 * request. The packet carries only an entity id, which codificar and decodificar write and read as
 * one int. manejar queues the work, resolves the id in the sender's server level and checks the
 * mob's "AlmaAliada" marker and the sender's owner marker. The "ModoCentinela" marker then picks
 * the direction. If it is present, MetaCentinela is swapped for MetaGuardaespaldas; if it is
 * absent, a MetaCentinela is added at the mob's current spot. Each switch ends with a sound and a
 * message to the sender.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.ia.MetaCentinela;
import com.cyvario.atrapaalmas.ia.MetaGuardaespaldas;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteAlternarGuardia {
    /**
     * Entity id as the client knows it; the server resolves it only in the sender's own level, so
     * a mob in another level is never found.
     */
    private final int idEntidadMob;

    public PaqueteAlternarGuardia(int idEntidad) {
        this.idEntidadMob = idEntidad;
    }

    /**
     * Writes the id as a 4-byte int; decodificar must read the same single field back in the same
     * order.
     */
    public static void codificar(PaqueteAlternarGuardia mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.idEntidadMob);
    }

    public static PaqueteAlternarGuardia decodificar(FriendlyByteBuf buffer) {
        return new PaqueteAlternarGuardia(buffer.readInt());
    }

    public static void manejar(PaqueteAlternarGuardia mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // Queued so that the entity lookup and goal changes run on the server's main thread rather
        // than the network thread.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                Level nivelJugador = jugador.m_9236_();
                if (nivelJugador instanceof ServerLevel nivelServidor) {
                    // If no entity matches the id, or it is not a Mob, the instanceof test fails
                    // and the request is dropped without any reply.
                    Entity entidad = nivelServidor.m_6815_(mensaje.idEntidadMob);
                    if (entidad instanceof Mob mobAliado) {
                        String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
                        // Both markers are required, so a player can toggle only allies whose
                        // owner marker matches their own m_20149_ value; any other mob is ignored
                        // silently.
                        if (mobAliado.m_19880_().contains("AlmaAliada") && mobAliado.m_19880_().contains(tagDueno)) {
                            if (mobAliado.m_19880_().contains("ModoCentinela")) {
                                // DESACTIVAR MODO CENTINELA
                                mobAliado.m_20137_("ModoCentinela");
                                
                                // Removes and stops every MetaCentinela, even if several were added, so
                                // none keeps the mob at its post or its hold on movement.
                                mobAliado.f_21345_.m_262460_(meta -> meta instanceof MetaCentinela);
                                
                                // Scans the registered goal wrappers so that a second
                                // MetaGuardaespaldas is not stacked when the mob already has one.
                                boolean yaTieneGuardaespaldas = mobAliado.f_21345_.m_148105_()
                                        .stream().anyMatch(g -> g.m_26015_() instanceof MetaGuardaespaldas);

                                if (!yaTieneGuardaespaldas) {
                                    // Registered with 1 as its first argument, where MetaCentinela
                                    // gets 0 when guard mode is switched on.
                                    mobAliado.f_21345_.m_25352_(1, new MetaGuardaespaldas(mobAliado, jugador, 1.25D, 12.0F, 7.5F));
                                }
                                
                                nivelServidor.m_5594_(null, mobAliado.m_20183_(), SoundEvents.f_11871_,
                                        SoundSource.PLAYERS, 1.0F, 1.2F);
                                
                                jugador.m_5661_(
                                        Component.m_237113_("🛡 Guardia desactivada: Tu ")
                                                .m_7220_(mobAliado.m_7755_())
                                                .m_130946_(" ha dejado el puesto y vuelve a seguirte.")
                                                .m_130940_(ChatFormatting.GREEN),
                                        true
                                );
                            } else {
                                // ACTIVAR MODO CENTINELA
                                mobAliado.m_20049_("ModoCentinela");
                                
                                // The post is the mob's own position at handling time, as
                                // mobAliado.m_20183_() gives it, not the player's.
                                mobAliado.f_21345_.m_25352_(0, new MetaCentinela(mobAliado, jugador, mobAliado.m_20183_(), 1.25D));
                                
                                nivelServidor.m_5594_(null, mobAliado.m_20183_(), SoundEvents.f_12326_,
                                        SoundSource.PLAYERS, 1.0F, 1.5F);
                                
                                jugador.m_5661_(
                                        Component.m_237113_("🛡 Modo guardia centinela activado para tu ")
                                                .m_7220_(mobAliado.m_7755_())
                                                .m_130946_(" en su posición actual.")
                                                .m_130940_(ChatFormatting.AQUA),
                                        true
                                );
                            }
                        }
                    }
                }
            }
        });
        // Marked handled at once, before the queued work runs, so a request that fails any check
        // is still reported handled.
        contexto.setPacketHandled(true);
    }
}

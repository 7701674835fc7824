/*
 * Turns the allied mobs the player checked in a list back into bodyguards that follow the player.
 * The client sends the list indices of the checked mobs. manejar first cancels the player's salvos
 * through GestorSalvaFuego. It then matches each owned ally within the player's box grown by 64.0
 * by the number in its IndiceAlmaOrigen_ tag. Matched mobs lose any sentinel state and get a fresh
 * MetaGuardaespaldas at priority 1, but only the ones that were sentinels count toward the closing
 * message.
 */
package com.cyvario.atrapaalmas.red;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteOrdenSeguir {
    private final List<Integer> indicesMarcados;

    public PaqueteOrdenSeguir(List<Integer> indices) {
        // A null list becomes empty, so codificar and manejar never see null.
        this.indicesMarcados = indices != null ? indices : new ArrayList<>();
    }

    public static void codificar(PaqueteOrdenSeguir msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.indicesMarcados.size());
        for (int indice : msg.indicesMarcados) {
            buffer.writeInt(indice);
        }
    }

    public static PaqueteOrdenSeguir decodificar(FriendlyByteBuf buffer) {
        int limite = buffer.readInt();
        // Rejects negative counts and counts the remaining bytes cannot hold (4 bytes per index)
        // before the list is sized.
        if (limite < 0 || limite > buffer.readableBytes() / Integer.BYTES) {
            throw new IllegalArgumentException("Cantidad de índices inválida: " + limite);
        }
        // Example: with 12 bytes left after the count, counts up to 3 pass the check above, so the
        // list is never sized beyond what the buffer can fill.
        List<Integer> lista = new ArrayList<>(limite);
        for (int i = 0; i < limite; i++) {
            lista.add(buffer.readInt());
        }
        return new PaqueteOrdenSeguir(lista);
    }

    public static void manejar(PaqueteOrdenSeguir msg, Supplier<NetworkEvent.Context> contextoSupplier) {
        NetworkEvent.Context contexto = contextoSupplier.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            Level lvl = jugador.m_9236_();
            if (lvl instanceof ServerLevel nivelServidor) {
                // Salvos are cancelled before the empty check, so even an order with no marked
                // mobs stops them.
                com.cyvario.atrapaalmas.tactica.GestorSalvaFuego.cancelarSalvasComandante(jugador);

                if (msg.indicesMarcados.isEmpty()) {
                    jugador.m_5661_(Component.m_237113_("⚠ Marca en la lista las criaturas a las que quieras quitar la guardia.").m_130940_(ChatFormatting.YELLOW), true);
                    return;
                }

                // The set collapses duplicate indices and makes each membership test cheap.
                Set<Integer> conjuntoIndices = new HashSet<>(msg.indicesMarcados);
                String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
                AABB areaBusqueda = jugador.m_20191_().m_82400_(64.0);

                List<Mob> aliadosCercanos = nivelServidor.m_6443_(Mob.class, areaBusqueda,
                        mob -> mob.m_19880_().contains("AlmaAliada") && mob.m_19880_().contains(tagDueno));

                int modificados = 0;
                for (Mob aliado : aliadosCercanos) {
                    // The value stays -1 when a mob has no IndiceAlmaOrigen_ tag or its suffix is
                    // not a number. With several such tags the last parseable one wins, and -1
                    // matches only if the client sent -1.
                    int indiceMob = -1;
                    for (String tag : aliado.m_19880_()) {
                        if (tag.startsWith("IndiceAlmaOrigen_")) {
                            try {
                                indiceMob = Integer.parseInt(tag.substring("IndiceAlmaOrigen_".length()));
                            } catch (Exception ignored) {}
                        }
                    }

                    if (conjuntoIndices.contains(indiceMob)) {
                        // Only mobs leaving ModoCentinela are counted. Marked mobs that were
                        // already following still get a fresh guard goal below but add nothing to
                        // modificados.
                        if (aliado.m_19880_().contains("ModoCentinela")) {
                            aliado.m_20137_("ModoCentinela");
                            aliado.f_21345_.m_262460_(meta -> meta instanceof com.cyvario.atrapaalmas.ia.MetaCentinela);
                            aliado.m_6710_(null);
                            // The target and the current path are cleared so the mob does not keep
                            // walking to its old post or fighting before the guard goal takes
                            // over.
                            aliado.m_21573_().m_26573_();
                            modificados++;
                        }

                        // Limpiamos las metas de vagabundeo
                        com.cyvario.atrapaalmas.ia.MetaGuardaespaldas.limpiarMetasVagabundeo(aliado);

                        // Matching MetaGuardaespaldas goals are removed before the new one is
                        // added, so a repeated order replaces the goal rather than stacking it.
                        aliado.f_21345_.m_262460_(meta -> meta instanceof com.cyvario.atrapaalmas.ia.MetaGuardaespaldas);

                        // Inyectamos el guardaespaldas con prioridad 1
                        aliado.f_21345_.m_25352_(1, new com.cyvario.atrapaalmas.ia.MetaGuardaespaldas(aliado, jugador));

                        // Forzamos el arranque inmediato de movimiento
                        aliado.m_21573_().m_5624_(jugador, 1.35D);
                        aliado.m_21563_().m_24960_(jugador, 30.0F, 30.0F);
                    }
                }

                // The sound and the closing of the screen happen whether or not any mob matched.
                nivelServidor.m_5594_(null, jugador.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.3F);
                jugador.m_6915_(); // Cierra la interfaz abierta

                // Because modificados counts sentinels only, the "already following" text shows
                // whenever no marked mob was in sentinel mode, including when no marked mob was
                // found at all.
                if (modificados > 0) {
                    jugador.m_5661_(Component.m_237113_("🛡 Se ha quitado la guardia a " + modificados + " criaturas marcadas. ¡Ahora te siguen!").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                } else {
                    jugador.m_5661_(Component.m_237113_("🛡 Las criaturas marcadas ya están en modo seguimiento.").m_130940_(ChatFormatting.AQUA), true);
                }
            }
        });
        contexto.setPacketHandled(true);
    }
}

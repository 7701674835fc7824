/*
 * Server-side handling of a client request to put chosen allied creatures back into the
 * soul-catcher item the player is holding. The client sends a list of soul indices, which
 * codificar and decodificar carry as an int count followed by that many ints. manejar runs on the
 * server's main thread and finds the matching living mobs near the player. It copies each mob's
 * NBT and health into its stored soul, removes the mob together with any vehicle or linked mount,
 * marks the soul as saved and writes the list back to the item.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteGuardarAlmasSeleccionadas {
    /**
     * These are positions in the list returned by ItemAtrapaAlmasBase.obtenerAlmas, kept exactly
     * as the client sent them, so range checks happen only in manejar.
     */
    private final List<Integer> indicesAlmas;

    public PaqueteGuardarAlmasSeleccionadas(List<Integer> indices) {
        this.indicesAlmas = indices;
    }

    /**
     * The count goes first so decodificar knows how many ints follow, and the write order must
     * match the read order in decodificar exactly.
     */
    public static void codificar(PaqueteGuardarAlmasSeleccionadas mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indicesAlmas.size());
        for (int i : mensaje.indicesAlmas) {
            buffer.writeInt(i);
        }
    }

    public static PaqueteGuardarAlmasSeleccionadas decodificar(FriendlyByteBuf buffer) {
        int cantidad = buffer.readInt();
        // Each index takes Integer.BYTES (4) bytes, so a count larger than the remaining bytes can
        // hold is rejected before the list is allocated; with 12 readable bytes left after the
        // count, 3 is accepted and 4 throws, and a negative count also throws.
        if (cantidad < 0 || cantidad > buffer.readableBytes() / Integer.BYTES) {
            throw new IllegalArgumentException("Cantidad de índices inválida: " + cantidad);
        }
        List<Integer> lista = new ArrayList<>(cantidad);
        for (int i = 0; i < cantidad; i++) {
            lista.add(buffer.readInt());
        }
        return new PaqueteGuardarAlmasSeleccionadas(lista);
    }

    public static void manejar(PaqueteGuardarAlmasSeleccionadas mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // The lambda runs later on the server's main thread, where it can touch the world, while
        // setPacketHandled below is called right after scheduling.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            Level nivelJugador = jugador.m_9236_();
            if (nivelJugador instanceof ServerLevel nivelServidor) {
                // The main hand is checked first and the off hand is the fallback; if neither
                // holds an ItemAtrapaAlmasBase item, nothing happens and no message is sent.
                ItemStack pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.MAIN_HAND);
                if (!(pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                    pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.OFF_HAND);
                    if (!(pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase)) return;
                }

                List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas);
                int totalGuardadas = 0;

                // Both tags are built per request, from the player's id here and from each soul
                // below, so only mobs carrying this player's owner tag can be affected.
                String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
                // The search box comes from the player's own box with 96.0 passed to m_82400_;
                // allies outside it are not captured, although their soul is still marked saved
                // further down.
                AABB areaBusqueda = jugador.m_20191_().m_82400_(96.0);

                for (int indice : mensaje.indicesAlmas) {
                    // Out-of-range indices are skipped without a message, and a repeated index is
                    // processed again and counted again in totalGuardadas.
                    if (indice >= 0 && indice < almas.size()) {
                        DatosAlma alma = almas.get(indice);
                        String tagIndice = "IndiceAlmaOrigen_" + indice;
                        String tagIdUnico = "IdAlmaUnico_" + alma.getIdUnico();

                        // A mob matches only if it carries the ally tag, this player's owner tag,
                        // and either the per-index tag or the unique-id tag, so a soul is found
                        // when either one of the two is present.
                        List<Mob> aliados = nivelServidor.m_6443_(
                                Mob.class, areaBusqueda,
                                mob -> mob.m_19880_().contains("AlmaAliada") &&
                                        mob.m_19880_().contains(tagDueno) &&
                                        (mob.m_19880_().contains(tagIndice) || mob.m_19880_().contains(tagIdUnico))
                        );

                        for (Mob mob : aliados) {
                            // Only mobs that pass m_6084_ are snapshotted and removed; any other
                            // matched mob is left as it is.
                            if (mob.m_6084_()) {
                                // The NBT snapshot and the health are read before m_146870_ is
                                // called on the mob, so the soul keeps the state the creature had
                                // at the moment of saving.
                                CompoundTag nbtActual = new CompoundTag();
                                mob.m_20240_(nbtActual);

                                alma.setEtiquetaNbt(nbtActual);
                                alma.setVidaActual(mob.m_21223_());

                                nivelServidor.m_8767_(
                                        ParticleTypes.f_123746_,
                                        mob.m_20185_(), mob.m_20186_() + 0.8, mob.m_20189_(), 25, 0.4, 0.4, 0.4, 0.05
                                );

                                nivelServidor.m_5594_(
                                        null, mob.m_20183_(), SoundEvents.f_12404_,
                                        SoundSource.PLAYERS, 1.2f, 1.4f
                                );

                                // The vehicle and the mount stored under UuidMonturaVinculada get
                                // the same m_146870_ call as the mob, so a ridden ally does not
                                // leave its mount behind.
                                Entity vehiculo = mob.m_20202_();
                                if (vehiculo != null) vehiculo.m_146870_();

                                if (mob.getPersistentData().m_128403_("UuidMonturaVinculada")) {
                                    UUID uuidMontura = mob.getPersistentData().m_128342_("UuidMonturaVinculada");
                                    Entity monturaEntidad = nivelServidor.m_8791_(uuidMontura);
                                    if (monturaEntidad != null) monturaEntidad.m_146870_();
                                }

                                mob.m_146870_();
                            }
                        }
                        // This runs whether or not any mob was found, so a soul whose creature is
                        // gone or out of range is still set to ESTADO_GUARDADO and counted.
                        alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                        totalGuardadas++;
                    }
                }

                // If no index was valid, no soul was changed, so the stack is left untouched and
                // no message is shown.
                if (totalGuardadas > 0) {
                    ItemAtrapaAlmasBase.guardarAlmas(pilaAtrapaAlmas, almas);
                    jugador.m_5661_(
                            Component.m_237113_("📦 Se han guardado " + totalGuardadas + " criatura(s) en tu Atrapa Almas.")
                                    .m_130940_(ChatFormatting.GOLD), true
                    );
                }
            }
        });
        contexto.setPacketHandled(true);
    }
}

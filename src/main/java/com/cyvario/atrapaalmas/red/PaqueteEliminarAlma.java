/*
 * Asks the server to delete one stored soul, by index, from the soul-catcher the sender holds.
 * manejar, queued onto the server thread, prefers the main-hand catcher over the off-hand one. It
 * removes the entry, saves the shortened list to the stack, and tells the player which soul went
 * by its visible name.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteEliminarAlma {
    private final int indiceAEliminar;

    public PaqueteEliminarAlma(int indiceAEliminar) {
        this.indiceAEliminar = indiceAEliminar;
    }

    public static void codificar(PaqueteEliminarAlma mensaje, FriendlyByteBuf buffer) {
        // Only the index travels; decodificar reads back this single int.
        buffer.writeInt(mensaje.indiceAEliminar);
    }

    public static PaqueteEliminarAlma decodificar(FriendlyByteBuf buffer) {
        return new PaqueteEliminarAlma(buffer.readInt());
    }

    public static void manejar(PaqueteEliminarAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                ItemStack pila = jugador.m_21120_(InteractionHand.MAIN_HAND);
                // The off hand is tried only when the main hand holds no catcher.
                if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                    pila = jugador.m_21120_(InteractionHand.OFF_HAND);
                }

                if (pila.m_41720_() instanceof ItemAtrapaAlmasBase) {
                    List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
                    // A negative or too-large index leaves the item unchanged and sends no
                    // message.
                    if (mensaje.indiceAEliminar >= 0 && mensaje.indiceAEliminar < almas.size()) {
                        // Eliminación manual directa de la lista persistente
                        DatosAlma eliminada = almas.remove(mensaje.indiceAEliminar);

                        // Guardamos la lista actualizada en el objeto
                        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);

                        // The name comes from the entry that remove returned. Removal shifts later
                        // entries down: deleting index 1 from [A, B, C] leaves C at index 1, so
                        // the same index sent again would remove C.
                        jugador.m_5661_(Component.m_237113_("🗑 Alma de ")
                                .m_130946_(eliminada.getNombreVisible())
                                .m_130946_(" eliminada manualmente del Atrapa Almas.").m_130940_(ChatFormatting.YELLOW), true);
                    }
                }
            }
        });
        // The packet is marked handled right after queueing, before the removal runs.
        contexto.setPacketHandled(true);
    }
}

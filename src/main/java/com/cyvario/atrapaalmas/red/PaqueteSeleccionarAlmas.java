package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * PACKET DE CLIENTE A SERVIDOR:
 * Lee la lista de índices enviada, itera sobre todas las almas del Atrapa Almas sostenido, y marca como 'estaSeleccionada = true'
 * a las que están en la lista, y 'false' al resto. Almacena el resultado en el ItemStack de la mano principal o secundaria.
 */
public class PaqueteSeleccionarAlmas {
    private final List<Integer> indicesSeleccionados;

    public PaqueteSeleccionarAlmas(List<Integer> indices) {
        // A null list becomes empty, which deselects every soul.
        this.indicesSeleccionados = indices != null ? indices : new ArrayList<>();
    }

    public static void codificar(PaqueteSeleccionarAlmas mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indicesSeleccionados.size());
        for (int indice : mensaje.indicesSeleccionados) {
            buffer.writeInt(indice);
        }
    }

    public static PaqueteSeleccionarAlmas decodificar(FriendlyByteBuf buffer) {
        int cantidad = buffer.readInt();
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < cantidad; i++) {
            indices.add(buffer.readInt());
        }
        return new PaqueteSeleccionarAlmas(indices);
    }

    public static void manejar(PaqueteSeleccionarAlmas mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            ItemStack pila = jugador.m_21120_(InteractionHand.MAIN_HAND);
            // This falls back to the off hand. The type is checked again below, so holding no
            // Atrapa Almas changes nothing.
            if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                pila = jugador.m_21120_(InteractionHand.OFF_HAND);
            }

            if (pila.m_41720_() instanceof ItemAtrapaAlmasBase) {
                List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
                for (int i = 0; i < almas.size(); i++) {
                    // Every soul is rewritten, not only the listed ones. Example: with 4 souls and
                    // [0, 2, 2, 9], souls 0 and 2 are selected and 1 and 3 are cleared. The
                    // duplicate and the out-of-range 9 have no effect.
                    almas.get(i).setEstaSeleccionada(mensaje.indicesSeleccionados.contains(i));
                }
                // Without writing back, the selection changes would not reach the stack.
                ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
            }
        });
        contexto.setPacketHandled(true);
    }
}

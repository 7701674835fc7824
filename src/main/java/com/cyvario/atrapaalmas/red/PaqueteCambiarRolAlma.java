/*
 * Sends a soul index and a new military role number to the server, which applies the role to a
 * soul stored in the soul-catcher the sender holds. Both ints are written and read in the same
 * order. manejar, queued onto the server thread, takes the main-hand catcher or else the off-hand
 * one, sets the role on the indexed DatosAlma, saves the list, and confirms with a sound and a
 * chat line.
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteCambiarRolAlma {
    private final int indiceAlma;
    private final int nuevoRol;

    public PaqueteCambiarRolAlma(int indiceAlma, int nuevoRol) {
        this.indiceAlma = indiceAlma;
        this.nuevoRol = nuevoRol;
    }

    public static void codificar(PaqueteCambiarRolAlma mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indiceAlma);
        buffer.writeInt(mensaje.nuevoRol);
    }

    public static PaqueteCambiarRolAlma decodificar(FriendlyByteBuf buffer) {
        return new PaqueteCambiarRolAlma(buffer.readInt(), buffer.readInt());
    }

    public static void manejar(PaqueteCambiarRolAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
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
                    // An index outside 0 to size-1 ends the handler silently; with two souls,
                    // index 2 does nothing.
                    if (mensaje.indiceAlma >= 0 && mensaje.indiceAlma < almas.size()) {
                        DatosAlma alma = almas.get(mensaje.indiceAlma);
                        alma.setRolMilitar(mensaje.nuevoRol); // Asignamos el rol recibido en el paquete

                        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);

                        // FEEDBACK FINAL
                        jugador.m_9236_().m_5594_(null, jugador.m_20183_(), SoundEvents.f_12211_.m_203334_(), SoundSource.PLAYERS, 0.9F, 1.2F);
                        // The message is built after setRolMilitar, so obtenerIconoRol and
                        // obtenerNombreRolEspanol read the newly assigned role.
                        jugador.m_5661_(Component.m_237113_("🎖 Rol militar asignado: ")
                                .m_7220_(Component.m_237113_(alma.obtenerIconoRol() + " " + alma.obtenerNombreRolEspanol())
                                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)), true);
                    }
                }
            }
        });
        // The packet is marked handled as soon as the work is queued, not after it runs.
        contexto.setPacketHandled(true);
    }
}

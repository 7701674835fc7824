/*
 * Carries a soul index and a mount id to the server, which applies them to the soul-catcher item
 * the sender holds. codificar writes the int and then the string, and decodificar reads them back
 * in that same order. manejar queues the work on the server, finds the catcher in the sender's
 * hands, sets the mount id on the indexed DatosAlma, saves the list back to the stack, and answers
 * with a sound and a chat message.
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

public class PaqueteAsignarMonturaAlma {
    private final int indiceJinete;
    /**
     * Never null after construction; the empty string is the value manejar reports as removing the
     * mount.
     */
    private final String idUnicoMontura;

    public PaqueteAsignarMonturaAlma(int indiceJinete, String idUnicoMontura) {
        this.indiceJinete = indiceJinete;
        // Validación de integridad para evitar NullPointerException
        this.idUnicoMontura = idUnicoMontura != null ? idUnicoMontura : "";
    }

    public static void codificar(PaqueteAsignarMonturaAlma mensaje, FriendlyByteBuf buffer) {
        // The write order must match decodificar's read order: the int first, then the string.
        buffer.writeInt(mensaje.indiceJinete);
        buffer.m_130070_(mensaje.idUnicoMontura);
    }

    public static PaqueteAsignarMonturaAlma decodificar(FriendlyByteBuf buffer) {
        return new PaqueteAsignarMonturaAlma(buffer.readInt(), buffer.m_130277_());
    }

    public static void manejar(PaqueteAsignarMonturaAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // The lambda runs later on the server thread, so setPacketHandled below is called before
        // this work executes.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                // The main hand is checked first, and the off hand is used only when the main hand
                // holds no ItemAtrapaAlmasBase, so a catcher in the main hand always wins.
                ItemStack pila = jugador.m_21120_(InteractionHand.MAIN_HAND);
                if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                    pila = jugador.m_21120_(InteractionHand.OFF_HAND);
                }

                if (pila.m_41720_() instanceof ItemAtrapaAlmasBase) {
                    List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
                    // An out-of-range index is dropped with no feedback. With three souls, 3 and
                    // -1 both fail, while 0 to 2 pass.
                    if (mensaje.indiceJinete >= 0 && mensaje.indiceJinete < almas.size()) {
                        DatosAlma jinete = almas.get(mensaje.indiceJinete);
                        jinete.setIdAlmaMontura(mensaje.idUnicoMontura);

                        // The edited list is written back to the same stack it was read from.
                        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);

                        jugador.m_9236_().m_5594_(null, jugador.m_20183_(), SoundEvents.f_12034_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        // ACTUALIZACIÓN DE FEEDBACK PARA EL USUARIO
                        if (mensaje.idUnicoMontura.isEmpty()) {
                            // Caso: Se quitó el caballo
                            jugador.m_5661_(Component.m_237113_("🐴 Montura retirada. Esta criatura combatirá a pie.")
                                    .m_130940_(ChatFormatting.YELLOW), true);
                        } else {
                            // Caso: Se asignó un caballo
                            jugador.m_5661_(Component.m_237113_("🐴 ¡Unidad de Caballería creada! Esta criatura montará automáticamente al ser desplegada.")
                                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                        }
                    }
                }
            }
        });
        contexto.setPacketHandled(true); // Finaliza la gestión del paquete correctamente
    }
}

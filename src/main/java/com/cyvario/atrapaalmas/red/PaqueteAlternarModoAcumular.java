/*
 * Flips, on the server, the soul-gathering mode of the ItemAtrapaAlmasBase book the sender holds,
 * then tells the player which mode is now on. The packet has no payload, so codificar writes
 * nothing and decodificar just builds a fresh instance. manejar queues the work and picks the held
 * book. It lets ItemAtrapaAlmasBase.alternarModoAcumularAlmas flip that stack's mode, then plays
 * the sound and message that match the returned value.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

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

public class PaqueteAlternarModoAcumular {
    public PaqueteAlternarModoAcumular() {
    }

    public static void codificar(PaqueteAlternarModoAcumular mensaje, FriendlyByteBuf buffer) {
    }

    public static PaqueteAlternarModoAcumular decodificar(FriendlyByteBuf buffer) {
        return new PaqueteAlternarModoAcumular();
    }

    public static void manejar(PaqueteAlternarModoAcumular mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                // The main hand wins; the off hand is read only when the main hand holds no
                // ItemAtrapaAlmasBase, so with books in both hands only the main-hand one changes.
                ItemStack pilaLibro = jugador.m_21120_(InteractionHand.MAIN_HAND);
                if (!(pilaLibro.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                    pilaLibro = jugador.m_21120_(InteractionHand.OFF_HAND);
                }
                
                if (pilaLibro.m_41720_() instanceof ItemAtrapaAlmasBase itemAtrapaAlmas) {
                    // Books whose esBasico() is true never switch mode, and the request is dropped
                    // with no sound or message.
                    if (!itemAtrapaAlmas.esBasico()) {
                        // The returned boolean is the mode after the flip: true leads to the
                        // accumulate feedback, false to the separate-souls feedback.
                        boolean nuevoModoAcumulativo = ItemAtrapaAlmasBase.alternarModoAcumularAlmas(pilaLibro);
                        
                        if (nuevoModoAcumulativo) {
                            jugador.m_9236_().m_5594_(null, jugador.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.3F);
                            jugador.m_5661_(Component.m_237113_("♻ Modo 'Acumular Almas' ACTIVADO: Los mobs repetidos que derrotes darán EXP al mob de mayor nivel.")
                                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                        } else {
                            jugador.m_9236_().m_5594_(null, jugador.m_20183_(), SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.9F, 1.0F);
                            jugador.m_5661_(Component.m_237113_("📦 Modo 'Almas Separadas' ACTIVADO: Cada criatura derrotada se capturará como un alma independiente.")
                                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
                        }
                    }
                }
            }
        });
        // Reported handled immediately, whether or not a suitable book was found.
        contexto.setPacketHandled(true);
    }
}

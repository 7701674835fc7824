/*
 * Flips, on the server, a per-item setting on the sender's held soul-catcher through
 * ItemAtrapaAlmasBase.alternarAtacarOtrasAlmas. It then reports the returned state to the player
 * with a sound and a coloured message.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteAlternarAtacarAlmas {

    /**
     * There is no payload. The packet's id alone asks for the toggle, so decodificar just builds a
     * fresh instance.
     */
    public static void codificar(PaqueteAlternarAtacarAlmas mensaje, FriendlyByteBuf buffer) {
    }

    public static PaqueteAlternarAtacarAlmas decodificar(FriendlyByteBuf buffer) {
        return new PaqueteAlternarAtacarAlmas();
    }

    public static void manejar(PaqueteAlternarAtacarAlmas mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            ItemStack manoPrincipal = jugador.m_21120_(InteractionHand.MAIN_HAND);
            // The main hand wins when it holds a soul-catcher. Otherwise the off hand is used, and
            // if neither holds one the request is dropped.
            ItemStack pilaAtrapaAlmas = manoPrincipal.m_41720_() instanceof ItemAtrapaAlmasBase ? manoPrincipal : jugador.m_21120_(InteractionHand.OFF_HAND);
            if (!(pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase)) return;

            // The returned boolean is the state after the flip and alone chooses which sound and
            // message follow.
            boolean atacaAlmas = ItemAtrapaAlmasBase.alternarAtacarOtrasAlmas(pilaAtrapaAlmas);
            if (atacaAlmas) {
                jugador.m_5496_(SoundEvents.f_215769_, 0.7F, 1.6F);
                jugador.m_5661_(Component.m_237113_("⚔ [PvP Almas ACTIVADO] Tus criaturas ahora atacarán almas de otros jugadores.")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
            } else {
                jugador.m_5496_(SoundEvents.f_11871_, 0.9F, 1.2F);
                jugador.m_5661_(Component.m_237113_("🛡 [PvP Almas DESACTIVADO] Tus criaturas ignorarán almas ajenas e invocaciones.")
                        .m_130940_(ChatFormatting.AQUA), true);
            }
        });
        contexto.setPacketHandled(true);
    }
}

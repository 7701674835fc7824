/*
 * Carries the rider's flight input from the client: three booleans for ascending, descending and
 * breath, plus the look yaw and pitch. On the server, manejar acts only when the sender rides a
 * living vehicle tagged AlmaAliada. It then sets the player's rotation from the packet and records
 * the booleans as keys in persistent data.
 */
package com.cyvario.atrapaalmas.red;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteInputVuelo {

    /**
     * Each flag is a held state at send time rather than a one-off event, and every packet writes
     * all three keys again with its own values.
     */
    private final boolean ascendiendo;
    private final boolean descendiendo;
    private final boolean disparandoAliento;

    // Yaw y Pitch del mouse del jugador enviados desde el cliente
    private final float miradaYaw;
    private final float miradaPitch;

    public PaqueteInputVuelo(boolean ascendiendo, boolean descendiendo,
                              boolean disparandoAliento, float yaw, float pitch) {
        this.ascendiendo         = ascendiendo;
        this.descendiendo        = descendiendo;
        this.disparandoAliento   = disparandoAliento;
        this.miradaYaw           = yaw;
        this.miradaPitch         = pitch;
    }

    /**
     * The buffer holds no field names, so this order (three booleans, then yaw, then pitch) must
     * match the reading order in decodificar.
     */
    public static void codificar(PaqueteInputVuelo msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.ascendiendo);
        buf.writeBoolean(msg.descendiendo);
        buf.writeBoolean(msg.disparandoAliento);
        buf.writeFloat(msg.miradaYaw);
        buf.writeFloat(msg.miradaPitch);
    }

    public static PaqueteInputVuelo decodificar(FriendlyByteBuf buf) {
        return new PaqueteInputVuelo(
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readFloat(), buf.readFloat()
        );
    }

    public static void manejar(PaqueteInputVuelo msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context contexto = ctx.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            Entity vehiculo = jugador.m_20202_();
            // Input is ignored when the player is not riding, when the vehicle fails m_6084_, or
            // when it lacks the AlmaAliada tag, so rotation and flags change only while on an
            // allied mount.
            if (vehiculo == null || !vehiculo.m_6084_()) return;
            if (!vehiculo.m_19880_().contains("AlmaAliada")) return;

            // Aplicamos en el servidor la orientación enviada por el cliente
            jugador.m_146922_(msg.miradaYaw);
            jugador.m_146926_(msg.miradaPitch);

            // Guardamos todos los flags en el PersistentData del jugador
            jugador.getPersistentData().m_128379_("VueloAscendiendo",    msg.ascendiendo);
            jugador.getPersistentData().m_128379_("VueloDescendiendo",   msg.descendiendo);
            jugador.getPersistentData().m_128379_("DisparandoAliento",   msg.disparandoAliento);

            // También en el vehículo
            vehiculo.getPersistentData().m_128379_("DisparandoAliento",  msg.disparandoAliento);
        });
        // The packet is marked handled right after the work is queued, before the lambda has run.
        contexto.setPacketHandled(true);
    }
}

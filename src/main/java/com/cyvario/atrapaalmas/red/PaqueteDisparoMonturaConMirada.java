/*
 * Sends the player's view angles and a primary/secondary flag to the server, which applies the
 * angles to the sender before triggering the mounted attack. Fields are written as float, float,
 * boolean and read back in the same order, so the yaw is always the first value on the wire.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.montura.GestorMonturasJefes;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Paquete de apuntado sincronizado para las habilidades de disparo del Jefe Montado.
 */
public class PaqueteDisparoMonturaConMirada {
    private final float miradaYaw;
    private final float miradaPitch;
    private final boolean esSecundario; // Distingue el ataque secundario del principal

    public PaqueteDisparoMonturaConMirada(float yaw, float pitch, boolean esSecundario) {
        this.miradaYaw = yaw;
        this.miradaPitch = pitch;
        this.esSecundario = esSecundario;
    }

    public static void codificar(PaqueteDisparoMonturaConMirada mensaje, FriendlyByteBuf buffer) {
        buffer.writeFloat(mensaje.miradaYaw);
        buffer.writeFloat(mensaje.miradaPitch);
        buffer.writeBoolean(mensaje.esSecundario);
    }

    public static PaqueteDisparoMonturaConMirada decodificar(FriendlyByteBuf buffer) {
        return new PaqueteDisparoMonturaConMirada(buffer.readFloat(), buffer.readFloat(), buffer.readBoolean());
    }

    public static void manejar(PaqueteDisparoMonturaConMirada mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // Nothing is applied, not even the angles, when the sender is null or m_20202_()
            // returns null.
            if (jugador != null && jugador.m_20202_() != null) {
                // Sincronizamos el ángulo de cámara en el servidor
                jugador.m_146922_(mensaje.miradaYaw); // Mirada horizontal (Yaw)
                jugador.m_146926_(mensaje.miradaPitch); // Mirada vertical (Pitch)

                // Delegamos el disparo al gestor de monturas
                if (mensaje.esSecundario) {
                    GestorMonturasJefes.ejecutarAtaqueSecundarioMontura(jugador);
                } else {
                    GestorMonturasJefes.ejecutarDisparoMontura(jugador);
                }
            }
        });
        contexto.setPacketHandled(true);
    }
}

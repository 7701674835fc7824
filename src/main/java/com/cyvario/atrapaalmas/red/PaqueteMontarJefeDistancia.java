/*
 * Server-side handling of a client request to mount an allied boss by entity id, without the
 * player having to stand next to it. manejar runs a chain of checks on the main thread, and each
 * failure returns silently. The player must not already be riding and must be in a ServerLevel;
 * the id must resolve to a living entity within 105.0 by m_20270_. That entity must be an
 * EnderDragon or WitherBoss, tagged AlmaAliada and owned by the sender. Only then are effects
 * played, m_7998_ called to mount, and control hints sent by boss type.
 */
package com.cyvario.atrapaalmas.red;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteMontarJefeDistancia {
    /**
     * The id is resolved only against the sender's current level, and whatever entity it yields is
     * rechecked by every step in manejar.
     */
    private final int idEntidadJefe;

    public PaqueteMontarJefeDistancia(int idEntidadJefe) {
        this.idEntidadJefe = idEntidadJefe;
    }

    public static void codificar(PaqueteMontarJefeDistancia mensaje, FriendlyByteBuf buffer) {
        // A single int, read back unchanged by decodificar, so there is no count or bound to
        // validate.
        buffer.writeInt(mensaje.idEntidadJefe);
    }

    public static PaqueteMontarJefeDistancia decodificar(FriendlyByteBuf buffer) {
        return new PaqueteMontarJefeDistancia(buffer.readInt());
    }

    public static void manejar(PaqueteMontarJefeDistancia mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();

        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            // A player who already has a vehicle is refused, so this request cannot switch mounts
            // mid-ride.
            if (jugador == null || jugador.m_20202_() != null) return;

            // 1. Nivel del servidor
            Level nivelGenerico = jugador.m_9236_();
            if (!(nivelGenerico instanceof ServerLevel nivel)) return;

            // 2. Buscar entidad por ID en el nivel del jugador
            Entity entidadJefe = nivel.m_6815_(mensaje.idEntidadJefe);
            if (entidadJefe == null || !entidadJefe.m_6084_()) return;

            // 3. Anti-Cheat de distancia
            if (jugador.m_20270_(entidadJefe) > 105.0) return;

            // 4. Verificar que es un jefe válido — dragón o wither
            boolean esJefe = entidadJefe instanceof EnderDragon
                    || entidadJefe instanceof WitherBoss;
            // Only these two boss types pass, which is why the message branch below treats every
            // non-dragon as the Wither.
            if (!esJefe) return;

            // 5. Solo jefes aliados
            if (!entidadJefe.m_19880_().contains("AlmaAliada")) return;

            // 6. Verificar dueño — el tag debe coincidir con el jugador que solicitó el montaje
            boolean esDueno = false;
            // Both flags come from one pass over the tags: finding this player's owner tag ends
            // the loop at once, while any other DuenoAlmaUUID_ tag only sets tieneOtroDueno. So a
            // boss tagged for players A and B can still be mounted by B, because esDueno takes
            // precedence.
            boolean tieneOtroDueno = false;
            String tagMiDueno = "DuenoAlmaUUID_" + jugador.m_20149_();

            for (String tag : entidadJefe.m_19880_()) {
                if (tag.equals(tagMiDueno)) {
                    esDueno = true;
                    break;
                } else if (tag.startsWith("DuenoAlmaUUID_")) {
                    tieneOtroDueno = true;
                }
            }

            // Auto-reparación si el jefe no tiene dueño asignado
            if (!esDueno && !tieneOtroDueno) {
                // This player's owner tag is added only to an allied boss that has no owner tag at
                // all; a boss owned by someone else is left unchanged and refused just below.
                entidadJefe.m_20049_(tagMiDueno);
                esDueno = true;
            }

            if (!esDueno) return;

            // 7. Partículas y sonidos de montaje
            nivel.m_8767_(
                    ParticleTypes.f_123760_,
                    jugador.m_20185_(), jugador.m_20186_() + 1.0, jugador.m_20189_(),
                    25, 0.4, 0.8, 0.4, 0.1
            );
            // Both particle bursts and both sounds are played at the player's position before
            // mounting, while the single confirmation particle afterwards is placed 2.0 above the
            // boss.
            nivel.m_8767_(
                    ParticleTypes.f_235898_,
                    jugador.m_20185_(), jugador.m_20186_() + 0.5, jugador.m_20189_(),
                    12, 0.3, 0.5, 0.3, 0.05
            );
            nivel.m_5594_(
                    null, jugador.m_20183_(), SoundEvents.f_11852_,
                    SoundSource.PLAYERS, 1.0f, 1.1f
            );
            nivel.m_5594_(
                    null, jugador.m_20183_(), SoundEvents.f_12404_,
                    SoundSource.PLAYERS, 1.2f, 1.3f
            );

            // 8. Montar al jugador en el jefe
            jugador.m_7998_(entidadJefe, true);

            // 9. Partícula adicional en el jefe para confirmar el montaje
            nivel.m_8767_(
                    ParticleTypes.f_123747_,
                    entidadJefe.m_20185_(), entidadJefe.m_20186_() + 2.0, entidadJefe.m_20189_(),
                    1, 0.0, 0.0, 0.0, 0.0
            );

            // 10. Mensaje informativo con controles según tipo de jefe
            if (entidadJefe instanceof EnderDragon) {
                jugador.m_5661_(
                        Component.m_237113_("🐉 ¡Montado en el Dragón del End! Espacio: ascender | Shift: descender | Ctrl: desmontar | Clic Der: fuego | Clic Izq: aliento")
                                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true
                );
            } else {
                jugador.m_5661_(
                        Component.m_237113_("💀 ¡Montado en el Wither! Espacio: ascender | Shift: descender | Ctrl: desmontar | Clic Der: calavera | Clic Izq: triple")
                                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD), true
                );
            }
        });

        // The packet is marked handled as soon as the work is queued, and every failed check above
        // returns without any message to the player.
        contexto.setPacketHandled(true);
    }
}

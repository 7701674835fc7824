package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;

/**
 * Request that moves the sender's own allied soul troops into firing positions around a target
 * block and points them at an enemy there.
 */
public class PaqueteEjecutarFuego {
    private final BlockPos posicionZona;

    public PaqueteEjecutarFuego(BlockPos posicionZona) {
        this.posicionZona = posicionZona;
    }

    /**
     * 1. Codificar: Serializa las coordenadas enteras dentro del buffer de red del paquete.
     */
    public static void codificar(PaqueteEjecutarFuego mensaje, FriendlyByteBuf buffer) {
        buffer.m_130064_(mensaje.posicionZona);
    }

    /**
     * 2. Decodificar: Extrae las coordenadas de la zona objetivo desde el buffer del receptor.
     */
    public static PaqueteEjecutarFuego decodificar(FriendlyByteBuf buffer) {
        return new PaqueteEjecutarFuego(buffer.m_130135_());
    }

    /**
     * 3. Manejar: Se ejecuta en el Main Thread del Servidor de Forge.
     */
    public static void manejar(PaqueteEjecutarFuego mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();

        // Encolar la ejecución en el hilo principal del servidor
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador != null) {
                Level nivelActual = jugador.m_9236_();

                if (nivelActual instanceof ServerLevel nivelServidor) {
                    // Ejecutamos la lógica espacial de la orden de fuego
                    ejecutarTacticoFuego(jugador, nivelServidor, mensaje.posicionZona);
                }
            }
        });
        contexto.setPacketHandled(true);
    }

    /**
     * Orquestador principal de la redirección espacial de las tropas aliadas.
     */
    public static void ejecutarTacticoFuego(ServerPlayer jugador, ServerLevel nivel, BlockPos posCentro) {
        UUID idDueno = jugador.m_20148_();
        // A troop must carry both AlmaAliada and this owner tag, so another player's souls are
        // never moved.
        String tagDueno = "DuenoAlmaUUID_" + idDueno.toString();

        // Buscamos todas las almas aliadas del jugador en el radio extendido
        AABB areaBusqueda = jugador.m_20191_().m_82400_(96.0D);
        List<Mob> tropas = nivel.m_6443_(Mob.class, areaBusqueda,
                m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDueno)
        );

        // With no troops nothing else runs, not even the sound.
        if (tropas.isEmpty()) return;

        // Verificamos si algún objeto en las manos permite atacar a otras almas
        boolean atacaAlmas = ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(jugador.m_21205_()) ||
                ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(jugador.m_21206_());

        // Buscamos enemigos cercanos al punto objetivo
        AABB areaObjetivo = new AABB(posCentro).m_82400_(14.0D);
        // If either hand enables attacking souls, other players' souls become targets. The
        // player's own souls never are.
        List<LivingEntity> enemigosEnZona = nivel.m_6443_(LivingEntity.class, areaObjetivo,
                e -> {
                    if (!e.m_6084_() || e == jugador) return false;
                    // Las almas solo son objetivo si se permite atacarlas y no pertenecen al jugador
                    if (e.m_19880_().contains("AlmaAliada")) return atacaAlmas && !e.m_19880_().contains(tagDueno);
                    // Players count only when m_7500_() and m_5833_() are both false. Other
                    // non-soul entities count only if they implement Enemy.
                    return e instanceof Enemy || e instanceof Player p && !p.m_7500_() && !p.m_5833_();
                }
        );

        // Every troop gets this same target: the first entry in the returned list, not the
        // nearest. With no match, troops only move.
        LivingEntity enemigoPrioritario = enemigosEnZona.isEmpty() ? null : enemigosEnZona.get(0);

        // Ángulo en el plano x-z desde el centro de la zona hacia el jugador
        double dirX = jugador.m_20185_() - posCentro.m_123341_();
        double dirZ = jugador.m_20189_() - posCentro.m_123343_();
        // The base angle points from the zone centre toward the player, so the fan forms on the
        // player's side of the zone.
        double anguloBase = Math.atan2(dirZ, dirX);

        int totalTropas = tropas.size();
        for (int i = 0; i < totalTropas; i++) {
            Mob tropa = tropas.get(i);

            // Purgamos cualquier orden táctica de modos anteriores para marcar la ejecución en curso de forma exclusiva
            tropa.m_20137_("OrdenTacticaCarga");
            tropa.m_20137_("OrdenTacticaDefensa");
            tropa.m_20137_("OrdenTacticaRetirada");
            tropa.m_20049_("OrdenTacticaFuego");

            // Creamos un abanico de dispersión angular escalonado (22.5 grados de separación entre cada unidad)
            double separacion = (Math.PI / 8.0D) * (i - (totalTropas - 1) / 2.0D);
            // Offsets are centred on zero. With 3 troops, i = 0, 1, 2 gives -22.5°, 0° and +22.5°.
            // With 4 troops they are ±11.25° and ±33.75°. At 17 troops the ends reach ±180° and
            // meet behind the zone.
            double anguloFinal = anguloBase + separacion;

            // Coordenadas destino a 14 bloques de distancia del centro de la zona
            double destX = posCentro.m_123341_() + 0.5D + Math.cos(anguloFinal) * 14.0D;
            // Both coordinates add 0.5 to aim at the middle of the centre block before the
            // 14-block offset.
            double destZ = posCentro.m_123343_() + 0.5D + Math.sin(anguloFinal) * 14.0D;

            // Inyectamos orden de pathfinding y velocidad
            tropa.m_21573_().m_26519_(destX, tropa.m_20186_(), destZ, 1.35D);

            if (enemigoPrioritario != null) {
                tropa.m_6710_(enemigoPrioritario);
            }
        }

        // Sonido posicional emitido desde el centro de la zona
        nivel.m_5594_(null, posCentro, SoundEvents.f_11685_, SoundSource.PLAYERS, 1.2F, 1.4F);
    }
}

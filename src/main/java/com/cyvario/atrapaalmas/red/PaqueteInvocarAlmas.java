/*
 * Server-side handling of a client request to summon chosen souls from the held soul-catcher item
 * into the world. The index list travels as an int count plus ints. manejar filters the indices
 * and places each accepted soul on concentric rings around the player, using
 * encontrarPosicionSuelo to find ground. The item's desplegarAlmaEnMundo does the actual spawning,
 * and only after all souls are placed are they marked ESTADO_SEGUIMIENTO and the list written back
 * to the stack.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PaqueteInvocarAlmas {
    private final List<Integer> indicesSeleccionados;

    public PaqueteInvocarAlmas(List<Integer> indices) {
        this.indicesSeleccionados = indices;
    }

    public static void codificar(PaqueteInvocarAlmas mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indicesSeleccionados.size());
        for (int i : mensaje.indicesSeleccionados) {
            buffer.writeInt(i);
        }
    }

    public static PaqueteInvocarAlmas decodificar(FriendlyByteBuf buffer) {
        int cantidad = buffer.readInt();
        // A negative count is rejected, as is one the remaining bytes cannot hold at Integer.BYTES
        // each; for example, 8 bytes left allow at most 2 indices.
        if (cantidad < 0 || cantidad > buffer.readableBytes() / Integer.BYTES) {
            throw new IllegalArgumentException("Cantidad de índices inválida: " + cantidad);
        }
        List<Integer> lista = new ArrayList<>(cantidad);
        for (int i = 0; i < cantidad; i++) {
            lista.add(buffer.readInt());
        }
        return new PaqueteInvocarAlmas(lista);
    }


    public static void manejar(PaqueteInvocarAlmas mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();

        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            Level nivelJugador = jugador.m_9236_();

            if (nivelJugador instanceof ServerLevel nivelServidor) {
                ItemStack pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.MAIN_HAND);
                // The item instance is kept, and not just the stack, because esMaestro and
                // desplegarAlmaEnMundo are called on it; the main hand is checked before the off
                // hand.
                ItemAtrapaAlmasBase base;

                if (pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase baseManoPrincipal) {
                    base = baseManoPrincipal;
                } else {
                    pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.OFF_HAND);
                    if (pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase baseManoSecundaria) {
                        base = baseManoSecundaria;
                    } else {
                        return;
                    }
                }

                List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas);
                if (almas.isEmpty()) {
                    jugador.m_5661_(
                            Component.m_237113_("No tienes almas para invocar.").m_130940_(ChatFormatting.RED), true
                    );
                    return;
                }

                List<DatosAlma> almasADesplegar = new ArrayList<>();
                List<Integer> indicesValidos = new ArrayList<>();

                for (int indice : mensaje.indicesSeleccionados) {
                    // Out-of-range and repeated indices are skipped silently.
                    if (indice >= 0 && indice < almas.size() && !indicesValidos.contains(indice)) {
                        DatosAlma alma = almas.get(indice);

                        // The rest check applies only when base.esMaestro() is true; a resting
                        // soul is reported with its remaining seconds and skipped, and the other
                        // indices still go ahead.
                        if (base.esMaestro() && alma.estaEnDescanso()) {
                            jugador.m_5661_(
                                    Component.m_237113_("⏳ " + alma.getNombreVisible() + " está descansando (" + alma.segundosRestantesDescanso() + "s).")
                                            .m_130940_(ChatFormatting.YELLOW), true
                            );
                            continue;
                        }

                        // Any state other than ESTADO_GUARDADO counts as already summoned, so the
                        // same soul cannot be deployed twice across separate requests.
                        if (alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO) {
                            jugador.m_5661_(
                                    Component.m_237113_("⚠ " + alma.getNombreVisible() + " ya está invocada en el mundo.")
                                            .m_130940_(ChatFormatting.YELLOW), true
                            );
                            continue;
                        }

                        // The two lists stay aligned by position: indicesValidos.get(k) is the
                        // original index of almasADesplegar.get(k), and that index is what
                        // desplegarAlmaEnMundo receives.
                        almasADesplegar.add(alma);
                        indicesValidos.add(indice);
                    }
                }

                if (almasADesplegar.isEmpty()) return;

                BlockPos posicionJugador = jugador.m_20183_();
                int totalMobsAInvocar = almasADesplegar.size();

                // --- Configuración Anti-Congestión de Círculos Concéntricos ---
                double radioPrimario = Math.min(16.0, Math.max(6.0, Math.sqrt(totalMobsAInvocar) * 2.0));

                int anilloActual = 0;
                int contadorEnAnillo = 0;

                for (int k = 0; k < almasADesplegar.size(); k++) {
                    DatosAlma alma = almasADesplegar.get(k);
                    int indiceOriginal = indicesValidos.get(k);

                    // CALCULAMOS EL RADIO Y CANTIDAD DEL ANILLO ANTES de invocar al mob
                    double radioAnillo = radioPrimario + (anilloActual * 3.0);
                    // Each ring gets about one slot per 2.5 blocks of circumference, with at least
                    // 8: radius 6 gives 37.7 / 2.5, or 15 slots, and the next ring, at radius 9,
                    // gives 22.
                    int mobsEnEsteAnillo = Math.max(8, (int) ((2.0 * Math.PI * radioAnillo) / 2.5));
                    // Slots are spread evenly by angle. The first soul on a radius-6 ring sits at
                    // angle 0 and lands at offset (6, 0); the fourth sits at 2π·3/15 ≈ 1.26 rad,
                    // which rounds to about (2, 6).
                    double angulo = 2.0 * Math.PI * contadorEnAnillo / mobsEnEsteAnillo;

                    // Calculamos el desplazamiento en bloques XZ alrededor del jugador
                    int desplazamientoX = (int) Math.round(Math.cos(angulo) * radioAnillo);
                    int desplazamientoZ = (int) Math.round(Math.sin(angulo) * radioAnillo);

                    // The Y offset is zero here, so the vertical position comes only from
                    // encontrarPosicionSuelo.
                    BlockPos posTentativa = posicionJugador.m_7918_(desplazamientoX, 0, desplazamientoZ);
                    BlockPos posSpawn = encontrarPosicionSuelo(nivelServidor, posTentativa);

                    base.desplegarAlmaEnMundo(nivelServidor, jugador, alma, posSpawn, indiceOriginal);

                    contadorEnAnillo++;
                    // Once a ring's slots are used up, the next soul starts at angle 0 on a ring 3
                    // blocks wider, and that ring's slot count is recomputed at the top of the
                    // loop.
                    if (contadorEnAnillo >= mobsEnEsteAnillo) {
                        contadorEnAnillo = 0;
                        anilloActual++;
                    }
                }

                // States change only after every soul has been passed to desplegarAlmaEnMundo, and
                // then the whole list, untouched souls included, is written back in a single
                // guardarAlmas call.
                for (DatosAlma invocada : almasADesplegar) {
                    invocada.setEstadoEnMundo(DatosAlma.ESTADO_SEGUIMIENTO);
                }
                ItemAtrapaAlmasBase.guardarAlmas(pilaAtrapaAlmas, almas);

                // Sound and particles play once at the player's block, offset by 0.5 to its
                // centre, rather than once per summoned soul.
                nivelServidor.m_5594_(null, posicionJugador, SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5f, 1.0f);
                nivelServidor.m_8767_(
                        ParticleTypes.f_123745_,
                        posicionJugador.m_123341_() + 0.5, posicionJugador.m_123342_() + 1.0, posicionJugador.m_123343_() + 0.5,
                        40, 0.6, 0.6, 0.6, 0.05
                );

                jugador.m_6915_();
                jugador.m_5661_(
                        Component.m_237113_("⚔ ¡Invocadas " + almasADesplegar.size() + " alma(s) con éxito!")
                                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true
                );
            }
        });

        contexto.setPacketHandled(true);
    }

    // Busca de arriba hacia abajo una posición con suelo sólido debajo
    public static BlockPos encontrarPosicionSuelo(ServerLevel nivel, BlockPos posicionBase) {
        // Eight heights are tried, from yInicial + 3 down to yInicial - 4, and the first match is
        // returned, so the highest fitting spot wins; for a base at Y 64, the candidate feet
        // positions run from 67 down to 60. The test is m_60804_ on the block state, applied both
        // to the block below and to the block at the feet.
        int yInicial = posicionBase.m_123342_();
        // Probamos desde 3 bloques arriba hasta 4 bloques debajo
        for (int desplazamiento = 3; desplazamiento >= -4; desplazamiento--) {
            BlockPos posCandidata = new BlockPos(posicionBase.m_123341_(), yInicial + desplazamiento, posicionBase.m_123343_());
            BlockPos posDebajo = posCandidata.m_7495_();

            // Un lugar válido es aquel donde el bloque de debajo es sólido
            // y el bloque de los pies no lo es.
            if (nivel.m_8055_(posDebajo).m_60804_(nivel, posDebajo) &&
                    !nivel.m_8055_(posCandidata).m_60804_(nivel, posCandidata)) {
                return posCandidata;
            }
        }
        // If none of the eight heights fits, the unadjusted tentative position is returned and
        // passed on as is.
        return posicionBase;
    }
}

package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * PACKET DE CLIENTE A SERVIDOR:
 * Localiza el alma aliada correspondiente en el mundo mediante etiquetas únicas,
 * serializa su NBT completo y su vida actual en los datos del alma,
 * lanza partículas de retorno, reproduce un sonido y extrae la entidad del mundo.
 */
public class PaqueteRetornoAlma {
    /**
     * Position in the soul list of the held Atrapa Almas. It comes from the client and is
     * range-checked before use.
     */
    private final int indiceAlma;

    public PaqueteRetornoAlma(int indice) {
        this.indiceAlma = indice;
    }

    public static void codificar(PaqueteRetornoAlma mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indiceAlma);
    }

    public static PaqueteRetornoAlma decodificar(FriendlyByteBuf buffer) {
        return new PaqueteRetornoAlma(buffer.readInt());
    }

    /**
     * The work runs later on the server thread. The packet is marked handled straight away at the
     * end.
     */
    public static void manejar(PaqueteRetornoAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            net.minecraft.world.level.Level nivelJugador = jugador.m_9236_();
            if (!(nivelJugador instanceof net.minecraft.server.level.ServerLevel nivelServidor)) return;

            ItemStack pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.MAIN_HAND);
            // The main hand takes priority. The off hand is checked only if the main hand holds no
            // ItemAtrapaAlmasBase. If neither does, nothing changes.
            if (!(pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                pilaAtrapaAlmas = jugador.m_21120_(InteractionHand.OFF_HAND);
                if (!(pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase)) return;
            }

            List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas);
            // A negative or too-large index ends the handler without marking the soul as returned.
            if (mensaje.indiceAlma < 0 || mensaje.indiceAlma >= almas.size()) return;

            DatosAlma alma = almas.get(mensaje.indiceAlma);

            // Construir las etiquetas únicas de búsqueda para la entidad viva en el mundo
            String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
            // Owner and index together match one soul to its entity. All three tags must be
            // present.
            String tagIndice = "IndiceAlmaOrigen_" + mensaje.indiceAlma;

            // Buscar la entidad en un radio de 96 bloques
            net.minecraft.world.phys.AABB area = jugador.m_20191_().m_82400_(96.0);
            List<net.minecraft.world.entity.Mob> aliados = nivelServidor.m_6443_(
                net.minecraft.world.entity.Mob.class,
                area,
                m -> m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDueno) && m.m_19880_().contains(tagIndice)
            );

            // Only the first match is used. With no match or a dead entity, the soul is still
            // reset and saved below, keeping its earlier NBT and health.
            if (!aliados.isEmpty()) {
                net.minecraft.world.entity.Mob mob = aliados.get(0);
                if (mob.m_6084_()) {
                    // 1. Serializar el NBT completo de la entidad y su salud actual
                    CompoundTag nbtActual = new CompoundTag();
                    // This must run before the entity is removed, or its latest state would be
                    // lost.
                    mob.m_20240_(nbtActual);
                    alma.setEtiquetaNbt(nbtActual);
                    alma.setVidaActual(mob.m_21223_());

                    // 2. Efecto visual de partículas de retorno
                    nivelServidor.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123746_,
                        mob.m_20185_(),
                        mob.m_20186_() + 0.8D,
                        mob.m_20189_(),
                        25,
                        0.4D, 0.4D, 0.4D,
                        0.05D
                    );

                    // 3. Sonido de retorno
                    nivelServidor.m_5594_(
                        null,
                        mob.m_20183_(),
                        net.minecraft.sounds.SoundEvents.f_12404_,
                        net.minecraft.sounds.SoundSource.PLAYERS,
                        1.2F,
                        1.4F
                    );

                    // 4. Remover entidades vinculadas
                    Entity vehiculo = mob.m_20202_();
                    // The vehicle the ally rides is removed with it.
                    if (vehiculo != null) {
                        vehiculo.m_146870_();
                    }

                    // The linked mount is found by UUID in this level only. If it is absent,
                    // nothing is removed.
                    if (mob.getPersistentData().m_128403_("UuidMonturaVinculada")) {
                        UUID uuidMontura = mob.getPersistentData().m_128342_("UuidMonturaVinculada");
                        Entity monturaEntidad = nivelServidor.m_8791_(uuidMontura);
                        if (monturaEntidad != null) {
                            monturaEntidad.m_146870_();
                        }
                    }

                    // 5. Eliminar al aliado vivo del mundo
                    mob.m_146870_();
                }
            }

            // Restablecer el estado en el mundo del alma y guardar los cambios en el objeto
            alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
            // Changes to the list only persist once written back to the stack.
            ItemAtrapaAlmasBase.guardarAlmas(pilaAtrapaAlmas, almas);

            jugador.m_5661_(Component.m_237113_("↩ Tu " + alma.getNombreVisible() + " ha retornado a tu Atrapa Almas.").m_130940_(ChatFormatting.GOLD), true);
        });
        contexto.setPacketHandled(true);
    }
}

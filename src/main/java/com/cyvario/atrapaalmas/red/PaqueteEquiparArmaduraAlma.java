package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.item.ItemMejoraArmadura;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Paquete enviado del cliente al servidor para equipar/desequipar
 * una pieza de armadura en uno de los 4 slots del alma.
 * <p>
 * El servidor:
 * <ol>
 *   <li>Busca en el inventario del jugador una ItemMejoraArmadura del slot solicitado.</li>
 *   <li>Si la encuentra: la consume, asigna su ID al DatosAlma y aplica los cambios.</li>
 *   <li>Si el jugador quiere desequipar (esDesequipar=true): devuelve la mejora
 *       como ItemStack al inventario y limpia el slot del alma.</li>
 *   <li>Aplica los cambios instantáneamente al Mob vivo si está invocado en el mundo.</li>
 * </ol>
 */
public class PaqueteEquiparArmaduraAlma {

    private final int indiceAlma;
    private final String nombreRanura;    // "HEAD", "CHEST", "LEGS" o "FEET"
    private final boolean esDesequipar;

    public PaqueteEquiparArmaduraAlma(int indiceAlma, String nombreRanura, boolean esDesequipar) {
        this.indiceAlma  = indiceAlma;
        this.nombreRanura = nombreRanura;
        this.esDesequipar = esDesequipar;
    }

    // --- ENCODE ---
    public static void codificar(PaqueteEquiparArmaduraAlma mensaje, FriendlyByteBuf buffer) {
        // The field order must match decodificar exactly. The buffer carries no field names, so
        // reordering one side misreads every later value.
        buffer.writeInt(mensaje.indiceAlma);
        buffer.m_130070_(mensaje.nombreRanura);
        buffer.writeBoolean(mensaje.esDesequipar);
    }

    // --- DECODE ---
    public static PaqueteEquiparArmaduraAlma decodificar(FriendlyByteBuf buffer) {
        // Reads in the same order codificar writes: index, slot name, unequip flag.
        return new PaqueteEquiparArmaduraAlma(
                buffer.readInt(),
                buffer.m_130277_(),
                buffer.readBoolean()
        );
    }

    // --- HANDLE (lado servidor) ---
    public static void manejar(PaqueteEquiparArmaduraAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        // Runs later on the server thread. The sender can be null, so it is checked first.
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            // 1. Encontramos la joya / frasco en la mano
            ItemStack pila = jugador.m_21120_(InteractionHand.MAIN_HAND);
            // The main hand wins. The off hand is only checked when the main hand holds no soul
            // catcher.
            if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                pila = jugador.m_21120_(InteractionHand.OFF_HAND);
            }
            if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) return;

            // 2. Cargamos las almas y validamos el índice
            List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
            // The index comes from the client, so any value outside the stored list is ignored
            // without a message.
            if (mensaje.indiceAlma < 0 || mensaje.indiceAlma >= almas.size()) return;

            DatosAlma alma = almas.get(mensaje.indiceAlma);
            // The lookup uses the slot's lowercase name, so "HEAD" becomes "head". Hand slots fall
            // into the helpers' default branches, which read "" and write nothing.
            EquipmentSlot slot = EquipmentSlot.m_20747_(mensaje.nombreRanura.toLowerCase());

            if (mensaje.esDesequipar) {
                // =====================================================
                // MODO DESEQUIPAR: Devolvemos la mejora al inventario
                // =====================================================
                String idActual = obtenerIdArmaduraActual(alma, slot);
                // An empty ID means the slot is empty. Unequipping it then does nothing and sends
                // no message.
                if (!idActual.isEmpty()) {
                    // Limpiamos el ID del alma
                    asignarIdArmadura(alma, slot, "");

                    // Devolvemos el ítem físico al jugador
                    Item itemMejora = ForgeRegistries.ITEMS.getValue(new ResourceLocation(idActual));
                    // The slot is already cleared at this point. If the stored ID no longer
                    // resolves to an armor upgrade, nothing comes back.
                    if (itemMejora instanceof ItemMejoraArmadura) {
                        ItemStack pilaDevuelta = new ItemStack(itemMejora);
                        // If the inventory has no room, the stack is dropped at the player.
                        if (!jugador.m_150109_().m_36054_(pilaDevuelta)) {
                            jugador.m_36176_(pilaDevuelta, false);
                        }
                    }

                    // Guardamos y refrescamos
                    ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
                    // The edited list is written back to the held stack before the live mob is
                    // refreshed.
                    actualizarArmaduraEnCriaturaInvocada(jugador, alma);

                    jugador.m_9236_().m_5594_(null, jugador.m_20183_(),
                            SoundEvents.f_11675_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    jugador.m_5661_(
                            Component.m_237113_("🛡 Se ha retirado la armadura del alma.")
                                    .m_130940_(ChatFormatting.YELLOW), true);
                }
            } else {
                // =====================================================
                // MODO EQUIPAR: Buscamos la mejora en el inventario
                // =====================================================

                // Las mejoras de armadura SOLO existen en el Atrapa Almas Avanzado y Maestro.
                Item itemMano = pila.m_41720_();
                if (itemMano instanceof ItemAtrapaAlmasBase baseFrasco) {
                    ItemAtrapaAlmasBase.TipoAtrapaAlmas tipo = baseFrasco.getTipoFrasco();

                    // A Basic catcher is refused before the inventory search, so nothing is
                    // consumed.
                    if (tipo == ItemAtrapaAlmasBase.TipoAtrapaAlmas.BASICO) {
                        jugador.m_5661_(
                                Component.m_237113_("❌ El Atrapa Almas Básico no permite mejoras de armadura. ¡Usa un Atrapa Almas Avanzado o Maestro!")
                                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                        return;
                    } else if (tipo == ItemAtrapaAlmasBase.TipoAtrapaAlmas.AVANZADO) {
                        // Verificamos el límite de 10 mobs mejorados distintos en este Atrapa Almas
                        boolean almaYaTieneMejora = alma.tieneAlgunaArmadura();
                        // The cap counts distinct souls, not pieces. A soul that already wears any
                        // armor may add or swap pieces even at 10/10. Example: with 10 upgraded
                        // souls, equipping a new soul is refused, but a second piece on one of the
                        // 10 is allowed. Master catchers skip this block and have no limit.
                        if (!almaYaTieneMejora) {
                            int mejorados = ItemAtrapaAlmasBase.contarMobsConMejoras(pila);
                            if (mejorados >= 10) {
                                jugador.m_5661_(
                                        Component.m_237113_("❌ El Atrapa Almas Avanzado solo permite mejorar hasta 10 criaturas (10/10 alcanzado). ¡Usa un Atrapa Almas Maestro para mejoras ilimitadas!")
                                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                                return;
                            }
                        }
                    }
                }

                // Buscamos el mejor material disponible para ese slot en el inventario
                int ranuraInventario = -1;
                ItemMejoraArmadura mejoraEncontrada = null;

                for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
                    ItemStack p = jugador.m_150109_().m_8020_(i);
                    Item itemInventario = p.m_41720_();

                    if (itemInventario instanceof ItemMejoraArmadura mejora) {
                        if (mejora.getRanura() == slot) {
                            // The highest material wins by enum ordinal. Because the comparison is
                            // strict, the first inventory slot is kept on a tie.
                            if (mejoraEncontrada == null ||
                                    mejora.getMaterial().ordinal() > mejoraEncontrada.getMaterial().ordinal()) {
                                mejoraEncontrada = mejora;
                                ranuraInventario = i;
                            }
                        }
                    }
                }

                if (mejoraEncontrada == null || ranuraInventario < 0) {
                    jugador.m_5661_(
                            Component.m_237113_("❌ No tienes un ítem de mejora de "
                                    + nombreParteEspanol(slot) + " en tu inventario.")
                                    .m_130940_(ChatFormatting.RED), true);
                    return;
                }

                // Si ya tenía armadura en ese slot, la devolvemos antes de sobreescribir
                String idAnterior = obtenerIdArmaduraActual(alma, slot);
                // The previous piece goes back before the new one is consumed, so a switch returns
                // the old item when its ID still resolves to an armor upgrade.
                if (!idAnterior.isEmpty()) {
                    Item itemAnterior = ForgeRegistries.ITEMS.getValue(new ResourceLocation(idAnterior));
                    if (itemAnterior instanceof ItemMejoraArmadura) {
                        ItemStack pilaVieja = new ItemStack(itemAnterior);
                        if (!jugador.m_150109_().m_36054_(pilaVieja)) {
                            jugador.m_36176_(pilaVieja, false);
                        }
                    }
                }

                // Consumimos 1 unidad de la mejora del inventario
                jugador.m_150109_().m_7407_(ranuraInventario, 1);

                // Registramos el nuevo ID en el alma
                String idNuevo = ForgeRegistries.ITEMS.getKey(mejoraEncontrada).toString();
                asignarIdArmadura(alma, slot, idNuevo);

                ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
                actualizarArmaduraEnCriaturaInvocada(jugador, alma);

                jugador.m_9236_().m_5594_(null, jugador.m_20183_(),
                        SoundEvents.f_11673_, SoundSource.PLAYERS, 1.0f, 1.2f);
                jugador.m_5661_(
                        Component.m_237113_("🛡 ¡" + mejoraEncontrada.getNombreParteEspanol() +
                                        " de " + mejoraEncontrada.getMaterial().getNombreVisible() +
                                        " equipada en " + alma.getNombreVisible() + "!")
                                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
            }
        });
        // The packet is marked handled right away, and the queued work still runs afterwards.
        contexto.setPacketHandled(true);
    }

    // -------------------------------------------------------
    // HELPERS
    // -------------------------------------------------------

    private static String obtenerIdArmaduraActual(DatosAlma alma, EquipmentSlot slot) {
        // Non-armor slots map to "", which callers treat as an empty slot.
        return switch (slot) {
            case HEAD  -> alma.getArmaduraCasco();
            case CHEST -> alma.getArmaduraPechera();
            case LEGS  -> alma.getArmaduraPantalones();
            case FEET  -> alma.getArmaduraBotas();
            default    -> "";
        };
    }

    private static void asignarIdArmadura(DatosAlma alma, EquipmentSlot slot, String id) {
        switch (slot) {
            case HEAD  -> alma.setArmaduraCasco(id);
            case CHEST -> alma.setArmaduraPechera(id);
            case LEGS  -> alma.setArmaduraPantalones(id);
            case FEET  -> alma.setArmaduraBotas(id);
            // Non-armor slots are ignored, so assigning to them changes nothing.
            default    -> {}
        }
    }

    /**
     * Aplica la armadura actualizada al Mob vivo en el mundo si la invocación estaba activa.
     */
    private static void actualizarArmaduraEnCriaturaInvocada(ServerPlayer jugador, DatosAlma alma) {
        // A state of 0 means the soul is not out in the world, so there is no live mob to update.
        if (alma.getEstadoEnMundo() != DatosAlma.ESTADO_GUARDADO) {
            // The search box is grown 64 blocks in every direction around the player. Mobs farther
            // away are not updated.
            AABB areaCercana = jugador.m_20191_().m_82400_(64.0);
            // Only entities carrying both the allied tag and this player's UUID tag qualify, so
            // other players' summons are untouched.
            List<LivingEntity> criaturasCercanas = jugador.m_284548_().m_6443_(
                    LivingEntity.class, areaCercana,
                    ent -> ent.m_19880_().contains("AlmaAliada") &&
                            ent.m_19880_().contains("DuenoAlmaUUID_" + jugador.m_20149_())
            );
            for (LivingEntity criatura : criaturasCercanas) {
                String tipoEnt = EntityType.m_20613_(criatura.m_6095_()).toString();
                // Matching is by entity type and by the soul's unique id tag, so only the mob
                // summoned from this soul receives its armor.
                if (tipoEnt.equals(alma.getTipoEntidad()) && criatura.m_19880_().contains(ItemAtrapaAlmasBase.TAG_ID_ALMA + "_" + alma.getIdUnico())) {
                    ItemAtrapaAlmasBase.aplicarArmaduraEnCriatura(criatura, alma);
                }
            }
        }
    }

    private static String nombreParteEspanol(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD  -> "Casco";
            case CHEST -> "Pechera";
            case LEGS  -> "Pantalones";
            case FEET  -> "Botas";
            default    -> "Armadura";
        };
    }
}

/*
 * Handles a client request, run on the server thread, that either puts a combat enchantment from
 * an enchanted book into one of five slots of a stored soul or takes it back out as a book. The
 * handler finds the soul container in the player's hands and checks that it is the master tier. It
 * then validates the soul and slot indices. After that it either clears the slot and hands back a
 * rebuilt book, or finds a suitable book, consumes one, and stores an "id;level;name" string in
 * the slot. Both paths write the edited soul list back into the held stack through guardarAlmas,
 * so changes to DatosAlma only persist after that call.
 */
package com.cyvario.atrapaalmas.red;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Paquete enviado del cliente al servidor para infundir (equipar) o retirar (desequipar)
 * un encantamiento de combate de un Libro Encantado hacia una de las ranuras del Alma.
 */
public class PaqueteEquiparEncantamientoAlma {

    /**
     * Position of the soul in the list read from the held container; manejar checks it against the
     * list size.
     */
    private final int indiceAlma;
    /**
     * manejar only accepts 0 to 4; equipping also requires the slot to be below the soul's
     * unlocked count.
     */
    private final int indiceRanura; // 0 a 4
    private final boolean esDesequipar;
    /**
     * Inventory index the client points at; a negative or out-of-range value makes the server go
     * straight to scanning the whole inventory.
     */
    private final int slotInventario; // -1 para auto-seleccionar

    /**
     * For callers that leave the choice of book to the server; passes -1 as the inventory slot.
     */
    public PaqueteEquiparEncantamientoAlma(int indiceAlma, int indiceRanura, boolean esDesequipar) {
        this(indiceAlma, indiceRanura, esDesequipar, -1);
    }

    public PaqueteEquiparEncantamientoAlma(int indiceAlma, int indiceRanura, boolean esDesequipar, int slotInventario) {
        this.indiceAlma = indiceAlma;
        this.indiceRanura = indiceRanura;
        this.esDesequipar = esDesequipar;
        this.slotInventario = slotInventario;
    }

    /**
     * Writes two ints, a boolean and an int in this fixed order; decodificar must read them back
     * in exactly this order, or every later field is misread.
     */
    public static void codificar(PaqueteEquiparEncantamientoAlma mensaje, FriendlyByteBuf buffer) {
        buffer.writeInt(mensaje.indiceAlma);
        buffer.writeInt(mensaje.indiceRanura);
        buffer.writeBoolean(mensaje.esDesequipar);
        buffer.writeInt(mensaje.slotInventario);
    }

    public static PaqueteEquiparEncantamientoAlma decodificar(FriendlyByteBuf buffer) {
        return new PaqueteEquiparEncantamientoAlma(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readBoolean(),
                buffer.readInt()
        );
    }

    /**
     * The work is queued because it touches the player's inventory and items; the packet is marked
     * handled right after queueing, before the work runs.
     */
    public static void manejar(PaqueteEquiparEncantamientoAlma mensaje, Supplier<NetworkEvent.Context> contextoProveedor) {
        NetworkEvent.Context contexto = contextoProveedor.get();
        contexto.enqueueWork(() -> {
            ServerPlayer jugador = contexto.getSender();
            if (jugador == null) return;

            // 1. Encontrar el ItemAtrapaAlmasBase en las manos del jugador
            ItemStack pila = jugador.m_21120_(InteractionHand.MAIN_HAND);
            // The main hand wins if it holds a container; the off hand is only checked otherwise.
            if (!(pila.m_41720_() instanceof ItemAtrapaAlmasBase)) {
                pila = jugador.m_21120_(InteractionHand.OFF_HAND);
            }
            Item itemMano = pila.m_41720_();
            // Also binds base for the tier check; if neither hand holds a container, the request
            // is dropped with no message.
            if (!(itemMano instanceof ItemAtrapaAlmasBase base)) return;

            // 2. Bloqueo de seguridad: Solo el Atrapa Almas Maestro puede infundir encantamientos
            if (!base.esMaestro()) {
                jugador.m_5661_(Component.m_237113_("\u274c Solo el Atrapa Almas Maestro puede infundir libros de encantamiento.")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            // 3. Cargar almas y validar
            List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(pila);
            // An out-of-range soul index is ignored silently, e.g. index 3 when only 3 souls are
            // stored.
            if (mensaje.indiceAlma < 0 || mensaje.indiceAlma >= almas.size()) return;

            DatosAlma alma = almas.get(mensaje.indiceAlma);
            // Read before the mode branch but only used when equipping; unequipping works on any
            // of the five slots, whatever the soul's level.
            int ranurasDesbloqueadas = alma.obtenerRanurasEncantamientoDesbloqueadas();
            if (mensaje.indiceRanura < 0 || mensaje.indiceRanura >= 5) return;

            // Unequipping an empty slot does nothing at all: no save, no sound, no message.
            if (mensaje.esDesequipar) {
                // MODO DESEQUIPAR: Devolver libro encantado al jugador
                String datoActual = alma.getEncantamiento(mensaje.indiceRanura);
                if (!datoActual.isEmpty()) {
                    // Limpiar ranura
                    alma.setEncantamiento(mensaje.indiceRanura, "");

                    // Devolver el libro encantado
                    devolverLibroEncantadoAlJugador(jugador, datoActual);

                    // Guardar almas y reproducir sonido
                    ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
                    jugador.m_9236_().m_5594_(null, jugador.m_20183_(),
                            SoundEvents.f_11998_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    jugador.m_5661_(Component.m_237113_("\u2728 Se ha retirado el encantamiento y se te ha devuelto el libro encantado.")
                            .m_130940_(ChatFormatting.YELLOW), true);
                }
            } else {
                // MODO EQUIPAR: Verificar si la ranura está desbloqueada por nivel
                if (mensaje.indiceRanura >= ranurasDesbloqueadas) {
                    // The message names the level that unlocks this particular slot index, as
                    // DatosAlma defines it.
                    int nivelRequerido = DatosAlma.obtenerNivelRequeridoRanura(mensaje.indiceRanura);
                    jugador.m_5661_(Component.m_237113_("\ud83d\udd12 Esta ranura se desbloquea cuando el mob alcance el Nivel " + nivelRequerido + ".")
                            .m_130940_(ChatFormatting.RED), true);
                    return;
                }

                // Buscar el libro encantado (primero en ranura deslizada, luego en inventario)
                ItemStack libroEncontrado = ItemStack.f_41583_;
                // Stays -1 only if no book is found, and in that case the handler returns before
                // using it.
                int slotUsado = -1;
                Enchantment encantamientoElegido = null;
                // Replaced by the level of the chosen enchantment entry; the default 1 is never
                // stored, because a null encantamientoElegido aborts first.
                int nivelEncantamientoElegido = 1;

                // 3.1 Comprobar primero la ranura seleccionada (si se proporcionó y es un libro encantado válido)
                if (mensaje.slotInventario >= 0 && mensaje.slotInventario < jugador.m_150109_().m_6643_()) {
                    // A slot the client chose explicitly is tried first; if it holds an enchanted
                    // book with a valid combat enchantment, the first such entry the map yields is
                    // taken.
                    ItemStack pilaRanura = jugador.m_150109_().m_8020_(mensaje.slotInventario);
                    if (pilaRanura.m_150930_(Items.f_42690_)) {
                        Map<Enchantment, Integer> mapaEnc = EnchantmentHelper.m_44831_(pilaRanura);
                        for (Map.Entry<Enchantment, Integer> entrada : mapaEnc.entrySet()) {
                            Enchantment enc = entrada.getKey();
                            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enc);
                            if (id != null && DatosAlma.esEncantamientoValido(id.m_135815_())) {
                                libroEncontrado = pilaRanura;
                                slotUsado = mensaje.slotInventario;
                                encantamientoElegido = enc;
                                nivelEncantamientoElegido = entrada.getValue();
                                break;
                            }
                        }
                        // A chosen book that carries only non-combat enchantments ends the request
                        // instead of falling back to the scan; a non-book item, or a book with an
                        // empty enchantment map, falls through to the scan.
                        if (libroEncontrado.m_41619_() && !mapaEnc.isEmpty()) {
                            jugador.m_5661_(Component.m_237113_("\u274c Este encantamiento no es apto para el combate. Solo se admiten encantamientos de Ataque y Protecci\u00f3n (Filo, Protecci\u00f3n, Aspecto \u00cdgneo, etc.).")
                                    .m_130940_(ChatFormatting.RED), true);
                            return;
                        }
                    }
                }

                // 3.2 Si no se encontró en la ranura seleccionada, buscar automáticamente en el inventario
                if (libroEncontrado.m_41619_()) {
                    // Scans the inventory in index order and keeps the first book that has any
                    // valid combat enchantment.
                    for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
                        ItemStack invItem = jugador.m_150109_().m_8020_(i);
                        if (invItem.m_150930_(Items.f_42690_)) {
                            Map<Enchantment, Integer> mapaEnc = EnchantmentHelper.m_44831_(invItem);
                            for (Map.Entry<Enchantment, Integer> entrada : mapaEnc.entrySet()) {
                                Enchantment enc = entrada.getKey();
                                ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enc);
                                if (id != null && DatosAlma.esEncantamientoValido(id.m_135815_())) {
                                    libroEncontrado = invItem;
                                    slotUsado = i;
                                    encantamientoElegido = enc;
                                    nivelEncantamientoElegido = entrada.getValue();
                                    break;
                                }
                            }
                            // The inner break only leaves the enchantment loop, so this check is
                            // what stops the outer scan once a book is found.
                            if (!libroEncontrado.m_41619_()) break;
                        }
                    }
                }

                // Reached when neither the chosen slot nor the scan produced a book.
                if (libroEncontrado.m_41619_() || encantamientoElegido == null) {
                    jugador.m_5661_(Component.m_237113_("\u274c Necesitas un Libro Encantado de Ataque o Protecci\u00f3n en tu inventario (Filo, Protecci\u00f3n, etc.).")
                            .m_130940_(ChatFormatting.RED), true);
                    return;
                }

                // Looked up again so the full id can be stored and its path used for the display
                // name.
                ResourceLocation idRecurso = ForgeRegistries.ENCHANTMENTS.getKey(encantamientoElegido);
                if (idRecurso == null) return;

                // Si ya tenía algo en la ranura, devolverlo primero (swap)
                String encantamientoPrevio = alma.getEncantamiento(mensaje.indiceRanura);
                // The old enchantment is turned back into a book before the new one is consumed,
                // so a swap never loses the previous book.
                if (!encantamientoPrevio.isEmpty()) {
                    devolverLibroEncantadoAlJugador(jugador, encantamientoPrevio);
                }

                // Consumir 1 del libro encantado
                libroEncontrado.m_41774_(1);
                // If shrinking empties the stack, the slot is set to the shared empty stack.
                if (libroEncontrado.m_41619_() && slotUsado >= 0) {
                    jugador.m_150109_().m_6836_(slotUsado, ItemStack.f_41583_);
                }

                // Serializar encantamiento para el alma
                String nombreBonito = DatosAlma.formatearNombreEncantamiento(idRecurso.m_135815_() + "_" + nivelEncantamientoElegido);
                // An enchantment with id minecraft:sharpness at level 3 would be stored as
                // "minecraft:sharpness;3;" followed by what formatearNombreEncantamiento returns
                // for "sharpness_3"; the same string goes to parsearEncantamiento when the slot is
                // later emptied.
                String datoSerializado = idRecurso.toString() + ";" + nivelEncantamientoElegido + ";" + nombreBonito;

                // Only changes the soul in memory; the guardarAlmas call that follows writes it
                // into the held stack.
                alma.setEncantamiento(mensaje.indiceRanura, datoSerializado);

                // Guardar y sonido de infusión mágica
                ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
                jugador.m_9236_().m_5594_(null, jugador.m_20183_(),
                        SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.2f);
                jugador.m_5661_(Component.m_237113_("\ud83c\udf1f \u00a1Encantamiento " + nombreBonito + " infundido con \u00e9xito en tu " + alma.getNombreVisible() + "!")
                        .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
            }
        });
        // Runs straight after queueing, so the packet counts as handled even when the queued work
        // later exits early.
        contexto.setPacketHandled(true);
    }

    /**
     * Genera y entrega un Libro Encantado basado en la cadena de datos de DatosAlma.
     */
    private static void devolverLibroEncantadoAlJugador(ServerPlayer jugador, String datoEncantamiento) {
        // Null or empty data means there is nothing to give back.
        if (datoEncantamiento == null || datoEncantamiento.isEmpty()) return;

        // A string the parser cannot read yields null, and no book is returned.
        DatosAlma.InfoEncantamiento info = DatosAlma.parsearEncantamiento(datoEncantamiento);
        if (info == null) return;

        // The enchantment is looked up in the minecraft namespace from the cleaned id, not from
        // the full stored resource location.
        ResourceLocation idRecurso = new ResourceLocation("minecraft", info.idLimpio);
        Enchantment enc = ForgeRegistries.ENCHANTMENTS.getValue(idRecurso);
        if (enc != null) {
            // The returned book carries exactly one enchantment at the stored level, even if the
            // consumed book carried several.
            ItemStack libroDevuelto = EnchantedBookItem.m_41161_(new EnchantmentInstance(enc, info.nivel));
            // If the inventory cannot take the book, it is dropped at the player instead of being
            // lost.
            if (!jugador.m_150109_().m_36054_(libroDevuelto)) {
                jugador.m_36176_(libroDevuelto, false);
            }
        }
    }
}

/*
 * Defines the creative soul-catcher tier, which fills a stack with a fixed catalog of 71 souls.
 * The use override acts only when f_46443_ is false and the player is a ServerPlayer. It reads the
 * stored souls, writes the catalog through guardarAlmas if the list is empty, and then opens the
 * management menu. generarCatalogoCompletoAlmas builds a fresh list on each call by sending every
 * species through crearAlma. Every entry therefore shares level 99, the same bonuses, full
 * netherite upgrades and five enchantment slots, and entries differ only in type, name, base
 * health and role. obtenerPilaCreativaCompleta applies the same loading to a new stack taken from
 * the registry.
 */
package com.cyvario.atrapaalmas.item;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.registro.RegistroMod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Atrapa Almas CREATIVO: Capacidad de 1000 almas. Precarga un catálogo de mobs de Minecraft de nivel 99
 * con armadura de Netherita completa y encantamientos al nivel máximo.
 */
public class ItemAtrapaAlmasCreativo extends ItemAtrapaAlmasBase {

    public ItemAtrapaAlmasCreativo() {
        super(TipoAtrapaAlmas.CREATIVO, Rarity.EPIC);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level mundo, Player jugador, InteractionHand mano) {
        // The stack is taken from the hand that was used, so that same object is read, possibly
        // filled, and returned below.
        ItemStack pila = jugador.m_21120_(mano);
        // When this condition fails, no catalog is loaded, no menu opens, and the stack is
        // returned untouched.
        if (!mundo.f_46443_ && jugador instanceof ServerPlayer jugadorServidor) {
            List<DatosAlma> almas = obtenerAlmas(pila);
            // The catalog is loaded only when the list is empty, so a stack that already holds
            // souls keeps them. If a player removes every soul, the next use loads all 71 entries
            // again.
            if (almas.isEmpty()) {
                // The returned stack is put back into the same hand with m_21008_ before the menu
                // is opened with it.
                pila = inicializarAlmasCreativas(pila);
                jugador.m_21008_(mano, pila);
            }
            abrirMenuGestion(jugadorServidor, pila);
        }
        // The same stack goes into the result whichever branch ran, with mundo.m_5776_() as the
        // second argument.
        return InteractionResultHolder.m_19092_(pila, mundo.m_5776_());
    }

    /**
     * Guarda el catálogo completo de almas en el atrapa almas.
     */
    public static ItemStack inicializarAlmasCreativas(ItemStack pila) {
        // guardarAlmas receives the whole newly generated list. The same stack object is returned
        // so callers can chain the call, as obtenerPilaCreativaCompleta does.
        guardarAlmas(pila, generarCatalogoCompletoAlmas());
        return pila;
    }

    /**
     * Devuelve una instancia precargada para el modo creativo.
     */
    public static ItemStack obtenerPilaCreativaCompleta() {
        // Builds a new stack of the registered creative item and loads the catalog into it in one
        // step.
        return inicializarAlmasCreativas(new ItemStack(RegistroMod.ATRAPA_ALMAS_CREATIVO.get()));
    }
    
    /**
     * Builds one catalog entry with fixed level-99 stats, where only the type id, display name,
     * base health and role vary per species. For example, the Wither with base health 300 gets 398
     * as both health arguments and bonuses of 98.
     */
    private static DatosAlma crearAlma(String tipo, String nombre, float vidaBase, int rol) {
        // Each soul gets its own new empty CompoundTag, so no two entries hold the same tag
        // object.
        CompoundTag nbt = new CompoundTag();
        // Vida base más los 98 puntos de bono del nivel 99
        DatosAlma alma = new DatosAlma(tipo, nombre, vidaBase + 98.0f, vidaBase + 98.0f, nbt);
        // The level is set to 99 on its own. The 98-point bonuses recorded next match the 98
        // already added to both health values above.
        alma.setNivel(99);
        alma.setBonoVidaAcumulado(98.0f);
        alma.setBonoDanoAcumulado(98.0f);
        // Roles used in this catalog take values from 0 to 4.
        alma.setRolMilitar(rol);
        
        // All four armour slots receive the mod's netherite upgrade ids.
        alma.setArmaduraCasco("atrapaalmas:mejora_casco_netherita");
        alma.setArmaduraPechera("atrapaalmas:mejora_pechera_netherita");
        alma.setArmaduraPantalones("atrapaalmas:mejora_pantalones_netherita");
        alma.setArmaduraBotas("atrapaalmas:mejora_botas_netherita");
        
        // Each enchantment string packs three ';'-separated fields: a registry id, a level and a
        // Spanish label. Slots 0 to 4 are filled.
        alma.setEncantamiento(0, "minecraft:sharpness;5;Filo V");
        alma.setEncantamiento(1, "minecraft:protection;4;Protección IV");
        alma.setEncantamiento(2, "minecraft:fire_aspect;2;Aspecto Ígneo II");
        alma.setEncantamiento(3, "minecraft:knockback;2;Empuje II");
        alma.setEncantamiento(4, "minecraft:thorns;3;Espinas III");
        
        return alma;
    }

    /**
     * Returns a new mutable list on each call, grouped as 5 bosses, 32 hostile mobs and 34
     * aquatic, neutral or passive mobs, for 71 in total. That is well under the 1000 shown as
     * capacity, and the order here is the order handed to guardarAlmas.
     */
    public static List<DatosAlma> generarCatalogoCompletoAlmas() {
        List<DatosAlma> lista = new ArrayList<>();
        
        // --- Jefes Legendarios ---
        lista.add(crearAlma("minecraft:ender_dragon", "Ender Dragón", 200.0f, 2));
        lista.add(crearAlma("minecraft:wither", "Wither", 300.0f, 3));
        lista.add(crearAlma("minecraft:warden", "Warden", 500.0f, 1));
        lista.add(crearAlma("minecraft:iron_golem", "Gólem de Hierro", 100.0f, 1));
        lista.add(crearAlma("minecraft:ravager", "Devastador", 100.0f, 1));
        
        // --- Hostiles ---
        lista.add(crearAlma("minecraft:blaze", "Blaze", 20.0f, 3));
        lista.add(crearAlma("minecraft:ghast", "Ghast", 10.0f, 3));
        lista.add(crearAlma("minecraft:wither_skeleton", "Esqueleto del Wither", 20.0f, 2));
        lista.add(crearAlma("minecraft:piglin_brute", "Piglin Bruto", 50.0f, 2));
        lista.add(crearAlma("minecraft:piglin", "Piglin", 16.0f, 0));
        lista.add(crearAlma("minecraft:zombified_piglin", "Piglin Zombificado", 20.0f, 1));
        lista.add(crearAlma("minecraft:hoglin", "Hoglin", 40.0f, 1));
        lista.add(crearAlma("minecraft:zoglin", "Zoglin", 40.0f, 1));
        lista.add(crearAlma("minecraft:magma_cube", "Cubo de Magma", 16.0f, 1));
        lista.add(crearAlma("minecraft:enderman", "Enderman", 40.0f, 2));
        lista.add(crearAlma("minecraft:shulker", "Shulker", 30.0f, 1));
        lista.add(crearAlma("minecraft:creeper", "Creeper", 20.0f, 0));
        lista.add(crearAlma("minecraft:skeleton", "Esqueleto", 20.0f, 3));
        lista.add(crearAlma("minecraft:stray", "Esqueleto Glacial", 20.0f, 3));
        lista.add(crearAlma("minecraft:zombie", "Zombi", 20.0f, 0));
        lista.add(crearAlma("minecraft:husk", "Zombi Momificado", 20.0f, 0));
        lista.add(crearAlma("minecraft:drowned", "Ahogado", 20.0f, 0));
        lista.add(crearAlma("minecraft:zombie_villager", "Aldeano Zombi", 20.0f, 0));
        lista.add(crearAlma("minecraft:spider", "Araña", 16.0f, 2));
        lista.add(crearAlma("minecraft:cave_spider", "Araña de Cueva", 12.0f, 2));
        lista.add(crearAlma("minecraft:phantom", "Fantasma", 20.0f, 3));
        lista.add(crearAlma("minecraft:slime", "Slime", 16.0f, 1));
        lista.add(crearAlma("minecraft:witch", "Bruja", 26.0f, 4));
        lista.add(crearAlma("minecraft:silverfish", "Lepisma", 8.0f, 2));
        lista.add(crearAlma("minecraft:endermite", "Endermite", 8.0f, 2));
        lista.add(crearAlma("minecraft:evoker", "Invocador", 24.0f, 3));
        lista.add(crearAlma("minecraft:vindicator", "Vindicador", 24.0f, 2));
        lista.add(crearAlma("minecraft:pillager", "Saqueador", 24.0f, 3));
        lista.add(crearAlma("minecraft:illusioner", "Ilusionista", 32.0f, 3));
        lista.add(crearAlma("minecraft:vex", "Vex", 14.0f, 2));
        lista.add(crearAlma("minecraft:guardian", "Guardián", 30.0f, 3));
        lista.add(crearAlma("minecraft:elder_guardian", "Guardián Anciano", 80.0f, 1));
        
        // --- Acuáticos / Neutrales / Pasivos ---
        lista.add(crearAlma("minecraft:dolphin", "Delfín", 10.0f, 4));
        lista.add(crearAlma("minecraft:turtle", "Tortuga", 30.0f, 1));
        lista.add(crearAlma("minecraft:squid", "Calamar", 10.0f, 0));
        lista.add(crearAlma("minecraft:glow_squid", "Calamar Brillante", 10.0f, 0));
        lista.add(crearAlma("minecraft:axolotl", "Ajolote", 14.0f, 4));
        lista.add(crearAlma("minecraft:wolf", "Lobo", 8.0f, 0));
        lista.add(crearAlma("minecraft:cat", "Gato", 10.0f, 0));
        lista.add(crearAlma("minecraft:ocelot", "Ocelote", 10.0f, 0));
        lista.add(crearAlma("minecraft:fox", "Zorro", 10.0f, 2));
        lista.add(crearAlma("minecraft:polar_bear", "Oso Polar", 30.0f, 1));
        lista.add(crearAlma("minecraft:panda", "Panda", 20.0f, 1));
        lista.add(crearAlma("minecraft:allay", "Allay", 20.0f, 4));
        lista.add(crearAlma("minecraft:horse", "Caballo", 30.0f, 0));
        lista.add(crearAlma("minecraft:donkey", "Burro", 30.0f, 0));
        lista.add(crearAlma("minecraft:mule", "Mula", 30.0f, 0));
        lista.add(crearAlma("minecraft:skeleton_horse", "Caballo Esqueleto", 15.0f, 0));
        lista.add(crearAlma("minecraft:zombie_horse", "Caballo Zombi", 15.0f, 0));
        lista.add(crearAlma("minecraft:camel", "Camello", 32.0f, 0));
        lista.add(crearAlma("minecraft:sniffer", "Sniffer", 14.0f, 1));
        lista.add(crearAlma("minecraft:strider", "Lavagante", 20.0f, 0));
        lista.add(crearAlma("minecraft:cow", "Vaca", 10.0f, 0));
        lista.add(crearAlma("minecraft:mooshroom", "Champiñaca", 10.0f, 4));
        lista.add(crearAlma("minecraft:sheep", "Oveja", 8.0f, 0));
        lista.add(crearAlma("minecraft:pig", "Cerdo", 10.0f, 0));
        lista.add(crearAlma("minecraft:chicken", "Pollo", 4.0f, 0));
        lista.add(crearAlma("minecraft:rabbit", "Conejo", 3.0f, 0));
        lista.add(crearAlma("minecraft:goat", "Cabra", 10.0f, 1));
        lista.add(crearAlma("minecraft:llama", "Llama", 15.0f, 3));
        lista.add(crearAlma("minecraft:trader_llama", "Llama Ambulante", 15.0f, 3));
        lista.add(crearAlma("minecraft:villager", "Aldeano", 20.0f, 4));
        lista.add(crearAlma("minecraft:wandering_trader", "Vendedor Ambulante", 20.0f, 4));
        lista.add(crearAlma("minecraft:snow_golem", "Gólem de Nieve", 4.0f, 3));
        lista.add(crearAlma("minecraft:bee", "Abeja", 10.0f, 2));
        lista.add(crearAlma("minecraft:frog", "Rana", 10.0f, 0));
        
        return lista;
    }

    /**
     * Unlike the other tiers, the count line is always GOLD with no full-capacity check. The limit
     * 1000 is fixed text and is not read from getCapacidadMaxima.
     */
    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo, List<Component> lineasTooltip, TooltipFlag bandera) {
        List<DatosAlma> almas = obtenerAlmas(pila);
        // The upgraded count is read from the stack, so it changes as souls are removed or
        // altered, while the text around it stays fixed.
        int mobsMejorados = contarMobsConMejoras(pila);
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / 1000 Almas")
                .m_130940_(ChatFormatting.GOLD));
        lineasTooltip.add(Component.m_237113_("💎 Rango: Creativo (Colección Legendaria)").m_130940_(ChatFormatting.AQUA));
        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 99").m_130940_(ChatFormatting.YELLOW));
        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: Ilimitadas (" + mobsMejorados + " mejorados)")
                .m_130940_(ChatFormatting.GREEN));
        lineasTooltip.add(Component.m_237113_("✨ Si el mob cae en combate: Regresa al instante (0s cooldown)")
                .m_130940_(ChatFormatting.AQUA));
        
        lineasTooltip.add(Component.m_237113_(""));
        // The species claim is fixed text and is not checked against the stored list.
        lineasTooltip.add(Component.m_237113_("🐉 Posee 1 mob de cada especie de Minecraft (¡Incluye Dragón y Wither!)")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        lineasTooltip.add(Component.m_237113_("⚔ Puedes invocar, gestionar y retirar almas libremente.")
                .m_130940_(ChatFormatting.GRAY));
    }
}

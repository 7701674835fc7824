/*
 * Builds the hover tooltip for the expert tier of the soul catcher. It reads a list, an
 * upgraded-mob count and a capacity through base-class methods. It then appends fixed rank and
 * rule lines and a checklist of four orders; each order's lock state depends only on how many
 * entries that list holds. The protected constructor lets a subclass keep this tooltip while
 * choosing another tier and rarity.
 */
package com.cyvario.atrapaalmas.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ItemAtrapaAlmasExperto extends ItemAtrapaAlmasBase {

    public ItemAtrapaAlmasExperto() {
        super(TipoAtrapaAlmas.EXPERTO, Rarity.EPIC);
    }

    /**
     * Lets a subclass pass its own tier and rarity and still inherit this tooltip; the public
     * constructor always uses EXPERTO and EPIC.
     */
    protected ItemAtrapaAlmasExperto(TipoAtrapaAlmas tipo, Rarity rareza) {
        super(tipo, rareza);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo,
                          List<Component> lineasTooltip, TooltipFlag bandera) {

        // Only the list's size is used, both for the capacity line and for the order thresholds
        // below; its element type never matters here.
        List<?> almas = obtenerAlmas(pila);
        int mobsMejorados = contarMobsConMejoras(pila);
        int capacidad = getCapacidadMaxima();

        // The capacity line turns red once the count reaches or passes capacity and is gold
        // otherwise, e.g. 40 of 40 is red and 39 of 40 is gold.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / " + capacidad + " Almas")
                .m_130940_(almas.size() >= capacidad ? ChatFormatting.RED : ChatFormatting.GOLD));

        lineasTooltip.add(Component.m_237113_("🌟 Rango: Experto (Poder Supremo)")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 99")
                .m_130940_(ChatFormatting.YELLOW));

        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: Ilimitadas (" + mobsMejorados + " mejorados)")
                .m_130940_(ChatFormatting.GREEN));

        lineasTooltip.add(Component.m_237113_("✨ Si el mob cae en combate: Regresa al instante (0s cooldown)")
                .m_130940_(ChatFormatting.AQUA));

        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("⚔ Desbloqueo de Órdenes Tácticas Militares:")
                .m_130940_(ChatFormatting.GOLD));

        // Each threshold is compared with >=, so exactly 25 already unlocks the first order.
        // Because the thresholds rise in steps of 25, a higher unlock implies all lower ones. With
        // 60 souls, the first two lines get the green §a check and the last two the grey §8
        // padlock.
        int totalAlmasCapturadas = almas.size();

        // Lógica de las 4 órdenes
        lineasTooltip.add(Component.m_237113_(totalAlmasCapturadas >= 25 ? " §a✔ [25 Almas] 🛡 Formación Defensiva" : " §8🔒 [25 Almas] 🛡 Formación Defensiva"));
        lineasTooltip.add(Component.m_237113_(totalAlmasCapturadas >= 50 ? " §a✔ [50 Almas] 🏃 Retirada Táctica" : " §8🔒 [50 Almas] 🏃 Retirada Táctica"));
        lineasTooltip.add(Component.m_237113_(totalAlmasCapturadas >= 75 ? " §a✔ [75 Almas] 🏹 Fuego a Discreción" : " §8🔒 [75 Almas] 🏹 Fuego a Discreción"));
        lineasTooltip.add(Component.m_237113_(totalAlmasCapturadas >= 100 ? " §a✔ [100 Almas] ⚔ ¡A la Carga!" : " §8🔒 [100 Almas] ⚔ ¡A la Carga!"));

        lineasTooltip.add(Component.m_237113_(""));
        // Unlike the Lider and Supremo tooltips, this one ends with a third usage line pointing at
        // the orders button inside the menu.
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• Mantener [Mayús]: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Rueda de órdenes tácticas militares").m_130940_(ChatFormatting.YELLOW)));
        lineasTooltip.add(Component.m_237113_("• En el menú: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Control de armaduras, invocaciones y botón [⚔ Órdenes]").m_130940_(ChatFormatting.GRAY)));
    }
}

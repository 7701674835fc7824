/*
 * Builds the hover tooltip for the leader tier. It reads a list, an upgraded-mob count and a
 * capacity through base-class methods, then appends fixed rank, rule and usage lines. Unlike the
 * expert tooltip, it shows all four orders as unlocked without checking how many souls are stored.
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

public class ItemAtrapaAlmasLider extends ItemAtrapaAlmasBase {

    /**
     * Always uses LIDER with EPIC rarity; as this is the only constructor, any subclass is bound
     * to the same tier.
     */
    public ItemAtrapaAlmasLider() {
        super(TipoAtrapaAlmas.LIDER, Rarity.EPIC);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo,
                          List<Component> lineasTooltip, TooltipFlag bandera) {

        // Only the size of this list is read, for the capacity line.
        List<?> almas = obtenerAlmas(pila);
        int mobsMejorados = contarMobsConMejoras(pila);
        int capacidad = getCapacidadMaxima();

        // The line is red when the count is at or above capacity and gold below it.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / " + capacidad + " Almas")
                .m_130940_(almas.size() >= capacidad ? ChatFormatting.RED : ChatFormatting.GOLD));

        lineasTooltip.add(Component.m_237113_("👑 Rango: Líder (Comandante de Almas)")
                .m_130940_(ChatFormatting.DARK_GREEN));

        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 99")
                .m_130940_(ChatFormatting.YELLOW));

        // The count is only printed; the word Ilimitadas is fixed text and is not checked against
        // anything.
        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: Ilimitadas (" + mobsMejorados + " mejorados)")
                .m_130940_(ChatFormatting.GREEN));

        lineasTooltip.add(Component.m_237113_("✨ Si el mob cae en combate: Regresa al instante (0s cooldown)")
                .m_130940_(ChatFormatting.AQUA));

        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("⚔ Órdenes Tácticas Militares Desbloqueadas:")
                .m_130940_(ChatFormatting.GOLD));
        // Unconditional: all four orders get the green §a check, two per line, whatever the soul
        // count.
        lineasTooltip.add(Component.m_237113_(" §a✔ 🛡 Formación Defensiva | 🏃 Retirada Táctica"));
        lineasTooltip.add(Component.m_237113_(" §a✔ 🏹 Fuego a Discreción | ⚔ ¡A la Carga!"));

        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• Mantener [Mayús]: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Rueda de órdenes tácticas militares").m_130940_(ChatFormatting.YELLOW)));
    }
}

/*
 * Builds the hover tooltip for the supreme tier. It reads a list, an upgraded-mob count and a
 * capacity through base-class methods, then appends fixed rank, rule and usage lines. As in the
 * leader tooltip, all four orders are listed as unlocked, so the soul count affects only the
 * capacity line.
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

public class ItemAtrapaAlmasSupremo extends ItemAtrapaAlmasBase {

    /**
     * Always uses SUPREMO with EPIC rarity; there is no other constructor through which a subclass
     * could change the tier.
     */
    public ItemAtrapaAlmasSupremo() {
        super(TipoAtrapaAlmas.SUPREMO, Rarity.EPIC);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo,
                          List<Component> lineasTooltip, TooltipFlag bandera) {

        // The list's size is the only value used from it, compared against capacity below.
        List<?> almas = obtenerAlmas(pila);
        int mobsMejorados = contarMobsConMejoras(pila);
        int capacidad = getCapacidadMaxima();

        // The line is red from the moment the count equals capacity, e.g. 64 of 64, and gold
        // before that.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / " + capacidad + " Almas")
                .m_130940_(almas.size() >= capacidad ? ChatFormatting.RED : ChatFormatting.GOLD));

        lineasTooltip.add(Component.m_237113_("🔮 Rango: Supremo (Señor de las Almas)")
                .m_130940_(ChatFormatting.DARK_PURPLE));

        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 99")
                .m_130940_(ChatFormatting.YELLOW));

        // Only the number comes from the item stack; the rest of the line is constant text.
        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: Ilimitadas (" + mobsMejorados + " mejorados)")
                .m_130940_(ChatFormatting.GREEN));

        lineasTooltip.add(Component.m_237113_("✨ Si el mob cae en combate: Regresa al instante (0s cooldown)")
                .m_130940_(ChatFormatting.AQUA));

        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("⚔ Órdenes Tácticas Militares Desbloqueadas:")
                .m_130940_(ChatFormatting.GOLD));
        // These lines are shown unconditionally, with no threshold check, unlike the expert tier's
        // per-order checklist.
        lineasTooltip.add(Component.m_237113_(" §a✔ 🛡 Formación Defensiva | 🏃 Retirada Táctica"));
        lineasTooltip.add(Component.m_237113_(" §a✔ 🏹 Fuego a Discreción | ⚔ ¡A la Carga!"));

        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• Mantener [Mayús]: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Rueda de órdenes tácticas militares").m_130940_(ChatFormatting.YELLOW)));
    }
}

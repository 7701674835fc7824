/*
 * Defines the basic soul-catcher tier, passing TipoAtrapaAlmas.BASICO and Rarity.UNCOMMON to
 * ItemAtrapaAlmasBase and appending tooltip lines that describe that tier.
 */
package com.cyvario.atrapaalmas.item;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Atrapa Almas BÁSICO: Capacidad de 15 almas, sin mejoras de armadura, Nivel 50, muerte permanente.
 */
public class ItemAtrapaAlmasBasico extends ItemAtrapaAlmasBase {

    public ItemAtrapaAlmasBasico() {
        super(TipoAtrapaAlmas.BASICO, Rarity.UNCOMMON);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo, List<Component> lineasTooltip, TooltipFlag bandera) {
        // Only the soul count is read from the stack. Unlike the advanced tier, no upgrade count
        // is computed, because the armour line below is fixed text.
        List<DatosAlma> almas = obtenerAlmas(pila);
        // The limit 15 is hard-coded in the text. Formatting becomes RED at 15 or more souls, e.g.
        // 15 / 15, and stays AQUA below that.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / 15 Almas")
                .m_130940_(almas.size() >= 15 ? ChatFormatting.RED : ChatFormatting.AQUA));
        lineasTooltip.add(Component.m_237113_("⚡ Rango: Básico").m_130940_(ChatFormatting.BLUE));
        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 50").m_130940_(ChatFormatting.YELLOW));
        // The armour and fallen-mob lines are constant strings and do not depend on the stack.
        lineasTooltip.add(Component.m_237113_("🔒 Mejoras de armadura: No disponibles").m_130940_(ChatFormatting.DARK_GRAY));
        lineasTooltip.add(Component.m_237113_("☠ Si el mob cae en combate: Se pierde definitivamente").m_130940_(ChatFormatting.DARK_RED));
        
        // A blank component separates the stats from the two usage hints.
        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• En el menú: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Puedes guardar tus criaturas de nuevo").m_130940_(ChatFormatting.GRAY)));
    }
}

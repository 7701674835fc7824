/*
 * Defines the advanced soul-catcher tier. The constructor passes TipoAtrapaAlmas.AVANZADO and
 * Rarity.RARE to ItemAtrapaAlmasBase, and the override appends tooltip lines built from the souls
 * stored on the stack.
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
 * Atrapa Almas AVANZADO: Capacidad de 50 almas, hasta 10 mobs mejorados, Nivel 50 y 30s de descanso al caer en combate.
 */
public class ItemAtrapaAlmasAvanzado extends ItemAtrapaAlmasBase {

    public ItemAtrapaAlmasAvanzado() {
        // Tier and rarity are handed to the base class, and this class keeps no state of its own.
        super(TipoAtrapaAlmas.AVANZADO, Rarity.RARE);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo, List<Component> lineasTooltip, TooltipFlag bandera) {
        // Both counts are read from the stack on each call, so the tooltip follows the current
        // contents. The limits 50 and 10 are written into the text here and are not read from the
        // base class.
        List<DatosAlma> almas = obtenerAlmas(pila);
        int mobsMejorados = contarMobsConMejoras(pila);
        
        // Formatting switches to RED once the list holds 50 or more entries and is GOLD below
        // that, e.g. 50 / 50 is red and 49 / 50 is gold.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / 50 Almas")
                .m_130940_(almas.size() >= 50 ? ChatFormatting.RED : ChatFormatting.GOLD));
        lineasTooltip.add(Component.m_237113_("⚡ Rango: Avanzado").m_130940_(ChatFormatting.DARK_PURPLE));
        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 50").m_130940_(ChatFormatting.YELLOW));
        // At 10 or more upgraded mobs the count uses GOLD instead of GREEN.
        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: " + mobsMejorados + " / 10 Mobs mejorados")
                .m_130940_(mobsMejorados >= 10 ? ChatFormatting.GOLD : ChatFormatting.GREEN));
        lineasTooltip.add(Component.m_237113_("⏳ Si el mob cae en combate: Regresa con 30s de descanso")
                .m_130940_(ChatFormatting.AQUA));
        
        // An empty component adds a blank separator line before the two usage hints.
        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• En el menú: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Puedes gestionar armaduras y guardar criaturas").m_130940_(ChatFormatting.GRAY)));
    }
}

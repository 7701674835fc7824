/*
 * Defines the top soul-catcher tier, passing TipoAtrapaAlmas.DOMINADOR and Rarity.EPIC to
 * ItemAtrapaAlmasBase. Its only behaviour is the tooltip override. That override reads the stored
 * souls, the upgraded-mob count and the capacity from the base class, then appends stats, the
 * tactical orders and usage hints.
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
 * Atrapa Almas DOMINADOR: Máxima jerarquía del mod.
 * Almas de nivel máximo 99, mejoras de armadura ilimitadas,
 * retorno de muerte instantáneo y órdenes tácticas militares.
 */
public class ItemAtrapaAlmasDominador extends ItemAtrapaAlmasBase {

    public ItemAtrapaAlmasDominador() {
        super(TipoAtrapaAlmas.DOMINADOR, Rarity.EPIC);
    }

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo, List<Component> lineasTooltip, TooltipFlag bandera) {
        List<DatosAlma> almas = obtenerAlmas(pila);
        int mobsMejorados = contarMobsConMejoras(pila);
        // Capacity comes from getCapacidadMaxima rather than a literal, so the shown limit and the
        // colour test both follow whatever the base class returns for this tier.
        int capacidad = getCapacidadMaxima();
        
        // Formatting is RED once the soul count equals or exceeds that capacity and GOLD below it.
        // Because the same value drives both text and colour, they cannot drift apart.
        lineasTooltip.add(Component.m_237113_("📖 Capacidad: " + almas.size() + " / " + capacidad + " Almas")
                .m_130940_(almas.size() >= capacidad ? ChatFormatting.RED : ChatFormatting.GOLD));
        lineasTooltip.add(Component.m_237113_("🔥 Rango: Dominador (Emperador de las Almas)").m_130940_(ChatFormatting.RED));
        lineasTooltip.add(Component.m_237113_("⭐ Nivel máximo de criaturas: Nivel 99").m_130940_(ChatFormatting.YELLOW));
        // The armour line shows no limit and only reports how many stored mobs carry upgrades.
        lineasTooltip.add(Component.m_237113_("🛡 Mejoras de armadura: Ilimitadas (" + mobsMejorados + " mejorados)")
                .m_130940_(ChatFormatting.GREEN));
        lineasTooltip.add(Component.m_237113_("✨ Si el mob cae en combate: Regresa al instante (0s cooldown)")
                .m_130940_(ChatFormatting.AQUA));
        
        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("⚔ Órdenes Tácticas Militares Desbloqueadas:").m_130940_(ChatFormatting.GOLD));
        // These two lines carry their colour as an inline § code inside the text instead of
        // through a m_130940_ call.
        lineasTooltip.add(Component.m_237113_(" §a✔ 🛡 Formación Defensiva | 🏃 Retirada Táctica"));
        lineasTooltip.add(Component.m_237113_(" §a✔ 🏹 Fuego a Discreción | ⚔ ¡A la Carga!"));
        
        // A blank component separates the tactical orders from the two control hints.
        lineasTooltip.add(Component.m_237113_(""));
        lineasTooltip.add(Component.m_237113_("• Clic derecho: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Abrir menú de gestión y control").m_130940_(ChatFormatting.WHITE)));
        lineasTooltip.add(Component.m_237113_("• Mantener [Mayús]: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Rueda de órdenes tácticas militares").m_130940_(ChatFormatting.YELLOW)));
    }
}

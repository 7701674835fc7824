/*
 * Defines an armour-upgrade item bound to one material and one body slot. Its armour and toughness
 * are computed once in the constructor from fixed tables and kept in final fields. The nested
 * material enum supplies a display name, a text colour and a rarity, and that rarity also goes
 * into the item properties. The slot selects the Spanish part name, the matching vanilla armour
 * piece and the armour value. The tooltip reads these back to show the part, the defence, the
 * toughness when it is above zero, and how to apply the upgrade.
 */
package com.cyvario.atrapaalmas.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemMejoraArmadura extends Item {

    // ================================================================
    // ENUMS: MATERIALES
    // ================================================================

    /**
     * Materiales de armadura disponibles, con su nombre visible, color y rareza.
     */
    public enum TipoMaterial {
        /**
         * Several switches below list every constant with no default at the material level, so
         * adding a material fails to compile until each of them handles it.
         */
        CUERO("Cuero", ChatFormatting.WHITE, Rarity.COMMON),
        MALLA("Cota de Malla", ChatFormatting.GRAY, Rarity.UNCOMMON),
        HIERRO("Hierro", ChatFormatting.WHITE, Rarity.COMMON),
        ORO("Oro", ChatFormatting.GOLD, Rarity.UNCOMMON),
        DIAMANTE("Diamante", ChatFormatting.AQUA, Rarity.RARE),
        NETHERITA("Netherita", ChatFormatting.DARK_PURPLE, Rarity.EPIC);

        private final String nombreVisible;
        private final ChatFormatting colorTexto;
        private final Rarity rareza;

        TipoMaterial(String nombre, ChatFormatting color, Rarity rareza) {
            this.nombreVisible = nombre;
            this.colorTexto = color;
            this.rareza = rareza;
        }

        public String getNombreVisible() { return nombreVisible; }
        public ChatFormatting getColorTexto() { return colorTexto; }
        public Rarity getRareza() { return rareza; }
    }

    // ================================================================
    // CAMPOS
    // ================================================================

    private final TipoMaterial material;
    /**
     * Meant to be one of the four armour slots; any other slot falls through to the defaults
     * below, giving 0 defence, the name Armadura and the fallback item Items.f_41852_.
     */
    private final EquipmentSlot ranura;
    private final double puntosDefensa;
    private final double dureza;

    public ItemMejoraArmadura(TipoMaterial material, EquipmentSlot ranura) {
        super(new Item.Properties()
                .m_41487_(16) // Las mejoras pueden amontonarse en el inventario
                .m_41497_(material.getRareza())); // La rareza cambia el color del nombre

        this.material = material;
        this.ranura = ranura;
        // Both stats are derived once and stored in final fields, so they stay fixed for the
        // item's lifetime. Defence needs both material and slot, while toughness needs only the
        // material.
        this.puntosDefensa = calcularDefensa(material, ranura);
        this.dureza = calcularDureza(material);
    }

    // ================================================================
    // GETTERS Y TRADUCCIÓN
    // ================================================================

    public TipoMaterial getMaterial() { return material; }
    public EquipmentSlot getRanura() { return ranura; }
    public double getPuntosDefensa() { return puntosDefensa; }
    public double getDureza() { return dureza; }

    /**
     * Maps the slot to the Spanish part name shown in the tooltip; hand slots and any other
     * non-armour slot give Armadura.
     */
    public String getNombreParteEspanol() {
        return switch (ranura) {
            case HEAD -> "Casco";
            case CHEST -> "Pechera";
            case LEGS -> "Pantalones";
            case FEET -> "Botas";
            default -> "Armadura";
        };
    }

    // ================================================================
    // DISFRAZ VANILLA
    // ================================================================

    /**
     * Devuelve la pieza de armadura vanilla equivalente a este material y ranura.
     */
    public Item obtenerArmaduraVanillaEquivalente() {
        // Two-level lookup: the material picks a group of four items, then the slot picks one of
        // them. The outer switch has no default, so it must name every TipoMaterial.
        return switch (material) {
            case CUERO -> switch (ranura) {
                case HEAD -> Items.f_42407_; case CHEST -> Items.f_42408_; case LEGS -> Items.f_42462_; case FEET -> Items.f_42463_;
                default -> Items.f_41852_;
            };
            case MALLA -> switch (ranura) {
                case HEAD -> Items.f_42464_; case CHEST -> Items.f_42465_; case LEGS -> Items.f_42466_; case FEET -> Items.f_42467_;
                default -> Items.f_41852_;
            };
            case HIERRO -> switch (ranura) {
                case HEAD -> Items.f_42468_; case CHEST -> Items.f_42469_; case LEGS -> Items.f_42470_; case FEET -> Items.f_42471_;
                default -> Items.f_41852_;
            };
            case ORO -> switch (ranura) {
                case HEAD -> Items.f_42476_; case CHEST -> Items.f_42477_; case LEGS -> Items.f_42478_; case FEET -> Items.f_42479_;
                default -> Items.f_41852_;
            };
            case DIAMANTE -> switch (ranura) {
                case HEAD -> Items.f_42472_; case CHEST -> Items.f_42473_; case LEGS -> Items.f_42474_; case FEET -> Items.f_42475_;
                default -> Items.f_41852_;
            };
            case NETHERITA -> switch (ranura) {
                case HEAD -> Items.f_42480_; case CHEST -> Items.f_42481_; case LEGS -> Items.f_42482_; case FEET -> Items.f_42483_;
                default -> Items.f_41852_;
            };
        };
    }

    // ================================================================
    // ESTADÍSTICAS
    // ================================================================

    private static double calcularDefensa(TipoMaterial mat, EquipmentSlot slot) {
        // Per-slot armour table, e.g. HIERRO with CHEST gives 6.0 and CUERO with FEET gives 1.0.
        // DIAMANTE and NETHERITA share one table, so those two differ only in toughness.
        return switch (mat) {
            case CUERO -> switch (slot) {
                case HEAD, FEET -> 1.0; case CHEST -> 3.0; case LEGS -> 2.0;
                default -> 0.0;
            };
            case MALLA -> switch (slot) {
                case HEAD -> 2.0; case CHEST -> 5.0; case LEGS -> 4.0; case FEET -> 1.0;
                default -> 0.0;
            };
            case HIERRO -> switch (slot) {
                case HEAD, FEET -> 2.0; case CHEST -> 6.0; case LEGS -> 5.0;
                default -> 0.0;
            };
            case ORO -> switch (slot) {
                case HEAD -> 2.0; case CHEST -> 5.0; case LEGS -> 3.0; case FEET -> 1.0;
                default -> 0.0;
            };
            case DIAMANTE, NETHERITA -> switch (slot) {
                case HEAD, FEET -> 3.0; case CHEST -> 8.0; case LEGS -> 6.0;
                default -> 0.0;
            };
        };
    }

    /**
     * Only DIAMANTE (2.0) and NETHERITA (3.0) get toughness; every other material yields 0.0,
     * which the tooltip uses to hide its toughness line.
     */
    private static double calcularDureza(TipoMaterial mat) {
        return switch (mat) {
            case DIAMANTE -> 2.0;
            case NETHERITA -> 3.0;
            default -> 0.0;
        };
    }

    // ================================================================
    // TOOLTIP VISUAL EN ESPAÑOL
    // ================================================================

    @Override
    public void m_7373_(ItemStack pila, @Nullable Level mundo, List<Component> tooltip, TooltipFlag flag) {

        // Joins the part name and the material name, e.g. HIERRO on HEAD reads Casco de Hierro,
        // drawn in the material's text colour.
        tooltip.add(Component.m_237113_("🛡 Parte: ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(getNombreParteEspanol() + " de " + material.getNombreVisible())
                        .m_130940_(material.getColorTexto())));

        // The int cast drops any fraction, but every table value is a whole number, so 8.0 shows
        // as +8 with nothing lost.
        tooltip.add(Component.m_237113_("⚔ Defensa: +" + (int)puntosDefensa + " Armadura")
                .m_130940_(ChatFormatting.BLUE));

        // Skipped when toughness is 0.0, so the line appears only on DIAMANTE and NETHERITA
        // upgrades.
        if (dureza > 0) {
            tooltip.add(Component.m_237113_("💎 Dureza: +" + (int)dureza)
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }

        tooltip.add(Component.m_237119_());
        // The hint is split into two entries because each entry in the tooltip list is drawn as
        // its own line; the leading spaces indent the second line.
        tooltip.add(Component.m_237113_("✨ Abre el Atrapa Almas y haz clic en la")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("   ranura correspondiente para aplicarla a un alma.")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}

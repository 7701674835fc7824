/*
 * Declares the mod's game objects through Forge deferred registers under the atrapaalmas
 * namespace: eight atrapa_almas items, the estandarte_bastion block with its item and block entity
 * type, twenty-four armor upgrade items, the selector_almas menu type and one creative tab. Each
 * static field holds a RegistryObject whose supplier runs only when Forge fires that registry's
 * event. Suppliers may therefore call get() on objects from registries filled earlier, as the
 * banner item and block entity type do with the block. The creative tab reads the registered items
 * when its contents are built and lists them in a fixed order.
 */
package com.cyvario.atrapaalmas.registro;

import com.cyvario.atrapaalmas.bloque.BloqueEntidadEstandarteBastion;
import com.cyvario.atrapaalmas.bloque.BloqueEstandarteBastion;
import com.cyvario.atrapaalmas.gui.MenuSelectorAlmas;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasAvanzado;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBasico;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasCreativo;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasDominador;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasExperto;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasLider;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasMaestro;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasSupremo;
import com.cyvario.atrapaalmas.item.ItemMejoraArmadura;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state, so loading the class runs every register call below. Entries reach the
 * game only after these DeferredRegisters are attached to the mod event bus. Calling get() on any
 * field before its registry event has fired throws.
 */
public class RegistroMod {
    /**
     * The registers must stay declared above the fields that use them, because static fields
     * initialise top to bottom. If ITEMS were moved below the item fields, their register calls
     * would hit a null field during class initialisation.
     */
    public static final DeferredRegister<Block> BLOQUES = DeferredRegister.create(ForgeRegistries.BLOCKS, "atrapaalmas");
    public static final DeferredRegister<BlockEntityType<?>> TIPOS_BLOQUE_ENTIDAD = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "atrapaalmas");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "atrapaalmas");
    public static final DeferredRegister<EntityType<?>> TIPOS_ENTIDAD = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "atrapaalmas");
    public static final DeferredRegister<MenuType<?>> TIPOS_MENU = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "atrapaalmas");
    /**
     * Unlike the registers above, this one is keyed by a vanilla Registries key rather than a
     * ForgeRegistries entry, and it is typed to CreativeModeTab.
     */
    public static final DeferredRegister<CreativeModeTab> PESTANAS_CREATIVAS = DeferredRegister.create(Registries.f_279569_, "atrapaalmas");

    // Atrapa Almas
    public static final RegistryObject<Item> ATRAPA_ALMAS_BASICO = ITEMS.register("atrapa_almas_basico", ItemAtrapaAlmasBasico::new);
    /**
     * Each tier is built by its no-argument constructor. The string is the registry path that
     * saved worlds and resource files refer to, so renaming it leaves existing stacks and assets
     * pointing at an id that no longer exists.
     */
    public static final RegistryObject<Item> ATRAPA_ALMAS_AVANZADO = ITEMS.register("atrapa_almas_avanzado", ItemAtrapaAlmasAvanzado::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_EXPERTO = ITEMS.register("atrapa_almas_experto", ItemAtrapaAlmasExperto::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_MAESTRO = ITEMS.register("atrapa_almas_maestro", ItemAtrapaAlmasMaestro::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_LIDER = ITEMS.register("atrapa_almas_lider", ItemAtrapaAlmasLider::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_SUPREMO = ITEMS.register("atrapa_almas_supremo", ItemAtrapaAlmasSupremo::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_DOMINADOR = ITEMS.register("atrapa_almas_dominador", ItemAtrapaAlmasDominador::new);
    public static final RegistryObject<Item> ATRAPA_ALMAS_CREATIVO = ITEMS.register("atrapa_almas_creativo", ItemAtrapaAlmasCreativo::new);

    // Estandarte Bastión
    public static final RegistryObject<Block> BLOQUE_ESTANDARTE_BASTION = BLOQUES.register("estandarte_bastion", BloqueEstandarteBastion::new);
    /**
     * The item reuses the block's path, which is allowed because ids only need to be unique within
     * one registry. Calling BLOQUE_ESTANDARTE_BASTION.get() inside the supplier works because
     * Forge fills blocks before items. Hoisting that call out of the lambda would run it at class
     * load and fail.
     */
    public static final RegistryObject<Item> ITEM_ESTANDARTE_BASTION = ITEMS.register("estandarte_bastion", () -> new BlockItem(BLOQUE_ESTANDARTE_BASTION.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /**
     * Only the banner block is passed as a valid host. Any other block meant to carry
     * BloqueEntidadEstandarteBastion has to be added to this array. As with the item, the block is
     * read lazily inside the supplier, after the block registry has fired.
     */
    public static final RegistryObject<BlockEntityType<BloqueEntidadEstandarteBastion>> ENTIDAD_ESTANDARTE_BASTION = TIPOS_BLOQUE_ENTIDAD.register("estandarte_bastion", () -> BlockEntityType.Builder.m_155273_(BloqueEntidadEstandarteBastion::new, new Block[]{BLOQUE_ESTANDARTE_BASTION.get()}).m_58966_(null));

    // Mejoras de Armadura
    public static final RegistryObject<Item> MEJORA_CASCO_CUERO = ITEMS.register("mejora_casco_cuero", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.CUERO, EquipmentSlot.HEAD));
    /**
     * Each upgrade pairs one of six TipoMaterial values with one of four slots: casco HEAD,
     * pechera CHEST, pantalones LEGS, botas FEET. That gives 6 × 4 = 24 items with ids of the form
     * mejora_<piece>_<material>. Adding a material means four fields here and four lines in the
     * tab list below.
     */
    public static final RegistryObject<Item> MEJORA_PECHERA_CUERO = ITEMS.register("mejora_pechera_cuero", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.CUERO, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_CUERO = ITEMS.register("mejora_pantalones_cuero", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.CUERO, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_CUERO = ITEMS.register("mejora_botas_cuero", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.CUERO, EquipmentSlot.FEET));
    public static final RegistryObject<Item> MEJORA_CASCO_MALLA = ITEMS.register("mejora_casco_malla", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.MALLA, EquipmentSlot.HEAD));
    public static final RegistryObject<Item> MEJORA_PECHERA_MALLA = ITEMS.register("mejora_pechera_malla", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.MALLA, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_MALLA = ITEMS.register("mejora_pantalones_malla", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.MALLA, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_MALLA = ITEMS.register("mejora_botas_malla", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.MALLA, EquipmentSlot.FEET));
    /**
     * Each lambda builds a fresh ItemMejoraArmadura when the item registry fires, so every field
     * wraps its own instance. Registering the same material and slot under a second id would yield
     * a separate, unrelated item.
     */
    public static final RegistryObject<Item> MEJORA_CASCO_HIERRO = ITEMS.register("mejora_casco_hierro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.HIERRO, EquipmentSlot.HEAD));
    public static final RegistryObject<Item> MEJORA_PECHERA_HIERRO = ITEMS.register("mejora_pechera_hierro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.HIERRO, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_HIERRO = ITEMS.register("mejora_pantalones_hierro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.HIERRO, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_HIERRO = ITEMS.register("mejora_botas_hierro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.HIERRO, EquipmentSlot.FEET));
    public static final RegistryObject<Item> MEJORA_CASCO_ORO = ITEMS.register("mejora_casco_oro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.ORO, EquipmentSlot.HEAD));
    public static final RegistryObject<Item> MEJORA_PECHERA_ORO = ITEMS.register("mejora_pechera_oro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.ORO, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_ORO = ITEMS.register("mejora_pantalones_oro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.ORO, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_ORO = ITEMS.register("mejora_botas_oro", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.ORO, EquipmentSlot.FEET));
    public static final RegistryObject<Item> MEJORA_CASCO_DIAMANTE = ITEMS.register("mejora_casco_diamante", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.DIAMANTE, EquipmentSlot.HEAD));
    public static final RegistryObject<Item> MEJORA_PECHERA_DIAMANTE = ITEMS.register("mejora_pechera_diamante", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.DIAMANTE, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_DIAMANTE = ITEMS.register("mejora_pantalones_diamante", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.DIAMANTE, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_DIAMANTE = ITEMS.register("mejora_botas_diamante", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.DIAMANTE, EquipmentSlot.FEET));
    public static final RegistryObject<Item> MEJORA_CASCO_NETHERITA = ITEMS.register("mejora_casco_netherita", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.NETHERITA, EquipmentSlot.HEAD));
    public static final RegistryObject<Item> MEJORA_PECHERA_NETHERITA = ITEMS.register("mejora_pechera_netherita", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.NETHERITA, EquipmentSlot.CHEST));
    public static final RegistryObject<Item> MEJORA_PANTALONES_NETHERITA = ITEMS.register("mejora_pantalones_netherita", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.NETHERITA, EquipmentSlot.LEGS));
    public static final RegistryObject<Item> MEJORA_BOTAS_NETHERITA = ITEMS.register("mejora_botas_netherita", () -> new ItemMejoraArmadura(ItemMejoraArmadura.TipoMaterial.NETHERITA, EquipmentSlot.FEET));

    // Menú
    public static final RegistryObject<MenuType<MenuSelectorAlmas>> MENU_SELECTOR_ALMAS = TIPOS_MENU.register("selector_almas", () -> IForgeMenuType.create(MenuSelectorAlmas::new));

    // Pestaña creativa
    public static final RegistryObject<CreativeModeTab> PESTANA_ATRAPA_ALMAS = PESTANAS_CREATIVAS.register("pestana_atrapaalmas", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.atrapaalmas")).m_257737_(() -> new ItemStack(ATRAPA_ALMAS_MAESTRO.get())).m_257501_((parametros, salida) -> {
        // The tab's icon is a stack of the MAESTRO tier, and its title comes from the
        // itemGroup.atrapaalmas string. This lambda runs when the tab contents are built, after
        // all items exist, so the get() calls here are safe. Entries appear in the exact order of
        // these calls.
        salida.m_246326_(ATRAPA_ALMAS_BASICO.get());
        salida.m_246326_(ATRAPA_ALMAS_AVANZADO.get());
        salida.m_246326_(ATRAPA_ALMAS_EXPERTO.get());
        salida.m_246326_(ATRAPA_ALMAS_MAESTRO.get());
        salida.m_246326_(ATRAPA_ALMAS_LIDER.get());
        salida.m_246326_(ATRAPA_ALMAS_SUPREMO.get());
        salida.m_246326_(ATRAPA_ALMAS_DOMINADOR.get());
        // The creative tier is the only entry not added through ATRAPA_ALMAS_CREATIVO.get(). It
        // goes through a different output call fed by obtenerPilaCreativaCompleta(), so what the
        // tab shows is whatever stack that method builds.
        salida.m_246342_(ItemAtrapaAlmasCreativo.obtenerPilaCreativaCompleta());
        // The banner's BlockItem is listed rather than the block, since only items can be placed
        // in a tab.
        salida.m_246326_(ITEM_ESTANDARTE_BASTION.get());
        // Upgrades follow the material order cuero, malla, hierro, oro, diamante, netherita, and
        // within each material run head, chest, legs, feet, matching the field declarations above.
        salida.m_246326_(MEJORA_CASCO_CUERO.get());
        salida.m_246326_(MEJORA_PECHERA_CUERO.get());
        salida.m_246326_(MEJORA_PANTALONES_CUERO.get());
        salida.m_246326_(MEJORA_BOTAS_CUERO.get());
        salida.m_246326_(MEJORA_CASCO_MALLA.get());
        salida.m_246326_(MEJORA_PECHERA_MALLA.get());
        salida.m_246326_(MEJORA_PANTALONES_MALLA.get());
        salida.m_246326_(MEJORA_BOTAS_MALLA.get());
        salida.m_246326_(MEJORA_CASCO_HIERRO.get());
        salida.m_246326_(MEJORA_PECHERA_HIERRO.get());
        salida.m_246326_(MEJORA_PANTALONES_HIERRO.get());
        salida.m_246326_(MEJORA_BOTAS_HIERRO.get());
        salida.m_246326_(MEJORA_CASCO_ORO.get());
        salida.m_246326_(MEJORA_PECHERA_ORO.get());
        salida.m_246326_(MEJORA_PANTALONES_ORO.get());
        salida.m_246326_(MEJORA_BOTAS_ORO.get());
        salida.m_246326_(MEJORA_CASCO_DIAMANTE.get());
        salida.m_246326_(MEJORA_PECHERA_DIAMANTE.get());
        salida.m_246326_(MEJORA_PANTALONES_DIAMANTE.get());
        salida.m_246326_(MEJORA_BOTAS_DIAMANTE.get());
        salida.m_246326_(MEJORA_CASCO_NETHERITA.get());
        salida.m_246326_(MEJORA_PECHERA_NETHERITA.get());
        salida.m_246326_(MEJORA_PANTALONES_NETHERITA.get());
        // Nothing is added to this tab automatically, so any item registered later must also be
        // listed here or it will not show up in it.
        salida.m_246326_(MEJORA_BOTAS_NETHERITA.get());
    }).m_257652_());
}

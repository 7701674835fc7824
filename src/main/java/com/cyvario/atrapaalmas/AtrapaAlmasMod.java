/*
 * Hooks the mod into Forge loading. The constructor attaches each deferred registry held in
 * RegistroMod to the mod event bus, then subscribes three handlers that run later in the
 * lifecycle. Common setup registers the network messages. Client setup links the soul selector
 * menu type to its screen and sets the render layer of the standard block. The item color handler
 * covers the four leather upgrade items.
 */
package com.cyvario.atrapaalmas;

import com.cyvario.atrapaalmas.gui.MenuSelectorAlmas;
import com.cyvario.atrapaalmas.gui.PantallaSelectorAlmas;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.registro.RegistroMod;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AtrapaAlmasMod.MOD_ID)
public class AtrapaAlmasMod {

    public static final String MOD_ID = "atrapaalmas";

    public AtrapaAlmasMod() {

        // The registries are attached during construction, before any setup event fires, so the
        // RegistroMod .get() calls inside the handlers below find their entries already
        // registered.
        IEventBus busMod = FMLJavaModLoadingContext.get().getModEventBus();
        RegistroMod.BLOQUES.register(busMod);
        RegistroMod.TIPOS_BLOQUE_ENTIDAD.register(busMod);
        RegistroMod.ITEMS.register(busMod);
        RegistroMod.TIPOS_ENTIDAD.register(busMod);
        RegistroMod.TIPOS_MENU.register(busMod);
        RegistroMod.PESTANAS_CREATIVAS.register(busMod);

        busMod.addListener(this::inicializacionComun);
        busMod.addListener(this::inicializacionCliente);
        busMod.addListener(this::registrarColoresItem);

        MinecraftForge.EVENT_BUS.register(this);
    }

    private void inicializacionComun(FMLCommonSetupEvent evento) {
        // enqueueWork defers the body to the main thread after the parallel setup phase, so
        // registering channel messages does not overlap other mods' setup work.
        evento.enqueueWork(() -> CanalRed.registrarMensajes());
    }

    private void inicializacionCliente(FMLClientSetupEvent evento) {
        evento.enqueueWork(() -> {
            // Both client registrations are queued onto the main thread instead of running during
            // parallel setup, because they write into shared client-side maps.
            MenuScreens.<MenuSelectorAlmas, PantallaSelectorAlmas>m_96206_(
                    RegistroMod.MENU_SELECTOR_ALMAS.get(),
                    (menu, inventario, titulo) -> new PantallaSelectorAlmas(menu, inventario, titulo)
            );

            ItemBlockRenderTypes.setRenderLayer(
                    RegistroMod.BLOQUE_ESTANDARTE_BASTION.get(),
                    RenderType.m_110463_()
            );
        });
    }

    private void registrarColoresItem(RegisterColorHandlersEvent.Item evento) {
        // The lambda returns -1 for every stack and every layer. As ARGB that is 0xFFFFFFFF, full
        // white, which leaves the textures of these four upgrades untinted.
        evento.register((pila, capa) -> -1,
                RegistroMod.MEJORA_CASCO_CUERO.get(),
                RegistroMod.MEJORA_PECHERA_CUERO.get(),
                RegistroMod.MEJORA_PANTALONES_CUERO.get(),
                RegistroMod.MEJORA_BOTAS_CUERO.get()
        );
    }
}

/*
 * Checks, after Ejemplo.cargarMod, that the mod's registry entries, creative tab, network channel
 * and client-side setup are all in place. Items and blocks are looked up by id in the atrapaalmas
 * namespace through the Forge registries and compared by identity with RegistroMod's holders, so a
 * second, merely equal object would fail assertSame. The tab and channel checks pin exact
 * positions, so adding a tab entry or a network message means updating the indices and counts
 * here.
 */
package com.cyvario.atrapaalmas;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.bloque.BloqueEstandarteBastion;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasCreativo;
import com.cyvario.atrapaalmas.item.ItemMejoraArmadura;
import com.cyvario.atrapaalmas.red.*;
import com.cyvario.atrapaalmas.registro.RegistroMod;

import ejemplo.Ejemplo;

import java.util.List;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** J1: the mod loads as the example loads it. */
class CargaModTest {

    /**
     * Returns whatever the items registry maps to the id, without checking for null; a missing id
     * shows up in the assertion that uses the result.
     */
    private static Item item(String ruta) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("atrapaalmas", ruta));
    }

    @Test
    void elModCargaSusRegistrosPestanaCanalYCliente() {
        // cargarMod loads the mod only once per process, so if another test already loaded it,
        // this call returns that same instance and the checks see that existing state.
        Ejemplo.cargarMod();

        // Eight catcher tiers, creativo included, must each be an ItemAtrapaAlmasBase; the tier
        // name serves as the failure message.
        String[] frascos = {"basico", "avanzado", "experto", "maestro", "lider", "supremo", "dominador", "creativo"};
        for (String f : frascos) assertInstanceOf(ItemAtrapaAlmasBase.class, item("atrapa_almas_" + f), f);
        assertInstanceOf(BloqueEstandarteBastion.class,
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation("atrapaalmas", "estandarte_bastion")));
        // The banner's block item must hold the very block object in RegistroMod, not just an
        // equivalent one.
        assertSame(RegistroMod.BLOQUE_ESTANDARTE_BASTION.get(), ((net.minecraft.world.item.BlockItem) item("estandarte_bastion")).m_40614_());
        assertSame(RegistroMod.ENTIDAD_ESTANDARTE_BASTION.get(),
                ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation("atrapaalmas", "estandarte_bastion")));
        // 6 materials times 4 pieces give the 24 upgrade items, named mejora_<piece>_<material>.
        String[] materiales = {"cuero", "malla", "hierro", "oro", "diamante", "netherita"};
        String[] piezas = {"casco", "pechera", "pantalones", "botas"};
        for (String m : materiales) for (String p : piezas)
            assertInstanceOf(ItemMejoraArmadura.class, item("mejora_" + p + "_" + m), p + " " + m);
        assertSame(RegistroMod.MENU_SELECTOR_ALMAS.get(),
                ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("atrapaalmas", "selector_almas")));

        // The creative tab lists its contents in order, the creative catcher as a pre-filled stack.
        CreativeModeTab pestana = RegistroMod.PESTANA_ATRAPA_ALMAS.get();
        List<ItemStack> contenido = pestana.buildContents();
        // 7 ordinary catchers, 1 creative catcher, 1 banner and 24 upgrades make 33 stacks, at
        // indices 0 to 32.
        assertEquals(7 + 1 + 1 + 24, contenido.size());
        assertSame(item("atrapa_almas_basico"), contenido.get(0).m_41720_());
        assertSame(item("atrapa_almas_maestro"), contenido.get(3).m_41720_());
        assertSame(item("atrapa_almas_dominador"), contenido.get(6).m_41720_());
        assertSame(item("atrapa_almas_creativo"), contenido.get(7).m_41720_());
        // The creative stack arrives already filled, with as many souls as
        // obtenerPilaCreativaCompleta builds.
        assertFalse(ItemAtrapaAlmasBase.obtenerAlmas(contenido.get(7)).isEmpty());
        assertEquals(ItemAtrapaAlmasBase.obtenerAlmas(ItemAtrapaAlmasCreativo.obtenerPilaCreativaCompleta()).size(),
                ItemAtrapaAlmasBase.obtenerAlmas(contenido.get(7)).size());
        // The banner sits at index 8 and the upgrades follow from 9, with the leather casco first
        // and the netherita botas last at 32.
        assertSame(item("estandarte_bastion"), contenido.get(8).m_41720_());
        assertSame(item("mejora_casco_cuero"), contenido.get(9).m_41720_());
        assertSame(item("mejora_botas_netherita"), contenido.get(32).m_41720_());
        assertEquals("Atrapa Almas", pestana.m_40786_().getString());

        // The channel's messages, ids in CanalRed's order.
        Class<?>[] mensajes = {PaqueteSeleccionarAlmas.class, PaqueteOrdenCentinela.class, PaqueteAnimacionAlma.class,
                PaqueteEliminarAlma.class, PaqueteAlternarGuardia.class, PaqueteInvocarAlmas.class, PaqueteOrdenSeguir.class,
                PaqueteAccionIndividual.class, PaqueteRetornoAlma.class, PaqueteSincronizarAlmaCliente.class,
                PaqueteEquiparArmaduraAlma.class, PaqueteAlternarModoAcumular.class, PaqueteEquiparEncantamientoAlma.class,
                PaqueteOrdenTacticaGlobal.class, PaqueteCambiarRolAlma.class, PaqueteAsignarMonturaAlma.class,
                PaqueteDisparoMontura.class, PaqueteInputVuelo.class, PaqueteDisparoMonturaConMirada.class,
                PaqueteMontarJefeDistancia.class, PaqueteDesmontarJefe.class, PaqueteGuardarAlmasSeleccionadas.class,
                PaqueteAlternarAtacarAlmas.class, PaqueteEjecutarCarga.class, PaqueteEjecutarFuego.class,
                PaqueteCoordinarSalvaFuego.class, PaqueteAlientoDragon.class};
        // Each message's position in the array must equal its channel index, which fixes the
        // registration order; PaqueteAlientoDragon, the 27th entry, must get index 26.
        for (int i = 0; i < mensajes.length; i++) assertEquals(i, CanalRed.CANAL.indexOf(mensajes[i]), mensajes[i].getSimpleName());

        // Client setup: the screen binding, the cutout layer and the leather colour handlers.
        assertNotNull(MenuScreens.getConstructor(RegistroMod.MENU_SELECTOR_ALMAS.get()));
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.getRenderLayer(RegistroMod.BLOQUE_ESTANDARTE_BASTION.get()));
        ItemColors colores = ItemColors.shared();
        // Only the four leather upgrades get a colour handler; an iron one must have none.
        for (String p : piezas) assertTrue(colores.hasHandler(item("mejora_" + p + "_cuero")), p);
        assertFalse(colores.hasHandler(item("mejora_casco_hierro")));
        // For a fresh leather casco stack with index 0, the shared colours object must answer -1.
        assertEquals(-1, colores.m_92676_(new ItemStack(item("mejora_casco_cuero")), 0));
    }
}

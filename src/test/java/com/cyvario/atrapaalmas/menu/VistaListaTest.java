/*
 * Drives the list view of the soul management screen with clicks, scrolling and keys, then checks
 * the client screen and the server stack. Each test builds a catcher with frasco and opens it with
 * abrir(). The helpers' tick lets the server handle each message the screen sends before almas(),
 * estados() or aliados() are read. The last test sends every index-based message by hand with
 * indices outside the list and expects no change at all.
 */
package com.cyvario.atrapaalmas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.gui.PantallaMenuRadialOrdenes;
import com.cyvario.atrapaalmas.gui.PantallaSelectorAlmas;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J15: the list view of the management screen, its marks, scroll and buttons, and what the server does with them. */
class VistaListaTest extends PruebaMenu {

    private List<Mob> aliados() {
        // Counts deployed souls: every mob within 64 blocks of the player tagged AlmaAliada.
        return nivel.m_6443_(Mob.class, jugador.m_20191_().m_82400_(64), m -> m.m_19880_().contains("AlmaAliada"));
    }

    private List<Integer> estados() {
        // The world state of each stored soul in list order; the invoke and return steps show 1
        // for out in the world and 0 for stored.
        return almas().stream().map(DatosAlma::getEstadoEnMundo).toList();
    }

    @Test
    void laListaMarcaInvocaDevuelveGuardaYBorraAlmas() {
        frasco("maestro", 1, "zombie", "skeleton", "creeper");
        abrir();
        // Rows 0 and 2 clicked at x 100 mark the zombie and the creeper; the marks reach the stack
        // only when the close button sends them.
        fila(0, 100);
        fila(2, 100);
        pulsar("\u2715");    // closing sends the marks (message 0)
        assertNull(cliente.f_91080_);
        assertEquals(List.of(true, false, true), almas().stream().map(DatosAlma::isEstaSeleccionada).toList());

        abrir();             // the marks come back from the stack
        pulsar("Invocar");   // message 5 with the marked souls; the server closes the menu
        assertNull(cliente.f_91080_);
        // Only the two marked souls went out, so the states read 1, 0, 1 and two allies are in
        // range.
        assertEquals(List.of(1, 0, 1), estados());
        assertEquals(2, aliados().size());

        abrir();
        // x 224 + 11 falls on row 0's return button: the zombie goes back to 0 while the creeper
        // stays out.
        fila(0, 224 + 11);   // the row's return button (message 8)
        assertEquals(List.of(0, 0, 1), estados());
        assertTrue(ultimoMensaje().contains("zombie ha retornado"), ultimoMensaje());
        assertEquals(1, aliados().size());
        // The creeper is the only soul still marked and out, so it is put away and no allies
        // remain.
        pulsar("Guardar Seleccionados");   // message 21: the marked creeper is out
        assertEquals(List.of(0, 0, 0), estados());
        assertTrue(aliados().isEmpty());

        // x 306 + 8 hits the skeleton row's delete button; the server stack and the open screen's
        // list both drop it and keep the other two in order.
        fila(1, 306 + 8);    // delete the skeleton (message 3) on both sides
        assertEquals(List.of("zombie", "creeper"), almas().stream().map(DatosAlma::getNombreVisible).toList());
        PantallaSelectorAlmas pantalla = (PantallaSelectorAlmas) cliente.f_91080_;
        assertEquals(2, pantalla.m_6262_().getListaAlmas().size());
    }

    @Test
    void losInterruptoresCambianElFrascoUnaVezEnCadaLadoYOrdenesAbreLaRueda() {
        frasco("maestro", 1, "zombie");
        PantallaSelectorAlmas pantalla = abrir();
        ItemStack enCliente = pantalla.m_6262_().getPilaAtrapaAlmas();
        // Each label searched is the off state and is clicked once; both the server stack and the
        // client menu's stack must end on, so neither side applied a toggle twice.
        pulsar("Almas Separadas");   // message 11
        pulsar("Almas: NO");         // message 22
        ItemStack enServidor = jugador.m_150109_().m_8020_(0);
        assertTrue(ItemAtrapaAlmasBase.esModoAcumularAlmas(enServidor));
        assertTrue(ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(enServidor));
        assertTrue(ItemAtrapaAlmasBase.esModoAcumularAlmas(enCliente));
        assertTrue(ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(enCliente));
        assertTrue(ultimoMensaje().contains("PvP Almas ACTIVADO"), ultimoMensaje());
        GuiGraphics g = cliente.renderGui(0);
        assertTrue(g.hasText("Acumular Almas") && g.hasText("Almas: SÍ"), g.drawnTexts().toString());

        pulsar("Órdenes");
        assertInstanceOf(PantallaMenuRadialOrdenes.class, cliente.f_91080_);

        // Only master tiers have the orders and PvP buttons; the basic one not even the accumulate one.
        cliente.m_91152_(null);
        frasco("avanzado", 1, "zombie");
        abrir();
        g = cliente.renderGui(0);
        assertTrue(g.hasText("Almas Separadas") && !g.hasText("Órdenes") && !g.hasText("Almas: NO"));
        frasco("basico", 1, "zombie");
        abrir();
        assertFalse(cliente.renderGui(0).hasText("Almas Separadas"));
    }

    @Test
    void laRuedaYLaBarraDesplazanLaLista() {
        // Ten souls, more than the view shows at once, so the wheel and the bar have room to move.
        frasco("basico", 1, "zombie", "skeleton", "creeper", "spider", "cow", "pig", "sheep", "chicken", "horse", "wolf");
        abrir();
        assertTrue(cliente.renderGui(0).hasText("zombie"));
        cliente.scrollMouse(x0() + 150, y0() + 100, -1);    // one notch down: one row
        GuiGraphics g = cliente.renderGui(0);
        assertFalse(g.hasText("zombie"));
        assertTrue(g.hasText("skeleton") && g.hasText("sheep") && !g.hasText("chicken"));

        // x 346 lies at the right edge of the 360-wide panel, on the scroll bar; dragging it to y
        // 230 takes the list to its end.
        cliente.clickMouse(0, x0() + 346, y0() + 100);       // grab the bar and drag it to the bottom
        cliente.dragMouse(0, x0() + 346, y0() + 230);
        cliente.releaseMouse(0, x0() + 346, y0() + 230);
        g = cliente.renderGui(0);
        // At the bottom the cow, soul index 4, is the first visible row, so the row-0 click below
        // marks almas().get(4).
        assertTrue(g.hasText("cow") && g.hasText("wolf") && !g.hasText("spider"));

        fila(0, 100);        // a row click marks the soul drawn there
        cliente.tapKey(GLFW.GLFW_KEY_ESCAPE);    // Escape closes it like the button, sending the marks
        partida.tick();
        assertNull(cliente.f_91080_);
        assertTrue(almas().get(4).isEstaSeleccionada());
    }

    @Test
    void unAlmaEnDescansoNoSeMarcaYGuardarSinAlmasFueraSoloAvisa() {
        ItemStack pila = frasco("avanzado", 1, "zombie", "skeleton");
        List<DatosAlma> almas = almas();
        // The skeleton is put to rest, which makes it the soul that cannot be marked.
        almas.get(1).iniciarDescanso30Segundos();
        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
        abrir();
        fila(1, 100);
        pulsar("Marcar todo");
        pulsar("Guardar Seleccionados");    // the zombie is marked but stored
        assertTrue(avisoCliente().contains("Ninguna de las almas seleccionadas"), avisoCliente());
        pulsar("\u2715");
        assertEquals(List.of(true, false), almas().stream().map(DatosAlma::isEstaSeleccionada).toList());
        // The refusal stays a client-side warning: nothing mentioning "guardado" shows in
        // mensajes().
        assertTrue(mensajes().stream().noneMatch(m -> m.contains("guardado")), mensajes().toString());

        abrir();
        pulsar("Desmarcar todo");
        pulsar("\u2715");
        assertFalse(almas().get(0).isEstaSeleccionada());
    }

    @Test
    void losMensajesConUnIndiceFueraDeLaListaNoCambianNada() {
        // Level 40 and a helmet upgrade in slot 1 give the role, mount, armour and enchantment
        // messages something to act on, so only the bad index keeps them from changing anything.
        frasco("maestro", 40, "zombie", "skeleton");
        dar("mejora_casco_hierro", 1);
        partida.tick();      // the first inventory tick stamps the regeneration clock
        // The stack after that tick is the baseline that the stack must still match at the end.
        ItemStack antes = jugador.m_150109_().m_8020_(0).m_41777_();
        int mensajesAntes = jugador.receivedMessages.size();
        // -1 and 2 fall just outside both ends of the two-soul list, whose valid indices are 0 and
        // 1.
        for (int indice : new int[] {-1, 2}) {
            CanalRed.CANAL.sendToServer(new PaqueteEliminarAlma(indice));
            CanalRed.CANAL.sendToServer(new PaqueteRetornoAlma(indice));
            CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(List.of(indice)));
            CanalRed.CANAL.sendToServer(new PaqueteCambiarRolAlma(indice, 1));
            CanalRed.CANAL.sendToServer(new PaqueteAsignarMonturaAlma(indice, "pollo"));
            CanalRed.CANAL.sendToServer(new PaqueteEquiparArmaduraAlma(indice, "HEAD", false));
            CanalRed.CANAL.sendToServer(new PaqueteEquiparEncantamientoAlma(indice, 0, false));
            CanalRed.CANAL.sendToServer(new PaqueteGuardarAlmasSeleccionadas(List.of(indice)));
            partida.tick();
        }
        assertTrue(ItemStack.m_41728_(antes, jugador.m_150109_().m_8020_(0)));
        // No new message reaches the player either, so each handler drops an out-of-range index
        // without a word.
        assertEquals(mensajesAntes, jugador.receivedMessages.size(), mensajes().toString());
        assertTrue(aliados().isEmpty());
        // The helmet upgrade in slot 1 is still there, so the armour message took nothing from the
        // inventory.
        assertFalse(jugador.m_150109_().m_8020_(1).m_41619_());
    }
}

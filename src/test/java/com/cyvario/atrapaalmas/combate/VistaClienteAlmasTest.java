/*
 * Checks the client side of allied souls against the harness inherited from PruebaAliados. It
 * covers the level and owner GestorAlmasCliente keeps for an ally, and the translucent body, level
 * tag and selection box drawn for it. It also covers the particles and sounds of a capture. The
 * first test follows one ally through two level-ups (one seen in range, one made out of range and
 * told on tracking start), rendering, a middle-click selection and death. The second sends message
 * 9 by hand for a mob with a foreign owner, and the third slices out the capture's particle trail.
 */
package com.cyvario.atrapaalmas.combate;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.cliente.GestorAlmasCliente;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteSincronizarAlmaCliente;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** J28: message 9 keeps GestorAlmasCliente in step; the world drawing shows the level tag, the translucent redraw and the selection box; message 2 draws the capture. */
class VistaClienteAlmasTest extends PruebaAliados {

    /** The vertices the ally's translucent layer drew in one frame of the world. */
    private List<BufferBuilder.Vertex> capaTranslucida(Mob aliado) {
        // Renders one world frame at partial tick 0 and reads back what the buffer source
        // recorded; the cutout check makes sure the zombie body is not drawn opaque as well as
        // translucent.
        MultiBufferSource.BufferSource dibujo = cliente.renderWorld(0.0F);
        assertTrue(dibujo.drawnBatches().stream().noneMatch(b -> b.type().name().equals("entity_cutout_no_cull")
                && b.type().texture().toString().contains("zombie")), "the opaque pass of the ally is cancelled");
        return dibujo.drawnVertices("entity_translucent");
    }

    /** An own ally kills a one-health pig beside it (the kill gives its soul experience). */
    private void matarCon(Mob aliado) {
        Pig cerdo = aparecer("minecraft:pig", aliado.m_20185_() + 1, aliado.m_20189_());
        // With health 1 the ally's single hit on the next line is enough to kill it, so each call
        // is exactly one kill.
        cerdo.m_21153_(1.0F);
        aliado.m_7327_(cerdo);
    }

    @Test
    void j28_elClienteSigueNivelYDuenoYDibujaElAlmaTranslucida() throws InterruptedException {
        // The soul starts at level 7 with 9 experience already stored, which is why one kill later
        // is enough to reach 8; the first mob returned is the deployed ally.
        Mob aliado = invocar(alma -> { alma.setNivel(7); alma.setExperienciaActual(9); }, "minecraft:zombie").get(0);
        assertEquals(7, GestorAlmasCliente.obtenerNivel(aliado));
        assertTrue(GestorAlmasCliente.esDueno(aliado, cliente.f_91074_));

        matarCon(aliado);
        // The tick lets the server's message 9 for the level-up reach the client before the stored
        // level is read.
        partida.tick();
        assertEquals(8, GestorAlmasCliente.obtenerNivel(aliado), "the level-up's message 9 replaces the client's stored 7");

        // Out of tracking range (its AI off, so it stays), it levels up unseen; back in range, the tracking start tells the client.
        aliado.m_21557_(true);
        aliado.m_6034_(300, 64, 0);
        partida.tick();
        // Five more kills take the soul from 8 to 9 on the server, as the later assert shows,
        // while the client, with no message, still holds 8.
        for (int i = 0; i < 5; i++) matarCon(aliado);
        partida.tick();
        assertEquals(8, GestorAlmasCliente.obtenerNivel(aliado));
        aliado.m_6034_(0.5, 64, 2.5);
        // The player's yaw and pitch are reset before the frame because the level tag depends on
        // the ally being looked at; the turn to 180 further down removes the tag.
        cliente.f_91074_.m_146922_(0.0F);
        cliente.f_91074_.m_146926_(0.0F);
        partida.tick();
        assertEquals(9, GestorAlmasCliente.obtenerNivel(aliado), "StartTracking's message 9");

        List<BufferBuilder.Vertex> cuerpo = capaTranslucida(aliado);
        assertEquals(24, cuerpo.size(), "the model box, redrawn in the translucent layer");
        BufferBuilder.Vertex v = cuerpo.get(0);
        // Alpha 140 is 0.55 of 255 (140.25) cut to an integer.
        assertArrayEquals(new int[] {191, 229, 255, 140}, new int[] {v.r, v.g, v.b, v.a}, "white tinted blue, alpha 0.55");
        // Exactly one tag for this ally, and its text carries the level the client stored, 9.
        assertEquals(List.of("Nvl 9"), cliente.nameTagsDrawn.stream().filter(t -> t.entity() == aliado).map(t -> t.text().getString()).toList());

        // A middle click (button 2) over the ally selects it; the translucent count staying 24
        // right after shows the box does not add vertices to that layer.
        cliente.clickMouse(2, 200, 120);
        cliente.releaseMouse(2, 200, 120);
        assertEquals(24, capaTranslucida(aliado).size(), "the selection box keeps its own line layer");
        List<BufferBuilder.Vertex> caja = cliente.renderWorld(0.0F).drawnVertices("lines");
        assertEquals(24, caja.size(), "the selection box's 12 edges, tinted by the same wrapper");
        BufferBuilder.Vertex arista = caja.get(0);
        // The edges get their own colour, but the same alpha 140 as the body.
        assertArrayEquals(new int[] {0, 195, 255, 140}, new int[] {arista.r, arista.g, arista.b, arista.a});
        Thread.sleep(200);
        cliente.clickMouse(2, 200, 120);
        cliente.releaseMouse(2, 200, 120);

        cliente.f_91074_.m_146922_(180.0F);
        partida.tick();
        cliente.renderWorld(0.0F);
        assertTrue(cliente.nameTagsDrawn.stream().noneMatch(t -> t.entity() == aliado), "not looked at: no tag at all");

        // A name tag renames it; the client keeps its stored level until the death's removal.
        aliado.m_6593_(Component.m_237113_("Nvl 3"));
        assertEquals(9, GestorAlmasCliente.obtenerNivel(aliado));
        // A 1000-point generic hit kills it; the tick carries the removal to the client, which
        // drops its stored 9 and falls back to the 3 in the custom name.
        aliado.m_6469_(nivel.m_269111_().generic(), 1000.0F);
        partida.tick();
        assertEquals(3, GestorAlmasCliente.obtenerNivel(aliado), "removed: read from the name again");
    }

    @Test
    void elAliadoDeOtroJugadorNoMuestraSuNivelNiSeMarca() {
        // Message 9 tells the client of another player's ally, with that player as its owner.
        Mob ajeno = aparecer("minecraft:zombie", 0.5, 2.5);
        ajeno.m_21557_(true);
        ajeno.m_20049_("AlmaAliada");
        // The packet pairs the mob's id with a random owner UUID, so the owner is not the client
        // player; the level and two flags are sent as given.
        CanalRed.CANAL.send(PacketDistributor.PLAYER.with(() -> jugador), new PaqueteSincronizarAlmaCliente(ajeno.m_19879_(), UUID.randomUUID(), 4, false, false));
        cliente.f_91074_.m_146922_(0.0F);
        cliente.f_91074_.m_146926_(0.0F);
        partida.tick();
        cliente.renderWorld(0.0F);
        assertTrue(cliente.nameTagsDrawn.stream().noneMatch(t -> t.entity() == ajeno), "no level tag for a stranger's soul");
        // The middle click lands on the same screen point the first test used to select its ally;
        // here no message containing "marcado" may follow.
        cliente.clickMouse(2, 200, 120);
        cliente.releaseMouse(2, 200, 120);
        assertTrue(cliente.f_91074_.receivedMessages.stream().noneMatch(m -> m.text().getString().contains("marcado")));
    }

    @Test
    void laCapturaDibujaElVueloDelAlmaHastaElJugador() {
        dar("atrapa_almas_basico", 0);
        // The zombie dies 4.5 blocks along x, so the soul's flight starts at x 4.5.
        matar(aparecer("minecraft:zombie", 4.5, 0.5));
        // Particles already present are counted first so that only those added by this tick's
        // capture are sliced out.
        int antes = cliente.f_91073_.particles.size();
        partida.tick();
        var vuelo = cliente.f_91073_.particles.subList(antes, cliente.f_91073_.particles.size());
        assertEquals(50, vuelo.size(), "25 points, two particles each");
        assertEquals(4.5, vuelo.get(0).x(), 1.0e-6);
        // Index 49 is the last of the 50 particles, the end of the flight beside the player.
        var ultimo = vuelo.get(49);
        assertEquals(jugador.m_20186_() + 1.2, ultimo.y(), 1.0e-6, "it ends 1.2 above the player");
        assertEquals(0.5, ultimo.x(), 1.0e-6);
        assertEquals(2, cliente.f_91073_.sounds.size(), "the closing sounds, found the player");
    }
}

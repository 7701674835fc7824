package com.cyvario.atrapaalmas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.gui.MenuSelectorAlmas;
import com.cyvario.atrapaalmas.gui.PantallaSelectorAlmas;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J14: the management menu opens from a right-click with a catcher. */
class AbrirMenuTest extends PruebaMenu {

    @Test
    void clicDerechoConElAtrapaAlmasAbreLaPantallaConSusAlmas(@TempDir Path dir) throws Exception {
        dar("atrapa_almas_basico", 0);
        matar(aparecer("minecraft:zombie", 3, 3));
        matar(aparecer("minecraft:skeleton", -3, 3));
        partida.tick();

        // The player looks up at the sky and right-clicks: the client's use key reaches the server's use on air.
        cliente.f_91074_.m_146926_(-90.0F);
        partida.tick();
        cliente.clickAndRelease(1, 200, 120);
        partida.ticks(2);

        PantallaSelectorAlmas pantalla = assertInstanceOf(PantallaSelectorAlmas.class, cliente.f_91080_);
        MenuSelectorAlmas menu = pantalla.m_6262_();
        assertInstanceOf(MenuSelectorAlmas.class, jugador.f_36096_);
        assertSame(menu, cliente.f_91074_.f_36096_);
        // The client's menu reads the client's own copy of the slot the server sent.
        ItemStack delServidor = jugador.m_150109_().m_8020_(0);
        assertNotSame(delServidor, menu.getPilaAtrapaAlmas());
        assertSame(cliente.f_91074_.m_150109_().m_8020_(0), menu.getPilaAtrapaAlmas());
        assertEquals(List.of("Zombie", "Skeleton"), menu.getListaAlmas().stream().map(DatosAlma::getNombreVisible).toList());

        File png = dir.resolve("menu.png").toFile();
        GuiGraphics g = cliente.saveScreenshot(png);
        assertTrue(g.hasText("Zombie") && g.hasText("Skeleton"), g.drawnTexts().toString());
        assertTrue(g.hasText("Marcar todo"), "translatable label read from the lang file");
        assertEquals(427, ImageIO.read(png).getWidth());
    }

    @Test
    void seAbreSobreUnBloqueUnAliadoOCualquierEntidadYRefrescaLosEstados() {
        ItemStack pila = frasco("avanzado", 1, "zombie", "skeleton");
        List<DatosAlma> almas = almas();
        almas.get(1).setEstadoEnMundo(1);    // marked out in the world, but no mob of it is there
        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);

        // On a block: the ground under the player.
        BlockPos suelo = jugador.m_20183_().m_7495_();
        assertTrue(jugador.useItemOn(InteractionHand.MAIN_HAND, suelo, Direction.UP).m_19077_());
        partida.tick();
        assertInstanceOf(PantallaSelectorAlmas.class, cliente.f_91080_);
        assertEquals(0, almas().get(1).getEstadoEnMundo(), "no mob in the world: back to stored");
        cliente.f_91074_.m_6915_();
        assertNull(cliente.f_91080_);

        // On an ally of the player: its soul reads as out, with the mob's health.
        ((ItemAtrapaAlmasBase) pila.m_41720_()).desplegarAlmaEnMundo(nivel, jugador, almas().get(0), jugador.m_20183_().m_7918_(2, 0, 0), 0);
        Mob aliado = nivel.m_6443_(Mob.class, jugador.m_20191_().m_82400_(8), m -> m.m_19880_().contains("AlmaAliada")).get(0);
        aliado.m_21153_(7.0F);
        assertTrue(jugador.interactOn(aliado, InteractionHand.MAIN_HAND).m_19077_());
        partida.tick();
        PantallaSelectorAlmas pantalla = assertInstanceOf(PantallaSelectorAlmas.class, cliente.f_91080_);
        DatosAlma enCliente = pantalla.m_6262_().getListaAlmas().get(0);
        assertEquals(1, enCliente.getEstadoEnMundo());
        assertEquals(7.0F, enCliente.getVidaActual());
        cliente.f_91074_.m_6915_();

        // On any other mob: the EntityInteract handler opens it and stops the mob's own interaction.
        Mob vaca = aparecer("minecraft:cow", 1, 1);
        assertTrue(jugador.interactOn(vaca, InteractionHand.MAIN_HAND).m_19077_());
        partida.tick();
        assertInstanceOf(PantallaSelectorAlmas.class, cliente.f_91080_);
    }

    @Test
    void elAtrapaAlmasCreativoLlenaSuCatalogoAlPrimerUso() {
        dar("atrapa_almas_creativo", 0);
        PantallaSelectorAlmas pantalla = abrir();
        assertEquals(71, almas().size());
        assertEquals(71, pantalla.m_6262_().getListaAlmas().size());
        assertEquals("Ender Dragón", pantalla.m_6262_().getListaAlmas().get(0).getNombreVisible());
    }
}

package com.cyvario.atrapaalmas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteEquiparArmaduraAlma;
import com.cyvario.atrapaalmas.red.PaqueteEquiparEncantamientoAlma;

import java.util.List;

import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** J16: the management view of one soul: role, mount, armour and enchantments. */
class VistaGestionTest extends PruebaMenu {

    // Panel spots: the left (stats) panel at x 12, the right one at x 166, both from y 45.
    private void gestionar(int fila) { fila(fila, 249 + 27); }
    private void rol() { clic(12 + 74, 45 + 154); }
    private void montura() { clic(12 + 74, 45 + 174); }
    private void pestanaEncantamientos() { clic(166 + 130, 45 + 14); }
    /** The armour row of the slot (0 head .. 3 feet): the first at y 36 on master tiers, 34 on others. */
    private void armadura(int boton, int ranura, boolean quitar, boolean maestro) {
        clic(boton, 166 + 8 + (quitar ? 144 : 60), 45 + (maestro ? 36 : 34) + ranura * 34 + 15);
    }
    private void encantamiento(int boton, int ranura) { clic(boton, 166 + 8 + 60, 45 + 36 + ranura * 27 + 12); }

    private void ponerLibro(int ranura, Enchantment enc) {
        jugador.m_150109_().m_6836_(ranura, EnchantedBookItem.m_41161_(new EnchantmentInstance(enc, 3)));
    }

    private int cuantos(String ruta) {
        int n = 0;
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack s = jugador.m_150109_().m_8020_(i);
            if (s.m_41720_() == item(ruta)) n += s.m_41613_();
        }
        return n;
    }

    @Test
    void laGestionCambiaRolMonturaArmaduraYEncantamientos() {
        frasco("maestro", 40, "zombie");
        dar("mejora_casco_hierro", 1);
        ponerLibro(2, Enchantments.SHARPNESS);
        abrir();
        gestionar(0);
        assertTrue(cliente.renderGui(0).hasText("GESTIÓN: zombie"));

        rol();               // message 14 carries the role the screen cycled to
        int rol = almas().get(0).getRolMilitar();
        assertNotEquals(0, rol);
        assertTrue(ultimoMensaje().contains("Rol militar asignado"));
        montura();           // message 15: the first mount unlocked at level 1
        assertEquals("pollo", almas().get(0).getIdAlmaMontura());

        armadura(0, 0, false, true);    // message 10: the iron helmet upgrade goes from the inventory to the soul
        assertEquals("atrapaalmas:mejora_casco_hierro", almas().get(0).getArmaduraCasco());
        assertEquals(0, cuantos("mejora_casco_hierro"));
        armadura(0, 0, true, true);     // its Quitar box gives it back
        assertEquals("", almas().get(0).getArmaduraCasco());
        assertEquals(1, cuantos("mejora_casco_hierro"));

        pestanaEncantamientos();
        encantamiento(0, 0);            // the first slot (level 20) opens the book picker
        clic(50 + 8 + 100, 96 + 28 + 12);    // its one row (message 12)
        assertTrue(almas().get(0).getEncantamiento(0).startsWith("minecraft:sharpness;3;"), almas().get(0).getEncantamiento(0));
        assertTrue(jugador.m_150109_().m_8020_(2).m_41619_());
        // The screen's list was read when it opened: the book shows once the menu is opened again.
        abrir();
        gestionar(0);
        pestanaEncantamientos();
        encantamiento(1, 0);            // a right click takes it out and gives the book back
        assertEquals("", almas().get(0).getEncantamiento(0));
        assertEquals(1, cuantos("minecraft:enchanted_book"));

        clic(12 + 50, 22 + 9);          // back to the list
        assertTrue(cliente.renderGui(0).hasText("Marcar todo"));
        assertEquals(rol, almas().get(0).getRolMilitar());
    }

    @Test
    void lasMejorasDeArmaduraSeRechazanPorNivelDeFrascoCupoOFalta() {
        // A basic catcher allows no armour, even with the upgrade at hand.
        frasco("basico", 1, "zombie");
        dar("mejora_casco_hierro", 1);
        abrir();
        gestionar(0);
        armadura(0, 0, false, false);
        assertTrue(avisoCliente().contains("Básico no permite"), avisoCliente());
        assertEquals(1, cuantos("mejora_casco_hierro"));

        // An advanced one upgrades 10 souls at most: the screen and the server both refuse an 11th.
        ItemStack pila = frasco("avanzado", 1, "zombie", "zombie", "zombie", "zombie", "zombie", "zombie",
                "zombie", "zombie", "zombie", "zombie", "zombie");
        List<DatosAlma> almas = almas();
        for (int i = 1; i <= 10; i++) almas.get(i).setArmaduraBotas("atrapaalmas:mejora_botas_cuero");
        ItemAtrapaAlmasBase.guardarAlmas(pila, almas);
        abrir();
        gestionar(0);
        armadura(0, 0, false, false);
        assertTrue(avisoCliente().contains("10/10"), avisoCliente());
        CanalRed.CANAL.sendToServer(new PaqueteEquiparArmaduraAlma(0, "HEAD", false));
        partida.tick();
        assertTrue(ultimoMensaje().contains("10/10"), ultimoMensaje());
        assertEquals("", almas().get(0).getArmaduraCasco());
        assertEquals(1, cuantos("mejora_casco_hierro"));

        // A master one with no upgrade for that slot.
        frasco("maestro", 1, "zombie");
        abrir();
        gestionar(0);
        armadura(0, 1, false, true);
        assertTrue(avisoCliente().contains("No tienes ninguna mejora de Pechera"), avisoCliente());
        assertEquals("", almas().get(0).getArmaduraPechera());
    }

    @Test
    void losEncantamientosPidenRanuraAbiertaYUnLibroDeCombate() {
        frasco("maestro", 1, "zombie", "skeleton");
        List<DatosAlma> almas = almas();
        almas.get(1).setNivel(20);
        ItemAtrapaAlmasBase.guardarAlmas(jugador.m_150109_().m_8020_(0), almas);
        abrir();
        gestionar(0);
        pestanaEncantamientos();
        encantamiento(0, 0);            // level 1: slot 0 opens at level 20
        assertTrue(avisoCliente().contains("Nivel 20"), avisoCliente());

        clic(12 + 50, 22 + 9);
        gestionar(1);
        encantamiento(0, 0);            // no book at all
        assertTrue(avisoCliente().contains("No tienes libros"), avisoCliente());
        ponerLibro(3, Enchantments.EFFICIENCY);
        partida.tick();
        encantamiento(0, 0);            // a book, but not a combat one: the picker stays shut
        assertTrue(avisoCliente().contains("No tienes libros"), avisoCliente());
        clic(50 + 8 + 100, 96 + 28 + 12);
        // Sent by hand with that book's slot, the server refuses it too.
        CanalRed.CANAL.sendToServer(new PaqueteEquiparEncantamientoAlma(1, 0, false, 3));
        partida.tick();
        assertTrue(ultimoMensaje().contains("no es apto para el combate"), ultimoMensaje());
        assertEquals("", almas().get(1).getEncantamiento(0));
        assertFalse(jugador.m_150109_().m_8020_(3).m_41619_());

        // With a combat book, a slot still shut at the soul's level is refused by the server as well.
        ponerLibro(4, Enchantments.SHARPNESS);
        CanalRed.CANAL.sendToServer(new PaqueteEquiparEncantamientoAlma(1, 1, false, 4));
        partida.tick();
        assertTrue(ultimoMensaje().contains("Nivel 40"), ultimoMensaje());
        assertEquals("", almas().get(1).getEncantamiento(1));
    }
}

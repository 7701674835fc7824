/*
 * Reads the tooltip lines of every catcher tier and of each armour upgrade, and checks their text.
 * Each catcher is built by frasco with two souls, so its capacity line reads 2 over the tier's
 * limit. The armour test adds up the defence of a material's four pieces and checks that a
 * toughness line appears only for the two last materials.
 */
package com.cyvario.atrapaalmas.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J17: the tooltip lines of every catcher tier and of the armour upgrades. */
class TooltipsTest extends PruebaMenu {

    private static List<String> lineas(ItemStack pila) {
        // getString flattens each component to plain text and keeps any § colour codes, which the
        // expert-order asserts match literally.
        return Minecraft.tooltipLines(pila).stream().map(c -> c.getString()).toList();
    }

    @Test
    void cadaAtrapaAlmasMuestraSuNombreYSuCapacidad() {
        // The three arrays run in parallel by index; for example i = 4 builds atrapa_almas_lider
        // and expects "Atrapa Almas Líder" and "Capacidad: 2 / 250 Almas".
        String[] tiers = {"basico", "avanzado", "experto", "maestro", "lider", "supremo", "dominador", "creativo"};
        String[] nombres = {"Básico", "Avanzado", "Experto", "Maestro", "Líder", "Supremo", "Dominador", "Creativo"};
        int[] capacidades = {15, 50, 100, 100, 250, 500, 1000, 1000};
        for (int i = 0; i < tiers.length; i++) {
            List<String> l = lineas(frasco(tiers[i], 1, "zombie", "cow"));
            assertEquals("Atrapa Almas " + nombres[i], l.get(0));
            assertTrue(l.get(1).contains("Capacidad: 2 / " + capacidades[i] + " Almas"), tiers[i] + ": " + l);
            assertTrue(l.get(2).contains("Rango: "), tiers[i] + ": " + l);
        }

        // The advanced one counts its upgraded souls; the expert one unlocks orders by stored souls.
        ItemStack avanzado = frasco("avanzado", 1, "zombie", "cow");
        // The souls are read back from slot 0, the cow's copy gets a helmet and the list is saved
        // to the same stack, giving one upgraded soul against the advanced tier's 10.
        List<DatosAlma> almas = almas();
        almas.get(1).setArmaduraCasco("atrapaalmas:mejora_casco_hierro");
        ItemAtrapaAlmasBase.guardarAlmas(avanzado, almas);
        assertTrue(lineas(avanzado).contains("🛡 Mejoras de armadura: 1 / 10 Mobs mejorados"), lineas(avanzado).toString());
        // Twenty-five souls meet the 25-soul order and fall short of the 50-soul one, so the first
        // line carries the §a tick and the second the §8 lock.
        String[] veinticinco = new String[25];
        java.util.Arrays.fill(veinticinco, "zombie");
        List<String> experto = lineas(frasco("experto", 1, veinticinco));
        assertTrue(experto.contains(" §a✔ [25 Almas] 🛡 Formación Defensiva"), experto.toString());
        assertTrue(experto.contains(" §8🔒 [50 Almas] 🏃 Retirada Táctica"), experto.toString());
    }

    @Test
    void cadaMejoraDeArmaduraMuestraSuPiezaDefensaYDureza() {
        String[] materiales = {"cuero", "malla", "hierro", "oro", "diamante", "netherita"};
        String[] piezas = {"casco", "pechera", "pantalones", "botas"};
        // Each entry is the expected defence total of the four pieces of the material at the same
        // index, e.g. 7 for leather.
        int[] juegoCompleto = {7, 12, 15, 11, 20, 20};
        for (int m = 0; m < materiales.length; m++) {
            int suma = 0;
            for (String pieza : piezas) {
                List<String> l = lineas(new ItemStack(item("mejora_" + pieza + "_" + materiales[m])));
                assertTrue(l.get(0).startsWith("Mejora: "), l.toString());
                assertTrue(l.get(1).startsWith("🛡 Parte: " + Character.toUpperCase(pieza.charAt(0))), l.toString());
                // Deleting every non-digit leaves the defence number of the third line, so that
                // line must hold no other digits.
                suma += Integer.parseInt(l.get(2).replaceAll("\\D", ""));
                boolean dura = l.stream().anyMatch(s -> s.startsWith("💎 Dureza: +"));
                // Only m 4 and 5, diamond and netherite, must show a toughness line; the other
                // four must not.
                assertEquals(m >= 4, dura, l.toString());
            }
            assertEquals(juegoCompleto[m], suma, materiales[m]);
        }
    }
}

/*
 * Checks two features against the running game from PruebaJuego. First, a basic soul catcher
 * crafted in the middle of a gold and ender pearl ring becomes the advanced catcher, and its
 * stored souls and toggled modes survive the craft. Second, the vanilla dungeon chest carries an
 * extra pool of 24 armour-upgrade entries that rolls zero to two upgrades, and the other loot
 * tables checked lack that pool.
 */
package com.cyvario.atrapaalmas.almas;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.item.ItemMejoraArmadura;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.Test;

/** J11 and J12: crafting an upgrade keeps the souls; vanilla chest loot gains the armour upgrades. */
class CrafteoYBotinTest extends PruebaJuego {

    /**
     * Fills the 3x3 grid row by row with gold in the four corners, ender pearls on the four edges
     * and the given stack in the centre, so the catcher placed in the middle is the only thing
     * that varies between crafts.
     */
    private TransientCraftingContainer rejilla(ItemStack centro) {
        ItemStack oro = new ItemStack(item("minecraft:gold_ingot")), perla = new ItemStack(item("minecraft:ender_pearl"));
        return TransientCraftingContainer.of(3, 3, oro.m_41777_(), perla.m_41777_(), oro.m_41777_(),
                perla.m_41777_(), centro, perla.m_41777_(), oro.m_41777_(), perla.m_41777_(), oro.m_41777_());
    }

    @Test
    void j11_mejorarElFrascoConservaSusAlmasYSusModos() {
        ItemStack basico = new ItemStack(item("atrapa_almas_basico"));
        DatosAlma alma = new DatosAlma("minecraft:zombie", "Zombie", 12, 20, null);
        // Level 7 differs from every constructor value, so the later check can only pass if the
        // level itself was carried over.
        alma.setNivel(7);
        ItemAtrapaAlmasBase.guardarAlmas(basico, List.of(alma, new DatosAlma("minecraft:cow", "Cow", 10, 10, null)));
        // Each mode is toggled once here and asserted true on the crafted stack, so the flipped
        // state has to reach the result.
        ItemAtrapaAlmasBase.alternarModoAcumularAlmas(basico);
        ItemAtrapaAlmasBase.alternarAtacarOtrasAlmas(basico);

        ItemStack avanzado = jugador.craft(rejilla(basico));

        assertSame(item("atrapa_almas_avanzado"), avanzado.m_41720_());
        List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(avanzado);
        assertEquals(2, almas.size());
        // The souls are matched by unique id because they are read back from a different stack,
        // the one the craft produced.
        assertEquals(alma.getIdUnico(), almas.get(0).getIdUnico());
        assertEquals(7, almas.get(0).getNivel());
        assertTrue(ItemAtrapaAlmasBase.esModoAcumularAlmas(avanzado));
        assertTrue(ItemAtrapaAlmasBase.puedeAtacarOtrasAlmas(avanzado));
    }

    @Test
    void j12_losCofresVanillaDeLaListaGananLasMejorasDeArmadura() {
        LootTable mazmorra = servidor.lootTable(new ResourceLocation("minecraft", "chests/simple_dungeon"));
        assertNotNull(mazmorra.getPool("atrapaalmas_mejoras_armadura"));
        // The pool is looked up by the name the mod gives it, and its 24 entries are counted
        // before any roll.
        assertEquals(24, mazmorra.getPool("atrapaalmas_mejoras_armadura").entries().size());

        RandomSource azar = RandomSource.m_216327_();
        // The set records which stack counts the 200 rolls produce, and every stack the table
        // yields here must be an armour upgrade.
        Set<Integer> cuantos = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            List<ItemStack> tirada = mazmorra.roll(azar);
            cuantos.add(tirada.size());
            for (ItemStack s : tirada) assertInstanceOf(ItemMejoraArmadura.class, s.m_41720_());
        }
        // The set must be exactly 0, 1 and 2: a roll of three or more fails, and so does a count
        // that never turned up in the 200 rolls.
        assertEquals(Set.of(0, 1, 2), cuantos, "0 to 2 upgrades a chest");

        // A village chest, a mob drop table and the mod's own bastion chest must all lack the
        // pool; each id doubles as its failure message.
        for (String otra : new String[] {"minecraft:chests/village/village_weaponsmith", "minecraft:entities/zombie", "atrapaalmas:chests/bastion"}) {
            assertNull(servidor.lootTable(new ResourceLocation(otra)).getPool("atrapaalmas_mejoras_armadura"), otra);
        }
    }
}

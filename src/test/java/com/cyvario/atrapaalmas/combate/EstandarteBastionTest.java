/*
 * Runs the bastion banner end to end. The player places it and its block entity records the owner.
 * Ticking the level then makes the owner's allies in range patrol, rings an alarm and sends every
 * patroller after an Enemy that enters the perimeter. Breaking the block ends the patrol and drops
 * the banner item. A second test shows that a banner with no owner, or with no ally within range,
 * does nothing at all.
 */
package com.cyvario.atrapaalmas.combate;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.bloque.BloqueEntidadEstandarteBastion;
import com.cyvario.atrapaalmas.registro.RegistroMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** J29: the bastion banner placed by its owner, ticked through its block's ticker, and broken. */
class EstandarteBastionTest extends PruebaAliados {
    private static final String PATRULLA = "PatrullaBastion";

    /** The player places the banner from the off hand on the ground at x, z. */
    private BlockPos colocar(int x, int z) {
        jugador.m_21008_(InteractionHand.OFF_HAND, new ItemStack(item("estandarte_bastion")));
        // The item is used on the top face of the block at y 63, so the banner stands at y 64, the
        // position returned.
        jugador.useItemOn(InteractionHand.OFF_HAND, new BlockPos(x, 63, z), Direction.UP);
        return new BlockPos(x, 64, z);
    }

    private boolean alarma() {
        // The alarm is detected through the sounds the test level records, by matching one vanilla
        // sound event.
        return nivel.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11700_);
    }

    @Test
    void j29_elEstandarteHacePatrullarDaLaAlarmaYAlRomperloSeSuelta() {
        List<Mob> guardias = invocar("minecraft:zombie", "minecraft:zombie");
        BlockPos pos = colocar(0, 3);
        assertTrue(ultimoMensaje().startsWith("👻 ¡Bastión del Más Allá establecido!"));
        assertEquals(jugador.m_20148_(), ((BloqueEntidadEstandarteBastion) nivel.m_7702_(pos)).getUuidDueno());

        // 40 ticks let the banner's ticker run before the patrol tags are checked.
        partida.ticks(40);
        assertTrue(guardias.stream().allMatch(g -> g.m_19880_().contains(PATRULLA)), "the owner's allies in range patrol");
        assertFalse(alarma());
        assertTrue(cliente.f_91073_.particles.stream().anyMatch(p -> p.type() == ParticleTypes.f_123745_ || p.type() == ParticleTypes.f_123746_),
                "animateTick draws around the banner on the client");

        // The intruder at 12, 12 lies inside the perimeter of the banner at 0, 3.
        Zombie intruso = aparecer("minecraft:zombie", 12, 12);
        partida.ticks(40);
        assertTrue(alarma(), "the alarm rings for an Enemy inside the perimeter");
        assertTrue(guardias.stream().allMatch(g -> g.m_5448_() == intruso), "every patroller is sent after it, with no fight needed");

        // The block is broken with drops on, so the loot check below can find the banner item.
        nivel.destroyBlock(pos, true);
        assertTrue(guardias.stream().noneMatch(g -> g.m_19880_().contains(PATRULLA)), "removing it ends the patrol");
        assertTrue(nivel.allEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == item("estandarte_bastion")),
                "the loot table drops the banner");
    }

    @Test
    void sinDuenoOSinAliadosAlAlcanceNoHaceNada() {
        List<Mob> guardias = invocar("minecraft:zombie");
        BlockPos sinDueno = new BlockPos(2, 64, 2);
        Block bloque = RegistroMod.BLOQUE_ESTANDARTE_BASTION.get();
        // The block is placed directly with no player behind it, so no owner is recorded, as the
        // null check below confirms.
        nivel.placeBlock(sinDueno, bloque.m_49966_(), null, new ItemStack(item("estandarte_bastion")));
        aparecer("minecraft:zombie", 6, 6);
        partida.ticks(41);
        assertNull(((BloqueEntidadEstandarteBastion) nivel.m_7702_(sinDueno)).getUuidDueno());
        assertFalse(guardias.get(0).m_19880_().contains(PATRULLA), "placed by no player: inert");
        assertFalse(alarma());

        nivel.destroyBlock(sinDueno, false);
        // This time an owner exists and an enemy stands at 62, 2 beside the banner, so only the
        // distance to the ally separates this case from the first test.
        colocar(60, 0);
        aparecer("minecraft:zombie", 62, 2);
        partida.ticks(41);
        assertFalse(guardias.get(0).m_19880_().contains(PATRULLA));
        assertFalse(alarma(), "no ally within 28: not even the alarm");
    }
}

/*
 * Checks the server's combat rules through ordinary game actions on summoned allies: target
 * changes, melee hits, projectile and fire damage, and ticks. Each action is followed by checks on
 * health, target, tags or effects, with the expected numbers traced step by step. Allies come from
 * PruebaAliados.invocar, which tunes each soul's role or enchantments before summoning. The tests
 * set roles by number: 1 tank, 2 assassin, 3 marksman and 4 medic. The synergy and medic checks
 * also depend on tick timing, with passes every 40 ticks and heals every 100.
 */
package com.cyvario.atrapaalmas.combate;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J27: the combat rules of EventosServidor, started by the hurts, target changes, attacks and ticks the host fires. */
class ReglasCombateTest extends PruebaAliados {

    /** Ticks until the player's next 40-tick synergy pass has run. */
    private void pasadaSinergia() {
        // The loop always runs at least one tick, then stops on the first tick count that is a
        // multiple of 40, even if it started on one.
        do partida.tick(); while (jugador.f_19797_ % 40 != 0);
    }

    @Test
    void j27_elTanqueSeLlevaAlHostilYSoloRecibeElGolpeRecortado() {
        Mob tanque = invocar(alma -> alma.setRolMilitar(1), "minecraft:zombie").get(0);
        Zombie hostil = aparecer("minecraft:zombie", tanque.m_20185_(), tanque.m_20189_() + 5.0);
        // Ticks until the tank loses any health, giving up after 100 ticks.
        for (int t = 0; t < 100 && tanque.m_21223_() == tanque.m_21233_(); t++) partida.tick();

        assertSame(tanque, hostil.m_5448_(), "the tank within 8 takes the target the hostile picked (the player)");
        // The player is still at 20, so the hostile's hit went to the tank and not to the player.
        assertEquals(20.0F, jugador.m_21223_());
        // The zombie's 3 is cut to 2.4 by the tank role, then the armour (2 + the tank's 4) leaves 1.9392.
        assertEquals(24.0F - 1.9392F, tanque.m_21223_(), 1.0e-3F);
        assertFalse(tanque.m_6060_(), "an undead ally does not burn in daylight");
        assertTrue(hostil.m_6060_());
    }

    @Test
    void losGuardasDeFuegoAmigo() {
        List<Mob> aliados = invocar("minecraft:zombie", "minecraft:zombie");
        Mob uno = aliados.get(0), otro = aliados.get(1);

        // The player's hit, a player's arrow and the other ally's blow are all checked against
        // uno's full health below.
        jugador.attack(uno);
        assertFalse(uno.m_6469_(nivel.m_269111_().arrow(new Arrow(nivel, jugador), jugador), 5.0F), "a player's arrow");
        assertFalse(otro.m_7327_(uno), "an ally's blow on an ally");
        assertEquals(uno.m_21233_(), uno.m_21223_());
        assertFalse(uno.m_7327_(jugador), "an ally's blow on a player");
        assertEquals(20.0F, jugador.m_21223_());

        Pig cerdo = aparecer("minecraft:pig", 2, 2);
        // The player mounts the pig, and the hit while riding leaves it at 10; the same hit after
        // dismounting lands.
        jugador.m_20329_(cerdo);
        jugador.attack(cerdo);
        assertEquals(10.0F, cerdo.m_21223_(), "a rider cannot hit its mount");
        jugador.m_8127_();
        jugador.attack(cerdo);
        assertTrue(cerdo.m_21223_() < 10.0F);
    }

    @Test
    void elAliadoSoloTomaObjetivosConLosQueSeCombate() {
        Mob aliado = invocar("minecraft:zombie").get(0);
        Pig ajeno = aparecer("minecraft:pig", aliado.m_20185_() + 2, aliado.m_20189_());
        aliado.m_6710_(ajeno);
        assertNull(aliado.m_5448_(), "no fight with the pig: refused");
        aliado.m_6710_(jugador);
        // Targeting the player and then a freshly summoned ally must both leave the ally with no
        // target.
        aliado.m_6710_(invocar("minecraft:zombie").get(0));
        assertNull(aliado.m_5448_(), "players and allies never");

        // The hurt's bookkeeping comes after LivingHurtEvent, so each condition is judged on the next target change.
        Pig golpeado = aparecer("minecraft:pig", 3, 0);
        jugador.attack(golpeado);
        aliado.m_6710_(golpeado);
        assertSame(golpeado, aliado.m_5448_(), "the owner hit it");

        Pig agresor = aparecer("minecraft:pig", 3, 3);
        agresor.m_7327_(jugador);
        aliado.m_6710_(agresor);
        assertSame(agresor, aliado.m_5448_(), "it hurt the owner");

        aliado.m_6710_(null);
        jugador.f_19802_ = 0;
        // This pig stands 25 blocks out, past the 20-block limit, although its hit on the owner
        // does land.
        Pig lejano = aparecer("minecraft:pig", 25, 0);
        assertTrue(lejano.m_7327_(jugador));
        aliado.m_6710_(lejano);
        assertNull(aliado.m_5448_(), "it hurt the owner, but from beyond 20 blocks");

        Pig atacante = aparecer("minecraft:pig", aliado.m_20185_(), aliado.m_20189_() + 2);
        atacante.m_7327_(aliado);
        aliado.m_6710_(atacante);
        assertSame(atacante, aliado.m_5448_(), "it hurt the ally");
        aliado.m_6710_(null);
        // After 101 ticks, one past the 100-tick window, the same pig is no longer accepted.
        partida.ticks(101);
        aliado.m_6710_(atacante);
        assertNotSame(atacante, aliado.m_5448_(), "the ally's window is 100 ticks");

        // The sentry tag changes the rule: any Enemy is accepted with no fight needed, while any
        // other mob is refused.
        aliado.m_20049_("ModoCentinela");
        aliado.m_6710_(null);
        aliado.m_6710_(aparecer("minecraft:pig", 20, 20));
        assertNull(aliado.m_5448_(), "on guard, a non-Enemy is refused");
        Zombie intruso = aparecer("minecraft:zombie", 20, 20);
        aliado.m_6710_(intruso);
        assertSame(intruso, aliado.m_5448_(), "on guard, any Enemy is taken with no fight");
    }

    @Test
    void losEncantamientosAlGolpearYAlSerGolpeado() {
        Mob espada = invocar(alma -> {
            // Enchantments are written as an id with a level after the semicolon, here without a
            // namespace; feather_falling is given with no level.
            alma.setEncantamiento(0, "fire_aspect;2");
            alma.setEncantamiento(1, "knockback;2");
            alma.setEncantamiento(2, "sweeping;2");
        }, "minecraft:zombie").get(0);
        Pig victima = aparecer("minecraft:pig", espada.m_20185_() + 1.2, espada.m_20189_());
        Pig vecino = aparecer("minecraft:pig", victima.m_20185_() + 1.0, victima.m_20189_() + 1.0);
        espada.m_7327_(victima);
        assertEquals(7.0F, victima.m_21223_());
        assertEquals(120, victima.m_20094_(), "fire aspect 2: 6 seconds");
        assertTrue(victima.m_20184_().f_82479_ > 0.6, "knockback 2 adds 0.7 away from the ally to the hit's own 0.4");
        assertEquals(8.5F, vecino.m_21223_(), 1.0e-4F, "sweep 2: a quarter of 3, twice, to the neighbour");

        Mob escudo = invocar(alma -> {
            alma.setEncantamiento(0, "fire_protection;3");
            alma.setEncantamiento(1, "blast_protection;4");
            alma.setEncantamiento(2, "feather_falling");
            alma.setEncantamiento(3, "thorns;3");
        }, "minecraft:spider").get(0);
        // The spider starts at 16 health; fire protection 3 cuts the 10 by 60% to 4, which leaves
        // 12.
        escudo.m_6469_(nivel.m_269111_().onFire(), 10.0F);
        assertEquals(12.0F, escudo.m_21223_(), 1.0e-4F, "fire protection 3 cuts 60%");
        escudo.f_19802_ = 0;
        // Blast protection 4 would come to more than 80%, so the cap applies: 10 * 0.2 = 2 taken,
        // and health drops from 12 to 10.
        escudo.m_6469_(nivel.m_269111_().explosion(null, null), 10.0F);
        assertEquals(10.0F, escudo.m_21223_(), 1.0e-4F, "blast protection 4 is capped at 80%");
        escudo.f_19802_ = 0;
        assertFalse(escudo.m_6469_(nivel.m_269111_().fall(), 10.0F), "feather falling");
        escudo.f_19802_ = 0;
        Pig golpeador = aparecer("minecraft:pig", escudo.m_20185_() + 1, escudo.m_20189_());
        golpeador.m_7327_(escudo);
        // The 10-health pig gets 4.5 back from thorns 3, so it is left at 5.5.
        assertEquals(5.5F, golpeador.m_21223_(), 1.0e-4F, "thorns 3 return 4.5");
    }

    @Test
    void losRolesMultiplicanElGolpe() {
        // The zombie gets role 2 (assassin) and the skeleton role 3 (marksman).
        List<Mob> aliados = invocar(alma -> alma.setRolMilitar(alma.getTipoEntidad().contains("skeleton") ? 3 : 2), "minecraft:zombie", "minecraft:skeleton");
        Mob asesino = aliados.get(0);
        Pig deEspaldas = aparecer("minecraft:pig", asesino.m_20185_(), asesino.m_20189_() + 1);
        Pig deFrente = aparecer("minecraft:pig", asesino.m_20185_(), asesino.m_20189_() - 1);
        // At yaw 0 all three face +z, so the pig at z+1 has its back to the assassin and the pig
        // at z-1 faces it; the assassin then turns to face that pig.
        asesino.m_146922_(0.0F);
        deEspaldas.m_146922_(0.0F);
        deFrente.m_146922_(0.0F);
        asesino.m_7327_(deEspaldas);
        assertEquals(10.0F - 4.5F, deEspaldas.m_21223_(), 1.0e-4F, "the assassin's blow from behind: x1.5");
        asesino.m_146922_(180.0F);
        asesino.m_7327_(deFrente);
        assertEquals(10.0F - 3.0F, deFrente.m_21223_(), 1.0e-4F);

        Pig blanco = aparecer("minecraft:pig", 3, -3);
        blanco.m_6469_(nivel.m_269111_().arrow(new Arrow(nivel, aliados.get(1)), aliados.get(1)), 5.0F);
        // The marksman's arrow does 5 * 1.3 = 6.5, leaving the 10-health pig at 3.5.
        assertEquals(10.0F - 6.5F, blanco.m_21223_(), 1.0e-4F, "the marksman's projectile: x1.3");
    }

    @Test
    void lasSinergiasSeGananPorUmbralYSeNotanAlGolpear() {
        List<Mob> tropa = new ArrayList<>(invocar("minecraft:zombie", "minecraft:zombie", "minecraft:zombie", "minecraft:zombie",
                "minecraft:blaze", "minecraft:blaze"));
        // After one pass the first six allies count 4 undead and 2 nether, below the thresholds.
        pasadaSinergia();
        assertTrue(tropa.stream().allMatch(m -> m.m_19880_().stream().noneMatch(t -> t.startsWith("Sinergia_"))), "4 undead, 2 nether: no synergy");
        assertTrue(jugador.m_21023_(MobEffects.f_19606_), "3 or more troops: resistance");
        assertFalse(jugador.m_21023_(MobEffects.f_19596_), "fewer than 7: no speed");

        // Five more make 11 troops: 5 undead, 3 nether and 3 illagers. That reaches every
        // threshold that 4 undead and 2 nether missed, and every ally gets all three tags.
        tropa.addAll(invocar("minecraft:zombie", "minecraft:blaze", "minecraft:pillager", "minecraft:pillager", "minecraft:pillager"));
        pasadaSinergia();
        for (Mob m : tropa) assertTrue(m.m_19880_().containsAll(List.of("Sinergia_NoMuertos", "Sinergia_Nether", "Sinergia_Illagers")), m.toString());
        assertTrue(jugador.m_21023_(MobEffects.f_19596_), "7 or more: speed");

        Mob zombi = tropa.get(0);
        // Health is dropped to 10 so the heal shows: the victim takes 3 * 1.25 = 3.75, while the
        // zombie heals 15% of the base 3, which is 0.45, and ends at 10.45.
        zombi.m_21153_(10.0F);
        Pig victima = aparecer("minecraft:pig", zombi.m_20185_() + 1, zombi.m_20189_());
        zombi.m_7327_(victima);
        assertEquals(10.0F - 3.75F, victima.m_21223_(), 1.0e-4F, "illagers: x1.25");
        assertEquals(10.45F, zombi.m_21223_(), 1.0e-4F, "undead: heals 15% of the 3 before the illager bonus");
        assertTrue(victima.m_6060_() && victima.m_21023_(MobEffects.f_19615_), "nether: fire and wither");
    }

    @Test
    void elMedicoCuraALosAliadosHeridosCercanos() {
        List<Mob> aliados = invocar(alma -> alma.setRolMilitar(alma.getTipoEntidad().contains("spider") ? 4 : 0), "minecraft:spider", "minecraft:zombie");
        Mob medico = aliados.get(0), herido = aliados.get(1);
        // The wounded ally is moved 1 block from the medic at 10 health, and the loop stops at the
        // first change or after 101 ticks.
        herido.m_21153_(10.0F);
        herido.m_6034_(medico.m_20185_() + 1, 64, medico.m_20189_());
        for (int t = 0; t < 101 && herido.m_21223_() == 10.0F; t++) partida.tick();
        assertEquals(14.0F, herido.m_21223_(), "4 from the medic");
        assertEquals(0, (medico.f_19797_ - 1) % 100, "on its 100th tick");
    }

    @Test
    void elCreeperAliadoVuelveSiSeAlejaYPrendeCercaDelObjetivo() {
        Creeper creeper = (Creeper) invocar("minecraft:creeper").get(0);
        // The pig at 31 and the creeper moved to 30 stand side by side, far from the owner.
        Pig presa = aparecer("minecraft:pig", 31, 0);
        creeper.m_6034_(30, 64, 0);
        // The pig's hit starts a fight, so the target is accepted here and only the next tick
        // applies the distance rule.
        presa.m_7327_(creeper);
        creeper.m_6710_(presa);
        assertSame(presa, creeper.m_5448_());
        partida.tick();
        assertNull(creeper.m_5448_(), "beyond 22 blocks from the owner it drops the target");
        assertFalse(creeper.m_32311_());

        // The creeper is moved back near the owner with the pig 3 blocks away, inside 4.5, and a
        // fresh hit makes the target valid again.
        creeper.m_6034_(4, 64, 0);
        presa.m_6034_(7, 64, 0);
        presa.m_7327_(creeper);
        creeper.m_6710_(presa);
        partida.tick();
        assertTrue(creeper.m_32311_(), "within 4.5 of its target it lights");
    }

    @Test
    void soloElCreeperAliadoRompeBloquesYSuExplosionRespetaAJugadoresYAliados() {
        List<Mob> aliados = invocar("minecraft:creeper", "minecraft:ghast", "minecraft:zombie");
        Creeper creeper = (Creeper) aliados.get(0);
        BlockPos bloque = new BlockPos(2, 64, 2);
        // The stone at 2, 64, 2 is the block that both blasts reach.
        nivel.m_46597_(bloque, Blocks.STONE.m_49966_());

        // A fireball from the ghast ally drops from above onto the stone, and the loop allows it
        // up to 40 ticks to hit.
        LargeFireball bola = new LargeFireball(nivel, aliados.get(1), 0, -1, 0, 3);
        bola.m_6034_(2.5, 65.5, 2.5);
        nivel.m_7967_(bola);
        for (int t = 0; t < 40 && bola.m_6084_(); t++) partida.tick();
        assertFalse(bola.m_6084_());
        assertFalse(nivel.m_46859_(bloque), "another ally's blast is denied mob griefing");

        // The creeper stands beside the stone, with the zombie ally at 1.5, 1.5 inside the blast.
        creeper.m_6034_(2.5, 64, 0.5);
        aliados.get(2).m_6034_(1.5, 64, 1.5);
        // The creeper is lit directly, and the loop allows up to 60 ticks for it to explode and
        // disappear.
        creeper.m_32312_();
        for (int t = 0; t < 60 && creeper.m_6084_(); t++) partida.tick();
        assertFalse(creeper.m_6084_());
        assertTrue(nivel.m_46859_(bloque), "the allied creeper may break blocks");
        assertEquals(aliados.get(2).m_21233_(), aliados.get(2).m_21223_(), "its blast spares allies");
        assertEquals(20.0F, jugador.m_21223_(), "and players");
        assertTrue(ultimoMensaje().contains("regresa"), "and its soul goes back as on a death");
    }
}

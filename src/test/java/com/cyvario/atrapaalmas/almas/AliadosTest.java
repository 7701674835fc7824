/*
 * Drives allies through the running game, then checks what their stored souls hold: death handling
 * by catcher tier, experience and levels earned from kills, healing of stored souls, and particles
 * from a held catcher. Each ally comes from the private invocar. It captures a freshly spawned mob
 * straight into a catcher in slot 0, lets a callback edit the soul, and sends the summon message
 * for index 0. After one tick it moves the catcher to a given slot so the hand is free. The ally
 * entity is found again by its IdAlmaUnico_ tag, and every assertion reads the soul back from the
 * catcher stack through obtenerAlmas.
 */
package com.cyvario.atrapaalmas.almas;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J7, J8 and J9: an ally's death by catcher tier, its experience from kills, and stored souls regenerating. */
class AliadosTest extends PruebaJuego {

    private static List<DatosAlma> almas(ItemStack frasco) {
        return ItemAtrapaAlmasBase.obtenerAlmas(frasco);
    }

    /**
     * Changes only the first stored soul: it reads the list, applies the change, and writes the
     * whole list back with guardarAlmas, which is what puts the change onto the stack.
     */
    private static void editar(ItemStack frasco, Consumer<DatosAlma> cambio) {
        List<DatosAlma> lista = almas(frasco);
        cambio.accept(lista.get(0));
        ItemAtrapaAlmasBase.guardarAlmas(frasco, lista);
    }

    /**
     * A catcher of the tier holding the soul of a mob of the type, summoned by message 5 from
     * the main hand; the catcher then goes to the given slot, leaving the hand free.
     */
    private Mob invocar(String frasco, String tipo, int ranura, Consumer<DatosAlma> cambio) {
        ItemStack pila = new ItemStack(item(frasco));
        jugador.m_150109_().m_6836_(0, pila);
        // The mob is captured directly with capturarAlma, without any kill, at 2, 2 from spawn.
        LivingEntity presa = aparecer(tipo, 2, 2);
        ((ItemAtrapaAlmasBase) pila.m_41720_()).capturarAlma(pila, presa);
        presa.m_146870_();
        editar(pila, cambio);
        // The summon acts on the main-hand catcher, so the catcher must still be in slot 0 here;
        // one tick lets the ally appear.
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(List.of(0)));
        partida.tick();
        jugador.m_150109_().m_6836_(0, ItemStack.f_41583_);
        // Slot 0 is cleared and the same stack goes to ranura, so several allies can each keep
        // their own catcher in a different slot.
        jugador.m_150109_().m_6836_(ranura, pila);
        String id = almas(pila).get(0).getIdUnico();
        // Searches a box 100 by 100 blocks wide and 200 high around the origin for the mob
        // carrying this soul's unique tag; get(0) throws if the summon produced nothing.
        return nivel.m_6443_(Mob.class, new AABB(-50, 0, -50, 50, 200, 50), m -> m.m_19880_().contains("IdAlmaUnico_" + id)).get(0);
    }

    @Test
    void j7_elAliadoCaidoVuelveSegunElFrasco() {
        // Three zombies from three tiers, with catchers in slots 10, 11 and 12; the maestro soul
        // starts at 3 health to show that it comes back fully healed.
        Mob maestro = invocar("atrapa_almas_maestro", "minecraft:zombie", 10, a -> a.setVidaActual(3));
        Mob avanzado = invocar("atrapa_almas_avanzado", "minecraft:zombie", 11, a -> { });
        Mob basico = invocar("atrapa_almas_basico", "minecraft:zombie", 12, a -> { });
        ItemStack fMaestro = jugador.m_150109_().m_8020_(10), fAvanzado = jugador.m_150109_().m_8020_(11), fBasico = jugador.m_150109_().m_8020_(12);

        Zombie enemigo = aparecer("minecraft:zombie", 9, 9);
        // Each ally takes 1000 damage credited to the enemy zombie, which is enough to kill it.
        for (Mob m : List.of(maestro, avanzado, basico)) m.m_6469_(nivel.m_269111_().m_269333_(enemigo), 1000.0F);

        DatosAlma alma = almas(fMaestro).get(0);
        // State 0 means the soul is back in its catcher, in contrast with j9's soul set to 1 as
        // out in the world.
        assertEquals(0, alma.getEstadoEnMundo());
        assertEquals(alma.getVidaMaxima(), alma.getVidaActual());
        assertFalse(alma.estaEnDescanso());
        alma = almas(fAvanzado).get(0);
        assertEquals(0, alma.getEstadoEnMundo());
        // The advanced tier puts the soul to rest; the 29 to 30 second window allows for time
        // already elapsed since the rest began.
        assertTrue(alma.segundosRestantesDescanso() >= 29 && alma.segundosRestantesDescanso() <= 30);
        // The basic tier deletes the soul from its catcher outright.
        assertTrue(almas(fBasico).isEmpty());
        List<String> m = mensajes();
        assertTrue(m.contains("✨ Tu Nvl 1 ha caído en combate y regresa instantáneamente a tu Atrapa Almas Maestro (sin tiempo de espera)."), m.toString());
        assertTrue(m.contains("🛡 Tu Nvl 1 ha caído en combate y regresa a descansar a tu Atrapa Almas Avanzado. Estará lista en 30 segundos."));
        assertTrue(m.contains("💀 Tu Nvl 1 ha muerto en combate y su alma se ha desvanecido definitivamente del Atrapa Almas Básico."));

        // Its own jar no longer carried, a fallen ally leaves another basic catcher's soul alone.
        Mob sinFrasco = invocar("atrapa_almas_maestro", "minecraft:zombie", 13, a -> { });
        // The ally's own catcher is removed before it dies, while another basic catcher holding a
        // pig soul sits in slot 1; that pig soul must survive the death.
        jugador.m_150109_().m_6836_(13, ItemStack.f_41583_);
        ItemStack otro = new ItemStack(item("atrapa_almas_basico"));
        ((ItemAtrapaAlmasBase) otro.m_41720_()).capturarAlma(otro, aparecer("minecraft:pig", 3, 3));
        jugador.m_150109_().m_6836_(1, otro);
        sinFrasco.m_6469_(nivel.m_269111_().m_269333_(enemigo), 1000.0F);
        assertEquals(1, almas(otro).size());
    }

    @Test
    void j7_laExplosionDeUnCreeperAliadoLoDevuelveYNoDanaAJugadoresNiAliados() {
        Mob otroAliado = invocar("atrapa_almas_maestro", "minecraft:cow", 10, a -> { });
        Creeper creeper = (Creeper) invocar("atrapa_almas_maestro", "minecraft:creeper", 11, a -> { });
        ItemStack frasco = jugador.m_150109_().m_8020_(11);
        partida.ticks(20);
        Mob enemigo = aparecer("minecraft:cow", 1.5, 2.5);
        enemigo.m_21557_(true);
        // The creeper and the other ally stand at 1.5, 1.5 and the enemy cow at 1.5, 2.5, so all
        // three are close to the blast.
        for (LivingEntity e : List.of(creeper, otroAliado)) e.m_6034_(1.5, nivel.alturaSuelo, 1.5);
        // Health is recorded before the blast; the player and the other ally must both be
        // unchanged afterwards.
        float vidaJugador = jugador.m_21223_(), vidaAliado = otroAliado.m_21223_();

        creeper.m_32312_();
        // After forty ticks, the creeper must be gone, the enemy hurt, and the creeper's soul back
        // in its maestro catcher with a return message.
        partida.ticks(40);

        assertTrue(creeper.m_213877_());
        assertTrue(enemigo.m_21223_() < enemigo.m_21233_(), "the blast hurts the enemy");
        assertEquals(vidaJugador, jugador.m_21223_());
        assertEquals(vidaAliado, otroAliado.m_21223_());
        assertEquals(0, almas(frasco).get(0).getEstadoEnMundo(), "the creeper's soul is back");
        assertTrue(mensajes().stream().anyMatch(s -> s.contains("ha caído en combate y regresa instantáneamente")));
    }

    @Test
    void j8_lasMuertesDeUnAliadoLeDanExperienciaYSubeDeNivel() {
        // The soul starts at 7 experience and the ally gets the Encantamiento_Botin_1 tag, so one
        // kill adds 2 plus 2 for that level. That makes 11, which crosses the threshold of 10 into
        // level 2 and leaves 1.
        Mob aliado = invocar("atrapa_almas_maestro", "minecraft:zombie", 10, a -> a.setExperienciaActual(7));
        aliado.m_20049_("Encantamiento_Botin_1");
        ItemStack frasco = jugador.m_150109_().m_8020_(10);
        // Max health and the attack attribute are read before the kill so the +1 level-up bonus to
        // each can be checked.
        double vidaMax = aliado.m_21233_(), dano = aliado.m_21133_(Attributes.f_22281_);

        LivingEntity presa = aparecer("minecraft:pig", 4, 4);
        presa.m_6469_(nivel.m_269111_().m_269333_(aliado), 1000.0F);

        DatosAlma alma = almas(frasco).get(0);
        assertEquals(2, alma.getNivel());
        assertEquals(7 + 2 + 2 - 10, alma.getExperienciaActual(), "2 for the kill, 2 per looting level");
        assertEquals(vidaMax + 1, aliado.m_21233_(), 1e-6);
        assertEquals(dano + 1, aliado.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals("Nvl 2", aliado.m_7770_().getString());
        assertTrue(aliado.m_19880_().contains("NivelMob_2"));
        assertFalse(aliado.m_19880_().contains("NivelMob_1"));
        assertEquals("⭐ ¡Tu Zombie ha subido al Nivel 2! (+1 Vida y +1 Ataque)", ultimoMensaje());
        // Exactly one experience orb must lie in the search box after the kill.
        assertEquals(1, nivel.m_6443_(ExperienceOrb.class, new AABB(-50, 0, -50, 50, 200, 50), o -> true).size());
        assertEquals(1, almas(frasco).size(), "the prey is not captured");
    }

    @Test
    void j8_elTopeDeNivelDependeDelFrasco() {
        // The basic soul already sits at level 50, its cap, so the kill leaves it there with 0
        // experience. The expert soul at 98 with 500 experience rises only to 99, its cap, and
        // keeps no surplus.
        Mob basico = invocar("atrapa_almas_basico", "minecraft:zombie", 10, a -> a.setNivel(50));
        Mob experto = invocar("atrapa_almas_experto", "minecraft:zombie", 11, a -> { a.setNivel(98); a.setExperienciaActual(500); });
        for (Mob aliado : List.of(basico, experto)) aparecer("minecraft:pig", 4, 4).m_6469_(nivel.m_269111_().m_269333_(aliado), 1000.0F);

        DatosAlma alma = almas(jugador.m_150109_().m_8020_(10)).get(0);
        assertEquals(50, alma.getNivel(), "a basic catcher stops at 50");
        assertEquals(0, alma.getExperienciaActual());
        alma = almas(jugador.m_150109_().m_8020_(11)).get(0);
        assertEquals(99, alma.getNivel(), "an expert one at 99");
        assertEquals(0, alma.getExperienciaActual());
        assertEquals("⭐ ¡Tu Zombie ha subido al Nivel 99 (NIVEL MÁXIMO)!", ultimoMensaje());
    }

    @Test
    void j9_lasAlmasGuardadasSeCuranCada300Ticks() {
        // The advanced catcher in slot 5 gets three level-10 zombie souls built with 10 current
        // health: the first is stored normally, the second is resting, and the third is marked out
        // in the world.
        ItemStack frasco = dar("atrapa_almas_avanzado", 5);
        List<DatosAlma> lista = almas(frasco);
        for (int i = 0; i < 3; i++) {
            DatosAlma a = new DatosAlma("minecraft:zombie", "Zombie", 10, 20, null);
            a.setNivel(10);
            lista.add(a);
        }
        lista.get(1).iniciarDescanso30Segundos();
        lista.get(2).setEstadoEnMundo(1);
        ItemAtrapaAlmasBase.guardarAlmas(frasco, lista);

        // After 300 ticks nothing has healed, because the first tick only starts the count. After
        // 600 ticks the stored soul gains 0.1 per level times 10 levels, going from 10 to 11.
        partida.ticks(300);
        assertEquals(10.0F, almas(frasco).get(0).getVidaActual(), "the first tick only starts the count");
        partida.ticks(300);
        lista = almas(frasco);
        assertEquals(11.0F, lista.get(0).getVidaActual(), 1e-4, "0.1 per level each 300 ticks");
        assertEquals(10.0F, lista.get(1).getVidaActual(), "resting souls wait");
        assertEquals(10.0F, lista.get(2).getVidaActual(), "souls out in the world wait");
    }

    @Test
    void j9_unFrascoMaestroEnLaManoDaParticulasEnElCliente() {
        ItemStack frasco = dar("atrapa_almas_maestro", 5);
        // Slot 5 is not the selected slot, so no client particles appear; moved to slot 0, the
        // catcher must produce more than 3 particles on the client and none on the server level.
        partida.ticks(60);
        assertEquals(0, cliente.f_91073_.particles.size(), "not held: none");

        jugador.m_150109_().m_6836_(5, ItemStack.f_41583_);
        jugador.m_150109_().m_6836_(0, frasco);
        partida.ticks(60);
        assertTrue(cliente.f_91073_.particles.size() > 3, "held: " + cliente.f_91073_.particles.size());
        assertTrue(nivel.particles.isEmpty(), "drawn on the client only");
    }
}

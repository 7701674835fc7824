/*
 * Kills mobs in the running world with catchers in the player's inventory, then checks the stored
 * souls, the chat and action-bar messages, and the advancements. llenar fakes earlier captures by
 * appending DatosAlma records and saving the list back. logro asserts that an advancement exists
 * under atrapaalmas before asking whether the player has completed it, so a misspelled id fails
 * instead of quietly reading false. The capacities these tests rely on are 15 souls for basic, 50
 * for advanced and 100 for master catchers.
 */
package com.cyvario.atrapaalmas.almas;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J2, J3, J4 and J10: souls captured on a kill, accumulated, bosses captured, achievements granted. */
class CapturaAlmasTest extends PruebaJuego {

    private static List<DatosAlma> almas(ItemStack frasco) {
        return ItemAtrapaAlmasBase.obtenerAlmas(frasco);
    }

    private boolean logro(String id) {
        Advancement a = servidor.m_129889_().m_136041_(new ResourceLocation("atrapaalmas", id));
        assertNotNull(a, id);
        return jugador.m_8960_().isDone(a);
    }

    /** Fills the catcher with n souls of the given type, as captures would. */
    private void llenar(ItemStack frasco, int n, String tipo) {
        List<DatosAlma> lista = almas(frasco);
        // Each fake soul is named x and built with 20 and 20 as its health values; only the type
        // matters for the later checks.
        for (int i = 0; i < n; i++) lista.add(new DatosAlma(tipo, "x", 20, 20, null));
        ItemAtrapaAlmasBase.guardarAlmas(frasco, lista);
    }

    @Test
    void j2_unaMuerteAManoDelJugadorGuardaElAlmaYLoAnuncia() {
        // The catcher sits in slot 20, off the hotbar, so capture does not need it in hand; an
        // iron sword in slot 0 against a zombie at 3 health makes one attack lethal.
        ItemStack frasco = dar("atrapa_almas_basico", 20);
        jugador.m_150109_().m_6836_(0, new ItemStack(item("minecraft:iron_sword")));
        Zombie zombi = aparecer("minecraft:zombie", 2, 0);
        zombi.m_21153_(3.0F);

        jugador.attack(zombi);

        assertTrue(zombi.isDeadFlag());
        List<DatosAlma> guardadas = almas(frasco);
        assertEquals(1, guardadas.size());
        assertEquals("minecraft:zombie", guardadas.get(0).getTipoEntidad());
        assertEquals("Zombie", guardadas.get(0).getNombreVisible());
        assertEquals(20.0F, guardadas.get(0).getVidaActual());
        // The soul keeps the mob's saved data, which is checked through its UUID entry.
        assertTrue(guardadas.get(0).getEtiquetaNbt().m_128441_("UUID"), "the mob's saved data goes into the soul");
        // The capture notice must go to the action bar, with the count over the basic capacity: 1
        // / 15.
        assertTrue(jugador.receivedMessages.stream().anyMatch(m -> m.actionBar() && m.text().getString().equals("✨ Alma de Zombie absorbida (1 / 15)")), mensajes().toString());
        assertTrue(logro("root"));
        assertTrue(logro("tipo_zombie"));
        assertFalse(logro("tipo_skeleton"));

        // Particles are counted before one more tick, on which the animation packet reaches the
        // client.
        int antes = cliente.f_91073_.particles.size();
        partida.tick();
        assertTrue(cliente.f_91073_.particles.size() > antes, "the animation packet draws the soul's flight on the client");
    }

    @Test
    void elAlmaVaAlMejorFrascoConSitioYUnoLlenoLaRechaza() {
        ItemStack basico = dar("atrapa_almas_basico", 0);
        ItemStack avanzado = dar("atrapa_almas_avanzado", 1);
        ItemStack maestro = dar("atrapa_almas_maestro", 30);
        // The master catcher is full at 100, so the zombie goes to the advanced one (1 / 50), not
        // the basic. Once advanced reaches 50, the skeleton goes to the basic one. With basic at
        // 15, the creeper is refused everywhere and no message is added.
        llenar(maestro, 100, "minecraft:pig");

        matar(aparecer("minecraft:zombie", 2, 0));
        assertEquals(1, almas(avanzado).size(), "a full master catcher is passed over for the advanced one");
        assertEquals(0, almas(basico).size());
        assertTrue(mensajes().contains("✨ Alma de Zombie absorbida (1 / 50)"), mensajes().toString());

        llenar(avanzado, 49, "minecraft:pig");
        matar(aparecer("minecraft:skeleton", 2, 0));
        assertEquals(1, almas(basico).size(), "then the basic one");

        llenar(basico, 14, "minecraft:pig");
        int mensajesAntes = mensajes().size();
        matar(aparecer("minecraft:creeper", 2, 0));
        assertEquals(15, almas(basico).size());
        assertEquals(50, almas(avanzado).size());
        assertEquals(100, almas(maestro).size());
        assertEquals(mensajesAntes, mensajes().size(), "a full catcher refuses quietly");
    }

    @Test
    void niJugadoresNiAliadosNiMuertesAjenasSeCapturan() {
        ItemStack frasco = dar("atrapa_almas_basico", 0);
        Zombie aliado = aparecer("minecraft:zombie", 2, 0);
        // A mob tagged as an ally is not captured even when the player kills it, and a cow killed
        // by generic damage with no player behind it is not captured either.
        aliado.m_20049_(ItemAtrapaAlmasBase.TAG_ALMA_ALIADA);
        matar(aliado);
        LivingEntity otro = aparecer("minecraft:cow", 3, 0);
        otro.m_6469_(nivel.m_269111_().generic(), 1000.0F);
        assertTrue(otro.isDeadFlag());
        assertTrue(almas(frasco).isEmpty());
    }

    @Test
    void j3_modoAcumularDaExperienciaAlAlmaDeMasNivelDelTipo() {
        ItemStack frasco = dar("atrapa_almas_avanzado", 0);
        llenar(frasco, 3, "minecraft:zombie");
        List<DatosAlma> lista = almas(frasco);
        // Three zombie souls at level 4 with 0, 2 and 2 experience. In accumulate mode the kill
        // goes to the highest level, then to the most experience, and on an exact tie to the first
        // stored, so index 1 goes from 2 to 5.
        lista.get(0).setNivel(4);
        lista.get(1).setNivel(4);
        lista.get(1).setExperienciaActual(2);
        lista.get(2).setNivel(4);
        lista.get(2).setExperienciaActual(2);
        ItemAtrapaAlmasBase.guardarAlmas(frasco, lista);
        ItemAtrapaAlmasBase.alternarModoAcumularAlmas(frasco);

        matar(aparecer("minecraft:zombie", 2, 0));

        lista = almas(frasco);
        assertEquals(3, lista.size(), "no new soul");
        assertEquals(0, lista.get(0).getExperienciaActual());
        assertEquals(5, lista.get(1).getExperienciaActual(), "level tie: more experience wins; exact tie: the first stored");
        assertEquals(2, lista.get(2).getExperienciaActual());
        assertTrue(ultimoMensaje().startsWith("✨ ¡Alma acumulada! +3 EXP"), ultimoMensaje());

        // Accumulating applies only to types already stored; a skeleton becomes a fourth soul.
        matar(aparecer("minecraft:skeleton", 2, 0));
        assertEquals(4, almas(frasco).size(), "a type not stored yet is captured");
    }

    @Test
    void unFrascoBasicoNoAcumula() {
        ItemStack frasco = dar("atrapa_almas_basico", 0);
        llenar(frasco, 1, "minecraft:zombie");
        // Toggling accumulate on a basic catcher has no effect: the zombie is stored as a second
        // soul, and the first keeps 0 experience.
        ItemAtrapaAlmasBase.alternarModoAcumularAlmas(frasco);
        matar(aparecer("minecraft:zombie", 2, 0));
        assertEquals(2, almas(frasco).size());
        assertEquals(0, almas(frasco).get(0).getExperienciaActual());
    }

    @Test
    void j4_elGolpeLetalAlDragonLoCapturaParaElDuenoDelProyectil() {
        ItemStack frasco = dar("atrapa_almas_maestro", 0);
        EnderDragon dragon = aparecer("minecraft:ender_dragon", 100, 0);
        // The arrow's owner is the player, so the dragon's death at 100 blocks away is credited
        // through the projectile.
        Arrow flecha = new Arrow(nivel, jugador);
        dragon.m_6469_(new DamageSource(DamageTypes.ARROW, flecha), 100000.0F);

        assertTrue(dragon.isDeadFlag());
        assertEquals(1, almas(frasco).size());
        assertEquals("minecraft:ender_dragon", almas(frasco).get(0).getTipoEntidad());
        // A boss capture has its own announcement, which ends with the count over the master
        // capacity.
        assertTrue(mensajes().stream().anyMatch(m -> m.startsWith("👑 ¡ALMA DE JEFE TITÁNICO CAPTURADA!") && m.endsWith("(1 / 100)")), mensajes().toString());
    }

    @Test
    void j4_unJefeQueMataElJugadorSeCapturaUnaSolaVez() {
        ItemStack frasco = dar("atrapa_almas_maestro", 0);
        // Killed by the player, the wither yields exactly one soul and grants the tipo_wither
        // advancement.
        matar(aparecer("minecraft:wither", 4, 0));
        assertEquals(1, almas(frasco).size());
        assertTrue(logro("tipo_wither"));
    }

    @Test
    void j4_laMuerteDelWitherDaElAlmaAlJugadorMasCercanoSinCausante() {
        ItemStack frasco = dar("atrapa_almas_basico", 0);
        WitherBoss wither = aparecer("minecraft:wither", 10, 0);
        // Generic damage has no causer, so the wither's soul goes to the nearest player: the
        // player at 10 blocks gets it, but nobody gets the one at 80 blocks, beyond 64.
        wither.m_6469_(nivel.m_269111_().generic(), 100000.0F);

        assertEquals(1, almas(frasco).size());
        assertEquals("minecraft:wither", almas(frasco).get(0).getTipoEntidad());

        WitherBoss lejano = aparecer("minecraft:wither", 80, 0);
        lejano.m_6469_(nivel.m_269111_().generic(), 100000.0F);
        assertEquals(1, almas(frasco).size(), "beyond 64 blocks nobody gets it");
    }

    @Test
    void j4_elDuenoDeUnAliadoSeLlevaElJefeQueMata() {
        ItemStack frasco = dar("atrapa_almas_basico", 0);
        Zombie aliado = aparecer("minecraft:zombie", 100, 0);
        aliado.m_20049_(ItemAtrapaAlmasBase.TAG_ALMA_ALIADA);
        // The owner tag joins TAG_DUENO_PREFIX with the player's m_20149_ value, so the wither the
        // ally kills 100 blocks away is credited to the player's basic catcher.
        aliado.m_20049_(ItemAtrapaAlmasBase.TAG_DUENO_PREFIX + jugador.m_20149_());
        WitherBoss wither = aparecer("minecraft:wither", 101, 0);
        wither.m_6469_(nivel.m_269111_().m_269333_(aliado), 100000.0F);
        assertEquals(1, almas(frasco).size());
    }

    @Test
    void j10_losUmbralesDeCantidadYEspeciesConcedenSusLogros() {
        ItemStack frasco = dar("atrapa_almas_avanzado", 0);
        String[] tipos = {"minecraft:pig", "minecraft:cow", "minecraft:blaze", "minecraft:ghast"};
        // Four types of one soul each plus five more pigs make 9 souls. The wither skeleton kill
        // brings this to 10 souls of 5 species, which meets mobs_10 and coleccionista_especies_5
        // but not the 25 and 10 thresholds.
        for (String t : tipos) llenar(frasco, 1, t);
        llenar(frasco, 5, "minecraft:pig");
        assertFalse(logro("mobs_10"));

        matar(aparecer("minecraft:wither_skeleton", 2, 0));

        assertTrue(logro("mobs_10"));
        assertFalse(logro("mobs_25"));
        assertTrue(logro("coleccionista_especies_5"));
        assertFalse(logro("coleccionista_especies_10"));
        assertTrue(logro("tipo_wither_skeleton"));
        // tipo_blaze and tipo_animal are granted even though those souls came only from llenar,
        // without a kill.
        assertTrue(logro("tipo_blaze"));
        assertTrue(logro("tipo_animal"));
        // Type ids must match exactly: wither_skeleton counts as neither skeleton nor wither.
        assertFalse(logro("tipo_skeleton"), "a wither skeleton is not a skeleton");
        assertFalse(logro("tipo_wither"), "nor a wither");
    }
}

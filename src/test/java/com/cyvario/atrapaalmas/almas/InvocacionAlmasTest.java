/*
 * Drives soul summoning, return and storing through the network channel against the running game.
 * Each test fills a held catcher with souls from real kills and edits them. It then sends a
 * summon, return or store message, ticks once, finds the summoned mobs by their AlmaAliada tag and
 * checks their tags, attributes, position, rise from the ground, the soul's world state and the
 * last chat message. The soul list stored on the stack is the shared state: a soul's world state
 * reads 1 while it is out and 0 once it is back.
 */
package com.cyvario.atrapaalmas.almas;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.cliente.GestorAlmasCliente;
import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.ia.MetaGuardaespaldas;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteGuardarAlmasSeleccionadas;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;
import com.cyvario.atrapaalmas.red.PaqueteRetornoAlma;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J5, J6 and J13: souls summoned by message 5, returned by messages 8 and 21, and placed in formation. */
class InvocacionAlmasTest extends PruebaJuego {

    private static List<DatosAlma> almas(ItemStack frasco) {
        return ItemAtrapaAlmasBase.obtenerAlmas(frasco);
    }

    /** A held catcher whose souls come from real kills of the given types, then shaped by the editor. */
    private ItemStack frascoCon(String frasco, Consumer<List<DatosAlma>> editar, String... tipos) {
        // The catcher goes into slot 0 before the kills so the souls land in it, and each mob is
        // spawned at 3, 3 and killed at once.
        ItemStack pila = dar(frasco, 0);
        for (String t : tipos) matar(aparecer(t, 3, 3));
        List<DatosAlma> lista = almas(pila);
        editar.accept(lista);
        // The edited list is written back onto the stack before any message reads it.
        ItemAtrapaAlmasBase.guardarAlmas(pila, lista);
        // The kill messages are cleared so that ultimoMensaje and mensajes later see only what the
        // tested message produced.
        jugador.receivedMessages.clear();
        return pila;
    }

    private void enviar(Object mensaje) {
        CanalRed.CANAL.sendToServer(mensaje);
        // One tick after sending lets the server handle the message before the assertions run.
        partida.tick();
    }

    private List<Mob> aliados() {
        // The box spans 400 blocks on x and z and y 0 to 400 around the origin, which takes in
        // every ally placed around the player.
        return nivel.m_6443_(Mob.class, new AABB(-200, 0, -200, 200, 400, 200), m -> m.m_19880_().contains("AlmaAliada"));
    }

    @Test
    void j5_invocarHaceSurgirDelSueloAlAliadoConSuNivelArmaduraEncantamientoYRol() {
        ItemStack frasco = frascoCon("atrapa_almas_maestro", l -> {
            DatosAlma a = l.get(0);
            a.setNivel(23);
            a.setBonoVidaAcumulado(22);
            a.setBonoDanoAcumulado(22);
            a.setArmaduraPechera("atrapaalmas:mejora_pechera_hierro");
            a.setEncantamiento(0, "minecraft:sharpness;2");
            a.setRolMilitar(DatosAlma.ROL_TANQUE);
        }, "minecraft:zombie");
        // The id is read before summoning because the ally's tag embeds it.
        String id = almas(frasco).get(0).getIdUnico();

        enviar(new PaqueteInvocarAlmas(List.of(0)));

        List<Mob> todos = aliados();
        assertEquals(1, todos.size());
        Zombie aliado = (Zombie) todos.get(0);
        for (String tag : new String[] {"IdAlmaUnico_" + id, "IndiceAlmaOrigen_0", "DuenoAlmaUUID_" + jugador.m_20149_(),
                "NivelMob_23", "AlmaMaestra", "TipoFrasco_EXPERTO", "RolMilitar_Tanque", "EmergiendoDelSuelo"}) {
            assertTrue(aliado.m_19880_().contains(tag), tag);
        }
        assertEquals("Nvl 23", aliado.m_7770_().getString());
        // Max health is (20 + 22) * 1.2 = 50.4, and the next line requires current health to equal
        // it, so the ally arrives at full health.
        assertEquals((20 + 22) * 1.2, aliado.m_21233_(), 1e-3);
        assertEquals(aliado.m_21233_(), aliado.m_21223_(), 1e-3);
        assertEquals(3 + 22 + 3.0, aliado.m_21133_(Attributes.f_22281_), 1e-6, "base + level bonus + sharpness II");
        assertEquals(2 + 6 + 4.0, aliado.m_21133_(Attributes.f_22284_), 1e-6, "base + iron chestplate + tank");
        assertSame(Items.f_42469_, aliado.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertTrue(aliado.f_21345_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof MetaGuardaespaldas));
        // Ring slot 0 has angle 0 (see the formation test), which puts the ally on the owner's +x
        // side.
        assertEquals(6.5, aliado.m_20185_(), 1e-6, "first place on the ring, 6 blocks from the owner");
        assertEquals(0.5, aliado.m_20189_(), 1e-6);
        assertTrue(aliado.m_20186_() < nivel.alturaSuelo, "starts sunk in the ground");
        assertEquals(1, almas(frasco).get(0).getEstadoEnMundo());
        assertEquals("⚔ ¡Invocadas 1 alma(s) con éxito!", ultimoMensaje());
        // The name is removed so the level has to come from the synced data, and it is restored
        // right after.
        aliado.m_6593_(null);
        assertEquals(23, GestorAlmasCliente.obtenerNivel(aliado), "synced to the owner's client, not read off the name");
        aliado.m_6593_(Component.m_237113_("Nvl 23"));

        // After 20 ticks the ally stands exactly at ground height and has lost the emerging tag.
        partida.ticks(20);
        assertEquals(nivel.alturaSuelo, aliado.m_20186_(), 1e-6, "risen to the ground");
        assertFalse(aliado.m_19880_().contains("EmergiendoDelSuelo"));
    }

    @Test
    void j5_elJineteSaleMontadoYLosJefesTienenSuPropiaAparicion() {
        // The three kills give souls in the order skeleton, dragon, wither, and only the skeleton
        // gets a horse mount.
        ItemStack frasco = frascoCon("atrapa_almas_maestro", l -> l.get(0).setIdAlmaMontura("minecraft:horse"),
                "minecraft:skeleton", "minecraft:ender_dragon", "minecraft:wither");

        enviar(new PaqueteInvocarAlmas(List.of(0, 1, 2)));

        Mob jinete = aliados().stream().filter(m -> m.m_19880_().contains("IndiceAlmaOrigen_0")).findFirst().orElseThrow();
        Horse caballo = assertInstanceOf(Horse.class, jinete.m_20202_());
        assertTrue(caballo.m_19880_().contains("MonturaCaballeria"));
        assertTrue(caballo.m_19880_().contains("AlmaAliada"));
        // The link runs both ways: the horse is the rider's vehicle, and its UUID is stored in the
        // rider's persistent data.
        assertEquals(caballo.m_20148_(), jinete.getPersistentData().m_128342_("UuidMonturaVinculada"));

        EnderDragon dragon = aliados().stream().filter(EnderDragon.class::isInstance).map(EnderDragon.class::cast).findFirst().orElseThrow();
        WitherBoss wither = aliados().stream().filter(WitherBoss.class::isInstance).map(WitherBoss.class::cast).findFirst().orElseThrow();
        // The dragon gets its own rising tag instead of the ground-emerging one the other mobs
        // use.
        assertTrue(dragon.m_19880_().contains("DragonAscendiendoDesdeSuelo"));
        assertFalse(dragon.m_19880_().contains("EmergiendoDelSuelo"));
        assertEquals(nivel.alturaSuelo + 1.2, wither.m_20186_(), 1e-6, "the wither appears above the ground");
        double yDragon = dragon.m_20186_();
        partida.ticks(10);
        // Within 10 ticks the dragon must climb more than 3 blocks above where it appeared.
        assertTrue(dragon.m_20186_() > yDragon + 3, "the dragon rises: " + dragon.m_20186_());

        // Another 100 ticks cover the wither's charge-up, and the wither must still be alive after
        // them.
        partida.ticks(100);
        assertTrue(wither.m_6084_());
        assertEquals(1, almas(frasco).get(2).getEstadoEnMundo(),
                "the wither's charge-up burst is no death: its soul stays out");
    }

    @Test
    void j5_lasNegativasDelInvocar() {
        // An empty master catcher in slot 0, so the summon is refused with a message.
        dar("atrapa_almas_maestro", 0);
        enviar(new PaqueteInvocarAlmas(List.of(0)));
        assertEquals("No tienes almas para invocar.", ultimoMensaje(), "empty catcher");

        ItemStack frasco = frascoCon("atrapa_almas_maestro", l -> l.get(0).iniciarDescanso30Segundos(), "minecraft:zombie", "minecraft:cow");
        // Soul 0 is resting, and 7 and -1 are out of range for a two-soul list. Only the resting
        // soul gets a message, and the regex accepts 30 or 29 seconds in case the countdown has
        // already moved.
        enviar(new PaqueteInvocarAlmas(List.of(0, 7, -1)));
        assertTrue(ultimoMensaje().matches("⏳ Zombie está descansando \\((30|29)s\\)\\."), ultimoMensaje());
        assertEquals(1, mensajes().size(), "out-of-range indices are skipped without a word");
        assertTrue(aliados().isEmpty());

        // The first send summons the cow, the second is refused because its soul is already out,
        // and the ally count stays at 1.
        enviar(new PaqueteInvocarAlmas(List.of(1)));
        enviar(new PaqueteInvocarAlmas(List.of(1)));
        assertEquals("⚠ Cow ya está invocada en el mundo.", ultimoMensaje());
        assertEquals(1, aliados().size());

        // A count larger than the indices that follow is refused when the message is read.
        List<Integer> mentira = new ArrayList<>(List.of(0)) {
            @Override
            public int size() {
                return 5;
            }
        };
        assertThrows(IllegalArgumentException.class, () -> CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(mentira)));
        assertThrows(IllegalArgumentException.class, () -> CanalRed.CANAL.sendToServer(new PaqueteGuardarAlmasSeleccionadas(mentira)));
        // The tick after the two refused sends changes nothing: there is still one ally and soul 0
        // is still resting.
        partida.tick();
        assertEquals(1, aliados().size());
        assertTrue(almas(frasco).get(0).estaEnDescanso());
    }

    @Test
    void unFrascoQueNoEsMaestroInvocaAunqueElAlmaDescanse() {
        // The advanced catcher summons a resting soul that the master catcher refused above, and
        // it tags the ally AlmaAvanzada.
        frascoCon("atrapa_almas_avanzado", l -> l.get(0).iniciarDescanso30Segundos(), "minecraft:zombie");
        enviar(new PaqueteInvocarAlmas(List.of(0)));
        assertEquals(1, aliados().size());
        assertTrue(aliados().get(0).m_19880_().contains("AlmaAvanzada"));
    }

    @Test
    void j6_retornarUnAlmaGuardaSuVidaYSusDatosYSacaAlMobYSuMontura() {
        ItemStack frasco = frascoCon("atrapa_almas_maestro", l -> l.get(0).setIdAlmaMontura("minecraft:horse"), "minecraft:zombie");
        enviar(new PaqueteInvocarAlmas(List.of(0)));
        Zombie aliado = (Zombie) aliados().stream().filter(Zombie.class::isInstance).findFirst().orElseThrow();
        // The mount is kept so its removal can be checked after the return.
        Mob caballo = (Mob) aliado.m_20202_();
        // The live mob's health and an extra tag are changed so the return can be shown to save
        // the mob's current state rather than the soul's earlier data.
        aliado.m_21153_(7.0F);
        aliado.m_20049_("MarcaDePrueba");

        enviar(new PaqueteRetornoAlma(0));

        assertTrue(aliado.m_213877_());
        assertTrue(caballo.m_213877_());
        assertTrue(aliados().isEmpty());
        DatosAlma alma = almas(frasco).get(0);
        assertEquals(0, alma.getEstadoEnMundo());
        assertEquals(7.0F, alma.getVidaActual());
        assertEquals(7.0F, alma.getEtiquetaNbt().m_128457_("Health"), "the mob's latest data");
        assertEquals("↩ Tu Zombie ha retornado a tu Atrapa Almas.", ultimoMensaje());

        // Summoning again must bring back the tag added before the return.
        enviar(new PaqueteInvocarAlmas(List.of(0)));
        assertTrue(aliados().stream().anyMatch(m -> m instanceof Zombie && m.m_19880_().contains("MarcaDePrueba")), "it comes back as it left");
    }

    @Test
    void j6_guardarLasMarcadasDevuelveVariasYJ13LesDioSuPuestoEnLaFormacion() {
        // The editor changes nothing, so the souls stay as the kills made them.
        ItemStack frasco = frascoCon("atrapa_almas_maestro", l -> { }, "minecraft:zombie", "minecraft:cow", "minecraft:pig");
        enviar(new PaqueteInvocarAlmas(List.of(0, 1, 2)));
        List<Mob> fuera = aliados();
        assertEquals(3, fuera.size());
        for (int n = 0; n < 3; n++) {
            Mob m = fuera.get(n);
            assertEquals(6.0, m.getPersistentData().m_128459_("RadioOrbitaFormacion"), 1e-9);
            // Slot n sits at angle 2π·n/15 on a radius of 6, so slot 1 is 24 degrees past slot 0;
            // this assumes the allies are listed in soul order.
            assertEquals(2 * Math.PI * n / 15, m.getPersistentData().m_128459_("AnguloOrbitaFormacion"), 1e-9, "slot " + n);
        }

        // Souls 0 and 2 are stored and index 9 is ignored as out of range, so the message counts 2
        // and only the cow, soul 1, stays out.
        enviar(new PaqueteGuardarAlmasSeleccionadas(List.of(0, 2, 9)));

        assertEquals(1, aliados().size());
        assertTrue(aliados().get(0).m_19880_().contains("IndiceAlmaOrigen_1"));
        assertEquals(List.of(0, 1, 0), almas(frasco).stream().map(DatosAlma::getEstadoEnMundo).toList());
        assertEquals("📦 Se han guardado 2 criatura(s) en tu Atrapa Almas.", ultimoMensaje());
    }
}

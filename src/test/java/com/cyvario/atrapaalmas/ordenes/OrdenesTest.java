/*
 * Exercises ally orders end to end. Orders arrive either as middle clicks or pick-block events on
 * the client, or as network messages sent through CanalRed. The server is then ticked and the
 * tests inspect tags such as ModoCentinela, the goal classes registered on each mob, targets,
 * positions and chat. mirar and rueda aim the client player and click, and sigueAlDueno moves the
 * owner 12.5 blocks away to see whether the ally walks after it. Allies come from the inherited
 * invocar, so every test starts with summoned souls owned by jugador.
 */
package com.cyvario.atrapaalmas.ordenes;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.ia.MetaAtaqueFijo;
import com.cyvario.atrapaalmas.ia.MetaCentinela;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteAccionIndividual;
import com.cyvario.atrapaalmas.red.PaqueteAlternarGuardia;
import com.cyvario.atrapaalmas.red.PaqueteDisparoMontura;
import com.cyvario.atrapaalmas.red.PaqueteEjecutarFuego;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;
import com.cyvario.atrapaalmas.red.PaqueteOrdenCentinela;
import com.cyvario.atrapaalmas.red.PaqueteOrdenSeguir;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.client.event.InputEvent;
import org.junit.jupiter.api.Test;

/** J18 (middle-click orders), J19 (bodyguard), J23 (messages 1, 4, 6, 16, 24) and the guard and attack rules. */
class OrdenesTest extends PruebaJuego {

    /** Turns the client's player to look at the point. */
    private void mirar(double x, double y, double z) {
        // Yaw = atan2(-dx, dz) and pitch = minus the elevation, both in degrees, measured from the
        // eye. Example: a point 5 blocks along -x at eye height gives dx = -5, dz = 0, so yaw 90
        // and pitch 0.
        Vec3 ojo = cliente.f_91074_.m_20299_(1.0F);
        double dx = x - ojo.f_82479_, dy = y - ojo.f_82480_, dz = z - ojo.f_82481_;
        cliente.f_91074_.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        cliente.f_91074_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
    }

    /** A middle-click at what the player looks at (past the mod's 180 ms double-click guard), then a tick. */
    private void rueda(Entity objetivo) throws InterruptedException {
        // Aiming one block above the entity's feet puts the ray on its body; the 200 ms sleep
        // before the click clears the guard left by the previous click.
        mirar(objetivo.m_20185_(), objetivo.m_20186_() + 1.0, objetivo.m_20189_());
        Thread.sleep(200);
        cliente.clickAndRelease(2, 0, 0);
        partida.tick();
    }

    private static boolean tieneMeta(Mob mob, Class<? extends Goal> clase) {
        // Only checks that a goal of that class is registered on the mob; it does not say whether
        // the goal is active, which is why the final attack test filters separately.
        return mob.f_21345_.m_148105_().stream().anyMatch(g -> clase.isInstance(g.m_26015_()));
    }

    /** The owner steps 12.5 blocks away (short of the 14 that teleport it): does the ally walk after it? */
    private boolean sigueAlDueno(Mob aliado) {
        // The client player is moved but the distance is read from the server player, so the move
        // must reach the server during the 60 ticks.
        cliente.f_91074_.m_6034_(aliado.m_20185_() + 12.5, 64.0, aliado.m_20189_());
        partida.ticks(60);
        return aliado.m_20270_(jugador) < 8.0;
    }

    private List<String> mensajesCliente() {
        // Chat as received by the client, unlike the inherited mensajes and ultimoMensaje; the
        // selection notice is read from here.
        return cliente.f_91074_.receivedMessages.stream().map(m -> m.text().getString()).toList();
    }

    @Test
    void j18RuedaMarcaAliadosYOrdenaAtaqueGuardiaYRelevo() throws InterruptedException {
        List<Mob> aliados = invocar(2, "minecraft:zombie", "minecraft:zombie");
        Mob a = aliados.get(0), b = aliados.get(1);
        // The chicken at x = -6.5 has its AI off, so it stays put as the attack target.
        Mob presa = aparecer("minecraft:chicken", -6.5, 0.5);
        presa.m_21557_(true);
        partida.tick();

        // A first middle click on an ally marks it; the next middle click on a living non-ally
        // turns the selection into a fixed attack order.
        rueda(a);
        assertTrue(mensajesCliente().get(mensajesCliente().size() - 1).contains("marcado (1 seleccionados)"));
        rueda(presa);
        assertTrue(tieneMeta(a, MetaAtaqueFijo.class));
        assertTrue(ultimoMensaje().contains("va a atacar a"));
        partida.ticks(100);
        assertFalse(presa.m_6084_(), "the ordered ally kills its target");

        rueda(b);
        // rueda slept before its own click, so a second sleep is needed before this click on a
        // block, which orders a sentinel post instead of an attack.
        Thread.sleep(200);
        mirar(0.5, 64.0, 8.5);
        cliente.clickAndRelease(2, 0, 0);
        partida.tick();
        assertTrue(b.m_19880_().contains("ModoCentinela") && tieneMeta(b, MetaCentinela.class));
        partida.ticks(60);
        assertTrue(b.m_20275_(0.5, 64.0, 8.5) < 1.5, "the sentinel walks to the block above the one clicked");

        // The same selection logic answers the pick-block trigger.
        mirar(b.m_20185_(), b.m_20186_() + 1.0, b.m_20189_());
        Thread.sleep(200);
        cliente.m_91363_();
        // The pick-block event is posted straight onto the Forge bus, aimed at b while it is a
        // sentinel; it reaches the same handler and toggles the guard off.
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(2, cliente.f_91066_.keyPickItem, InteractionHand.MAIN_HAND));
        partida.tick();
        assertFalse(b.m_19880_().contains("ModoCentinela") || tieneMeta(b, MetaCentinela.class));
        assertTrue(ultimoMensaje().contains("Guardia desactivada"));
        assertTrue(sigueAlDueno(b), "the bodyguard takes over from the running sentinel");

        // A wall between the player and a zombie: the click orders a guard at the wall, no attack.
        cliente.f_91074_.m_6034_(0.5, 64.0, 0.5);
        b.m_6034_(2.5, 64.0, 0.5);
        Mob tras = aparecer("minecraft:zombie", 0.5, -7.5);
        tras.m_21557_(true);
        // The player is at the origin block, b beside it and a frozen zombie at z = -7.5, with a
        // stone wall 5 wide and 4 tall at z = -4 between them. The ray stops at the wall, so the
        // order becomes a post there.
        for (int y = 64; y < 68; y++) for (int x = -2; x <= 2; x++) nivel.m_46597_(new BlockPos(x, y, -4), Blocks.STONE.m_49966_());
        partida.tick();
        rueda(b);
        mirar(0.5, 65.5, -7.5);
        Thread.sleep(200);
        cliente.clickAndRelease(2, 0, 0);
        partida.tick();
        assertTrue(b.m_19880_().contains("ModoCentinela") && b.m_5448_() != tras, ultimoMensaje());
    }

    @Test
    void j19GuardaespaldasSigueSeTeletransportaYAsisteAlDueno() {
        nivel.dayTime = 18000L;
        Mob aliado = invocar(1, "minecraft:zombie").get(0);

        // Moving the owner 40 blocks away, past the 14 that trigger teleporting, must bring the
        // ally within 11 blocks in three ticks.
        cliente.f_91074_.m_6034_(40.5, 64.0, 0.5);
        partida.ticks(3);
        assertTrue(aliado.m_20270_(jugador) < 11.0, "far from its owner, it teleports near");
        partida.ticks(40);
        cliente.f_91074_.m_6034_(aliado.m_20185_() + 12.5, 64.0, aliado.m_20189_());
        // The largest per-tick displacement over 80 ticks must stay under 0.5, which shows the
        // ally walked rather than teleported at 12.5 blocks.
        double pasoMayor = 0;
        for (int i = 0; i < 80; i++) {
            Vec3 antes = aliado.m_20182_();
            partida.tick();
            pasoMayor = Math.max(pasoMayor, antes.m_82554_(aliado.m_20182_()));
        }
        assertTrue(pasoMayor < 0.5 && aliado.m_20270_(jugador) < 7.5, "within 14 blocks it walks back inside 7.5 blocks");

        // The hurt event comes before the game records who hit whom, so the second blow is the one the filter lets through.
        LivingEntity agresor = aparecer("minecraft:zombie", jugador.m_20185_() - 2.0, jugador.m_20189_());
        int golpes = 0;
        // A blow is counted each time agresor is the recorded attacker and the hurt timestamp
        // takes a new value; momento starts at -1 so the first blow always counts, and the loop is
        // capped at 200 ticks.
        for (int i = 0, momento = -1; i < 200 && golpes < 2; i++) {
            partida.tick();
            if (jugador.m_21188_() == agresor && jugador.m_21213_() != momento) {
                momento = jugador.m_21213_();
                golpes++;
            }
        }
        assertEquals(2, golpes);
        assertSame(agresor, aliado.m_5448_(), "it takes on what hits its owner");
        // The aggressor is killed with 100 magic damage so the ally's target is free to change to
        // the chicken.
        agresor.m_6469_(nivel.m_269111_().magic(), 100.0F);

        LivingEntity presa = aparecer("minecraft:chicken", jugador.m_20185_() + 2.0, jugador.m_20189_());
        partida.tick();
        // The chicken is hit twice, 15 ticks apart, before the ally's target is checked.
        jugador.attack(presa);
        partida.ticks(15);
        jugador.attack(presa);
        partida.tick();
        assertSame(presa, aliado.m_5448_(), "it takes on what its owner hits");
    }

    @Test
    void centinelaEligeAlEnemigoMasCercanoYVuelveAlPuesto() {
        nivel.dayTime = 18000L;
        Mob aliado = invocar(1, "minecraft:zombie").get(0);
        // Enemies and a chicken that hold their ground (no AI).
        Mob lejano = aparecer("minecraft:zombie", 0.5, 18.5);
        Mob cercano = aparecer("minecraft:zombie", 0.5, 14.5);
        Mob gallina = aparecer("minecraft:chicken", 0.5, 10.5);
        // The chicken is 2 blocks from the post centre (0.5, 8.5), the near zombie 6 and the far
        // one 10. The chicken must be ignored despite being closest, and the zombie 6 blocks away
        // chosen.
        for (Mob m : List.of(lejano, cercano, gallina)) m.m_21557_(true);
        partida.tick();
        BlockPos puesto = new BlockPos(0, 64, 8);
        CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenGuardia(aliado.m_19879_(), puesto));
        // The test waits up to 40 ticks for the ally to take any target at all.
        for (int i = 0; i < 40 && aliado.m_5448_() == null; i++) partida.tick();
        assertSame(cercano, aliado.m_5448_(), "the nearest Enemy, never the chicken or the farther zombie");
        partida.ticks(20);
        assertTrue(aliado.m_20275_(0.5, 64.0, 8.5) > 4.0, "it leaves its post to chase");
        // Both zombies are killed so no threat remains, and 100 ticks give the ally time to walk
        // back to its post.
        cercano.m_6469_(nivel.m_269111_().magic(), 100.0F);
        lejano.m_6469_(nivel.m_269111_().magic(), 100.0F);
        partida.ticks(100);
        assertTrue(aliado.m_20275_(0.5, 64.0, 8.5) < 1.5, "with no threat left it returns to its post");
    }

    @Test
    void elCentinelaReconoceASuDuenoAlVolverAEntrar() {
        Mob aliado = invocar(1, "minecraft:zombie").get(0);
        CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenGuardia(aliado.m_19879_(), new BlockPos(0, 64, 8)));
        partida.ticks(60);
        // Its owner leaves and joins again: a new player object, beside the post.
        ServerPlayer vuelto = new ServerPlayer(servidor, nivel);
        vuelto.m_20084_(jugador.m_20148_());
        jugador.m_146870_();
        vuelto.m_6034_(0.5, 64.0, 9.5);
        servidor.addPlayer(vuelto);
        for (int i = 0; i < 40; i++) {
            partida.tick();
            assertFalse(aliado.f_20911_, "it swung at its owner");
        }
    }

    @Test
    void cadaOrdenReemplazaLaMetaQueEstabaEnMarcha() {
        Mob a = invocar(1, "minecraft:zombie").get(0);
        // 1 twice: the second post replaces the first.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenCentinela(new BlockPos(3, 64, -6)));
        partida.ticks(5);
        // A second post at (-4, 64, 6); 80 ticks later the ally must be at its centre (-3.5, 6.5),
        // so the first post's goal did not persist.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenCentinela(new BlockPos(-4, 64, 6)));
        partida.ticks(80);
        assertTrue(a.m_20275_(-3.5, 64.0, 6.5) < 1.5, "at the second post: " + a.m_20182_());

        // 6, and 4 on then off, take the ally from its running sentinel goal back to its owner.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenSeguir(List.of(0)));
        assertTrue(sigueAlDueno(a), "message 6");
        CanalRed.CANAL.sendToServer(new PaqueteAlternarGuardia(a.m_19879_()));
        partida.ticks(5);
        // No tick follows the second toggle, because sigueAlDueno's own 60 ticks carry the
        // guard-off order through.
        CanalRed.CANAL.sendToServer(new PaqueteAlternarGuardia(a.m_19879_()));
        assertTrue(sigueAlDueno(a), "message 4");
    }

    @Test
    void ordenDeAtaqueRechazaObjetivoMuertoOPropio() {
        Mob aliado = invocar(1, "minecraft:zombie").get(0);
        LivingEntity muerta = aparecer("minecraft:chicken", -5.5, 0.5);
        muerta.m_6469_(nivel.m_269111_().magic(), 100.0F);
        partida.tick();
        int antes = mensajes().size();
        // The chicken is already dead, and the second order names the player itself; both must be
        // refused without adding a goal or sending a message.
        CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenAtaque(aliado.m_19879_(), muerta.m_19879_()));
        CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenAtaque(aliado.m_19879_(), jugador.m_19879_()));
        partida.tick();
        assertFalse(tieneMeta(aliado, MetaAtaqueFijo.class));
        assertEquals(antes, mensajes().size());

        // A live target killed by someone else ends the order: the goal lets go of it.
        LivingEntity presa = aparecer("minecraft:chicken", -5.5, 0.5);
        partida.tick();
        CanalRed.CANAL.sendToServer(PaqueteAccionIndividual.crearOrdenAtaque(aliado.m_19879_(), presa.m_19879_()));
        partida.tick();
        assertTrue(tieneMeta(aliado, MetaAtaqueFijo.class));
        presa.m_6469_(nivel.m_269111_().magic(), 100.0F);
        partida.ticks(2);
        // The goal may stay registered after its target dies, but no MetaAtaqueFijo entry may
        // still be active; the two ticks give it time to let go.
        assertFalse(aliado.f_21345_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof MetaAtaqueFijo && g.m_7620_()));
    }

    @Test
    void j23MensajesSinEmisorEnLaInterfaz() {
        // The first argument summons only the two zombies, which leaves the wither as soul index 2
        // for the message-16 step.
        List<Mob> aliados = invocar(2, "minecraft:zombie", "minecraft:zombie", "minecraft:wither");
        Mob a = aliados.get(0), b = aliados.get(1);

        // 1: group guard post, then group attack.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenCentinela(new BlockPos(3, 64, -6)));
        partida.tick();
        assertTrue(a.m_19880_().contains("ModoCentinela") && tieneMeta(b, MetaCentinela.class));
        assertEquals("2 aliados montan guardia en este punto.", ultimoMensaje());
        LivingEntity presa = aparecer("minecraft:chicken", -5.5, 0.5);
        partida.tick();
        CanalRed.CANAL.sendToServer(new PaqueteOrdenCentinela(presa.m_19879_()));
        partida.tick();
        assertTrue(tieneMeta(a, MetaAtaqueFijo.class) && tieneMeta(b, MetaAtaqueFijo.class));
        assertEquals("¡Tus aliados atacan a Chicken!", ultimoMensaje());

        // 6: follow the owner again, by soul index.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenSeguir(List.of(0, 1)));
        partida.tick();
        assertFalse(a.m_19880_().contains("ModoCentinela") || b.m_19880_().contains("ModoCentinela"));
        assertTrue(ultimoMensaje().contains("2 criaturas"));

        // 4: guard toggle on one ally, on and off.
        CanalRed.CANAL.sendToServer(new PaqueteAlternarGuardia(a.m_19879_()));
        partida.tick();
        assertTrue(a.m_19880_().contains("ModoCentinela") && tieneMeta(a, MetaCentinela.class));
        CanalRed.CANAL.sendToServer(new PaqueteAlternarGuardia(a.m_19879_()));
        partida.tick();
        assertFalse(a.m_19880_().contains("ModoCentinela") || tieneMeta(a, MetaCentinela.class));

        // 16: a mount shot from a summoned wither the player rides.
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(List.of(2)));
        partida.ticks(30);
        WitherBoss wither = (WitherBoss) nivel.allEntities().stream().filter(e -> e instanceof WitherBoss).findFirst().orElseThrow();
        // The player is put directly onto the summoned wither, so only the shot message is under
        // test.
        jugador.m_7998_(wither, true);
        partida.tick();
        // The message carries no data; the server fires from the mount the sender rides and tags
        // the skull AlmaAliada.
        CanalRed.CANAL.sendToServer(new PaqueteDisparoMontura());
        partida.tick();
        assertTrue(nivel.allEntities().stream().anyMatch(e -> e instanceof WitherSkull s && s.m_19880_().contains("AlmaAliada")));
    }

    @Test
    void j23FuegoEnZonaLlevaLasTropasASuPuestoYContraElEnemigo() {
        List<Mob> tropas = invocar(3, "minecraft:zombie", "minecraft:zombie", "minecraft:skeleton");
        Mob esqueleto = tropas.stream().filter(t -> t instanceof Skeleton).findFirst().orElseThrow();
        Mob husk = aparecer("minecraft:husk", 0.5, 30.5);
        // The husk at z = 30.5 has its AI off and is the enemy inside the zone.
        husk.m_21557_(true);
        partida.tick();

        // 24: troops fan out 14 blocks from the zone, tagged for fire, and take on the enemy in it.
        CanalRed.CANAL.sendToServer(new PaqueteEjecutarFuego(new BlockPos(0, 63, 30)));
        partida.tick();
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("OrdenTacticaFuego") && t.m_5448_() == husk));
        Vec3 puesto = esqueleto.m_21573_().targetPoint();
        // The post is measured horizontally from the zone centre (0.5, 30.5), using the post's own
        // y so that height does not count; it must be exactly 14 blocks within 0.01.
        assertEquals(14.0, puesto.m_82554_(new Vec3(0.5, puesto.f_82480_, 30.5)), 0.01);
        // After 150 ticks the skeleton must still be at that spot, while the zombies have damaged
        // the husk.
        partida.ticks(150);
        assertTrue(esqueleto.m_20275_(puesto.f_82479_, puesto.f_82480_, puesto.f_82481_) < 1.5, "it holds its spot, out of its owner's leash");
        assertTrue(husk.m_21223_() < husk.m_21233_(), "the zombies close in on the husk");
    }
}

/*
 * Drives the tactical orders end to end through a simulated client and server. Key presses and
 * clicks go through the client's screens, or packets are sent straight over CanalRed, and the
 * outcome is read back from mob tags, chat lines, positions and GestorTacticasCliente's static
 * state. The soul count, taken from the length of the list almas builds, gates the menu sectors:
 * 30 ids give the reply "tienes 30". The helpers share the inherited cliente, partida, nivel and
 * jugador. Projectiles are gathered into sets over many ticks, so each one counts once for as long
 * as it lives.
 */
package com.cyvario.atrapaalmas.ordenes;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.cliente.GestorTacticasCliente;
import com.cyvario.atrapaalmas.gui.PantallaCamaraFuegoTactico;
import com.cyvario.atrapaalmas.gui.PantallaMenuRadialOrdenes;
import com.cyvario.atrapaalmas.ia.GestorCargaServidor;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteCambiarRolAlma;
import com.cyvario.atrapaalmas.red.PaqueteCoordinarSalvaFuego;
import com.cyvario.atrapaalmas.red.PaqueteEjecutarCarga;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;
import com.cyvario.atrapaalmas.red.PaqueteOrdenTacticaGlobal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J20 (radial menu), J21 (tactical camera and volley), J22 (charge) and the rules they rest on. */
class TacticasTest extends PruebaJuego {
    // The radial menu's sectors on the 427x240 GUI: centre (213, 120).
    private static final int[] CARGA = {213, 55}, DEFENSA = {143, 120}, FUEGO = {283, 120}, RETIRADA = {213, 185}, STOP = {213, 120};

    /**
     * Fills every slot with resto and then overwrites slot 0, so almas("a", "b", 3) gives {"a",
     * "b", "b"}. total must be at least 1, because writing slot 0 of an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] almas(String primera, String resto, int total) {
        String[] ids = new String[total];
        java.util.Arrays.fill(ids, resto);
        ids[0] = primera;
        return ids;
    }

    /** Holds Shift (the radial menu opens) and clicks a sector, then lets go of Shift. */
    private void orden(int[] sector) {
        // The assertion runs before any tick, so the menu has to open on the key press itself. The
        // click comes one tick later.
        cliente.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertInstanceOf(PantallaMenuRadialOrdenes.class, cliente.f_91080_);
        partida.tick();
        // Each sector point lies off the centre (213, 120): CARGA is 65 above it, RETIRADA 65
        // below, DEFENSA 70 to the left and FUEGO 70 to the right, while STOP is the centre
        // itself.
        cliente.clickAndRelease(0, sector[0], sector[1]);
        cliente.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        partida.tick();
    }

    /**
     * Aims from the eye position at the point. Yaw is atan2(-dx, dz) in degrees, so a point due +z
     * gives 0 and one due +x gives -90. Pitch is the negated elevation angle, so a point above the
     * eye gives a negative value.
     */
    private void mirar(double x, double y, double z) {
        Vec3 ojo = cliente.f_91074_.m_20299_(1.0F);
        double dx = x - ojo.f_82479_, dy = y - ojo.f_82480_, dz = z - ojo.f_82481_;
        cliente.f_91074_.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
        cliente.f_91074_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
    }

    /**
     * Returns the client player's last received line, or "" when none has arrived, so a contains
     * check on an empty log fails instead of throwing.
     */
    private String ultimoMensajeCliente() {
        var todos = cliente.f_91074_.receivedMessages;
        return todos.isEmpty() ? "" : todos.get(todos.size() - 1).text().getString();
    }

    /**
     * True if any tag starts with "OrdenTactica", such as OrdenTacticaDefensa or
     * OrdenTacticaCarga, or is exactly "EnManiobraFuego".
     */
    private static boolean tieneEtiquetaTactica(Mob mob) {
        return mob.m_19880_().stream().anyMatch(t -> t.startsWith("OrdenTactica") || t.equals("EnManiobraFuego"));
    }

    @Test
    void j20MenuRadialConShiftOrdenaDefensaRetiradaYStop() {
        // 50 souls is the least the RETIRADA gate accepts, so all three orders used here are open.
        List<Mob> tropas = invocar(2, almas("minecraft:zombie", "minecraft:zombie", 50));
        orden(DEFENSA);
        assertNull(cliente.f_91080_);
        assertTrue(ultimoMensaje().contains("FORMACIÓN DEFENSIVA"));
        // Each troop needs both the tag and a stored AnguloDefensa key in its persistent data.
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("OrdenTacticaDefensa") && t.getPersistentData().m_128441_("AnguloDefensa")));
        partida.ticks(60);
        // After 60 ticks, each troop must be between 3 and 5 blocks from the player in x and z;
        // height is ignored.
        for (Mob t : tropas) assertEquals(4.0, Math.hypot(t.m_20185_() - jugador.m_20185_(), t.m_20189_() - jugador.m_20189_()), 1.0, "a ring of radius 4");

        orden(RETIRADA);
        assertTrue(ultimoMensaje().contains("RETIRADA TÁCTICA"));
        // The new order replaces the DEFENSA tag rather than adding to it.
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("OrdenTacticaRetirada") && !t.m_19880_().contains("OrdenTacticaDefensa")));

        orden(STOP);
        assertTrue(ultimoMensaje().contains("¡ALTO!"));
        assertTrue(tropas.stream().noneMatch(TacticasTest::tieneEtiquetaTactica));
    }

    @Test
    void sectoresBloqueadosSegunLasAlmasDelLibro() {
        invocar(0, almas("minecraft:zombie", "minecraft:zombie", 30));
        // Snapshot of the server message count, so the later checks can prove that the blocked
        // sectors sent nothing.
        int servidor = mensajes().size();
        orden(RETIRADA);
        // With 30 souls, the client itself refuses RETIRADA (needs 50) and CARGA (needs 100) and
        // reports the count it sees.
        assertTrue(ultimoMensajeCliente().contains("al menos 50 almas (tienes 30)"));
        orden(CARGA);
        assertTrue(ultimoMensajeCliente().contains("al menos 100 almas (tienes 30)"));
        // A refused CARGA must not leave the client in aiming mode.
        assertEquals(GestorTacticasCliente.MODO_NINGUNO, GestorTacticasCliente.modoApuntadoActual);
        assertEquals(servidor, mensajes().size(), "a locked sector sends nothing");

        // Letting go of Shift closes the menu with no order.
        cliente.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // One tick between press and release lets the menu open; the release with no click then
        // closes it.
        partida.tick();
        cliente.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        partida.tick();
        assertNull(cliente.f_91080_);
        assertEquals(servidor, mensajes().size());
        // Sneak bound to another key: held, it keeps the menu open; let go, it closes it.
        cliente.f_91066_.f_92090_.rebind(GLFW.GLFW_KEY_Q);
        cliente.pressKey(GLFW.GLFW_KEY_Q);
        // Three ticks with Q held show that the menu stays open while the rebound key is held, not
        // only on the press.
        partida.ticks(3);
        assertInstanceOf(PantallaMenuRadialOrdenes.class, cliente.f_91080_);
        cliente.releaseKey(GLFW.GLFW_KEY_Q);
        partida.tick();
        assertNull(cliente.f_91080_);

        // DEFENSA passes the soul gate at 30, so the reply comes from the next check, the one on
        // troops.
        orden(DEFENSA);
        assertTrue(ultimoMensaje().contains("no tienes tropas invocadas cerca"), "25 souls unlock DEFENSA");
        // The server holds the same gate for a client that sends the order anyway.
        CanalRed.CANAL.sendToServer(new PaqueteOrdenTacticaGlobal(PaqueteOrdenTacticaGlobal.ORDEN_RETIRADA));
        partida.tick();
        assertTrue(ultimoMensaje().contains("Requiere al menos 50 almas capturadas (tienes 30)"));
    }

    @Test
    void j21CamaraTacticaMarcaZonaYLanzaCuatroSalvas() {
        nivel.dayTime = 18000L;
        // 75 souls. Troop 0 comes from the blaze id and troop 1 from a skeleton, which is why
        // fireballs and arrows are later split by owner.
        List<Mob> tropas = invocar(2, almas("minecraft:blaze", "minecraft:skeleton", 75));
        orden(FUEGO);
        assertInstanceOf(PantallaCamaraFuegoTactico.class, cliente.f_91080_);
        // While the camera screen is open, cliente.m_91288_() is a client-side ArmorStand, not the
        // player.
        Entity camara = cliente.m_91288_();
        assertInstanceOf(ArmorStand.class, camara);
        assertFalse(nivel.allEntities().contains(camara), "the camera stand lives on the client only");
        // After 22 ticks the flight must have ended with y at 164, to within 0.01.
        partida.ticks(22);
        assertEquals(164.0, camara.m_20186_(), 0.01, "the flight rises 100 blocks");
        assertEquals(80.0F, camara.m_146909_(), 0.01F);

        cliente.pressKey(GLFW.GLFW_KEY_W);
        partida.ticks(10);
        cliente.releaseKey(GLFW.GLFW_KEY_W);
        // Ten ticks of W move the camera from z 0.5 by 13.5 blocks, 1.35 blocks a tick.
        assertEquals(0.5 + 13.5, camara.m_20189_(), 0.01, "W pans forward (south at yaw 0)");
        cliente.pressKey(GLFW.GLFW_KEY_Q);
        partida.ticks(10);
        cliente.releaseKey(GLFW.GLFW_KEY_Q);
        // Ten ticks of Q bring m_146908_() to -30, 3 a tick. E is then held for the same 10 ticks
        // before the zone is drawn.
        assertEquals(-30.0F, camara.m_146908_(), 0.01F);
        cliente.pressKey(GLFW.GLFW_KEY_E);
        partida.ticks(10);
        cliente.releaseKey(GLFW.GLFW_KEY_E);
        partida.tick();

        // Drags a 20x20 GUI-pixel box from (203, 110) to (223, 130), centred on (213, 120). The
        // resulting block corners land in zonaFuegoMin and zonaFuegoMax.
        cliente.clickMouse(0, 203, 110);
        cliente.dragMouse(0, 223, 130);
        cliente.releaseMouse(0, 223, 130);
        BlockPos a = GestorTacticasCliente.zonaFuegoMin, b = GestorTacticasCliente.zonaFuegoMax;
        // Midpoint of the corners in x and z, moved to the block centre by +0.5, at y 64. For
        // example, x corners -2 and 3 give 1.0.
        Vec3 centro = new Vec3((a.m_123341_() + b.m_123341_()) / 2.0 + 0.5, 64.0, (a.m_123343_() + b.m_123343_()) / 2.0 + 0.5);
        assertFalse(cliente.renderWorld(0.0F).drawnVertices("lines").isEmpty(), "the fire zone is drawn in the world");
        // (133, 214) is the accept button. It closes the screen and hands the view back to the
        // player.
        cliente.clickAndRelease(0, 133, 214);
        assertNull(cliente.f_91080_);
        assertSame(cliente.f_91074_, cliente.m_91288_());
        assertTrue(cliente.renderWorld(0.0F).drawnVertices("lines").isEmpty(), "accepting clears the drawn zone");
        partida.tick();
        assertTrue(ultimoMensaje().contains("2 tiradores"));
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("EnManiobraFuego")));

        Set<Projectile> disparos = new HashSet<>();
        // Runs at most 200 ticks and stops once troop 0 loses EnManiobraFuego. The set counts each
        // projectile once, however many ticks it stays in the world.
        for (int i = 0; i < 200 && tropas.get(0).m_19880_().contains("EnManiobraFuego"); i++) {
            partida.tick();
            for (Entity e : nivel.allEntities()) if (e instanceof Projectile p) disparos.add(p);
        }
        // Each shooter must fire exactly four shots, told apart by owner.
        assertEquals(4, disparos.stream().filter(p -> p instanceof SmallFireball && p.m_19749_() == tropas.get(0)).count());
        assertEquals(4, disparos.stream().filter(p -> p instanceof Arrow && p.m_19749_() == tropas.get(1)).count());
        // Deployment is measured from the zone centre in x and z: 20 blocks, within 2.5.
        for (Mob t : tropas) assertEquals(20.0, Math.hypot(t.m_20185_() - centro.f_82479_, t.m_20189_() - centro.f_82481_), 2.5, "deployed 20 blocks out");
        assertTrue(tropas.stream().noneMatch(t -> t.m_19880_().contains("EnManiobraFuego")), "after four volleys they come back");
        assertTrue(tropas.get(1).m_21573_().targetPoint().m_82554_(jugador.m_20182_()) < 1.0, "heading back to the commander");
    }

    @Test
    void camaraSeCancelaSinEnviarSalva() {
        invocar(1, almas("minecraft:skeleton", "minecraft:skeleton", 75));
        int servidor = mensajes().size();
        orden(FUEGO);
        // 23 ticks, one more than the 22 the flight needed in the volley test, so the camera is in
        // place before the click.
        partida.ticks(23);
        // A single click with no drag is enough to mark a zone.
        cliente.clickAndRelease(0, 203, 110);
        assertNotNull(GestorTacticasCliente.zonaFuegoMin);
        // The bottom buttons are all clicked at y 214: accept at x 133, Salir at 213 and Desmarcar
        // at 233.
        cliente.clickAndRelease(0, 233, 214);
        assertNull(GestorTacticasCliente.zonaFuegoMin, "Desmarcar drops the area and keeps the camera");
        assertInstanceOf(PantallaCamaraFuegoTactico.class, cliente.f_91080_);
        cliente.clickAndRelease(0, 213, 214);
        assertNull(cliente.f_91080_, "Salir de Cámara");
        assertSame(cliente.f_91074_, cliente.m_91288_());

        orden(FUEGO);
        Entity camara = cliente.m_91288_();
        partida.ticks(23);
        cliente.clickAndRelease(0, 203, 110);
        // Escape with a zone marked cancels everything: the stand leaves the client level and the
        // zone is cleared.
        cliente.tapKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(cliente.f_91080_);
        assertFalse(contiene(cliente.f_91073_.m_104735_(), camara), "the camera stand leaves the client level");
        assertNull(GestorTacticasCliente.zonaFuegoMin);
        // Five more ticks give any stray packet time to reach the server before the count is
        // compared.
        partida.ticks(5);
        assertEquals(servidor, mensajes().size(), "no volley was sent");

        // Another screen taking its place, as the death screen does, hands the view back too.
        orden(FUEGO);
        camara = cliente.m_91288_();
        // Setting any other screen, here a fresh radial menu, must tear the camera down without
        // Escape.
        cliente.m_91152_(new PantallaMenuRadialOrdenes(true, 0));
        assertSame(cliente.f_91074_, cliente.m_91288_());
        assertFalse(contiene(cliente.f_91073_.m_104735_(), camara));
    }

    @Test
    void laSalvaApuntaSoloAEnemigos() {
        nivel.dayTime = 18000L;
        invocar(2, "minecraft:skeleton", "minecraft:skeleton");
        // Both mobs sit inside the zone sent below, which spans x -8 to 8 and z 15 to 31: the cow
        // at (6.5, 27.5) and the zombie at (0.5, 21.5).
        Mob vaca = aparecer("minecraft:cow", 6.5, 27.5), zombi = aparecer("minecraft:zombie", 0.5, 21.5);
        vaca.m_21557_(true);
        zombi.m_21557_(true);
        // The zombie outlasts the eight arrows and their knockback keeps it in the area, so no volley
        // falls back on random ground shots.
        zombi.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        zombi.m_21153_(200.0F);
        // The zone goes straight to the server, so no camera is involved.
        CanalRed.CANAL.sendToServer(new PaqueteCoordinarSalvaFuego(new BlockPos(-8, 64, 15), new BlockPos(8, 64, 31)));
        partida.ticks(200);
        // A cow still at full health after 200 ticks shows that no shot was aimed at it.
        assertEquals(vaca.m_21233_(), vaca.m_21223_(), "the cow in the area is no target");
        assertTrue(zombi.m_21223_() < zombi.m_21233_());
    }

    /**
     * Matches by reference, so only that exact stand instance counts.
     */
    private static boolean contiene(Iterable<Entity> entidades, Entity buscada) {
        for (Entity e : entidades) if (e == buscada) return true;
        return false;
    }

    /**
     * Ticks the given number of times and counts the distinct projectiles seen in any tick, so one
     * arrow in flight for many ticks counts once. 0 means none appeared at all.
     */
    private long proyectilesEn(int ticks) {
        Set<Projectile> vistos = new HashSet<>();
        for (int i = 0; i < ticks; i++) {
            partida.tick();
            for (Entity e : nivel.allEntities()) if (e instanceof Projectile p) vistos.add(p);
        }
        return vistos.size();
    }

    @Test
    void salvaSinTiradoresNoDisparaYStopCancelaLaSalva() {
        // Only melee troops are near the player, so this first volley finds no shooter.
        List<Mob> zombis = invocar(2, "minecraft:zombie", "minecraft:zombie", "minecraft:evoker");
        BlockPos min = new BlockPos(-3, 64, 20), max = new BlockPos(3, 64, 26);
        CanalRed.CANAL.sendToServer(new PaqueteCoordinarSalvaFuego(min, max));
        partida.tick();
        // With no shooter, no tag is set and no projectile appears over 120 ticks.
        assertTrue(ultimoMensaje().contains("No tienes tropas a distancia"));
        assertTrue(zombis.stream().noneMatch(TacticasTest::tieneEtiquetaTactica));
        assertEquals(0, proyectilesEn(120));

        // An evoker shoots nothing of its own; the Tirador role (message 14) makes it a shooter.
        CanalRed.CANAL.sendToServer(new PaqueteCambiarRolAlma(2, 3));
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(List.of(2)));
        partida.ticks(30);
        // The new shooter is found by its RolMilitar_Tirador tag. orElseThrow fails the test if no
        // entity has that tag after 30 ticks.
        Mob tirador = (Mob) nivel.allEntities().stream().filter(e -> e.m_19880_().contains("RolMilitar_Tirador")).findFirst().orElseThrow();
        CanalRed.CANAL.sendToServer(new PaqueteCoordinarSalvaFuego(min, max));
        partida.tick();
        // The volley picks only the shooter; the zombies stay untagged.
        assertTrue(tirador.m_19880_().contains("EnManiobraFuego") && zombis.stream().noneMatch(TacticasTest::tieneEtiquetaTactica));
        CanalRed.CANAL.sendToServer(new PaqueteOrdenTacticaGlobal(PaqueteOrdenTacticaGlobal.ORDEN_STOP));
        partida.tick();
        // The stop reply is searched for in all messages, not only the last one.
        assertTrue(mensajes().stream().anyMatch(m -> m.contains("ALTO EL FUEGO")));
        assertFalse(tirador.m_19880_().contains("EnManiobraFuego"));
        // 150 ticks with no projectile show that the cancelled volley left nothing queued.
        assertEquals(0, proyectilesEn(150), "the cancelled volley never fires");
    }

    @Test
    void j22CargaDesdeElMenuHastaElResultado() {
        nivel.dayTime = 18000L;
        // 100 souls is the least the CARGA sector accepts. Three troops are read back.
        List<Mob> tropas = invocar(3, almas("minecraft:zombie", "minecraft:zombie", 100));
        // Two enemies that hold their ground (no AI), so neither wanders off.
        Mob primero = aparecer("minecraft:zombie", 1.5, 30.5);
        Mob segundo = aparecer("minecraft:zombie", -1.5, 31.5);
        primero.m_21557_(true);
        segundo.m_21557_(true);
        // One tick so the new enemies are in the world before the order.
        partida.tick();
        orden(CARGA);
        assertNull(cliente.f_91080_);
        assertEquals(GestorTacticasCliente.MODO_CARGA, GestorTacticasCliente.modoApuntadoActual);
        // The client switches to charge aiming and prompts for a right-click instead of sending
        // anything yet.
        assertTrue(ultimoMensajeCliente().contains("CLIC DERECHO"));

        // Looks at (0.5, 64, 28.5). The first zombie at (1.5, 30.5) is about 2.24 blocks away in x
        // and z; the second, at (-1.5, 31.5), is about 3.61.
        mirar(0.5, 64.0, 28.5);
        // Button 1 is GLFW's right mouse button.
        cliente.clickAndRelease(1, 0, 0);
        assertEquals(GestorTacticasCliente.MODO_NINGUNO, GestorTacticasCliente.modoApuntadoActual, "the right-click ends the aiming");
        partida.tick();
        // The server's m_129921_() value at the start, against which the charge length is
        // measured.
        int inicio = servidor.m_129921_();
        assertTrue(GestorCargaServidor.tieneCargaActiva(jugador.m_20148_()));
        // Every troop targets the first zombie, the one nearer the aimed point.
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("OrdenTacticaCarga") && t.m_5448_() == primero));

        // Each slot keeps that troop's smallest reading, starting at 99 so that the first real
        // value replaces it. The loop ends when the first zombie dies or after 200 ticks.
        double[] cerca = {99, 99, 99};
        for (int i = 0; i < 200 && primero.m_6084_(); i++) {
            partida.tick();
            for (int t = 0; t < 3; t++) cerca[t] = Math.min(cerca[t], Math.sqrt(tropas.get(t).m_20275_(0.5, 64.0, 28.5)));
        }
        assertFalse(primero.m_6084_(), "the troops reach the destination and fight there");
        // Each troop must have come within 4 of the aimed point; the array is printed on failure.
        assertTrue(cerca[0] < 4.0 && cerca[1] < 4.0 && cerca[2] < 4.0, java.util.Arrays.toString(cerca));
        assertTrue(tropas.stream().allMatch(t -> t.m_19880_().contains("OrdenTacticaCarga")));
        // 1000 magic damage kills the third troop, which gives the report one fallen summon.
        tropas.get(2).m_6469_(nivel.m_269111_().magic(), 1000.0F);
        while (!ultimoMensaje().contains("Carga finalizada") && servidor.m_129921_() - inicio < 700) partida.tick();
        // 600 ticks is 30 seconds at 20 ticks a second. The loop above gives up at 700, so a
        // missing report fails here instead of hanging.
        assertEquals(600, servidor.m_129921_() - inicio, 20, "the charge lasts 30 seconds of ticks");
        // The report counts the first zombie as the one enemy killed and the third troop as the
        // one summon lost. §c, §e and §f are Minecraft colour codes.
        assertTrue(ultimoMensaje().contains("Bajas enemigas: §c1 §f| 🛡 Invocaciones caídas: §e1"), ultimoMensaje());
        // The second zombie outlives the charge, so the charge ends on its timer, not on an empty
        // area.
        assertTrue(segundo.m_6084_());
        // Only the two survivors are checked; their tags and targets are cleared.
        assertTrue(tropas.subList(0, 2).stream().noneMatch(t -> t.m_19880_().contains("OrdenTacticaCarga") || t.m_5448_() != null));
        assertFalse(GestorCargaServidor.tieneCargaActiva(jugador.m_20148_()));
    }

    @Test
    void cargaSinTropasNoEmpiezaYCargaSinEnemigosAcabaEnseguida() {
        CanalRed.CANAL.sendToServer(new PaqueteEjecutarCarga(new BlockPos(0, 63, 20)));
        partida.tick();
        assertTrue(ultimoMensaje().contains("No tienes tropas invocadas cerca"));
        assertFalse(GestorCargaServidor.tieneCargaActiva(jugador.m_20148_()));

        Mob tropa = invocar(1, "minecraft:zombie").get(0);
        // With one troop the same order starts. Nothing was spawned near the destination, so the
        // charge ends within 20 ticks with 0 kills.
        CanalRed.CANAL.sendToServer(new PaqueteEjecutarCarga(new BlockPos(0, 63, 20)));
        partida.tick();
        assertTrue(tropa.m_19880_().contains("OrdenTacticaCarga"));
        partida.ticks(20);
        assertTrue(ultimoMensaje().contains("Bajas enemigas: §c0"), "an empty area ends the charge at the first check");
        assertFalse(tropa.m_19880_().contains("OrdenTacticaCarga"));
    }
}

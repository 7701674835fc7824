/*
 * Drives a live game session through PruebaJuego to check riding captured bosses. invocarJefe
 * turns a wild boss into an allied one by killing it with the master catcher and sending the
 * summon message. montar, or an aimed right-click, then mounts it. Key presses and clicks are made
 * on the client, and the server is ticked before state is read on both sides. The helpers share
 * the inherited jugador, cliente, nivel and partida, so pasoConTecla, clic and the HUD checks only
 * mean something once a boss has been summoned and mounted. Movement is measured as the mount's
 * displacement over one ticked step, and shots are counted by scanning the level for a projectile
 * class.
 */
package com.cyvario.atrapaalmas.montura;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvario.atrapaalmas.PruebaJuego;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteInvocarAlmas;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J24 to J26: riding a captured dragon or wither, its flight, its shots, the dismount and the HUD. */
class MonturaJefesTest extends PruebaJuego {
    /**
     * Height at which the player and a landed mount end up standing; the dismount, landing and
     * descent checks all compare against it.
     */
    private static final double SUELO = 64.0;

    /**
     * A wild boss killed with a master catcher in the off hand, then summoned with message 5; the
     * catcher then goes to the last hotbar slot, so both hands are empty.
     */
    private <T extends Mob> T invocarJefe(String id, Class<T> clase) {
        // One stack object is used throughout: it sits in slot 40 for the kill and is moved to
        // slot 8 after the summon, so both hands are empty and montar's empty-hand interaction
        // works.
        ItemStack frasco = new ItemStack(item("atrapa_almas_maestro"));
        jugador.m_150109_().m_6836_(40, frasco);
        matar(aparecer(id, 5, 5));
        // Ticks separate the kill, the summon message and the hand swap so the server handles each
        // step before the next; the message lists the single soul index 0.
        partida.ticks(2);
        CanalRed.CANAL.sendToServer(new PaqueteInvocarAlmas(List.of(0)));
        partida.ticks(2);
        jugador.m_150109_().m_6836_(40, ItemStack.f_41583_);
        jugador.m_150109_().m_6836_(8, frasco);
        // Filtering by class and by the AlmaAliada tag means a wild boss of the same class is
        // never returned; orElseThrow fails the test when the summon produced nothing.
        return nivel.allEntities().stream().filter(clase::isInstance).map(clase::cast)
                .filter(m -> m.m_19880_().contains("AlmaAliada")).findFirst().orElseThrow();
    }

    private void montar(Mob jefe) {
        // A server-side main-hand interaction rather than a client click; callers check the
        // vehicle on both server and client after the single tick that follows.
        jugador.interactOn(jefe, InteractionHand.MAIN_HAND);
        partida.tick();
    }

    /** The client's player turns to face the middle of the entity. */
    private void mirarA(Entity e) {
        // d runs from the client player to the middle of the entity; yaw = atan2(-dx, dz) makes +z
        // yaw 0, and pitch is minus the elevation angle. Example: a target straight along +x (dx =
        // 1, dz = 0) gives yaw -90, and a target above gives a negative pitch.
        Vec3 d = e.m_20191_().m_82399_().m_82546_(cliente.f_91074_.m_146892_());
        cliente.f_91074_.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        cliente.f_91074_.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
    }

    private void clic(int boton) {
        // Full press and release at a fixed screen point, then a tick so the server has acted on
        // whatever the click sent before the caller asserts.
        cliente.clickMouse(boton, 100, 100);
        cliente.releaseMouse(boton, 100, 100);
        partida.tick();
    }

    /** How far the mount moves in one ridden tick while the key is held (after a tick for the input to arrive). */
    private Vec3 pasoConTecla(Mob montura, int tecla) {
        // The two ticks after the press let the held key reach the mount; only the third tick's
        // displacement is returned. The two ticks after release separate this measurement from the
        // next call's.
        cliente.pressKey(tecla);
        partida.ticks(2);
        Vec3 antes = montura.m_20182_();
        partida.tick();
        Vec3 paso = montura.m_20182_().m_82546_(antes);
        cliente.releaseKey(tecla);
        partida.ticks(2);
        return paso;
    }

    /** A cow that stays put (no AI), as a target. */
    private Mob vaca(double x, double z) {
        Mob vaca = aparecer("minecraft:cow", x, z);
        // With AI off the cow stays where it spawned, so tests know where it sits relative to the
        // mount's aim.
        vaca.m_21557_(true);
        return vaca;
    }

    private <T extends Entity> List<T> todas(Class<T> clase) {
        // Returns every matching entity in the level, including ones made earlier in the same
        // test, which is why the shot tests compare absolute counts.
        return nivel.allEntities().stream().filter(clase::isInstance).map(clase::cast).toList();
    }

    // ---------------------------------------------------------------- J24

    @Test
    void montaConLaManoVaciaYSeBajaConCtrlEnElAireConUnaInmunidadDeCaida() {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        // The 36 ticks let the freshly summoned dragon rise before mounting, which is what makes
        // the later dismount happen in mid-air.
        partida.ticks(36);
        montar(dragon);
        assertSame(dragon, jugador.m_20202_());
        assertSame(dragon, cliente.f_91074_.m_20202_());
        assertTrue(ultimoMensaje().contains("Montado en el Dragón"), ultimoMensaje());

        // Jump and sneak are cleared while riding: shift neither dismounts nor crouches, it descends.
        cliente.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        cliente.pressKey(GLFW.GLFW_KEY_SPACE);
        partida.ticks(3);
        assertFalse(cliente.f_91074_.f_108618_.f_108573_);
        assertFalse(cliente.f_91074_.f_108618_.f_108572_);
        assertSame(dragon, jugador.m_20202_());
        cliente.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        cliente.releaseKey(GLFW.GLFW_KEY_SPACE);

        // Control is the dismount key; a single tick with it held is enough for the server to
        // unmount the player.
        cliente.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        partida.tick();
        cliente.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        assertNull(jugador.m_20202_());
        // Leaving a risen mount grants the effect, the InmunidadCaidaMonturaJefe tag and a
        // message; bajarseEnElSueloNoDaInmunidad checks that none of these happen on the ground.
        assertTrue(jugador.m_20186_() > SUELO + 20, "dismounted high up: " + jugador.m_20186_());
        assertTrue(jugador.m_21023_(MobEffects.f_19591_));
        assertTrue(jugador.m_19880_().contains("InmunidadCaidaMonturaJefe"));
        assertTrue(ultimoMensaje().contains("descendido en pleno vuelo"), ultimoMensaje());
        // The client's vehicle is only checked one tick after the server's, once the unmount has
        // had time to reach it.
        partida.tick();
        assertNull(cliente.f_91074_.m_20202_());

        // Without the slow falling, the first hard landing is forgiven and uses the immunity up...
        jugador.m_21195_(MobEffects.f_19591_);
        // The loop stops at the first grounded tick and is capped at 200, so a fall that never
        // lands fails the assertions instead of hanging; 20.0 is full health, meaning no fall
        // damage.
        for (int i = 0; i < 200 && !jugador.m_20096_(); i++) partida.tick();
        assertEquals(SUELO, jugador.m_20186_(), 1e-6);
        assertEquals(20.0F, jugador.m_21223_());
        assertFalse(jugador.m_19880_().contains("InmunidadCaidaMonturaJefe"));
        // ...so the next one hurts.
        jugador.m_6034_(jugador.m_20185_(), SUELO + 10, jugador.m_20189_());
        for (int i = 0; i < 100 && (i == 0 || !jugador.m_20096_()); i++) partida.tick();
        assertTrue(jugador.m_21223_() < 20.0F, "hp " + jugador.m_21223_());

        // Off the mount, the jump input is the game's again.
        cliente.pressKey(GLFW.GLFW_KEY_SPACE);
        partida.tick();
        assertTrue(cliente.f_91074_.f_108618_.f_108572_);
    }

    @Test
    void clicDerechoApuntandoAUnJefePropioLoMontaADistancia() {
        WitherBoss wither = invocarJefe("minecraft:wither", WitherBoss.class);
        // The wither is moved 6 blocks up and ahead at z = 8, so only the aim, and not the
        // distance, decides whether the right-click mounts it.
        wither.m_6034_(5, SUELO + 6, 8);
        partida.tick();
        // Yaw 180 faces -z, away from the wither at positive z, so the click hits nothing.
        cliente.f_91074_.m_146922_(180.0F);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT); // looking away: nothing
        assertNull(jugador.m_20202_());

        mirarA(wither);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertSame(wither, jugador.m_20202_());
        assertTrue(ultimoMensaje().contains("Montado en el Wither"), ultimoMensaje());
    }

    @Test
    void noMontaJefesAjenosNiSalvajesNiMasAllaDe105Bloques() {
        // The wild dragon is tried both ways, server interaction and aimed click, and is then
        // removed from the level before the allied dragon is summoned.
        EnderDragon salvaje = aparecer("minecraft:ender_dragon", 20, 0);
        montar(salvaje);
        mirarA(salvaje);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertNull(jugador.m_20202_(), "wild dragon");
        salvaje.m_146870_();

        EnderDragon ajeno = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        // Ownership is a tag made of DuenoAlmaUUID_ plus the owner's id string; replacing the
        // player's tag with one for a random UUID makes the dragon belong to someone else.
        String miTag = "DuenoAlmaUUID_" + jugador.m_20149_();
        ajeno.m_20137_(miTag);
        ajeno.m_20049_("DuenoAlmaUUID_" + UUID.randomUUID());
        montar(ajeno);
        mirarA(ajeno);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertNull(jugador.m_20202_(), "someone else's dragon");

        // An allied boss with no owner at all is claimed by the first rider who asks...
        ajeno.m_19880_().removeIf(t -> t.startsWith("DuenoAlmaUUID_"));
        ajeno.m_6034_(0.5, SUELO + 20, 90.5);
        partida.tick();
        mirarA(ajeno);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertSame(ajeno, jugador.m_20202_());
        // The successful claim writes the rider's own owner tag onto the dragon.
        assertTrue(ajeno.m_19880_().contains(miTag));

        // ...but not from beyond 105 blocks.
        jugador.m_8127_();
        // After the player gets off, it is reset to the origin block and the dragon is moved to z
        // = 110.5, 20 up: roughly 112 blocks apart, past the limit.
        jugador.m_6034_(0.5, SUELO, 0.5);
        ajeno.m_6034_(0.5, SUELO + 20, 110.5);
        partida.tick();
        mirarA(ajeno);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertNull(jugador.m_20202_());
    }

    @Test
    void bajarseEnElSueloNoDaInmunidad() {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        montar(dragon);
        // Holding shift for six ticks brings the dragon, which was not given time to rise, down to
        // SUELO, so the dismount that follows happens on the ground.
        cliente.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        partida.ticks(6);
        cliente.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(SUELO, dragon.m_20186_(), 1e-6);
        // The message count taken before dismounting shows that getting off on the ground sends no
        // message.
        int mensajesAntes = mensajes().size();

        cliente.tapKey(GLFW.GLFW_KEY_LEFT_CONTROL);
        partida.tick();
        assertNull(jugador.m_20202_());
        assertFalse(jugador.m_19880_().contains("InmunidadCaidaMonturaJefe"));
        assertFalse(jugador.m_21023_(MobEffects.f_19591_));
        assertEquals(mensajesAntes, mensajes().size());
    }

    // ---------------------------------------------------------------- J25

    @Test
    void elDragonSubeTrasInvocarloEscoltaSinJineteYVuelaSegunLaEntrada() {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        partida.ticks(36);
        // The height above SUELO plus the missing DragonAscendiendoDesdeSuelo tag show that the
        // rise after summoning has finished within 36 ticks.
        assertTrue(dragon.m_20186_() > SUELO + 20, "risen to " + dragon.m_20186_());
        assertFalse(dragon.m_19880_().contains("DragonAscendiendoDesdeSuelo"));

        // Riderless, it comes after an owner more than 35 blocks away.
        jugador.m_6034_(80.5, SUELO, 0.5);
        partida.tick();
        double lejos = dragon.m_20270_(jugador);
        partida.ticks(10);
        assertTrue(dragon.m_20270_(jugador) < lejos - 5, lejos + " -> " + dragon.m_20270_(jugador));

        montar(dragon);
        cliente.f_91074_.m_146922_(0.0F); // facing +z: left is +x
        cliente.f_91074_.m_146926_(0.0F);
        // The six measurements run one after another from wherever the previous one left the
        // dragon. The thresholds let A and D drift forward by up to 0.5 along z, but W must be
        // purely along z.
        Vec3 w = pasoConTecla(dragon, GLFW.GLFW_KEY_W);
        Vec3 s = pasoConTecla(dragon, GLFW.GLFW_KEY_S);
        Vec3 a = pasoConTecla(dragon, GLFW.GLFW_KEY_A);
        Vec3 d = pasoConTecla(dragon, GLFW.GLFW_KEY_D);
        Vec3 arriba = pasoConTecla(dragon, GLFW.GLFW_KEY_SPACE);
        Vec3 abajo = pasoConTecla(dragon, GLFW.GLFW_KEY_LEFT_SHIFT);
        assertTrue(w.f_82481_ > 1.0 && Math.abs(w.f_82479_) < 1e-6, "W " + w);
        assertTrue(s.f_82481_ < -0.3, "S " + s);
        assertTrue(a.f_82479_ > 0.5 && a.f_82481_ < 0.5, "A " + a);
        assertTrue(d.f_82479_ < -0.5 && d.f_82481_ < 0.5, "D " + d);
        assertTrue(arriba.f_82480_ > 0.5, "space " + arriba);
        assertTrue(abajo.f_82480_ < -0.5, "shift " + abajo);
    }

    @Test
    void elWitherSeApartaDeLadoConAYD() {
        WitherBoss wither = invocarJefe("minecraft:wither", WitherBoss.class);
        montar(wither);
        cliente.f_91074_.m_146922_(90.0F); // facing -x: left is +z
        cliente.f_91074_.m_146926_(0.0F);
        // Facing yaw 90 makes forward -x. Unlike the dragon's, the wither's A and D steps must
        // show no x drift at all.
        Vec3 a = pasoConTecla(wither, GLFW.GLFW_KEY_A);
        Vec3 d = pasoConTecla(wither, GLFW.GLFW_KEY_D);
        Vec3 w = pasoConTecla(wither, GLFW.GLFW_KEY_W);
        assertTrue(a.f_82481_ > 0.5 && Math.abs(a.f_82479_) < 1e-6, "A " + a);
        assertTrue(d.f_82481_ < -0.5 && Math.abs(d.f_82479_) < 1e-6, "D " + d);
        assertTrue(w.f_82479_ < -1.0, "W " + w);
    }

    @Test
    void elAlientoQuemaElConoGastaLaBarraQueElHudMuestraYSeRecarga() throws Exception {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        montar(dragon);
        GuiGraphics hud = cliente.renderGui(0.0F);
        // Right after mounting, the HUD shows the flight title and a full 15.0 s breath bar,
        // formatted exactly as the later check formats the live value.
        assertTrue(hud.hasText("VUELO DEL DRAGÓN") && hud.hasText(String.format("Aliento: %.1fs / 15.0s", 15.0F)));

        // There are three still cows: one 8 blocks ahead, one beside it tagged AlmaAliada, and one
        // 8 blocks behind. Yaw and pitch 0 point the cone along +z, so only the untagged front cow
        // may be hurt and set burning.
        Mob enemigo = vaca(dragon.m_20185_(), dragon.m_20189_() + 8);
        Mob aliado = vaca(dragon.m_20185_() + 1, dragon.m_20189_() + 8);
        aliado.m_20049_("AlmaAliada");
        Mob detras = vaca(dragon.m_20185_(), dragon.m_20189_() - 8);
        cliente.f_91074_.m_146922_(0.0F);
        cliente.f_91074_.m_146926_(0.0F);
        // The left button is pressed and kept held through the drain and the 100 spent ticks; it
        // is only released before the refill wait.
        cliente.clickMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT, 100, 100);
        partida.ticks(10);
        assertTrue(enemigo.m_21223_() < enemigo.m_21233_() && enemigo.m_6060_(), "hit in the cone");
        assertEquals(aliado.m_21233_(), aliado.m_21223_());
        assertEquals(detras.m_21233_(), detras.m_21223_());

        // The server's gauge reaches the rider's client (message 26) and the HUD.
        int enCliente = cliente.f_91074_.getPersistentData().m_128451_("DragonAlientoTicks");
        // DragonAlientoTicks counts breath in ticks, with 300 as full, which is 300 / 20 = 15.0 s
        // on the bar. After ten firing ticks it must be below full and match between server and
        // client.
        assertTrue(enCliente < 300);
        assertEquals(dragon.getPersistentData().m_128451_("DragonAlientoTicks"), enCliente);
        assertTrue(cliente.renderGui(0.0F).hasText(String.format("Aliento: %.1fs / 15.0s", enCliente / 20.0F)));
        cliente.saveScreenshot(new java.io.File("target/montura/hud-aliento.png"));

        // Still holding the button, the test waits up to 400 ticks for the client copy of
        // DragonAlientoAgotado to turn true.
        for (int i = 0; i < 400 && !cliente.f_91074_.getPersistentData().m_128471_("DragonAlientoAgotado"); i++) partida.tick();
        assertTrue(cliente.f_91074_.getPersistentData().m_128471_("DragonAlientoAgotado"));
        assertTrue(ultimoMensaje().contains("agotado"), ultimoMensaje());
        // Held down while spent, the button refills instead of firing.
        partida.ticks(100);
        // The delta of 1 accepts 49 to 51 ticks of breath after 100 spent ticks with the button
        // held.
        assertEquals(50, cliente.f_91074_.getPersistentData().m_128451_("DragonAlientoTicks"), 1);
        cliente.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT, 100, 100);
        // After release, the test waits up to 600 ticks for the spent flag to clear; it must clear
        // with the gauge back at the full 300 and the 100% message.
        for (int i = 0; i < 600 && cliente.f_91074_.getPersistentData().m_128471_("DragonAlientoAgotado"); i++) partida.tick();
        assertFalse(cliente.f_91074_.getPersistentData().m_128471_("DragonAlientoAgotado"));
        assertEquals(300, cliente.f_91074_.getPersistentData().m_128451_("DragonAlientoTicks"));
        assertTrue(ultimoMensaje().contains("100% recargado"), ultimoMensaje());
    }

    // ---------------------------------------------------------------- J26

    @Test
    void clicDerechoDisparaUnaBolaDeFuegoQueVuelaYDanaConEnfriamiento() {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        montar(dragon);
        Mob blanco = vaca(dragon.m_20185_(), dragon.m_20189_() + 10);
        cliente.f_91074_.m_146922_(0.0F);
        // Pitch 20 tilts the aim down toward the cow 10 blocks ahead. The second click comes a
        // single tick later, so exactly one fireball exists.
        cliente.f_91074_.m_146926_(20.0F);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT); // within the 1.2 s cooldown
        List<DragonFireball> bolas = todas(DragonFireball.class);
        assertEquals(1, bolas.size());
        // The fireball is owned by the rider, not by the dragon.
        assertSame(jugador, bolas.get(0).m_19749_());
        // The test waits up to 40 ticks for the fireball to be removed; the target's lost health
        // then ties its removal to the impact.
        for (int i = 0; i < 40 && !bolas.get(0).m_213877_(); i++) partida.tick();
        assertTrue(bolas.get(0).m_213877_());
        assertTrue(blanco.m_21223_() < blanco.m_21233_(), "the breath burst hurt the target");
    }

    @Test
    void elWitherDisparaCalaverasYTripleConEnfriamientoCompartido() throws InterruptedException {
        WitherBoss wither = invocarJefe("minecraft:wither", WitherBoss.class);
        montar(wither);
        clic(GLFW.GLFW_MOUSE_BUTTON_LEFT); // message 18, secondary: three skulls
        assertEquals(3, todas(WitherSkull.class).size());
        assertTrue(ultimoMensaje().contains("Triple calavera"), ultimoMensaje());
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT); // the shared cooldown refuses the primary too
        assertEquals(3, todas(WitherSkull.class).size());

        // The cooldowns follow wall-clock time, so advancing them needs a real sleep in
        // milliseconds; ticking partida alone would not move them on.
        Thread.sleep(900); // past the primary's 0.8 s, within the secondary's 2 s
        clic(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        // The left click is still refused, so the count stays at 3; the right click then adds
        // exactly one skull, making 4.
        assertEquals(3, todas(WitherSkull.class).size());
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        List<WitherSkull> calaveras = todas(WitherSkull.class);
        assertEquals(4, calaveras.size());
        // Every skull, the three from the triple shot and the single one, is owned by the player
        // and tagged AlmaAliada.
        assertTrue(calaveras.stream().allMatch(c -> c.m_19749_() == jugador && c.m_19880_().contains("AlmaAliada")));
    }

    @Test
    void usarUnObjetoMontadoTambienDispara() {
        EnderDragon dragon = invocarJefe("minecraft:ender_dragon", EnderDragon.class);
        montar(dragon);
        // A stick placed in the first hotbar slot means the hand holding it is not empty, so the
        // right-click is an item use; it must still fire exactly one fireball.
        jugador.m_150109_().m_6836_(0, new ItemStack(item("minecraft:stick")));
        partida.tick();
        clic(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        partida.tick();
        assertEquals(1, todas(DragonFireball.class).size());
    }
}

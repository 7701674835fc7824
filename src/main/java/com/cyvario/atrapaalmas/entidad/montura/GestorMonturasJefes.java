/*
 * Drives boss mounts tagged AlmaAliada. The tick methods steer an Ender Dragon or Wither from its
 * player rider's look direction, strafe input and persistent-data flags. Separate methods handle
 * shots and voluntary dismount requested by a server player. procesarTickDragon and
 * procesarTickWither take one entity each call. The dragon variant also runs a ground ascent phase
 * and a drain-and-refill breath weapon, whose state lives in the dragon's and rider's persistent
 * data and is sent to the rider each tick. Without a player rider it flies toward its owner.
 * ejecutarDisparoMontura and ejecutarAtaqueSecundarioMontura share one per-player timestamp map,
 * so either shot restarts the cooldown for both.
 */
package com.cyvario.atrapaalmas.entidad.montura;

import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteAlientoDragon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.network.PacketDistributor;

/**
 * Gestión del vuelo y de los ataques de las monturas de jefe (Ender Dragon y Wither).
 */
public class GestorMonturasJefes {

    /**
     * Last shot time per rider UUID, in wall-clock milliseconds from System.currentTimeMillis, not
     * game ticks. An entry is written only when a shot actually fires. Both firing methods read
     * and overwrite the same entry, so a secondary attack at time T also blocks the dragon's
     * primary shot until T+1200 ms.
     */
    private static final Map<UUID, Long> registroEnfriamientoDisparo = new HashMap<>();
    /**
     * Primary-shot cooldowns in milliseconds, compared with now minus the stored timestamp: 1200
     * for the dragon and 800 for the Wither. The secondary attack uses its own literal limits
     * instead.
     */
    private static final long COOLDOWN_DISPARO_DRAGON = 1200L; 
    private static final long COOLDOWN_DISPARO_WITHER = 800L;

    // =========================================================================
    // MOTOR DE VUELO POR TICK : ENDER DRAGON
    // =========================================================================
    public static void procesarTickDragon(EnderDragon dragon) {
        if (dragon == null || !dragon.m_6084_()) return;
        // Outside a ServerLevel the method returns at once, so movement, damage and syncing happen
        // only server-side.
        if (!(dragon.m_9236_() instanceof ServerLevel nivel)) return;

        // A passenger that is not a Player sends the dragon to the owner-escort branch, exactly as
        // having no passenger does.
        Entity pasajeroDragon = dragon.m_146895_();

        // Ascenso inicial desde el suelo mientras no haya jinete
        if (dragon.m_19880_().contains("DragonAscendiendoDesdeSuelo")) {
            // Any rider cancels the ascent immediately, so steering takes over in this same tick.
            if (pasajeroDragon != null) {
                dragon.m_20137_("DragonAscendiendoDesdeSuelo");
            } else {
                // TicksAscensionDragon holds the remaining lift ticks. Each tick consumes one,
                // moves the dragon up by 0.82 and returns early, skipping both steering and
                // escort. A counter of 20 gives 20 lift ticks, about 16.4 blocks if nothing blocks
                // the move.
                int ticksRestantes = dragon.getPersistentData().m_128451_("TicksAscensionDragon");
                if (ticksRestantes > 0) {
                    dragon.getPersistentData().m_128405_("TicksAscensionDragon", ticksRestantes - 1);
                    Vec3 impulsoSubida = new Vec3(0, 0.82, 0);
                    dragon.m_20256_(impulsoSubida);
                    dragon.m_6478_(MoverType.SELF, impulsoSubida);
                    
                    nivel.m_8767_(ParticleTypes.f_123799_, dragon.m_20185_(), dragon.m_20186_() + 1.0, dragon.m_20189_(), 14, 2.0, 0.5, 2.0, 0.05);
                    nivel.m_8767_(ParticleTypes.f_123745_, dragon.m_20185_(), dragon.m_20186_() + 0.5, dragon.m_20189_(), 8, 1.2, 0.3, 1.2, 0.04);
                    nivel.m_8767_(ParticleTypes.f_123777_, dragon.m_20185_(), dragon.m_20186_() + 0.2, dragon.m_20189_(), 5, 1.5, 0.2, 1.5, 0.02);
                    return;
                } else {
                    // Once the counter is spent, the marker and the counter are both cleared so
                    // this branch is not entered again.
                    dragon.m_20137_("DragonAscendiendoDesdeSuelo");
                    dragon.getPersistentData().m_128473_("TicksAscensionDragon");
                }
            }
        }

        if (pasajeroDragon instanceof Player jugador) {
            float rotacionY = jugador.m_146908_();
            float rotacionX = jugador.m_146909_();

            // The dragon's yaw is the rider's yaw turned by 180 degrees, written through both
            // setters and into f_19859_. Pitch is half the rider's.
            float rotacionYDragon = rotacionY + 180.0F;
            dragon.m_146922_(rotacionYDragon);
            dragon.m_5616_(rotacionYDragon);
            dragon.f_19859_ = rotacionYDragon;
            dragon.m_146926_(rotacionX * 0.5F); 

            Vec3 vectorMirada = jugador.m_20154_();
            float movimientoAdelante = jugador.f_20902_; 
            float movimientoLateral = jugador.f_20900_;   
            boolean ascendiendo = jugador.getPersistentData().m_128471_("VueloAscendiendo");
            boolean descendiendo = jugador.getPersistentData().m_128471_("VueloDescendiendo");

            // Per-tick speed along the look vector. Forward uses the full 0.95, and backward
            // reverses at 0.4 of that (0.38). With no forward input the dragon drifts horizontally
            // at 0.15 of the look and sinks by 0.02, so it glides instead of hovering. Example: a
            // level unit look along +Z with forward pressed gives (0, 0, 0.95).
            double velocidadBase = 0.95; 
            double movimientoX = 0.0;
            double movimientoY = 0.0;
            double movimientoZ = 0.0;

            if (movimientoAdelante > 0) {
                movimientoX = vectorMirada.f_82479_ * velocidadBase;
                movimientoY = vectorMirada.f_82480_ * velocidadBase;
                movimientoZ = vectorMirada.f_82481_ * velocidadBase;
            } else if (movimientoAdelante < 0) {
                movimientoX = -vectorMirada.f_82479_ * velocidadBase * 0.4;
                movimientoY = -vectorMirada.f_82480_ * velocidadBase * 0.4;
                movimientoZ = -vectorMirada.f_82481_ * velocidadBase * 0.4;
            } else {
                movimientoX = vectorMirada.f_82479_ * 0.15;
                movimientoZ = vectorMirada.f_82481_ * 0.15;
                movimientoY = -0.02; 
            }

            // Strafe builds a horizontal vector from the cosine and sine of the rider's yaw. It is
            // normalized, scaled by strafe input times 0.45, and added to X and Z only. Yaw 0 with
            // strafe 1 adds (0.45, 0, 0).
            if (movimientoLateral != 0) {
                Vec3 lateral = new Vec3(
                    Math.cos(Math.toRadians(rotacionY)),
                    0,
                    Math.sin(Math.toRadians(rotacionY))
                ).m_82541_().m_82490_(movimientoLateral * 0.45);
                movimientoX += lateral.f_82479_;
                movimientoZ += lateral.f_82481_;
            }

            // The vertical flags clamp rather than replace: ascending raises Y to at least 0.65
            // and descending lowers it to at most -0.65. When both are set, descending wins
            // because it is applied last.
            if (ascendiendo) movimientoY = Math.max(movimientoY, 0.65);
            if (descendiendo) movimientoY = Math.min(movimientoY, -0.65);

            // The vector is stored as velocity and also moved at once with MoverType.SELF, so the
            // dragon travels by it in this tick.
            Vec3 vectorFinal = new Vec3(movimientoX, movimientoY, movimientoZ);
            dragon.m_20256_(vectorFinal);
            dragon.m_6478_(MoverType.SELF, vectorFinal);

            // ==========================================
            // CONTROL DE AGOTAMIENTO DE ALIENTO DE DRAGÓN
            // ==========================================
            if (!dragon.getPersistentData().m_128441_("DragonAlientoTicks")) {
                dragon.getPersistentData().m_128405_("DragonAlientoTicks", 300);
            }
            int alientoTicks = dragon.getPersistentData().m_128451_("DragonAlientoTicks");
            boolean alientoAgotado = dragon.getPersistentData().m_128471_("DragonAlientoAgotado");
            boolean disparandoAliento = jugador.getPersistentData().m_128471_("DisparandoAliento");

            // Breath fires only while the rider's DisparandoAliento flag is set, the gauge is not
            // marked exhausted and ticks remain. Once exhausted, holding fire falls into the
            // refill branch. The exhausted mark lifts only at the full 300, never at a partial
            // level.
            if (disparandoAliento && !alientoAgotado && alientoTicks > 0) {
                alientoTicks--;
                if (alientoTicks <= 0) {
                    alientoTicks = 0;
                    alientoAgotado = true;
                    dragon.getPersistentData().m_128379_("DragonAlientoAgotado", true);
                    jugador.m_5661_(Component.m_237113_("⚠️ ¡Aliento de Dragón agotado! Se recargará en 30 segundos.").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
                    nivel.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.5F, 0.8F);
                }

                // Partículas del aliento a lo largo de la mirada
                double bocaX = dragon.m_20185_() + vectorMirada.f_82479_ * 3.8;
                double bocaY = dragon.m_20186_() + 1.5 + vectorMirada.f_82480_ * 1.8;
                double bocaZ = dragon.m_20189_() + vectorMirada.f_82481_ * 3.8;
                // Particles sit at distances 2.0, 4.5, 7.0, 9.5, 12.0, 14.5 and 17.0 past the
                // mouth point, seven steps in all. Their random spread grows as dist times 0.08,
                // from 0.16 to 1.36 blocks.
                for (double dist = 2.0; dist <= 18.0; dist += 2.5) {
                    double dispersion = dist * 0.08;
                    double px = bocaX + vectorMirada.f_82479_ * dist + (nivel.f_46441_.m_188500_() - 0.5) * dispersion;
                    double py = bocaY + vectorMirada.f_82480_ * dist + (nivel.f_46441_.m_188500_() - 0.5) * dispersion;
                    double pz = bocaZ + vectorMirada.f_82481_ * dist + (nivel.f_46441_.m_188500_() - 0.5) * dispersion;
                    nivel.m_8767_(ParticleTypes.f_123799_, px, py, pz, 4, 0.2, 0.2, 0.2, 0.02);
                    nivel.m_8767_(ParticleTypes.f_123745_, px, py, pz, 1, 0.1, 0.1, 0.1, 0.01);
                }

                // Dañar a las entidades impactadas frente al dragón cada 4 ticks (5 veces/seg)
                if (nivel.m_46467_() % 4L == 0) {
                    // Candidates come from the dragon's bounding box grown by 18 on every side.
                    // The predicate keeps living entities whose unit direction from the dragon has
                    // a dot product above 0.65 with the look vector, about 49 degrees off-axis for
                    // a unit look. It excludes the rider, the dragon and anything tagged
                    // AlmaAliada.
                    AABB conoArea = dragon.m_20191_().m_82400_(18.0);
                    List<LivingEntity> victimas = nivel.m_6443_(LivingEntity.class, conoArea, ent -> {
                        if (!ent.m_6084_() || ent == jugador || ent == dragon || ent.m_19880_().contains("AlmaAliada")) return false;
                        Vec3 dirHaciaEntidad = ent.m_20182_().m_82546_(dragon.m_20182_()).m_82541_();
                        return vectorMirada.m_82526_(dirHaciaEntidad) > 0.65; // Cono frontal respecto a la mirada
                    });

                    // Each victim gets 4.5 damage and m_20254_(3) on every fourth game tick while
                    // breath fires, which is five hits per second at 20 ticks per second.
                    for (LivingEntity victima : victimas) {
                        // 2.25 corazones de daño por impacto (4.5 de daño)
                        victima.m_6469_(nivel.m_269111_().m_269254_(), 4.5f);
                        victima.m_20254_(3);
                    }
                }

                // Sonido periódico del aliento
                if (nivel.m_46467_() % 8L == 0) {
                    nivel.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 1.2F, 1.1F);
                }
            } else {
                // Regeneración de aliento mientras no se dispara (1 tick de aliento cada 2 ticks)
                if (nivel.m_46467_() % 2L == 0) {
                    // Refill stops at 300. Reaching it is the only point where an exhausted gauge
                    // is cleared, with a chat notice and a sound.
                    if (alientoTicks < 300) {
                        alientoTicks += 1;
                        if (alientoTicks >= 300) {
                            alientoTicks = 300;
                            if (alientoAgotado) {
                                alientoAgotado = false;
                                dragon.getPersistentData().m_128379_("DragonAlientoAgotado", false);
                                jugador.m_5661_(Component.m_237113_("✨ ¡Aliento de Dragón 100% recargado!").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
                                nivel.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.3F);
                            }
                        }
                    }
                }
            }

            // The gauge is written back to the dragon every tick and mirrored into the rider's
            // data, then sent to the rider's client in PaqueteAlientoDragon. The dragon's copy is
            // what the next tick reads. The rider's exhausted flag is overwritten here from the
            // dragon's.
            dragon.getPersistentData().m_128405_("DragonAlientoTicks", alientoTicks);
            jugador.getPersistentData().m_128405_("DragonAlientoTicks", alientoTicks);
            jugador.getPersistentData().m_128379_("DragonAlientoAgotado", alientoAgotado);
            if (jugador instanceof ServerPlayer jinete) {
                CanalRed.CANAL.send(PacketDistributor.PLAYER.with(() -> jinete), new PaqueteAlientoDragon(alientoTicks, alientoAgotado));
            }

            // Partículas pasivas de vuelo del Dragón
            if (nivel.f_46441_.m_188501_() < 0.25F && !disparandoAliento) {
                nivel.m_8767_(ParticleTypes.f_123799_, dragon.m_20185_(), dragon.m_20186_() + 1.5, dragon.m_20189_(), 4, 1.2, 0.4, 1.2, 0.03);
            }
        } else {
            // Reached when the passenger is absent or is not a Player.
            escoltarDuenoDesdeAire(dragon, nivel);
        }
    }

    // =========================================================================
    // MOTOR DE VUELO POR TICK : WITHER
    // =========================================================================
    public static void procesarTickWither(WitherBoss wither) {
        if (wither == null || !wither.m_6084_()) return;
        if (!(wither.m_9236_() instanceof ServerLevel nivel)) return;

        // Unlike the dragon, the Wither has no ascent phase, breath gauge or owner escort. Without
        // a Player passenger this method changes nothing.
        Entity pasajeroActual = wither.m_146895_();
        
        if (pasajeroActual instanceof Player jugador) {
            float rotacionY = jugador.m_146908_();
            float rotacionX = jugador.m_146909_();

            // The Wither takes the rider's yaw unchanged, with no 180-degree turn, and 0.4 of the
            // rider's pitch.
            wither.m_146922_(rotacionY);
            wither.m_5616_(rotacionY);
            wither.f_19859_ = rotacionY;
            wither.m_146926_(rotacionX * 0.4F);

            Vec3 vectorMirada = jugador.m_20154_();
            float movimientoAdelante = jugador.f_20902_;
            float movimientoLateral = jugador.f_20900_;
            boolean ascendiendo = jugador.getPersistentData().m_128471_("VueloAscendiendo");
            boolean descendiendo = jugador.getPersistentData().m_128471_("VueloDescendiendo");

            // Forward moves 0.72 per tick along the look, and backward moves 0.252 (0.72 times
            // 0.35). With no forward input there is no drift or sink, so only strafe and the
            // vertical flags give nonzero motion.
            double velocidadBaseWither = 0.72; 
            double movimientoX = 0.0;
            double movimientoY = 0.0;
            double movimientoZ = 0.0;

            if (movimientoAdelante > 0) {
                movimientoX = vectorMirada.f_82479_ * velocidadBaseWither;
                movimientoY = vectorMirada.f_82480_ * velocidadBaseWither;
                movimientoZ = vectorMirada.f_82481_ * velocidadBaseWither;
            } else if (movimientoAdelante < 0) {
                movimientoX = -vectorMirada.f_82479_ * velocidadBaseWither * 0.35;
                movimientoY = -vectorMirada.f_82480_ * velocidadBaseWither * 0.35;
                movimientoZ = -vectorMirada.f_82481_ * velocidadBaseWither * 0.35;
            }

            // Same yaw-based strafe vector as the dragon, scaled by 0.35 instead of 0.45.
            if (movimientoLateral != 0) {
                Vec3 lateral = new Vec3(
                    Math.cos(Math.toRadians(rotacionY)),
                    0,
                    Math.sin(Math.toRadians(rotacionY))
                ).m_82541_().m_82490_(movimientoLateral * 0.35);
                movimientoX += lateral.f_82479_;
                movimientoZ += lateral.f_82481_;
            }

            if (ascendiendo) movimientoY = Math.max(movimientoY, 0.65);
            if (descendiendo) movimientoY = Math.min(movimientoY, -0.65);

            Vec3 vectorFinal = new Vec3(movimientoX, movimientoY, movimientoZ);
            wither.m_20256_(vectorFinal);
            wither.m_6478_(MoverType.SELF, vectorFinal);

            // Trail particles appear on about 40 percent of ticks.
            if (nivel.f_46441_.m_188501_() < 0.4F) {
                nivel.m_8767_(ParticleTypes.f_123762_, wither.m_20185_(), wither.m_20186_() + 0.8, wither.m_20189_(), 6, 0.6, 0.4, 0.6, 0.02);
            }
        }
    }

    /**
     * Sin jinete, el dragón vuela hacia su dueño cuando este se aleja más de 35 bloques.
     */
    private static void escoltarDuenoDesdeAire(EnderDragon dragon, ServerLevel nivel) {
        // With no owner tag, or no living player of that UUID in this level, nothing moves the
        // dragon here.
        UUID uuidDueno = extraerUuidDueno(dragon);
        if (uuidDueno != null) {
            Player dueno = nivel.m_46003_(uuidDueno);
            if (dueno != null && dueno.m_6084_()) {
                double distancia = dragon.m_20270_(dueno);
                // Within 35 blocks no velocity is set here.
                if (distancia > 35.0) {
                    // Rumbo hacia un punto 10 bloques por encima del dueño
                    double destinoX = dueno.m_20185_();
                    double destinoY = dueno.m_20186_() + 10.0;
                    double destinoZ = dueno.m_20189_();
                    
                    // The offset to a point 10 blocks above the owner is normalized and scaled to
                    // 0.65 per tick. Example: a dragon at (0, 80, 0) and owner at (40, 64, 0) give
                    // target (40, 74, 0). The offset (40, -6, 0) has length about 40.45, giving
                    // roughly (0.643, -0.096, 0).
                    Vec3 rumbo = new Vec3(destinoX - dragon.m_20185_(), destinoY - dragon.m_20186_(), destinoZ - dragon.m_20189_())
                                 .m_82541_().m_82490_(0.65);
                    dragon.m_20256_(rumbo);
                    dragon.m_6478_(MoverType.SELF, rumbo);
                }
            }
        }
    }

    // =========================================================================
    // ATAQUE SECUNDARIO DEL JUGADOR
    // =========================================================================
    
    public static boolean ejecutarAtaqueSecundarioMontura(ServerPlayer jugador) {
        // Returns true only when projectiles were spawned. A missing or dead vehicle, a non-server
        // level, an untagged boss, another vehicle type or an active cooldown all return false,
        // and none of them change the timestamp.
        Entity vehiculo = jugador.m_20202_();
        if (vehiculo == null || !vehiculo.m_6084_()) return false;
        if (!(jugador.m_9236_() instanceof ServerLevel nivel)) return false;

        long ahora = System.currentTimeMillis();
        long ultimoDisparo = registroEnfriamientoDisparo.getOrDefault(jugador.m_20148_(), 0L);

        if (vehiculo instanceof WitherBoss wither) {
            if (!wither.m_19880_().contains("AlmaAliada")) return false;
            // The limit is 2000 ms here and 3000 ms for the dragon below. Both are measured
            // against the shared timestamp, so a recent primary shot also delays this attack.
            if (ahora - ultimoDisparo < 2000L) return false; // 2s cooldown duro

            registroEnfriamientoDisparo.put(jugador.m_20148_(), ahora);
            Vec3 mirada = jugador.m_20154_();
            double ox = wither.m_20185_(), oy = wither.m_20186_() + 1.6, oz = wither.m_20189_();

            // Triple calavera en abanico
            double[] angulos = {-25.0, 0.0, 25.0};
            // Each angle rotates the look's horizontal part around the vertical axis while keeping
            // its Y, so the three skulls fan out horizontally. Example: a look of (0, 0, 1) at -25
            // degrees gives dirX 0.423 and dirZ 0.906.
            for (double anguloDelta : angulos) {
                double rad = Math.toRadians(anguloDelta);
                double cos = Math.cos(rad), sin = Math.sin(rad);
                double dirX = mirada.f_82479_ * cos - mirada.f_82481_ * sin;
                double dirZ = mirada.f_82479_ * sin + mirada.f_82481_ * cos;
                double dirY = mirada.f_82480_;
                WitherSkull calavera = new WitherSkull(nivel, jugador, dirX, dirY, dirZ);
                // Each skull starts two blocks out along its own horizontal direction, 1.6 above
                // the Wither, tagged AlmaAliada.
                calavera.m_6034_(ox + dirX * 2.0, oy, oz + dirZ * 2.0);
                calavera.m_20049_("AlmaAliada");
                calavera.m_37629_(true);
                nivel.m_7967_(calavera);
            }
            nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 1.8F, 0.8F);
            jugador.m_5661_(Component.m_237113_("💀 ¡Triple calavera cargada!").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD), true);
            return true;
        }

        if (vehiculo instanceof EnderDragon dragon) {
            if (!dragon.m_19880_().contains("AlmaAliada")) return false;
            if (ahora - ultimoDisparo < 3000L) return false; // 3s cooldown

            registroEnfriamientoDisparo.put(jugador.m_20148_(), ahora);
            Vec3 mirada = jugador.m_20154_();
            double ox = dragon.m_20185_(), oy = dragon.m_20186_() + 1.5, oz = dragon.m_20189_();

            // Triple bola de fuego en abanico
            double[] angulos = {-20.0, 0.0, 20.0};
            // Same rotation as the skull fan with a 20-degree spread. Fireballs start three blocks
            // out horizontally and twice the look's Y vertically, from 1.5 above the dragon.
            for (double anguloDelta : angulos) {
                double rad = Math.toRadians(anguloDelta);
                double cos = Math.cos(rad), sin = Math.sin(rad);
                double dirX = mirada.f_82479_ * cos - mirada.f_82481_ * sin;
                double dirZ = mirada.f_82479_ * sin + mirada.f_82481_ * cos;
                double dirY = mirada.f_82480_;
                DragonFireball bolaFuego = new DragonFireball(nivel, jugador, dirX, dirY, dirZ);
                bolaFuego.m_6034_(ox + dirX * 3.0, oy + dirY * 2.0, oz + dirZ * 3.0);
                bolaFuego.m_20049_("AlmaAliada");
                nivel.m_7967_(bolaFuego);
            }
            nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_11896_, SoundSource.PLAYERS, 2.0F, 0.7F);
            jugador.m_5661_(Component.m_237113_("🐉 ¡Aliento de dragón triple!").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
            return true;
        }

        return false;
    }

    // =========================================================================
    // DISPARO DE MONTURA
    // =========================================================================

    /**
     * Dispara un proyectil de jefe desde la montura si el enfriamiento lo permite.
     */
    public static boolean ejecutarDisparoMontura(ServerPlayer jugador) {
        // Fires one projectile straight along the rider's look. The tag check is part of each
        // instanceof condition, so an untagged dragon falls through to the Wither test and then to
        // false.
        Entity vehiculo = jugador.m_20202_();
        if (vehiculo == null || !vehiculo.m_6084_()) return false;
        if (!(jugador.m_9236_() instanceof ServerLevel nivel)) return false;

        long ahora = System.currentTimeMillis();
        long ultimoDisparo = registroEnfriamientoDisparo.getOrDefault(jugador.m_20148_(), 0L);

        if (vehiculo instanceof EnderDragon dragon && dragon.m_19880_().contains("AlmaAliada")) {
            // Example: a shot at 10000 ms blocks the dragon until 11200 ms. A call at 11100
            // returns false and leaves the timestamp unchanged.
            if (ahora - ultimoDisparo < COOLDOWN_DISPARO_DRAGON) return false;

            registroEnfriamientoDisparo.put(jugador.m_20148_(), ahora);
            Vec3 mirada = jugador.m_20154_();
            
            // The fireball spawns 3.5 blocks ahead horizontally, and 1.2 plus twice the look's Y
            // above the dragon's position.
            double origenX = dragon.m_20185_() + (mirada.f_82479_ * 3.5);
            double origenY = dragon.m_20186_() + 1.2 + (mirada.f_82480_ * 2.0);
            double origenZ = dragon.m_20189_() + (mirada.f_82481_ * 3.5);

            DragonFireball bolaFuego = new DragonFireball(nivel, jugador, mirada.f_82479_, mirada.f_82480_, mirada.f_82481_);
            bolaFuego.m_6034_(origenX, origenY, origenZ);
            bolaFuego.m_20049_("AlmaAliada");
            nivel.m_7967_(bolaFuego);

            nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_11896_, SoundSource.PLAYERS, 1.6F, 1.0F);
            return true;

        } else if (vehiculo instanceof WitherBoss wither && wither.m_19880_().contains("AlmaAliada")) {
            if (ahora - ultimoDisparo < COOLDOWN_DISPARO_WITHER) return false;

            registroEnfriamientoDisparo.put(jugador.m_20148_(), ahora);
            Vec3 mirada = jugador.m_20154_();

            // The skull spawns 2 blocks ahead horizontally, and 1.6 plus 1.5 times the look's Y
            // above the Wither.
            double origenX = wither.m_20185_() + (mirada.f_82479_ * 2.0);
            double origenY = wither.m_20186_() + 1.6 + (mirada.f_82480_ * 1.5);
            double origenZ = wither.m_20189_() + (mirada.f_82481_ * 2.0);

            WitherSkull calavera = new WitherSkull(nivel, jugador, mirada.f_82479_, mirada.f_82480_, mirada.f_82481_);
            calavera.m_6034_(origenX, origenY, origenZ);
            calavera.m_20049_("AlmaAliada");
            nivel.m_7967_(calavera);

            nivel.m_5594_(null, jugador.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 1.4F, 1.1F);
            return true;
        }

        return false;
    }

    /**
     * Reads LivingEntity's private jumping field by reflection. If that read throws, the rider
     * counts as jumping when pitch is below -15, that is, when looking upward.
     */
    private static boolean esSaltando(Player jugador) {
        try { return (Boolean) ObfuscationReflectionHelper.getPrivateValue(LivingEntity.class, jugador, "jumping"); }
        catch (Exception e) { return jugador.m_146909_() < -15.0F; }
    }

    /**
     * Only an Ender Dragon or Wither tagged AlmaAliada is dismounted here. Any other vehicle, or
     * an untagged boss, is left alone.
     */
    public static void desmontarJefeVoluntario(ServerPlayer jugador) {
        Entity vehiculo = jugador.m_20202_();
        if (vehiculo == null) return;
        boolean esJefe = (vehiculo instanceof EnderDragon) || (vehiculo instanceof WitherBoss);
        if (esJefe && vehiculo.m_19880_().contains("AlmaAliada")) {
            // When leaving off the ground, the rider first gets the InmunidadCaidaMonturaJefe tag,
            // f_19789_ reset to 0, and the 300-tick (15-second) effect the chat message announces.
            if (!jugador.m_20096_()) {
                jugador.m_20049_("InmunidadCaidaMonturaJefe");
                jugador.f_19789_ = 0.0F;
                jugador.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 300, 0, false, false, true));
                jugador.m_5661_(Component.m_237113_("🪶 ¡Has descendido en pleno vuelo! Caída lenta e inmunidad a caídas activadas.").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
            }
            jugador.m_8127_();
            // After the rider leaves, a passengers packet for the vehicle goes to players within
            // 64 blocks of it, so their clients see the seat emptied.
            vehiculo.m_9236_().m_7654_().m_6846_().m_11241_(null, vehiculo.m_20185_(), vehiculo.m_20186_(), vehiculo.m_20189_(), 64.0, vehiculo.m_9236_().m_46472_(), new ClientboundSetPassengersPacket(vehiculo));
        }
    }

    /**
     * Returns the UUID from the first tag that starts with DuenoAlmaUUID_ and parses.
     * substring(14) skips exactly that 14-character prefix, malformed tags are skipped, and null
     * means no owner tag was found.
     */
    private static UUID extraerUuidDueno(Entity entidad) {
        for (String tag : entidad.m_19880_()) {
            if (tag.startsWith("DuenoAlmaUUID_")) {
                try { return UUID.fromString(tag.substring(14)); }
                catch (Exception ignored) {}
            }
        }
        return null;
    }
}

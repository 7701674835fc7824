/*
 * Runs synchronized ranged volleys by a player's allied mobs against a marked block area. Starting
 * a volley gathers the player's tagged shooters within 128 blocks and sends each one to a point 20
 * blocks from the area's center. It marks each shooter with persistent data and a tag, then queues
 * a SalvaActiva record in a static list shared by every commander. Repeated calls to
 * actualizarTicksServidor move each record through its stages: wait for arrival or timeout, fire
 * four volleys through dispararSalvaUnisono, then release the shooters back to the commander.
 * cancelarSalvasComandante removes a commander's records early and releases the shooters in the
 * same way.
 */
package com.cyvario.atrapaalmas.tactica;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static state and methods, so every volley in progress lives in salvasActivas and is
 * not tied to any instance.
 */
public class GestorSalvaFuego {

    /**
     * One queued volley order, advanced only by actualizarTicksServidor; the final fields fix the
     * order's target and troops, while the int and boolean fields are mutable phase counters.
     */
    public static class SalvaActiva {
        public final ServerPlayer comandante;
        public final ServerLevel nivel;
        /**
         * posMin and posMax are the corners as passed in and need not be ordered per axis;
         * dispararSalvaUnisono sorts each axis itself.
         */
        public final BlockPos posMin;
        public final BlockPos posMax;
        public final Vec3 centroObjetivo;
        /**
         * This is the same list instance returned by obtenerTropasDistancia at the start, so
         * shooters that die later stay in it and are skipped by the alive checks.
         */
        public final List<Mob> tropasAsignadas;
        
        /**
         * Only counts down while enPosicion is false; reaching zero forces the firing phase even
         * if some shooters are still far away.
         */
        public int ticksEsperaDespliegue = 50; // Máximo 2.5 segundos para que todas las tropas lleguen a posición
        /**
         * Decremented once per fired volley; the record is removed on the tick it reaches zero.
         */
        public int salvasRestantes = 4; // Cantidad de descargas sincronizadas a ejecutar
        /**
         * Set to 5 on arrival and to 22 after each volley; a volley fires on a tick where it is
         * already zero or less.
         */
        public int ticksCooldownEntreSalvas = 0;
        public boolean enPosicion = false;

        public SalvaActiva(ServerPlayer comandante, ServerLevel nivel, BlockPos min, BlockPos max, Vec3 centro, List<Mob> tropas) {
            this.comandante = comandante;
            this.nivel = nivel;
            this.posMin = min;
            this.posMax = max;
            this.centroObjetivo = centro;
            this.tropasAsignadas = tropas;
        }
    }

    /**
     * Records are added by iniciarSalvaSincronizada and removed either by cancelarSalvasComandante
     * or when their volleys run out.
     */
    private static final List<SalvaActiva> salvasActivas = new ArrayList<>();
    /**
     * Also sets the arrival tolerance (this plus 5) and the distance a far shooter is moved to
     * before firing.
     */
    public static final double DISTANCIA_TIRO_OPTIMA = 20.0;

    /**
     * Requires at least one matching shooter; otherwise it warns the player and queues nothing.
     */
    public static void iniciarSalvaSincronizada(ServerPlayer comandante, ServerLevel nivel, BlockPos min, BlockPos max) {
        List<Mob> tropasTiradoras = obtenerTropasDistancia(comandante, nivel);

        if (tropasTiradoras.isEmpty()) {
            comandante.m_5661_(Component.m_237113_("⚠️ No tienes tropas a distancia invocadas cerca para abrir fuego.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
            comandante.m_5496_(SoundEvents.f_12507_, 1.0f, 1.0f);
            return;
        }

        // Centro geográfico real del área
        double centroX = (min.m_123341_() + max.m_123341_()) / 2.0 + 0.5;
        // Summing both corners makes corner order irrelevant; for X corners 0 and 9 the center is
        // 4.5 + 0.5 = 5.0, the middle of the ten-block span.
        double centroZ = (min.m_123343_() + max.m_123343_()) / 2.0 + 0.5;
        // Only X and Z of centroObjetivo are read later, in the arrival check; the heightmap Y is
        // stored but not used for movement.
        int sueloY = nivel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(centroX), (int) Math.floor(centroZ));
        Vec3 centroObjetivo = new Vec3(centroX, sueloY + 0.5, centroZ);

        // --- DESPLEGAR TROPAS A ÁNGULOS DE 360 GRADOS ---
        int cantidadTiradores = tropasTiradoras.size();
        for (int i = 0; i < cantidadTiradores; i++) {
            Mob tirador = tropasTiradoras.get(i);
            
            // Si la tropa no está sobre el centro, conserva su ángulo actual respecto a él.
            // Si está encima del centro, los ángulos se reparten uniformemente.
            double dx = tirador.m_20185_() - centroX;
            double dz = tirador.m_20189_() - centroZ;
            // Horizontal distance only; the shooter's height is ignored.
            double dist = Math.sqrt(dx * dx + dz * dz);
            
            double angulo;
            // A shooter at dx = -10, dz = 0 gets atan2(0, -10) = π and is sent to centroX - 20, so
            // it stays on its own side. Within 1 block of the center, four shooters spread to 0,
            // π/2, π and 3π/2.
            if (dist > 1.0) {
                angulo = Math.atan2(dz, dx);
            } else {
                // Repartir ángulos uniformemente (360 grados) alrededor del centro objetivo
                angulo = (2.0 * Math.PI * i) / cantidadTiradores;
            }

            // Calcular posición destino exacta a exactamente 20 bloques de distancia del centro
            double destinoX = centroX + Math.cos(angulo) * DISTANCIA_TIRO_OPTIMA;
            // Gives a point on a 20-block circle around the center, regardless of how far the
            // shooter started.
            double destinoZ = centroZ + Math.sin(angulo) * DISTANCIA_TIRO_OPTIMA;
            // The destination height comes from the heightmap at the destination column, not from
            // the shooter's current height.
            int destinoY = nivel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(destinoX), (int) Math.floor(destinoZ));

            // Forzar movimiento veloz de la tropa hacia sus 20 bloques de destino
            tirador.m_21573_().m_26519_(destinoX, destinoY, destinoZ, 1.4);
            
            // Datos de la maniobra guardados en el alma
            tirador.getPersistentData().m_128347_("FuegoDestinoX", destinoX);
            tirador.getPersistentData().m_128347_("FuegoDestinoZ", destinoZ);
            tirador.getPersistentData().m_128379_("EnManiobraFuego", true);
            // The same string is both a persistent-data key and an entity tag; both release paths
            // remove both, together with the two coordinate keys.
            tirador.m_20049_("EnManiobraFuego");

            // Partículas de desplazamiento táctico
            nivel.m_8767_(ParticleTypes.f_123745_, tirador.m_20185_(), tirador.m_20186_() + 1.8, tirador.m_20189_(), 4, 0.2, 0.2, 0.2, 0.02);
        }

        // Queued after all shooters have been ordered to move, so the first tick update already
        // sees every destination set.
        salvasActivas.add(new SalvaActiva(comandante, nivel, min, max, centroObjetivo, tropasTiradoras));

        comandante.m_5661_(Component.m_237113_("🏹 ¡MANIOBRA DE FUEGO! " + cantidadTiradores + " tiradores toman posición a 20 bloques del objetivo.")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
        nivel.m_5594_(null, comandante.m_20183_(), SoundEvents.f_12355_.m_203334_(), SoundSource.PLAYERS, 1.8f, 1.1f);
    }

    /**
     * Matches by UUID, so it finds the player's records even if the ServerPlayer object passed in
     * is a different instance. It removes every matching record, not just the first. A null player
     * or an empty list returns silently.
     */
    public static void cancelarSalvasComandante(ServerPlayer comandante) {
        if (salvasActivas.isEmpty() || comandante == null) return;

        int salvasCanceladas = 0;
        // The explicit iterator allows removing records while walking the shared list.
        Iterator<SalvaActiva> iterador = salvasActivas.iterator();
        while (iterador.hasNext()) {
            SalvaActiva salva = iterador.next();
            if (salva.comandante.m_20148_().equals(comandante.m_20148_())) {
                for (Mob tirador : salva.tropasAsignadas) {
                    // Dead or null shooters are skipped, but the record itself is still removed.
                    if (tirador != null && tirador.m_6084_()) {
                        // Libera a los tiradores de su maniobra de formación de fuego
                        tirador.getPersistentData().m_128473_("EnManiobraFuego");
                        tirador.getPersistentData().m_128473_("FuegoDestinoX");
                        tirador.getPersistentData().m_128473_("FuegoDestinoZ");
                        tirador.m_20137_("EnManiobraFuego");
                        tirador.m_6710_(null);
                        tirador.m_21573_().m_26573_();
                        tirador.m_21573_().m_5624_(comandante, 1.45); // Regresan corriendo hacia su comandante actual
                    }
                }
                iterador.remove();
                salvasCanceladas++;
            }
        }

        // The feedback is sent only when at least one record was actually removed.
        if (salvasCanceladas > 0) {
            comandante.m_5661_(Component.m_237113_("🛑 ¡ALTO EL FUEGO! Los tiradores cancelan el ataque y regresan contigo.")
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), true);
            comandante.m_5496_(SoundEvents.f_12346_, 1.2f, 1.0f);
        }
    }

    /**
     * All timings are counted in calls to this method, so it must be called once per server tick
     * for the tick values to hold. Each record is handled independently, and at most one stage
     * advances per call.
     */
    public static void actualizarTicksServidor() {
        if (salvasActivas.isEmpty()) return;

        Iterator<SalvaActiva> iterador = salvasActivas.iterator();
        while (iterador.hasNext()) {
            SalvaActiva salva = iterador.next();

            // 1. Esperar a que las tropas lleguen a sus 20 bloques de distancia
            if (!salva.enPosicion) {
                // Decremented before the range check, so a budget of 50 allows at most 50 waiting
                // calls.
                salva.ticksEsperaDespliegue--;
                
                boolean todosEnRango = true;
                for (Mob tirador : salva.tropasAsignadas) {
                    if (!tirador.m_6084_()) continue;
                    double dX = tirador.m_20185_() - salva.centroObjetivo.f_82479_;
                    double dZ = tirador.m_20189_() - salva.centroObjetivo.f_82481_;
                    double dist = Math.sqrt(dX * dX + dZ * dZ);
                    // Only an upper bound is checked: a shooter 24 blocks away counts as in range,
                    // one at 26 does not, and one still standing at the center also counts.
                    if (dist > DISTANCIA_TIRO_OPTIMA + 5.0) {
                        todosEnRango = false;
                        break;
                    }
                }

                if (todosEnRango || salva.ticksEsperaDespliegue <= 0) {
                    salva.enPosicion = true;
                    salva.ticksCooldownEntreSalvas = 5; // Breve pausa de estabilización antes de disparar
                }
                // Nothing fires on the arrival tick; the cooldown of 5 is counted down first.
                continue;
            }

            // 2. Ejecutar salvas sincronizadas con pausa entre descargas
            if (salva.ticksCooldownEntreSalvas <= 0) {
                dispararSalvaUnisono(salva.comandante, salva.nivel, salva.posMin, salva.posMax, salva.tropasAsignadas);
                salva.salvasRestantes--;
                salva.ticksCooldownEntreSalvas = 22; // Ticks de pausa entre cada descarga masiva
            } else {
                salva.ticksCooldownEntreSalvas--;
            }

            // 3. Repliegue de tropas al agotar salvas
            if (salva.salvasRestantes <= 0) {
                for (Mob tirador : salva.tropasAsignadas) {
                    if (tirador.m_6084_()) {
                        tirador.getPersistentData().m_128473_("EnManiobraFuego");
                        tirador.getPersistentData().m_128473_("FuegoDestinoX");
                        tirador.getPersistentData().m_128473_("FuegoDestinoZ");
                        tirador.m_20137_("EnManiobraFuego");
                        // Regresar persiguiendo al comandante tras la salva de fuego cumplida
                        tirador.m_21573_().m_5624_(salva.comandante, 1.35);
                    }
                }
                iterador.remove();
            }
        }
    }

    /**
     * Public and usable on its own; targets are chosen anew for each shooter on every call, so a
     * volley follows enemies that move.
     */
    public static void dispararSalvaUnisono(ServerPlayer comandante, ServerLevel nivel, BlockPos min, BlockPos max, List<Mob> tropas) {
        // Sorting each axis lets the corners arrive in any order.
        int minX = Math.min(min.m_123341_(), max.m_123341_());
        int maxX = Math.max(min.m_123341_(), max.m_123341_());
        int minZ = Math.min(min.m_123343_(), max.m_123343_());
        int maxZ = Math.max(min.m_123343_(), max.m_123343_());
        int minY = Math.min(min.m_123342_(), max.m_123342_());
        int maxY = Math.max(min.m_123342_(), max.m_123342_());

        // The +1 on the maximums covers the full last block. Vertically the box reaches one block
        // below and three above: Y corners 64 and 64 give 63 to 67. Only living Enemy entities
        // count, and the commander and anything tagged AlmaAliada are excluded.
        AABB areaCaja = new AABB(minX, minY - 1, minZ, maxX + 1, maxY + 3, maxZ + 1);

        // Buscar enemigos actuales vivos dentro del marco para apuntarlos con precisión
        List<LivingEntity> enemigosEnArea = nivel.m_6443_(LivingEntity.class, areaCaja, e -> 
                e.m_6084_() && e != comandante && !e.m_19880_().contains("AlmaAliada") && 
                e instanceof Enemy
        );

        // Disparar las flechas / proyectiles de forma sincrónica
        for (Mob tirador : tropas) {
            if (!tirador.m_6084_()) continue;

            double targetX, targetY, targetZ;

            if (!enemigosEnArea.isEmpty()) {
                // Each shooter draws its own random enemy, so several may fire at the same one
                // while others get no fire. The Y is raised from the enemy's position by a scaled
                // entity value.
                LivingEntity enemigo = enemigosEnArea.get(nivel.f_46441_.m_188503_(enemigosEnArea.size()));
                targetX = enemigo.m_20185_();
                targetY = enemigo.m_20186_() + enemigo.m_20192_() * 0.6;
                targetZ = enemigo.m_20189_();
            } else {
                // Si no hay enemigos, disparan a un punto aleatorio del suelo dentro del área marcada
                targetX = minX + nivel.f_46441_.m_188500_() * (maxX - minX + 1);
                targetZ = minZ + nivel.f_46441_.m_188500_() * (maxZ - minZ + 1);
                int sueloY = nivel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(targetX), (int) Math.floor(targetZ));
                targetY = sueloY + 0.3;
            }

            double dX = targetX - tirador.m_20185_();
            double dZ = targetZ - tirador.m_20189_();
            double dY = targetY - tirador.m_20188_();
            double distHorizontal = Math.sqrt(dX * dX + dZ * dZ);

            // --- TRANSPORTAR MATEMÁTICAMENTE SI EL ÁREA ES MUY LEJANA ---
            // Si el objetivo está a más de 30 bloques en horizontal,
            // transporta a la tropa justo a 20 bloques de cercanía antes de soltar el proyectil.
            if (distHorizontal > 30.0) {
                // The shooter is moved along the line to the target, keeping its side. With the
                // target at x = 0 and the shooter at x = 50, ang = π and aproxX = 0 + 20 = 20.
                double ang = Math.atan2(dZ, dX);
                double aproxX = targetX - Math.cos(ang) * DISTANCIA_TIRO_OPTIMA;
                double aproxZ = targetZ - Math.sin(ang) * DISTANCIA_TIRO_OPTIMA;
                int aproxY = nivel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(aproxX), (int) Math.floor(aproxZ));
                tirador.m_6021_(aproxX, aproxY, aproxZ);
                
                // Recalcular con la nueva posición reubicada
                dX = targetX - tirador.m_20185_();
                dZ = targetZ - tirador.m_20189_();
                dY = targetY - tirador.m_20188_();
                distHorizontal = Math.sqrt(dX * dX + dZ * dZ);
            }

            // Voltear cuerpo hacia el objetivo
            float yawHaciaObjetivo = (float) (Math.atan2(dZ, dX) * (180.0 / Math.PI)) - 90.0f;
            tirador.m_146922_(yawHaciaObjetivo);
            tirador.f_20885_ = yawHaciaObjetivo;

            // Crear y disparar proyectiles por clase de combatiente
            if (tirador instanceof Blaze blaze) {
                // Fireballs and skulls take the raw aim vector with no arc correction, unlike
                // tridents and arrows.
                SmallFireball bola = new SmallFireball(nivel, blaze, dX, dY, dZ);
                bola.m_6034_(blaze.m_20185_(), blaze.m_20188_(), blaze.m_20189_());
                nivel.m_7967_(bola);
                nivel.m_5594_(null, blaze.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else if (tirador instanceof Ghast ghast) {
                // The last constructor argument is the large fireball's explosion power.
                LargeFireball bolaGrande = new LargeFireball(nivel, ghast, dX, dY, dZ, 1);
                bolaGrande.m_6034_(ghast.m_20185_(), ghast.m_20188_(), ghast.m_20189_());
                nivel.m_7967_(bolaGrande);
                nivel.m_5594_(null, ghast.m_20183_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else if (tirador instanceof WitherBoss wither) {
                WitherSkull craneo = new WitherSkull(nivel, wither, dX, dY, dZ);
                craneo.m_6034_(wither.m_20185_(), wither.m_20188_(), wither.m_20189_());
                nivel.m_7967_(craneo);
                nivel.m_5594_(null, wither.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else if (tirador instanceof Drowned ahogado && ahogado.m_21205_().m_150930_(Items.f_42713_)) {
                ThrownTrident tridente = new ThrownTrident(nivel, ahogado, ahogado.m_21205_());
                // The throw is lifted by 15% of the horizontal distance: a 20-block target adds 3
                // to dY.
                tridente.m_6686_(dX, dY + distHorizontal * 0.15, dZ, 2.2f, 2.0f); // Lanzamiento tenso táctico
                nivel.m_7967_(tridente);
                nivel.m_5594_(null, ahogado.m_20183_(), SoundEvents.f_11821_, SoundSource.HOSTILE, 1.0f, 1.0f);
            } else {
                // Las demás tropas disparan flechas con trayectoria balística
                Arrow flecha = new Arrow(nivel, tirador);
                flecha.m_36781_(6.0); // Daño base
                flecha.m_36762_(true); // Flecha crítica
                // The AlmaAliada tag keeps these arrows out of the enemy filter used in the area
                // query above.
                flecha.m_20049_("AlmaAliada");
                flecha.m_20049_("FlechaSalvaFuego");

                // Compensador de arco parabólico: eleva el tiro según el tiempo de vuelo estimado
                double tiempoVuelo = distHorizontal / 3.0; // Velocidad base del proyectil
                double elevacionGravedad = 0.025 * tiempoVuelo * tiempoVuelo;

                flecha.m_6686_(dX, dY + elevacionGravedad, dZ, 3.0f, 1.0f);
                nivel.m_7967_(flecha);
                // The pitch divisor ranges from 0.9 to 1.1, so the pitch varies between about 0.91
                // and 1.11.
                nivel.m_5594_(null, tirador.m_20183_(), SoundEvents.f_11687_, SoundSource.HOSTILE, 1.0f, 1.0f / (nivel.f_46441_.m_188501_() * 0.2f + 0.9f));
            }
        }

        // Sonido solemne de descarga conjunta centrada
        BlockPos posCentroArea = new BlockPos((min.m_123341_() + max.m_123341_()) / 2, (min.m_123342_() + max.m_123342_()) / 2, (min.m_123343_() + max.m_123343_()) / 2);
        // Uses integer division, so corners 0 and 9 give block 4, whereas iniciarSalvaSincronizada
        // centers at 5.0; this sound plays once per volley, not once per shooter.
        nivel.m_5594_(null, posCentroArea, SoundEvents.f_11685_, SoundSource.PLAYERS, 1.8f, 1.2f);
        nivel.m_8767_(ParticleTypes.f_123813_, posCentroArea.m_123341_() + 0.5, posCentroArea.m_123342_() + 1.0, posCentroArea.m_123343_() + 0.5, 3, 1.0, 0.5, 1.0, 0.0);
    }

    /**
     * Returns the result of the level query; it is empty when no tagged shooter matches. Ownership
     * is checked through a tag built from the player's UUID, on top of the AlmaAliada tag.
     */
    public static List<Mob> obtenerTropasDistancia(ServerPlayer comandante, ServerLevel nivel) {
        UUID idDueno = comandante.m_20148_();
        String tagDueno = "DuenoAlmaUUID_" + idDueno.toString();

        // Buscar en toda la extensión cercana de combate (128 bloques de radio base)
        AABB area = comandante.m_20191_().m_82400_(128.0);

        // The search box is the player's bounding box grown by 128 in every direction, including
        // up and down.
        return nivel.m_6443_(Mob.class, area, m -> {
            if (!m.m_6084_() || !m.m_19880_().contains("AlmaAliada")) return false;
            if (!m.m_19880_().contains(tagDueno)) return false;
            
            // Es un tirador si sostiene arco, ballesta o tridente, es una criatura de ataque a distancia o su rol es Tirador
            boolean tieneArmaDistancia = m.m_21093_(it -> 
                    it.m_41720_() instanceof BowItem || 
                    it.m_41720_() instanceof CrossbowItem ||
                    it.m_41720_() == Items.f_42713_);
            // Any one of the three tests is enough, so a mob qualifies through its held item, its
            // type or its role tag alone.
            boolean esTiradorNatural = m instanceof RangedAttackMob ||
                    m instanceof Blaze ||
                    m instanceof Ghast ||
                    m instanceof WitherBoss;
            
            boolean tieneRolTirador = m.m_19880_().contains("RolMilitar_Tirador");

            return tieneArmaDistancia || esTiradorNatural || tieneRolTirador;
        });
    }
}

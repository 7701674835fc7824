/*
 * Runs the server-side rules for soul jars and the allied mobs released from them, driven entirely
 * by Forge event subscriptions rather than by calls from elsewhere. Each ally is recognised only
 * by string tags on the entity ("AlmaAliada", an owner tag holding the owner's UUID, a unique soul
 * id, a jar index, a level, enchantment and role tags), so every handler parses those tags to find
 * the owner, the jar and the soul record. Kills feed jar capture or soul experience, ally deaths
 * return or erase the soul in its jar, and damage, targeting and tick handlers apply enchantment,
 * role and synergy effects. Some tags are written by one handler and read by another, so their
 * exact spelling is shared state between handlers.
 */
package com.cyvario.atrapaalmas.evento;

import com.cyvario.atrapaalmas.entidad.meta.DatosAlma;
import com.cyvario.atrapaalmas.entidad.montura.GestorMonturasJefes;
import com.cyvario.atrapaalmas.ia.GestorCargaServidor;
import com.cyvario.atrapaalmas.item.ItemAtrapaAlmasBase;
import com.cyvario.atrapaalmas.logros.GestorLogros;
import com.cyvario.atrapaalmas.red.CanalRed;
import com.cyvario.atrapaalmas.red.PaqueteAnimacionAlma;
import com.cyvario.atrapaalmas.red.PaqueteSincronizarAlmaCliente;
import com.cyvario.atrapaalmas.registro.RegistroMod;
import com.cyvario.atrapaalmas.tactica.GestorSalvaFuego;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Static event holder on the Forge bus; it keeps no fields of its own beyond two tag names, so all
 * per-entity state lives in entity tags, entity persistent data and jar item tags.
 */
@Mod.EventBusSubscriber(modid = "atrapaalmas", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventosServidor {

    /**
     * Maps the dying or captured creature to the animation kind sent in the soul packet: dragon
     * and wither get their own kinds and every other creature gets the normal one.
     */
    private static int determinarTipoAlmaAnimacion(LivingEntity criatura) {
        if (criatura instanceof EnderDragon) return PaqueteAnimacionAlma.TIPO_DRAGON;
        if (criatura instanceof WitherBoss) return PaqueteAnimacionAlma.TIPO_WITHER;
        return PaqueteAnimacionAlma.TIPO_NORMAL;
    }

    /**
     * Put on a player who leaves an allied boss mount while airborne; the hurt handler removes it
     * the first time the player takes damage of the checked tag type and cancels that hit, so it
     * protects exactly one such hit.
     */
    public static final String TAG_INMUNIDAD_CAIDA_MONTURA = "InmunidadCaidaMonturaJefe";
    /**
     * Marks a boss whose soul capture was already attempted, so the lethal-hurt path, the death
     * path and the ordinary kill capture do not each try to capture the same boss.
     */
    private static final String TAG_ALMA_JEFE_CAPTURADA = "AlmaJefeCapturada";

    /**
     * Captures a dying dragon or wither into a player's jar, called both from the lethal-hurt
     * check on the dragon and from the death handler. It resolves the credited player in order: a
     * direct server player, the owner of a projectile, the owner of an allied mob, and finally the
     * nearest player within 64 of the boss. If none is found or the player carries no jar, nothing
     * happens and the boss is not tagged.
     */
    public static void capturarAlmaJefeSegura(LivingEntity criaturaJefe, Entity causanteDano) {
        // A null boss or a client-side level returns at once, so the capture and its tag are only
        // ever handled on the server.
        if (criaturaJefe == null || criaturaJefe.m_9236_().f_46443_) return;

        // An already tagged boss is skipped, and so is a boss that is itself an ally, so an allied
        // dragon that dies is handled by the return-to-jar path instead.
        if (criaturaJefe.m_19880_().contains(TAG_ALMA_JEFE_CAPTURADA) || criaturaJefe.m_19880_().contains("AlmaAliada")) {
            return;
        }

        ServerPlayer jugadorAsesino = null;
        if (causanteDano instanceof ServerPlayer) {
            jugadorAsesino = (ServerPlayer) causanteDano;
        } else if (causanteDano instanceof Projectile proyectil) {
            Entity duenoProyectil = proyectil.m_19749_();
            if (duenoProyectil instanceof ServerPlayer) {
                jugadorAsesino = (ServerPlayer) duenoProyectil;
            }
        } else if (causanteDano instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            // Allied mobs carry their owner only as a UUID tag; the owner must be online in this
            // level for the kill to be credited to them.
            UUID uuidDueno = extraerUuidDueno(mobAliado);
            if (uuidDueno != null && mobAliado.m_9236_() instanceof ServerLevel sl) {
                Player jugadorDueno = sl.m_46003_(uuidDueno);
                if (jugadorDueno instanceof ServerPlayer) {
                    jugadorAsesino = (ServerPlayer) jugadorDueno;
                }
            }
        }

        // Reached only when no killer resolved, for example damage from a non-allied mob or from
        // the environment; the nearest player inside 64 of the boss gets the soul.
        if (jugadorAsesino == null && criaturaJefe.m_9236_() instanceof ServerLevel sl) {
            Player jugadorCercano = sl.m_45930_(criaturaJefe, 64.0D);
            if (jugadorCercano instanceof ServerPlayer) {
                jugadorAsesino = (ServerPlayer) jugadorCercano;
            }
        }

        if (jugadorAsesino != null) {
            // A jar with room is preferred; if every jar is full, the first jar in inventory order
            // is used anyway and the capture method decides what a full jar does.
            ItemStack pilaAtrapaAlmas = encontrarAtrapaAlmasConEspacio(jugadorAsesino);
            if (pilaAtrapaAlmas == null) {
                pilaAtrapaAlmas = encontrarAtrapaAlmasDelJugador(jugadorAsesino);
            }

            if (pilaAtrapaAlmas != null) {
                if (pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                    // The tag is added before the capture attempt, so even a failed capture blocks
                    // any second attempt from the other hurt or death paths and from the ordinary
                    // kill capture.
                    criaturaJefe.m_20049_(TAG_ALMA_JEFE_CAPTURADA);
                    boolean exito = base.capturarAlma(pilaAtrapaAlmas, criaturaJefe);
                    if (exito) {
                        final ServerPlayer jugadorObjetivo = jugadorAsesino;
                        // The values are copied to effectively final locals because the packet
                        // target is given as a lambda.
                        final int tipoAlma = determinarTipoAlmaAnimacion(criaturaJefe);
                        // The animation is sent to everyone tracking the chosen player and to the
                        // player, placed 1.2 above the boss position so the effect starts near its
                        // body.
                        CanalRed.CANAL.send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> jugadorObjetivo),
                                new PaqueteAnimacionAlma(
                                        criaturaJefe.m_20185_(),
                                        criaturaJefe.m_20186_() + 1.2D,
                                        criaturaJefe.m_20189_(),
                                        jugadorObjetivo.m_20148_(),
                                        tipoAlma
                                )
                        );

                        // The count is read after the capture, so a jar that held 4 of 10 souls
                        // shows 5 / 10.
                        int total = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas).size();
                        jugadorAsesino.m_9236_().m_5594_(
                                null,
                                jugadorAsesino.m_20183_(),
                                SoundEvents.f_12496_,
                                SoundSource.PLAYERS,
                                1.4F,
                                1.0F
                        );
                        // Chat message, not action bar (the false flag), naming the boss and the
                        // jar fill level.
                        jugadorAsesino.m_5661_(
                                Component.m_237113_("👑 ¡ALMA DE JEFE TITÁNICO CAPTURADA! ")
                                        .m_7220_(criaturaJefe.m_7755_())
                                        .m_130946_(" se ha unido a tu ejército (" + total + " / " + base.getCapacidadMaxima() + ")")
                                        .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                                false
                        );
                        jugadorAsesino.m_5661_(
                                Component.m_237113_("✨ ¡Ahora puedes invocarla desde tu Atrapa Almas y hacer clic derecho sobre ella para montar en su lomo y volar!")
                                        .m_130940_(ChatFormatting.AQUA),
                                false
                        );
                        // Achievements are checked with the boss's registry id string, the same id
                        // form the normal capture path passes.
                        GestorLogros.comprobarLogrosAlmacenamiento(jugadorAsesino, pilaAtrapaAlmas, EntityType.m_20613_(criaturaJefe.m_6095_()).toString());
                    }
                }
            }
        }
    }

    /**
     * Handles an ally that died or exploded: finds the owner's jar holding its soul and, by jar
     * tier, rests it, restores it or deletes it. The fallen-troop counter is updated first, even
     * when the owner tag is missing. Whatever happens to the jar, a sync packet is sent to all
     * clients at the end.
     */
    public static void procesarRetornoAlmaMuerte(Mob mobAliado) {
        UUID uuidDueno = extraerUuidDueno(mobAliado);
        GestorCargaServidor.registrarTropaCaida(uuidDueno);
        if (uuidDueno != null && mobAliado.m_9236_() instanceof ServerLevel nivel) {
            Player dueno = nivel.m_46003_(uuidDueno);
            if (dueno != null) {
                String idUnicoMob = extraerIdAlmaUnico(mobAliado);
                // A jar that holds the soul's unique id is preferred; failing that, the first jar
                // in the inventory is searched, which only matters for mobs located by index.
                ItemStack frasco = encontrarFrascoConAlma(dueno, idUnicoMob);
                if (frasco == null) frasco = encontrarAtrapaAlmasDelJugador(dueno);

                if (frasco != null) {
                    if (frasco.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                        List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(frasco);
                        // -1 means not found; the unique id is matched against each stored soul in
                        // order and the first match wins.
                        int indice = -1;
                        if (idUnicoMob != null) {
                            for (int i = 0; i < almas.size(); i++) {
                                if (idUnicoMob.equals(almas.get(i).getIdUnico())) {
                                    indice = i;
                                    break;
                                }
                            }
                        }
                        // The index marker is used only for a mob with no unique id. A mob that has
                        // one and matches nothing here belongs to another jar, which is left alone.
                        if (indice == -1 && idUnicoMob == null) indice = extraerIndiceAlma(mobAliado);

                        // The bounds check also covers an index tag that points past the current
                        // list, such as index 5 in a jar now holding 3 souls, in which case the
                        // jar is left untouched.
                        if (indice >= 0 && indice < almas.size()) {
                            DatosAlma alma = almas.get(indice);
                            ItemAtrapaAlmasBase.TipoAtrapaAlmas tipo = base.getTipoFrasco();
                            // Master jars restore the soul at once: zero rest time, stored state
                            // and full life, then the list is written back.
                            if (base.esMaestro()) {
                                alma.iniciarDescansoSegundos(0);
                                alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                                alma.setVidaActual(alma.getVidaMaxima());
                                ItemAtrapaAlmasBase.guardarAlmas(frasco, almas);
                                dueno.m_5661_(
                                        Component.m_237113_("✨ Tu ").m_7220_(mobAliado.m_7755_()).m_130946_(" ha caído en combate y regresa instantáneamente a tu Atrapa Almas Maestro (sin tiempo de espera).")
                                                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                                        false
                                );
                            } else if (tipo == ItemAtrapaAlmasBase.TipoAtrapaAlmas.AVANZADO) {
                                // Advanced jars keep the soul but put it on a 30 second rest
                                // before it can be used again, also at full life.
                                alma.iniciarDescanso30Segundos();
                                alma.setEstadoEnMundo(DatosAlma.ESTADO_GUARDADO);
                                alma.setVidaActual(alma.getVidaMaxima());
                                ItemAtrapaAlmasBase.guardarAlmas(frasco, almas);
                                dueno.m_5661_(
                                        Component.m_237113_("🛡 Tu ").m_7220_(mobAliado.m_7755_()).m_130946_(" ha caído en combate y regresa a descansar a tu Atrapa Almas Avanzado. Estará lista en 30 segundos.")
                                                .m_130940_(ChatFormatting.GOLD),
                                        false
                                );
                            } else {
                                // Basic jars lose the soul for good; removing by index shifts the
                                // later souls down one place, so index tags on other live allies
                                // from this jar may then point at a different soul.
                                almas.remove(indice);
                                ItemAtrapaAlmasBase.guardarAlmas(frasco, almas);
                                dueno.m_5661_(
                                        Component.m_237113_("💀 Tu ").m_7220_(mobAliado.m_7755_()).m_130946_(" ha muerto en combate y su alma se ha desvanecido definitivamente del Atrapa Almas Básico.")
                                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                                        false
                                );
                            }
                        }
                        // The particles and sound play whenever a jar was found, even if no soul
                        // in it matched the dead mob.
                        nivel.m_8767_(ParticleTypes.f_123746_, mobAliado.m_20185_(), mobAliado.m_20186_() + 0.8, mobAliado.m_20189_(), 30, 0.4D, 0.5D, 0.4D, 0.05D);
                        nivel.m_5594_(null, mobAliado.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.2F, 1.5F);
                    }
                }
            }
        }
        // Every client is told to drop the ally display for this entity id; the null owner, level
        // 1 and the final true flag form the removal message, sent even when no owner or jar was
        // found.
        CanalRed.CANAL.send(
                PacketDistributor.ALL.noArg(),
                new PaqueteSincronizarAlmaCliente(mobAliado.m_19879_(), null, 1, false, true)
        );
    }

    /**
     * Central death handler with three parts in order: boss capture, ally death return, and kill
     * credit; the ally return ends the method so a dead ally never gives experience or is
     * captured.
     */
    @SubscribeEvent
    public static void alMorirEntidad(LivingDeathEvent evento) {
        LivingEntity criaturaMuerta = evento.getEntity();
        // Death events also fire on the client side; only the server copy is processed.
        if (criaturaMuerta.m_9236_().f_46443_) return;

        // Both bosses go through the boss capture; the tag it adds makes the player-kill capture
        // below skip them.
        if (criaturaMuerta instanceof EnderDragon || criaturaMuerta instanceof WitherBoss) {
            capturarAlmaJefeSegura(criaturaMuerta, evento.getSource().m_7639_());
        }

        // A dead ally is returned to or removed from its jar and nothing else happens, so allies
        // killing allies give no experience and no capture.
        if (criaturaMuerta instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            procesarRetornoAlmaMuerte(mobAliado);
            return;
        }

        // Kill credit for an ally: the owner's enemy-kill counter is updated, then the ally's soul
        // gains experience.
        Entity entidadFuente = evento.getSource().m_7639_();
        if (entidadFuente instanceof Mob atacanteAliado && atacanteAliado.m_19880_().contains("AlmaAliada")) {
            UUID uuidDueno = extraerUuidDueno(atacanteAliado);
            GestorCargaServidor.registrarBajaEnemiga(uuidDueno);
            if (uuidDueno != null && atacanteAliado.m_9236_() instanceof ServerLevel nivel) {
                Player dueno = nivel.m_46003_(uuidDueno);
                // Base gain is 2; each loot tag adds twice its level and drops an orb of that
                // size, so "Encantamiento_Botin_3" gives 2 + 6 = 8 experience and a 6-point orb. A
                // non-numeric suffix is skipped by the empty catch.
                int expGanada = 2;
                for (String tag : atacanteAliado.m_19880_()) {
                    if (tag.startsWith("Encantamiento_Botin_")) {
                        try {
                            int nvlBotin = Integer.parseInt(tag.substring("Encantamiento_Botin_".length()));
                            expGanada += nvlBotin * 2;
                            nivel.m_7967_(new ExperienceOrb(nivel, criaturaMuerta.m_20185_(), criaturaMuerta.m_20186_(), criaturaMuerta.m_20189_(), nvlBotin * 2));
                        } catch (Exception e) {}
                    }
                }

                String idUnicoAtacante = extraerIdAlmaUnico(atacanteAliado);
                // El dueño puede no estar conectado
                ItemStack frasco = dueno != null ? encontrarFrascoConAlma(dueno, idUnicoAtacante) : null;
                if (frasco == null && dueno != null) frasco = encontrarAtrapaAlmasDelJugador(dueno);

                if (frasco != null) {
                    if (frasco.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                        List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(frasco);
                        int indice = -1;
                        if (idUnicoAtacante != null) {
                            for (int i = 0; i < almas.size(); i++) {
                                if (idUnicoAtacante.equals(almas.get(i).getIdUnico())) {
                                    indice = i;
                                    break;
                                }
                            }
                        }
                        // Unlike the return path, the index tag is tried whenever the unique id
                        // finds nothing, even if the mob has a unique id.
                        if (indice == -1) indice = extraerIndiceAlma(atacanteAliado);

                        if (indice >= 0 && indice < almas.size()) {
                            DatosAlma alma = almas.get(indice);
                            // The level cap comes from the jar tier, so the same soul can grow
                            // further in a higher-tier jar.
                            int nivelMax = base.getTipoFrasco().getNivelMaximoMob();
                            alma.agregarExperiencia(expGanada, atacanteAliado, dueno, nivelMax);
                            ItemAtrapaAlmasBase.guardarAlmas(frasco, almas);
                        }
                    }
                }
            }
        }

        // Player-kill capture: only a server player as the damage's causing entity qualifies, so a
        // kill by an allied mob is credited above and never captured here.
        Entity entidadAsesina = evento.getSource().m_7639_();
        if (entidadAsesina instanceof ServerPlayer jugadorAsesino) {
            // Players and allies are never captured, nor a boss the boss capture above already took.
            if (criaturaMuerta instanceof Player || criaturaMuerta.m_19880_().contains("AlmaAliada") || criaturaMuerta.m_19880_().contains(TAG_ALMA_JEFE_CAPTURADA)) {
                return;
            }
            // Same jar choice as the boss path: master, then advanced, then basic jar with room,
            // then any jar.
            ItemStack pilaAtrapaAlmas = encontrarAtrapaAlmasConEspacio(jugadorAsesino);
            if (pilaAtrapaAlmas == null) pilaAtrapaAlmas = encontrarAtrapaAlmasDelJugador(jugadorAsesino);

            if (pilaAtrapaAlmas != null) {
                if (pilaAtrapaAlmas.m_41720_() instanceof ItemAtrapaAlmasBase base) {

                    // Registry id of the killed type, compared with each stored soul's entity type
                    // and passed on to achievements.
                    String idTipoCriatura = EntityType.m_20613_(criaturaMuerta.m_6095_()).toString();

                    // Non-basic jars in accumulate mode feed an existing soul of the same type
                    // instead of capturing a duplicate; basic jars always capture.
                    if (!base.esBasico() && ItemAtrapaAlmasBase.esModoAcumularAlmas(pilaAtrapaAlmas)) {
                        List<DatosAlma> almasCaptura = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas);
                        DatosAlma almaMayorNivel = null;
                        // Picks the strongest soul of the same type: higher level wins, and on
                        // equal level higher current experience wins; an earlier soul keeps the
                        // place on a full tie.
                        for (DatosAlma candidata : almasCaptura) {
                            if (idTipoCriatura.equals(candidata.getTipoEntidad())) {
                                if (almaMayorNivel == null || candidata.getNivel() > almaMayorNivel.getNivel() ||
                                        (candidata.getNivel() == almaMayorNivel.getNivel() && candidata.getExperienciaActual() > almaMayorNivel.getExperienciaActual())) {
                                    almaMayorNivel = candidata;
                                }
                            }
                        }

                        if (almaMayorNivel != null) {
                            // Each accumulated kill gives a flat 3 experience, capped by the jar
                            // tier's maximum level; no killer mob is passed, only the player.
                            int expPorMuerte = 3;
                            almaMayorNivel.agregarExperiencia(expPorMuerte, null, jugadorAsesino, base.getTipoFrasco().getNivelMaximoMob());
                            ItemAtrapaAlmasBase.guardarAlmas(pilaAtrapaAlmas, almasCaptura);

                            final int tipoAnimacion = determinarTipoAlmaAnimacion(criaturaMuerta);
                            CanalRed.CANAL.send(
                                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> jugadorAsesino),
                                    new PaqueteAnimacionAlma(criaturaMuerta.m_20185_(), criaturaMuerta.m_20186_() + 0.5D, criaturaMuerta.m_20189_(), jugadorAsesino.m_20148_(), tipoAnimacion)
                            );

                            jugadorAsesino.m_9236_().m_5594_(null, jugadorAsesino.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.4F);
                            jugadorAsesino.m_5661_(
                                    Component.m_237113_("✨ ¡Alma acumulada! +" + expPorMuerte + " EXP para tu ")
                                            .m_130946_(almaMayorNivel.getNombreVisible()).m_130946_(" (Nvl " + almaMayorNivel.getNivel() + ")")
                                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
                                    true
                            );
                            // Returning here skips capture, so the killed creature never takes a
                            // slot when a same-type soul already exists in that jar.
                            return;
                        }
                    }

                    // Reached when accumulate mode is off, the jar is basic, or no soul of this
                    // type exists; success depends on the jar's own capture rules.
                    boolean exito = base.capturarAlma(pilaAtrapaAlmas, criaturaMuerta);
                    if (exito) {
                        final int tipoAnimacion = determinarTipoAlmaAnimacion(criaturaMuerta);
                        CanalRed.CANAL.send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> jugadorAsesino),
                                new PaqueteAnimacionAlma(criaturaMuerta.m_20185_(), criaturaMuerta.m_20186_() + 0.5D, criaturaMuerta.m_20189_(), jugadorAsesino.m_20148_(), tipoAnimacion)
                        );

                        // The count is read after capture and shown on the action bar (the true
                        // flag), unlike the boss chat message.
                        int total = ItemAtrapaAlmasBase.obtenerAlmas(pilaAtrapaAlmas).size();
                        jugadorAsesino.m_5661_(
                                Component.m_237113_("✨ Alma de ").m_7220_(criaturaMuerta.m_7755_()).m_130946_(" absorbida (" + total + " / " + base.getCapacidadMaxima() + ")")
                                        .m_130940_(ChatFormatting.AQUA),
                                true
                        );
                        GestorLogros.comprobarLogrosAlmacenamiento(jugadorAsesino, pilaAtrapaAlmas, idTipoCriatura);
                    }
                }
            }
        }
    }

    /**
     * Returns the first owner tag whose suffix parses as a UUID; malformed owner tags are skipped,
     * and null means the mob has no usable owner.
     */
    private static UUID extraerUuidDueno(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("DuenoAlmaUUID_")) {
                try {
                    return UUID.fromString(tag.substring("DuenoAlmaUUID_".length()));
                } catch (Exception e) {}
            }
        }
        return null;
    }

    /**
     * Returns the suffix of the first unique-id tag without any check, so a tag with nothing after
     * the prefix yields an empty string, which the jar search treats as no id.
     */
    private static String extraerIdAlmaUnico(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("IdAlmaUnico_")) {
                return tag.substring("IdAlmaUnico_".length());
            }
        }
        return null;
    }

    /**
     * Returns the first parsable jar index tag, or -1, which every caller's bounds check rejects.
     */
    private static int extraerIndiceAlma(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("IndiceAlmaOrigen_")) {
                try {
                    return Integer.parseInt(tag.substring("IndiceAlmaOrigen_".length()));
                } catch (Exception e) {}
            }
        }
        return -1;
    }

    /**
     * Level defaults to 1 when no parsable level tag exists; it is used only for client sync
     * packets.
     */
    private static int extraerNivelMob(Mob mob) {
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("NivelMob_")) {
                try {
                    return Integer.parseInt(tag.substring("NivelMob_".length()));
                } catch (Exception e) {}
            }
        }
        return 1;
    }

    /**
     * Three inventory passes give a strict tier order: any master jar with free space beats any
     * advanced one, which beats any basic one, regardless of slot order. Null means every jar is
     * full or none exists.
     */
    private static ItemStack encontrarAtrapaAlmasConEspacio(Player jugador) {
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack p = jugador.m_150109_().m_8020_(i);
            if (p.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                if (base.esMaestro() && ItemAtrapaAlmasBase.obtenerAlmas(p).size() < base.getCapacidadMaxima()) return p;
            }
        }
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack p = jugador.m_150109_().m_8020_(i);
            if (p.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                if (base.esAvanzado() && ItemAtrapaAlmasBase.obtenerAlmas(p).size() < base.getCapacidadMaxima()) return p;
            }
        }
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack p = jugador.m_150109_().m_8020_(i);
            if (p.m_41720_() instanceof ItemAtrapaAlmasBase base) {
                if (base.esBasico() && ItemAtrapaAlmasBase.obtenerAlmas(p).size() < base.getCapacidadMaxima()) return p;
            }
        }
        return null;
    }

    /**
     * Finds the jar whose stored souls include this unique id, scanning slots in order; null or
     * empty ids return null at once so callers fall back to the first jar.
     */
    private static ItemStack encontrarFrascoConAlma(Player jugador, String idUnicoAlma) {
        if (idUnicoAlma == null || idUnicoAlma.isEmpty()) return null;
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack p = jugador.m_150109_().m_8020_(i);
            if (p.m_41720_() instanceof ItemAtrapaAlmasBase) {
                List<DatosAlma> almas = ItemAtrapaAlmasBase.obtenerAlmas(p);
                for (DatosAlma alma : almas) {
                    if (idUnicoAlma.equals(alma.getIdUnico())) return p;
                }
            }
        }
        return null;
    }

    /**
     * First jar by slot order, full or not; this is the fallback for both capture and soul lookup.
     */
    private static ItemStack encontrarAtrapaAlmasDelJugador(Player jugador) {
        for (int i = 0; i < jugador.m_150109_().m_6643_(); i++) {
            ItemStack p = jugador.m_150109_().m_8020_(i);
            if (p.m_41720_() instanceof ItemAtrapaAlmasBase) {
                return p;
            }
        }
        return null;
    }

    /**
     * Right-clicking an entity: an owned allied boss with an empty main hand is mounted, an owned
     * ally clicked with a jar opens the jar menu, and any entity clicked with a jar in hand also
     * opens the menu.
     */
    @SubscribeEvent
    public static void alInteractuarConEntidad(PlayerInteractEvent.EntityInteract evento) {
        Player jugador = evento.getEntity();
        // Only the main-hand event is used, so a right-click handles once and not again for the
        // off hand.
        if (evento.getHand() != InteractionHand.MAIN_HAND) return;

        Entity entidadInteractuada = evento.getTarget();
        // Clicks on a dragon body part are redirected to the dragon itself so the ally and owner
        // tags are checked on the right entity.
        if (entidadInteractuada instanceof EnderDragonPart parteDragon) {
            entidadInteractuada = parteDragon.f_31010_;
        }

        if (entidadInteractuada instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            UUID uuidDueno = extraerUuidDueno(mobAliado);
            // Only the owner's own allies are mounted or managed here; other players' allies fall
            // through to the generic jar check below.
            if (uuidDueno != null && uuidDueno.equals(jugador.m_20148_())) {

                boolean esJefeMontable = mobAliado instanceof EnderDragon || mobAliado instanceof WitherBoss;
                ItemStack manoPrincipal = jugador.m_21120_(InteractionHand.MAIN_HAND);
                boolean tieneManoVacia = manoPrincipal.m_41619_();
                boolean tieneAtrapaAlmas = manoPrincipal.m_41720_() instanceof ItemAtrapaAlmasBase;

                // Mounting needs an empty main hand, so holding a jar over an allied boss opens
                // the menu instead of mounting.
                if (esJefeMontable && tieneManoVacia) {
                    if (!jugador.m_9236_().f_46443_) {
                        // Mounting happens only on the server, but the event is cancelled on both
                        // sides so no vanilla interaction runs.
                        jugador.m_7998_(mobAliado, true);
                        if (mobAliado instanceof EnderDragon) {
                            jugador.m_5661_(Component.m_237113_("🐉 ¡Montado en el Dragón del End! WASD: volar | Espacio: ascender | Clic: disparar aliento.").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
                        } else if (mobAliado instanceof WitherBoss) {
                            jugador.m_5661_(Component.m_237113_("💀 ¡Montado en el Wither! WASD: volar | Espacio: ascender | Clic: disparar calaveras.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD), true);
                        }
                    }
                    evento.setCanceled(true);
                    // The result is built from the client-side flag, giving a success result on
                    // the client and a consumed one on the server.
                    evento.setCancellationResult(InteractionResult.m_19078_(jugador.m_9236_().f_46443_));
                    return;
                }

                // Reached for an owned non-mountable ally, or an owned boss clicked while holding
                // a jar; the menu opens for the held stack.
                if (tieneAtrapaAlmas) {
                    if (!jugador.m_9236_().f_46443_ && jugador instanceof ServerPlayer jugadorServidor) {
                        ItemAtrapaAlmasBase.abrirMenuGestion(jugadorServidor, manoPrincipal);
                    }
                    evento.setCanceled(true);
                    evento.setCancellationResult(InteractionResult.m_19078_(jugador.m_9236_().f_46443_));
                    return;
                }
            }
        }

        // Any other clicked entity, including another player's ally, opens the held jar's menu and
        // cancels the interaction.
        ItemStack mano = jugador.m_21120_(InteractionHand.MAIN_HAND);
        if (mano.m_41720_() instanceof ItemAtrapaAlmasBase) {
            if (!jugador.m_9236_().f_46443_ && jugador instanceof ServerPlayer jugadorServidor) {
                ItemAtrapaAlmasBase.abrirMenuGestion(jugadorServidor, mano);
            }
            evento.setCanceled(true);
            evento.setCancellationResult(InteractionResult.m_19078_(jugador.m_9236_().f_46443_));
        }
    }

    /**
     * Cancels a player's melee hit on an ally only when that ally carries this player's own owner
     * tag; other players' allies can still be hit here.
     */
    @SubscribeEvent
    public static void alAtacarEntidad(AttackEntityEvent evento) {
        Player jugador = evento.getEntity();
        // The owner tag is rebuilt from the player's UUID string so it matches the tag form parsed
        // by the owner lookup.
        String tagDueno = "DuenoAlmaUUID_" + jugador.m_20149_();

        if (evento.getTarget().m_19880_().contains("AlmaAliada") && evento.getTarget().m_19880_().contains(tagDueno)) {
            evento.setCanceled(true);
        }
    }

    /**
     * Filters allies' new targets: players and other allies are always refused, and in normal mode
     * a target must be part of a recent fight involving the owner or the ally. A null new target
     * is let through so allies can drop targets.
     */
    @SubscribeEvent
    public static void alCambiarObjetivo(LivingChangeTargetEvent evento) {
        LivingEntity entidad = evento.getEntity();
        if (entidad instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            LivingEntity nuevoObjetivo = evento.getNewTarget();
            if (nuevoObjetivo != null) {
                // Refuses all players, the owner included, and every ally regardless of owner.
                if (nuevoObjetivo instanceof Player || nuevoObjetivo.m_19880_().contains("AlmaAliada")) {
                    evento.setCanceled(true);
                    return;
                }

                // Sentinel, bastion-patrol, charging and fire-ordered allies skip the combat test and
                // may take any Enemy, even one that never touched the owner.
                if (!mobAliado.m_19880_().contains("ModoCentinela") && !mobAliado.m_19880_().contains("PatrullaBastion") && !mobAliado.m_19880_().contains("OrdenTacticaCarga") && !mobAliado.m_19880_().contains("OrdenTacticaFuego")) {
                    UUID uuidDueno = extraerUuidDueno(mobAliado);
                    Player dueno = uuidDueno != null ? mobAliado.m_9236_().m_46003_(uuidDueno) : null;
                    boolean combateValido = false;

                    if (dueno != null) {
                        // Each window is 100 ticks: the owner was hurt by this target, or the
                        // owner hit it, with the distance measure from owner to target at most
                        // 400; the ally being hurt by it needs no distance check.
                        boolean duenoFueHerido = dueno.m_21188_() == nuevoObjetivo && (dueno.f_19797_ - dueno.m_21213_() <= 100) && dueno.m_20280_(nuevoObjetivo) <= 400.0D;
                        boolean duenoAtaco = (dueno.m_21214_() == nuevoObjetivo && (dueno.f_19797_ - dueno.m_21215_() <= 100) && dueno.m_20280_(nuevoObjetivo) <= 400.0D);
                        boolean aliadoFueHerido = mobAliado.m_21188_() == nuevoObjetivo && (mobAliado.f_19797_ - mobAliado.m_21213_() <= 100);

                        combateValido = duenoFueHerido || duenoAtaco || aliadoFueHerido;
                    }

                    // With the owner offline, none of the windows can hold, so a normal-mode ally
                    // refuses every new target.
                    if (!combateValido) {
                        evento.setCanceled(true);
                        return;
                    }
                } else {
                    // In the tactical and guard modes any creature implementing Enemy is accepted
                    // and everything else is refused, so neutral mobs are never chosen.
                    boolean esValido = nuevoObjetivo instanceof Enemy;
                    if (!esValido) {
                        evento.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Attack filter that runs before damage: it shields allied undead from the two checked damage
     * types under the day and sky checks, and stops friendly fire between players and allies both
     * ways.
     */
    @SubscribeEvent
    public static void alRecibirAtaque(LivingAttackEvent evento) {
        LivingEntity victima = evento.getEntity();

        // Only allied zombies and skeletons get this treatment; the attack is cancelled after the
        // clearing call, so such an ally takes no hit of those two types while both level checks
        // hold.
        if (victima.m_19880_().contains("AlmaAliada") && (victima instanceof Zombie || victima instanceof AbstractSkeleton)) {
            if ((evento.getSource().m_276093_(DamageTypes.f_268631_) || evento.getSource().m_276093_(DamageTypes.f_268468_)) && victima.m_9236_().m_46461_() && victima.m_9236_().m_45527_(victima.m_20183_())) {
                victima.m_20095_();
                evento.setCanceled(true);
                return;
            }
        }

        Entity entidadFuente = evento.getSource().m_7639_();
        Entity proyectilDirecto = evento.getSource().m_7640_();

        // Allies are protected from any player, not just the owner, and from every ally, whether
        // the causing entity or the direct entity matches.
        if (victima.m_19880_().contains("AlmaAliada")) {
            if (entidadFuente != null && (entidadFuente.m_19880_().contains("AlmaAliada") || entidadFuente instanceof Player)) {
                evento.setCanceled(true);
                return;
            }
            if (proyectilDirecto != null && (proyectilDirecto.m_19880_().contains("AlmaAliada") || proyectilDirecto instanceof Player)) {
                evento.setCanceled(true);
                return;
            }
        }

        // Players are likewise protected from any ally, checked on both the causing entity and the
        // direct projectile.
        if (victima instanceof Player) {
            if (entidadFuente != null && entidadFuente.m_19880_().contains("AlmaAliada")) {
                evento.setCanceled(true);
                return;
            }
            if (proyectilDirecto != null && proyectilDirecto.m_19880_().contains("AlmaAliada")) {
                evento.setCanceled(true);
                return;
            }
        }
    }

    /**
     * When a server player takes damage from a living, non-allied attacker, every non-guard ally
     * of that player within 36 of the player's box is sent after the attacker.
     */
    @SubscribeEvent
    public static void alRecibirDanoElDueno(LivingHurtEvent evento) {
        LivingEntity victimaDano = evento.getEntity();
        if (victimaDano instanceof ServerPlayer dueno) {
            Entity atacante = evento.getSource().m_7639_();
            // The owner hurting themself and allied attackers are excluded so allies are never
            // ordered against themselves or each other.
            if (atacante instanceof LivingEntity agresor && agresor.m_6084_() && agresor != dueno && !agresor.m_19880_().contains("AlmaAliada")) {
                String tagDueno = "DuenoAlmaUUID_" + dueno.m_20149_();

                AABB area = dueno.m_20191_().m_82400_(36.0D);
                // Guard-mode allies are skipped so they hold their post; the target filter above
                // will still pass this attacker because the owner was just hurt by it.
                for (Mob aliado : dueno.m_284548_().m_6443_(Mob.class, area, mob -> mob.m_19880_().contains("AlmaAliada") && mob.m_19880_().contains(tagDueno) && !mob.m_19880_().contains("ModoCentinela"))) {
                    aliado.m_6710_(agresor);
                    aliado.m_21573_().m_5624_(agresor, 1.35D);
                    // A mounted ally's mount is given the same target at a faster speed (1.45
                    // versus 1.35) so the mount leads the charge.
                    if (aliado.m_20202_() instanceof Mob monturaMob) {
                        monturaMob.m_6710_(agresor);
                        monturaMob.m_21573_().m_5624_(agresor, 1.45D);
                    }
                }
            }
        }
    }

    /**
     * Mirror of the previous handler: when the player damages a living non-ally, the player's
     * non-guard allies within 36 attack that victim.
     */
    @SubscribeEvent
    public static void alGolpearMobElJugador(LivingHurtEvent evento) {
        Entity atacante = evento.getSource().m_7639_();
        LivingEntity victima = evento.getEntity();

        if (atacante instanceof ServerPlayer dueno && victima != null && victima.m_6084_() && victima != dueno && !victima.m_19880_().contains("AlmaAliada")) {
            String tagDueno = "DuenoAlmaUUID_" + dueno.m_20149_();
            AABB area = dueno.m_20191_().m_82400_(36.0D);

            for (Mob aliado : dueno.m_284548_().m_6443_(Mob.class, area, m -> m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDueno) && !m.m_19880_().contains("ModoCentinela"))) {
                aliado.m_6710_(victima);
                aliado.m_21573_().m_5624_(victima, 1.35D);
                if (aliado.m_20202_() instanceof Mob monturaMob) {
                    monturaMob.m_6710_(victima);
                    monturaMob.m_21573_().m_5624_(victima, 1.45D);
                }
            }
        }
    }

    /**
     * Applies tag-driven combat effects on hurt: one-time fall immunity for dismounted players,
     * lethal-hit capture for dragons, offensive enchantments and roles of an attacking ally, then
     * defensive enchantments and roles of a hurt ally.
     */
    @SubscribeEvent
    public static void alImpactarAtaqueConEncantamientos(LivingHurtEvent evento) {
        LivingEntity victima = evento.getEntity();
        Entity atacanteEntidad = evento.getSource().m_7639_();

        if (victima instanceof Player jugadorVictima) {
            // The immunity is spent on the first hit of the checked tag type; the tag is removed
            // and the player's fall distance is reset so further such hits apply normally.
            if (evento.getSource().m_269533_(DamageTypeTags.f_268549_) && jugadorVictima.m_19880_().contains(TAG_INMUNIDAD_CAIDA_MONTURA)) {
                evento.setCanceled(true);
                jugadorVictima.m_20137_(TAG_INMUNIDAD_CAIDA_MONTURA);
                jugadorVictima.f_19789_ = 0.0F;
                if (jugadorVictima.m_9236_() instanceof ServerLevel nivel) {
                    nivel.m_8767_(ParticleTypes.f_123796_, jugadorVictima.m_20185_(), jugadorVictima.m_20186_(), jugadorVictima.m_20189_(), 8, 0.3D, 0.1D, 0.3D, 0.05D);
                    nivel.m_5594_(null, jugadorVictima.m_20183_(), SoundEvents.f_12640_, SoundSource.PLAYERS, 1.0F, 1.2F);
                }
                return;
            }
        }

        if (victima instanceof EnderDragon dragonVictima) {
            // The dragon is captured while the lethal hit is processed, when health minus this hit
            // is zero or less; the capture tag then stops the death handler from trying again.
            if ((dragonVictima.m_21223_() - evento.getAmount() <= 0.0F) && !dragonVictima.m_19880_().contains(TAG_ALMA_JEFE_CAPTURADA)) {
                capturarAlmaJefeSegura(dragonVictima, atacanteEntidad);
            }
        }

        if (atacanteEntidad instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            // Enchantment tags are read one by one and each is applied on its own; a tag with a
            // non-numeric level is ignored by its empty catch.
            for (String tag : mobAliado.m_19880_()) {
                if (tag.startsWith("Encantamiento_Fuego_")) {
                    try {
                        int nvlFuego = Integer.parseInt(tag.substring("Encantamiento_Fuego_".length()));
                        // Fire lasts 3 units per level, so level 2 sets 6.
                        victima.m_20254_(3 * nvlFuego);
                    } catch (Exception e) {}
                }

                if (tag.startsWith("Encantamiento_Empuje_")) {
                    try {
                        int nvlEmpuje = Integer.parseInt(tag.substring("Encantamiento_Empuje_".length()));
                        double dx = victima.m_20185_() - mobAliado.m_20185_();
                        double dz = victima.m_20189_() - mobAliado.m_20189_();
                        // Knockback strength is 0.35 per level, directed by the horizontal offset
                        // from ally to victim.
                        victima.m_147240_(0.35 * nvlEmpuje, -dx, -dz);
                    } catch (Exception e) {}
                }

                if (tag.startsWith("Encantamiento_Barrido_")) {
                    try {
                        int nvlBarrido = Integer.parseInt(tag.substring("Encantamiento_Barrido_".length()));
                        // Sweep radius grows 0.5 per level from 1.5 and damage is a quarter of the
                        // hit per level with a floor of 1; level 2 on an 8 damage hit gives radius
                        // 2.5 and 4 damage to each nearby non-ally, non-player creature.
                        double radioBarrido = 1.5 + (0.5 * nvlBarrido);
                        float danoBarrido = Math.max(1.0F, evento.getAmount() * 0.25F * nvlBarrido);

                        for (LivingEntity enemigo : mobAliado.m_9236_().m_6443_(LivingEntity.class, victima.m_20191_().m_82400_(radioBarrido), e -> e != mobAliado && e != victima && !e.m_19880_().contains("AlmaAliada") && !(e instanceof Player))) {
                            // Sweep damage is dealt as a new hit from the ally, which can fire
                            // this handler again for each struck creature, including its own
                            // sweep.
                            enemigo.m_6469_(mobAliado.m_269291_().m_269333_(mobAliado), danoBarrido);
                            double dirX = enemigo.m_20185_() - mobAliado.m_20185_();
                            double dirZ = enemigo.m_20189_() - mobAliado.m_20189_();
                            enemigo.m_147240_(0.2, -dirX, -dirZ);
                        }
                    } catch (Exception e) {}
                }
            }

            if (mobAliado.m_19880_().contains("RolMilitar_Asesino")) {
                // The assassin bonus of 1.5 times applies when the dot product of the attacker's
                // and victim's vectors from this call exceeds 0.35, so both must point roughly the
                // same way.
                if (mobAliado.m_20154_().m_82526_(victima.m_20154_()) > 0.35D) {
                    evento.setAmount(evento.getAmount() * 1.5F);
                }
            }

            // The marksman bonus of 1.3 times applies only to damage carrying the checked tag.
            if (mobAliado.m_19880_().contains("RolMilitar_Tirador")) {
                if (evento.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                    evento.setAmount(evento.getAmount() * 1.3F);
                }
            }

            // The undead synergy heals the ally by 15% of the current hit amount, read after any
            // earlier multipliers in this method.
            if (mobAliado.m_19880_().contains("Sinergia_NoMuertos")) {
                mobAliado.m_5634_(evento.getAmount() * 0.15F);
            }

            // The nether synergy sets the victim on fire for 3 and adds a 60 tick level 0 effect
            // on every hit.
            if (mobAliado.m_19880_().contains("Sinergia_Nether")) {
                victima.m_20254_(3);
                victima.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
            }

            // The illager synergy multiplies the hit by 1.25 after the role bonuses, so an
            // assassin with this synergy deals 1.5 × 1.25 = 1.875 times.
            if (mobAliado.m_19880_().contains("Sinergia_Illagers")) {
                evento.setAmount(evento.getAmount() * 1.25F);
            }
        }

        if (victima instanceof Mob mobAliadoVictima && mobAliadoVictima.m_19880_().contains("AlmaAliada")) {
            // The feather-fall tag cancels every hit of the checked tag type on the ally outright.
            if (mobAliadoVictima.m_19880_().contains("Encantamiento_CaidaPluma") && evento.getSource().m_269533_(DamageTypeTags.f_268549_)) {
                evento.setCanceled(true);
                return;
            }

            // Each protection reduces by 20% per level with an 80% cap; level 3 fire protection
            // turns a 10 damage hit into 4, and level 5 is capped at 0.8, leaving 2.
            if (evento.getSource().m_269533_(DamageTypeTags.f_268745_)) {
                for (String tag : mobAliadoVictima.m_19880_()) {
                    if (tag.startsWith("Encantamiento_ProtFuego_")) {
                        try {
                            int nvlProtFuego = Integer.parseInt(tag.substring("Encantamiento_ProtFuego_".length()));
                            float reduccion = Math.min(0.8F, 0.2F * nvlProtFuego);
                            evento.setAmount(evento.getAmount() * (1.0F - reduccion));
                            mobAliadoVictima.m_20095_();
                        } catch (Exception e) {}
                    }
                }
            }

            if (evento.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                for (String tag : mobAliadoVictima.m_19880_()) {
                    if (tag.startsWith("Encantamiento_ProtProyectil_")) {
                        try {
                            int nvlProtProy = Integer.parseInt(tag.substring("Encantamiento_ProtProyectil_".length()));
                            float reduccion = Math.min(0.8F, 0.2F * nvlProtProy);
                            evento.setAmount(evento.getAmount() * (1.0F - reduccion));
                        } catch (Exception e) {}
                    }
                }
            }

            if (evento.getSource().m_269533_(DamageTypeTags.f_268415_)) {
                for (String tag : mobAliadoVictima.m_19880_()) {
                    if (tag.startsWith("Encantamiento_ProtExplosion_")) {
                        try {
                            int nvlProtExp = Integer.parseInt(tag.substring("Encantamiento_ProtExplosion_".length()));
                            float reduccion = Math.min(0.8F, 0.2F * nvlProtExp);
                            evento.setAmount(evento.getAmount() * (1.0F - reduccion));
                        } catch (Exception e) {}
                    }
                }
            }

            // Tank role takes 80% of the hit, applied after the enchantment reductions.
            if (mobAliadoVictima.m_19880_().contains("RolMilitar_Tanque")) {
                evento.setAmount(evento.getAmount() * 0.8F);
            }

            // Thorns hit back the living attacker for 1.5 per level, skipping self-damage; it
            // fires even when the hit was reduced above.
            if (atacanteEntidad instanceof LivingEntity agresor && agresor != mobAliadoVictima) {
                for (String tag : mobAliadoVictima.m_19880_()) {
                    if (tag.startsWith("Encantamiento_Espinas_")) {
                        try {
                            int nvlEspinas = Integer.parseInt(tag.substring("Encantamiento_Espinas_".length()));
                            agresor.m_6469_(mobAliadoVictima.m_269291_().m_269374_(mobAliadoVictima), 1.5F * nvlEspinas);
                        } catch (Exception e) {}
                    }
                }
            }
        }
    }

    /**
     * Monster taunt: a non-allied creature that is about to target a player or an ally is
     * redirected to a live tank-tagged mob within 8 of it.
     */
    @SubscribeEvent
    public static void alCambiarObjetivoMonstruo(LivingChangeTargetEvent evento) {
        // Client-side target changes are ignored; the redirect is decided only on the server.
        if (evento.getEntity().m_9236_().f_46443_) return;
        LivingEntity nuevoObjetivo = evento.getNewTarget();
        if (nuevoObjetivo instanceof Player || (nuevoObjetivo instanceof Mob m && m.m_19880_().contains("AlmaAliada"))) {
            if (!evento.getEntity().m_19880_().contains("AlmaAliada")) {
                AABB areaTanques = evento.getEntity().m_20191_().m_82400_(8.0D);
                // Any live mob with the tank tag qualifies and the first one in the query result
                // is chosen, without checking its owner.
                List<Mob> tanquesAliados = evento.getEntity().m_9236_().m_6443_(Mob.class, areaTanques, mx -> mx.m_6084_() && mx.m_19880_().contains("RolMilitar_Tanque"));
                if (!tanquesAliados.isEmpty()) {
                    evento.setNewTarget(tanquesAliados.get(0));
                }
            }
        }
    }

    /**
     * Per-player tick after the END phase on the server: the charge clock is advanced every tick,
     * and every 40 ticks the player's nearby allies are counted for synergies, buffs and client
     * sync.
     */
    @SubscribeEvent
    public static void alActualizarJugadorSinergias(TickEvent.PlayerTickEvent evento) {
        if (evento.phase == TickEvent.Phase.END && !evento.player.m_9236_().f_46443_) {
            if (!(evento.player instanceof ServerPlayer jugador)) return;
            if (!(jugador.m_9236_() instanceof ServerLevel nivel)) return;

            // The charge clock counts single ticks, so it runs every tick, even with no ally near.
            GestorCargaServidor.actualizarTicksServidor(jugador, nivel);

            // The synergy pass runs once every 40 player ticks, in END phase only.
            if (evento.player.f_19797_ % 40 != 0) return;

            // Allies within 24 of the player with this player's owner tag are gathered; dead mobs
            // are left out.
            String etiquetaDueno = "DuenoAlmaUUID_" + jugador.m_20149_();
            AABB areaTropa = jugador.m_20191_().m_82400_(24.0D);
            List<Mob> tropas = nivel.m_6443_(Mob.class, areaTropa, m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(etiquetaDueno));

            // No troops nearby means no synergy tags change, so tags set earlier stay on allies
            // that wandered beyond 24 until they come back into range.
            if (tropas.isEmpty()) return;

            int noMuertos = 0;
            int nether = 0;
            int illagers = 0;

            // Type ids are matched by substring, so one mob can count for two groups; a
            // "minecraft:wither_skeleton" counts as undead (skeleton) and nether (wither), and a
            // null id counts for none.
            for (Mob tropa : tropas) {
                String idEntidad = tropa.m_20078_() != null ? tropa.m_20078_().toLowerCase() : "";
                if (idEntidad.contains("zombie") || idEntidad.contains("skeleton") || idEntidad.contains("drowned") || idEntidad.contains("stray") || idEntidad.contains("husk") || idEntidad.contains("phantom")) {
                    noMuertos++;
                }
                if (idEntidad.contains("blaze") || idEntidad.contains("wither") || idEntidad.contains("piglin") || idEntidad.contains("magma")) {
                    nether++;
                }
                if (idEntidad.contains("pillager") || idEntidad.contains("vindicator") || idEntidad.contains("evoker") || idEntidad.contains("ravager") || idEntidad.contains("witch")) {
                    illagers++;
                }
            }

            // Thresholds are 5 undead, 3 nether or 3 illager-family troops; each synergy tag is
            // added to every troop in range, of any type, and removed from all when the count
            // drops below.
            boolean sinergiaNoMuertos = noMuertos >= 5;
            boolean sinergiaNether = nether >= 3;
            boolean sinergiaIllagers = illagers >= 3;

            for (Mob tropa : tropas) {
                if (sinergiaNoMuertos) {
                    tropa.m_20095_();
                    if (!tropa.m_19880_().contains("Sinergia_NoMuertos")) tropa.m_20049_("Sinergia_NoMuertos");
                } else tropa.m_20137_("Sinergia_NoMuertos");

                if (sinergiaNether) {
                    if (!tropa.m_19880_().contains("Sinergia_Nether")) tropa.m_20049_("Sinergia_Nether");
                } else tropa.m_20137_("Sinergia_Nether");

                if (sinergiaIllagers) {
                    if (!tropa.m_19880_().contains("Sinergia_Illagers")) tropa.m_20049_("Sinergia_Illagers");
                } else tropa.m_20137_("Sinergia_Illagers");
            }

            // The troop count is capped at 10 for the buff tiers: 3 or more gives the first effect
            // and 7 or more adds the second, each lasting 40 ticks so they are renewed by the next
            // pass.
            int cantTropas = Math.min(10, tropas.size());
            if (cantTropas >= 3) {
                jugador.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false, false));
            }
            if (cantTropas >= 7) {
                jugador.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, false, false));
            }

            // This point is reached only on tick counts that are multiples of 40, so the test
            // always passes and each pass sends one sync packet per troop to this player only.
            if (jugador.f_19797_ % 20 == 0) {
                for (Mob tropa : tropas) {
                    CanalRed.CANAL.send(
                            PacketDistributor.PLAYER.with(() -> jugador),
                            new PaqueteSincronizarAlmaCliente(
                                    tropa.m_19879_(),
                                    jugador.m_20148_(),
                                    extraerNivelMob(tropa),
                                    tropa.m_19880_().contains("ModoCentinela"),
                                    false
                            )
                    );
                }
            }
        }
    }

    /**
     * When a player starts tracking an ally, that player alone is sent its owner, level and guard
     * flag so the client can show it; the removal flag is false.
     */
    @SubscribeEvent
    public static void alRastrearEntidad(PlayerEvent.StartTracking evento) {
        Entity objetivoRastreo = evento.getTarget();
        if (objetivoRastreo instanceof Mob mobAliado && mobAliado.m_19880_().contains("AlmaAliada")) {
            if (evento.getEntity() instanceof ServerPlayer jugadorServidor) {
                UUID uuidDueno = extraerUuidDueno(mobAliado);
                int nivel = extraerNivelMob(mobAliado);
                boolean enGuardia = mobAliado.m_19880_().contains("ModoCentinela");
                CanalRed.CANAL.send(
                        PacketDistributor.PLAYER.with(() -> jugadorServidor),
                        new PaqueteSincronizarAlmaCliente(mobAliado.m_19879_(), uuidDueno, nivel, enGuardia, false)
                );
            }
        }
    }

    /**
     * Adds one extra pool of armor upgrade items to vanilla chest loot tables whose path matches
     * any listed structure word.
     */
    @SubscribeEvent
    public static void alCargarTablasBotin(LootTableLoadEvent evento) {
        ResourceLocation idTabla = evento.getName();
        // Only the vanilla namespace is changed; chest tables from other mods are left as loaded.
        if (!"minecraft".equals(idTabla.m_135827_())) {
            return;
        }

        String ruta = idTabla.m_135815_();
        if (!ruta.startsWith("chests/")) {
            return;
        }

        // Matching is by substring, so "simple_dungeon" is already covered by "dungeon", and any
        // chest path containing these words is included.
        boolean esMazmorraOCueva = ruta.contains("dungeon") ||
                ruta.contains("mineshaft") ||
                ruta.contains("stronghold") ||
                ruta.contains("ancient_city") ||
                ruta.contains("desert_pyramid") ||
                ruta.contains("jungle_temple") ||
                ruta.contains("nether_bridge") ||
                ruta.contains("bastion") ||
                ruta.contains("end_city") ||
                ruta.contains("shipwreck") ||
                ruta.contains("underwater_ruin") ||
                ruta.contains("buried_treasure") ||
                ruta.contains("simple_dungeon") ||
                ruta.contains("ruined_portal");

        if (esMazmorraOCueva) {
            // The pool rolls between 0 and 2 times; weights fall from leather (20) through chain,
            // iron and gold to diamond and netherite (1 or 2), so the pool's total weight is 312
            // and a netherite chestplate is 1 in 312 per roll.
            LootPool.Builder poolMejoras = LootPool.m_79043_()
                    .name("atrapaalmas_mejoras_armadura")
                    .m_165133_(UniformGenerator.m_165780_(0.0F, 2.0F))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_CUERO.get()).m_79707_(20))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_CUERO.get()).m_79707_(20))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_CUERO.get()).m_79707_(20))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_CUERO.get()).m_79707_(20))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_MALLA.get()).m_79707_(18))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_MALLA.get()).m_79707_(18))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_MALLA.get()).m_79707_(18))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_MALLA.get()).m_79707_(18))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_HIERRO.get()).m_79707_(15))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_HIERRO.get()).m_79707_(15))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_HIERRO.get()).m_79707_(15))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_HIERRO.get()).m_79707_(15))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_ORO.get()).m_79707_(14))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_ORO.get()).m_79707_(14))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_ORO.get()).m_79707_(14))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_ORO.get()).m_79707_(14))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_DIAMANTE.get()).m_79707_(6))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_DIAMANTE.get()).m_79707_(5))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_DIAMANTE.get()).m_79707_(5))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_DIAMANTE.get()).m_79707_(6))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_CASCO_NETHERITA.get()).m_79707_(2))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PECHERA_NETHERITA.get()).m_79707_(1))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_PANTALONES_NETHERITA.get()).m_79707_(1))
                    .m_79076_(LootItem.m_79579_(RegistroMod.MEJORA_BOTAS_NETHERITA.get()).m_79707_(2));

            // The pool is added to the table each time it loads, on top of the vanilla pools.
            evento.getTable().addPool(poolMejoras.m_79082_());
        }
    }

    /**
     * Per-mob server tick: ally upkeep (target cleanup, undead clearing, creeper and cavalry
     * steering), the rise-from-ground animation, medic and regeneration healing, water breathing,
     * silencing and boss mount ticks.
     */
    @SubscribeEvent
    public static void alActualizarEntidad(LivingEvent.LivingTickEvent evento) {
        LivingEntity entidad = evento.getEntity();
        if (entidad.m_9236_().f_46443_) return;

        if (entidad instanceof Mob mob) {
            if (mob.m_19880_().contains("AlmaAliada")) {
                // An ally holding a player or another ally as target drops it every tick, in case
                // a target was set by a path the change-target filter does not see.
                if (mob.m_5448_() != null && (mob.m_5448_().m_19880_().contains("AlmaAliada") || mob.m_5448_() instanceof Player)) {
                    mob.m_6710_(null);
                }

                // Same pair of day and sky checks as the attack filter, used here for allied
                // zombies and skeletons while the first flag check holds.
                if ((mob instanceof Zombie || mob instanceof AbstractSkeleton) && mob.m_6060_() && mob.m_9236_().m_46461_() && mob.m_9236_().m_45527_(mob.m_20183_())) {
                    mob.m_20095_();
                }

                // Allied creeper control: it stays within 22 of its owner, and otherwise chases a
                // live non-ally, non-player target and starts its swell call within 4.5 of it.
                if (mob instanceof Creeper creeper) {
                    LivingEntity objetivo = creeper.m_5448_();
                    if (objetivo != null && objetivo.m_6084_()) {
                        if (!objetivo.m_19880_().contains("AlmaAliada") && !(objetivo instanceof Player)) {
                            UUID uuidDueno = extraerUuidDueno(creeper);
                            Player dueno = uuidDueno != null ? creeper.m_9236_().m_46003_(uuidDueno) : null;
                            // Squared distances avoid a square root; past 22 blocks the target is
                            // dropped and the creeper paths back to the owner.
                            if (dueno != null && creeper.m_20280_(dueno) > (22.0D * 22.0D)) {
                                creeper.m_6710_(null);
                                creeper.m_21573_().m_5624_(dueno, 1.0D);
                            } else {
                                // Repathing every 8 ticks keeps the creeper following a moving
                                // target without recomputing a path each tick.
                                if (creeper.f_19797_ % 8 == 0) {
                                    creeper.m_21573_().m_5624_(objetivo, 1.0D);
                                }
                                double distObjetivoSqr = creeper.m_20280_(objetivo);
                                if (distObjetivoSqr <= (4.5D * 4.5D)) {
                                    creeper.m_32312_();
                                }
                            }
                        }
                    }
                }

                // A cavalry mount copies its rider's live, non-ally, non-player target and paths
                // to it at 1.45 speed.
                if (mob.m_19880_().contains("MonturaCaballeria")) {
                    Entity pasajero = mob.m_146895_();
                    if (pasajero instanceof Mob mobJinete) {
                        LivingEntity objetivoJinete = mobJinete.m_5448_();
                        if (objetivoJinete != null && objetivoJinete.m_6084_()) {
                            if (!objetivoJinete.m_19880_().contains("AlmaAliada") && !(objetivoJinete instanceof Player)) {
                                mob.m_6710_(objetivoJinete);
                                mob.m_21573_().m_5624_(objetivoJinete, 1.45D);
                            }
                        }
                    }
                }
            }

            // Rise-from-ground animation driven by persistent data: the target height, a tick
            // counter and a tick limit are kept there and removed when the mob arrives or the
            // limit is reached.
            if (mob.m_19880_().contains("EmergiendoDelSuelo")) {
                CompoundTag datos = mob.getPersistentData();
                double yObjetivo = datos.m_128459_("AtrapaAlmasYObjetivo");
                int ticksActuales = datos.m_128451_("AtrapaAlmasTicksEmergencia");
                int ticksMaximos = datos.m_128451_("AtrapaAlmasTicksMaxEmergencia");
                // A missing or zero tick limit falls back to 16 ticks.
                if (ticksMaximos <= 0) ticksMaximos = 16;

                // The field is kept at 10 or more and navigation is stopped each tick, so while
                // rising the mob holds still and keeps this minimum.
                mob.f_19802_ = Math.max(mob.f_19802_, 10);
                mob.m_21573_().m_26573_();
                ticksActuales++;
                datos.m_128405_("AtrapaAlmasTicksEmergencia", ticksActuales);

                double diferenciaY = yObjetivo - mob.m_20186_();
                // Rise speed is 0.4 of the remaining height clamped to 0.06..0.16: 0.3 left gives
                // 0.12, 1.0 left gives 0.16 and 0.1 left gives 0.06.
                if (diferenciaY > 0.02 && ticksActuales < ticksMaximos) {
                    double velocidadSubida = Math.max(0.06D, Math.min(0.16D, diferenciaY * 0.4D));
                    mob.m_20334_(0.0D, velocidadSubida, 0.0D);
                    mob.f_19812_ = true;
                } else {
                    // When close enough or out of ticks, the mob is snapped to the target height,
                    // stopped, untagged and its data keys removed so the branch never runs again.
                    mob.m_6034_(mob.m_20185_(), yObjetivo, mob.m_20189_());
                    mob.m_20334_(0.0D, 0.0D, 0.0D);
                    mob.m_20137_("EmergiendoDelSuelo");
                    datos.m_128473_("AtrapaAlmasYObjetivo");
                    datos.m_128473_("AtrapaAlmasTicksEmergencia");
                    datos.m_128473_("AtrapaAlmasTicksMaxEmergencia");

                    if (mob.m_9236_() instanceof ServerLevel nivelServidor) {
                        nivelServidor.m_8767_(ParticleTypes.f_123759_, mob.m_20185_(), yObjetivo + 0.2, mob.m_20189_(), 10, 0.25D, 0.15D, 0.25D, 0.04D);
                        nivelServidor.m_8767_(ParticleTypes.f_235898_, mob.m_20185_(), yObjetivo + 0.6, mob.m_20189_(), 12, 0.3D, 0.3D, 0.3D, 0.02D);
                        nivelServidor.m_5594_(null, mob.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 0.9F, 1.4F);
                    }
                }
            }

            // Medic role: every 100 ticks, each live ally of the same owner within 8 that is below
            // full health heals 4, and the medic itself counts when it is hurt.
            if (mob.f_19797_ % 100 == 0 && mob.m_6084_() && mob.m_19880_().contains("RolMilitar_Medico")) {
                UUID idDueno = extraerUuidDueno(mob);
                if (idDueno != null) {
                    AABB areaCurativa = mob.m_20191_().m_82400_(8.0D);
                    List<Mob> aliadosHeridos = mob.m_9236_().m_6443_(Mob.class, areaCurativa, m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && idDueno.equals(extraerUuidDueno(m)) && m.m_21223_() < m.m_21233_());

                    for (Mob aliado : aliadosHeridos) {
                        aliado.m_5634_(4.0F);
                        if (mob.m_9236_() instanceof ServerLevel nivelServidor) {
                            nivelServidor.m_8767_(ParticleTypes.f_123748_, aliado.m_20185_(), aliado.m_20186_() + aliado.m_20192_(), aliado.m_20189_(), 6, 0.3D, 0.3D, 0.3D, 0.05D);
                        }
                    }
                    // The medic's own particles appear only when at least one ally was healed.
                    if (!aliadosHeridos.isEmpty() && mob.m_9236_() instanceof ServerLevel nivelServidor) {
                        nivelServidor.m_8767_(ParticleTypes.f_123750_, mob.m_20185_(), mob.m_20186_() + mob.m_20192_() + 0.3, mob.m_20189_(), 4, 0.2D, 0.2D, 0.2D, 0.02D);
                    }
                }
            }

            // The aquatic tag keeps the mob's air at its maximum while the first flag check holds.
            if (mob.m_19880_().contains("Encantamiento_Acuatico")) {
                if (mob.m_20071_()) {
                    mob.m_20301_(mob.m_6062_());
                }
            }

            // Regeneration heals every 60 ticks only while hurt: half a point per level with a
            // floor of 1, so level 1 and 2 heal 1 and level 4 heals 2.
            if (mob.f_19797_ % 60 == 0 && mob.m_6084_() && mob.m_21223_() < mob.m_21233_()) {
                for (String tag : mob.m_19880_()) {
                    if (tag.startsWith("Encantamiento_Regeneracion_")) {
                        try {
                            int nvlRegen = Integer.parseInt(tag.substring("Encantamiento_Regeneracion_".length()));
                            float curacion = Math.max(1.0F, nvlRegen * 0.5F);
                            mob.m_5634_(curacion);
                            if (mob.m_9236_() instanceof ServerLevel nivelServidor) {
                                nivelServidor.m_8767_(ParticleTypes.f_123748_, mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 3, 0.2D, 0.2D, 0.2D, 0.02D);
                            }
                        } catch (Exception e) {}
                    }
                }
            }

            // Non-boss allies are made silent once, while bosses keep their sound and get the
            // mount logic of each tick.
            if (mob.m_19880_().contains("AlmaAliada")) {
                // Silencia a los aliados que no son jefes.
                if (!(mob instanceof EnderDragon) && !(mob instanceof WitherBoss)) {
                    if (!mob.m_20067_()) {
                        mob.m_20225_(true);
                    }
                }
                if (mob instanceof EnderDragon dragonAliado) {
                    GestorMonturasJefes.procesarTickDragon(dragonAliado);
                } else if (mob instanceof WitherBoss witherAliado) {
                    GestorMonturasJefes.procesarTickWither(witherAliado);
                }
            }
        }
    }

    /**
     * Allies other than creepers are denied block breaking, while allied creepers are explicitly
     * allowed; non-allied entities keep the default result.
     */
    @SubscribeEvent
    public static void alIntentarRomperBloquesMob(EntityMobGriefingEvent evento) {
        Entity entidad = evento.getEntity();
        if (entidad == null) return;
        if (entidad.m_19880_().contains("AlmaAliada")) {
            if (entidad instanceof Creeper) {
                evento.setResult(Event.Result.ALLOW);
            } else {
                evento.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * While riding anything, a right-click with an item asks the boss mount logic to fire; the
     * item use is cancelled only when a shot was actually fired.
     */
    @SubscribeEvent
    public static void alUsarItemMontado(PlayerInteractEvent.RightClickItem evento) {
        if (evento.getEntity() instanceof ServerPlayer jugadorServidor) {
            if (jugadorServidor.m_20202_() != null) {
                boolean exitoDisparo = GestorMonturasJefes.ejecutarDisparoMontura(jugadorServidor);
                if (exitoDisparo) {
                    evento.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void alDetonarExplosion(ExplosionEvent.Detonate evento) {
        // Only explosions whose source entity carries the ally tag are changed; the list edit
        // happens before the blast applies its effects.
        Entity causante = evento.getExplosion().getExploder();
        if (causante != null && causante.m_19880_().contains("AlmaAliada")) {
            // Players and allies are taken out of the blast list for any ally-caused explosion.
            // An allied creeper, which dies in its own blast, then goes through the same
            // return-to-jar path as a death; a summoned wither's charge-up burst leaves it alive.
            evento.getAffectedEntities().removeIf(entidad -> entidad instanceof Player || entidad.m_19880_().contains("AlmaAliada"));
            if (causante instanceof Creeper mobAliado) {
                procesarRetornoAlmaMuerte(mobAliado);
            }
        }
    }

    /**
     * When a player leaves an allied boss mount off the ground, one fall hit is cancelled later
     * and a 300 tick effect is applied with particles hidden and icon shown.
     */
    @SubscribeEvent
    public static void alDesmontarJefeEnAire(EntityMountEvent evento) {
        if (!evento.isDismounting()) return;
        if (!(evento.getEntityMounting() instanceof ServerPlayer jugador)) return;
        Entity vehiculo = evento.getEntityBeingMounted();
        if (vehiculo == null) return;

        boolean esJefe = vehiculo instanceof EnderDragon || vehiculo instanceof WitherBoss;
        if (!esJefe || !vehiculo.m_19880_().contains("AlmaAliada")) return;
        // Dismounting on the ground gives nothing, so the one-time immunity tag is set only in
        // flight.
        if (jugador.m_20096_()) return;

        jugador.m_20049_(TAG_INMUNIDAD_CAIDA_MONTURA);
        // The fall distance is reset at dismount so distance built up while riding does not count.
        jugador.f_19789_ = 0.0F;
        jugador.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 300, 0, false, false, true));
        jugador.m_5661_(
                Component.m_237113_("🪶 ¡Has descendido en pleno vuelo! Caída lenta e inmunidad total a caídas activadas.")
                        .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true
        );
    }

    /**
     * When a jar is crafted, souls and two mode flags are copied from the first ingredient jar
     * that has stored souls; other jars in the grid are ignored.
     */
    @SubscribeEvent
    public static void alCraftearItem(PlayerEvent.ItemCraftedEvent evento) {
        ItemStack resultado = evento.getCrafting();
        if (resultado.m_41720_() instanceof ItemAtrapaAlmasBase) {
            Container inventarioCrafteo = evento.getInventory();
            for (int i = 0; i < inventarioCrafteo.m_6643_(); i++) {
                ItemStack ingrediente = inventarioCrafteo.m_8020_(i);
                if (ingrediente.m_41720_() instanceof ItemAtrapaAlmasBase && ingrediente.m_41782_()) {
                    CompoundTag tagIngrediente = ingrediente.m_41783_();
                    if (tagIngrediente != null && tagIngrediente.m_128441_("AlmasAlmacenadas")) {
                        CompoundTag tagResultado = resultado.m_41784_();
                        // The soul list is copied, not shared, so later edits to the result do not
                        // touch the consumed ingredient's tag.
                        tagResultado.m_128365_("AlmasAlmacenadas", tagIngrediente.m_128423_("AlmasAlmacenadas").m_6426_());
                        if (tagIngrediente.m_128441_("ModoAcumularAlmas")) {
                            tagResultado.m_128379_("ModoAcumularAlmas", tagIngrediente.m_128471_("ModoAcumularAlmas"));
                        }
                        if (tagIngrediente.m_128441_("AtacarOtrasAlmas")) {
                            tagResultado.m_128379_("AtacarOtrasAlmas", tagIngrediente.m_128471_("AtacarOtrasAlmas"));
                        }
                        // Only the first jar with souls is merged; souls in further ingredient
                        // jars are not carried over.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Advances the fire volley manager once per server tick, in the END phase only.
     */
    @SubscribeEvent
    public static void alTickServidor(TickEvent.ServerTickEvent evento) {
        if (evento.phase == TickEvent.Phase.END) {
            GestorSalvaFuego.actualizarTicksServidor();
        }
    }

    /**
     * Gives each allied mob joining a server level a formation slot around its owner, stored as an
     * angle and a radius in persistent data, based on how many live allies of the same owner are
     * within 32.
     */
    @SubscribeEvent
    public static void alUnirseAlMundo(EntityJoinLevelEvent evento) {
        if (!(evento.getEntity() instanceof Mob mob)) return;
        if (!mob.m_19880_().contains("AlmaAliada")) return;
        if (!(evento.getLevel() instanceof ServerLevel nivel)) return;

        String tagDueno = null;
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("DuenoAlmaUUID_")) {
                tagDueno = tag;
                break;
            }
        }
        // A mob with the ally tag but no owner tag gets no slot.
        if (tagDueno == null) return;

        String tagDuenoFinal = tagDueno;
        List<Mob> aliados = nivel.m_6443_(Mob.class, mob.m_20191_().m_82400_(32.0),
                m -> m.m_6084_() && m.m_19880_().contains("AlmaAliada") && m.m_19880_().contains(tagDuenoFinal) && m != mob);

        // Example with 3 same-owner allies nearby: index 3, radius max(6, sqrt(4) × 2 = 4) = 6,
        // ring capacity max(8, floor(2π × 6 / 2.5) = 15) = 15, angle 2π × 3 / 15. The radius is
        // capped at 16 and a full ring wraps back to angle 0.
        int indiceEnFormacion = aliados.size();
        double radioFormacion = Math.min(16.0, Math.max(6.0, Math.sqrt(indiceEnFormacion + 1) * 2.0));
        int capacidadAnillo = Math.max(8, (int)((2.0 * Math.PI * radioFormacion) / 2.5));
        double anguloAsignado = (2.0 * Math.PI * (indiceEnFormacion % capacidadAnillo)) / capacidadAnillo;

        mob.getPersistentData().m_128347_("AnguloOrbitaFormacion", anguloAsignado);
        mob.getPersistentData().m_128347_("RadioOrbitaFormacion", radioFormacion);
    }

    /**
     * Cancels a player's melee hit on the entity that player is currently riding, so a rider
     * cannot hit their own mount.
     */
    @SubscribeEvent
    public static void alIntentarAtacarMontura(AttackEntityEvent evento) {
        Player jugador = evento.getEntity();
        if (jugador == null) return;
        if (jugador.m_20202_() == null) return;
        if (jugador.m_20202_() == evento.getTarget()) {
            evento.setCanceled(true);
        }
    }
}

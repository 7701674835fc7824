package com.cyvario.atrapaalmas.bloque;

import com.cyvario.atrapaalmas.registro.RegistroMod;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Stores the owner of a placed standard. Every 40 server ticks it tags that owner's allied mobs in
 * range, then sends them after a hostile intruder or out on patrol.
 */
public class BloqueEntidadEstandarteBastion extends BlockEntity {

    private UUID uuidDueno;

    /**
     * Both counters are in ticks and are not saved. After a reload they start at 0, so the alarm
     * can sound on the first scan.
     */
    private int tiempoEsperaAlarma = 0;
    private int tiempoRecalcularPatrulla = 0;

    /**
     * BloqueEstandarteBastion strips this same tag when the standard is removed. Renaming it
     * leaves old tags on mobs already saved in the world.
     */
    public static final String TAG_PATRULLA_BASTION = "PatrullaBastion";

    public BloqueEntidadEstandarteBastion(BlockPos posicion, BlockState estadoBloque) {
        super(RegistroMod.ENTIDAD_ESTANDARTE_BASTION.get(), posicion, estadoBloque);
    }

    public void setUuidDueno(UUID uuid) {
        this.uuidDueno = uuid;
        this.m_6596_();
    }

    public UUID getUuidDueno() {
        return this.uuidDueno;
    }

    @Override
    protected void m_183515_(CompoundTag etiqueta) {
        super.m_183515_(etiqueta);
        // With no owner the key is left out. Loading then leaves the field null, and the standard
        // stays inert.
        if (uuidDueno != null) {
            etiqueta.m_128362_("UuidDueno", uuidDueno);
        }
    }

    @Override
    public void m_142466_(CompoundTag etiqueta) {
        super.m_142466_(etiqueta);
        if (etiqueta.m_128403_("UuidDueno")) {
            uuidDueno = etiqueta.m_128342_("UuidDueno");
        }
    }

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, BloqueEntidadEstandarteBastion estandarte) {
        // Returns early on client levels and for standards with no owner, so nothing below runs
        // there.
        if (!(nivel instanceof ServerLevel nivelServidor) || estandarte.uuidDueno == null) {
            return;
        }

        if (estandarte.tiempoEsperaAlarma > 0) {
            estandarte.tiempoEsperaAlarma--;
        }

        // The alarm cooldown above counts down every tick. Its 100 ticks are therefore 5 seconds
        // even though the scan below runs only once per 40 ticks.
        estandarte.tiempoRecalcularPatrulla++;
        if (estandarte.tiempoRecalcularPatrulla < 40) { // Sincronización cada 2 segundos
            return;
        }

        estandarte.tiempoRecalcularPatrulla = 0;

        // This one box limits both the defender search and the intruder search.
        AABB perimetroBastion = new AABB(pos).m_82377_(28.0, 6.0, 28.0);

        // 1. Localizar a todos los defensores aliados de este dueño en un radio horizontal de 28 bloques
        List<Mob> defensoresBastion = nivelServidor.m_6443_(Mob.class, perimetroBastion,
                mob -> mob.m_6084_() && mob.m_19880_().contains("AlmaAliada") &&
                        mob.m_19880_().stream().anyMatch(tag -> tag.startsWith("DuenoAlmaUUID_" + estandarte.uuidDueno.toString()))
        );

        // With no defenders nearby, nothing further happens, not even the alarm, even when
        // intruders are present.
        if (defensoresBastion.isEmpty()) {
            return;
        }

        // 2. Asegurarnos de que todos los defensores en la zona tengan la etiqueta de Patrulla de Bastión
        for (Mob defensor : defensoresBastion) {
            if (!defensor.m_19880_().contains(TAG_PATRULLA_BASTION)) {
                defensor.m_20049_(TAG_PATRULLA_BASTION);
            }
        }

        // 3. Buscar intrusos hostiles a no más de 6 bloques de altura del estandarte
        List<LivingEntity> intrusos = nivelServidor.m_6443_(LivingEntity.class, perimetroBastion,
                entidad -> entidad.m_6084_() && entidad instanceof Enemy && !entidad.m_19880_().contains("AlmaAliada") &&
                        Math.abs(entidad.m_20186_() - pos.m_123342_()) <= 6.0
        );

        // The target is whatever comes first from the level query, not necessarily the nearest
        // intruder.
        if (!intrusos.isEmpty()) {
            LivingEntity intrusoObjetivo = intrusos.get(0);

            // Verificar Cooldown de 5 segundos para tocar la alarma y emitir partículas
            if (estandarte.tiempoEsperaAlarma <= 0) {
                // Reproducir los sonidos de alarma
                nivelServidor.m_5594_(null, pos, SoundEvents.f_11700_, SoundSource.BLOCKS, 2.0f, 0.85f);
                nivelServidor.m_5594_(null, pos, SoundEvents.f_12404_, SoundSource.BLOCKS, 1.5f, 1.1f);

                // Emitir partículas sobre el estandarte
                nivelServidor.m_8767_(ParticleTypes.f_123746_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.8, pos.m_123343_() + 0.5,
                        18, 0.45, 0.45, 0.45, 0.06);
                nivelServidor.m_8767_(ParticleTypes.f_123745_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.8, pos.m_123343_() + 0.5,
                        10, 0.3, 0.3, 0.3, 0.04);

                // The cooldown only limits sound and particles. Attack orders below are reissued
                // on every 40-tick scan.
                estandarte.tiempoEsperaAlarma = 100; // Cooldown de 5 segundos (100 ticks)
            }

            // Ordenar a todos los defensores guardianes que ataquen al intruso
            for (Mob defensor : defensoresBastion) {
                // Los creepers solo atacan cuando el intruso está cerca del estandarte
                if (defensor instanceof Creeper) {
                    // Outside that range a creeper gets no new order and keeps its previous target
                    // and path.
                    if (pos.m_203195_(intrusoObjetivo.m_20182_(), 8.0)) { // Si el intruso está a menos de 8 bloques del estandarte
                        defensor.m_6710_(intrusoObjetivo);
                        defensor.m_21573_().m_5624_(intrusoObjetivo, 1.0);
                    }
                } else {
                    defensor.m_6710_(intrusoObjetivo);
                    defensor.m_21573_().m_5624_(intrusoObjetivo, 1.25);
                }
            }
        } else {
            // Patrullar a un punto aleatorio a hasta 8 bloques del estandarte cuando no hay amenaza
            for (Mob defensor : defensoresBastion) {
                // Only mobs with no target and a finished path get a new point, so a walk in
                // progress is not cut short every scan.
                if (defensor.m_5448_() == null && defensor.m_21573_().m_26571_()) {
                    // (r - 0.5) * 16 gives an offset in [-8, 8); r = 0.75 gives +4 blocks.
                    double destX = pos.m_123341_() + (nivelServidor.f_46441_.m_188500_() - 0.5) * 16.0;
                    double destZ = pos.m_123343_() + (nivelServidor.f_46441_.m_188500_() - 0.5) * 16.0;
                    // Los creepers patrullan más lentamente
                    double velocidadPatrulla = (defensor instanceof Creeper) ? 0.9 : 1.0;
                    // The standard's own Y is used as the destination height.
                    defensor.m_21573_().m_26519_(destX, pos.m_123342_(), destZ, velocidadPatrulla);
                }
            }
        }
    }
}

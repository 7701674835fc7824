/*
 * Defines the player-placed standard block. Its outline is two blocks tall and its block entity,
 * BloqueEntidadEstandarteBastion, is ticked only where the ticker below is handed out, and that
 * tick drives the allied patrols and the alarm. Placement by a server player stores that player's
 * UUID as owner, and the entity's tick does nothing until an owner is set. Removing or replacing
 * the block strips the patrol tag from nearby mobs. A display hook spawns decorative particles at
 * random around the banner.
 */
package com.cyvario.atrapaalmas.bloque;

import com.cyvario.atrapaalmas.registro.RegistroMod;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class BloqueEstandarteBastion extends BaseEntityBlock {

    /**
     * Coordinates are in sixteenths of a block, so a maximum y of 32 reaches the top of the block
     * above.
     */
    private static final VoxelShape FORMA_ESTANDARTE = Block.m_49796_(1.0, 0.0, 1.0, 15.0, 32.0, 15.0); // Base de 14x14 píxeles y dos bloques de altura

    public BloqueEstandarteBastion() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56725_)
                .m_60913_(2.5f, 6.0f)
                .m_60953_(estado -> 10) // Nivel de luz 10
                .m_60955_()
        );
    }

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // The same shape is returned no matter the state, position or collision context.
        return FORMA_ESTANDARTE;
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new BloqueEntidadEstandarteBastion(pos, estado);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // No ticker is returned when the level's f_46443_ flag is set. Otherwise the helper yields
        // tickServidor only if tipo matches the registered standard entity type, and null for any
        // other type.
        return nivel.f_46443_ ? null : m_152132_(tipo, RegistroMod.ENTIDAD_ESTANDARTE_BASTION.get(),
                BloqueEntidadEstandarteBastion::tickServidor);
    }

    @Override
    public void m_214162_(BlockState estado, Level nivel, BlockPos pos, RandomSource random) {
        // Emitir partículas decorativas alrededor del estandarte
        double centroX = pos.m_123341_() + 0.5;
        // The particle positions below are offsets from the horizontal center of the block.
        double centroZ = pos.m_123343_() + 0.5;

        // Partículas en la parte alta del estandarte
        if (random.m_188503_(3) == 0) {
            // This fires on about one call in three. It spawns a particle within ±0.2 of the
            // center at height 1.8, rising slowly.
            nivel.m_7106_(ParticleTypes.f_123746_,
                    centroX + (random.m_188500_() - 0.5) * 0.4, pos.m_123342_() + 1.8, centroZ + (random.m_188500_() - 0.5) * 0.4,
                    0.0, 0.04, 0.0);
        }

        // Partículas a uno u otro lado del estandarte
        if (random.m_188503_(2) == 0) {
            // The boolean picks a side at ±0.38 from the center, and jitter adds up to ±0.05. For
            // example, true with a draw of 0.9 gives 0.38 + (0.9 − 0.5) × 0.1 = 0.42.
            double desvioX = (random.m_188499_() ? 0.38 : -0.38) + (random.m_188500_() - 0.5) * 0.1;
            nivel.m_7106_(ParticleTypes.f_123745_,
                    centroX + desvioX, pos.m_123342_() + 1.7 + random.m_188500_() * 0.2, centroZ + (random.m_188500_() - 0.5) * 0.15,
                    0.0, 0.015, 0.0);
        }

        // Partículas ascendiendo desde la base
        if (random.m_188503_(6) == 0) {
            // This fires on about one call in six. It spawns a particle up to ±0.35 from the
            // center near the base, at height 0.35.
            nivel.m_7106_(ParticleTypes.f_235898_,
                    centroX + (random.m_188500_() - 0.5) * 0.7, pos.m_123342_() + 0.35, centroZ + (random.m_188500_() - 0.5) * 0.7,
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    public void m_6402_(Level nivel, BlockPos pos, BlockState estado, @Nullable LivingEntity colocador, ItemStack pila) {
        super.m_6402_(nivel, pos, estado, colocador, pila);

        // Only a server player becomes owner. A placement by any other entity, or a call on the
        // client, leaves the UUID unset, and the standard then stays idle.
        if (colocador instanceof ServerPlayer jugador) {
            BlockEntity entidadBloque = nivel.m_7702_(pos);
            if (entidadBloque instanceof BloqueEntidadEstandarteBastion estandarte) {
                // setUuidDueno also marks the entity changed, so the owner is written by the save
                // method and restored on load.
                estandarte.setUuidDueno(jugador.m_20148_());
                jugador.m_5661_(Component.m_237113_("👻 ¡Bastión del Más Allá establecido! El estandarte espectral custodia un perímetro de 28x28 y canaliza las almas aliadas.")
                        .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
            }
        }
    }

    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos, BlockState nuevoEstado, boolean esPiston) {
        // Cleanup runs only on the server and only when the block is replaced by a different
        // block. A state change that keeps this same block skips it.
        if (!estado.m_60713_(nuevoEstado.m_60734_()) && nivel instanceof ServerLevel nivelServidor) {
            BlockEntity entidadBloque = nivel.m_7702_(pos);
            if (entidadBloque instanceof BloqueEntidadEstandarteBastion estandarte) {
                // Eliminar etiquetas de patrulla de todos los defensores cercanos al quitar el estandarte
                AABB area = new AABB(pos).m_82400_(32.0);
                List<Mob> guardias = nivelServidor.m_6443_(Mob.class, area,
                        m -> m.m_6084_() && m.m_19880_().contains(BloqueEntidadEstandarteBastion.TAG_PATRULLA_BASTION));
                for (Mob m : guardias) {
                    m.m_20137_(BloqueEntidadEstandarteBastion.TAG_PATRULLA_BASTION);
                }
            }
        }
        // super runs last because the base removal can drop the block entity at this position, and
        // the lookup above must still find it.
        super.m_6810_(estado, nivel, pos, nuevoEstado, esPiston);
    }
}

// Stand-in for Minecraft 1.20.1's ServerLevel: the server's level, which ticks entities and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ServerLevel extends net.minecraft.world.level.Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getEntity by UUID */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p) out.add(p);
        }
        return out;
    }

    /** Host: destroyBlock: the block breaks (its onRemove runs) and, when asked, drops what its loot table blocks/<id> rolls. */
    public boolean destroyBlock(net.minecraft.core.BlockPos pos, boolean drop) {
        net.minecraft.world.level.block.state.BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (drop && id != null) {
            for (net.minecraft.world.item.ItemStack stack : server.lootTable(new net.minecraft.resources.ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_())).roll(f_46441_)) {
                m_7967_(new net.minecraft.world.entity.item.ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
            }
        }
        return m_7471_(pos, false);
    }

    /** Host: a player enters the level (addNewPlayer), through EntityJoinLevelEvent like any entity. */
    public boolean addPlayer(ServerPlayer player) {
        return m_7967_(player);
    }

    /**
     * sendParticles: the particles the server sends to the clients around, recorded here; returns
     * how many players would see them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                    double dx, double dy, double dz, double speed) {
        particles.add(new SpawnedParticle(type, x, y, z, count, dx, dy, dz, speed));
        int seen = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20275_(x, y, z) < 32.0 * 32.0) seen++;
        }
        return seen;
    }

    /**
     * Host: one level tick. The game time advances, every living entity but the players gets
     * LivingTickEvent (a cancelled event skips its tick) and then ticks, other entities tick
     * (projectiles fly), block entity tickers run, and removed entities leave. Players are ticked
     * by the server after this.
     */
    public void tick() {
        gameTime++;
        if (advanceDayTime) dayTime++;
        for (Entity e : allEntities()) {
            if (e instanceof Player || e.m_213877_()) continue;
            if (e instanceof LivingEntity living) {
                if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) continue;
            }
            e.tick();
        }
        tickBlockEntities();
        purgeRemoved();
    }

    /** Host: drops removed entities (players leaving included). */
    public void removeDiscarded() {
        purgeRemoved();
    }
}

// Stand-in for Minecraft 1.20.1's Level: a flat world (stone below alturaSuelo, air above, plus placed blocks) holding entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements net.minecraft.world.level.BlockGetter {

    /** OVERWORLD (the stand-in's one level) */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.<Level>m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(
            ResourceKey.<Level>m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));

    /** The lowest block y of the stand-in world. */
    public static final int MIN_Y = -64;

    /** A sound played in the level (host record). */
    public record PlayedSound(@Nullable Player except, SoundEvent sound, SoundSource source, double x, double y, double z,
                              float volume, float pitch) {
    }

    /** A particle spawned in the level (host record); count is 1 for addParticle. */
    public record SpawnedParticle(ParticleOptions type, double x, double y, double z, int count,
                                  double dx, double dy, double dz, double speed) {
    }

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    /** Host setting: blocks below this y are stone, blocks at or above it air (unless placed). */
    public int alturaSuelo = 64;
    /** Host setting: the time of day (0 sunrise, 6000 noon, 13000 dusk, 18000 midnight). */
    public long dayTime = 6000L;
    /** Host setting: whether the day time advances with the game time. */
    public boolean advanceDayTime = false;

    /** Host record: every sound played, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    /** Host record: every particle spawned, in order. */
    public final List<SpawnedParticle> particles = new ArrayList<>();

    protected long gameTime;
    protected final Map<BlockPos, BlockState> placedBlocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntityTicker<BlockEntity>> blockEntityTickers = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    public Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return f_46428_;
    }

    /** getServer: null on a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ------------------------------------------------------------------ time and sky

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** isDay: the sun is up (time of day before dusk or after dawn). */
    public boolean m_46461_() {
        long t = Math.floorMod(m_46468_(), 24000L);
        return t < 13000L || t >= 23000L;
    }

    /** canSeeSky: nothing but air above the position. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    // ------------------------------------------------------------------ blocks

    /** The ground's state at a position, without placed blocks. */
    protected BlockState groundState(int y) {
        return y < alturaSuelo && y >= MIN_Y ? Blocks.STONE.m_49966_() : Blocks.AIR.m_49966_();
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = placedBlocks.get(pos);
        return placed != null ? placed : groundState(pos.m_123342_());
    }

    /** getBlockEntity */
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /**
     * setBlock: replaces the state; the old block's onRemove runs while its block entity is still
     * there, then a block entity is made for a new entity block (with its ticker on the server).
     */
    @SuppressWarnings("unchecked")
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state == groundState(pos.m_123342_())) {
            placedBlocks.remove(pos);
        } else {
            placedBlocks.put(pos, state);
        }
        if (!old.m_60713_(state.m_60734_())) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(pos)) {
            BlockEntity be = entityBlock.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
                BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) entityBlock.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_());
                if (ticker != null) blockEntityTickers.put(pos, ticker);
            }
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** removeBlock: sets air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        blockEntityTickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    /**
     * Host: a placer puts a block down the way a block item does: the state is set, then the
     * block's setPlacedBy runs with the placer and the stack.
     */
    public boolean placeBlock(BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!m_7731_(pos, state, 3)) return false;
        state.m_60734_().m_6402_(this, pos.m_7949_(), state, placer, stack);
        return true;
    }

    /** Host: the blocks placed over the flat ground, by position (a read-only view). */
    public Map<BlockPos, BlockState> placedBlocks() {
        return java.util.Collections.unmodifiableMap(placedBlocks);
    }

    /** Host: the block entities, by position (a read-only view). */
    public Map<BlockPos, BlockEntity> blockEntities() {
        return java.util.Collections.unmodifiableMap(blockEntities);
    }

    /** Host: runs every block entity ticker once (in placement order). */
    protected void tickBlockEntities() {
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(blockEntityTickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be == null || be.m_58901_()) continue;
            e.getValue().m_155252_(this, e.getKey(), m_8055_(e.getKey()), be);
        }
    }

    /** getHeight: the first y above the column's top block (solid for MOTION_BLOCKING, any for the rest). */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = alturaSuelo - 1;
        for (BlockPos p : placedBlocks().keySet()) {
            if (p.m_123341_() == x && p.m_123343_() == z && p.m_123342_() > top) top = p.m_123342_();
        }
        for (int y = top; y >= MIN_Y; y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            boolean counts = (type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES)
                    ? s.m_280296_() : !s.m_60795_();
            if (counts) return y + 1;
        }
        return MIN_Y;
    }

    /** clip: the first block the ray meets (block-by-block walk), or a miss at the ray's end. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? (x + 1 - from.f_82479_) : (from.f_82479_ - x)) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? (y + 1 - from.f_82480_) : (from.f_82480_ - y)) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? (z + 1 - from.f_82481_) : (from.f_82481_ - z)) * tDeltaZ;
        double t = 0.0;
        Direction face = null;
        for (int i = 0; i < 4096 && t <= 1.0; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (stopsRay(m_8055_(pos), context)) {
                Vec3 hit = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                if (face == null) {
                    return new BlockHitResult(hit, Direction.UP, pos, true);
                }
                return new BlockHitResult(hit, face, pos, false);
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX; tMaxX += tDeltaX; x += stepX; face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY; tMaxY += tDeltaY; y += stepY; face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ; tMaxZ += tDeltaZ; z += stepZ; face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.m_82426_(to, facingAgainst(dx, dy, dz), BlockPos.m_274446_(to));
    }

    /** The face a ray going along (dx, dy, dz) would meet: the one opposite its main axis. */
    private static Direction facingAgainst(double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ax >= ay && ax >= az) return dx > 0 ? Direction.WEST : Direction.EAST;
        if (ay >= az) return dy > 0 ? Direction.DOWN : Direction.UP;
        return dz > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    private static boolean stopsRay(BlockState state, ClipContext context) {
        if (state.m_60795_()) return false;
        return context.blockMode() != ClipContext.Block.COLLIDER || state.m_280296_();
    }

    // ------------------------------------------------------------------ entities

    /** Host: every entity in the level that is not removed (a snapshot, in join order). */
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (!e.m_213877_()) out.add(e);
        }
        return out;
    }

    /**
     * addFreshEntity: the entity joins the level unless EntityJoinLevelEvent is cancelled. A
     * removed entity, or one already here, is refused.
     */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        if (entitiesById.get(entity.m_19879_()) == entity) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (entity.m_213877_()) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        return true;
    }

    /** Host: drops the entities marked removed. */
    protected void purgeRemoved() {
        entitiesById.values().removeIf(e -> {
            if (e.m_213877_()) {
                if (entitiesByUuid.get(e.m_20148_()) == e) entitiesByUuid.remove(e.m_20148_());
                return true;
            }
            return false;
        });
    }

    /** getEntity by id */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : allEntities()) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    /** Host: an entity by UUID (ServerLevel's getEntity(UUID)). */
    @Nullable
    public Entity entityByUuid(UUID uuid) {
        if (uuid == null) return null;
        for (Entity e : allEntities()) {
            if (uuid.equals(e.m_20148_())) return e;
        }
        return null;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(area)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> true);
    }

    /** getEntities: every entity but the excluded one touching the area and passing the filter. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e != except && e.m_20191_().m_82381_(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** getEntities */
    public List<Entity> m_45933_(@Nullable Entity except, AABB area) {
        return m_6249_(except, area, e -> true);
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof Player p) out.add(p);
        }
        return out;
    }

    /** getPlayerByUUID */
    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    /** getNearestPlayer: within the distance (any distance when negative). */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), distance, false);
    }

    /** getNearestPlayer */
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean creativeToo) {
        Player best = null;
        double bestSq = -1.0;
        for (Player p : m_6907_()) {
            if (p.m_5833_()) continue;
            double d = p.m_20275_(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && (bestSq < 0.0 || d < bestSq)) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ sounds and particles

    /** playSound at a block */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound at a point */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, sound, source, x, y, z, volume, pitch));
    }

    /** addParticle */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new SpawnedParticle(type, x, y, z, 1, dx, dy, dz, 0.0));
    }

    /** addParticle (forced) */
    public void m_6485_(ParticleOptions type, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(type, x, y, z, dx, dy, dz);
    }
}

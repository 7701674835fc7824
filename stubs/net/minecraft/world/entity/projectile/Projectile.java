// Stand-in for Minecraft 1.20.1's Projectile: owner, shoot, and a flight that hits the first living entity or the ground.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    /** Host: ticks in flight; a projectile that flies this long without hitting is discarded. */
    protected int flightTicks;
    protected static final int MAX_FLIGHT_TICKS = 1200;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() != null) {
            cachedOwner = m_9236_().entityByUuid(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** shoot: sets the delta movement along (x, y, z) at the given speed, spread by inaccuracy */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        var random = m_9236_().f_46441_;
        dir = dir.m_82520_(random.m_188583_() * 0.0075 * inaccuracy,
                random.m_188583_() * 0.0075 * inaccuracy,
                random.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(dir);
        turnToMotion(dir);
    }

    /** Flies one step a tick and hits what it meets; discarded after MAX_FLIGHT_TICKS. */
    @Override
    public void tick() {
        super.tick();
        if (m_213877_() || m_9236_().f_46443_) return;
        if (++flightTicks > MAX_FLIGHT_TICKS) {
            m_146870_();
            return;
        }
        Vec3 motion = m_20184_();
        if (flyStep(motion)) return;
        Vec3 next = nextMotion(motion);
        m_20256_(next);
        turnToMotion(next);
    }

    /** Host: the delta movement after a step without a hit (kept as it is by default). */
    protected Vec3 nextMotion(Vec3 motion) {
        return motion;
    }

    protected void turnToMotion(Vec3 v) {
        double horiz = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, horiz)));
    }

    /**
     * Host: moves one step by the delta movement. Returns true when something was hit (and handled).
     * The first living entity (not the owner) whose box the path crosses is hit; otherwise solid
     * ground on the path stops it.
     */
    protected boolean flyStep(Vec3 motion) {
        Level level = m_9236_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        Entity owner = m_19749_();

        // Nearest living entity along the path
        AABB sweep = m_20191_().m_82369_(motion).m_82400_(1.0);
        List<LivingEntity> near = level.m_6443_(LivingEntity.class, sweep, e -> canHit(e, owner));
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : near) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                }
            } else if (e.m_20191_().m_82400_(0.3).m_82390_(from)) {
                best = e;
                bestDist = 0;
            }
        }

        // Solid ground along the path, in short steps
        Vec3 groundHit = null;
        double len = motion.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
            if (isSolidAt(level, p)) {
                groundHit = p;
                break;
            }
        }

        if (best != null && (groundHit == null || bestDist <= from.m_82557_(groundHit))) {
            Vec3 at = from.m_82549_(motion.m_82541_().m_82490_(Math.sqrt(bestDist)));
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            onHitEntity(best);
            return true;
        }
        if (groundHit != null) {
            m_6034_(groundHit.f_82479_, groundHit.f_82480_, groundHit.f_82481_);
            onHitGround();
            return true;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        return false;
    }

    /**
     * Host: what the projectile may hit: a living, pickable, non-spectator entity that is neither its
     * owner nor riding in the same vehicle stack as its owner (a rider's shot passes its own mount).
     */
    protected boolean canHit(Entity e, Entity owner) {
        if (e == this || !e.m_6084_() || !e.m_6087_() || e.m_5833_()) return false;
        if (owner == null) return true;
        return e != owner && e.m_20201_() != owner.m_20201_();
    }

    protected static boolean isSolidAt(Level level, Vec3 p) {
        BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
        return !level.m_8055_(pos).m_60795_();
    }

    /** Host: what a hit on a living entity does (subclasses). */
    protected void onHitEntity(Entity target) {
        m_146870_();
    }

    /** Host: what a hit on the ground does (subclasses). */
    protected void onHitGround() {
        m_146870_();
    }
}

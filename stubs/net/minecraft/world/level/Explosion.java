// Stand-in for Minecraft 1.20.1's Explosion: a blast that hurts and pushes the entities around it; a mob's blast breaks placed blocks when mob griefing allows it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    /** Host: the entities the blast reached after the Detonate event, in order. */
    public final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** Forge: getExploder, the entity that caused the blast */
    @Nullable
    public Entity getExploder() {
        return source;
    }

    /** getIndirectSourceEntity: a projectile's owner, or the exploder itself when living */
    @Nullable
    public LivingEntity m_252906_() {
        if (source instanceof Projectile p && p.m_19749_() instanceof LivingEntity owner) return owner;
        if (source instanceof LivingEntity living) return living;
        return null;
    }

    /** Host: the blast radius. */
    public float radius() {
        return radius;
    }

    /**
     * Host: the whole blast. Picks the entities within twice the radius (not the exploder), posts
     * ExplosionEvent.Detonate with that list (listeners may remove entries), then hurts and pushes
     * what is left: closer means more damage, up to 7 per block of diameter plus one.
     */
    public void explode() {
        if (level.f_46443_) return;
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        List<Entity> affected = new ArrayList<>();
        for (Entity e : level.m_6249_(source, box, e -> e.m_6084_())) {
            if (Math.sqrt(e.m_20275_(x, y, z)) / reach <= 1.0) affected.add(e);
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));

        DamageSource damage = level.m_269111_().explosion(source, m_252906_() != null ? m_252906_() : source);
        for (Entity e : affected) {
            double dist = Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (dist > 1.0) continue;
            double dx = e.m_20185_() - x;
            double dy = (e instanceof LivingEntity ? e.m_20188_() : e.m_20186_()) - y;
            double dz = e.m_20189_() - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double impact = 1.0 - dist;
            float amount = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            hitEntities.add(e);
            e.m_6469_(damage, amount);
            if (len > 1.0e-4) {
                Vec3 push = new Vec3(dx / len * impact, dy / len * impact, dz / len * impact);
                e.m_20256_(e.m_20184_().m_82549_(push));
            }
        }
        // A mob's blast (or its projectile's) asks Forge about mob griefing; the game rule's default allows it.
        if (m_252906_() instanceof Mob causante) {
            EntityMobGriefingEvent griefing = new EntityMobGriefingEvent(causante);
            MinecraftForge.EVENT_BUS.post(griefing);
            if (griefing.getResult() != Event.Result.DENY) {
                for (BlockPos pos : new ArrayList<>(level.placedBlocks().keySet())) {
                    double bx = pos.m_123341_() + 0.5 - x, by = pos.m_123342_() + 0.5 - y, bz = pos.m_123343_() + 0.5 - z;
                    if (bx * bx + by * by + bz * bz <= radius * radius) level.m_7471_(pos, false);
                }
            }
        }
        level.m_7106_(radius >= 2.0F ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_, x, y, z, 1.0, 0.0, 0.0);
    }
}

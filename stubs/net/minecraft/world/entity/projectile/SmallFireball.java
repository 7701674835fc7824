// Stand-in for Minecraft 1.20.1's SmallFireball: a blaze's fireball; 5 fire damage and 5 s of burning on hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, shooter, dx, dy, dz, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, x, y, z, dx, dy, dz, level);
    }

    /**
     * Without a ground override, a miss only discards it, whereas the game's small fireball sets
     * fire beside the struck block when allowed.
     */
    @Override
    protected void onHitEntity(Entity target) {
        Entity owner = m_19749_();
        boolean hit = target.m_6469_(m_269291_().fireball(this, owner), 5.0F);
        if (hit && !target.m_5825_()) target.m_20254_(5);
        m_146870_();
    }
}

// Stand-in for Minecraft 1.20.1's LargeFireball: a ghast's fireball; 6 damage on a direct hit, then an explosion.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends Fireball {
    /** explosionPower */
    public int f_37197_ = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.FIREBALL, shooter, dx, dy, dz, level);
        this.f_37197_ = explosionPower;
    }

    @Override
    protected void onHitEntity(Entity target) {
        // Hurts the target on client and server alike in this stub, unlike Minecraft's
        // LargeFireball, which does so only on the server.
        target.m_6469_(m_269291_().fireball(this, m_19749_()), 6.0F);
        explode((float) f_37197_);
    }

    @Override
    protected void onHitGround() {
        explode((float) f_37197_);
    }
}

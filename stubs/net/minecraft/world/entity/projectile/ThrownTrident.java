// Stand-in for Minecraft 1.20.1's ThrownTrident: a thrown trident that deals 8 on hit.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        super(EntityType.TRIDENT, shooter, level);
    }

    @Override
    protected DamageSource hitSource() {
        Entity owner = m_19749_();
        return m_269291_().trident(this, owner == null ? this : owner);
    }

    /**
     * Fixed 8, then discarded by the inherited hit; the game adds enchantment bonus damage, and
     * the trident bounces off and stays.
     */
    @Override
    protected float hitDamage() {
        return 8.0F;
    }
}

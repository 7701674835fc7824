// Stand-in for Minecraft 1.20.1's Drowned: a zombie that throws the trident it holds.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Drowned extends Zombie implements RangedAttackMob {
    public Drowned(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack: throws a trident at the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        ThrownTrident trident = new ThrownTrident(m_9236_(), this, new ItemStack(Items.f_42713_));
        RangedShots.shootAt(this, trident, target, 1.6F, 6.0F);
    }
}

// Stand-in for Minecraft 1.20.1's Witch: throws a harming brew (instant magic damage) at its target.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Witch extends Monster implements RangedAttackMob {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack: the brew lands on the target within 16 blocks */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        if (target.m_6084_() && m_20280_(target) <= 256.0) {
            target.m_6469_(m_269291_().source(net.minecraft.world.damagesource.DamageTypes.MAGIC, this, this), 6.0F);
        }
    }
}

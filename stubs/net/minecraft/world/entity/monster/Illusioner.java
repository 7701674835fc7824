// Stand-in for Minecraft 1.20.1's Illusioner: a spellcasting illager that shoots arrows.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class Illusioner extends SpellcasterIllager implements RangedAttackMob {
    public Illusioner(EntityType<? extends Illusioner> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack: shoots an arrow at the target */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        Arrow arrow = new Arrow(m_9236_(), this);
        arrow.m_36781_(2.0 + power * 0.5);
        RangedShots.shootAt(this, arrow, target, 1.6F, 6.0F);
    }
}

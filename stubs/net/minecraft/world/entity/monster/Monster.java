// Stand-in for Minecraft 1.20.1's Monster: the hostile pathfinding mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Monster extends net.minecraft.world.entity.PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** registerGoals: the plain hostile set: swell (creepers), melee (all but ranged attackers), wander, revenge, hunt players. */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        if (this instanceof Creeper c) f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.SwellGoal(c));
        if (!(this instanceof RangedAttackMob)) f_21345_.m_25352_(4, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.0, false));
        f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, net.minecraft.world.entity.player.Player.class, true));
    }

    /** Host: burns this undead mob when it stands in daylight under open sky (as zombies and skeletons do); a helmet shields it. */
    protected void burnInDaylight() {
        Level level = m_9236_();
        if (!m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41619_()) return;
        if (!level.f_46443_ && m_6084_() && level.m_46461_() && level.m_45527_(m_20183_()) && !m_6060_()) {
            m_20254_(8);
        }
    }
}

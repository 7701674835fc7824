// Stand-in for Minecraft 1.20.1's Zombie: an undead melee monster that burns in daylight.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }

    /** Host: whether this kind burns in daylight (husks and zombified piglins do not). */
    protected boolean burnsInDaylight() {
        return true;
    }

    @Override
    public void tick() {
        if (burnsInDaylight()) burnInDaylight();
        super.tick();
    }
}

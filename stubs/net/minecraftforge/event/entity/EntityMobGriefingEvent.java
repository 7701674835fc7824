// Stand-in for Forge 47's EntityMobGriefingEvent: asks whether a mob may change blocks (result ALLOW/DEFAULT/DENY).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) { super(entity); }
}

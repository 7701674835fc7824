// Stand-in for Forge 47's ExplosionEvent: Detonate carries the editable list of entities the blast reaches.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) {
        this.explosion = explosion;
    }

    public Explosion getExplosion() { return explosion; }

    /** Fired after the blast has picked what it reaches and before it hurts them. */
    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entityList;

        public Detonate(Level level, Explosion explosion, List<Entity> entityList) {
            super(level, explosion);
            this.entityList = entityList;
        }

        public List<Entity> getAffectedEntities() { return entityList; }
    }
}

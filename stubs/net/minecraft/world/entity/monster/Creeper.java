// Stand-in for Minecraft 1.20.1's Creeper: swells when near its target or ignited, then explodes.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell;
    private int maxSwell = 30;
    private int explosionRadius = 3;
    private int swellDir = -1;
    private boolean ignited;
    private boolean powered;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** getSwellDir: 1 while swelling, -1 while calming down */
    public int m_32310_() {
        return swellDir;
    }

    /** setSwellDir */
    public void m_32283_(int dir) {
        this.swellDir = dir;
    }

    /** ignite: swells to the end whatever its target does */
    public void m_32312_() {
        this.ignited = true;
    }

    /** isIgnited */
    public boolean m_32311_() {
        return ignited;
    }

    @Override
    public void tick() {
        if (m_6084_()) {
            if (ignited) swellDir = 1;
            // Unlike the game's creeper, no fuse sound plays here when swelling starts from zero.
            swell += swellDir;
            if (swell < 0) swell = 0;
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    /** explodeCreeper: the blast (the level posts ExplosionEvent.Detonate), then the creeper is gone */
    private void explodeCreeper() {
        Level level = m_9236_();
        if (level.f_46443_) return;
        float radius = explosionRadius * (powered ? 2.0F : 1.0F);
        new net.minecraft.world.level.Explosion(level, this, m_20185_(), m_20186_(), m_20189_(), radius).explode();
        // After discarding, the game's creeper also releases its active potion effects as a
        // lingering cloud; this stub does not.
        m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (powered) tag.m_128379_("powered", true);
        tag.m_128376_("Fuse", (short) maxSwell);
        tag.m_128344_("ExplosionRadius", (byte) explosionRadius);
        tag.m_128379_("ignited", ignited);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        powered = tag.m_128471_("powered");
        if (tag.m_128441_("Fuse")) maxSwell = tag.m_128448_("Fuse");
        if (tag.m_128441_("ExplosionRadius")) explosionRadius = tag.m_128445_("ExplosionRadius");
        if (tag.m_128471_("ignited")) m_32312_();
    }
}

// Stand-in for Minecraft 1.20.1's EnderDragonPart: one hit box of the dragon; hits on it go to the dragon.
package net.minecraft.world.entity.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPart extends Entity {
    /** parentMob */
    public final EnderDragon f_31010_;
    /** name */
    public final String f_31011_;
    private final float width;
    private final float height;

    public EnderDragonPart(EnderDragon parent, String name, float width, float height) {
        super(parent.m_6095_(), parent.m_9236_());
        this.f_31010_ = parent;
        this.f_31011_ = name;
        this.width = width;
        this.height = height;
    }

    /** Host: the part's size. */
    public float partWidth() {
        return width;
    }

    public float partHeight() {
        return height;
    }

    /** isPickable */
    public boolean m_6087_() {
        return true;
    }

    /** hurt: passed on to the dragon */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return f_31010_.m_31120_(this, source, amount);
    }
}

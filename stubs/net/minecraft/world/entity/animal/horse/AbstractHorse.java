// Stand-in for Minecraft 1.20.1's AbstractHorse: a rideable animal with a tamed flag (saved as "Tame").
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
    private boolean tamed;
    private boolean saddled;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    /** setTamed */
    public void m_30651_(boolean tamed) {
        this.tamed = tamed;
    }

    /** equipSaddle */
    public void m_5853_(net.minecraft.sounds.SoundSource source) {
        this.saddled = true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", tamed);
        // This stub saves the saddle as a boolean "Saddle"; Minecraft saves the saddle item itself
        // under "SaddleItem".
        tag.m_128379_("Saddle", saddled);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        tamed = tag.m_128471_("Tame");
        saddled = tag.m_128471_("Saddle");
    }
}

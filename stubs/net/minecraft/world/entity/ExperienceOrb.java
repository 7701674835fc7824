// Stand-in for Minecraft 1.20.1's ExperienceOrb: an orb holding experience points that ages out.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    /** Host: the orb's experience points. */
    public int value;
    private int edad;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public ExperienceOrb(Level nivel, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, nivel);
        this.m_6034_(x, y, z);
        this.value = value;
    }

    /** Host: the orb's experience points. */
    public int getValue() { return value; }

    @Override
    public void tick() {
        super.tick();
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82520_(0.0, -0.03, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        if (++edad >= 6000) m_146870_();
    }
}

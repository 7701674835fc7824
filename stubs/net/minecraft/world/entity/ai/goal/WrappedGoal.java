// Stand-in for Minecraft 1.20.1's WrappedGoal: a goal with its priority and running state inside a selector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
    private final Goal meta;
    private final int prioridad;
    private boolean enMarcha;

    public WrappedGoal(int prioridad, Goal meta) {
        this.prioridad = prioridad;
        this.meta = meta;
    }

    /** canBeReplacedBy: a lower priority number wins over an interruptable running goal. */
    public boolean m_26002_(WrappedGoal otra) {
        return m_6767_() && otra.m_26012_() < m_26012_();
    }

    @Override public boolean m_8036_() { return meta.m_8036_(); }
    @Override public boolean m_8045_() { return meta.m_8045_(); }
    @Override public boolean m_6767_() { return meta.m_6767_(); }
    @Override public void m_8056_() {
        if (!enMarcha) {
            enMarcha = true;
            meta.m_8056_();
        }
    }
    @Override public void m_8041_() {
        if (enMarcha) {
            enMarcha = false;
            meta.m_8041_();
        }
    }
    @Override public void m_8037_() { meta.m_8037_(); }
    @Override public void m_7021_(EnumSet<Flag> banderas) { meta.m_7021_(banderas); }
    @Override public EnumSet<Flag> m_7684_() { return meta.m_7684_(); }

    /** isRunning. */
    public boolean m_7620_() { return enMarcha; }
    /** getPriority. */
    public int m_26012_() { return prioridad; }
    /** getGoal. */
    public Goal m_26015_() { return meta; }
}

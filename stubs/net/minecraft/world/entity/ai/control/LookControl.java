// Stand-in for Minecraft 1.20.1's LookControl: turns a mob's head (and body) toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_; // mob
    private double deseadoX, deseadoY, deseadoZ;
    private float giroMaxY, giroMaxX;
    private int ticksMirada;

    public LookControl(Mob criatura) {
        this.f_24937_ = criatura;
    }

    /** setLookAt(entity, max yaw change, max pitch change): looks at the entity's eyes. */
    public void m_24960_(Entity entidad, float giroMaxY, float giroMaxX) {
        m_24950_(entidad.m_20185_(), entidad.m_20188_(), entidad.m_20189_(), giroMaxY, giroMaxX);
    }

    /** setLookAt(x, y, z, max yaw change, max pitch change). */
    public void m_24950_(double x, double y, double z, float giroMaxY, float giroMaxX) {
        this.deseadoX = x;
        this.deseadoY = y;
        this.deseadoZ = z;
        this.giroMaxY = giroMaxY;
        this.giroMaxX = giroMaxX;
        this.ticksMirada = 2;
    }

    /** tick: turns the head toward the wanted point by at most the allowed angles. */
    public void tick() {
        if (ticksMirada <= 0) return;
        ticksMirada--;
        Mob criatura = f_24937_;
        double dx = deseadoX - criatura.m_20185_();
        double dy = deseadoY - criatura.m_20188_();
        double dz = deseadoZ - criatura.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0e-5) {
            float giroDeseado = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            float giroNuevo = rotateTowards(criatura.m_6080_(), giroDeseado, giroMaxY);
            criatura.m_5616_(giroNuevo);
            if (criatura.m_21573_().m_26571_()) criatura.m_146922_(giroNuevo);
        }
        float inclinacionDeseada = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        criatura.m_146926_(rotateTowards(criatura.m_146909_(), inclinacionDeseada, giroMaxX));
    }

    private static float rotateTowards(float desde, float hacia, float maximo) {
        float diferencia = ((hacia - desde) % 360.0f + 540.0f) % 360.0f - 180.0f;
        diferencia = Math.max(-maximo, Math.min(maximo, diferencia));
        return desde + diferencia;
    }
}

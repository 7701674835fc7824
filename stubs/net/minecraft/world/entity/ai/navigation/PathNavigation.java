// Stand-in for Minecraft 1.20.1's PathNavigation: walks its mob straight toward a point each tick (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    /** How close (horizontally) counts as arrived. */
    private static final double DISTANCIA_LLEGADA = 0.5;

    protected final Mob f_26494_; // mob
    protected final Level f_26495_; // level
    private Vec3 puntoDestino;
    private double modificadorVelocidad;
    private int ticksAtascado;

    public PathNavigation(Mob criatura, Level nivel) {
        this.f_26494_ = criatura;
        this.f_26495_ = nivel;
    }

    /** moveTo(x, y, z, speed): heads for the point; false if the mob cannot move. */
    public boolean m_26519_(double x, double y, double z, double velocidad) {
        if (f_26494_.m_21525_() || !f_26494_.m_6084_()) return false;
        this.puntoDestino = new Vec3(x, y, z);
        this.modificadorVelocidad = velocidad;
        this.ticksAtascado = 0;
        return true;
    }

    /** moveTo(entity, speed): heads for where the entity stands now. */
    public boolean m_5624_(Entity entidad, double velocidad) {
        if (entidad == null) return false;
        return m_26519_(entidad.m_20185_(), entidad.m_20186_(), entidad.m_20189_(), velocidad);
    }

    /** stop. */
    public void m_26573_() {
        this.puntoDestino = null;
    }

    /** isDone. */
    public boolean m_26571_() { return puntoDestino == null; }

    /** Host: the point being walked to, or null. */
    public Vec3 targetPoint() { return puntoDestino; }

    /** Whether the mob moves in three dimensions (it ignores gravity) rather than along the ground. */
    protected boolean movesInThreeDimensions() { return f_26494_.m_20068_(); }

    /**
     * tick: steps the mob toward the point by speed modifier x movement speed, turning it to face
     * the way it walks; arriving (or being stuck for 60 ticks) ends the walk.
     */
    public void tick() {
        if (puntoDestino == null) return;
        Mob criatura = f_26494_;
        if (!criatura.m_6084_() || criatura.m_20202_() != null) {
            return;
        }
        double dx = puntoDestino.f_82479_ - criatura.m_20185_();
        double dz = puntoDestino.f_82481_ - criatura.m_20189_();
        boolean tresD = movesInThreeDimensions();
        double dy = tresD ? puntoDestino.f_82480_ - criatura.m_20186_() : 0.0;
        double distancia = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distancia <= DISTANCIA_LLEGADA) {
            puntoDestino = null;
            return;
        }
        double paso = Math.min(distancia, modificadorVelocidad * criatura.m_6113_());
        if (paso <= 0) return;
        double sx = dx / distancia * paso, sy = dy / distancia * paso, sz = dz / distancia * paso;
        double antesX = criatura.m_20185_(), antesZ = criatura.m_20189_(), antesY = criatura.m_20186_();
        criatura.m_6478_(MoverType.SELF, new Vec3(sx, sy, sz));
        if (dx * dx + dz * dz > 1.0e-6) {
            float giro = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            criatura.m_146922_(giro);
            criatura.f_20886_ = giro;
        }
        double movido = Math.abs(criatura.m_20185_() - antesX) + Math.abs(criatura.m_20189_() - antesZ) + Math.abs(criatura.m_20186_() - antesY);
        if (movido < 1.0e-4) {
            if (++ticksAtascado >= 60) puntoDestino = null;
        } else {
            ticksAtascado = 0;
        }
    }
}

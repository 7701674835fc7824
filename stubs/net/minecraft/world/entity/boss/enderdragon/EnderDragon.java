// Stand-in for Minecraft 1.20.1's EnderDragon: a flying boss with part hit boxes; it has no flight plan of its own here.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.level.Level;

public class EnderDragon extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
    /** head */
    public final EnderDragonPart f_31080_;
    /** body */
    public final EnderDragonPart f_31084_;
    private final EnderDragonPart[] subEntities;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.f_31080_ = new EnderDragonPart(this, "head", 1.0F, 1.0F);
        this.f_31084_ = new EnderDragonPart(this, "body", 5.0F, 3.0F);
        this.subEntities = new EnderDragonPart[] {
                f_31080_,
                new EnderDragonPart(this, "neck", 3.0F, 3.0F),
                f_31084_,
                new EnderDragonPart(this, "tail1", 2.0F, 2.0F),
                new EnderDragonPart(this, "tail2", 2.0F, 2.0F),
                new EnderDragonPart(this, "tail3", 2.0F, 2.0F),
                new EnderDragonPart(this, "wing1", 4.0F, 2.0F),
                new EnderDragonPart(this, "wing2", 4.0F, 2.0F) };
        m_20242_(true);
        placeParts();
    }

    /** causeFallDamage: the dragon moves without physics, so it never falls, and hands no fall to its riders. */
    @Override
    public boolean m_142535_(float distanciaCaida, float multiplicador, DamageSource fuente) {
        return false;
    }

    /** hurt through a part: the head takes the full amount, the other parts a quarter plus one */
    public boolean m_31120_(EnderDragonPart part, DamageSource source, float amount) {
        if (part != f_31080_) amount = amount / 4.0F + Math.min(amount, 1.0F);
        if (amount < 0.01F) return false;
        return m_6469_(source, amount);
    }

    /** Host: puts the parts around the dragon by its heading (head forward, tail behind, wings aside). */
    private void placeParts() {
        double yaw = Math.toRadians(m_146908_());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        double sx = fz, sz = -fx;
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double[][] offsets = {
                { 6.5, 1.0, 0.0 },  // head
                { 5.0, 1.0, 0.0 },  // neck
                { 0.5, 0.0, 0.0 },  // body
                { -3.0, 0.5, 0.0 }, // tail1
                { -5.0, 0.5, 0.0 }, // tail2
                { -7.0, 0.5, 0.0 }, // tail3
                { 0.0, 2.0, 4.5 },  // wing1
                { 0.0, 2.0, -4.5 } }; // wing2
        for (int i = 0; i < subEntities.length; i++) {
            EnderDragonPart p = subEntities[i];
            double[] o = offsets[i];
            double px = x + fx * o[0] + sx * o[2];
            double pz = z + fz * o[0] + sz * o[2];
            double py = y + o[1];
            p.f_19790_ = p.m_20185_();
            p.f_19791_ = p.m_20186_();
            p.f_19792_ = p.m_20189_();
            p.m_6034_(px, py, pz);
            p.m_20011_(new net.minecraft.world.phys.AABB(px - p.partWidth() / 2, py, pz - p.partWidth() / 2,
                    px + p.partWidth() / 2, py + p.partHeight(), pz + p.partWidth() / 2));
        }
    }

    @Override
    public void tick() {
        super.tick();
        placeParts();
    }

    /** serverAiStep: the dragon's AI is its phase manager (left out here); its goals and navigation never run. */
    @Override
    protected void m_6140_() {
    }
}

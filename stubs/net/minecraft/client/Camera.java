// Stand-in for Minecraft 1.20.1's Camera: where the view is, taken from the camera entity's eyes.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 posicion = Vec3.f_82478_;

    /** Host: place the camera at the entity's eyes (the game's setup, first person). */
    public void setup(Entity entidad, float partialTick) {
        if (entidad != null) {
            this.posicion = entidad.m_20299_(partialTick);
        }
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return posicion;
    }
}

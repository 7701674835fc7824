// Stand-in for Minecraft 1.20.1's Input (its keyboard form): the client player's movement keys, read from the key mappings each tick.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    /** jumping */
    public boolean f_108572_;
    /** shiftKeyDown */
    public boolean f_108573_;

    /** Host: the keyboard input's tick: the held movement keys give the impulses (sneaking slows them). */
    public void readKeys(Options opciones, boolean lento, float factorLento) {
        this.up = opciones.keyUp.m_90857_();
        this.down = opciones.keyDown.m_90857_();
        this.left = opciones.keyLeft.m_90857_();
        this.right = opciones.keyRight.m_90857_();
        this.forwardImpulse = up == down ? 0.0F : (up ? 1.0F : -1.0F);
        this.leftImpulse = left == right ? 0.0F : (left ? 1.0F : -1.0F);
        this.f_108572_ = opciones.keyJump.m_90857_();
        this.f_108573_ = opciones.f_92090_.m_90857_();
        if (lento) {
            this.leftImpulse *= factorLento;
            this.forwardImpulse *= factorLento;
        }
    }

    @Override
    public String toString() {
        return "Input[forward=" + forwardImpulse + ", left=" + leftImpulse + ", jump=" + f_108572_ + ", shift=" + f_108573_ + "]";
    }
}

// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's own player, a separate object from the server's, kept in step by Minecraft.tick(); its vehicle mirrors the server player's.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends AbstractClientPlayer {
    /** minecraft */
    protected final Minecraft f_108619_;
    /** input */
    public Input f_108618_ = new Input();
    private Entity vehiculoCliente;

    public LocalPlayer(Minecraft minecraft, ClientLevel nivel) {
        super(nivel);
        this.f_108619_ = minecraft;
    }

    /** getVehicle: what the server player rides (the client sees the same entity). */
    @Override
    public Entity m_20202_() {
        return vehiculoCliente;
    }

    /** Host: the sync sets the vehicle the client sees the player on. */
    public void setClientVehicle(Entity vehiculo) {
        this.vehiculoCliente = vehiculo;
    }

    /** playSound: heard only here, recorded as a local sound of the client level. */
    @Override
    public void m_5496_(SoundEvent sonido, float volumen, float tono) {
        f_108545_.m_7785_(m_20185_(), m_20186_(), m_20189_(), sonido, SoundSource.PLAYERS, volumen, tono, false);
    }

    /** displayClientMessage: recorded, and an action-bar message shows over the hotbar. */
    @Override
    public void m_5661_(Component mensaje, boolean barraAccion) {
        super.m_5661_(mensaje, barraAccion);
        if (barraAccion) f_108619_.setOverlayMessage(mensaje);
    }

    /** closeContainer: the server player closes its menu too, then the client's screen goes. */
    @Override
    public void m_6915_() {
        f_108619_.closeServerContainer();
        super.m_6915_();
        f_108619_.m_91152_(null);
    }

    /** clientSideCloseContainer: the server closed the menu; only the client side closes. */
    public void m_108763_() {
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}

// Stand-in for Minecraft 1.20.1's AbstractClientPlayer: a player living in a ClientLevel.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** clientLevel */
    public final ClientLevel f_108545_;

    protected AbstractClientPlayer(ClientLevel nivel) {
        super(nivel);
        this.f_108545_ = nivel;
    }
}

// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: the client's attack/use actions, carried out by the server player of the integrated server (the game's packets, without the packets).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final ServerPlayer jugador;

    public MultiPlayerGameMode(ServerPlayer jugador) {
        this.jugador = jugador;
    }

    /** attack: the server player attacks the entity. */
    public void attack(Entity objetivo) {
        jugador.attack(objetivo);
    }

    /** interact: the server player uses its hand on the entity; true when that did something. */
    public boolean interact(Entity objetivo, InteractionHand mano) {
        return jugador.interactOn(objetivo, mano).m_19077_();
    }

    /** useItemOn: the server player uses its hand on the block; true when that did something. */
    public boolean useItemOn(InteractionHand mano, BlockHitResult golpe) {
        return jugador.useItemOn(mano, golpe.m_82425_(), golpe.m_82434_()).m_19077_();
    }

    /** useItem: the server player uses the held item on air; true when that did something. */
    public boolean useItem(InteractionHand mano) {
        return jugador.useItem(mano).m_19077_();
    }
}

// Stand-in for Forge 47's MovementInputUpdateEvent: posted after the client player's movement input is read, so listeners may change it.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;

public class MovementInputUpdateEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) {
        super(player);
        this.input = input;
    }

    public Input getInput() {
        return input;
    }
}

// Stand-in for Minecraft 1.20.1's Abilities: the player's creative flag.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild: the creative flag Player.m_7500_ reads */
    public boolean f_35937_;
}

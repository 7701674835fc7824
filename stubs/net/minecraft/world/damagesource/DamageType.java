// Stand-in for Minecraft 1.20.1's DamageType: a kind of damage, by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}

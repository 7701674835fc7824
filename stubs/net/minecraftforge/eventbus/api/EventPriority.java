// Stand-in for Forge 47's EventPriority: listener order, highest first.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGH, NORMAL, LOW, LOWEST }

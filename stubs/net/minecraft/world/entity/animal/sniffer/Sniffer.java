// Stand-in for Minecraft 1.20.1's Sniffer: a sniffer.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Sniffer extends net.minecraft.world.entity.animal.Animal {
    public Sniffer(EntityType<? extends Sniffer> type, Level level) {
        super(type, level);
    }
}

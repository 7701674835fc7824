// Stand-in for Minecraft 1.20.1's Axolotl: an axolotl.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Axolotl extends net.minecraft.world.entity.animal.Animal {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) {
        super(type, level);
    }
}

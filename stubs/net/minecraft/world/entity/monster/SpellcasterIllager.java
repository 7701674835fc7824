// Stand-in for Minecraft 1.20.1's SpellcasterIllager: an illager that casts spells.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpellcasterIllager extends AbstractIllager {
    public SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }
}

// Stand-in for Minecraft 1.20.1's BowItem: the bow kind (tested with instanceof).
package net.minecraft.world.item;

public class BowItem extends net.minecraft.world.item.Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}

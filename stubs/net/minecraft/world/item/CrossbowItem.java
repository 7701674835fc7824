// Stand-in for Minecraft 1.20.1's CrossbowItem: the crossbow kind (tested with instanceof).
package net.minecraft.world.item;

public class CrossbowItem extends net.minecraft.world.item.Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft 1.20.1's CraftingContainer: a crafting grid.
package net.minecraft.world.inventory;

public interface CraftingContainer extends net.minecraft.world.Container {
    /** getWidth */
    int m_39347_();

    /** getHeight */
    int m_39346_();
}

// Stand-in for Minecraft 1.20.1's TransientCraftingContainer: a crafting grid of width x height stacks.
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final ItemStack[] items;

    /** Host: an empty grid (the game's takes the menu it belongs to). */
    public TransientCraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** Host: a grid filled row by row from the given stacks (null or missing: empty). */
    public static TransientCraftingContainer of(int width, int height, ItemStack... stacks) {
        TransientCraftingContainer grid = new TransientCraftingContainer(width, height);
        for (int i = 0; i < stacks.length && i < grid.items.length; i++) {
            if (stacks[i] != null) grid.items[i] = stacks[i];
        }
        return grid;
    }

    @Override
    public int m_39347_() { return width; }

    @Override
    public int m_39346_() { return height; }

    @Override
    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
    }
}

// Stand-in for Minecraft 1.20.1's LootPoolEntryContainer: one weighted entry of a loot pool.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public abstract class LootPoolEntryContainer {

    public abstract static class Builder<T extends Builder<T>> {
        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }

    /** Host-only: the entry's weight in its pool. */
    public abstract int weight();

    /** Host-only: the stacks the entry yields when picked. */
    public abstract void createItemStack(Consumer<ItemStack> output, RandomSource random);
}

// Stand-in for Minecraft 1.20.1's LootItem: a loot entry that yields one item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    /**
     * The game's entries also carry a quality that, with luck, raises the weight; this stub keeps
     * none.
     */
    private final int weight;

    LootItem(Item item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private int weight = 1;

        Builder(Item item) {
            this.item = item;
        }

        /** setWeight */
        public Builder m_79707_(int weight) {
            this.weight = weight;
            return this;
        }

        @Override
        public LootPoolEntryContainer m_7512_() {
            return new LootItem(item, weight);
        }
    }

    /** lootTableItem */
    public static Builder m_79579_(ItemLike item) {
        return new Builder(item.m_5456_());
    }

    /** Host-only: the item this entry yields. */
    public Item item() {
        return item;
    }

    @Override
    public int weight() {
        return weight;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> output, RandomSource random) {
        output.accept(new ItemStack(item));
    }
}

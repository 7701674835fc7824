// Stand-in for Minecraft 1.20.1's LootPool: weighted entries rolled a number of times.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private NumberProvider bonusRolls = ConstantValue.m_165692_(0.0F);
        private String name;

        /** Forge's name */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** setBonusRolls */
        public Builder m_165135_(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        /** build */
        public LootPool m_79082_() {
            return new LootPool(name, entries, rolls, bonusRolls);
        }
    }

    private final String name;
    private final List<LootPoolEntryContainer> entries;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(String name, List<LootPoolEntryContainer> entries, NumberProvider rolls, NumberProvider bonusRolls) {
        this.name = name;
        this.entries = new ArrayList<>(entries);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    /** lootPool */
    public static Builder m_79043_() {
        return new Builder();
    }

    /** Forge's getName */
    public String getName() {
        return name;
    }

    /** Host-only: the pool's entries in order. */
    public List<LootPoolEntryContainer> entries() {
        return Collections.unmodifiableList(entries);
    }

    /** addRandomItems: rolls the pool and picks one weighted entry per roll. */
    public void m_79053_(Consumer<ItemStack> output, RandomSource random) {
        // Bonus rolls are added whole here; the game floors bonus rolls times the context's luck,
        // so without luck they add nothing.
        int times = rolls.getInt(random) + bonusRolls.getInt(random);
        int total = 0;
        // The game also adds each entry's quality times luck to its weight and skips entries whose
        // conditions fail; this stub uses the bare weight.
        for (LootPoolEntryContainer e : entries) total += Math.max(0, e.weight());
        if (total <= 0) return;
        for (int i = 0; i < times; i++) {
            int pick = random.m_188503_(total);
            for (LootPoolEntryContainer e : entries) {
                pick -= Math.max(0, e.weight());
                if (pick < 0) {
                    e.createItemStack(output, random);
                    break;
                }
            }
        }
    }
}

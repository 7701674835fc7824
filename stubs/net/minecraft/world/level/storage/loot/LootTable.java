// Stand-in for Minecraft 1.20.1's LootTable: pools of loot, read from the data JSON and rolled into stacks.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable();

    private final List<LootPool> pools = new ArrayList<>();

    public LootTable() {
    }

    /** Forge's addPool */
    public void addPool(LootPool pool) {
        if (this == f_79105_) throw new IllegalStateException("The empty loot table is shared and cannot take pools");
        // Forge's addPool throws on a pool name already present; this stub adds it, and getPool
        // then returns the first.
        pools.add(pool);
    }

    /** Forge's getPool */
    public LootPool getPool(String name) {
        for (LootPool p : pools) {
            if (name.equals(p.getName())) return p;
        }
        return null;
    }

    /** Host-only (the game's getRandomItems takes LootParams): rolls every pool into stacks. */
    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (LootPool p : pools) p.m_79053_(out::add, random);
        return out;
    }

    /** Host-only: reads the plain data form (pools of item entries with weights and rolls). */
    public static LootTable fromJson(JsonObject json) {
        LootTable table = new LootTable();
        if (!json.has("pools")) return table;
        for (JsonElement pe : json.getAsJsonArray("pools")) {
            JsonObject pool = pe.getAsJsonObject();
            LootPool.Builder builder = LootPool.m_79043_();
            if (pool.has("name")) builder.name(pool.get("name").getAsString());
            if (pool.has("rolls")) builder.m_165133_(number(pool.get("rolls")));
            if (pool.has("bonus_rolls")) builder.m_165135_(number(pool.get("bonus_rolls")));
            JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
            for (JsonElement ee : entries) {
                JsonObject entry = ee.getAsJsonObject();
                String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
                // Other entry types, functions and conditions are dropped here; the game parses
                // them.
                if (!type.equals("minecraft:item") && !type.equals("item")) continue;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                if (item == null || item == Items.f_41852_) continue;
                LootItem.Builder b = LootItem.m_79579_(item);
                if (entry.has("weight")) b.m_79707_(entry.get("weight").getAsInt());
                builder.m_79076_(b);
            }
            table.addPool(builder.m_79082_());
        }
        return table;
    }

    private static NumberProvider number(JsonElement e) {
        if (e.isJsonPrimitive()) return ConstantValue.m_165692_(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        // Any object with min and max reads as uniform, whatever its type; other kinds, binomial
        // included, become constants.
        if (o.has("min") && o.has("max")) return UniformGenerator.m_165780_(o.get("min").getAsFloat(), o.get("max").getAsFloat());
        return ConstantValue.m_165692_(o.has("value") ? o.get("value").getAsFloat() : 1.0F);
    }
}

// Stand-in for Minecraft 1.20.1's MinecraftServer: the integrated server with its one level, its players and its tick.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.network.NetworkEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<ResourceLocation, LootTable> lootTables = new HashMap<>();
    private RecipeManager recipeManager;
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();
    private int tickCount;

    /** Host: starts the server with its level. */
    public MinecraftServer() {
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** getRecipeManager: the crafting recipes read from the class path's data. */
    public RecipeManager m_129894_() {
        if (recipeManager == null) recipeManager = new RecipeManager();
        return recipeManager;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** Host: a player joins the server and its level. */
    public ServerPlayer addPlayer(ServerPlayer player) {
        playerList.addPlayer(player);
        overworld.addPlayer(player);
        return player;
    }

    /** Host: queues a task for the server's next tick (BlockableEventLoop's execute). */
    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    /**
     * Host: the loot table with that id, built once: read from data/<ns>/loot_tables/<path>.json
     * on the class path (an empty table when there is none, as for vanilla tables the stand-in
     * does not carry), then handed to LootTableLoadEvent, whose listeners may add pools.
     */
    public LootTable lootTable(ResourceLocation id) {
        LootTable cached = lootTables.get(id);
        if (cached != null) return cached;
        LootTable table = new LootTable();
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                table = LootTable.fromJson(json);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Could not read loot table " + id, e);
        }
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            table = LootTable.f_79105_;
        } else if (event.getTable() != null) {
            table = event.getTable();
        }
        lootTables.put(id, table);
        return table;
    }

    /**
     * tickServer: ServerTickEvent START; the level's tick; each player (PlayerTickEvent START,
     * LivingTickEvent, the player's tick with its inventory, PlayerTickEvent END); the work queued
     * for the server (network handlers' enqueueWork, execute); ServerTickEvent END.
     */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            if (player.m_213877_()) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            if (!MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player))) {
                player.tick();
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            trackEntities(player);
        }
        overworld.removeDiscarded();
        NetworkEvent.runQueuedWork(false);
        Runnable task;
        while ((task = pendingTasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Host: how near an entity must be for a player to track it. */
    public static final double TRACKING_RANGE = 128.0;

    /** The entities each player tracks: it starts tracking (PlayerEvent.StartTracking) what comes within range. */
    private final Map<ServerPlayer, java.util.Set<net.minecraft.world.entity.Entity>> tracked = new HashMap<>();

    private void trackEntities(ServerPlayer player) {
        java.util.Set<net.minecraft.world.entity.Entity> seen = tracked.computeIfAbsent(player, p -> new java.util.HashSet<>());
        seen.removeIf(e -> e.m_213877_() || e.m_20280_(player) > TRACKING_RANGE * TRACKING_RANGE);
        for (net.minecraft.world.entity.Entity e : overworld.allEntities()) {
            if (e != player && !e.m_213877_() && e.m_20280_(player) <= TRACKING_RANGE * TRACKING_RANGE && seen.add(e)) {
                MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(player, e));
            }
        }
    }
}

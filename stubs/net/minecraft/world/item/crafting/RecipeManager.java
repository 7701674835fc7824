// Stand-in for Minecraft 1.20.1's RecipeManager: the crafting recipes read from data/<ns>/recipes/*.json, matched against a grid.
package net.minecraft.world.item.crafting;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The game fills its recipe manager from data packs on reload. This one scans the class path once,
 * in the constructor, and keeps only shaped and shapeless crafting recipes.
 */
public class RecipeManager {

    /** A shaped ("minecraft:crafting_shaped") or shapeless recipe, in the data's plain form. */
    public record CraftingRecipe(ResourceLocation id, boolean shaped, List<String> pattern,
                                 Map<Character, String> key, List<String> ingredients,
                                 String result, int count) {
    }

    private final Map<ResourceLocation, JsonObject> raw = new LinkedHashMap<>();
    private List<CraftingRecipe> recipes;

    /** Host: reads every data/<ns>/recipes/*.json on the class path (directories and jars). */
    public RecipeManager() {
        String base = "data/";
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources(base);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File dir = new File(ns, "recipes");
                        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
                        if (files == null) continue;
                        for (File f : files) {
                            try (InputStream in = new java.io.FileInputStream(f)) {
                                // Only files directly in recipes/ are read, and the first copy of
                                // an id found on the class path wins. The game also reads
                                // subfolders and lets later data packs override earlier ones.
                                raw.putIfAbsent(new ResourceLocation(ns.getName(), f.getName().substring(0, f.getName().length() - 5)), read(in));
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection con = (JarURLConnection) url.openConnection();
                    try (JarFile jar = con.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            String[] parts = name.split("/");
                            if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("recipes") && name.endsWith(".json")) {
                                try (InputStream in = jar.getInputStream(jar.getEntry(name))) {
                                    raw.putIfAbsent(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), read(in));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the recipes", e);
        }
    }

    private static JsonObject read(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Host: the crafting recipes, parsed the first time they are asked for (after registration). */
    public List<CraftingRecipe> recipes() {
        if (recipes == null) {
            recipes = new ArrayList<>();
            for (Map.Entry<ResourceLocation, JsonObject> e : raw.entrySet()) {
                CraftingRecipe r = parse(e.getKey(), e.getValue());
                if (r != null) recipes.add(r);
            }
        }
        return recipes;
    }

    private static CraftingRecipe parse(ResourceLocation id, JsonObject json) {
        // Forge conditions and any result NBT are ignored here, so a recipe the game would skip
        // still loads.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        JsonObject result = json.getAsJsonObject("result");
        if (result == null) return null;
        String resultId = result.get("item").getAsString();
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        if (type.equals("minecraft:crafting_shaped")) {
            List<String> pattern = new ArrayList<>();
            for (JsonElement row : json.getAsJsonArray("pattern")) pattern.add(row.getAsString());
            Map<Character, String> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> k : json.getAsJsonObject("key").entrySet()) {
                key.put(k.getKey().charAt(0), ingredientItem(k.getValue()));
            }
            return new CraftingRecipe(id, true, pattern, key, List.of(), resultId, count);
        }
        if (type.equals("minecraft:crafting_shapeless")) {
            List<String> ingredients = new ArrayList<>();
            JsonArray arr = json.getAsJsonArray("ingredients");
            for (JsonElement ing : arr) ingredients.add(ingredientItem(ing));
            return new CraftingRecipe(id, false, List.of(), Map.of(), ingredients, resultId, count);
        }
        return null;
    }

    private static String ingredientItem(JsonElement e) {
        // Only the first alternative of an ingredient array is kept. A tag becomes "#tag", which
        // isItem never matches against an item id, so tag ingredients never match here, unlike the
        // game.
        JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
        return o.has("item") ? o.get("item").getAsString() : "#" + o.get("tag").getAsString();
    }

    /** Host: the first recipe the grid matches, or null. */
    public CraftingRecipe findMatch(CraftingContainer grid) {
        for (CraftingRecipe r : recipes()) {
            if (r.shaped() ? matchesShaped(r, grid) : matchesShapeless(r, grid)) return r;
        }
        return null;
    }

    /** Host: the stack a recipe makes. */
    public static ItemStack resultOf(CraftingRecipe r) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(r.result()));
        return item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item, r.count());
    }

    private static boolean isItem(ItemStack stack, String id) {
        if (id == null) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.toString().equals(id);
    }

    private static boolean matchesShaped(CraftingRecipe r, CraftingContainer grid) {
        int h = r.pattern().size(), w = r.pattern().get(0).length();
        for (int ox = 0; ox <= grid.m_39347_() - w; ox++) {
            for (int oy = 0; oy <= grid.m_39346_() - h; oy++) {
                if (matchesAt(r, grid, ox, oy, false) || matchesAt(r, grid, ox, oy, true)) return true;
            }
        }
        return false;
    }

    private static boolean matchesAt(CraftingRecipe r, CraftingContainer grid, int ox, int oy, boolean mirrored) {
        int h = r.pattern().size(), w = r.pattern().get(0).length();
        for (int gx = 0; gx < grid.m_39347_(); gx++) {
            for (int gy = 0; gy < grid.m_39346_(); gy++) {
                int px = gx - ox, py = gy - oy;
                String want = null;
                if (px >= 0 && py >= 0 && px < w && py < h) {
                    char c = r.pattern().get(py).charAt(mirrored ? w - px - 1 : px);
                    want = c == ' ' ? null : r.key().get(c);
                }
                if (!isItem(grid.m_8020_(gx + gy * grid.m_39347_()), want)) return false;
            }
        }
        return true;
    }

    private static boolean matchesShapeless(CraftingRecipe r, CraftingContainer grid) {
        List<String> left = new ArrayList<>(r.ingredients());
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack s = grid.m_8020_(i);
            if (s.m_41619_()) continue;
            boolean found = false;
            for (int j = 0; j < left.size(); j++) {
                if (isItem(s, left.get(j))) {
                    left.remove(j);
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return left.isEmpty();
    }
}

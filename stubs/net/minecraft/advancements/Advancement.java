// Stand-in for Minecraft 1.20.1's Advancement: id, parent, display, criteria and requirements, read from data/<ns>/advancements/*.json.
package net.minecraft.advancements;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;
    private final Map<String, Criterion> criterios;
    private final String[][] requisitos;

    /**
     * The parent argument is dropped and this stub has no getParent, unlike Minecraft's
     * Advancement, which keeps its parent.
     */
    public Advancement(ResourceLocation id, Advancement padre, DisplayInfo display, Map<String, Criterion> criterios, String[][] requisitos) {
        this.id = id;
        this.display = display;
        // Keeps the caller's map itself, so later changes to that map show here, unlike Minecraft,
        // which stores an immutable copy of the criteria.
        this.criterios = criterios;
        this.requisitos = requisitos;
    }

    /** getDisplay. */
    public DisplayInfo m_138320_() { return display; }

    /** getCriteria. */
    public Map<String, Criterion> m_138325_() { return criterios; }

    /** getRequirements: groups of criteria; each group needs one done. */
    public String[][] m_138329_() { return requisitos; }

    @Override
    public String toString() { return "SimpleAdvancement{id=" + id + "}"; }

    /** Reads one advancement (and its parents) from data/<ns>/advancements/<path>.json; null when absent. */
    public static Advancement load(ResourceLocation id) {
        Map<ResourceLocation, JsonObject> json = new LinkedHashMap<>();
        Map<ResourceLocation, Advancement> hechos = new LinkedHashMap<>();
        ResourceLocation actual = id;
        try {
            while (actual != null && !json.containsKey(actual)) {
                String ruta = "data/" + actual.m_135827_() + "/advancements/" + actual.m_135815_() + ".json";
                InputStream in = Advancement.class.getClassLoader().getResourceAsStream(ruta);
                if (in == null) break;
                try (in) {
                    JsonObject o = leer(in);
                    json.put(actual, o);
                    actual = o.has("parent") ? new ResourceLocation(o.get("parent").getAsString()) : null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read advancement " + id, e);
        }
        if (!json.containsKey(id)) return null;
        return construir(id, json, hechos);
    }

    private static JsonObject leer(InputStream in) {
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Advancement construir(ResourceLocation id, Map<ResourceLocation, JsonObject> json, Map<ResourceLocation, Advancement> hechos) {
        Advancement ya = hechos.get(id);
        if (ya != null) return ya;
        JsonObject o = json.get(id);
        if (o == null) return null;
        Advancement padre = null;
        if (o.has("parent")) {
            padre = construir(new ResourceLocation(o.get("parent").getAsString()), json, hechos);
        }
        DisplayInfo display = null;
        if (o.has("display")) {
            JsonObject d = o.getAsJsonObject("display");
            display = new DisplayInfo(Component.Serializer.fromJson(d.get("title")), Component.Serializer.fromJson(d.get("description")),
                d.has("frame") ? d.get("frame").getAsString() : "task",
                !d.has("show_toast") || d.get("show_toast").getAsBoolean(),
                !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean(),
                d.has("hidden") && d.get("hidden").getAsBoolean());
        }
        Map<String, Criterion> criterios = new LinkedHashMap<>();
        if (o.has("criteria")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("criteria").entrySet()) {
                criterios.put(e.getKey(), new Criterion(new ResourceLocation(e.getValue().getAsJsonObject().get("trigger").getAsString())));
            }
        }
        if (criterios.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
        String[][] requisitos;
        if (o.has("requirements")) {
            JsonArray r = o.getAsJsonArray("requirements");
            requisitos = new String[r.size()][];
            for (int i = 0; i < r.size(); i++) {
                JsonArray g = r.get(i).getAsJsonArray();
                requisitos[i] = new String[g.size()];
                for (int j = 0; j < g.size(); j++) requisitos[i][j] = g.get(j).getAsString();
            }
        } else {
            requisitos = new String[criterios.size()][];
            int i = 0;
            for (String c : criterios.keySet()) requisitos[i++] = new String[] {c};
        }
        Advancement a = new Advancement(id, padre, display, criterios, requisitos);
        hechos.put(id, a);
        return a;
    }
}

// Stand-in for Minecraft 1.20.1's TranslatableContents: a lang key and its %s arguments, read from the en_us.json files on the class path.
package net.minecraft.network.chat.contents;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/**
 * Looks keys up in a map loaded once from every en_us.json on the class path, not from Minecraft's
 * Language instance, so the selected language and resource packs have no effect. getText then
 * fills %s, %n$s and %% from the arguments. It falls back to the unfilled pattern when formatting
 * fails.
 */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMATO = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static volatile Map<String, String> idioma;

    private final String clave;
    private final Object[] args;

    public TranslatableContents(String clave, Object... args) {
        this.clave = clave;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() { return clave; }

    @Override
    public String getText() {
        String patron = translate(clave);
        try {
            return formatear(patron);
        } catch (RuntimeException e) {
            return patron;
        }
    }

    private String formatear(String patron) {
        Matcher m = FORMATO.matcher(patron);
        StringBuilder sb = new StringBuilder();
        int siguiente = 0;
        int fin = 0;
        while (m.find()) {
            sb.append(patron, fin, m.start());
            fin = m.end();
            String tipo = m.group(2);
            if (tipo.equals("%")) {
                sb.append('%');
                continue;
            }
            if (!tipo.equals("s")) throw new IllegalArgumentException("Unsupported format: " + m.group());
            int indice = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : siguiente++;
            if (indice < 0 || indice >= args.length) throw new IllegalArgumentException("Missing argument " + indice + " for " + clave);
            Object a = args[indice];
            sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
        }
        sb.append(patron.substring(fin));
        return sb.toString();
    }

    /** The translation of a key in en_us, or the key itself when no lang file has it. */
    public static String translate(String clave) {
        return lenguaje().getOrDefault(clave, clave);
    }

    /** Whether a lang file on the class path has the key. */
    public static boolean has(String clave) {
        return lenguaje().containsKey(clave);
    }

    private static Map<String, String> lenguaje() {
        Map<String, String> m = idioma;
        if (m == null) {
            synchronized (TranslatableContents.class) {
                if (idioma == null) idioma = cargar();
                m = idioma;
            }
        }
        return m;
    }

    /** Reads assets/<ns>/lang/en_us.json for minecraft and for every modId named by a META-INF/mods.toml on the class path. */
    private static Map<String, String> cargar() {
        // When two lang files hold the same key, the file read last wins. A read or parse failure
        // throws IllegalStateException, where Minecraft logs the error and leaves keys
        // untranslated.
        Map<String, String> mapa = new HashMap<>();
        ClassLoader cl = TranslatableContents.class.getClassLoader();
        Set<String> espacios = new LinkedHashSet<>();
        espacios.add("minecraft");
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            Pattern modId = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
            while (tomls.hasMoreElements()) {
                try (InputStream in = tomls.nextElement().openStream()) {
                    Matcher m = modId.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) espacios.add(m.group(1));
                }
            }
            for (String ns : espacios) {
                Enumeration<URL> langs = cl.getResources("assets/" + ns + "/lang/en_us.json");
                while (langs.hasMoreElements()) {
                    try (InputStreamReader r = new InputStreamReader(langs.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) mapa.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the lang files", e);
        }
        return mapa;
    }

    @Override
    public String toString() { return "translation{key='" + clave + "', args=" + java.util.Arrays.toString(args) + "}"; }
}

// Stand-in for Minecraft 1.20.1's Component: chat text (literal or translated) with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    /** getStyle. */
    Style m_7383_();

    /** getContents. */
    ComponentContents m_214077_();

    /** getSiblings. */
    List<Component> m_7360_();

    /** The plain text: own contents, then the siblings'. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().getText());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** The text with § codes for the styles (siblings inherit their parent's style), for the host's drawing. */
    default String getFormattedString() {
        return formatted(Style.EMPTY);
    }

    private String formatted(Style padre) {
        Style efectivo = m_7383_().applyTo(padre);
        StringBuilder sb = new StringBuilder();
        String codigos = efectivo.toFormattingCodes();
        String texto = m_214077_().getText();
        if (!texto.isEmpty()) sb.append(codigos).append(texto);
        for (Component c : m_7360_()) {
            sb.append(((Component) c).formattedChild(efectivo));
        }
        return sb.toString();
    }

    private String formattedChild(Style padre) {
        return ChatFormatting.RESET.toString() + formatted(padre);
    }

    /** copy: a mutable copy with the same contents, style and siblings. */
    default MutableComponent m_6881_() {
        // The copy deep-copies each sibling. Minecraft's copy makes a new sibling list but shares
        // the sibling components themselves.
        MutableComponent c = new MutableComponent(m_214077_());
        c.m_6270_(m_7383_());
        for (Component s : m_7360_()) c.m_7220_(s.m_6881_());
        return c;
    }

    /** literal. */
    static MutableComponent m_237113_(String texto) {
        return new MutableComponent(new LiteralContents(texto == null ? "null" : texto));
    }

    /** translatable. */
    static MutableComponent m_237115_(String clave) {
        return new MutableComponent(new TranslatableContents(clave));
    }

    /** translatable with %s arguments. */
    static MutableComponent m_237110_(String clave, Object... args) {
        return new MutableComponent(new TranslatableContents(clave, args));
    }

    /** empty. */
    static MutableComponent m_237119_() {
        return new MutableComponent(new LiteralContents(""));
    }

    /** Reads the JSON text form (a string, an array, or an object with text/translate/with/color/bold/italic/extra). */
    class Serializer {
        private Serializer() {
        }

        /**
         * Reads only text, translate, with, color, the five format flags and extra. Minecraft's
         * serializer also reads keys such as score, selector, keybind, nbt, clickEvent,
         * hoverEvent, insertion and font, which are ignored here.
         */
        public static MutableComponent fromJson(JsonElement json) {
            if (json == null || json.isJsonNull()) return m_237119_();
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                JsonArray a = json.getAsJsonArray();
                MutableComponent c = null;
                for (JsonElement e : a) {
                    MutableComponent parte = fromJson(e);
                    if (c == null) c = parte; else c.m_7220_(parte);
                }
                // An empty array gives an empty literal here. Minecraft throws a
                // JsonParseException for an empty array of components.
                return c == null ? m_237119_() : c;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray w = o.getAsJsonArray("with");
                    args = new Object[w.size()];
                    for (int i = 0; i < w.size(); i++) args[i] = fromJson(w.get(i));
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else {
                // An object with neither translate nor text gives an empty literal in this stub.
                // Minecraft throws when it cannot turn an object into a component.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.EMPTY;
            if (o.has("color")) {
                String color = o.get("color").getAsString();
                ChatFormatting f = ChatFormatting.getByName(color);
                if (f != null && f.isColor()) {
                    s = s.applyFormat(f);
                } else if (color.startsWith("#")) {
                    s = s.withColor(Integer.parseInt(color.substring(1), 16));
                }
            }
            if (o.has("bold") && o.get("bold").getAsBoolean()) s = s.applyFormat(ChatFormatting.BOLD);
            if (o.has("italic") && o.get("italic").getAsBoolean()) s = s.applyFormat(ChatFormatting.ITALIC);
            if (o.has("underlined") && o.get("underlined").getAsBoolean()) s = s.applyFormat(ChatFormatting.UNDERLINE);
            if (o.has("strikethrough") && o.get("strikethrough").getAsBoolean()) s = s.applyFormat(ChatFormatting.STRIKETHROUGH);
            if (o.has("obfuscated") && o.get("obfuscated").getAsBoolean()) s = s.applyFormat(ChatFormatting.OBFUSCATED);
            c.m_6270_(s);
            if (o.has("extra")) {
                for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromJson(e));
            }
            return c;
        }
    }
}

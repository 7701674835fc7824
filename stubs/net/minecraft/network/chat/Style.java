// Stand-in for Minecraft 1.20.1's Style: a colour and the bold/italic/underline/strikethrough/obfuscated flags (null = inherit).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only a colour and five format flags. Minecraft's Style also carries click and hover
 * events, an insertion text and a font, which this stub drops.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null);

    private final ChatFormatting formatoColor;
    private final Integer color;
    private final Boolean negrita;
    private final Boolean cursiva;
    private final Boolean subrayado;
    private final Boolean tachado;
    private final Boolean ofuscado;

    private Style(ChatFormatting formatoColor, Integer color, Boolean negrita, Boolean cursiva, Boolean subrayado, Boolean tachado, Boolean ofuscado) {
        this.formatoColor = formatoColor;
        this.color = color;
        this.negrita = negrita;
        this.cursiva = cursiva;
        this.subrayado = subrayado;
        this.tachado = tachado;
        this.ofuscado = ofuscado;
    }

    /** The RGB colour, or null when not set. */
    public Integer getColor() { return color; }

    public boolean isBold() { return negrita == Boolean.TRUE; }
    public boolean isItalic() { return cursiva == Boolean.TRUE; }
    public boolean isUnderlined() { return subrayado == Boolean.TRUE; }
    public boolean isStrikethrough() { return tachado == Boolean.TRUE; }
    public boolean isObfuscated() { return ofuscado == Boolean.TRUE; }

    public boolean isEmpty() { return this.equals(EMPTY); }

    /** withColor (an RGB value). */
    public Style withColor(int rgb) {
        return new Style(null, rgb & 0xFFFFFF, negrita, cursiva, subrayado, tachado, ofuscado);
    }

    /** applyFormat: a colour replaces the colour, a format sets its flag, RESET clears everything. */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, f.getColor(), negrita, cursiva, subrayado, tachado, ofuscado);
        switch (f) {
            case BOLD: return new Style(formatoColor, color, true, cursiva, subrayado, tachado, ofuscado);
            case ITALIC: return new Style(formatoColor, color, negrita, true, subrayado, tachado, ofuscado);
            case UNDERLINE: return new Style(formatoColor, color, negrita, cursiva, true, tachado, ofuscado);
            case STRIKETHROUGH: return new Style(formatoColor, color, negrita, cursiva, subrayado, true, ofuscado);
            case OBFUSCATED: return new Style(formatoColor, color, negrita, cursiva, subrayado, tachado, true);
            default: return this;
        }
    }

    /** applyFormats. */
    public Style applyFormats(ChatFormatting... formatos) {
        Style s = this;
        for (ChatFormatting f : formatos) s = s.applyFormat(f);
        return s;
    }

    /** applyTo: this style over a parent style (unset values inherit). */
    public Style applyTo(Style padre) {
        if (this == EMPTY) return padre;
        if (padre == EMPTY) return this;
        return new Style(color != null ? formatoColor : padre.formatoColor, color != null ? color : padre.color,
            negrita != null ? negrita : padre.negrita, cursiva != null ? cursiva : padre.cursiva,
            subrayado != null ? subrayado : padre.subrayado, tachado != null ? tachado : padre.tachado,
            ofuscado != null ? ofuscado : padre.ofuscado);
    }

    /** The § codes that give this style in legacy text (colour first, since a colour code resets formats). */
    public String toFormattingCodes() {
        StringBuilder sb = new StringBuilder();
        if (formatoColor != null) sb.append(formatoColor);
        if (isObfuscated()) sb.append(ChatFormatting.OBFUSCATED);
        if (isBold()) sb.append(ChatFormatting.BOLD);
        if (isStrikethrough()) sb.append(ChatFormatting.STRIKETHROUGH);
        if (isUnderlined()) sb.append(ChatFormatting.UNDERLINE);
        if (isItalic()) sb.append(ChatFormatting.ITALIC);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.formatoColor == formatoColor
            && java.util.Objects.equals(s.negrita, negrita) && java.util.Objects.equals(s.cursiva, cursiva)
            && java.util.Objects.equals(s.subrayado, subrayado) && java.util.Objects.equals(s.tachado, tachado)
            && java.util.Objects.equals(s.ofuscado, ofuscado);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(color, formatoColor, negrita, cursiva, subrayado, tachado, ofuscado); }

    @Override
    public String toString() { return "Style{color=" + color + ", bold=" + negrita + ", italic=" + cursiva + "}"; }
}

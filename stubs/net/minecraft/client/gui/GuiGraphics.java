// Stand-in for Minecraft 1.20.1's GuiGraphics: draws fills, outlines, § coloured text, tooltips and item placeholders onto a BufferedImage of the GUI size, and keeps a list of the texts it drew.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Everything is painted at once with Java2D into the image, unlike Minecraft's GuiGraphics, which
 * batches geometry into render buffers that the GPU draws.
 */
public class GuiGraphics {

    /** One piece of text drawn: plain text (no § codes), where, and its base colour. */
    public record DrawnText(String text, int x, int y, int color) {
        @Override
        public String toString() {
            return "\"" + text + "\" @" + x + "," + y;
        }
    }

    private static final int[] COLORES_SECCION = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };
    /**
     * Text is drawn with a 10-point monospaced Java font, not the game's bitmap font, so the
     * pixels differ even where the measured widths match.
     */
    private static final java.awt.Font FUENTE_AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private static final java.awt.Font FUENTE_AWT_NEGRITA = FUENTE_AWT.deriveFont(java.awt.Font.BOLD);

    private final BufferedImage imagen;
    private final Graphics2D g2;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> textos = new ArrayList<>();
    private final List<List<String>> tooltips = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();

    /** Host: draw onto the given image (its size is the GUI size). */
    public GuiGraphics(Minecraft minecraft, BufferedImage imagen) {
        this.imagen = imagen;
        this.g2 = imagen.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2.setComposite(AlphaComposite.SrcOver);
    }

    /** Host: a fresh transparent image of the GUI size. */
    public GuiGraphics(Minecraft minecraft, int ancho, int alto) {
        this(minecraft, new BufferedImage(Math.max(1, ancho), Math.max(1, alto), BufferedImage.TYPE_INT_ARGB));
    }

    /** Host: the image drawn on. */
    public BufferedImage image() {
        return imagen;
    }

    /** Host: every text drawn so far, in order (tooltip lines included). */
    public List<DrawnText> drawnTexts() {
        return textos;
    }

    /** Host: true when some drawn text contains the fragment. */
    public boolean hasText(String fragmento) {
        for (DrawnText t : textos) {
            if (t.text().contains(fragmento)) return true;
        }
        return false;
    }

    /** guiWidth */
    public int m_280182_() {
        return imagen.getWidth();
    }

    /** guiHeight */
    public int m_280206_() {
        return imagen.getHeight();
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Each coordinate is transformed on its own axis with the other set to 0, so a rotation or
     * shear in the pose does not take effect, whereas Minecraft applies the full matrix to every
     * vertex.
     */
    private int tx(int x) {
        Matrix4f m = pose.m_85850_().m_252922_();
        return Math.round(m.transformPosition(new Vector3f(x, 0, 0)).x());
    }

    private int ty(int y) {
        Matrix4f m = pose.m_85850_().m_252922_();
        return Math.round(m.transformPosition(new Vector3f(0, y, 0)).y());
    }

    private void rellenar(int x1, int y1, int x2, int y2, int argb) {
        int a = (argb >>> 24) & 0xFF;
        if (a == 0) return;
        int ax = Math.min(x1, x2), bx = Math.max(x1, x2);
        int ay = Math.min(y1, y2), by = Math.max(y1, y2);
        g2.setColor(new java.awt.Color((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, a));
        g2.fillRect(ax, ay, bx - ax, by - ay);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        rellenar(tx(x1), ty(y1), tx(x2), ty(y2), color);
    }

    /** fillGradient (top to bottom) */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorArriba, int colorAbajo) {
        int ay = Math.min(y1, y2), by = Math.max(y1, y2);
        int alto = Math.max(1, by - ay);
        for (int y = ay; y < by; y++) {
            float f = (y - ay) / (float) alto;
            m_280509_(x1, y, x2, y + 1, mezclar(colorArriba, colorAbajo, f));
        }
    }

    private static int mezclar(int c1, int c2, float f) {
        int r = 0;
        for (int desp = 0; desp <= 24; desp += 8) {
            int a = (c1 >>> desp) & 0xFF, b = (c2 >>> desp) & 0xFF;
            r |= (Math.round(a + (b - a) * f) & 0xFF) << desp;
        }
        return r;
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int ancho, int alto, int color) {
        m_280509_(x, y, x + ancho, y + 1, color);
        m_280509_(x, y + alto - 1, x + ancho, y + alto, color);
        m_280509_(x, y + 1, x + 1, y + alto - 1, color);
        m_280509_(x + ancho - 1, y + 1, x + ancho, y + alto - 1, color);
    }

    // ---------------------------------------------------------------- text

    /** Host: a component's text with its style written as § codes, so drawing keeps its colours. */
    public static String textWithCodes(Component texto) {
        return texto == null ? "" : texto.getFormattedString();
    }

    private int dibujarTexto(Font fuente, String texto, int x, int y, int color, boolean sombra) {
        if (texto == null) texto = "";
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int px = tx(x), py = ty(y);
        textos.add(new DrawnText(quitarCodigos(texto), px, py, color));
        if (sombra) pintar(texto, px + 1, py + 1, color, true);
        pintar(texto, px, py, color, false);
        return x + fuente.m_92895_(texto) + (sombra ? 1 : 0);
    }

    private void pintar(String texto, int x, int y, int colorBase, boolean esSombra) {
        int alfa = (colorBase >>> 24) & 0xFF;
        int rgb = colorBase & 0xFFFFFF;
        boolean negrita = false;
        int cx = x;
        for (int i = 0; i < texto.length(); ) {
            int cp = texto.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '\u00a7' && i + 1 < texto.length()) {
                char c = Character.toLowerCase(texto.charAt(i + 1));
                int idx = "0123456789abcdef".indexOf(c);
                if (idx >= 0) {
                    rgb = COLORES_SECCION[idx];
                    negrita = false;
                } else if (c == 'r') {
                    rgb = colorBase & 0xFFFFFF;
                    negrita = false;
                } else if (c == 'l') {
                    negrita = true;
                }
                i += 2;
                continue;
            }
            int pintado = esSombra ? ((rgb & 0xFCFCFC) >> 2) : rgb;
            g2.setColor(new java.awt.Color((pintado >> 16) & 0xFF, (pintado >> 8) & 0xFF, pintado & 0xFF, alfa));
            g2.setFont(negrita ? FUENTE_AWT_NEGRITA : FUENTE_AWT);
            g2.drawString(new String(Character.toChars(cp)), cx, y + 7);
            if (cp != 0xFE0F && cp != 0x200D) cx += Font.ANCHO_CARACTER;
            i += n;
        }
    }

    private static String quitarCodigos(String texto) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            if (c == '\u00a7' && i + 1 < texto.length()) {
                i++;
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** drawString(Font, String, x, y, color, dropShadow) */
    public int m_280056_(Font fuente, String texto, int x, int y, int color, boolean sombra) {
        return dibujarTexto(fuente, texto, x, y, color, sombra);
    }

    /** drawString(Font, Component, x, y, color, dropShadow) */
    public int m_280614_(Font fuente, Component texto, int x, int y, int color, boolean sombra) {
        return dibujarTexto(fuente, textWithCodes(texto), x, y, color, sombra);
    }

    /** drawCenteredString(Font, String, x, y, color) */
    public void m_280137_(Font fuente, String texto, int x, int y, int color) {
        dibujarTexto(fuente, texto, x - fuente.m_92895_(texto) / 2, y, color, true);
    }

    /** drawCenteredString(Font, Component, x, y, color) */
    public void m_280653_(Font fuente, Component texto, int x, int y, int color) {
        String s = textWithCodes(texto);
        dibujarTexto(fuente, s, x - fuente.m_92895_(s) / 2, y, color, true);
    }

    /** drawWordWrap */
    public void m_280554_(Font fuente, Component texto, int x, int y, int ancho, int color) {
        int ly = y;
        for (String linea : fuente.dividir(textWithCodes(texto), ancho)) {
            dibujarTexto(fuente, linea, x, ly, color, false);
            ly += fuente.f_92710_;
        }
    }

    // ---------------------------------------------------------------- tooltips

    private void dibujarTooltip(Font fuente, List<String> lineas, int x, int y) {
        if (lineas.isEmpty()) return;
        List<String> planas = new ArrayList<>();
        int ancho = 0;
        for (String l : lineas) {
            ancho = Math.max(ancho, fuente.m_92895_(l));
            planas.add(quitarCodigos(l));
        }
        tooltips.add(planas);
        int alto = lineas.size() == 1 ? 8 : 10 + (lineas.size() - 1) * 10;
        int px = x + 12;
        int py = y - 12;
        if (px + ancho > m_280182_()) px = Math.max(4, x - 16 - ancho);
        if (py + alto + 6 > m_280206_()) py = m_280206_() - alto - 6;
        if (py < 4) py = 4;
        // A flat fill and a one-colour outline, unlike Minecraft, whose tooltip border is drawn as
        // a gradient between two colours.
        m_280509_(px - 3, py - 4, px + ancho + 3, py + alto + 4, 0xF0100010);
        m_280637_(px - 3, py - 3, ancho + 6, alto + 6, 0x505000FF);
        int ly = py;
        for (int i = 0; i < lineas.size(); i++) {
            dibujarTexto(fuente, lineas.get(i), px, ly, 0xFFFFFFFF, true);
            ly += (i == 0 ? 12 : 10);
        }
    }

    /** renderComponentTooltip */
    public void m_280666_(Font fuente, List<Component> lineas, int x, int y) {
        List<String> textosLineas = new ArrayList<>();
        for (Component c : lineas) textosLineas.add(textWithCodes(c));
        dibujarTooltip(fuente, textosLineas, x, y);
    }

    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font fuente, Component texto, int x, int y) {
        dibujarTooltip(fuente, List.of(textWithCodes(texto)), x, y);
    }

    /** renderTooltip(Font, ItemStack, x, y): the stack's name and the lines its item adds. */
    public void m_280153_(Font fuente, ItemStack pila, int x, int y) {
        if (pila == null || pila.m_41619_()) return;
        List<String> lineas = new ArrayList<>();
        for (Component c : Minecraft.tooltipLines(pila)) lineas.add(textWithCodes(c));
        dibujarTooltip(fuente, lineas, x, y);
    }

    // ---------------------------------------------------------------- items

    /** renderItem: a 16x16 placeholder square coloured from the item, with the count when above 1. */
    public void m_280480_(ItemStack pila, int x, int y) {
        // A coloured square stands in for the item's model, whereas Minecraft renders the item
        // itself.
        if (pila == null || pila.m_41619_()) return;
        items.add(pila);
        int h = pila.m_41720_().toString().hashCode();
        int color = 0xFF000000 | ((h & 0x7F7F7F) + 0x404040);
        m_280509_(x, y, x + 16, y + 16, color);
        m_280637_(x, y, 16, 16, 0xFF202020);
        // The count is drawn here, unlike Minecraft's renderItem, which draws only the item and
        // leaves the count to renderItemDecorations.
        if (pila.m_41613_() > 1) {
            String n = String.valueOf(pila.m_41613_());
            int antes = textos.size();
            pintar(n, tx(x + 17 - n.length() * Font.ANCHO_CARACTER), ty(y + 9), 0xFFFFFFFF, false);
            if (textos.size() == antes) textos.add(new DrawnText(n, tx(x + 17 - n.length() * Font.ANCHO_CARACTER), ty(y + 9), 0xFFFFFFFF));
        }
    }
}

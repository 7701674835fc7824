// Stand-in for Minecraft 1.20.1's Font: measures text at 6 px per character (§ codes take no room), 9 px per line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Font {
    /**
     * Every visible character takes this fixed width here, unlike Minecraft's Font, which measures
     * each glyph by its own advance, so widths and wrap points differ from the game.
     */
    public static final int ANCHO_CARACTER = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String texto) {
        if (texto == null) return 0;
        int ancho = 0;
        // A §l bold code takes no extra room here, while Minecraft adds one pixel to the advance
        // of each bold character.
        for (int i = 0; i < texto.length(); ) {
            int cp = texto.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '\u00a7' && i + 1 < texto.length()) {
                i += 2;
                continue;
            }
            if (!esInvisible(cp)) ancho += ANCHO_CARACTER;
            i += n;
        }
        return ancho;
    }

    /** plainSubstrByWidth: the longest start of the text that fits the width. */
    public String m_92834_(String texto, int anchoMax) {
        if (texto == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texto.length(); ) {
            int cp = texto.codePointAt(i);
            int n = Character.charCount(cp);
            String trozo;
            if (cp == '\u00a7' && i + 1 < texto.length()) {
                trozo = texto.substring(i, i + 2);
                n = 2;
            } else {
                trozo = texto.substring(i, i + n);
            }
            if (m_92895_(sb + trozo) > anchoMax) break;
            sb.append(trozo);
            i += n;
        }
        return sb.toString();
    }

    /** Host: split text into lines no wider than the width, breaking at spaces where it can. */
    public List<String> dividir(String texto, int anchoMax) {
        List<String> lineas = new ArrayList<>();
        for (String parrafo : texto.split("\n", -1)) {
            String resto = parrafo;
            String codigos = "";
            while (m_92895_(resto) > anchoMax && anchoMax > 0) {
                String cabe = m_92834_(resto, anchoMax);
                int corte = cabe.lastIndexOf(' ');
                if (corte <= 0) corte = Math.max(1, cabe.length());
                String linea = resto.substring(0, corte);
                lineas.add(codigos + linea);
                codigos = codigosActivos(codigos + linea);
                resto = resto.substring(corte).stripLeading();
            }
            lineas.add(codigos + resto);
        }
        return lineas;
    }

    private static String codigosActivos(String texto) {
        StringBuilder activos = new StringBuilder();
        for (int i = 0; i + 1 < texto.length(); i++) {
            if (texto.charAt(i) == '\u00a7') {
                char c = Character.toLowerCase(texto.charAt(i + 1));
                if (c == 'r' || "0123456789abcdef".indexOf(c) >= 0) activos.setLength(0);
                if (c != 'r') activos.append('\u00a7').append(c);
                i++;
            }
        }
        return activos.toString();
    }

    private static boolean esInvisible(int cp) {
        return cp == 0xFE0F || cp == 0x200D;
    }
}

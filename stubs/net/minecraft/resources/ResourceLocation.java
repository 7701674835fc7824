// Stand-in for Minecraft 1.20.1's ResourceLocation: a namespaced id, checked for the characters the game allows.
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String espacio;
    private final String ruta;

    public ResourceLocation(String id) {
        this(separar(id));
    }

    public ResourceLocation(String espacio, String ruta) {
        this.espacio = espacio == null || espacio.isEmpty() ? "minecraft" : espacio;
        this.ruta = ruta;
        if (!espacioValido(this.espacio)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + this.espacio + ":" + ruta);
        }
        if (ruta == null || !rutaValida(ruta)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + this.espacio + ":" + ruta);
        }
    }

    private ResourceLocation(String[] partes) {
        this(partes[0], partes[1]);
    }

    private static String[] separar(String id) {
        int i = id.indexOf(':');
        if (i < 0) return new String[] {"minecraft", id};
        return new String[] {i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1)};
    }

    private static boolean espacioValido(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    private static boolean rutaValida(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    /** tryParse: null when the text is not a valid id. */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    /** getPath. */
    public String m_135815_() { return ruta; }

    /** getNamespace. */
    public String m_135827_() { return espacio; }

    @Override
    public String toString() { return espacio + ":" + ruta; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.espacio.equals(espacio) && r.ruta.equals(ruta);
    }

    @Override
    public int hashCode() { return 31 * espacio.hashCode() + ruta.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = ruta.compareTo(o.ruta);
        return c != 0 ? c : espacio.compareTo(o.espacio);
    }
}

// Stand-in for Minecraft 1.20.1's KeyMapping: a named binding to a key or mouse button, held state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> TODAS = new LinkedHashMap<>();

    private final String nombre;
    private int tecla;
    private boolean esRaton;
    private boolean pulsada;
    private int clics;

    public KeyMapping(String nombre, int tecla, String categoria) {
        this(nombre, tecla, false, categoria);
    }

    /** Host: a binding to a mouse button when esRaton is true. */
    public KeyMapping(String nombre, int tecla, boolean esRaton, String categoria) {
        this.nombre = nombre;
        this.tecla = tecla;
        this.esRaton = esRaton;
        TODAS.put(nombre, this);
    }

    /** matches(keysym, scancode) */
    public boolean m_90832_(int keysym, int scancode) {
        return !esRaton && keysym == tecla && keysym != -1;
    }

    /** isDown */
    public boolean m_90857_() {
        return pulsada;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clics == 0) return false;
        clics--;
        return true;
    }

    /** getKey (Forge): the bound key. */
    public InputConstants.Key getKey() {
        return new InputConstants.Key(tecla);
    }

    /** Host: the player binds it to another key in the controls screen. */
    public void rebind(int tecla) {
        this.tecla = tecla;
    }

    /** set: every mapping bound to this key (or button) takes the state. */
    public static void set(int tecla, boolean esRaton, boolean pulsada) {
        for (KeyMapping k : TODAS.values()) {
            if (k.tecla == tecla && k.esRaton == esRaton) k.pulsada = pulsada;
        }
    }

    /** click: every mapping bound to this key (or button) queues one click. */
    public static void click(int tecla, boolean esRaton) {
        for (KeyMapping k : TODAS.values()) {
            if (k.tecla == tecla && k.esRaton == esRaton) k.clics++;
        }
    }

    /** releaseAll */
    public static void m_90867_() {
        for (KeyMapping k : TODAS.values()) {
            k.pulsada = false;
        }
    }

    @Override
    public String toString() {
        return nombre;
    }
}

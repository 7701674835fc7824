// Stand-in for Minecraft 1.20.1's Window (com.mojang.blaze3d.platform): a window with no screen, holding its size, GUI scale and the key/button state GLFW answers from.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Window {
    private static final Map<Long, Window> VENTANAS = new ConcurrentHashMap<>();
    private static long siguienteId = 1L;

    private final long handle;
    private int ancho;
    private int alto;
    private int escalaGui;
    private final Set<Integer> teclasPulsadas = new HashSet<>();
    private final Set<Integer> botonesPulsados = new HashSet<>();
    private double ratonX;
    private double ratonY;

    /** Host: a window of width x height pixels drawn at the given GUI scale. */
    public Window(int ancho, int alto, int escalaGui) {
        synchronized (Window.class) {
            this.handle = siguienteId++;
        }
        this.ancho = ancho;
        this.alto = alto;
        this.escalaGui = Math.max(1, escalaGui);
        VENTANAS.put(handle, this);
    }

    /** Host: the window behind a GLFW handle, or null. */
    public static Window byHandle(long handle) {
        return VENTANAS.get(handle);
    }

    /** getWindow: the GLFW handle. */
    public long m_85439_() {
        return handle;
    }

    /** getWidth */
    public int m_85441_() {
        return ancho;
    }

    /** getHeight */
    public int m_85442_() {
        return alto;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        int w = ancho / escalaGui;
        return ancho / escalaGui * escalaGui < ancho ? w + 1 : w;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        int h = alto / escalaGui;
        return alto / escalaGui * escalaGui < alto ? h + 1 : h;
    }

    /** Host: set a key held or released. */
    public void setKeyDown(int key, boolean down) {
        if (down) teclasPulsadas.add(key); else teclasPulsadas.remove(key);
    }

    public boolean isKeyDown(int key) {
        return teclasPulsadas.contains(key);
    }

    /** Host: set a mouse button held or released. */
    public void setButtonDown(int button, boolean down) {
        if (down) botonesPulsados.add(button); else botonesPulsados.remove(button);
    }

    public boolean isButtonDown(int button) {
        return botonesPulsados.contains(button);
    }

    /** Host: the cursor position in GUI coordinates. */
    public void setMousePos(double x, double y) {
        this.ratonX = x;
        this.ratonY = y;
    }

    public double mouseX() {
        return ratonX;
    }

    public double mouseY() {
        return ratonY;
    }
}

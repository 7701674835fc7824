// Stand-in for LWJGL's GLFW: the constants the mod uses, and glfwGetKey/glfwGetMouseButton answered from the stand-in window's key and button state.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.Window;

/**
 * Queries look the handle up through Window.byHandle, and a handle with no Window reads as
 * GLFW_RELEASE, whereas real GLFW requires a valid window handle.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;

    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_MOUSE_BUTTON_MIDDLE = 2;

    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        Window ventana = Window.byHandle(window);
        return ventana != null && ventana.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        Window ventana = Window.byHandle(window);
        return ventana != null && ventana.isButtonDown(button) ? GLFW_PRESS : GLFW_RELEASE;
    }
}

// Stand-in for Minecraft 1.20.1's Options: the key mappings and view settings the mod and the host read.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Nothing here is read from or saved to an options file, unlike Minecraft's Options, which loads
 * its settings from disk.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    /** keyShift */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, true, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, true, "key.categories.gameplay");
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", GLFW.GLFW_MOUSE_BUTTON_MIDDLE, true, "key.categories.gameplay");

    /** hideGui (F1) */
    public boolean f_92062_ = false;

    private CameraType tipoCamara = CameraType.FIRST_PERSON;
    /**
     * A plain value with no setter or range check, unlike Minecraft, whose fov option is held
     * within a bounded range.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>("fov", 70);

    /** getCameraType */
    public CameraType m_92176_() {
        return tipoCamara;
    }

    /** setCameraType */
    public void m_92157_(CameraType tipo) {
        this.tipoCamara = tipo;
    }

    /** fov */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}

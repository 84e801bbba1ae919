// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

/** The keyboard is the host's device: glfwGetKey reads the key state the host sets with standinSetKey. */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_J = 74;
    public static final int GLFW_KEY_O = 79;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_BACKSPACE = 259;

    private static final Set<Integer> DOWN = new HashSet<>();

    public static int glfwGetKey(long window, int key) {
        synchronized (DOWN) {
            return DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
        }
    }

    /** Host: the key goes down or up. */
    public static void standinSetKey(int key, boolean down) {
        synchronized (DOWN) {
            if (down) DOWN.add(key); else DOWN.remove(key);
        }
    }
}

/*
 * Declares two in-game key mappings under one category, defaulting to R for stats and J for job;
 * the strings are translation keys for their labels.
 */
package com.cylavik.core.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class KeyBinding {
    public static final String KEY_CATEGORY_CYLAVIK = "key.category.cylavik_core";
    public static final String KEY_OPEN_STATS = "key.cylavik_core.open_stats";
    public static final String KEY_OPEN_JOB = "key.cylavik_core.open_job";

    /**
     * IN_GAME conflict context makes the mapping active only while no screen is open, so it is
     * compared for conflicts only with other in-game bindings.
     */
    public static final KeyMapping STATS_KEY = new KeyMapping(
            KEY_OPEN_STATS,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            KEY_CATEGORY_CYLAVIK
    );

    public static final KeyMapping JOB_KEY = new KeyMapping(
            KEY_OPEN_JOB,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            KEY_CATEGORY_CYLAVIK
    );
}

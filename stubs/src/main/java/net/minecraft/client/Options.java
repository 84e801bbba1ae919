// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client;

import java.util.Arrays;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    /** The registered key mappings; only these receive the host's key presses. */
    public KeyMapping[] keyMappings = new KeyMapping[0];
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }

    /** Host (RegisterKeyMappingsEvent): add a key mapping. */
    public void standinAddKeyMapping(KeyMapping mapping) {
        keyMappings = Arrays.copyOf(keyMappings, keyMappings.length + 1);
        keyMappings[keyMappings.length - 1] = mapping;
    }
}

// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /** keyPressed */
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped */
    default boolean m_5534_(char c, int modifiers) { return false; }

    /** Host: focus given or taken by the screen. */
    default void standinSetFocused(boolean focused) {}
}

// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType TEXT_BACKGROUND = new RenderType("text_background");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_269508_() {
        return TEXT_BACKGROUND;
    }

    @Override public String toString() { return name; }
}

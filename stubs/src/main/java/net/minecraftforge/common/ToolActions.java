// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction HOE_TILL = ToolAction.get("till");
    public static final ToolAction SHEARS_CARVE = ToolAction.get("shears_carve");
}

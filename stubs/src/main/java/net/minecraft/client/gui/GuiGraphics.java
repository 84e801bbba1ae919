// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what is drawn, in order, instead of drawing it. Positions are screen positions: the given
 * coordinates put through the current pose (so a translate or scale on pose() moves them).
 */
public class GuiGraphics {
    /**
     * One draw. kind: "text", "fill", "outline", "blit", "item", "itemDecorations", "tooltip", "entity", "overlay".
     * text: the drawn string (text, tooltip line, item count of decorations, entity name, overlay id).
     * x, y (and x2, y2 for fill/outline/blit) in screen pixels; color: ARGB (text/fill/outline) or the
     * setColor tint (blit); texture for blit; stack for item draws.
     */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int color, ResourceLocation texture, ItemStack stack) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private int tint = 0xFFFFFFFF;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280246_(float r, float g, float b, float a) {
        tint = (Math.round(a * 255) & 255) << 24 | (Math.round(r * 255) & 255) << 16 | (Math.round(g * 255) & 255) << 8 | Math.round(b * 255) & 255;
    }

    // ---- text
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, x + font.m_92895_(text), y + 8, color, null, null);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text, x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280614_(font, text, x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.standinText(), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        int y = mouseY - 12;
        for (Component line : lines) {
            String s = line.getString();
            record("tooltip", s, mouseX + 12, y, mouseX + 12 + font.m_92895_(s), y + 8, 0xFFFFFFFF, null, null);
            y += 10;
        }
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        m_280666_(font, lines, mouseX, mouseY);
    }

    // ---- shapes
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, null, null);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        record("outline", null, x, y, x + width, y + height, color, null, null);
    }

    // ---- textures
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record("blit", texture.toString(), x, y, x + width, y + height, tint, texture, null);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
        record("blit", texture.toString(), x, y, x + width, y + height, tint, texture, null);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int texWidth, int texHeight) {
        m_280411_(texture, x, y, width, height, u, v, uWidth, vHeight, texWidth, texHeight);
    }

    // ---- items
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record("item", null, x, y, x + 16, y + 16, 0, null, stack);
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record("itemDecorations", stack.m_41613_() == 1 ? "" : String.valueOf(stack.m_41613_()), x, y, x + 16, y + 16, 0xFFFFFFFF, null, stack);
    }

    /** Host (InventoryScreen's entity preview): an entity drawn into the GUI. */
    public void standinEntity(LivingEntity entity, int x, int y, int size) {
        record("entity", entity.m_5446_().getString(), x - size, y - 2 * size, x + size, y, 0, null, null);
    }

    /** Host (frame rendering): a vanilla HUD overlay drew itself. */
    public void standinOverlay(String id) {
        drawn.add(new Drawn("overlay", id, 0, 0, minecraft.m_91268_().m_85445_(), minecraft.m_91268_().m_85446_(), 0, null, null));
    }

    private void record(String kind, String text, int x1, int y1, int x2, int y2, int color, ResourceLocation texture, ItemStack stack) {
        Vector3f a = pose.m_85850_().m_252922_().transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.m_85850_().m_252922_().transformPosition(x2, y2, 0, new Vector3f());
        drawn.add(new Drawn(kind, text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color, texture, stack));
    }

    // ---- host: reading back what was drawn
    public List<Drawn> standinDrawn() {
        return drawn;
    }

    /** Every string drawn as text or tooltip, in order. */
    public List<String> standinTexts() {
        List<String> out = new ArrayList<>();
        for (Drawn d : drawn) if (d.kind().equals("text") || d.kind().equals("tooltip")) out.add(d.text());
        return out;
    }

    /** All drawn text joined with newlines (handy for contains checks). */
    public String standinText() {
        return String.join("\n", standinTexts());
    }
}

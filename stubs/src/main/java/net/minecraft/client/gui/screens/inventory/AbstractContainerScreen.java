// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen over a container menu. Render order: background (renderBg), ContainerScreenEvent.Render.Background,
 * widgets, slot items, then the title and inventory labels at (titleLabelX, titleLabelY) and
 * (inventoryLabelX, inventoryLabelY) from the panel's corner. titleLabelY / inventoryLabelY carry
 * those names because the mod reaches them by reflection under them.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;
    private final Component playerInventoryTitle = Component.m_237115_("container.inventory");

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T m_6262_() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        leftPos = (f_96543_ - imageWidth) / 2;
        topPos = (f_96544_ - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, graphics, mouseX, mouseY));
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.f_38839_) {
            graphics.m_280480_(slot.m_7993_(), leftPos + slot.x, topPos + slot.y);
            graphics.m_280370_(f_96547_, slot.m_7993_(), leftPos + slot.x, topPos + slot.y);
        }
        graphics.m_280614_(f_96547_, standinTitle(), leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false);
        graphics.m_280614_(f_96547_, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040, false);
    }
}

// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The player's inventory (E): the player's inventory menu, with the player drawn beside the armour slots. */
public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("textures/gui/container/inventory.png");
    private final Player player;

    public InventoryScreen(Player player) {
        super(player.f_36095_, Component.m_237115_("container.crafting"));
        this.player = player;
        this.titleLabelX = 97;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280163_(INVENTORY_LOCATION, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        m_274545_(graphics, leftPos + 51, topPos + 75, 30, (float) (leftPos + 51 - mouseX), (float) (topPos + 25 - mouseY), player);
    }

    /** Draws an entity into the GUI, looking towards the mouse (recorded as kind "entity"). */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        graphics.standinEntity(entity, x, y, scale);
    }
}

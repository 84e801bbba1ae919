// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** Slots 0 left input, 1 right input, 2 result, then the player's 36. The host sets the level cost. */
public class AnvilMenu extends AbstractContainerMenu {
    public final SimpleContainer inputSlots = new SimpleContainer(2);
    public final SimpleContainer resultSlots = new SimpleContainer(1);
    private int cost;

    public AnvilMenu(int containerId, Inventory inventory) {
        super(containerId);
        addSlot(new Slot(inputSlots, 0, 8, 20));
        addSlot(new Slot(inputSlots, 1, 26, 20));
        addSlot(new Slot(resultSlots, 0, 44, 20));
        addPlayerSlots(inventory, 8, 84);
    }

    /** getCost */
    public int m_39028_() { return cost; }

    public void setCost(int cost) { this.cost = cost; }
}

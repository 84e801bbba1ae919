// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** Slots 0 input, 1 fuel, 2 result (over the furnace), then the player's 36; data is the furnace's timers. */
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final ContainerData data;

    protected AbstractFurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(containerId);
        this.data = data;
        addSlot(new Slot(container, 0, 8, 20));
        addSlot(new Slot(container, 1, 26, 20));
        addSlot(new Slot(container, 2, 44, 20));
        addPlayerSlots(inventory, 8, 84);
    }
}

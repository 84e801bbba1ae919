// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** Slots 0-2 bottles, 3 ingredient, 4 fuel (over the stand), then the player's 36. */
public class BrewingStandMenu extends AbstractContainerMenu {
    public BrewingStandMenu(int containerId, Inventory inventory, Container brewingStand, ContainerData data) {
        super(containerId);
        addSlot(new Slot(brewingStand, 0, 8, 20));
        addSlot(new Slot(brewingStand, 1, 26, 20));
        addSlot(new Slot(brewingStand, 2, 44, 20));
        addSlot(new Slot(brewingStand, 3, 62, 20));
        addSlot(new Slot(brewingStand, 4, 80, 20));
        addPlayerSlots(inventory, 8, 84);
    }
}

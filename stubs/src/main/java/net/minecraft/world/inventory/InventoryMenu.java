// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * The player's own menu. Slots: 0 craft result, 1-4 craft grid, 5-8 armour head..feet (inventory 39..36),
 * 9-35 main (inventory 9-35), 36-44 hotbar (inventory 0-8), 45 offhand (inventory 40).
 */
public class InventoryMenu extends AbstractContainerMenu {
    public final SimpleContainer craftResult = new SimpleContainer(1);
    public final SimpleContainer craftSlots = new SimpleContainer(4);
    public final boolean active;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.active = active;
        addSlot(new Slot(craftResult, 0, 154, 28));
        for (int i = 0; i < 4; i++) addSlot(new Slot(craftSlots, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        for (int i = 0; i < 4; i++) addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(inventory, 8, 84);
        addSlot(new Slot(inventory, 40, 80, 62));
    }
}

// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(float attackDamage, float attackSpeed, int enchantability, Properties properties) {
        super(attackDamage, attackSpeed, enchantability, properties);
    }
}

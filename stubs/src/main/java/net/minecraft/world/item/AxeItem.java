// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(float attackDamage, float attackSpeed, int enchantability, Properties properties) {
        super(attackDamage, attackSpeed, enchantability, properties);
    }
}

package com.cylavik.core.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Thrown like a splash potion. The stack carries no potion NBT, so the effects come from
 * AlchemistEvents: onEntityJoin recognises the elixir from the thrown entity's item and starts the
 * cooldown, and onPotionSplash gives the area effect. The cooldown itself is checked before use by
 * onPotionThrowFree, which cancels the right-click.
 */
public class ElixirOfImmortalityItem extends Item {

    public ElixirOfImmortalityItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_()) {
            ThrownPotion thrownPotion = new ThrownPotion(level, player);
            // The entity must carry the elixir stack before it joins the level, because
            // onEntityJoin identifies the elixir from it.
            thrownPotion.m_37446_(stack);
            thrownPotion.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.5F, 1.0F);
            level.m_7967_(thrownPotion);
        }
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}

package com.cylavik.core.item;

import com.cylavik.core.client.ClientAccess;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Using the book only opens the profession choice screen. The book is not consumed here; the
 * server removes one when the player confirms a profession (C2SSelectClassPacket).
 */
public class ProfessionBookItem extends Item {

    public ProfessionBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) {
            // The nested supplier keeps ClientAccess from being loaded unless the code runs on the
            // client distribution.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientAccess.openProfessionBookScreen());
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}

/*
 * Handles right-clicks on blocks with a stack that matches Items.f_42499_ and carries a
 * FertilizerTier tag. When the target block is a CropBlock, the event is cancelled on both sides.
 * Only the server-side ServerLevel then finds the crop's current stage, advances it by a
 * tier-based amount capped at its maximum, consumes one item unless m_7500_ holds for the player,
 * and plays sound and particles.
 */
package com.cylavik.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FarmerFertilizerEvents {

    @SubscribeEvent
    //allows for bonemeal to apply fertilizer to crops
    public static void onFertilizerUse(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack stack = event.getItemStack();
        Player player = event.getEntity();

        // Check if using Cylavik fertilizer
        if (stack.m_150930_(Items.f_42499_)
                && stack.m_41782_()
                && stack.m_41783_().m_128441_("FertilizerTier")) {

            BlockState state = level.m_8055_(pos);
            Block block = state.m_60734_();

            // Only works on crop blocks
            if (block instanceof CropBlock cropBlock) {
                // Cancelling here, before the side check, stops default handling on both sides.
                // The result from m_19078_ uses the same m_5776_ flag that gates the server work
                // below.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));

                if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {

                    // The key was confirmed present by the outer check, so this read is reached
                    // only for tagged stacks.
                    int tier = stack.m_41783_().m_128451_("FertilizerTier");
                    int maxAge = cropBlock.m_7419_();
                    // Read through the crop itself, so each crop keeps its own stages.
                    int currentAge = 0;
                    while (currentAge < maxAge && cropBlock.m_52289_(currentAge) != state) currentAge++;

                    // Tier growth boosts
                    int advance = 0;
                    // Tiers 1 to 3 add a fixed number of stages, and tier 4 adds the full maximum.
                    // Any other tier leaves advance at 0, so the crop keeps its stage, but the
                    // item is still consumed and the effects still play.
                    if (tier == 1) advance = 2;        // +2 ages
                    else if (tier == 2) advance = 4;   // +4 ages
                    else if (tier == 3) advance = 6;   // +6 ages
                    else if (tier == 4) advance = maxAge; // instant mature

                    // Capping keeps the index inside the crop's stage range. With maxAge 7, tier 1
                    // at stage 6 gives min(7, 8) = 7, and tier 2 at stage 3 gives min(7, 7) = 7.
                    int newAge = Math.min(maxAge, currentAge + advance);

                    // Apply growth
                    serverLevel.m_7731_(pos, cropBlock.m_52289_(newAge), 3);

                    // Consume item
                    if (!player.m_7500_()) stack.m_41774_(1);

                    // Feedback effects
                    serverLevel.m_5594_(null, pos, SoundEvents.f_144074_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    // Particles are centred horizontally on the block and raised 0.4. The call
                    // spawns 15 of them with small spreads.
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.4, pos.m_123343_() + 0.5,
                            15, 0.3, 0.2, 0.3, 0.02);
                }
            }
        }
    }
}

/*
 * Gives players whose active profession is BLACKSMITH on the ENCHANT_MASTER branch two actions.
 * Using an EnchantmentTableBlock while m_6144_() is true cancels normal handling. When m_5776_()
 * is false, it also sends a packet that opens the Enchant Master screen for that block position.
 * Using a stack matching Items.f_42690_ at BLACKSMITH level 7 or higher records each of its
 * enchantments through learnEnchantment, removes one item, plays feedback and sends the stats back
 * to the client.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenEnchantMasterScreenPacket;
import com.cylavik.core.network.packet.S2CSyncStatsPacket;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnchantMasterInteractEvents {

    @SubscribeEvent
    public static void onEnchantTableRightClick(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);

        // Must be an Enchanting Table block and be sneaking
        if (!player.m_6144_() || !(state.m_60734_() instanceof EnchantmentTableBlock)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // The branch is read for BLACKSMITH whatever the active profession is, so both the
            // active profession and this branch must match below.
            String activeBranch = stats.getProfessionBranch("BLACKSMITH");

            // Must be an Enchant Master branch Blacksmith
            if ("BLACKSMITH".equals(activeProf) && "ENCHANT_MASTER".equals(activeBranch)) {
                // Only qualifying players have the event cancelled; everyone else gets the block's
                // normal interaction.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                // Cancellation happens whenever the checks pass, but the screen packet is sent
                // only when m_5776_() is false and the player is a ServerPlayer.
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    // Open the Enchant Master screen on the client
                    ModMessages.sendToPlayer(new S2COpenEnchantMasterScreenPacket(pos), serverPlayer);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onEnchantedBookRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        if (player.m_9236_().m_5776_()) return;
        // The stack must match Items.f_42690_, and the player must be a ServerPlayer so the sync
        // packet below has a target.
        if (!stack.m_150930_(Items.f_42690_) || !(player instanceof ServerPlayer serverPlayer)) return;

        ServerLevel level = serverPlayer.m_284548_();

        serverPlayer.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            String activeBranch = stats.getProfessionBranch("BLACKSMITH");
            int jobLevel = stats.getProfessionLevel("BLACKSMITH");

            if ("BLACKSMITH".equals(activeProf) && "ENCHANT_MASTER".equals(activeBranch) && jobLevel >= 7) {
                // Read enchantments from the stack
                Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(stack);
                if (!enchants.isEmpty()) {
                    boolean learnedSomething = false;
                    // Every entry is passed to learnEnchantment, and learnedSomething becomes true
                    // if any call returns true; e.g. an item with two enchantments where only one
                    // is new still counts as learned.
                    for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                        // The registry key text, in namespace:path form, is the id under which the
                        // enchantment is recorded.
                        String enchantId = ForgeRegistries.ENCHANTMENTS.getKey(entry.getKey()).toString();
                        int lvl = entry.getValue();
                        
                        // Record this enchantment level in the player's stats
                        boolean added = stats.learnEnchantment(enchantId, lvl);
                        if (added) {
                            learnedSomething = true;
                        }
                    }

                    // Consume the enchanted book
                    stack.m_41774_(1);
                    
                    if (learnedSomething) {
                        player.m_213846_(Component.m_237113_("§d§l[Soul Extract] §aYou have absorbed the ancient knowledge of this enchanted book!"));
                    } else {
                        player.m_213846_(Component.m_237113_("§d§l[Soul Extract] §eYou already knew these enchantments at an equal or higher level, but the knowledge is absorbed."));
                    }

                    // Play a sound
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8f, 1.2f);
                    
                    // Spawn particle cloud above player
                    level.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.4, 0.4, 0.4, 0.2);
                    
                    // Sync stats
                    ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), serverPlayer);
                }
            }
        });
    }
}

/*
 * Performs two special cooking recipes for a player at a smoker, gated by their chef progression.
 * handle queues the work and checks that the sender is within reach of the given position and that
 * the block there is a smoker. It then reads the stats capability, which must show CHEF as the
 * active profession with the TECHNICAL_CHEF branch. The craft type string picks a recipe and its
 * minimum chef level. All ingredients are checked before any is consumed, then the result is
 * tagged and given, and playCraftEffects marks the smoker.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraftforge.network.NetworkEvent;

public class C2STechnicalChefCraftPacket {
    private final BlockPos smokerPos;
    private final String craftType; // "GOLDEN" or "PHOENIX"

    public C2STechnicalChefCraftPacket(BlockPos smokerPos, String craftType) {
        this.smokerPos = smokerPos;
        this.craftType = craftType;
    }

    public C2STechnicalChefCraftPacket(FriendlyByteBuf buf) {
        // Reads position then craft type, the order toBytes writes them.
        this.smokerPos = buf.m_130135_();
        this.craftType = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(smokerPos);
        buf.m_130070_(craftType);
    }

    public static void handle(C2STechnicalChefCraftPacket pkt, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // The position comes from the client, so its distance and its block are checked before
            // anything else; the +0.5 offsets measure to the block's centre.
            ServerLevel world = player.m_284548_();

            // 1. Distance & block check (player must be within 6 blocks of a smoker)
            if (player.m_20275_(pkt.smokerPos.m_123341_() + 0.5, pkt.smokerPos.m_123342_() + 0.5, pkt.smokerPos.m_123343_() + 0.5) > 36.0 ||
                    !(world.m_8055_(pkt.smokerPos).m_60734_() instanceof SmokerBlock)) {
                return;
            }

            // 2. Capability verification
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                // Nothing below runs without the capability, so a player lacking it gets no craft.
                String activeProf = stats.getActiveProfession();
                String activeBranch = stats.getProfessionBranch("CHEF");
                int chefLvl = stats.getProfessionLevel("CHEF");

                // Verify Technical Chef branch is selected
                if (!"CHEF".equals(activeProf) || !"TECHNICAL_CHEF".equals(activeBranch)) {
                    return;
                }

                // An unknown type, or a level below the threshold, falls through both branches and
                // does nothing. A level 8 chef can make GOLDEN but not PHOENIX.
                if ("GOLDEN".equals(pkt.craftType) && chefLvl >= 7) {
                    // Both ingredients are counted before either is taken, so a player with the
                    // first but short of the second loses nothing.
                    if (hasRequiredItem(player, Items.f_42410_, 1) &&
                            hasRequiredItem(player, Items.f_42417_, 4)) {
                        consumeItem(player, Items.f_42410_, 1);
                        consumeItem(player, Items.f_42417_, 4);

                        ItemStack ga = new ItemStack(Items.f_42436_, 1);
                        CompoundTag tag = ga.m_41784_();
                        // The boolean marker sets this output's tag apart from an untagged stack
                        // of the same item.
                        tag.m_128379_("TechnicalChefCooked", true);
                        ga.m_41714_(Component.m_237113_("§6§lTechnical Golden Apple"));

                        giveItem(player, ga);
                        playCraftEffects(world, pkt.smokerPos);
                    }
                } else if ("PHOENIX".equals(pkt.craftType) && chefLvl >= 9) {
                    // All four requirements are confirmed before the first consume call, because
                    // consumeItem alone never checks totals.
                    if (hasRequiredItem(player, Items.f_42687_, 1) &&
                            hasRequiredItem(player, Items.f_42593_, 2) &&
                            hasRequiredItem(player, Items.f_42586_, 1) &&
                            hasRequiredItem(player, Items.f_42780_, 2)) {
                        consumeItem(player, Items.f_42687_, 1);
                        consumeItem(player, Items.f_42593_, 2);
                        consumeItem(player, Items.f_42586_, 1);
                        consumeItem(player, Items.f_42780_, 2);

                        ItemStack pd = new ItemStack(ModItems.PHOENIX_DESSERT.get(), 1);
                        CompoundTag tag = pd.m_41784_();
                        tag.m_128379_("TechnicalChefCooked", true);

                        giveItem(player, pd);
                        playCraftEffects(world, pkt.smokerPos);
                    }
                }
            });
        });
        context.setPacketHandled(true);
    }

    /**
     * Shared by both recipes; the particles are centred on the block and raised 1.2 above its
     * base.
     */
    private static void playCraftEffects(ServerLevel world, BlockPos pos) {
        world.m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), SoundEvents.f_11772_, SoundSource.PLAYERS, 0.8F, 1.2F);
        world.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 20, 0.3, 0.3, 0.3, 0.05);
    }

    /**
     * Adds the stack to the inventory, and passes it to m_36176_ only if the add fails.
     */
    private static void giveItem(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Sums every matching stack, so two stacks of 2 meet a count of 4.
     */
    private static boolean hasRequiredItem(Player player, Item item, int count) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total >= count;
    }

    /**
     * Skips non-matching stacks. For 4 items over stacks of 3 and 5, the first empties and the
     * second drops to 4.
     */
    private static void consumeItem(Player player, Item item, int count) {
        int c = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_150930_(item)) continue;
            int s = stack.m_41613_();
            if (s >= c) { stack.m_41774_(c); break; } 
            else { c -= s; stack.m_41764_(0); }
        }
    }
}

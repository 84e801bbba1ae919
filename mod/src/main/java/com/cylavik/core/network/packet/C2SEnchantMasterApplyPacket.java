/*
 * Applies an enchantment chosen on the client to the item in the sender's main hand, after
 * server-side checks at an enchanting table. The handler checks in order: the table is still at
 * the given position and the player is near it, the player is an active BLACKSMITH on the
 * ENCHANT_MASTER branch, the id resolves in the enchantment registry, the level lies between 1 and
 * a cap built from learned level and blacksmith level, the held item can take the enchantment, and
 * nothing already on it clashes. The first failed check returns with nothing changed. On success
 * the enchantment map is written back, effects play and the open menu is synced.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class C2SEnchantMasterApplyPacket {
    /**
     * A position claimed by the client; the handler checks it again against the world before
     * trusting it.
     */
    private final BlockPos tablePos;
    private final String enchantId;
    /**
     * The requested enchantment level, accepted only within 1 to the computed cap.
     */
    private final int level;

    public C2SEnchantMasterApplyPacket(BlockPos tablePos, String enchantId, int level) {
        this.tablePos = tablePos;
        this.enchantId = enchantId;
        this.level = level;
    }

    /**
     * Reads position, string, then int, the same order toBytes writes them.
     */
    public C2SEnchantMasterApplyPacket(FriendlyByteBuf buf) {
        this.tablePos = buf.m_130135_();
        this.enchantId = buf.m_130277_();
        this.level = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(this.tablePos);
        buf.m_130070_(this.enchantId);
        buf.writeInt(this.level);
    }

    public static void handle(C2SEnchantMasterApplyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();

            // Validation 1: Enchanting table must still exist at the recorded position and player must remain close
            if (player.m_20275_(msg.tablePos.m_123341_() + 0.5, msg.tablePos.m_123342_() + 0.5, msg.tablePos.m_123343_() + 0.5) > 36.0 || !(level.m_8055_(msg.tablePos).m_60734_() instanceof EnchantmentTableBlock)) {
                return;
            }

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                // Validation 2: Profession validation
                String activeProf = stats.getActiveProfession();
                String branch = stats.getProfessionBranch("BLACKSMITH");
                // Both must match; the branch is the one stored for BLACKSMITH.
                if (!"BLACKSMITH".equals(activeProf) || !"ENCHANT_MASTER".equals(branch)) return;

                // Validation 3: Enchantment validation
                try {
                    // A malformed id can throw while the ResourceLocation is built; that is caught
                    // by the handler at the end of this try.
                    Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(msg.enchantId));
                    if (enchantment == null) return;

                    // Validation 4: Permissions validation (at least level 3 for basic vanilla ones, learned level for all others)
                    int maxAllowedLevel = 3;
                    boolean isBasicVanillaEnch = msg.enchantId.equals("minecraft:sharpness") || msg.enchantId.equals("minecraft:protection") || msg.enchantId.equals("minecraft:efficiency");
                    
                    // Example: sharpness with learned level 0 gets a cap of 3 and with learned 5 a
                    // cap of 5; any other enchantment with learned 0 gets a cap of 0, so every
                    // request fails unless the bonus below applies.
                    int learnedLvl = stats.getLearnedEnchantmentLevel(msg.enchantId);
                    if (isBasicVanillaEnch) {
                        maxAllowedLevel = Math.max(3, learnedLvl);
                    } else {
                        maxAllowedLevel = learnedLvl;
                    }

                    int bLevel = stats.getProfessionLevel("BLACKSMITH");
                    // Blacksmith level 9 or more adds one: the learned-0 case above becomes a cap
                    // of 1.
                    if (bLevel >= 9) maxAllowedLevel += 1;

                    // Levels below 1 are rejected, as well as levels over the cap.
                    if (msg.level > maxAllowedLevel || msg.level < 1) return;

                    // Validation 5: Compatibility check & Stack replacement
                    ItemStack mainHand = player.m_21205_();
                    if (mainHand.m_41619_() || !(mainHand.m_41720_().m_8120_(mainHand) || mainHand.m_41793_() || mainHand.m_150930_(Items.f_42517_) || mainHand.m_150930_(Items.f_42690_))) {
                        return; // Not compatible/enchantable
                    }
                    // A book takes any enchantment; an item only one that fits it
                    boolean isBook = mainHand.m_150930_(Items.f_42517_) || mainHand.m_150930_(Items.f_42690_);
                    // For a non-book item the enchantment's own check against the stack decides.
                    if (!isBook && !enchantment.m_6081_(mainHand)) return;

                    // Apply the enchantment, unless it clashes with another one already there
                    Map<Enchantment, Integer> map = EnchantmentHelper.m_44831_(mainHand);
                    // The enchantment itself is exempt from the clash test, so re-applying it
                    // overwrites its existing level up or down through map.put.
                    for (Enchantment other : map.keySet()) if (other != enchantment && !other.m_44695_(enchantment)) return;
                    map.put(enchantment, msg.level);
                    EnchantmentHelper.m_44865_(map, mainHand);
                    // The edited stack is written back into the main hand.
                    player.m_21008_(InteractionHand.MAIN_HAND, mainHand);

                    // Feedback sounds and particles at the table
                    level.m_6263_(null, msg.tablePos.m_123341_(), msg.tablePos.m_123342_(), msg.tablePos.m_123343_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 0.8f, 1.2f);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8f, 1.0f);
                    level.m_8767_(ParticleTypes.f_123809_, msg.tablePos.m_123341_() + 0.5, msg.tablePos.m_123342_() + 1.2, msg.tablePos.m_123343_() + 0.5, 25, 0.3, 0.3, 0.3, 0.1);

                    // Sync the open menu so it shows the changed item
                    player.f_36096_.m_38946_();
                } catch (Exception e) {
                    // Any failure inside the checks or the apply is printed and swallowed, and the
                    // player gets no feedback.
                    e.printStackTrace();
                }
            });
        });
        // Marked handled at once; the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }
}

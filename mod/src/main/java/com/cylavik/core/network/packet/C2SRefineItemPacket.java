/*
 * Carries a client request to refine a metal tool or armor piece at an anvil and carries it out on
 * the server. The anvil position, four per-slot lock flags and a target level are written by
 * toBytes and read back by the buffer constructor in the same order. handle queues the work on the
 * server thread, checks the anvil, the player's profession, branch and level, then picks a tool
 * and a matching material from the hands or armor slots. It charges 10 coins per lock, writes
 * RefineLvl and a RefineStats tag filled by rollRefineStats through getRandomValueForStat, puts
 * the copy back into its menu slot, uses one material and grants 180 blacksmith XP.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.event.BlacksmithEvents;
import com.cylavik.core.init.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkEvent;

public class C2SRefineItemPacket {
    private final BlockPos anvilPos;
    /**
     * Each lock flag matches stat slot Stat0 to Stat3 in the RefineStats tag; a set flag keeps
     * that slot's stored stat when the item is rolled again and adds 10 coins to the cost.
     */
    private final boolean lock0;
    private final boolean lock1;
    private final boolean lock2;
    private final boolean lock3;
    /**
     * The server accepts this level only if it is at least 6, no higher than the player's level in
     * the active profession, and not below the item's current RefineLvl.
     */
    private final int targetLvl;

    public C2SRefineItemPacket(BlockPos anvilPos, boolean lock0, boolean lock1, boolean lock2, boolean lock3, int targetLvl) {
        this.anvilPos = anvilPos;
        this.lock0 = lock0;
        this.lock1 = lock1;
        this.lock2 = lock2;
        this.lock3 = lock3;
        this.targetLvl = targetLvl;
    }

    /**
     * Fields must be read in exactly the order toBytes writes them: position, the four locks, then
     * the level; changing one side alone shifts every later field.
     */
    public C2SRefineItemPacket(FriendlyByteBuf buf) {
        this.anvilPos = buf.m_130135_();
        this.lock0 = buf.readBoolean();
        this.lock1 = buf.readBoolean();
        this.lock2 = buf.readBoolean();
        this.lock3 = buf.readBoolean();
        this.targetLvl = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(this.anvilPos);
        buf.writeBoolean(this.lock0);
        buf.writeBoolean(this.lock1);
        buf.writeBoolean(this.lock2);
        buf.writeBoolean(this.lock3);
        buf.writeInt(this.targetLvl);
    }

    /**
     * The packet is marked handled and true is returned at once, while the checks run later inside
     * the queued task, so a rejected request gets no reply beyond the messages sent on some paths.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending player there are no stats or inventory to act on, so the task ends.
            if (player == null) return;
            // This level is used both for the anvil block test and for the sound and particles
            // played after a refine.
            ServerLevel level = player.m_284548_();

            System.out.println("[Cylavik Debug] Refinement Packet received on Server!");

            // Verify the player is close to an anvil at the position
            if (player.m_20275_(anvilPos.m_123341_() + 0.5, anvilPos.m_123342_() + 0.5, anvilPos.m_123343_() + 0.5) > 36.0 ||
                    !level.m_8055_(anvilPos).m_60713_(Blocks.f_50322_) && !(level.m_8055_(anvilPos).m_60734_() instanceof AnvilBlock)) {
                System.out.println("[Cylavik Debug] Player is not near a valid anvil block at " + anvilPos);
                return;
            }

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int playerLvl = stats.getProfessionLevel(activeProf);
                String branch = stats.getProfessionBranch(activeProf);
                // Either branch name counts as Craft Master; any other value, null included, fails
                // because equals is called on the literal.
                boolean isCraftMaster = "CRAFT_MASTER".equals(branch) || "MASTERY".equals(branch);

                System.out.println("[Cylavik Debug] ActiveProf: " + activeProf + " | Server Lvl: " + playerLvl + " | Branch: " + branch + " | isCraftMaster: " + isCraftMaster);

                // Check the player is a Craft Master blacksmith of at least the target level, which
                // starts at 6
                if ("BLACKSMITH".equals(activeProf) && isCraftMaster && playerLvl >= targetLvl && targetLvl >= 6) {
                    // Reaching here means targetLvl lies between 6 and the player's level; for
                    // example a level 7 blacksmith may ask for 6 or 7, while 5 or 8 falls to the
                    // else branch, which only logs.
                    ItemStack mainHand = player.m_21205_();
                    ItemStack offHand = player.m_21206_();

                    System.out.println("[Cylavik Debug] Server Main Hand Item: " + mainHand.m_41720_().toString() + " (Class: " + mainHand.m_41720_().getClass().getSimpleName() + ")");
                    System.out.println("[Cylavik Debug] Server Off Hand Item: " + offHand.m_41720_().toString() + " (Class: " + offHand.m_41720_().getClass().getSimpleName() + ")");

                    // Find valid tool/armor and material
                    ItemStack toolStack = ItemStack.f_41583_;
                    ItemStack materialStack = ItemStack.f_41583_;
                    // These flags later choose which menu slot receives the refined copy; when the
                    // armor loop finds nothing, the empty tool stack fails the check below, so
                    // their defaults are never used.
                    boolean toolInMain = true;
                    boolean toolInArmor = false;

                    // A valid item in the main hand wins even if the off hand holds one too; the
                    // other hand is taken as material whatever it holds, and the match is checked
                    // later.
                    if (BlacksmithEvents.isValidMetalToolOrArmor(mainHand)) {
                        toolStack = mainHand;
                        materialStack = offHand;
                        toolInMain = true;
                    } else if (BlacksmithEvents.isValidMetalToolOrArmor(offHand)) {
                        toolStack = offHand;
                        materialStack = mainHand;
                        toolInMain = false;
                    } else {
                        // Check all armor slots
                        for (ItemStack armorPiece : player.m_6168_()) {
                            // Armor is only searched when neither hand holds a valid item; the
                            // first piece whose material matches a hand is taken, trying the main
                            // hand before the off hand.
                            if (BlacksmithEvents.isValidMetalToolOrArmor(armorPiece)) {
                                // Look for matching material in either hand
                                if (BlacksmithEvents.isMatchingMaterial(armorPiece, mainHand)) {
                                    toolStack = armorPiece;
                                    materialStack = mainHand;
                                    toolInArmor = true;
                                    break;
                                } else if (BlacksmithEvents.isMatchingMaterial(armorPiece, offHand)) {
                                    toolStack = armorPiece;
                                    materialStack = offHand;
                                    toolInArmor = true;
                                    break;
                                }
                            }
                        }
                    }

                    System.out.println("[Cylavik Debug] Tool detected: " + (toolStack.m_41619_() ? "None" : toolStack.m_41720_().toString()));
                    System.out.println("[Cylavik Debug] Material detected: " + (materialStack.m_41619_() ? "None" : materialStack.m_41720_().toString()));

                    // Verify items exist and match!
                    if (!toolStack.m_41619_() && !materialStack.m_41619_() && BlacksmithEvents.isMatchingMaterial(toolStack, materialStack)) {
                        // Verify refinement level isn't downgrading
                        CompoundTag tag = toolStack.m_41784_();
                        // An item never refined has no RefineLvl key and counts as 0, so any
                        // target passes; an equal level is allowed, which rolls again at the same
                        // level.
                        int currentRefLvl = tag.m_128441_("RefineLvl") ? tag.m_128451_("RefineLvl") : 0;

                        if (currentRefLvl > this.targetLvl) {
                            player.m_5661_(Component.m_237113_("§cYou cannot downgrade this item's refined level!"), true);
                            return;
                        }

                        // Check locks and coins
                        int locksCount = 0;
                        // Two locks cost 20 coins; with no locks the cost is 0 and the whole coin
                        // step is skipped.
                        if (lock0) locksCount++;
                        if (lock1) locksCount++;
                        if (lock2) locksCount++;
                        if (lock3) locksCount++;
                        int coinCost = locksCount * 10;

                        // Deduct coins unless in creative
                        if (!player.m_7500_() && coinCost > 0) {
                            // Coins are first counted and only removed once the total covers the
                            // cost, so a player who is short loses nothing.
                            int totalCoins = 0;
                            for (ItemStack s : player.m_150109_().f_35974_) {
                                if (s.m_150930_(ModItems.COIN.get())) totalCoins += s.m_41613_();
                            }
                            if (totalCoins < coinCost) {
                                player.m_5661_(Component.m_237113_("§cNot enough Cylavik Coins! Need " + coinCost + " to roll with locks."), true);
                                return;
                            }

                            // Actually deduct
                            int toDeduct = coinCost;
                            // A coin stack at least as large as the remainder is shrunk and the
                            // loop stops; a smaller one is cleared and its count subtracted. For a
                            // cost of 20 with stacks of 8 then 15, the 8 is cleared and 3 of the
                            // 15 remain.
                            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                                ItemStack s = player.m_150109_().m_8020_(i);
                                if (s.m_150930_(ModItems.COIN.get())) {
                                    int count = s.m_41613_();
                                    if (count >= toDeduct) {
                                        s.m_41774_(toDeduct);
                                        break;
                                    } else {
                                        toDeduct -= count;
                                        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                                    }
                                }
                            }
                        }

                        // Apply refinement on Server!
                        ItemStack copyStack = toolStack.m_41777_();
                        CompoundTag copyTag = copyStack.m_41784_();
                        copyTag.m_128405_("RefineLvl", targetLvl);

                        // Reusing the stored RefineStats compound is what lets rollRefineStats see
                        // the old Stat entries of locked slots; a fresh compound would leave every
                        // lock with nothing to keep.
                        CompoundTag statsTag = copyTag.m_128441_("RefineStats") ? copyTag.m_128469_("RefineStats") : new CompoundTag();
                        
                        // Generate random stats for the refinement!
                        rollRefineStats(copyStack, statsTag, targetLvl, lock0, lock1, lock2, lock3);
                        
                        // Stored again after rolling so that a newly created compound is attached;
                        // a reused one goes back under the same key.
                        copyTag.m_128365_("RefineStats", statsTag);

                        if (copyStack.m_41788_()) {
                            String baseCustomName = copyStack.m_41786_().getString();
                            // One leading prefix among REFINED, TEMPER, TRANSCENDENCE or FLAWLESS
                            // is removed and the rest set in upper case, so 'Refined Blade'
                            // becomes 'BLADE'.
                            baseCustomName = cleanPreviousPrefix(baseCustomName);
                            copyStack.m_41714_(Component.m_237113_(baseCustomName.toUpperCase()));
                        }

                        // Set the result back in the corresponding slot
                        if (toolInArmor) {
                            // Find which armor slot it belongs to
                            // Standard armor slots: boots(0), leggings(1), chest(2), head(3) in m_6168_(); slots in AbstractContainerMenu: 5-8.
                            if (copyStack.m_41720_() instanceof ArmorItem armorItem) {
                                int armorIndex = armorItem.m_40402_().m_20749_(); // 0 = boots, 1 = legs, 2 = chest, 3 = head
                                int slotIndex = 8 - armorIndex; // Vanilla Menu Slot mapping for armor is 5,6,7,8 (head, chest, legs, boots) -> 8 is boots, 7 is legs, 6 is chest, 5 is head.
                                player.f_36095_.m_38853_(slotIndex).m_5852_(copyStack);
                            }
                        } else if (toolInMain) {
                            // Hotbar slots are inventory menu slots 36-44. Selected slot is m_150109_().f_35977_
                            int slotIndex = 36 + player.m_150109_().f_35977_;
                            player.f_36095_.m_38853_(slotIndex).m_5852_(copyStack);
                        } else {
                            // Off hand slot is Menu Slot 45
                            player.f_36095_.m_38853_(45).m_5852_(copyStack);
                        }

                        // Deduct material unless creative
                        if (!player.m_7500_()) {
                            // The material slot is worked out from the hands alone: if it is the
                            // very off-hand stack object it is slot 45, otherwise the selected
                            // hotbar slot; the test compares references, not contents.
                            int matSlot = materialStack == offHand ? 45 : (36 + player.m_150109_().f_35977_);
                            ItemStack matInSlot = player.f_36095_.m_38853_(matSlot).m_7993_();
                            if (!matInSlot.m_41619_()) {
                                // Deduct one unit of material
                                ItemStack matCopy = matInSlot.m_41777_();
                                matCopy.m_41774_(1);
                                player.f_36095_.m_38853_(matSlot).m_5852_(matCopy);
                            }
                        }

                        // Visual and sound effects
                        level.m_5594_(null, anvilPos, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.2f, 0.9f);
                        level.m_8767_(ParticleTypes.f_123756_, anvilPos.m_123341_() + 0.5, anvilPos.m_123342_() + 1.1, anvilPos.m_123343_() + 0.5, 20, 0.2, 0.1, 0.2, 0.15);
                        level.m_8767_(ParticleTypes.f_123755_, anvilPos.m_123341_() + 0.5, anvilPos.m_123342_() + 1.1, anvilPos.m_123343_() + 0.5, 8, 0.1, 0.1, 0.1, 0.0);

                        player.m_5661_(Component.m_237113_("§a[Refinement] Successfully refined! Stats rolled."), true);

                        // Grant Blacksmith XP
                        stats.addProfessionXP(player, "BLACKSMITH", 180);

                        // Force UI Update
                        player.f_36095_.m_38946_();
                    } else {
                        System.out.println("[Cylavik Debug] Material check failed! Either tool is empty, material is empty, or blocks do not match.");
                    }
                } else {
                    System.out.println("[Cylavik Debug] Profession check failed! Server saw activeProf: " + activeProf + " | isCraftMaster: " + isCraftMaster);
                }
            });
        });
        context.setPacketHandled(true);
        return true;
    }

    /**
     * The prefix is matched without regard to case, and its length plus the trailing space is cut
     * from the original string, such as 8 for REFINED. Only the first match is removed, so
     * 'Refined Temper Axe' gives 'Temper Axe'.
     */
    private static String cleanPreviousPrefix(String name) {
        String upper = name.toUpperCase();
        if (upper.startsWith("REFINED ")) {
            return name.substring(8);
        } else if (upper.startsWith("TEMPER ")) {
            return name.substring(7);
        } else if (upper.startsWith("TRANSCENDENCE ")) {
            return name.substring(14);
        } else if (upper.startsWith("FLAWLESS ")) {
            return name.substring(9);
        }
        return name;
    }

    /**
     * Writes Stat, Val and Lock entries into statsTag for slots 0 up to the slot count; entries
     * for higher slots are left as they were. The pool depends on the item kind, and an item that
     * is not armor, a sword, a digger or a hoe gets an empty pool.
     */
    private static void rollRefineStats(ItemStack stack, CompoundTag statsTag, int lvl, boolean lock0, boolean lock1, boolean lock2, boolean lock3) {
        Random rand = new Random();
        boolean[] locks = {lock0, lock1, lock2, lock3};
        List<String> availableStats = new ArrayList<>();

        // Build available stats pool based on item type
        boolean isArmor = stack.m_41720_() instanceof ArmorItem;
        boolean isWeapon = stack.m_41720_() instanceof SwordItem;
        boolean isTool = stack.m_41720_() instanceof DiggerItem || stack.m_41720_() instanceof HoeItem;

        if (isArmor) {
            Collections.addAll(availableStats, "ARMOR", "ARMOR_TOUGHNESS", "MAX_HEALTH", "MOVEMENT_SPEED", "KNOCKBACK_RESISTANCE");
        } else if (isWeapon) {
            Collections.addAll(availableStats, "ATTACK_DAMAGE", "ATTACK_SPEED");
        } else if (isTool) {
            availableStats.add("MINING_SPEED");
        }

        // Determine max stat slots based on level!
        int maxSlots = (lvl == 6 || lvl == 7) ? 2 : (lvl == 8 ? 3 : 4);
        if (!isArmor && maxSlots > 2) maxSlots = 2; // Weapons/tools get max 2 slots

        // Tools only have 1 stat slot
        if (isTool) maxSlots = 1;

        // Find out which slots are locked and remove that stat from available pool
        for (int i = 0; i < maxSlots; i++) {
            // Stats kept by locks leave the pool first so no rolled slot can repeat one; a lock on
            // a slot with no stored stat does nothing and that slot is rolled.
            if (locks[i] && statsTag.m_128441_("Stat" + i)) {
                String lockedStat = statsTag.m_128461_("Stat" + i);
                availableStats.remove(lockedStat);
            }
        }

        for (int i = 0; i < maxSlots; i++) {
            String lockKey = "Lock" + i;
            String statKey = "Stat" + i;
            String valKey = "Val" + i;

            // A locked slot keeps both its old stat name and its old value, since only its Lock
            // flag is written.
            if (locks[i] && statsTag.m_128441_(statKey)) {
                // Keep old stat
                statsTag.m_128379_(lockKey, true);
            } else {
                statsTag.m_128379_(lockKey, false);
                // Each item kind has at least as many stats as it has slots, so the pool runs dry
                // only for an item of none of those kinds, whose slots become NONE with value 0.
                if (availableStats.isEmpty()) {
                    statsTag.m_128359_(statKey, "NONE");
                    statsTag.m_128347_(valKey, 0.0);
                } else {
                    // Pick a random stat from available pool
                    int statIndex = rand.nextInt(availableStats.size());
                    String chosenStat = availableStats.get(statIndex);
                    availableStats.remove(statIndex); // Prevent duplicates

                    // Roll random value
                    double rolledValue = getRandomValueForStat(chosenStat, lvl, rand);
                    statsTag.m_128359_(statKey, chosenStat);
                    statsTag.m_128347_(valKey, rolledValue);
                }
            }
        }
    }

    /**
     * Levels 6, 7 and 8 each have a band and any other level takes the last one. Whole-number
     * rolls add nextInt(n), giving n values: ATTACK_DAMAGE at level 7 is 6 to 10 and ARMOR at
     * level 8 is 5 or 6. Unknown names return 0.
     */
    private static double getRandomValueForStat(String stat, int lvl, Random rand) {
        switch (stat) {
            case "ATTACK_DAMAGE":
                if (lvl == 6) return 1.0 + rand.nextInt(5);
                if (lvl == 7) return 6.0 + rand.nextInt(5);
                if (lvl == 8) return 11.0 + rand.nextInt(5);
                return 16.0 + rand.nextInt(5);
            case "ATTACK_SPEED":
                double minSpeed = (lvl == 6) ? 0.1 : (lvl == 7 ? 0.6 : (lvl == 8 ? 1.1 : 1.6));
                // The roll always spans 0.4 above the minimum, for example from 1.1 up to but not
                // including 1.5 at level 8.
                return minSpeed + (rand.nextDouble() * 0.4);
            case "MINING_SPEED":
                double minMine = (lvl == 6) ? 0.1 : (lvl == 7 ? 1.1 : (lvl == 8 ? 1.6 : 2.1));
                double maxMine = (lvl == 6) ? 1.0 : (lvl == 7 ? 1.5 : (lvl == 8 ? 2.0 : 2.5));
                // nextDouble scales the width, so level 6 lies from 0.1 up to but not including
                // 1.0.
                return minMine + (rand.nextDouble() * (maxMine - minMine));
            case "ARMOR":
                if (lvl == 6) return 1.0 + rand.nextInt(2);
                if (lvl == 7) return 3.0 + rand.nextInt(2);
                if (lvl == 8) return 5.0 + rand.nextInt(2);
                return 7.0 + rand.nextInt(2);
            case "ARMOR_TOUGHNESS":
                if (lvl == 6) return 1.0 + rand.nextInt(2);
                if (lvl == 7) return 3.0 + rand.nextInt(2);
                if (lvl == 8) return 5.0 + rand.nextInt(2);
                return 7.0 + rand.nextInt(2);
            case "MAX_HEALTH":
                if (lvl == 6) return 1.0 + rand.nextInt(5);
                if (lvl == 7) return 6.0 + rand.nextInt(5);
                if (lvl == 8) return 11.0 + rand.nextInt(5);
                return 16.0 + rand.nextInt(5);
            case "MOVEMENT_SPEED":
                double minMs = (lvl == 6) ? 0.01 : (lvl == 7 ? 0.026 : (lvl == 8 ? 0.051 : 0.1));
                double maxMs = (lvl == 6) ? 0.025 : (lvl == 7 ? 0.050 : (lvl == 8 ? 0.075 : 0.1));
                // Above level 8 both ends are 0.1, so the roll is exactly 0.1.
                return minMs + (rand.nextDouble() * (maxMs - minMs));
            case "KNOCKBACK_RESISTANCE":
                double minKb = (lvl == 6) ? 0.01 : (lvl == 7 ? 0.026 : (lvl == 8 ? 0.051 : 0.1));
                double maxKb = (lvl == 6) ? 0.025 : (lvl == 7 ? 0.050 : (lvl == 8 ? 0.075 : 0.1));
                return minKb + (rand.nextDouble() * (maxKb - minKb));
            default:
                return 0.0;
        }
    }
}

/*
 * Exercises the blacksmith profession hooks: anvil repairs by smiths and novices, XP from smelting
 * and crafting, the MasterDurability tag on crafted gear, the salvage chance at level five, the
 * badge and repairs at level ten, and refinement for the MASTERY branch. Each test joins players
 * and sets their blacksmith level and branch through smith. It then acts through Host and reads
 * the results from profession XP, item tags, tooltips and action-bar messages. Random outcomes are
 * tried repeatedly, and the tests only require that some tries succeed and some fail. The
 * AfterEach hook clears any open screen after every test.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.RefinementScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;
import java.util.Set;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

public class BlacksmithEventsTest {
    private final Host host = Host.boot(21);
    private final ServerPlayer player = host.join("Smith");
    /**
     * The anvil block is placed here by the refinement test before it is right-clicked.
     */
    private final BlockPos anvil = new BlockPos(2, 64, 0);

    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    /**
     * Looks up an item by resource id in the Forge item registry. It is public and static, so
     * other test classes can share it.
     */
    public static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /**
     * Builds a new stack of the named item and passes the damage argument to m_41721_, giving a
     * worn tool that the repair tests can fix.
     */
    static ItemStack worn(String id, int damage) {
        ItemStack stack = new ItemStack(item(id));
        stack.m_41721_(damage);
        return stack;
    }

    /** The player becomes a blacksmith of that level and branch, synced to its client. */
    public static void smith(Host host, ServerPlayer player, int level, String branch) {
        stats(player).setProfessionBranch("BLACKSMITH", branch);
        become(host, player, "BLACKSMITH", level);
    }

    private static List<String> texts(List<Component> lines) { return lines.stream().map(Component::getString).toList(); }

    @Test
    void smithsEarnAnvilXpWhileNovicesPayACoinAndMayShatterTheirItem() {
        smith(host, player, 1, "NONE");
        player.m_6749_(10);
        host.useAnvil(player, worn("iron_sword", 100), new ItemStack(Items.f_42416_), new ItemStack(item("iron_sword")), 3);
        // A level-one smith who repairs once at a cost of 3 gains 500 blacksmith XP.
        assertEquals(500, stats(player).getProfessionXP("BLACKSMITH"));

        ServerPlayer novice = host.join("Novice");
        novice.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 20)); // 10 for the gamble, 10 for the anvil cost (E4)
        novice.m_6749_(100);
        int shattered = 0;
        // An attempt counts as a shatter when m_41619_ holds on the result returned by useAnvil.
        for (int i = 0; i < 10; i++)
            if (host.useAnvil(novice, worn("iron_sword", 100), new ItemStack(Items.f_42416_), new ItemStack(item("iron_sword")), 1).m_142621_().m_41619_()) shattered++;
        // Every attempt spends coins, whether the sword survives or not, so all 20 are gone after
        // the ten tries.
        assertEquals(0, novice.m_150109_().standinCount(ModItems.COIN.get()));
        // The outcome is random, so the test only requires at least one shatter and at least one
        // success in the ten tries.
        assertTrue(shattered > 0 && shattered < 10);
        // Each attempt posts one action-bar message, so the count of each message must equal the
        // tally of that outcome.
        assertEquals(shattered, texts(novice.standinActionBar()).stream().filter(s -> s.startsWith("§cYour weapon shattered")).count());
        assertEquals(10 - shattered, texts(novice.standinActionBar()).stream().filter(s -> s.equals("§aItem successfully repaired. Paid 1 Cylavik Coin.")).count());
        assertEquals(0, stats(novice).getProfessionXP("BLACKSMITH"));
    }

    @Test
    void aNoviceWithoutACoinGetsNoAnvilResult() {
        ServerPlayer novice = host.join("Novice");
        novice.m_6749_(10);
        // Messages from joining are cleared first, so the next check sees only what the anvil
        // produced.
        novice.standinClearMessages();
        host.useAnvil(novice, worn("iron_sword", 100), new ItemStack(Items.f_42416_), new ItemStack(item("iron_sword")), 1);
        // Without a coin the repair posts nothing to the action bar or to chat.
        assertTrue(novice.standinActionBar().isEmpty() && novice.standinChat().isEmpty());
        novice.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get()));
        // A single coin is enough for one repair at cost 1. The repair uses it up and posts
        // exactly one message.
        host.useAnvil(novice, worn("iron_sword", 100), new ItemStack(Items.f_42416_), new ItemStack(item("iron_sword")), 1);
        assertEquals(0, novice.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(1, novice.standinActionBar().size());
    }

    @Test
    void smeltingAndMetalCraftsGiveXpAndMasterDurabilitySoftensWear() {
        smith(host, player, 3, "NONE");
        host.smelt(player, new ItemStack(Items.f_42416_, 8));
        host.craft(player, new ItemStack(item("iron_sword")));
        // At level 3, smelting and crafting together give 1200 XP.
        assertEquals(400 + 800, stats(player).getProfessionXP("BLACKSMITH"));
        ItemStack sword = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item("iron_sword"))).findFirst().orElseThrow();
        // The crafted sword's MasterDurability value equals the smith's level, 3.
        assertEquals(3, sword.m_41783_().m_128451_("MasterDurability"));

        sword.m_41721_(10);
        host.tick();
        // Setting damage 10 and ticking once leaves 7, so the bonus softens wear.
        assertEquals(7, sword.m_41773_());
        // subList(1, 3) skips the name line. The figures fit a 250-use sword: 250 × 1.6 = 400, and
        // (250 − 7) × 1.6 = 388.8, which shows as 389.
        assertEquals(List.of("★ Master Durability Lv. 3 (+60% Durability)", "Effective Durability: 389 / 400"),
                texts(sword.m_41651_(player, TooltipFlag.NORMAL)).subList(1, 3));

        ServerPlayer farmer = host.join("Farmer");
        farmer.standinSetPermissionLevel(4);
        // Permission level 4 lets the player run the admin command that switches its own
        // profession to FARMER.
        host.command(farmer, "/cylavik profession set Farmer FARMER");
        ItemStack farmersSword = new ItemStack(item("iron_sword"));
        host.craft(farmer, farmersSword);
        assertEquals(0, stats(farmer).getProfessionXP("BLACKSMITH"));
        // A non-smith's craft gives no blacksmith XP and leaves the passed stack as it was.
        assertFalse(farmersSword.m_41782_());
    }

    @Test
    void scrapSalvagerSometimesKeepsTheMaterialsAtLevelFive() {
        smith(host, player, 5, "NONE");
        ItemStack none = ItemStack.f_41583_;
        int kept = 0;
        // Each craft passes the result and then the grid entries. m_8020_(4) reads grid index 4,
        // which is the second of the two matching ingredients. If that item is still there after
        // crafting, the materials were kept.
        for (int i = 0; i < 20; i++) // the sword's column: ingot, ingot, stick
            if (host.craft(player, new ItemStack(item("iron_sword")), none, new ItemStack(Items.f_42416_), none, none, new ItemStack(Items.f_42416_),
                    none, none, new ItemStack(Items.f_42398_)).m_8020_(4).m_150930_(Items.f_42416_)) kept++;
        long saved = texts(player.standinActionBar()).stream().filter(s -> s.startsWith("§a[Scrap Salvager]")).count();
        // Over 20 crafts the salvage must fire sometimes but not always. Each time it fires it
        // posts one [Scrap Salvager] message, so the two counts must match.
        assertTrue(saved > 0 && saved < 20);
        assertEquals(saved, kept);
    }

    @Test
    void ultimateOverclockAwardsTheBadgeAndRepairsWornAndHeldItemsAtLevelTen() {
        smith(host, player, 10, "NONE");
        player.standinSetItemSlot(EquipmentSlot.CHEST, worn("iron_chestplate", 50));
        player.m_21008_(InteractionHand.MAIN_HAND, worn("iron_sword", 30));
        // A single tick at level 10 restores both the worn chest item and the held sword to zero
        // damage and gives one badge.
        host.tick();
        assertEquals(0, player.standinItemBySlot(EquipmentSlot.CHEST).m_41773_());
        assertEquals(0, player.m_21205_().m_41773_());
        assertEquals(1, player.m_150109_().standinCount(ModItems.BADGE_OF_BLACKSMITH.get()));
    }

    @Test
    void craftMasterRefinesAtTheAnvilAndTheStatsShowAndTakeEffect() {
        smith(host, player, 6, "MASTERY");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("iron_sword")));
        // Two of the material sit in the off hand, so the single unit that refining uses can be
        // checked as used.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42416_, 2));
        host.level.m_7731_(anvil, Blocks.f_50322_.m_49966_(), 3);
        host.sneak(player);
        // The sneak-click on the anvil comes back cancelled, and RefinementScreen opens instead.
        assertTrue(host.rightClickBlock(player, anvil).isCanceled());
        assertInstanceOf(RefinementScreen.class, host.screen());
        // No stats are locked, so the lock cost shows 0 / 0.
        assertTrue(host.screenText().contains("Lock Cost: 0 / 0 Coins"));
        host.click("Apply Refinement (Lvl 6)");

        ItemStack sword = player.m_21205_();
        CompoundTag rolled = sword.m_41783_().m_128469_("RefineStats");
        assertEquals(6, sword.m_41783_().m_128451_("RefineLvl"));
        // The two rolled stats can come in either order, so the damage value is read from
        // whichever Val index pairs with ATTACK_DAMAGE.
        assertEquals(Set.of("ATTACK_DAMAGE", "ATTACK_SPEED"), Set.of(rolled.m_128461_("Stat0"), rolled.m_128461_("Stat1")));
        double damage = rolled.m_128459_(rolled.m_128461_("Stat0").equals("ATTACK_DAMAGE") ? "Val0" : "Val1");
        assertTrue(damage >= 1 && damage <= 5);
        // The attribute total is the base of 1, plus the sword's 5, plus the roll. The tooltip
        // shows the sword alone as 6 plus the roll.
        assertEquals(1 + 5 + damage, player.m_21133_(Attributes.f_22281_));
        assertEquals(1, player.m_21206_().m_41613_());
        // One refinement grants 180 blacksmith XP and uses up one of the two off-hand items.
        assertEquals(180, stats(player).getProfessionXP("BLACKSMITH"));
        assertTrue(texts(player.standinActionBar()).contains("§a[Refinement] Successfully refined! Stats rolled."));

        List<String> tooltip = texts(sword.m_41651_(player, TooltipFlag.NORMAL));
        assertTrue(tooltip.get(0).startsWith("REFINED "));
        // %.0f rounds the display, so a roll of 2.4 appears as "Attack Dmg: 8 (+2 Refined)".
        assertTrue(tooltip.containsAll(List.of("✦ Material Refinement ✦", String.format("  - Attack Dmg: %.0f (+%.0f Refined)", 6 + damage, damage))));
    }
}

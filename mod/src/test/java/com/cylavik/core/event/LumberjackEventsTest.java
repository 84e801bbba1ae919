/*
 * Exercises the lumberjack profession on a Host booted with seed 7, so every random roll repeats
 * the same way and exact counts can be asserted. Small helpers set the player's profession and
 * branch, hand over an iron axe with a chosen number of uses left, stand up oak trunks, and read
 * back blocks, dropped items and the messages the player received. Each test sets a profession
 * first, then drives break-speed, block-break, right-click, craft, smelt, fall and attack calls
 * through the host and checks XP, drops, world blocks and health afterwards.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class LumberjackEventsTest {
    private final Host host = Host.boot(7);
    private final ServerPlayer player = host.join("Logger");

    /**
     * Sets profession and level through the shared become helper; a null branch leaves the
     * LUMBERJACK branch untouched, and a given branch is written after the level is set.
     */
    private void profession(String name, int level, String branch) {
        become(host, player, name, level);
        if (branch != null) stats(player).setProfessionBranch("LUMBERJACK", branch);
    }

    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /**
     * Returns the very stack it was given, so callers keep a handle on the held item and can read
     * its wear or count after the host acts.
     */
    private ItemStack hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * Builds a fresh iron axe with usesLeft uses remaining, holds it and returns it; the
     * tree-capitator test reads the remaining uses back with the same two getters.
     */
    private ItemStack axe(int usesLeft) {
        ItemStack axe = new ItemStack(item("iron_axe"));
        axe.m_41721_(axe.m_41776_() - usesLeft);
        return hold(axe);
    }

    /**
     * Places height oak logs straight up from y 64 in column x at z 3 and returns the bottom log,
     * which is the block tests break or measure.
     */
    private BlockPos trunk(int x, int height) {
        for (int y = 0; y < height; y++) host.level.m_46597_(new BlockPos(x, 64 + y, 3), Blocks.OAK_LOG.m_49966_());
        return new BlockPos(x, 64, 3);
    }

    private boolean standing(BlockPos pos, Block block) { return host.level.m_8055_(pos).m_60734_() == block; }

    /**
     * Sums stack counts, not entities, so the total is right whether a drop arrives as one stack
     * or several.
     */
    private long dropped(Item item) {
        return host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    /**
     * Searches both the action bar and the chat, since the tests only care that the text reached
     * the player somewhere.
     */
    private boolean said(String text) {
        return player.standinActionBar().stream().anyMatch(c -> c.getString().contains(text))
                || player.standinChat().stream().anyMatch(c -> c.getString().contains(text));
    }

    @Test
    void logsGiveXpAndAxesCutFasterOnlyForLumberjacksWithDoubleFellingNowAndThen() {
        // A miner holding an axe is the control case: unchanged break speed and no lumberjack XP.
        profession("MINER", 3, null);
        axe(100);
        assertEquals(2.0F, host.breakSpeed(player, trunk(0, 1), 2.0F));
        host.breakBlock(player, new BlockPos(0, 64, 3));
        assertEquals(0, stats(player).getProfessionXP("LUMBERJACK"));

        profession("LUMBERJACK", 3, null);
        // This trunk(0, 1) call also puts back the log the miner just broke, which the later break
        // at the same spot needs; the tolerance allows for float rounding in the computed speed.
        assertEquals(2.9F, host.breakSpeed(player, trunk(0, 1), 2.0F), 1e-5);
        host.level.m_46597_(new BlockPos(1, 64, 3), Blocks.STONE.m_49966_());
        // Stone keeps the base speed, so the bonus applies to logs only.
        assertEquals(2.0F, host.breakSpeed(player, new BlockPos(1, 64, 3), 2.0F));
        host.level.m_46597_(new BlockPos(2, 64, 3), Blocks.MANGROVE_LOG.m_49966_());
        host.breakBlock(player, new BlockPos(2, 64, 3));
        host.breakBlock(player, new BlockPos(0, 64, 3));
        // The 150 XP covers the two logs the lumberjack has broken so far, the mangrove log and
        // the restored oak log.
        assertEquals(150, stats(player).getProfessionXP("LUMBERJACK"));
        // Twenty more single logs give enough rolls for the double-felling chance to show with
        // this seed.
        for (int x = 0; x < 20; x++) host.breakBlock(player, trunk(x, 1));
        // 22 oak logs broken, 21 by the lumberjack: with seed 7 five of those rolls (15%) gave a second log
        assertEquals(27, dropped(Blocks.OAK_LOG.m_5456_()));
        assertTrue(said("[Double Felling]"));
    }

    @Test
    void treeCapitatorFellsTheTrunkButNeverBreaksTheAxeAndNotWhenSneaking() {
        profession("LUMBERJACK", 5, null);
        ItemStack axe = axe(100);
        // Breaking only the bottom log with 100 uses left is expected to take the whole five-log
        // trunk.
        host.breakBlock(player, trunk(0, 5));
        for (int y = 0; y < 5; y++) assertFalse(standing(new BlockPos(0, 64 + y, 3), Blocks.OAK_LOG));
        assertEquals(96, axe.m_41776_() - axe.m_41773_()); // four more logs, one use each
        assertTrue(said("Felled 5 logs!"));

        // With one use left the felling refuses to start, so the log above the broken one is still
        // standing.
        axe(1);
        host.breakBlock(player, trunk(2, 5));
        assertTrue(said("Tool durability is too low to run Tree Capitator!"));
        assertTrue(standing(new BlockPos(2, 65, 3), Blocks.OAK_LOG));

        // With three uses left the felling stops once a single use remains: logs at y 65 and 66 go
        // for two uses, 3 - 2 = 1, and the log at 67 stays so the axe survives.
        axe(3);
        host.breakBlock(player, trunk(4, 5));
        assertTrue(said("stopped early to prevent your Axe from breaking!"));
        assertFalse(standing(new BlockPos(4, 66, 3), Blocks.OAK_LOG));
        assertTrue(standing(new BlockPos(4, 67, 3), Blocks.OAK_LOG));

        axe(100);
        // Sneaking turns the felling off even with a healthy axe; the trunks at x 0, 2, 4 and 6
        // are kept a column apart so logs left standing earlier never join this one.
        host.sneak(player);
        host.breakBlock(player, trunk(6, 5));
        assertTrue(standing(new BlockPos(6, 65, 3), Blocks.OAK_LOG));
    }

    @Test
    void levelTenGetsForestsGraceInForestsAndTheBadgeOnce() {
        // Level 10 in a forest biome should bring two effects and the level-10 badge once the host
        // has ticked.
        profession("LUMBERJACK", 10, null);
        host.level.setBiome(Biome.FOREST);
        host.tick();
        host.tick();
        assertTrue(player.m_21023_(MobEffects.f_19596_) && player.m_21023_(MobEffects.f_19600_));
        assertEquals(1, player.m_150109_().standinCount(ModItems.BADGE_OF_LUMBERJACK.get()));
        assertTrue(said("[Lumberjack] §aYou have reached Level 10!"));
        // Clearing the first 36 slots removes the badge as if the player had dropped it; the next
        // tick, now in plains, must neither give a second badge nor keep the forest effects.
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        host.level.setBiome(Biome.PLAINS);
        host.tick();
        assertFalse(player.m_21023_(MobEffects.f_19596_) || player.m_21023_(MobEffects.f_19600_));
        assertEquals(0, player.m_150109_().standinCount(ModItems.BADGE_OF_LUMBERJACK.get()));
    }

    @Test
    void foresterGrowsSaplingsDecaysLeavesHealsOnPlantingAndSummonsTheSprite() {
        // The forester abilities below are expected from the MASTERY branch at level 9.
        profession("LUMBERJACK", 9, "MASTERY");
        BlockPos sapling = new BlockPos(3, 64, 3);
        host.level.m_46597_(sapling, Blocks.OAK_SAPLING.m_49966_());
        // Holding two of the item lets the test see that exactly one is used on the sapling.
        hold(new ItemStack(Items.f_42499_, 2));
        // The right-click is expected to be cancelled after the sapling grows, leaving a log in
        // its place and a leaf four blocks up.
        assertTrue(host.rightClickBlock(player, sapling).isCanceled());
        assertTrue(standing(sapling, Blocks.OAK_LOG) && standing(sapling.m_7918_(0, 4, 0), Blocks.OAK_LEAVES));
        assertEquals(1, player.m_21205_().m_41613_());
        assertEquals(150, stats(player).getProfessionXP("LUMBERJACK"));

        axe(100);
        // Breaking the grown log should make the leaf above decay at once; XP rises from 150 to
        // 205, so this break is worth 55.
        host.breakBlock(player, sapling);
        assertTrue(host.level.m_8055_(sapling.m_7918_(0, 4, 0)).m_60795_());
        assertTrue(said("Instantly decayed 1 leaves!"));
        assertEquals(205, stats(player).getProfessionXP("LUMBERJACK"));

        // Starting from 10 health makes the 4-point heal on planting measurable without clipping
        // at full health.
        player.m_21153_(10.0F);
        host.placeBlock(player, sapling, Blocks.OAK_SAPLING.m_49966_());
        assertEquals(14.0F, player.m_21223_());

        // Sneak-using a stack of three saplings summons the sprite; the dirt-topped log placed
        // next is expected to become a sapling after one tick, taking one from the held stack.
        hold(new ItemStack(Blocks.OAK_SAPLING.m_5456_(), 3));
        host.sneak(player);
        host.useItem(player);
        assertTrue(said("A Forest Sprite has been summoned"));
        host.level.m_46597_(new BlockPos(2, 63, 0), Blocks.DIRT.m_49966_());
        host.level.m_46597_(new BlockPos(2, 64, 0), Blocks.OAK_LOG.m_49966_());
        host.tick();
        assertTrue(standing(new BlockPos(2, 64, 0), Blocks.OAK_SAPLING));
        assertEquals(2, player.m_21205_().m_41613_());
        // A second use straight after hits the sprite's cooldown.
        host.useItem(player);
        assertTrue(said("[Forest Sprite] On cooldown!"));
    }

    @Test
    void carpenterDuplicatesCraftsTriplesCharcoalSpeedsFurnacesSoftensFallsAndSendsShockwaves() {
        profession("LUMBERJACK", 9, "CARPENTER");
        for (int i = 0; i < 6; i++) host.craft(player, new ItemStack(Items.f_42009_, 1));
        // six chests crafted; with seed 7 three of the 50% rolls duplicated one
        assertEquals(9, player.m_150109_().standinCount(Items.f_42009_));
        assertEquals(180, stats(player).getProfessionXP("LUMBERJACK"));
        // Smelting one item should leave three in the inventory and add 80 XP, 260 against the
        // previous 180.
        host.smelt(player, new ItemStack(Items.f_42414_, 1));
        assertEquals(3, player.m_150109_().standinCount(Items.f_42414_));
        assertEquals(260, stats(player).getProfessionXP("LUMBERJACK"));

        // The furnace field is set to 10 by hand; four host ticks are expected to move it to 12,
        // the carpenter's furnace boost.
        host.level.m_46597_(new BlockPos(2, 64, 0), Blocks.FURNACE.m_49966_());
        FurnaceBlockEntity furnace = (FurnaceBlockEntity) host.level.m_7702_(new BlockPos(2, 64, 0));
        furnace.f_58318_ = 10;
        for (int i = 0; i < 4; i++) host.tick();
        assertEquals(12, furnace.f_58318_);

        host.fall(player, 13);
        assertEquals(15.0F, player.m_21223_());

        axe(100);
        // Two zombies two blocks apart: the first takes the hits and the second measures the
        // shockwave's reach.
        Monster struck = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 2, 64, 0.5);
        Monster near = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 4, 64, 0.5);
        float struckHealth = struck.m_21223_(), nearHealth = near.m_21223_();
        // An attack with the flag off hurts only its target.
        host.attack(player, struck, 4.0F, false);
        assertEquals(nearHealth, near.m_21223_());
        host.attack(player, struck, 4.0F, true);
        // The flagged attack costs the target 4 × 1.5 × 1.3 = 7.8 plus 6 from the shockwave, on
        // top of the earlier 4, so 17.8 in all; the nearby zombie loses only the 6.
        assertEquals(struckHealth - 4.0F - 4.0F * 1.5F * 1.3F - 6.0F, struck.m_21223_(), 1e-4);
        assertEquals(nearHealth - 6.0F, near.m_21223_(), 1e-4);
    }
}

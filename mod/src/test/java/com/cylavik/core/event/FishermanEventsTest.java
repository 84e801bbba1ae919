/*
 * Tests the fisherman profession's passive effects and catch handling. Each test sets the
 * profession and the MASTERY branch through fisherman(level). It then casts, fishes, ticks or
 * toggles water, and checks bite time, air, swim speed, effects, the catch, XP and the level-ten
 * badge. catchWith seeds the level's random so the catch rolls are repeatable. It then gathers and
 * discards every ItemEntity, so drops in the level are reported apart from the inventory.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.ArrayList;
import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class FishermanEventsTest {
    private final Host host = Host.boot(5);
    private final ServerPlayer player = host.join("Angler");

    private void fisherman(int level) {
        become(host, player, "FISHERMAN", level);
        // The branch is set after become, so every test here runs with MASTERY.
        stats(player).setProfessionBranch("FISHERMAN", "MASTERY");
    }

    private int xp() { return stats(player).getProfessionXP("FISHERMAN"); }

    /**
     * Ticks once first so the attribute reflects whatever was changed just before, such as a new
     * profession.
     */
    private double swimSpeed() {
        host.tick(); // no block mined
        return player.m_21051_(ForgeMod.SWIM_SPEED.get()).standinValue();
    }

    /** Reels in the item with the level's random seeded; returns what landed (the mod spawns the catch) and clears it. */
    private String catchWith(long seed, Item item) {
        // Reseeding right before each cast ties each seed below to one outcome; the same seed
        // gives different catches at different levels.
        host.level.f_46441_.setSeed(seed);
        host.fish(player, new ItemStack(item));
        List<ItemStack> landed = new ArrayList<>();
        for (Entity e : host.level.standinEntities())
            if (e instanceof ItemEntity drop) {
                landed.add(drop.m_32055_());
                // Each collected drop is discarded so the next catchWith call sees only its own
                // catch.
                drop.m_146870_();
            }
        // List.toString of the stacks yields text such as "[1 cod]", which the tests compare.
        return landed.toString();
    }

    private boolean shown(List<Component> messages, String text) {
        return messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    @Test
    void sonarScanCutsTheBiteOnceAndBelowLevelFiveAirRefillsAndSwimmingSpeedsUp() {
        fisherman(3);
        FishingHook hook = host.cast(player);
        int wait = hook.standinTimeUntilLured();
        host.tick();
        host.tick();
        // Two ticks after the cast, the wait has been cut to 80% once and not twice, e.g. 100
        // becomes 80.
        assertEquals((int) (wait * 0.8), hook.standinTimeUntilLured());
        player.standinSetInWater(true);
        // Air 250 rises by exactly one on the tick below, to 251.
        player.m_20301_(250);
        host.level.setGameTime(9); // the next tick is 10, and 10 % 5 < 3
        host.tick();
        assertEquals(251, player.m_20146_());
        // The value is 1.6 at level 3, 2.0 at level 7 and 1.0 under another profession; this fits
        // 0.2 per level up to level five.
        assertEquals(1.6, swimSpeed(), 1e-9);
    }

    @Test
    void fromLevelFiveWaterGivesBreathingAndDolphinsGraceAndSwimSpeedStopsAtLevelFive() {
        fisherman(7);
        player.standinSetInWater(true);
        host.tick();
        assertTrue(player.m_21023_(MobEffects.f_19608_));
        // The f_19593_ effect is expected with m_19564_ returning 1.
        assertEquals(1, player.m_21124_(MobEffects.f_19593_).m_19564_());
        assertEquals(2.0, swimSpeed(), 1e-9);
        player.standinSetInWater(false);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 200)); // a night vision potion, nearly finished
        host.tick();
        // Leaving water removes f_19608_, but the separately applied f_19611_ effect with 200
        // ticks remains.
        assertFalse(player.m_21023_(MobEffects.f_19608_));
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        become(host, player, "FARMER", 1);
        assertEquals(1.0, swimSpeed(), 1e-9);
    }

    @Test
    void aCatchGivesXpAndFromLevelFiveMayBeAChestCaughtTwice() {
        fisherman(1);
        // At level 1, seed 1 lands one cod in the level and nothing in the inventory, worth 300
        // XP.
        assertEquals("[1 cod]", catchWith(1, Items.f_42526_));
        assertEquals(300, xp());
        assertEquals(0, player.m_150109_().standinCount(Items.f_42526_));
        host.command(player, "/cylavik profession addlevel Angler FISHERMAN 4");
        // After adding 4 levels (level 5), seed 76769 lands two common chests; the XP goes from
        // 300 to 800, so this catch gave 500.
        assertEquals("[1 common_chest, 1 common_chest]", catchWith(76769, Items.f_42526_));
        assertEquals(800, xp());
        assertTrue(shown(player.standinActionBar(), "[One Bait Two Catch]"));
        // Another profession's catch is the game's own: given, no XP.
        host.command(player, "/cylavik profession set Angler MINER");
        // As MINER the same seed lands nothing in the level; the catch goes to the inventory
        // instead, and XP stays at 800.
        assertEquals("[]", catchWith(76769, Items.f_42526_));
        assertEquals(1, player.m_150109_().standinCount(Items.f_42526_));
        assertEquals(800, xp());
    }

    @Test
    void treasureHunterTurnsJunkToOreThenFindsTreasureSalvageAndEpicChests() {
        fisherman(6);
        assertEquals("[1 diamond]", catchWith(83748, Items.f_42399_));
        host.command(player, "/cylavik profession addlevel Angler FISHERMAN 1");
        assertEquals("[1 rare_chest]", catchWith(11964, Items.f_42526_));
        host.command(player, "/cylavik profession addlevel Angler FISHERMAN 1");
        assertEquals("[1 ancient_debris]", catchWith(83748, Items.f_42526_));
        host.command(player, "/cylavik profession addlevel Angler FISHERMAN 1");
        assertEquals("[1 epic_chest]", catchWith(83748, Items.f_42526_));
        // One XP amount per catch at levels 6 to 9, 5800 in total.
        assertEquals(400 + 800 + 1800 + 2800, xp());
        assertTrue(shown(player.standinChat(), "[Lost Relic Sifter]"));
    }

    @Test
    void treasureHunterReEnchantsACaughtBookAtLevelSeven() {
        fisherman(7);
        host.level.f_46441_.setSeed(40028); // the 25% roll passes
        host.fish(player, new ItemStack(Items.f_42690_));
        // Takes the first ItemEntity in the level, which is the caught book.
        ItemEntity book = (ItemEntity) host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertFalse(EnchantmentHelper.m_44831_(book.m_32055_()).isEmpty());
    }

    @Test
    void levelTenGivesTheBadgeOnceAndItsHolderRulesTheWater() {
        fisherman(10);
        // The first tick at level 10 grants the badge; after it is removed, the next tick does not
        // give it again.
        host.tick();
        assertEquals(1, player.m_150109_().standinCount(ModItems.BADGE_OF_FISHERMAN.get()));
        assertTrue(shown(player.standinChat(), "Son of Ocean Badge is yours"));
        // Empties every badge stack in f_35974_ by putting ItemStack.f_41583_ in its place.
        player.m_150109_().f_35974_.replaceAll(stack -> stack.m_150930_(ModItems.BADGE_OF_FISHERMAN.get()) ? ItemStack.f_41583_ : stack);
        host.tick();
        assertEquals(0, player.m_150109_().standinCount(ModItems.BADGE_OF_FISHERMAN.get()));

        player.m_150109_().m_36054_(new ItemStack(ModItems.BADGE_OF_FISHERMAN.get()));
        player.standinSetInWater(true);
        host.tick();
        assertTrue(player.m_21023_(MobEffects.f_19608_) && player.m_21023_(MobEffects.f_19592_) && player.m_21023_(MobEffects.f_19611_));
        player.standinSetInWater(false);
        // Out of water, over a water block at y 63 and moving down at 0.5, a badge holder loses
        // f_19592_ and its f_82480_ motion becomes 0.
        host.level.m_7731_(new BlockPos(0, 63, 0), Blocks.WATER.m_49966_(), 3);
        player.m_20334_(0, -0.5, 0);
        host.tick();
        assertFalse(player.m_21023_(MobEffects.f_19592_));
        assertEquals(0.0, player.m_20184_().f_82480_);
        host.fall(player, 10);
        // A 10-block fall leaves health at 20.0F.
        assertEquals(20.0F, player.m_21223_());
    }
}

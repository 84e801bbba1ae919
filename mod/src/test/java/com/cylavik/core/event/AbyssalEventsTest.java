/*
 * Tests the fisherman's ABYSSAL branch: the lure time, extra damage in water, the level-8 trident,
 * the sneak-and-use skill, lightning from trident hits and kill XP. fisherman calls become and
 * then sets the branch directly on the server stats. xp reads FISHERMAN XP back, and the kill sums
 * show it starts each test at 0. Mobs spawn at x 2.
 */
package com.cylavik.core.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class AbyssalEventsTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Diver");

    private void fisherman(int level, String branch) {
        become(host, player, "FISHERMAN", level);
        stats(player).setProfessionBranch("FISHERMAN", branch);
    }

    private int xp() { return stats(player).getProfessionXP("FISHERMAN"); }

    private LivingEntity spawn(EntityType<? extends LivingEntity> type) { return host.spawn(type.m_20615_(host.level), 2, 64, 0.5); }

    private boolean shown(List<Component> messages, String text) {
        return messages.stream().anyMatch(m -> m.getString().contains(text));
    }

    @Test
    void sirensCallBitesWithinThreeSecondsAndTidalSurgeHitsHarderInWater() {
        fisherman(7, "ABYSSAL");
        int wait = host.cast(player).standinTimeUntilLured();
        // The wait is in ticks, so 20 to 59 is one second to just under three at 20 ticks a
        // second.
        assertTrue(wait >= 20 && wait < 60, "wait " + wait);
        player.standinSetInWater(true);
        LivingEntity zombie = spawn(EntityType.ZOMBIE);
        float health = zombie.m_21223_();
        host.hurt(zombie, host.level.m_269111_().m_269075_(player), 8);
        // A hit of 8 dealt in water takes 10 health, so the wet hit lands 2 harder.
        assertEquals(health - 10, zombie.m_21223_());
        host.tick();
        assertTrue(player.m_21023_(MobEffects.f_19608_));
    }

    @Test
    void levelEightGivesTheTridentOnceEvenAfterRespawning() {
        fisherman(8, "ABYSSAL");
        // One tick lets the level-8 reward be handed out before the inventory and chat are read.
        host.tick();
        ItemStack trident = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42713_)).findFirst().orElseThrow();
        assertEquals("Tidal Stormbreaker", trident.m_41786_().getString());
        assertTrue(shown(player.standinChat(), "[Abyssal Master]"));
        ServerPlayer again = host.respawn(player, true);
        host.tick();
        assertEquals("ABYSSAL", stats(again).getProfessionBranch("FISHERMAN"));
        // The respawned player keeps the branch, and no trident in the new inventory shows that
        // the reward is given only once.
        assertEquals(0, again.m_150109_().standinCount(Items.f_42713_));
    }

    @Test
    void stormbringerCallsAThunderstormWithBuffsAndThenWaitsItsCooldown() {
        fisherman(9, "ABYSSAL");
        host.sneak(player);
        host.useItem(player);
        // Sneaking and then using the item starts the skill, and both level checks must pass at
        // once, with no tick in between.
        assertTrue(host.level.m_46471_() && host.level.m_46470_());
        for (int i = 0; i < 20; i++) {
            host.tick();
            // The effect stays at amplifier 255 on every one of the 20 ticks, not only on the
            // first.
            assertEquals(255, player.m_21124_(MobEffects.f_19600_).m_19564_());
        }
        assertTrue(shown(player.standinActionBar(), "Stormbringer Active"));
        host.useItem(player);
        // A second use is refused, and the remaining time is counted after the 20 ticks run above.
        assertTrue(shown(player.standinActionBar(), "Skill on Cooldown! (899s remaining)"));
    }

    @Test
    void aTridentHitInAThunderstormMayCallLightningForXp() {
        fisherman(9, "ABYSSAL");
        host.level.setWeather(true, true);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42713_));
        LivingEntity zombie = spawn(EntityType.ZOMBIE);
        host.level.f_46441_.setSeed(4985); // the first roll is below 0.33
        host.hurt(zombie, host.level.m_269111_().m_269075_(player), 1);
        assertEquals(1, host.level.standinEntities().stream().filter(e -> e instanceof LightningBolt).count());
        // Exactly one bolt is in the level, and XP goes from 0 to 150.
        assertEquals(150, xp());
    }

    @Test
    void killsGiveXpByTheMobAndNoneToAMasteryFisherman() {
        fisherman(6, "ABYSSAL");
        host.kill(player, spawn(EntityType.ZOMBIE));
        host.kill(player, spawn(EntityType.BLAZE));
        host.kill(player, spawn(EntityType.WARDEN));
        // Each kind of mob pays its own amount: 150 for the zombie, 350 for the blaze, 5000 for
        // the warden.
        assertEquals(150 + 350 + 5000, xp());
        stats(player).setProfessionBranch("FISHERMAN", "MASTERY");
        host.kill(player, spawn(EntityType.ZOMBIE));
        // Under MASTERY the same zombie kill adds nothing, so the total stays 5500.
        assertEquals(5500, xp());
    }
}

/*
 * Tests what eating does for a chef on the Technical Chef branch. Food made by such a chef is
 * tagged and starred, removes one effect and grants two long buffs, and a special dessert gives
 * one revival. The chef helper grants the profession through admin commands and then forces the
 * branch on the stats. Each eating test smelts or crafts food through the host, moves it to the
 * main hand and eats it.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class TechnicalChefEatEventsTest {
    private final Host host = Host.boot(7);
    private final ServerPlayer player = host.join("Cook");

    private void chef(String branch) {
        // Permission level 4 lets the player run the /cylavik profession commands below.
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik profession set Cook CHEF");
        host.command(player, "/cylavik profession addlevel Cook CHEF 5");
        stats(player).setProfessionBranch("CHEF", branch);
    }

    private ItemStack hold(Item item) {
        // Picks the first matching stack and holds it; orElseThrow fails the test when smelting or
        // crafting produced nothing.
        ItemStack made = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElseThrow();
        player.m_21008_(InteractionHand.MAIN_HAND, made);
        // The returned value is taken before host.eat runs, so callers inspect the food as it was
        // before eating.
        return made.m_41777_();
    }

    /** Smelts a beef and eats it while poisoned. */
    private ItemStack smeltAndEatPoisoned() {
        host.smelt(player, new ItemStack(Items.f_42580_));
        ItemStack beef = hold(Items.f_42580_);
        // The effect is applied before eating so the test can see whether the food removes it.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        player.m_36324_().m_38705_(10);
        host.eat(player);
        return beef;
    }

    @Test
    void signatureFoodIsStarredCleansesAndBuffs() {
        chef("TECHNICAL_CHEF");
        ItemStack beef = smeltAndEatPoisoned();
        assertTrue(beef.m_41783_().m_128471_("TechnicalChefCooked"));
        // The name must be a star, a space, the food's name, a space and a star.
        assertTrue(beef.m_41786_().getString().matches("★ .+ ★"));
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        // Both buffs last 3600 ticks, three minutes at 20 ticks per second.
        assertEquals(3600, player.m_21124_(MobEffects.f_19600_).m_19557_());
        assertEquals(3600, player.m_21124_(MobEffects.f_19618_).m_19557_());
    }

    @Test
    void aGourmetChefsFoodIsNotSignatureFood() {
        // On MASTERY the food carries no tag at all, the effect stays, and no buff is added.
        chef("MASTERY");
        assertFalse(smeltAndEatPoisoned().m_41783_().m_128441_("TechnicalChefCooked"));
        assertTrue(player.m_21023_(MobEffects.f_19614_));
        assertFalse(player.m_21023_(MobEffects.f_19618_));
    }

    @Test
    void thePhoenixDessertRevivesOnceThenDeathIsNormal() {
        chef("TECHNICAL_CHEF");
        host.craft(player, new ItemStack(ModItems.PHOENIX_DESSERT.get()));
        hold(ModItems.PHOENIX_DESSERT.get());
        host.eat(player);
        assertTrue(player.standinChat().stream().anyMatch(c -> c.getString().contains("[Phoenix Blessing]")));
        // 1000 damage would kill at once; this first blow is survived, and health is set to
        // exactly half of max.
        host.hurt(player, host.level.m_269111_().m_269425_(), 1000);
        assertFalse(player.standinIsDead());
        assertEquals(player.m_21233_() / 2, player.m_21223_());
        assertTrue(player.standinChat().stream().anyMatch(c -> c.getString().contains("[Phoenix Rebirth]")));
        // The revival is spent, so the same blow now kills.
        host.hurt(player, host.level.m_269111_().m_269425_(), 1000);
        assertTrue(player.standinIsDead());
    }
}

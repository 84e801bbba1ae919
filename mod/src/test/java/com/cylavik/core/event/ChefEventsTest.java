/*
 * Tests the chef profession's cooking hooks. Each test sets a profession and level through become,
 * cooks through host.craft, and inspects the food's tags, tooltip and eating behaviour. The cases
 * are a smoker speed-up, XP and a nutrition tag with eating while full, plain food for other
 * professions, a random extra dish at level five, the level-ten badge keeping a chef full, and
 * MASTERY food that grants effects.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class ChefEventsTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Cook");
    private final Inventory inventory = player.m_150109_();

    private void profession(String prof, int level) {
        become(host, player, prof, level);
    }

    /**
     * Returns the first matching stack in the main inventory after crafting. With earlier stacks
     * of the same item, this may not be the newly cooked one.
     */
    private ItemStack cook(Item item, int count) {
        host.craft(player, new ItemStack(item, count));
        return inventory.f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElseThrow();
    }

    /**
     * Calls m_38705_(20) on the player's food data and then uses the held item. It returns true
     * only if the item in use is this exact stack object.
     */
    private boolean startsEating(ItemStack food) {
        player.m_21008_(InteractionHand.MAIN_HAND, food);
        player.m_36324_().m_38705_(20);
        host.useItem(player);
        return player.standinUseItem() == food;
    }

    private List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(host.client(player), TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void highSmokerSpeedsCookingInAnOpenSmoker() {
        profession("CHEF", 1);
        BlockPos pos = new BlockPos(2, 64, 0);
        host.level.m_7731_(pos, Blocks.SMOKER.m_49966_(), 3);
        AbstractFurnaceBlockEntity smoker = (AbstractFurnaceBlockEntity) host.level.m_7702_(pos);
        // f_58318_ is set to 10 before the player opens the smoker. Ten ticks later it must read
        // 12.
        smoker.f_58318_ = 10;
        host.rightClickBlock(player, pos);
        for (int i = 0; i < 10; i++) host.tick();
        assertEquals(12, smoker.f_58318_);
    }

    @Test
    void cookingGivesXpAndNutritiousFoodThatCanBeEatenWhenFull() {
        profession("CHEF", 3);
        ItemStack bread = cook(Items.f_42406_, 4);
        // Cooking four at level 3 gives 720 chef XP.
        assertEquals(720, stats(player).getProfessionXP("CHEF"));
        assertEquals(3, bread.m_41783_().m_128451_("ChefNutritionLvl"));
        // The tag level equals the chef level, and the tooltip shows 10% for each level, so level
        // 3 gives +30%.
        assertTrue(tooltip(bread).contains("★ Nutritious Infusion Lv. 3 (+30% Nourishment)"));
        assertTrue(startsEating(bread));
        // Untagged food of the same kind cannot be started at 20.
        assertFalse(startsEating(new ItemStack(Items.f_42406_)));

        player.m_21008_(InteractionHand.MAIN_HAND, bread);
        player.m_36324_().m_38705_(5);
        host.eat(player);
        // Starting from 5, eating the tagged food is expected to give 5 + 5 + 2, with the extra 2
        // from the +30% bonus.
        assertEquals(5 + 5 + 2, player.m_36324_().m_38702_());
    }

    @Test
    void anotherProfessionCooksPlainFood() {
        profession("FARMER", 5);
        ItemStack bread = cook(Items.f_42406_, 1);
        // A farmer's output carries no tag at all and earns no chef XP.
        assertNull(bread.m_41783_());
        assertEquals(0, stats(player).getProfessionXP("CHEF"));
    }

    @Test
    void ingredientDuplicatorSometimesCooksAnExtraDish() {
        profession("CHEF", 5);
        // Forty cooks of one each; anything above 40 in the inventory came from the duplicator.
        for (int i = 0; i < 40; i++) cook(Items.f_42580_, 1);
        int extra = inventory.standinCount(Items.f_42580_) - 40;
        // The outcome is random, so the test only requires between 1 and 15 extras out of 40. Each
        // extra posts one action-bar message.
        assertTrue(extra > 0 && extra < 16, "extra dishes: " + extra);
        assertEquals(extra, player.standinActionBar().stream()
                .filter(c -> c.getString().contains("[Ingredient Duplicator] You cooked an extra dish for free!")).count());
    }

    @Test
    void theBadgeKeepsAChefFullAtLevelTen() {
        profession("CHEF", 10);
        // The first tick gives the badge. After m_38705_(3), the next tick brings the value back
        // to 20 and sets saturation to 20.
        host.tick();
        assertEquals(1, inventory.standinCount(ModItems.BADGE_OF_CHEF.get()));
        player.m_36324_().m_38705_(3);
        host.tick();
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(20.0F, player.m_36324_().standinSaturation());
    }

    @Test
    void gourmetMasteryBuffsMeatAndBread() {
        profession("CHEF", 7);
        stats(player).setProfessionBranch("CHEF", "MASTERY");
        assertTrue(tooltip(cook(Items.f_42406_, 1)).contains("✦ Gourmet Master: Resistance I (15 mins) ✦"));
        // The command raises the chef from 7 to 9, after which meat shows Strength II for 30
        // minutes.
        host.command(player, "/cylavik profession addlevel Cook CHEF 2");
        ItemStack beef = cook(Items.f_42580_, 1);
        assertTrue(tooltip(beef).contains("✦ Gourmet Master: Strength II (30 mins) ✦"));
        assertTrue(startsEating(beef));
        host.eat(player);
        assertEquals(1, player.m_21124_(MobEffects.f_19600_).m_19564_());
        // 36000 ticks is 30 minutes at 20 ticks per second, which matches the tooltip.
        assertEquals(36000, player.m_21124_(MobEffects.f_19600_).m_19557_());
    }
}

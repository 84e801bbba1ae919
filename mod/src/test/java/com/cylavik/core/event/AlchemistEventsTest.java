/*
 * Tests the alchemist features around brewing stands: XP for wart, crafting and brewing, the
 * CylavikBrewedBy tag on brewed potions, faster brewing at a stand the player has open, copied
 * potions, longer durations, the badge, the panacea and the elixir, and that a farmer gets none of
 * it. openStand places a stand at standPos, fills it and has the player right-click it; host.brew
 * then brews there, and throwHeld and host.land throw a potion and let it land. The static block
 * adds the recipes that the tests brew with.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class AlchemistEventsTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Brewer");
    /**
     * Every stand in a test uses this position, so host.brew(standPos) acts on the one placed
     * last.
     */
    private final BlockPos standPos = new BlockPos(2, 64, 0);

    private void profession(String profession, int level, String branch) {
        become(host, player, profession, level);
        // The branch is set directly on the server stats after become.
        stats(player).setProfessionBranch(profession, branch);
    }

    private static ItemStack potion(Item item, Potion potion) { return PotionUtils.m_43549_(new ItemStack(item), potion); }

    static { // vanilla's own recipes, which the stand-in does not hold: awkward + ghast tear = regeneration, + glistering melon = healing
        for (Item bottle : List.of(Items.f_42589_, Items.f_42736_))
            BrewingRecipeRegistry.addRecipe(new BrewingRecipe(Ingredient.m_43929_(bottle), Ingredient.m_43929_(Items.f_42586_), potion(bottle, Potions.f_43587_)));
        BrewingRecipeRegistry.addRecipe(new BrewingRecipe(Ingredient.m_43929_(Items.f_42736_), Ingredient.m_43929_(Items.f_42546_), potion(Items.f_42736_, Potions.f_43623_)));
    }

    /** The player opens a brewing stand holding the ingredient and the bottles. */
    private BrewingStandBlockEntity openStand(ItemStack ingredient, ItemStack... bottles) {
        host.level.m_7731_(standPos, Blocks.BREWING_STAND.m_49966_(), 3);
        BrewingStandBlockEntity stand = (BrewingStandBlockEntity) host.level.m_7702_(standPos);
        // Slots 0 to 2 take the bottles in order, so at most three bottles fit before slot 3,
        // which holds the ingredient.
        for (int i = 0; i < bottles.length; i++) stand.m_6836_(i, bottles[i]);
        stand.m_6836_(3, ingredient);
        // The player opens the stand only after it is filled; the tag, brew-time and XP checks all
        // run with the stand opened this way.
        host.rightClickBlock(player, standPos);
        return stand;
    }

    private boolean brewedByPlayer(ItemStack stack) {
        // True only when the stack has a tag, the tag has CylavikBrewedBy, and the stored value
        // equals this player's; an untagged stack gives false without reading further.
        return stack.m_41782_() && stack.m_41783_().m_128441_("CylavikBrewedBy") && stack.m_41783_().m_128342_("CylavikBrewedBy").equals(player.m_20148_());
    }

    /** The player throws the held potion; the thrown entity, or null when none was thrown. */
    private ThrownPotion throwHeld(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        List<ThrownPotion> before = thrown();
        host.useItem(player);
        // Comparing with the list taken before the use keeps out potions still in the level from
        // earlier throws; the first new one is returned.
        return thrown().stream().filter(t -> !before.contains(t)).findFirst().orElse(null);
    }

    private List<ThrownPotion> thrown() {
        return host.level.standinEntities().stream().filter(e -> e instanceof ThrownPotion).map(e -> (ThrownPotion) e).toList();
    }

    @Test
    void wartCraftingAndBrewingGiveXpAndTheOpenStandBrewsFaster() {
        profession("ALCHEMIST", 1, "NONE");
        BlockPos wart = new BlockPos(0, 64, 3);
        host.level.m_7731_(wart, Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 2), 3);
        host.breakBlock(player, wart);
        host.level.m_7731_(wart, Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3), 3);
        host.breakBlock(player, wart);
        host.craft(player, new ItemStack(Items.f_42501_, 4));
        // Two wart breaks, at ages 2 and 3, and crafting four of the item add up to 540 XP.
        assertEquals(540, stats(player).getProfessionXP("ALCHEMIST"));

        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42586_), potion(Items.f_42589_, Potions.f_43602_));
        host.brew(standPos);
        assertTrue(brewedByPlayer(stand.m_8020_(0)));
        assertEquals(2, stats(player).getProfessionLevel("ALCHEMIST"));
        // Brewing adds 2000: 540 + 2000 = 2540 passes the 1800 for level 2 and leaves 740.
        assertEquals(540 + 2000 - 1800, stats(player).getProfessionXP("ALCHEMIST"));

        stand.brewTime = 400;
        for (int i = 0; i < 8; i++) host.tick();
        // Eight ticks take brewTime from 400 to 398 while the player has the stand open.
        assertEquals(398, stand.brewTime);
        stand.brewTime = 1; // the stand's own last tick brews
        for (int i = 0; i < 8; i++) host.tick();
        // At 1 the count is left alone for all 8 ticks, so the extra speed never takes it to 0 by
        // itself.
        assertEquals(1, stand.brewTime);
    }

    @Test
    void chemicalReplicationSometimesDropsUntaggedCopiesAboveTheStand() {
        profession("ALCHEMIST", 5, "NONE");
        // Ten of the ingredient allow ten brews of three bottles each.
        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42586_, 10),
                potion(Items.f_42589_, Potions.f_43602_), potion(Items.f_42589_, Potions.f_43602_), potion(Items.f_42589_, Potions.f_43602_));
        for (int i = 0; i < 10; i++) host.brew(standPos);
        List<ItemEntity> copies = host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        // Copies come in threes, one per bottle of a copied brew, and fewer than 30 means some
        // brews were not copied, so in this run the chance acted as neither 0 nor 1.
        assertTrue(copies.size() > 0 && copies.size() < 30 && copies.size() % 3 == 0, "copies: " + copies.size());
        for (ItemEntity copy : copies) {
            assertEquals(Potions.f_43587_, PotionUtils.m_43579_(copy.m_32055_()));
            assertFalse(copy.m_32055_().m_41783_().m_128441_("CylavikBrewedBy"));
            // Copies drop at y 65.2, 1.2 above the stand at y 64, and carry no brewer tag, while
            // slot 2 of the stand keeps its tag.
            assertEquals(65.2, copy.m_20186_(), 1e-9);
        }
        assertTrue(brewedByPlayer(stand.m_8020_(2)));
    }

    @Test
    void potionConcentrationLengthensOwnPotionsDrunkOrThrownAndShowsInTheTooltip() {
        profession("ALCHEMIST", 3, "NONE");
        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42586_),
                potion(Items.f_42589_, Potions.f_43602_), potion(Items.f_42736_, Potions.f_43602_));
        host.brew(standPos);
        ItemStack drink = stand.m_8020_(0);
        assertTrue(drink.m_41651_(player, TooltipFlag.NORMAL).stream().anyMatch(c -> c.getString().contains("★ Potion Concentration: +75% Duration")));
        player.m_21008_(InteractionHand.MAIN_HAND, drink);
        host.eat(player);
        // 1575 ticks is 900 × 1.75, the +75% that the tooltip names.
        assertEquals(1575, player.m_21124_(MobEffects.f_19605_).m_19557_());

        Monster zombie = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 2.5, 64, 0.5);
        host.land(throwHeld(stand.m_8020_(1)));
        // The splash potion gives the zombie the same lengthened 1575.
        assertEquals(1575, zombie.m_21124_(MobEffects.f_19605_).m_19557_());
        host.hurt(player, host.level.m_269111_().m_269425_(), 10);
        BrewingStandBlockEntity healing = openStand(new ItemStack(Items.f_42546_), potion(Items.f_42736_, Potions.f_43602_));
        host.brew(standPos);
        host.land(throwHeld(healing.m_8020_(0)));
        // The healing splash lands on the player, who took 10 damage first, and leaves them at 14.
        assertEquals(14, player.m_21223_());
    }

    @Test
    void badgeHolderIsSparedMagicAndHarmfulEffectsAndSometimesThrowsForFree() {
        player.m_150109_().m_36054_(new ItemStack(ModItems.BADGE_OF_ALCHEMIST.get()));
        host.hurt(player, host.level.m_269111_().m_269425_(), 4);
        // The badge only has to be in the inventory: after 4 magic damage, health stays at 20.
        assertEquals(20, player.m_21223_());
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        // A harmful effect is refused and a beneficial one accepted.
        assertTrue(player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100)));
        int kept = 0;
        for (int i = 0; i < 20; i++) {
            assertNotNull(throwHeld(potion(Items.f_42736_, Potions.f_43587_)));
            if (!player.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) kept++;
        }
        // Each throw must still launch a potion; kept counts the throws that left the stack in
        // hand, and it must fall strictly between 0 and 20, so the free throw is random.
        assertTrue(kept > 0 && kept < 20, "kept " + kept);
    }

    @Test
    void panaceaOverHealsBrewsAndItsSplashReaches8BlocksAndCleanses() {
        profession("ALCHEMIST", 8, "MASTERY");
        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42586_), potion(Items.f_42736_, Potions.f_43602_));
        host.brew(standPos);
        // At level 8 with MASTERY the ghast tear recipe yields this potion in place of its usual
        // output.
        assertEquals(Potions.f_43589_, PotionUtils.m_43579_(stand.m_8020_(0)));

        Monster zombie = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 6.5, 64, 0.5);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        assertFalse(host.land(throwHeld(stand.m_8020_(0))));
        assertFalse(zombie.m_21023_(MobEffects.f_19614_));
        // The zombie at x 6.5, inside the 8-block reach, loses the effect it had and gains
        // f_19605_ at amplifier 1.
        assertEquals(1, zombie.m_21124_(MobEffects.f_19605_).m_19564_());
    }

    @Test
    void elixirIsBrewedThrownForItsAreaEffectAndRefusedOnCooldown() {
        profession("ALCHEMIST", 1, "NONE");
        host.level.setGameTime(100);
        BrewingStandBlockEntity water = openStand(new ItemStack(Items.f_42436_), potion(Items.f_42736_, Potions.f_43599_));
        host.brew(standPos);
        // A water splash with this ingredient does not make the elixir; only the panacea splash
        // does.
        assertFalse(water.m_8020_(0).m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get())); // only from its own splash potion
        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42436_), potion(Items.f_42736_, Potions.f_43589_));
        host.brew(standPos);
        assertTrue(stand.m_8020_(0).m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get()));
        // Brewing the elixir uses up the ingredient in slot 3.
        assertTrue(stand.m_8020_(3).m_41619_());

        ServerPlayer friend = host.join("Friend");
        friend.m_6027_(2.5, 64, 0.5);
        assertFalse(host.land(throwHeld(stand.m_8020_(0))));
        for (ServerPlayer p : List.of(player, friend)) {
            assertEquals(2, p.m_21124_(MobEffects.f_19606_).m_19564_());
            assertEquals(1, p.m_21124_(MobEffects.f_19605_).m_19564_());
        }
        host.level.setGameTime(1100);
        assertNull(throwHeld(new ItemStack(ModItems.ELIXIR_OF_IMMORTALITY.get())));
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // The throw at game time 100 started the cooldown, and at 1100, 1000 ticks or 50 s later,
        // 250 s remain, so the cooldown lasts 300 s. Nothing is thrown and the one elixir stays in
        // hand.
        assertTrue(player.standinActionBar().stream().anyMatch(c -> c.getString().contains("on cooldown for another 250s")));
    }

    @Test
    void aFarmerGetsNoXpTagOrCopies() {
        profession("FARMER", 5, "NONE");
        BlockPos wart = new BlockPos(0, 64, 3);
        host.level.m_7731_(wart, Blocks.f_50200_.m_49966_().m_61124_(NetherWartBlock.f_54967_, 3), 3);
        host.breakBlock(player, wart);
        BrewingStandBlockEntity stand = openStand(new ItemStack(Items.f_42586_, 10), potion(Items.f_42589_, Potions.f_43602_));
        for (int i = 0; i < 10; i++) host.brew(standPos);
        assertEquals(0, stats(player).getProfessionXP("ALCHEMIST"));
        assertFalse(stand.m_8020_(0).m_41782_() && stand.m_8020_(0).m_41783_().m_128441_("CylavikBrewedBy"));
        // A farmer gets no ALCHEMIST XP, no brewer tag and no copied bottles on the ground, even
        // at level 5 with ten brews.
        assertTrue(host.level.standinEntities().stream().noneMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(Items.f_42589_)));
    }
}

/*
 * Groups server-side tests of general mod events into nested classes, each with its own Host and
 * seed: the level-10 profession badge, character level and XP from kills, how player stats survive
 * respawn, dimension change and saving, the /cylavik admin commands, and the coin economy for
 * villager trades, the anvil and old item ids. Tests act through host commands, kills, ticks,
 * respawns and right-clicks, then compare the server stats with the client copy from host.client
 * and with the chat, title and subtitle text the player received.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.init.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import standin.Host;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.registries.MissingMappingsEvent;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class ModEventsTest {
    @Nested
    class LevelTenBadge {
        private final Host host = Host.boot(9);
        private final ServerPlayer player = host.join("Tiller");

        private int badges() { return player.m_150109_().standinCount(ModItems.BADGE_OF_FARMER.get()); }

        /**
         * Gives the player op level 4 for the profession commands, makes them a farmer, adds
         * 165000 XP to reach level 10, and ticks twice before the badge is checked.
         */
        private void farmerAtLevelTen() {
            player.standinSetPermissionLevel(4);
            host.command(player, "/cylavik profession set Tiller FARMER");
            host.command(player, "/cylavik profession addxp Tiller FARMER 165000");
            host.tick();
            host.tick();
        }

        @Test
        void levelTenGivesOneBadgeThatGoesWithTheProfession() {
            farmerAtLevelTen();
            assertEquals(1, badges());
            assertTrue(player.standinChat().stream().anyMatch(c -> c.getString().contains("[Farmer] §aYou have reached Level 10!")));
            // Changing profession takes the badge away on the next tick.
            host.command(player, "/cylavik profession set Tiller MINER");
            host.tick();
            assertEquals(0, badges());
        }

        @Test
        void noSecondBadgeOnceAwarded() {
            // Switching away and back must not bring a second badge, because the first one was
            // already awarded.
            farmerAtLevelTen();
            host.command(player, "/cylavik profession set Tiller MINER");
            host.tick();
            host.command(player, "/cylavik profession set Tiller FARMER");
            host.tick();
            assertEquals(0, badges());
        }
    }

    @Nested
    class CharacterProgression {
        private final Host host = Host.boot(5);

        /**
         * Spawns a zombie with a fixed stored level, so the XP from killing it does not depend on
         * a random roll.
         */
        private void killLeveled(ServerPlayer player, int level) {
            Monster mob = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 3, 64, 3);
            mob.getPersistentData().m_128405_("CylavikMobLevel", level);
            host.kill(player, mob);
        }

        @Test
        void killingAMonsterGivesXpAndALevelWithAStatPoint() {
            ServerPlayer player = host.join("Hunter");
            killLeveled(player, 20); // ceil(14100 / 75) = 188, x2.9 = 545; level 1 needs 230
            PlayerStats stats = stats(player);
            // The 545 XP clears the 230 that level 1 needs, leaving 545 - 230 = 315, and the
            // single level-up grants one stat point.
            assertEquals(2, stats.getLevel());
            assertEquals(315, stats.getXp());
            assertEquals(1, stats.getPoints());
            // The client copy must agree, so the new level reached the client.
            assertEquals(2, stats(host.client(player)).getLevel());
            assertEquals("level up to Lv. 2", player.f_8906_.standinSubtitle().getString());
        }

        @Test
        void theLevelStopsAt100AndItsXpIsDropped() {
            ServerPlayer player = host.join("Hunter");
            PlayerStats stats = stats(player);
            stats.setLevel(99);
            stats.setXp(303100); // + 1014 passes the 304030 that level 99 needs
            // The first kill reaches 304114, 84 past what level 99 needs; at the cap that
            // remainder is dropped, and the second kill at level 100 adds nothing.
            killLeveled(player, 99);
            killLeveled(player, 99);
            assertEquals(100, stats.getLevel());
            assertEquals(0, stats.getXp());
            assertEquals(1, stats.getPoints());
        }

        @Test
        void statsOutliveDeathDimensionChangeAndSaving() {
            ServerPlayer player = host.join("Alex");
            PlayerStats before = stats(player);
            before.setVit(4);
            before.setLevel(5);
            before.setXp(70);
            before.setProfessionLevel("MINER", 3);
            // After respawn XP is expected back at 0, while vitality, profession levels and the
            // attribute value of 24 survive, and the client copy still shows level 5, also after a
            // dimension change.
            player = host.respawn(player, true);
            PlayerStats after = stats(player);
            assertEquals(4, after.getVit());
            assertEquals(3, after.getProfessionLevel("MINER"));
            assertEquals(0, after.getXp());
            assertEquals(24, player.m_21133_(Attributes.f_22276_));
            assertEquals(5, stats(host.client(player)).getLevel());

            host.changeDimension(player, "minecraft:the_nether");
            assertEquals(5, stats(host.client(player)).getLevel());

            // Saving to NBT and loading into a new player object must restore the level, the
            // vitality and the attribute value.
            CompoundTag saved = player.m_20240_(new CompoundTag());
            ServerPlayer loaded = new ServerPlayer(host.level, "Alex");
            loaded.standinLoad(saved);
            assertEquals(5, stats(loaded).getLevel());
            assertEquals(4, stats(loaded).getVit());
            assertEquals(24, loaded.m_21133_(Attributes.f_22276_));
        }

        @Test
        void loginTurnsKeepInventoryOn() {
            // The rule is switched off first so the login visibly turns it back on.
            GameRules.BooleanValue keepInventory = host.level.m_46469_().m_46170_(GameRules.f_46133_);
            keepInventory.m_46246_(false, host.server);
            host.join("Alex");
            assertTrue(keepInventory.get());
        }
    }

    @Nested
    class Commands {
        private final Host host = Host.boot(6);
        private final ServerPlayer player = host.join("Opal");

        /**
         * Returns the latest chat line and throws if the player has received no chat yet.
         */
        private String lastChat() {
            return player.standinChat().get(player.standinChat().size() - 1).getString();
        }

        @Test
        void cylavikAddlevelAndResetActOnTheOp() {
            // Permission level 2 is enough for addlevel and reset.
            player.standinSetPermissionLevel(2);
            PlayerStats stats = stats(player);
            stats.setLevel(98);
            stats.setStr(4);
            stats.changeProfession("MINER");
            // Adding 5 to level 98 stops at 100, so only 2 levels and 2 stat points are given.
            assertEquals(1, host.command(player, "/cylavik addlevel 5"));
            assertEquals(100, stats(host.client(player)).getLevel());
            assertEquals(2, stats.getPoints());
            assertEquals("level up to Lv. 100", player.f_8906_.standinSubtitle().getString());
            assertEquals("Successfully added levels to yourself (Max Level 100 Cap).", lastChat());

            // Reset returns the level to 1, clears the points and the 4 strength together, and
            // leaves no profession.
            assertEquals(1, host.command(player, "/cylavik reset"));
            assertEquals(1, stats(host.client(player)).getLevel());
            assertEquals(0, stats.getPoints() + stats.getStr());
            assertEquals("NONE", stats.getActiveProfession());
            assertEquals("Reset all player stats and professions to default.", lastChat());
        }

        @Test
        void cylavikProfessionSubcommandsActOnTheNamedPlayer() {
            player.standinSetPermissionLevel(4);
            PlayerStats stats = stats(player);
            // An unknown name such as wizard is still stored, upper-cased, but shows no title;
            // miner then shows the guild subtitle.
            assertEquals(1, host.command(player, "/cylavik profession set Opal wizard"));
            assertNull(player.f_8906_.standinTitle());
            assertEquals("WIZARD", stats.getActiveProfession());
            // The player name is matched without regard to case.
            assertEquals(1, host.command(player, "/cylavik profession set opal miner"));
            assertEquals("MINER", stats(host.client(player)).getActiveProfession());
            assertEquals("to Miner's Guild", player.f_8906_.standinSubtitle().getString());
            assertEquals("Successfully set Opal's active profession to MINER.", lastChat());

            assertEquals(1, host.command(player, "/cylavik profession addlevel Opal farmer 20"));
            assertEquals(21, stats(host.client(player)).getProfessionLevel("FARMER"));
            assertEquals("Added 20 levels to FARMER profession for Opal.", lastChat());

            stats.setProfessionBranch("CHEF", "BAKER");
            // 2000 XP lifts CHEF to level 2 with 200 left over, so the step to level 2 took 1800.
            assertEquals(1, host.command(player, "/cylavik profession addxp Opal chef 2000"));
            assertEquals(2, stats(host.client(player)).getProfessionLevel("CHEF"));
            assertEquals(200, stats.getProfessionXP("CHEF"));
            assertEquals("Successfully added 2000 XP to CHEF profession for Opal.", lastChat());

            assertEquals(1, host.command(player, "/cylavik profession resetlevel Opal chef"));
            assertEquals(1, stats.getProfessionLevel("CHEF"));
            assertEquals(0, stats(host.client(player)).getProfessionXP("CHEF"));
            assertEquals("BAKER", stats.getProfessionBranch("CHEF"));
            assertEquals("Reset CHEF profession level back to 1 for Opal.", lastChat());

            assertEquals(1, host.command(player, "/cylavik profession reset Opal"));
            assertEquals("NONE", stats(host.client(player)).getActiveProfession());
            assertEquals("Reset Opal's profession to NONE.", lastChat());
        }

        @Test
        void aPlayerWithoutOpOrAZeroAmountIsRefused() {
            // Both refusals return 0, and neither changes the level.
            assertEquals(0, host.command(player, "/cylavik addlevel 5"));
            player.standinSetPermissionLevel(2);
            assertEquals(0, host.command(player, "/cylavik addlevel 0"));
            assertEquals(1, stats(player).getLevel());
        }
    }

    @Nested
    class Economy {
        private final Host host = Host.boot(5);
        private final ServerPlayer player = host.join("Trader");

        /**
         * Spawns a villager of the given profession at level 1, whose first trade table is the one
         * the tests change.
         */
        private Villager villager(VillagerProfession profession) {
            Villager villager = EntityType.f_20492_.m_20615_(host.level);
            villager.m_34375_(new VillagerData(profession, 1));
            return host.spawn(villager, 1, 64, 1);
        }

        /**
         * Compares offers as their list text, so one string pins costs, results and use counts.
         */
        private static String offers(Villager villager) { return villager.m_6616_().toString(); }

        private String chat() { return player.standinChat().stream().map(Component::getString).toList().toString(); }

        @Test
        void emeraldsBecomeCoinsInVillagerAndWandererTrades() {
            // The cost item of this extra level-1 listing is expected to come out as silver coins
            // once the nitwit's trades are built.
            VillagerTrades.ItemListing sellsBook = (trader, random) ->
                    new MerchantOffer(new ItemStack(Items.f_42616_, 5), new ItemStack(Items.f_42517_), 12, 2, 0.05f);
            List<VillagerTrades.ItemListing> table = Villager.standinTrades(VillagerProfession.NITWIT).get(1);
            table.add(sellsBook);
            host.buildTrades(VillagerProfession.NITWIT);
            Villager nitwit = villager(VillagerProfession.NITWIT);
            String offers = offers(nitwit);
            // The shared trade table is cleared before the assertion so a failure cannot leave the
            // extra listing behind for other tests.
            table.clear();
            assertEquals("[MerchantOffer[5 cylavik_coin_silver -> 1 book, 0/12]]", offers);

            // The wanderer list is a mutable ArrayList because buildWandererTrades works on the
            // list itself: rare.get(0) is read afterwards and its offer is expected to be
            // converted already.
            List<VillagerTrades.ItemListing> rare = new ArrayList<>(List.of((trader, random) ->
                    new MerchantOffer(new ItemStack(Items.f_42516_, 24), new ItemStack(Items.f_42616_, 2), 16, 2, 0.05f)));
            host.buildWandererTrades(new ArrayList<>(), rare);
            assertEquals("MerchantOffer[24 paper -> 2 cylavik_coin_silver, 0/16]", rare.get(0).m_213663_(nitwit, host.level.f_46441_).toString());
        }

        @Test
        void theLibrarianOffersTheStampAndCoinExchangesOnce() {
            Villager librarian = villager(VillagerProfession.f_35594_);
            // Two right-clicks must still leave exactly three offers, so the stamp and the two
            // exchanges, 64 silver for 1 gold and back, are added only once.
            host.rightClickEntity(player, librarian);
            host.rightClickEntity(player, librarian);
            assertEquals("[MerchantOffer[15 cylavik_coin_silver -> 1 guild_stamp, 0/12], "
                    + "MerchantOffer[64 cylavik_coin_silver -> 1 cylavik_coin_gold, 0/99], "
                    + "MerchantOffer[1 cylavik_coin_gold -> 64 cylavik_coin_silver, 0/99]]", offers(librarian));
        }

        @Test
        void anOfferWithAnEmptyStackResetsTheVillagersTrades() {
            Villager sound = villager(VillagerProfession.NITWIT), broken = villager(VillagerProfession.NITWIT);
            sound.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42516_), new ItemStack(Items.f_42517_), 1, 1, 0f));
            broken.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42516_), new ItemStack(Items.f_42517_), 1, 1, 0f));
            // An offer whose first cost is an empty stack makes the whole list reset on
            // right-click, while the villager with only valid offers keeps its one.
            broken.m_6616_().add(new MerchantOffer(ItemStack.f_41583_, new ItemStack(Items.f_42517_), 1, 1, 0f));
            host.rightClickEntity(player, sound);
            host.rightClickEntity(player, broken);
            assertEquals(1, sound.m_6616_().size());
            assertEquals(0, broken.m_6616_().size());
        }

        @Test
        void theAnvilIsPaidInCoinsOrGivesTheInputsBack() {
            // Ten experience levels show that paying in coins leaves the levels untouched.
            player.m_6749_(10);
            player.m_150109_().m_6836_(5, new ItemStack(ModItems.COIN.get(), 10));
            host.useAnvil(player, new ItemStack(Items.f_42517_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42517_), 4);
            // BlacksmithEvents charges a non-blacksmith one coin more (GAPS §5).
            assertEquals(5, player.m_150109_().standinCount(ModItems.COIN.get()));
            assertEquals(10, player.standinExperienceLevel());
            assertTrue(chat().contains("§aPaid §e4 Cylavik Coins §afor anvil services."));

            // Putting one coin in slot 5 replaces the five left there, so the player holds a
            // single coin against a cost of 4.
            player.m_150109_().m_6836_(5, new ItemStack(ModItems.COIN.get(), 1));
            var anvil = host.useAnvil(player, new ItemStack(Items.f_42517_), new ItemStack(Items.f_42416_), new ItemStack(Items.f_42516_), 4);
            assertTrue(chat().contains("§c[System] You need 4 Cylavik Coins to use the anvil!"));
            // On refusal the returned object's stack is expected empty, both inputs come back to
            // the inventory one each, no result item appears, and the experience level is
            // unchanged.
            assertTrue(anvil.m_142621_().m_41619_());
            assertEquals(1, player.m_150109_().standinCount(Items.f_42517_));
            assertEquals(1, player.m_150109_().standinCount(Items.f_42416_));
            assertEquals(0, player.m_150109_().standinCount(Items.f_42516_));
            assertEquals(10, player.standinExperienceLevel());
        }

        @Test
        void theOldCoinIdsLoadAsSilverAndGold() {
            // Of three missing ids, the two old coin ids are remapped to silver and gold, and the
            // unrelated id keeps the default action.
            List<MissingMappingsEvent.Mapping<?>> mappings =
                    host.loadMissingItems("cylavik_core:cylavik_coin", "cylavik_core:stack_cylavik_coin", "cylavik_core:old_badge");
            assertSame(ModItems.CYLAVIK_COIN_SILVER.get(), mappings.get(0).getTarget());
            assertSame(ModItems.CYLAVIK_COIN_GOLD.get(), mappings.get(1).getTarget());
            assertEquals(MissingMappingsEvent.Action.DEFAULT, mappings.get(2).getAction());
        }
    }
}

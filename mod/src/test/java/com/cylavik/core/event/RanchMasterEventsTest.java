/*
 * Exercises the farmer's Ranch Master branch, where the held item decides what a click on an
 * animal does. The click can grow a fed calf, pack a cow into a spawn egg, multiply produce by
 * three, or insure the animal against harm. Each test sets the FARMER level and branch through
 * rancherAt, spawns a cow at x 2, and reads FARMER XP to confirm which ability paid out. Branch
 * switches in the middle of a test show that the branch is checked again on each click.
 */
package com.cylavik.core.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class RanchMasterEventsTest {
    private final Host host = Host.boot(22);
    private final ServerPlayer player = host.join("Rancher");
    private final Inventory inventory = player.m_150109_();

    /**
     * The level is set first, then the branch is forced, then the given stack goes into the main
     * hand, where it selects the ranch ability a click reaches.
     */
    private void rancherAt(int level, ItemStack held) {
        become(host, player, "FARMER", level);
        stats(player).setProfessionBranch("FARMER", "RANCH_MASTER");
        player.m_21008_(InteractionHand.MAIN_HAND, held);
    }

    private Cow cow(boolean baby) {
        Cow cow = host.spawn(EntityType.COW.m_20615_(host.level), 2, 64, 0.5);
        cow.standinSetBaby(baby);
        return cow;
    }

    private int xp() { return stats(player).getProfessionXP("FARMER"); }

    @Test
    void growthHormoneRaisesAFedCalfUnlessRanchtoggleTurnedItOff() {
        rancherAt(8, new ItemStack(Items.f_42405_, 3));
        Cow calf = cow(true);
        // The command reports 1; this first call turns growth hormone off, so the following click
        // leaves the calf a baby.
        assertEquals(1, host.command(player, "/ranchtoggle"));
        host.rightClickEntity(player, calf);
        assertTrue(calf.m_6162_());
        host.command(player, "/ranchtoggle");
        // Toggled back on, the click is cancelled and the calf grows up.
        assertTrue(host.rightClickEntity(player, calf).isCanceled());
        assertFalse(calf.m_6162_());
        // 3 were held at the start and 2 remain, so only one item was used across both clicks.
        assertEquals(2, player.m_21205_().m_41613_());
        assertEquals(300, xp());
    }

    @Test
    void pocketAnimalPutsASneakClickedCowIntoASpawnEgg() {
        rancherAt(6, new ItemStack(Items.f_42655_));
        Cow cow = cow(false);
        // Sneaking makes the right-click pack the cow instead of a normal interaction.
        host.sneak(player);
        host.rightClickEntity(player, cow);
        // The cow is gone from the level, the held stack is used up, and the spawn egg lies in the
        // level as an item entity.
        assertFalse(host.level.standinEntities().contains(cow));
        assertTrue(player.m_21205_().m_41619_());
        ItemStack egg = host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_())
                .findFirst().orElseThrow();
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("cow_spawn_egg")), egg.m_41720_());
        // The stored entity tag carries no UUID, so the egg holds no identity from the removed
        // cow.
        assertFalse(egg.m_41783_().m_128469_("EntityTag").m_128441_("UUID"));
        assertFalse(egg.m_41783_().m_128469_("EntityTag").m_128441_("Pos")); // it comes out where the egg is used
    }

    @Test
    void tripleYieldMilksThreeBucketsAndTriplesLaidEggs() {
        rancherAt(7, new ItemStack(Items.f_42446_, 3));
        // One click on a grown cow uses all 3 held items and yields 3 of the result item.
        host.rightClickEntity(player, cow(false));
        assertEquals(3, inventory.standinCount(Items.f_42455_));
        assertEquals(0, inventory.standinCount(Items.f_42446_));
        host.spawn(EntityType.CHICKEN.m_20615_(host.level), 3, 64, 3);
        // A single item dropped next to the chicken arrives as a stack of 3.
        ItemEntity egg = host.spawn(new ItemEntity(host.level, 3, 64, 3, new ItemStack(Items.f_42521_)), 3, 64, 3);
        assertEquals(3, egg.m_32055_().m_41613_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
        // After switching the held item, a click on a sheep drops items on the ground; the egg
        // stack is left out of the sum.
        host.rightClickEntity(player, host.spawn(EntityType.SHEEP.m_20615_(host.level), 4, 64, 0.5));
        int wool = host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity i && !i.m_32055_().m_150930_(Items.f_42521_))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
        // Each allowed total is three times a roll of 1 to 3, so the randomness of the roll is
        // accepted while the tripling is still proven.
        assertTrue(wool == 3 || wool == 6 || wool == 9, "wool " + wool);
        // 150 XP for the milking and the shearing clicks together.
        assertEquals(150, xp());
    }

    @Test
    void breedingInsuresTheAnimalAgainstMonstersFallsAndPlayersUntilCancelled() {
        rancherAt(9, new ItemStack(Items.f_42405_, 2));
        Cow cow = cow(false);
        // Under MASTERY the same click earns no XP, so insurance is tied to the branch.
        stats(player).setProfessionBranch("FARMER", "MASTERY");
        host.rightClickEntity(player, cow);
        assertEquals(0, xp());
        stats(player).setProfessionBranch("FARMER", "RANCH_MASTER");
        // Back on RANCH_MASTER the click insures the cow for 400 XP, and its health is still 20.
        host.rightClickEntity(player, cow);
        assertEquals(400, xp());
        assertEquals(20, cow.m_21223_());

        Monster zombie = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 3, 64, 0);
        // A mob attack, a source with no entity, and a hit from the standing player each deal 5,
        // and none of them lowers health.
        host.hurt(cow, host.level.m_269111_().standinSource(DamageTypes.MOB_ATTACK, zombie, zombie), 5);
        host.hurt(cow, host.level.m_269111_().standinSource(DamageTypes.f_268671_, null, null), 5);
        host.hurt(cow, host.level.m_269111_().m_269075_(player), 5);
        assertEquals(20, cow.m_21223_());
        // A hit from a sneaking player goes through: 20 - 5 = 15.
        host.sneak(player);
        host.hurt(cow, host.level.m_269111_().m_269075_(player), 5);
        assertEquals(15, cow.m_21223_());

        // A click with an empty hand cancels the insurance: the persistent flag is removed, and
        // max health and health both end at 10.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(host.rightClickEntity(player, cow).isCanceled());
        assertFalse(cow.getPersistentData().m_128471_("RanchMasterInsured"));
        assertEquals(10, cow.m_21233_());
        assertEquals(10, cow.m_21223_());
    }
}

/*
 * Checks that killing a monster advances a carried bounty contract only when both the mob's type
 * and its level qualify. The contract is a paper stack carrying Cylavik bounty tags and placed in
 * inventory slot 20. Each mob gets a CylavikMobLevel value in its persistent data before the
 * player kills it.
 */
package com.cylavik.core.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BountyTrackerEventsTest {
    private final Host host = Host.boot(2);
    private final ServerPlayer player = host.join("Hunter");

    /**
     * The tag is read back from slot 20 after the stack is placed there, so the assertions look at
     * the stack the player actually holds.
     */
    private CompoundTag carryContract() {
        ItemStack paper = new ItemStack(Items.f_42516_);
        CompoundTag tag = paper.m_41784_();
        tag.m_128359_("CylavikBountyID", "b1");
        tag.m_128359_("CylavikBountyTarget", "minecraft:zombie");
        tag.m_128359_("CylavikBountyTargetName", "Zombie");
        // The contract asks for three kills of zombies at level 2 or higher.
        tag.m_128405_("CylavikBountyReqLevel", 2);
        tag.m_128405_("CylavikBountyTargetKills", 3);
        player.m_150109_().m_6836_(20, paper);
        return player.m_150109_().m_8020_(20).m_41783_();
    }

    private void killLeveled(EntityType<Monster> type, int level) {
        Monster mob = host.spawn(type.m_20615_(host.level), 3, 64, 3);
        // The level is written after spawning but before the kill, so it is present when the kill
        // is handled.
        mob.getPersistentData().m_128405_("CylavikMobLevel", level);
        host.kill(player, mob);
    }

    @Test
    void killOfTheContractTargetAdvancesItAndItsLore() {
        CompoundTag tag = carryContract();
        // A level-3 zombie meets the required level of 2.
        killLeveled(EntityType.ZOMBIE, 3);
        assertEquals(1, tag.m_128451_("CylavikBountyProgress"));
        // Progress also rewrites the display lore, read as a list of NBT string tags (type 8), to
        // show 1 / 3.
        assertTrue(tag.m_128469_("display").getList("Lore", 8).toString().contains("Progress: §e1 / 3"));
    }

    @Test
    void otherTypesAndLowerLevelsDoNotCount() {
        CompoundTag tag = carryContract();
        killLeveled(EntityType.SKELETON, 5);
        // A level-1 zombie is below the required level of 2, and a skeleton is the wrong type.
        killLeveled(EntityType.ZOMBIE, 1);
        assertEquals(0, tag.m_128451_("CylavikBountyProgress"));
        // With no counted kill, the display compound is never created.
        assertFalse(tag.m_128441_("display"));
    }
}

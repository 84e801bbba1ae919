/*
 * Exercises the alchemist's Plague Master branch on a host booted fresh for each test instance.
 * Debuffed mobs become infected, pass a weaker copy of their effect to neighbours and take extra
 * damage. A hit on an infected mob detonates its effects on mobs nearby, and a sneaking
 * empty-handed click on a block raises a lingering cloud that then goes on cooldown. Each test
 * sets level and branch first, spawns zombies on one line at y 64, and ticks the host once so the
 * server handlers run before anything is asserted. The MASTERY case shows that both abilities
 * depend on the branch, not the level.
 */
package com.cylavik.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class PlagueMasterEventsTest {
    private final Host host = Host.boot(7);
    private final ServerPlayer player = host.join("Plaguer");

    private void alchemist(int level, String branch) {
        become(host, player, "ALCHEMIST", level);
        stats(player).setProfessionBranch("ALCHEMIST", branch);
    }

    /**
     * Spawns at x on the line y 64, z 0.5, so the distance between two zombies is just the
     * difference of their x values; each given effect is added after the spawn.
     */
    private Monster zombie(double x, MobEffectInstance... effects) {
        Monster zombie = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), x, 64, 0.5);
        for (MobEffectInstance effect : effects) zombie.m_7292_(effect);
        return zombie;
    }

    private void emptyHandSneak() {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.sneak(player);
    }

    /**
     * Infection is read from a flag in the mob's persistent data, the only place these tests see
     * what the handlers record on an entity.
     */
    private static boolean infected(Monster mob) { return mob.getPersistentData().m_128471_("PlagueMasterInfected"); }

    /**
     * Collects every area effect cloud now in the level; the totem test counts them before and
     * after the second click.
     */
    private List<AreaEffectCloud> clouds() {
        return host.level.standinEntities().stream().filter(e -> e instanceof AreaEffectCloud).map(e -> (AreaEffectCloud) e).toList();
    }

    @Test
    void debuffedMobsNearbyAreInfectedSpreadItAndTakeMoreDamage() {
        alchemist(6, "PLAGUE_MASTER");
        Monster sick = zombie(5, new MobEffectInstance(MobEffects.f_19614_, 400, 2));
        Monster neighbour = zombie(7);
        Monster far = zombie(30, new MobEffectInstance(MobEffects.f_19614_, 400));
        // One tick lets the handler scan: sick carries the effect at amplifier 2, neighbour stands
        // 2 blocks from it with none, and far sits at x 30 with the effect.
        host.tick();
        assertTrue(infected(sick) && infected(neighbour));
        assertFalse(infected(far));
        // The neighbour gets its own instance at duration 99 and amplifier 0, not the sick mob's
        // 400 ticks at amplifier 2.
        assertEquals(99, neighbour.m_21124_(MobEffects.f_19614_).m_19557_());
        assertEquals(0, neighbour.m_21124_(MobEffects.f_19614_).m_19564_());
        float health = sick.m_21223_();
        // A hit of 5 must cost 6 health, so infection raises the damage taken; the 1e-4 tolerance
        // absorbs float rounding.
        host.hurt(sick, host.level.m_269111_().m_269425_(), 5);
        assertEquals(health - 6, sick.m_21223_(), 1e-4);
    }

    @Test
    void hittingAnInfectedMobDetonatesItsDebuffsOnOthersWithin4Blocks() {
        alchemist(8, "PLAGUE_MASTER");
        Monster sick = zombie(3, new MobEffectInstance(MobEffects.f_19613_, 400));
        // At x 6.7 the bystander is 3.7 blocks from the sick mob at x 3, inside the 4-block
        // radius.
        Monster bystander = zombie(6.7);
        // This tick infects the sick mob before it is hit; detonation is checked only on an
        // infected mob.
        host.tick();
        float health = bystander.m_21223_();
        host.hurt(sick, host.level.m_269111_().m_269075_(player), 1);
        // After the player's hit of 1 the mob has lost both the effect and the infected flag, so
        // the same mob cannot set off a second blast.
        assertFalse(sick.m_21023_(MobEffects.f_19613_) || infected(sick));
        // The bystander had no effect of its own, yet it still loses 6 health from the blast.
        assertEquals(health - 6, bystander.m_21223_(), 1e-4);
    }

    @Test
    void plagueTotemRaisesAWitherCloudThenIsOnCooldown() {
        alchemist(9, "PLAGUE_MASTER");
        // The totem needs both an empty main hand and sneaking at the moment of the block click.
        emptyHandSneak();
        BlockPos pos = new BlockPos(2, 63, 0);
        // A cancelled click shows that the handler took the interaction.
        assertTrue(host.rightClickBlock(player, pos).isCanceled());
        AreaEffectCloud cloud = clouds().get(0);
        // The cloud sits at the centre of the clicked block: 2 + 0.5 = 2.5 on x.
        assertEquals(2.5, cloud.m_20185_());
        assertEquals(8.0F, cloud.standinRadius());
        // 600 ticks is 30 seconds at the game's 20 ticks per second.
        assertEquals(600, cloud.standinDuration());
        assertSame(player, cloud.standinOwner());
        assertEquals(List.of("wither 1", "weakness 0"), cloud.standinEffects().stream()
                .map(e -> e.m_19544_().standinId().replace("minecraft:", "") + " " + e.m_19564_()).toList());
        // After one tick the second click is refused: it is not cancelled, no second cloud
        // appears, and the latest action-bar message reports the cooldown.
        host.tick();
        assertFalse(host.rightClickBlock(player, pos).isCanceled());
        assertEquals(1, clouds().size());
        assertTrue(player.standinActionBar().get(player.standinActionBar().size() - 1).getString().contains("Skill on Cooldown! (119s remaining)"));
    }

    /**
     * Same level 9 as the totem test but on the MASTERY branch, so neither the tick nor the
     * sneaking click does anything.
     */
    @Test
    void aMasteryAlchemistNeitherInfectsNorRaisesTotems() {
        alchemist(9, "MASTERY");
        Monster sick = zombie(5, new MobEffectInstance(MobEffects.f_19614_, 400));
        host.tick();
        assertFalse(infected(sick));
        emptyHandSneak();
        assertFalse(host.rightClickBlock(player, new BlockPos(2, 63, 0)).isCanceled());
        assertTrue(clouds().isEmpty());
    }
}

/*
 * Tests mob levelling: a monster spawned near a player gets a level stored under CylavikMobLevel
 * in its persistent data, drawn around that player's level, with max health and attack raised by
 * it, and the experience it drops depends on its level against the killer's. The Host is booted
 * with seed 5 so the random level within range repeats.
 */
package com.cylavik.core.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class MobLevelingEventsTest {
    private final Host host = Host.boot(5);
    private final ServerPlayer player = host.join("Hunter");

    private Monster zombie(double x) { return host.spawn(EntityType.ZOMBIE.m_20615_(host.level), x, 64, 0.5); }

    private static int level(Monster monster) { return monster.getPersistentData().m_128451_("CylavikMobLevel"); }

    @Test
    void monstersTakeTheNearestPlayersLevelWithMoreHealthAndDamageOnce() {
        stats(player).setLevel(10);
        Monster zombie = zombie(5);
        int level = level(zombie);
        assertTrue(level >= 5 && level <= 15);
        // For level 10 that is 20 × 2.35 = 47 health; attack grows the same way at 10% per level
        // above 1.
        assertEquals(20.0 * (1 + (level - 1) * 0.15), zombie.m_21233_(), 1e-4);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        AttributeInstance attack = zombie.m_21051_(Attributes.f_22281_);
        assertEquals(attack.standinBase() * (1 + (level - 1) * 0.10), attack.standinValue(), 1e-9);

        int far = level(zombie(1000));
        assertTrue(far >= 1 && far <= 6);

        float maxHealth = zombie.m_21233_();
        // Wounding the zombie and raising the player to 50 before spawning it again shows the
        // stored level and modifiers are reused, neither rolled again nor applied twice.
        zombie.m_21153_(5.0F);
        host.level.standinEntities().remove(zombie);
        stats(player).setLevel(50);
        host.spawn(zombie, 5, 64, 0.5); // loaded again: the level and modifiers are already there
        assertEquals(level, level(zombie));
        assertEquals(maxHealth, zombie.m_21233_());
        assertEquals(5.0F, zombie.m_21223_());
    }

    @Test
    void experienceDroppedFollowsTheMobLevelAgainstTheKillersLevel() {
        Monster zombie = zombie(5);
        zombie.getPersistentData().m_128405_("CylavikMobLevel", 3); // a level-3 mob meets a level-1 player
        host.kill(player, zombie);
        // ceil((500*9 + 300*3 + 1000) / 50) = 128, times 1.2 for two levels above the player
        assertEquals(154, host.dropExperience(zombie, player, 5));
        // With no killer the base amount of 5 comes back unchanged.
        assertEquals(5, host.dropExperience(zombie(6), null, 5));
    }
}

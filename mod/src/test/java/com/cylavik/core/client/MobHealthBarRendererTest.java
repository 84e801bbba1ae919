/*
 * Renders one frame with two zombies known to the client, one at x 3.5 and one at x 30.5, and
 * checks the world buffer's recorded labels and vertices. Only the near zombie may produce a label
 * and a bar.
 */
package com.cylavik.core.client;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MobHealthBarRendererTest {
    private final Host host = Host.boot(8);

    @Test
    void mobsWithinRangeShowABarAndTheirLevel() {
        ServerPlayer player = host.join("Ranger");
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik addlevel 9");
        Monster near = host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 3.5, 64, 0.5);
        near.m_21153_(near.m_21233_() / 2);
        host.trackEntity(near);
        // The far zombie is tracked too, so its missing label shows the range check and not a
        // client that never knew of it.
        host.trackEntity(host.spawn(EntityType.ZOMBIE.m_20615_(host.level), 30.5, 64, 0.5));
        host.minecraft.standinRenderFrame(0, 0);
        MultiBufferSource.Recorder world = host.minecraft.standinWorldBuffer();

        // The expected level is read back from CylavikMobLevel, so the test holds for whatever
        // level the mob was given.
        int level = near.getPersistentData().m_128451_("CylavikMobLevel");
        int max = (int) near.m_21233_();
        // Health was set to half of max, so with a max of 20 the label ends "[10/20]".
        assertEquals(List.of("[Lv." + level + "] entity.minecraft.zombie [" + max / 2 + "/" + max + "]"),
                world.texts().stream().map(MultiBufferSource.Recorder.Text::text).toList());
        // background, grey bar and red fill (half the 36-unit bar, 0.02 blocks a unit), 2.25 blocks up
        assertEquals(12, world.vertices().size());
        // The vertices come as three quads of four, in the order background, grey bar, fill, so
        // indices 8 to 11 are the fill.
        List<MultiBufferSource.Recorder.Vertex> fill = world.vertices().subList(8, 12);
        assertEquals(List.of(1.0F, 0.0F, 2.25F), List.of(fill.get(0).r(), fill.get(1).x(), fill.get(2).y()));
        // Half of the 36 units is 18, and 18 × 0.02 = 0.36 blocks, so the fill runs from x 0 to
        // 0.36.
        assertEquals(0.36F, fill.get(0).x(), 1e-5);
    }
}

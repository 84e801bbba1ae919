/*
 * Draws a floating health bar and a text label above every living entity that is not a player,
 * after that entity has rendered on the client. Entities are skipped when they fail the
 * alive/invisible check, when they are the camera entity in first-person view, or when they are
 * more than 24 blocks from the camera entity. Each frame builds its geometry in a local space:
 * translated to head height, turned to face the camera and scaled to 0.02 per unit. The bar quads
 * go through drawQuad into the event's buffer source, and the label is drawn with a further half
 * scale. The level in the label comes from the max-health attribute modifier stored under
 * HEALTH_MODIFIER_UUID.
 */
package com.cylavik.core.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MobHealthBarRenderer {

    /**
     * The UUID is built from the bytes of a fixed string, so it is the same on every run; only a
     * modifier stored under exactly this UUID sets the level, and any other leaves it at 1.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.nameUUIDFromBytes("cylavik_health_scale".getBytes());

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<LivingEntity, ?> event) {
        LivingEntity entity = event.getEntity();
        Minecraft mc = Minecraft.m_91087_();

        // 1. Skip null entities, players, dead and invisible entities
        if (entity == null) return;
        if (entity instanceof Player) return; // Players keep the vanilla look
        if (!entity.m_6084_() || entity.m_20145_()) return;

        // Skip the camera entity while in first-person view
        if (entity == mc.f_91075_ && mc.f_91066_.m_92176_().m_90612_()) return;

        // Distance limit check (24 blocks from the camera entity)
        double distSq = entity.m_20280_(mc.f_91075_);
        // The squared distance is compared with 24 * 24 = 576, so no square root is needed.
        if (distSq > 24 * 24) return;

        PoseStack poseStack = event.getPoseStack();
        // This push is matched by the last pop; no return sits between them, so the shared pose
        // stack stays balanced.
        poseStack.m_85836_();

        // 2. Position above head
        float height = entity.m_20206_() + 0.30f; // slightly above head
        // The translation happens before scaling, so 0.30 is in blocks above the entity's height.
        poseStack.m_252880_(0.0F, height, 0.0F);

        // Face the camera
        poseStack.m_252781_(mc.m_91290_().m_253208_());

        // Scale down to world scale (pixels are scale 0.02)
        poseStack.m_85841_(-0.02f, -0.02f, 0.02f);

        Matrix4f poseMatrix = poseStack.m_85850_().m_252922_();
        Font font = mc.f_91062_;

        // Health calculations
        float health = entity.m_21223_();
        float maxHealth = entity.m_21233_();
        // The ratio is clamped to 0..1, so 50/40 draws a full bar rather than one wider than its
        // background.
        float healthPercent = Math.max(0.0f, Math.min(1.0f, health / maxHealth));

        // Layout dimensions
        float barWidth = 36.0f;
        float barHeight = 4.0f;
        // The bar is centred on x = 0 and spans -18..18; because Y is scaled negatively, it
        // extends downward from y = 0 to y = 4.
        float x1 = -barWidth / 2.0f;
        float y1 = 0.0f;
        float x2 = barWidth / 2.0f;
        float y2 = barHeight;

        // 3. Draw HP backgrounds and fill
        // Black semi-transparent background (0xAA000000 / -1442840576)
        drawQuad(event.getMultiBufferSource(), poseMatrix, x1 - 1.0f, y1 - 1.0f, x2 + 1.0f, y2 + 1.0f, 0xAA000000, event.getPackedLight());
        // Dark Gray background (0xFF444444 / -12303292)
        drawQuad(event.getMultiBufferSource(), poseMatrix, x1, y1, x2, y2, 0xFF444444, event.getPackedLight());
        // Health Red fill (0xFFFF2222 / -56798)
        if (fillWidthProgress(barWidth, healthPercent) > 0) {
            // For example, 32/40 gives 0.8, so the red fill is 28.8 wide and runs from -18 to
            // 10.8; at 0 health no quad is drawn.
            drawQuad(event.getMultiBufferSource(), poseMatrix, x1, y1, x1 + fillWidthProgress(barWidth, healthPercent), y2, 0xFFFF2222, event.getPackedLight());
        }

        // 4. Extract Level from AttributeModifier
        int level = 1;
        AttributeInstance maxHealthAttr = entity.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            AttributeModifier healthModifier = maxHealthAttr.m_22111_(HEALTH_MODIFIER_UUID);
            if (healthModifier != null) {
                double modifierAmount = healthModifier.m_22218_();
                // The amount is treated as 0.15 per level above 1, so an amount of 0.6 gives 0.6 /
                // 0.15 + 1 = 5, and an amount of 0 gives level 1.
                level = (int) Math.round((modifierAmount / 0.15) + 1);
            }
        }

        // 5. Build and Render Label: "[Lv.5] 苦力怕 [32/40]"
        String nameStr = entity.m_5446_().getString();
        // The casts truncate, so 32.7 health shows as 32.
        String healthStr = String.format("%d/%d", (int) health, (int) maxHealth);
        String textToDraw = String.format("[Lv.%d] %s [%s]", level, nameStr, healthStr);

        int textWidth = font.m_92895_(textToDraw);

        // Half-scale text to keep the label compact
        float textScale = 0.5f;
        poseStack.m_85836_();
        // A second push keeps the half scale to the text only, which gives 0.01 per text unit.
        poseStack.m_85841_(textScale, textScale, textScale);

        Matrix4f textMatrix = poseStack.m_85850_().m_252922_();
        // The width is measured in font units and drawn under the half scale, so halving it
        // centres the label on x = 0.
        float textX = -textWidth / 2.0f;
        // In bar units this is -5.5, so the label sits above the border, which starts at -1.
        float textY = -11.0f; // Positioned 11 units above the bars in drawing scale

        // Draw the label into the event's buffer source
        font.m_271703_(textToDraw, textX, textY, 0xFFFFFFFF, false, textMatrix, event.getMultiBufferSource(), Font.DisplayMode.NORMAL, 0, event.getPackedLight());

        poseStack.m_85849_(); // textScale
        // The two pops come in reverse order of the pushes: first the text scale, then the base
        // transform.
        poseStack.m_85849_(); // poseMatrix base
    }

    private static float fillWidthProgress(float barWidth, float healthPercent) {
        return barWidth * healthPercent;
    }

    private static void drawQuad(net.minecraft.client.renderer.MultiBufferSource bufferSource,
                                 Matrix4f matrix,
                                 float x1, float y1, float x2, float y2,
                                 int color, int packedLight) {
        // Each quad asks the shared buffer source for a consumer of this render type, so all three
        // quads batch into the same buffer.
        VertexConsumer builder = bufferSource.m_6299_(RenderType.m_269508_());

        // The colour is unpacked as ARGB; for 0xAA000000 this gives r = g = b = 0 and a = 170 /
        // 255 ≈ 0.67.
        float r = (color >> 16 & 255) / 255.0F;
        float g = (color >> 8 & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        float a = (color >> 24 & 255) / 255.0F;

        // Draw the quad's four corners counter-clockwise
        builder.m_252986_(matrix, x1, y2, 0.0F).m_85950_(r, g, b, a).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, x2, y2, 0.0F).m_85950_(r, g, b, a).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, x2, y1, 0.0F).m_85950_(r, g, b, a).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, x1, y1, 0.0F).m_85950_(r, g, b, a).m_85969_(packedLight).m_5752_();
    }
}

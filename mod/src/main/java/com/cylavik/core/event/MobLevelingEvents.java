/*
 * Gives each monster that joins a level near the level of the closest player, stores that level in
 * the monster's persistent data under "CylavikMobLevel", and scales its max health and attack
 * damage with MULTIPLY_BASE modifiers. When a monster killed by a player drops experience, the
 * stored level is read back and turned into an amount. That amount comes from a quadratic
 * requirement, a kill target that grows in steps of ten levels, and a multiplier set by the gap
 * between mob and player level. The two handlers share only that NBT key and the PlayerStats
 * capability.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus, so both static handlers are picked up without any manual
 * registration.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobLevelingEvents {

    // เก็บ UUID ของ AttributeModifier เพื่อป้องกันการเสกซ้อนทับ
    private static final UUID HEALTH_MODIFIER_UUID = UUID.nameUUIDFromBytes("cylavik_health_scale".getBytes());
    /**
     * Both UUIDs come from fixed strings, so they are the same on every run and for every monster,
     * which lets the checks below recognise a modifier this class added earlier.
     */
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.nameUUIDFromBytes("cylavik_damage_scale".getBytes());

    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        // เลือกเฉพาะมอนสเตอร์ (Monster)
        if (event.getEntity() instanceof Monster monster) {
            // A monster loaded again keeps the level it was saved with, and its modifiers with it
            if (monster.getPersistentData().m_128441_("CylavikMobLevel")) return;

            // 1. หาผู้เล่นที่ใกล้ที่สุดภายในระยะ 256 บล็อก เพื่อเป็นฐานเลเวลมอนสเตอร์
            Player closestPlayer = event.getLevel().m_45924_(monster.m_20185_(), monster.m_20186_(), monster.m_20189_(), 256.0, false);
            
            // Stays 1 when no player is found or the capability is absent. After the offset and
            // the clamp, such a monster lands between level 1 and 6.
            int playerLevel = 1;
            if (closestPlayer != null) {
            	// ดึง PlayerStats Capability มาอ่านเลเวลของคุณ
                playerLevel = closestPlayer.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(PlayerStats::getLevel)
                        .orElse(1);
            }

            // 2. สุ่มเลเวลมอนสเตอร์: (LvP ± 5) = playerLevel + random(-5 ถึง +5)
            int randomOffset = monster.m_217043_().m_188503_(11) - 5;
            // Example: player level 20 gives 15 to 25. Player level 3 can give -2, which the clamp
            // below raises to 1, so low-level areas lean towards level 1.
            int level = playerLevel + randomOffset;

            // ป้องกันเลเวลติดลบ (มอนสเตอร์เลเวล 0 หรือน้อยกว่าไม่ควรมี)
            level = Math.max(1, level);

            // 3. ฝังเลเวลมอนสเตอร์ไว้ใน NBT ของมอนสเตอร์
            monster.getPersistentData().m_128405_("CylavikMobLevel", level);

            // 4. คำนวณอัตราการเพิ่มค่าพลังชีวิต (HP) และพลังโจมตี (Attack Power) ตามเลเวล
            // เพิ่ม HP เลเวลละ 15% และเพิ่มโจมตี เลเวลละ 10%
            AttributeInstance maxHealthAttr = monster.m_21051_(Attributes.f_22276_);
            // When the lookup returns null, health is left unscaled, but the level stays stored
            // and still drives the experience drop.
            if (maxHealthAttr != null) {
                // Level 1 gives 0.0 and changes nothing. Level 11 gives 1.5, and MULTIPLY_BASE
                // adds 150% of the base, so a base of 20 becomes 50.
                double healthBonusMultiplier = (level - 1) * 0.15;
                AttributeModifier healthModifier = new AttributeModifier(HEALTH_MODIFIER_UUID, "Cylavik Mob Health Scaling", healthBonusMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                // The add and the refill only happen when this check fails, so one monster never
                // carries two modifiers with the same UUID.
                if (!maxHealthAttr.m_22109_(healthModifier)) {
                    maxHealthAttr.m_22125_(healthModifier);
                    // The refill must come after the add, because the raised maximum only exists
                    // once the modifier is applied.
                    monster.m_21153_(monster.m_21233_()); // เติมเลือดให้เต็มเลเวลใหม่
                }
            }

            AttributeInstance damageAttr = monster.m_21051_(Attributes.f_22281_);
            if (damageAttr != null) {
                // Level 6 gives 0.5, so an attack base of 3 becomes 4.5.
                double damageBonusMultiplier = (level - 1) * 0.10;
                AttributeModifier damageModifier = new AttributeModifier(DAMAGE_MODIFIER_UUID, "Cylavik Mob Damage Scaling", damageBonusMultiplier, AttributeModifier.Operation.MULTIPLY_BASE);
                if (!damageAttr.m_22109_(damageModifier)) {
                    damageAttr.m_22125_(damageModifier);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMobExperienceDrop(LivingExperienceDropEvent event) {
        // Only monster drops are rescaled; other living entities keep their normal experience.
        if (event.getEntity() instanceof Monster monster) {
            Player player = event.getAttackingPlayer();
            if (player == null) return; // ไม่มีผู้เล่นเป็นผู้ฆ่า จะไม่มีการปรับ EXP ตรงนี้

            // ดึงเลเวลมอนสเตอร์ที่ฝังใน NBT มา
            int mobLevel = monster.getPersistentData().m_128451_("CylavikMobLevel");
            // A zero or negative value, for example from a monster whose level was never stored,
            // is scored as level 1.
            if (mobLevel <= 0) mobLevel = 1;

            // ดึงเลเวลผู้เล่น
            int playerLevel = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                    .map(PlayerStats::getLevel)
                    .orElse(1);

            // 1. คำนวณ EXP ที่ต้องใช้ตามเลเวลมอนสเตอร์
            double requiredXP = 500.0 * mobLevel * mobLevel + 300.0 * mobLevel + 1000.0; 

            // 2. ประมาณจำนวนครั้งในการฆ่า: เริ่มที่ 50 และเพิ่ม 25 ทุก 10 เลเวล
            // เลเวล 99 ขึ้นไปใช้ 300
            int targetKills;
            if (mobLevel >= 99) {
                targetKills = 300; 
            } else {
                // Integer division groups levels in tens: 1–10 need 50 kills, 11–20 need 75, and
                // 91–98 need 275, while level 99 and above jumps to 300.
                targetKills = 50 + ((mobLevel - 1) / 10) * 25;
            }
            // Level 1 needs 500 + 300 + 1000 = 1800, which over 50 kills gives 36. Level 10 needs
            // 54000 over 50, giving 1080. Ceil keeps any fraction from rounding the base down.
            double baseXP = Math.ceil(requiredXP / targetKills);

            // 3. คำนวณ Scaling ตามระยะห่างเลเวล (LvP ± X)
            int levelDiff = mobLevel - playerLevel;
            double multiplier = 1.0;

            // Mob level 12 against player level 10 gives 1.2, with no upper cap. Mob level 5
            // against player level 10 gives 0.25. Six or more levels below hits the 0.10 floor.
            if (levelDiff >= 0) {
                // ยิ่งสูงกว่าคุณ ได้ EXP มากขึ้น +10% ต่อเลเวล
                multiplier = 1.0 + (levelDiff * 0.10);
            } else {
                // ถ้าต่ำกว่าคุณ จะได้ EXP น้อยลง -15% ต่อเลเวล (ขั้นต่ำ 10%)
                multiplier = Math.max(0.10, 1.0 + (levelDiff * 0.15));
            }

            // EXP สุดท้ายที่จะโดนส่งให้
            int finalXP = (int) Math.round(baseXP * multiplier);

            // ล้าง XP เดิมจากมอนสเตอร์ และใส่ XP ใหม่
            event.setDroppedExperience(finalXP);

            // 🌟 [ระบบดีบักคำนวณประสบการณ์ในเกม] 🌟
            System.out.println("====== [CYLAVIK DEBUG XP] ======");
            // Printed to standard output on every monster kill by a player, after the drop amount
            // has already been set.
            System.out.println("มอนสเตอร์เลเวล (mobLevel): " + mobLevel);
            System.out.println("ผู้เล่นเลเวล (playerLevel): " + playerLevel);
            System.out.println("XP ดรอปพื้นฐาน (baseXP): " + baseXP);
            System.out.println("ตัวคูณความต่าง (multiplier): " + multiplier);
            System.out.println("XP สุทธิที่กำหนดให้ดรอป (finalXP): " + finalXP);
            System.out.println("=================================");
        }
    }
}

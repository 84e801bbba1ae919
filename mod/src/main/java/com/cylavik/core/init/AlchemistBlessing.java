/*
 * Defines a fixed catalogue of purchasable blessings, each pairing a coin cost with one primary
 * mob effect and its amplifier, plus display texts. apply grants the primary effect for 12000
 * ticks and, for two constants, a second effect of the same length. getRandomBlessings shuffles a
 * fresh copy of all constants and returns the first count of them, so one draw never holds the
 * same blessing twice.
 */
package com.cylavik.core.init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public enum AlchemistBlessing {
    MIDNIGHT_OWL("MIDNIGHT_OWL", "Blessing of the Midnight Owl", "Allows you to see clearly in pitch darkness", 10,
            MobEffects.f_19611_, 0),
    /**
     * Amplifier 2 means level III of the primary effect, since amplifiers count from 0; apply
     * pairs it with a second effect at amplifier 0 for this constant and LEVIATHAN only.
     */
    NIMBLE_HARE("NIMBLE_HARE", "Blessing of the Nimble Hare", "Greatly boosts jump height and grants minor speed", 12,
            MobEffects.f_19603_, 2), // We'll also add MOVEMENT_SPEED 0
    SYLPH("SYLPH", "Blessing of the Sylph", "Triggers slow falling and negates all fall damage", 12,
            MobEffects.f_19591_, 0),
    FIRE_DRAKE("FIRE_DRAKE", "Blessing of the Fire Drake", "Grants complete immunity to fire and lava", 14,
            MobEffects.f_19607_, 0),
    ETERNAL_FEAST("ETERNAL_FEAST", "Blessing of the Eternal Feast",
            "Locks hunger bar so you do not need to consume food", 14, MobEffects.f_19618_, 0),
    SWIFT_ZEPHYR("SWIFT_ZEPHYR", "Blessing of the Swift Zephyr", "Significantly increases your movement speed", 15,
            MobEffects.f_19596_, 1),
    AEGIS("AEGIS", "Blessing of the Aegis", "Instantly grants 3 golden hearts of extra damage buffer", 16,
            MobEffects.f_19617_, 2),
    HERO_CREST("HERO_CREST", "Blessing of the Hero's Crest", "Grants deep discounts when trading with local villagers",
            16, MobEffects.f_19595_, 1),
    DWARVEN_HAMMER("DWARVEN_HAMMER", "Blessing of the Dwarven Hammer", "Boosts mining speed and physical attack speed",
            18, MobEffects.f_19598_, 1),
    DEEP_HEART("DEEP_HEART", "Blessing of the Deep Heart", "Boosts underwater mining speed and visibility", 18,
            MobEffects.f_19592_, 0),
    LEVIATHAN("LEVIATHAN", "Blessing of the Leviathan", "Grants swift swim speed and infinite water breathing", 20,
            MobEffects.f_19608_, 0), // We also add DOLPHINS_GRACE
    FORTUNA("FORTUNA", "Blessing of Fortuna", "Boosts luck, improving rare fishing and chest loot drops", 20,
            MobEffects.f_19621_, 2),
    TITAN_MIGHT("TITAN_MIGHT", "Blessing of Titan's Might", "Significantly increases melee physical damage output", 22,
            MobEffects.f_19600_, 0),
    PHOENIX_TOUCH("PHOENIX_TOUCH", "Blessing of the Phoenix's Touch", "Slowly regenerates health over time", 25,
            MobEffects.f_19605_, 0),
    OBSIDIAN_SHIELD("OBSIDIAN_SHIELD", "Blessing of the Obsidian Shield", "Reduces all incoming damage by 40 percent",
            30, MobEffects.f_19606_, 1);

    /**
     * In every entry id repeats the constant's own name, and coinCost never decreases down the
     * table, running from 10 for MIDNIGHT_OWL to 30 for OBSIDIAN_SHIELD.
     */
    private final String id;
    private final String displayName;
    private final String description;
    private final int coinCost;
    private final MobEffect effect;
    private final int amplifier;

    AlchemistBlessing(String id, String displayName, String description, int coinCost, MobEffect effect, int amplifier) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.coinCost = coinCost;
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /**
     * Apply the active potion/attribute effects under this blessing
     */
    public void apply(Player player) {
        // Apply the primary effect for 10 minutes (12000 ticks)
        player.m_7292_(new MobEffectInstance(effect, 12000, amplifier));

        // Special handling for NIMBLE_HARE boost to add speed as well
        if (this == NIMBLE_HARE) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 12000, 0));
        } else if (this == LEVIATHAN) {
            // Leviathan also grants dolphin's grace
            player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 12000, 0));
        }
    }

    /**
     * Returns min(count, 15) distinct blessings in random order; for count 3 the shuffled list is
     * cut to its first three entries, and for count 20 all 15 come back. A negative count makes
     * subList throw IndexOutOfBoundsException. The result is a subList view over an ArrayList
     * built on each call, so editing it never touches values() or another call's result.
     */
    public static List<AlchemistBlessing> getRandomBlessings(RandomSource random, int count) {
        List<AlchemistBlessing> all = new ArrayList<>(Arrays.asList(AlchemistBlessing.values()));
        // Simple shuffle algorithm using Random
        for (int i = all.size() - 1; i > 0; i--) {
            int index = random.m_188503_(i + 1);
            AlchemistBlessing temp = all.get(index);
            all.set(index, all.get(i));
            all.set(i, temp);
        }
        return all.subList(0, Math.min(count, all.size()));
    }
}

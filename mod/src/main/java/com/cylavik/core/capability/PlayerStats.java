package com.cylavik.core.capability;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2CSyncStatsPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player RPG state: character level and XP, stat points, the six stats, the active profession,
 * per-profession level/XP/branch and learned enchantments. Several names are pairs for one value:
 * xp/exp, points/unspentPoints, playerClass/activeProfession, and the typed stat accessors with
 * getStat/setStat/addStat ("int" is Intel).
 */
public class PlayerStats {
    /**
     * Name-based UUIDs come out identical on every run, so a modifier saved with the player still
     * matches the one removed here.
     */
    private static final UUID STR_DAMAGE_UUID = UUID.nameUUIDFromBytes("cylavik_stat_str_damage".getBytes());
    private static final UUID VIT_HEALTH_UUID = UUID.nameUUIDFromBytes("cylavik_stat_vit_health".getBytes());
    private static final UUID VIT_ARMOR_UUID = UUID.nameUUIDFromBytes("cylavik_stat_vit_armor".getBytes());
    private static final UUID AGI_SPEED_UUID = UUID.nameUUIDFromBytes("cylavik_stat_agi_speed".getBytes());
    private static final UUID AGI_ATTACK_SPEED_UUID = UUID.nameUUIDFromBytes("cylavik_stat_agi_attack_speed".getBytes());

    private static final int MAX_PROFESSION_LEVEL = 10;

    // Stat id -> points. Unknown ids read as 0, so a stat registered later still round-trips.
    private final Map<String, Integer> stats = new HashMap<>();
    private String activeProfession = "NONE";
    private int level = 1;
    private int xp = 0;
    private int points = 0;

    // Live backing stores: the sync packet merges into them and the clone merges the enchantments,
    // so the getters below hand out these very objects.
    private CompoundTag professionLevels = new CompoundTag();
    private CompoundTag professionXP = new CompoundTag();
    private CompoundTag professionBranches = new CompoundTag();
    private CompoundTag learnedEnchantments = new CompoundTag();

    // Profession identity. The sync packet carries it as playerClass.
    public String getActiveProfession() {
        return activeProfession;
    }

    public void setActiveProfession(String activeProfession) {
        this.activeProfession = activeProfession;
    }

    /**
     * Only switches the active profession; the levels, XP and branches of every profession stay.
     */
    public void changeProfession(String profession) {
        this.activeProfession = profession == null ? "NONE" : profession;
    }

    public String getPlayerClass() {
        return activeProfession;
    }

    public void setPlayerClass(String playerClass) {
        this.activeProfession = playerClass;
    }

    // Character level and progress towards the next level. Level-ups are done by the callers.
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getExp() {
        return xp;
    }

    public void setExp(int exp) {
        this.xp = exp;
    }

    // Unspent stat points.
    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getUnspentPoints() {
        return points;
    }

    public void setUnspentPoints(int unspentPoints) {
        this.points = unspentPoints;
    }

    // Stats by id ("str", "dex", "agi", "vit", "int", "luk").
    public int getStat(String id) {
        return stats.getOrDefault(id, 0);
    }

    public void setStat(String id, int value) {
        stats.put(id, value);
    }

    public void addStat(String id, int delta) {
        stats.put(id, getStat(id) + delta);
    }

    public int getStr() {
        return getStat("str");
    }

    public void setStr(int value) {
        setStat("str", value);
    }

    public int getDex() {
        return getStat("dex");
    }

    public void setDex(int value) {
        setStat("dex", value);
    }

    public int getAgi() {
        return getStat("agi");
    }

    public void setAgi(int value) {
        setStat("agi", value);
    }

    public int getVit() {
        return getStat("vit");
    }

    public void setVit(int value) {
        setStat("vit", value);
    }

    public int getIntel() {
        return getStat("int");
    }

    public void setIntel(int value) {
        setStat("int", value);
    }

    public int getLuk() {
        return getStat("luk");
    }

    public void setLuk(int value) {
        setStat("luk", value);
    }

    /**
     * Rewrites the stat modifiers from the current stats: STR adds attack damage, VIT max health
     * and armor, AGI movement speed and attack speed. Each modifier is removed by its UUID before it
     * is added again, so calling this repeatedly never stacks them. DEX, INT and LUK have no
     * attribute.
     */
    public void applyAttributes(Player player) {
        setModifier(player, Attributes.f_22281_, STR_DAMAGE_UUID, "Cylavik STR Attack Damage", getStr() * 0.5D);
        setModifier(player, Attributes.f_22276_, VIT_HEALTH_UUID, "Cylavik VIT Max Health", getVit() * 1.0D);
        setModifier(player, Attributes.f_22284_, VIT_ARMOR_UUID, "Cylavik VIT Armor", getVit() * 0.25D);
        // StatScreen shows movement speed × 1000, so each AGI point shows as +1.
        setModifier(player, Attributes.f_22279_, AGI_SPEED_UUID, "Cylavik AGI Movement Speed", getAgi() * 0.001D);
        setModifier(player, Attributes.f_22283_, AGI_ATTACK_SPEED_UUID, "Cylavik AGI Attack Speed", getAgi() * 0.02D);

        // A lower max health (after a reset or respec) must not leave the current health above it.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    private static void setModifier(Player player, Attribute attribute, UUID uuid, String name, double amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        instance.m_22120_(uuid);
        // Permanent, so the modifier is saved with the player and holds after a relog without a
        // new call.
        instance.m_22125_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.ADDITION));
    }

    // Per-profession progression. Keys are stored as given; absent keys read as level 1, XP 0,
    // branch "NONE".
    public int getProfessionLevel(String prof) {
        return professionLevels.m_128441_(prof) ? professionLevels.m_128451_(prof) : 1;
    }

    /**
     * Not clamped: the profession addlevel command documents no upper bound.
     */
    public void setProfessionLevel(String prof, int lvl) {
        professionLevels.m_128405_(prof, lvl);
    }

    public int getProfessionXP(String prof) {
        return professionXP.m_128441_(prof) ? professionXP.m_128451_(prof) : 0;
    }

    public void setProfessionXP(String prof, int xp) {
        professionXP.m_128405_(prof, xp);
    }

    /**
     * Adds XP to any profession id, active or not, levels it up while the XP covers
     * 500·L² + 300·L + 1000 (the requirement JobScreen shows), never past level 10, and sends the
     * new values to the player, since no caller syncs afterwards.
     */
    public void addProfessionXP(ServerPlayer player, String prof, int amount) {
        if (amount <= 0) return;
        int lvl = getProfessionLevel(prof);
        int profXp = getProfessionXP(prof) + amount;
        while (lvl < MAX_PROFESSION_LEVEL && profXp >= requiredProfessionXP(lvl)) {
            profXp -= requiredProfessionXP(lvl);
            lvl++;
        }
        // At the top level the bar shows MAXED, so leftover XP is dropped.
        if (lvl >= MAX_PROFESSION_LEVEL) {
            profXp = 0;
        }
        setProfessionLevel(prof, lvl);
        setProfessionXP(prof, profXp);
        ModMessages.sendToPlayer(new S2CSyncStatsPacket(this), player);
    }

    private static int requiredProfessionXP(int lvl) {
        return 500 * lvl * lvl + 300 * lvl + 1000;
    }

    public String getProfessionBranch(String prof) {
        return professionBranches.m_128441_(prof) ? professionBranches.m_128461_(prof) : "NONE";
    }

    public void setProfessionBranch(String prof, String branch) {
        professionBranches.m_128359_(prof, branch);
    }

    public CompoundTag getProfessionLevelsCompound() {
        return professionLevels;
    }

    public CompoundTag getProfessionXPCompound() {
        return professionXP;
    }

    public CompoundTag getProfessionBranchesCompound() {
        return professionBranches;
    }

    // Learned enchantments: registry id ("minecraft:sharpness") -> highest learned level.
    public CompoundTag getLearnedEnchantments() {
        return learnedEnchantments;
    }

    public int getLearnedEnchantmentLevel(String enchantId) {
        return learnedEnchantments.m_128441_(enchantId) ? learnedEnchantments.m_128451_(enchantId) : 0;
    }

    /**
     * Keeps the higher of the known and the given level. Returns true only when the stored level
     * went up (a new id or a higher level). Does not sync; the caller does after its loop.
     */
    public boolean learnEnchantment(String enchantId, int lvl) {
        if (lvl <= getLearnedEnchantmentLevel(enchantId)) return false;
        learnedEnchantments.m_128405_(enchantId, lvl);
        return true;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("Level", level);
        nbt.m_128405_("Xp", xp);
        nbt.m_128405_("Points", points);
        nbt.m_128359_("ActiveProfession", activeProfession);
        CompoundTag statsTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : stats.entrySet()) {
            statsTag.m_128405_(entry.getKey(), entry.getValue());
        }
        nbt.m_128365_("Stats", statsTag);
        nbt.m_128365_("ProfessionLevels", copyOf(professionLevels));
        nbt.m_128365_("ProfessionXP", copyOf(professionXP));
        nbt.m_128365_("ProfessionBranches", copyOf(professionBranches));
        nbt.m_128365_("LearnedEnchantments", copyOf(learnedEnchantments));
    }

    /**
     * Missing keys fall back to the defaults: level 1, XP 0, points 0, stats 0, "NONE".
     */
    public void loadNBTData(CompoundTag nbt) {
        level = nbt.m_128441_("Level") ? nbt.m_128451_("Level") : 1;
        xp = nbt.m_128451_("Xp");
        points = nbt.m_128451_("Points");
        activeProfession = nbt.m_128441_("ActiveProfession") ? nbt.m_128461_("ActiveProfession") : "NONE";
        stats.clear();
        CompoundTag statsTag = nbt.m_128469_("Stats");
        for (String id : statsTag.m_128431_()) {
            stats.put(id, statsTag.m_128451_(id));
        }
        professionLevels = copyOf(nbt.m_128469_("ProfessionLevels"));
        professionXP = copyOf(nbt.m_128469_("ProfessionXP"));
        professionBranches = copyOf(nbt.m_128469_("ProfessionBranches"));
        learnedEnchantments = copyOf(nbt.m_128469_("LearnedEnchantments"));
    }

    private static CompoundTag copyOf(CompoundTag tag) {
        CompoundTag copy = new CompoundTag();
        copy.m_128391_(tag);
        return copy;
    }
}

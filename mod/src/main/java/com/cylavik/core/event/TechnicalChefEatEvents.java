package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TechnicalChefEatEvents {

    /**
     * Bắt sự kiện khi người chơi đã ăn xong một món ăn.
     * Nếu món ăn đó được Đầu Bếp Kỹ Thuật nấu (có thẻ NBT), trút bỏ debuff độc hại
     * và ban tặng hiệu ứng vàng (Golden Gourmet Buff) kéo dài 3 phút (3600 ticks).
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Only server players are handled, so the cleanse, the buffs and the Second Chance timer
        // are applied once, by the server.
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem();
            CompoundTag tag = stack.m_41783_();

            // Only stacks marked by onItemCrafted or onItemSmelted qualify; a stack with no tag at
            // all is ignored, so plain food gives nothing. Harmful effects are cleared first, then
            // at most one food group grants buffs (first match wins); marked food in no group is
            // cleansed but gets no buff.
            if (tag != null && tag.m_128441_("TechnicalChefCooked")) {
                // 1. Kiểm tra loại món ăn
                Item item = stack.m_41720_();
                
                // 2. Xóa sạch mọi debuff độc hại hiện có
                List<MobEffect> harmfulEffects = new ArrayList<>();
                // Harmful effects are gathered first and removed in a separate pass so the
                // collection being iterated is not changed mid-loop.
                for (MobEffectInstance effect : player.m_21220_()) {
                    if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                        harmfulEffects.add(effect.m_19544_());
                    }
                }
                for (MobEffect effect : harmfulEffects) {
                    player.m_21195_(effect);
                }

                // 3. Ban tặng hiệu ứng Golden Gourmet Buff (3 phút = 3600 ticks) dựa trên nhóm món ăn thực tế
                if (isSeafood(item)) {
                    // Hải sản: Thở dưới nước, Tốc độ bơi
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 3600, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 3600, 0));
                } else if (isMeat(item)) {
                    // Thịt đỏ: Sức mạnh, Bão hòa
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 3600, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 3600, 0));
                } else if (isPoultry(item)) {
                    // Gia cầm: Tốc độ, Nhảy cao
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 3600, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 3600, 0));
                } else if (isSoup(item)) {
                    // Canh / Súp: Hồi phục, Kháng thương tích
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 3600, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3600, 0));
                } else if (isBread(item)) {
                    // Bánh mì / Cơm: Đào nhanh, Hấp thụ
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 3600, 0));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 3600, 0));
                }

                // 4. Xử lý tiêu thụ khi ăn Phoenix Dessert
                if (stack.m_150930_(ModItems.PHOENIX_DESSERT.get())) {
                    // The expiry is stored as an absolute game time, e.g. eaten at tick 1000 gives
                    // 7000. Another dessert overwrites it with a fresh 6000-tick window. This
                    // check runs apart from the food groups, so it applies whichever group
                    // matched. The cooldown is not touched here, so eating never bypasses it.
                    CompoundTag persist = player.getPersistentData();
                    long currentTime = player.m_9236_().m_46467_();
                    // Kích hoạt 'Second Chance' tồn tại trong 5 phút (6000 ticks)
                    persist.m_128356_("CylavikSecondChanceExpire", currentTime + 6000L);

                    player.m_213846_(Component.m_237113_("§6§l[Phoenix Blessing] §aYou received the Second Chance! If you die within 5 minutes, you will be reborn."));
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8f, 1.2f);
                }
            }
        }
    }

    /**
     * Tự động hồi sinh người chơi nếu đang sở hữu hiệu ứng Màn Chắn Tử Thần (Second Chance).
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            CompoundTag persist = player.getPersistentData();

            long currentTime = level.m_46467_();
            // Missing keys read as 0, so a player who never ate the dessert has expiry 0 and is
            // never revived, while a missing cooldown never blocks.
            long expireTime = persist.m_128454_("CylavikSecondChanceExpire");
            long cooldownTime = persist.m_128454_("CylavikSecondChanceCooldown");

            // Kiểm tra xem hiệu ứng còn hiệu lực và trễ hồi chiêu thức đã hồi xong chưa (10 phút = 12000 ticks)
            if (currentTime < expireTime && currentTime >= cooldownTime) {
                // Hủy sự kiện chết
                event.setCanceled(true);

                // Hồi phục 50% máu tối đa người chơi
                player.m_21153_(player.m_21233_() / 2.0f);

                // Xóa bỏ hiệu ứng và kích hoạt trễ hồi chiêu thức (10 phút)
                persist.m_128473_("CylavikSecondChanceExpire");
                // Clearing the expiry means one dessert buys at most one revival. Example: eaten
                // at 1000 (expiry 7000), a death at 5000 revives and sets cooldown 17000. A second
                // dessert at 8000 (expiry 14000) then does nothing for a death at 10000, since
                // 10000 < 17000.
                persist.m_128356_("CylavikSecondChanceCooldown", currentTime + 12000L);

                // Âm thanh và hiệu ứng phượng hoàng hồi sinh
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 1.0f);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11936_, SoundSource.PLAYERS, 1.0f, 0.8f);

                // Phóng hạt cam/đỏ rực rỡ
                level.m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_() + 0.8, player.m_20189_(), 60, 0.5, 0.5, 0.5, 0.15);
                level.m_8767_(ParticleTypes.f_123767_, player.m_20185_(), player.m_20186_() + 0.8, player.m_20189_(), 40, 0.4, 0.4, 0.4, 0.1);

                player.m_5661_(Component.m_237113_("§6§l[Phoenix Rebirth] §a§lYour soul was successfully resurrected by the Phoenix Plume Dessert!"), false);
            }
        }
    }

    /**
     * Bắt sự kiện khi người chơi trực tiếp chế tạo đồ (Hand Crafting)
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        // Returns early on the client so the tag and the name are set only once, on the server.
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            String activeBranch = stats.getProfessionBranch("CHEF");

            // With no capability nothing is marked. The constants sit on the left of equals, so a
            // null profession or branch simply fails the check.
            if ("CHEF".equals(activeProf) && "TECHNICAL_CHEF".equals(activeBranch)) {
                ItemStack stack = event.getCrafting();
                
                // Kiểm tra xem món vật phẩm chế tạo có ăn được không (Có giá trị nuôi sống)
                if (stack.m_41720_().m_41472_()) {
                    // This is the marker onItemUseFinish looks for, and only edible results
                    // receive it.
                    CompoundTag tag = stack.m_41784_();
                    tag.m_128379_("TechnicalChefCooked", true);
                    
                    // Thêm icon ngôi sao cho tên món ăn
                    String originalName = stack.m_41786_().getString();
                    // The star check keeps a name from being wrapped twice: "Bread" becomes "★
                    // Bread ★" once. Any name already holding a star is left as is.
                    if (!originalName.contains("★")) {
                        stack.m_41714_(Component.m_237113_("★ " + originalName + " ★"));
                    }
                }
            }
        });
    }

    /**
     * Bắt sự kiện khi người chơi lấy đồ nung khỏi lò nung (Smelt)
     */
    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            String activeBranch = stats.getProfessionBranch("CHEF");

            if ("CHEF".equals(activeProf) && "TECHNICAL_CHEF".equals(activeBranch)) {
                // Same marking as onItemCrafted, applied to the stack taken out of the furnace.
                // Keep both handlers in step so that smelted and crafted food qualify alike.
                ItemStack stack = event.getSmelting();
                
                // Kiểm tra xem món vật phẩm nung có ăn được không
                if (stack.m_41720_().m_41472_()) {
                    CompoundTag tag = stack.m_41784_();
                    tag.m_128379_("TechnicalChefCooked", true);
                    
                    // Thêm icon ngôi sao cho tên món ăn
                    String originalName = stack.m_41786_().getString();
                    if (!originalName.contains("★")) {
                        stack.m_41714_(Component.m_237113_("★ " + originalName + " ★"));
                    }
                }
            }
        });
    }

    /**
     * The group helpers compare exact item identity. An item listed in two groups would only ever
     * get the buffs of the group onItemUseFinish checks first.
     */
    private static boolean isSeafood(Item item) {
        return item == Items.f_42530_ || 
               item == Items.f_42531_ || 
               item == Items.f_42529_ || 
               item == Items.f_42528_;
    }

    private static boolean isMeat(Item item) {
        return item == Items.f_42580_ || 
               item == Items.f_42486_;
    }

    private static boolean isPoultry(Item item) {
        return item == Items.f_42582_ || 
               item == Items.f_42659_ || 
               item == Items.f_42698_;
    }

    private static boolean isSoup(Item item) {
        return item == Items.f_42400_ || 
               item == Items.f_42734_ || 
               item == Items.f_42699_ || 
               item == Items.f_42718_;
    }

    private static boolean isBread(Item item) {
        return item == Items.f_42406_ || 
               item == Items.f_42572_ || 
               item == Items.f_42687_;
    }
}

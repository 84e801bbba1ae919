/*
 * Gives each player a one-time starter kit on login: a profession book and a guide book built in
 * code with four pages. A boolean in the player's persistent data is read on entry and set only
 * after the items, the chat message and the sound have all been handled. A player who already has
 * the flag gets nothing on later logins. The guide book is built fresh by a private helper each
 * time it is needed.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class VocationDistributorEvents {

    /**
     * The flag is only set at the very end of this method, so any login that reaches the block
     * both delivers the kit and records it in one pass.
     */
    @SubscribeEvent
    public static void onPlayerStartNewGame(PlayerEvent.PlayerLoggedInEvent event) {
        // The player's side and type are checked next, so nothing is given or flagged unless both
        // conditions hold.
        Player player = event.getEntity();

        // ตรวจสอบว่าเป็นฝั่ง Server และเป็น ServerPlayer
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            
            // ดึง NBT ของผู้เล่นคนนี้มาเช็ก
            CompoundTag persistData = serverPlayer.getPersistentData();

            // เช็กแท็ก "CylavikReceivedVocationBook"
            if (!persistData.m_128471_("CylavikReceivedVocationBook")) {
                
                // 1. สร้างไอเทมหนังสืออาชีพ 1 เล่ม
                ItemStack startingBook = new ItemStack(ModItems.PROFESSION_BOOK.get(), 1);
                
                // 2. สร้างไอเทมหนังสือแนะนำการเล่น (Vanilla Written Book)
                ItemStack guideBook = createGameplayGuideBook();

                // 3. แอดไอเทมทั้งสองเข้ากระเป๋าผู้เล่น
                if (!serverPlayer.m_150109_().m_36054_(startingBook)) {
                    // When the first call returns false, the same stack is handed to the second
                    // call, so a full inventory does not simply skip the book.
                    serverPlayer.m_36176_(startingBook, false);
                }
                // Each book is handled on its own, so if one fits and the other does not, both are
                // still dealt with.
                if (!serverPlayer.m_150109_().m_36054_(guideBook)) {
                    serverPlayer.m_36176_(guideBook, false);
                }

                // 4. แจ้งเตือนข้อความลงแชท
                serverPlayer.m_213846_(Component.m_237113_("§6[System] §aWelcome to Cylavik! Vocation & Guide books have been added to your inventory."));
                
                // 5. เล่นเสียงแจ้งเตือน
                serverPlayer.m_9236_().m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 1.0F);

                // 6. บันทึกแท็กใน NBT ว่าได้รับแล้ว
                persistData.m_128379_("CylavikReceivedVocationBook", true);
            }
        }
    }

    /**
     * ฟังก์ชันสำหรับร่างคอนเทนต์หนังสือแนะนำเกม (Vanilla Written Book)
     */
    private static ItemStack createGameplayGuideBook() {
        // The book's content lives entirely in NBT: a title, an author and a "pages" list whose
        // entries are strings of JSON text components.
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        
        // ตั้งค่าหัวหนังสือและผู้แต่ง
        tag.m_128359_("title", "§6§lCylavik Guidebook");
        // The section-sign sequences are formatting codes carried inside the text. In the page
        // strings, the Java escapes produce JSON with escaped quotes and \n line breaks, and each
        // page must stay valid JSON.
        tag.m_128359_("author", "§dThe Guild Master");
        
        // เตรียมเนื้อหาหน้าหนังสือ (Pages เป็น JSON Text Component)
        ListTag pages = new ListTag();
        
        // 📖 **หน้า 1: คำทักทาย**
        pages.add(StringTag.m_129297_("{\"text\":\"§0Thank you for stepping and crafting your legend in the lands of \\\"§6Grand Land§0\\\".\\n\\nBut now, your feet stand upon a new soil... Welcome to the mighty Kingdom of \\\"§cArtheria§0\\\"!\\n\\nHere, you no longer need to toil in deep caves for emeralds. Our economy is powered by \\\"Artheria Coin\\\".\"}"));
        
        // 📖 **หน้า 2: 5 อาชีพหลัก**
        pages.add(StringTag.m_129297_("{\"text\":\"§0Before you lies a new path, with 5 core professions driving our civilization:\\n\\n§7⚒ Blacksmith\\n§6🍳 Chef\\n§a🌾 Farmer\\n§6⛏ Miner\\n§b🎣 Fisherman\\n\\nThe future of §cArtheria§0 is in your hands...\"}"));
        
        // 📖 **หน้า 3: ระบบค่าสถานะ STR, VIT, AGI, INT, LUK**
        pages.add(StringTag.m_129297_("{\"text\":\"§0§l★ Character Status Guide:\\n\\n§c- STR:§0 Increases physical attack damage.\\n§a- VIT:§0 Increases maximum health (HP).\\n§b- AGI:§0 Increases base movement speed.\\n§d- INT:§0 Increases magical power / mana.\\n§6- LUK:§0 Increases critical & rare drop chances.\\n\\n§8Every point spent directly shapes your survival skills in this world!\"}"));
        
        // 📖 **หน้า 4: Hotkeys สำหรับเปิดหน้าต่างหลักๆ**
        pages.add(StringTag.m_129297_("{\"text\":\"§0§l⌨ Main Control Keys:\\n\\n§6§l[ R ]§r §0- Open character status (Stats Screen).\\n\\n§b§l[ J ]§r §0- Open life skills interface (Job Screen).\\n\\n\\n§8Frequently check these screens to plan and track your profession progress!\"}"));
        
        // ผูกหน้าหนังสือหน้าทั้ง 4 หน้าเข้า NBT
        tag.m_128365_("pages", pages);
        
        // A new stack is created on every call, so each player receives a separate book.
        return book;
    }
}

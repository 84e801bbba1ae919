/*
 * Declares a deferred register of creative tabs under "cylavik_core" and one tab in it. The tab's
 * icon is the coin item, and its contents are a fixed, ordered list of mod items. Nothing is
 * created until register is called with an event bus.
 */
package com.cylavik.core.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTabs {

    /**
     * The RegistryObject below holds no tab until this register is attached to a bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
            DeferredRegister.create(Registries.f_279569_, "cylavik_core");

    // สร้าง RegistryObject Tab ของพวกเรา
    public static final RegistryObject<CreativeModeTab> AR_CORE_TAB = CREATIVE_MODE_TABS.register("ar_core_tab", 
            () -> CreativeModeTab.builder()
                    // ตั้งค่าไอคอนใน Tab ให้เป็นเหรียญ Artheria Coin สวยๆ
                    .m_257737_(() -> new ItemStack(ModItems.CYLAVIK_COIN.get()))
                    .m_257941_(Component.m_237115_("creativetab.ar_core"))
                    .m_257501_((parameters, output) -> {
                        // 1. ลงทะเบียนรายการไอเทมทั้งหมดทีละตัว
                        output.m_246326_(ModItems.CYLAVIK_COIN.get());
                        // Items appear in the tab in the order they are accepted here, so moving a
                        // line reorders the tab.
                        output.m_246326_(ModItems.STACK_CYLAVIK_COIN.get());
                        output.m_246326_(ModItems.GUILD_STAMP.get());
                        output.m_246326_(ModItems.PROFESSION_BOOK.get());
                        
                        // 2. ลงทะเบียนรายการระบบป้ายอาชีพ (Vocation Badges) ให้เรียงเป็นหมวดหมู่สวยๆ ในหน้ารวมไอเทม
                        output.m_246326_(ModItems.BADGE_OF_ALCHEMIST.get());
                        output.m_246326_(ModItems.BADGE_OF_BLACKSMITH.get());
                        output.m_246326_(ModItems.BADGE_OF_CHEF.get());
                        output.m_246326_(ModItems.BADGE_OF_FARMER.get());
                        output.m_246326_(ModItems.BADGE_OF_FISHERMAN.get());
                        output.m_246326_(ModItems.BADGE_OF_MINER.get());
                        output.m_246326_(ModItems.BADGE_OF_LUMBERJACK.get());
                        
                        // 3. ลงทะเบียนรายการระบบกล่องสมบัติ (Treasure Chests) 
                        output.m_246326_(ModItems.COMMON_CHEST.get());
                        output.m_246326_(ModItems.RARE_CHEST.get());
                        output.m_246326_(ModItems.EPIC_CHEST.get());
                        
                        // 4. ลงทะเบียน Elixir of Immortality
                        output.m_246326_(ModItems.ELIXIR_OF_IMMORTALITY.get());
                        // A new item only shows in this tab once it has its own accept line in
                        // this lambda.
                        output.m_246326_(ModItems.PHOENIX_DESSERT.get());
                    }).m_257652_()
    );

    /**
     * Attaches the deferred register to the given bus; the tab and its lazily built icon and
     * contents exist only after this call.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}

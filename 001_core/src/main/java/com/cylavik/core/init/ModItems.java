package com.cylavik.core.init;

import com.cylavik.core.item.ElixirOfImmortalityItem;
import com.cylavik.core.item.ProfessionBookItem;
import com.cylavik.core.item.TreasureChestItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item IDs are saved in worlds. Renaming an ID means stacks saved under the old name no longer map
 * to these items.
 */
public class ModItems {
    
    // สร้างตัวลงทะเบียน Item สำหรับ ID: "cylavik_core"
    public static final DeferredRegister<Item> ITEMS = 
            DeferredRegister.create(ForgeRegistries.ITEMS, "cylavik_core");

    // 1. ไอเทมซื้อ-ขาย กลางของอาณาจักร: Artheria Coin (Cylavik Coin)
    public static final RegistryObject<Item> CYLAVIK_COIN = ITEMS.register("cylavik_coin", 
            () -> new Item(new Item.Properties().m_41487_(64))); // ซ้อนได้ 64 เหรียญ
    /**
     * An alias to the same RegistryObject, not a second registration. Both names give the same
     * item.
     */
    public static final RegistryObject<Item> COIN = CYLAVIK_COIN;

    /**
     * A separate item with its own ID. Nothing in these files converts between it and single
     * coins.
     */
    public static final RegistryObject<Item> STACK_CYLAVIK_COIN = ITEMS.register("stack_cylavik_coin", 
            () -> new Item(new Item.Properties().m_41487_(64)));

    // 2. ผนึกสัญญา: Guild Stamp
    public static final RegistryObject<Item> GUILD_STAMP = ITEMS.register("guild_stamp", 
            () -> new Item(new Item.Properties().m_41487_(64)));

    // 3. หนังสือสัญญาอาชีพ: Profession Book
    public static final RegistryObject<Item> PROFESSION_BOOK = ITEMS.register("profession_book", 
            () -> new ProfessionBookItem(new Item.Properties().m_41487_(1)));

    /**
     * Badges are plain items that stack to 64 and have no behaviour of their own.
     */
    public static final RegistryObject<Item> BADGE_OF_ALCHEMIST = ITEMS.register("badge_of_alchemist", 
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_BLACKSMITH = ITEMS.register("badge_of_blacksmith", 
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_CHEF = ITEMS.register("badge_of_chef", 
            () -> new Item(new Item.Properties().m_41487_(64)));

    // 4. รายการกล่องสมบัติ: Common, Rare, Epic Treasure Chests (ความหายาก 3 แบบ)
    public static final RegistryObject<Item> COMMON_CHEST = ITEMS.register("common_chest", 
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.COMMON), "Common Treasure Chest", 1));
    /**
     * The last constructor argument rises with rarity: 1, 3 and 5.
     */
    public static final RegistryObject<Item> RARE_CHEST = ITEMS.register("rare_chest", 
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.RARE), "Sealed Rare Chest", 3));
    public static final RegistryObject<Item> EPIC_CHEST = ITEMS.register("epic_chest", 
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.EPIC), "Abyssal Epic Chest", 5));

    /**
     * Declared after the chests. Declaration order here does not affect the creative tab, which
     * sets its own order.
     */
    public static final RegistryObject<Item> BADGE_OF_FARMER = ITEMS.register("badge_of_farmer", 
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_FISHERMAN = ITEMS.register("badge_of_fisherman", 
            () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_MINER = ITEMS.register("badge_of_miner", 
            () -> new Item(new Item.Properties().m_41487_(64)));
            
    /**
     * Stack size 1 and EPIC rarity, like the profession book's single-item stack.
     */
    public static final RegistryObject<Item> ELIXIR_OF_IMMORTALITY = ITEMS.register("elixir_of_immortality", 
            () -> new ElixirOfImmortalityItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));

    /**
     * จุดลงทะเบียน (Register) ให้ระบบของเกมรับรู้หมวดไอเทมที่สร้างทั้งหมด
     */
    public static void register(IEventBus eventBus) {
        // Must receive the mod event bus. Any .get() on these objects before registration
        // completes will fail.
        ITEMS.register(eventBus);
    }
}

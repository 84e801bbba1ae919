/*
 * Declares every item the mod adds as a deferred registration under the cylavik_core namespace.
 * Each field holds a RegistryObject whose supplier builds the item only once the register is
 * attached and the item registry event fires. CYLAVIK_COIN and COIN are the same handle as the
 * silver coin, and STACK_CYLAVIK_COIN is the gold coin, so they are aliases rather than separate
 * items. Code that reads these handles through get(), such as FishermanOrder, only works after
 * registration.
 */
package com.cylavik.core.init;

import com.cylavik.core.item.ElixirOfImmortalityItem;
import com.cylavik.core.item.ProfessionBookItem;
import com.cylavik.core.item.TreasureChestItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Each register call below must use a distinct name, because that name becomes the item's
     * registry path under the cylavik_core namespace.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cylavik_core");

    // ==================== FOODS ====================

    /** Custom food for the Phoenix Dessert */
    public static final FoodProperties PHOENIX_DESSERT_FOOD = new FoodProperties.Builder()
        .m_38760_(6)
        .m_38758_(0.8f)
        .m_38765_()
        .m_38767_();

    // ==================== CURRENCY ====================

    /** Standard Cylavik Coin (Silver) */
    public static final RegistryObject<Item> CYLAVIK_COIN_SILVER = ITEMS.register("cylavik_coin_silver",
            () -> new Item(new Item.Properties().m_41487_(64)));

    /** Cylavik Coin (Gold) */
    public static final RegistryObject<Item> CYLAVIK_COIN_GOLD = ITEMS.register("cylavik_coin_gold",
            () -> new Item(new Item.Properties().m_41487_(64)));

    /** Alias for standard coins (Silver) */
    public static final RegistryObject<Item> CYLAVIK_COIN = CYLAVIK_COIN_SILVER;

    /** Alternative name for the coin item used by the mod */
    public static final RegistryObject<Item> COIN = CYLAVIK_COIN_SILVER;

    /** Alias for the Gold Coin */
    public static final RegistryObject<Item> STACK_CYLAVIK_COIN = CYLAVIK_COIN_GOLD;

    /** Guild stamp */
    public static final RegistryObject<Item> GUILD_STAMP = ITEMS.register("guild_stamp",
            () -> new Item(new Item.Properties().m_41487_(64)));

    // ==================== GUILD CARD ====================

    /** Profession book, not stackable */
    public static final RegistryObject<Item> PROFESSION_BOOK = ITEMS.register("profession_book",
            () -> new ProfessionBookItem(new Item.Properties().m_41487_(1)));

    // ==================== PROFESSION BADGES ====================

    public static final RegistryObject<Item> BADGE_OF_ALCHEMIST   = ITEMS.register("badge_of_alchemist",   () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_BLACKSMITH = ITEMS.register("badge_of_blacksmith",  () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_CHEF        = ITEMS.register("badge_of_chef",         () -> new Item(new Item.Properties().m_41487_(64)));

    // ==================== TREASURE CHESTS ====================

    public static final RegistryObject<Item> COMMON_CHEST = ITEMS.register("common_chest",
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.COMMON), "Common Treasure Chest", 1));

    /**
     * Each chest passes TreasureChestItem a display name and an integer that rises 1, 3, 5 from
     * common to epic. FishermanOrder's RARE_CHEST_ORDER reads this handle while its enum
     * initialises.
     */
    public static final RegistryObject<Item> RARE_CHEST = ITEMS.register("rare_chest",
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.RARE), "Sealed Rare Chest", 3));

    /**
     * Unlike the common and rare chests, this chest is not used by any FishermanOrder constant.
     */
    public static final RegistryObject<Item> EPIC_CHEST = ITEMS.register("epic_chest",
            () -> new TreasureChestItem(new Item.Properties().m_41497_(Rarity.EPIC), "Abyssal Epic Chest", 5));

    // ==================== OTHER PROFESSION BADGES ====================

    public static final RegistryObject<Item> BADGE_OF_FARMER      = ITEMS.register("badge_of_farmer",      () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_FISHERMAN   = ITEMS.register("badge_of_fisherman",   () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_MINER       = ITEMS.register("badge_of_miner",       () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> BADGE_OF_LUMBERJACK  = ITEMS.register("badge_of_lumberjack",  () -> new Item(new Item.Properties().m_41487_(64)));

    // ==================== ELIXIR & FOODS ====================

    public static final RegistryObject<Item> ELIXIR_OF_IMMORTALITY = ITEMS.register("elixir_of_immortality",
            () -> new ElixirOfImmortalityItem(new Item.Properties()
                    .m_41497_(Rarity.EPIC)
                    .m_41487_(1)));

    /**
     * The food settings come from PHOENIX_DESSERT_FOOD, which is built as soon as the class loads,
     * while the item itself is still created later by the supplier.
     */
    public static final RegistryObject<Item> PHOENIX_DESSERT = ITEMS.register("phoenix_dessert",
            () -> new Item(new Item.Properties()
                    .m_41497_(Rarity.EPIC)
                    .m_41489_(PHOENIX_DESSERT_FOOD)
                    .m_41487_(64)));

    // ==================== REGISTRATION ====================

    public static void register(IEventBus eventBus) {
        // Must be called once during mod construction with the mod event bus. Until it runs, no
        // supplier above executes and calling get() on any of these fields fails.
        ITEMS.register(eventBus);
    }
}

package com.cylavik.core.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;
import java.util.stream.Collectors;

import static com.cylavik.core.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ModItemsTest {
    @Test
    void eachItemIsRegisteredUnderItsId() {
        Host.boot(7);
        List<RegistryObject<Item>> items = List.of(CYLAVIK_COIN_SILVER, CYLAVIK_COIN_GOLD, GUILD_STAMP, PROFESSION_BOOK,
                BADGE_OF_ALCHEMIST, BADGE_OF_BLACKSMITH, BADGE_OF_CHEF, COMMON_CHEST, RARE_CHEST, EPIC_CHEST, BADGE_OF_FARMER,
                BADGE_OF_FISHERMAN, BADGE_OF_MINER, BADGE_OF_LUMBERJACK, ELIXIR_OF_IMMORTALITY, PHOENIX_DESSERT);
        assertEquals("cylavik_coin_silver cylavik_coin_gold guild_stamp profession_book badge_of_alchemist badge_of_blacksmith"
                        + " badge_of_chef common_chest rare_chest epic_chest badge_of_farmer badge_of_fisherman badge_of_miner"
                        + " badge_of_lumberjack elixir_of_immortality phoenix_dessert",
                items.stream().map(item -> ForgeRegistries.ITEMS.getKey(item.get()).m_135815_()).collect(Collectors.joining(" ")));
    }
}

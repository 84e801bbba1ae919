// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The brewing recipes added by mods (no vanilla ones here); a brewing stand asks getOutput per bottle. */
public class BrewingRecipeRegistry {
    private static final List<IBrewingRecipe> RECIPES = new ArrayList<>();

    public static synchronized boolean addRecipe(IBrewingRecipe recipe) { return RECIPES.add(recipe); }

    /** The first recipe's output for one bottle and the ingredient, or EMPTY. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || input.m_41613_() != 1 || ingredient.m_41619_()) return ItemStack.f_41583_;
        for (IBrewingRecipe recipe : getRecipes()) {
            ItemStack out = recipe.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }

    public static synchronized List<IBrewingRecipe> getRecipes() { return Collections.unmodifiableList(new ArrayList<>(RECIPES)); }
}

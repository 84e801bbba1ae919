// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; }

    public void m_38705_(int level) { foodLevel = level; }

    public float standinSaturation() { return saturationLevel; }

    public void m_38717_(float saturation) { saturationLevel = saturation; }

    /** Adds nutrition (to 20) and saturation (nutrition * modifier * 2, to the food level). */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }
}

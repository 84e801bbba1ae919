// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_144243_ = reg("minecraft:block.amethyst_block.chime");
    public static final SoundEvent f_12651_ = reg("minecraft:block.ancient_debris.break");
    public static final SoundEvent f_11665_ = reg("minecraft:block.anvil.destroy");
    public static final SoundEvent f_11669_ = reg("minecraft:block.anvil.place");
    public static final SoundEvent f_11671_ = reg("minecraft:block.anvil.use");
    public static final SoundEvent f_11736_ = reg("minecraft:block.beacon.activate");
    public static final SoundEvent f_11772_ = reg("minecraft:block.brewing_stand.brew");
    public static final SoundEvent f_11763_ = reg("minecraft:block.composter.empty");
    public static final SoundEvent f_11767_ = reg("minecraft:block.conduit.activate");
    public static final SoundEvent f_11824_ = reg("minecraft:block.conduit.deactivate");
    public static final SoundEvent f_11838_ = reg("minecraft:block.crop.break");
    public static final SoundEvent f_11887_ = reg("minecraft:block.enchantment_table.use");
    public static final SoundEvent f_11936_ = reg("minecraft:block.fire.ambient");
    public static final SoundEvent f_11983_ = reg("minecraft:block.glass.break");
    public static final SoundEvent f_12472_ = reg("minecraft:block.smoker.smoke");
    public static final SoundEvent f_12642_ = reg("minecraft:block.wool.place");
    public static final SoundEvent f_215670_ = reg("minecraft:entity.allay.ambient_with_item");
    public static final SoundEvent f_215677_ = reg("minecraft:entity.allay.item_taken");
    public static final SoundEvent f_11752_ = reg("minecraft:entity.chicken.egg");
    public static final SoundEvent f_11833_ = reg("minecraft:entity.cow.milk");
    public static final SoundEvent f_11871_ = reg("minecraft:entity.experience_orb.pickup");
    public static final SoundEvent f_11940_ = reg("minecraft:entity.fishing_bobber.splash");
    public static final SoundEvent f_11912_ = reg("minecraft:entity.generic.eat");
    public static final SoundEvent f_11913_ = reg("minecraft:entity.generic.explode");
    public static final SoundEvent f_12008_ = reg("minecraft:entity.iron_golem.hurt");
    public static final SoundEvent f_12019_ = reg("minecraft:entity.item.pickup");
    public static final SoundEvent f_12090_ = reg("minecraft:entity.lightning_bolt.thunder");
    public static final SoundEvent f_12321_ = reg("minecraft:entity.player.burp");
    public static final SoundEvent f_12275_ = reg("minecraft:entity.player.levelup");
    public static final SoundEvent f_12344_ = reg("minecraft:entity.sheep.shear");
    public static final SoundEvent f_12436_ = reg("minecraft:entity.splash_potion.break");
    public static final SoundEvent f_12601_ = reg("minecraft:entity.zombie.break_wooden_door");
    public static final SoundEvent f_11678_ = reg("minecraft:item.armor.equip_leather");
    public static final SoundEvent f_144074_ = reg("minecraft:item.bone_meal.use");
    public static final SoundEvent f_11713_ = reg("minecraft:item.book.page_turn");
    public static final SoundEvent f_11839_ = reg("minecraft:item.crop.plant");
    public static final SoundEvent f_11874_ = reg("minecraft:item.firecharge.use");
    public static final SoundEvent f_12346_ = reg("minecraft:item.shield.block");
    public static final SoundEvent f_12513_ = reg("minecraft:item.totem.use");
    public static final SoundEvent f_12494_ = reg("minecraft:ui.stonecutter.take_result");
    public static final SoundEvent f_12496_ = reg("minecraft:ui.toast.challenge_complete");

    /**
     * Only builds each event; unlike the game's SoundEvents, nothing is put in a sound registry,
     * and only the constants listed here exist.
     */
    private static SoundEvent reg(String id) { return SoundEvent.of(new ResourceLocation(id)); }
}

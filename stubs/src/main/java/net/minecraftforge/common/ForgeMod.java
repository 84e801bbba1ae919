// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own attributes, registered (under "forge:") as soon as this class loads. */
public class ForgeMod {
    private static final ResourceKey<net.minecraft.core.Registry<Attribute>> ATTRIBUTE_KEY = ResourceKey.m_135788_(new ResourceLocation("attribute"));
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ATTRIBUTE_KEY, "forge");

    public static final RegistryObject<Attribute> SWIM_SPEED = ATTRIBUTES.register("swim_speed", () -> new Attribute("forge:swim_speed", 1.0, 0.0, 1024.0));

    static {
        EventBus bus = new EventBus();
        ATTRIBUTES.register(bus);
        bus.post(new RegisterEvent(ForgeRegistry.of(ATTRIBUTE_KEY)));
    }
}

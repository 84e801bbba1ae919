/*
 * Registers the mod's items and creative tab on the mod event bus at construction, queues network
 * message registration for common setup, and on the client registers two key mappings and polls
 * them once per client tick. The nested classes are picked up through their EventBusSubscriber
 * annotations: the two marked bus MOD listen on the mod bus, and the one without a bus uses the
 * default Forge bus.
 */
package com.cylavik.core;

import com.cylavik.core.client.KeyBinding;
import com.cylavik.core.client.screen.JobScreen;
import com.cylavik.core.client.screen.StatScreen;
import com.cylavik.core.init.ModCreativeModeTabs;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers the items and the creative tab, opens the network channel at
 * common setup, and joins the R / J keys to the Stat and Job screens on the client.
 */
@Mod("cylavik_core")
public class CylavikCore {
    public CylavikCore() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
    }

    @Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonModEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers the registration to the main thread after setup, since the setup
            // event itself may fire on a worker thread.
            event.enqueueWork(ModMessages::register);
        }
    }

    /**
     * Limiting this class to Dist.CLIENT keeps it from loading on a dedicated server, where the
     * client key classes are absent.
     */
    @Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(KeyBinding.STATS_KEY);
            event.register(KeyBinding.JOB_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "cylavik_core", value = Dist.CLIENT)
    public static class ClientForgeEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Client ticks fire in both a START and an END phase, so returning on START handles
            // the keys once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            // A while instead of an if keeps calling until the call returns false.
            while (KeyBinding.STATS_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new StatScreen());
            }
            // The second key is polled after the first, so when both fire in one tick, the
            // JobScreen call comes last.
            while (KeyBinding.JOB_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new JobScreen());
            }
        }
    }
}

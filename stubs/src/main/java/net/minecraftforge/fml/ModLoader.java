// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.fml;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraft.core.registries.Registries;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Loads the mod as FML does: find it by its mods.toml, construct its @Mod class, join its subscribers, post the lifecycle events. */
public class ModLoader {
    public static IEventBus load() {
        Path root;
        String modId;
        try {
            java.net.URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(toml.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            modId = m.group(1);
            String url = toml.toString();
            root = url.startsWith("jar:") ? Paths.get(new java.net.URI(url.substring(4, url.indexOf("!/"))))
                    : Paths.get(toml.toURI()).getParent().getParent();
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
        Bootstrap.m_135870_();
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        List<Class<?>> classes = classesIn(root);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            // Only the first modId found in mods.toml gets its @Mod class constructed, whereas FML
            // constructs each mod the file lists.
            if (mod == null || !mod.value().equals(modId)) continue;
            try {
                c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to construct mod " + modId, e);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // RegisterEvent goes out here only for these four registries, in this order, whereas FML
        // posts one for every registry.
        for (ForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ENTITY_TYPES, ForgeRegistry.of(Registries.f_279569_)))
            modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        if (FMLEnvironment.dist.isClient()) modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        // The setup events run synchronously on the calling thread here, whereas FML dispatches
        // mod setup events in parallel on worker threads.
        modBus.post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist.isClient()) modBus.post(new FMLClientSetupEvent());
        return modBus;
    }

    /** Every class in the mod's jar or folder, in name order. */
    private static List<Class<?>> classesIn(Path root) {
        List<Class<?>> found = new ArrayList<>();
        try {
            FileSystem zip = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
            Path base = zip == null ? root : zip.getPath("/");
            try (Stream<Path> files = Files.walk(base).sorted()) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String rel = base.relativize(p).toString().replace('\\', '/');
                    if (!rel.endsWith(".class") || rel.equals("module-info.class")) continue;
                    found.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
                }
            }
            if (zip != null) zip.close();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Failed to scan the mod's classes", e);
        }
        return found;
    }
}

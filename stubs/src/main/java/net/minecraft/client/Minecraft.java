// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;

/**
 * The client. The player is read as f_91074_ and (002 JobScreen) as player: the host sets both
 * through standinSetPlayer, and the mod never writes them.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_, player;
    public ClientLevel f_91073_;
    public Entity f_91075_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private MultiBufferSource.Recorder lastWorldBuffer = new MultiBufferSource.Recorder();

    private Minecraft() {}

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /**
     * setScreen: the new screen is initialised at the window's GUI size and becomes the open one.
     * null with no level open shows the title screen, as the game does.
     */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    // ---- host
    /** Joins the client player (and makes it the camera entity), or leaves with null. */
    public void standinSetPlayer(LocalPlayer localPlayer) {
        f_91074_ = player = localPlayer;
        f_91075_ = localPlayer;
    }

    public void standinSetLevel(ClientLevel level) {
        f_91073_ = level;
    }

    /** One client tick: ClientTickEvent START, then END, on the Forge bus. */
    public void standinTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * A key goes down: GLFW's key state, then the open screen's keyPressed; with no screen open, Escape
     * opens the pause menu and every registered key mapping on that key whose conflict context is
     * active counts a click (read by consumeClick on the next tick).
     */
    public void standinPressKey(int key) {
        GLFW.standinSetKey(key, true);
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, 0, 0);
            return;
        }
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_91152_(new PauseScreen(true));
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings)
            if (mapping.standinKey().value() == key && mapping.standinConflictContext().isActive()) mapping.standinClick();
    }

    public void standinReleaseKey(int key) {
        GLFW.standinSetKey(key, false);
        for (KeyMapping mapping : f_91066_.keyMappings) if (mapping.standinKey().value() == key) mapping.standinRelease();
    }

    /** Types text into the open screen (its focused widget), one character at a time. */
    public void standinTypeText(String text) {
        for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0);
    }

    /**
     * Renders one frame and returns what was drawn on the GUI. First the world: for each living entity
     * of the level a RenderLivingEvent.Post (entity-local pose, recorded into standinWorldBuffer());
     * then, in a level with a player and the GUI not hidden, the HUD overlays in order (Pre; if not cancelled the
     * vanilla overlay draws (recorded as kind "overlay") and Post follows); then the open screen.
     */
    public GuiGraphics standinRenderFrame(int mouseX, int mouseY) {
        float partialTick = 0.0F;
        lastWorldBuffer = new MultiBufferSource.Recorder();
        if (f_91073_ != null) {
            for (Entity e : new ArrayList<>(f_91073_.standinEntities()))
                if (e instanceof LivingEntity living)
                    MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, partialTick, new PoseStack(), lastWorldBuffer, 0xF000F0));
        }
        GuiGraphics graphics = new GuiGraphics(this);
        if (f_91073_ != null && f_91074_ != null && !f_91066_.f_92062_) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                RenderGuiOverlayEvent.Pre pre = new RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay.type());
                MinecraftForge.EVENT_BUS.post(pre);
                if (pre.isCanceled()) continue;
                graphics.standinOverlay(overlay.id().toString());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, partialTick, overlay.type()));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** What the last frame's RenderLivingEvents drew into the world (vertices and text). */
    public MultiBufferSource.Recorder standinWorldBuffer() {
        return lastWorldBuffer;
    }
}

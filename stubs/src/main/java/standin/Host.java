// Stand-in for the host (Minecraft 1.20.1 integrated server and client): not a real class. It plays the
// host's part: boots the mod as FML does, makes a world, lets players join and act, and posts the events
// the game posts when they do.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;

import java.util.List;

public final class Host {
    private static IEventBus modBus;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final Minecraft minecraft = Minecraft.m_91087_();

    private Host(long seed) {
        server = new MinecraftServer();
        level = new ServerLevel(server, seed);
        clientLevel = new ClientLevel(level, seed);
        minecraft.standinSetLevel(clientLevel);
        minecraft.standinSetPlayer(null);
        minecraft.m_91152_(null);
        server.getCommands();
    }

    /** Loads the mod once per JVM (as the game starts once), then opens a fresh world. */
    public static synchronized Host boot(long seed) {
        if (modBus == null) modBus = ModLoader.load();
        return new Host(seed);
    }

    public static IEventBus modBus() { return modBus; }

    /** A player joins the integrated server; the client follows with its own copy of the player. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_6027_(0.5, 64, 0.5);
        level.m_7967_(player);
        LocalPlayer local = new LocalPlayer(clientLevel, name, player.m_20148_());
        local.m_6027_(0.5, 64, 0.5);
        Sides.pair(player, local);
        clientLevel.m_7967_(local);
        minecraft.standinSetPlayer(local);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public LocalPlayer client(ServerPlayer player) { return Sides.client(player); }

    /** One game tick: server, levels and players, then the client. */
    public void tick() {
        for (TickEvent.Phase phase : TickEvent.Phase.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, () -> true, server));
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, phase, level, () -> true));
            for (Entity e : List.copyOf(level.standinEntities()))
                if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, p));
            if (phase == TickEvent.Phase.START) server.tick();
        }
        for (Entity e : List.copyOf(level.standinEntities())) e.standinTick();
        for (TickEvent.Phase phase : TickEvent.Phase.values())
            if (minecraft.f_91074_ != null) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, minecraft.f_91074_));
        minecraft.standinTick();
    }

    /** Presses and releases a key on the client, then lets a tick pass so the mod reads it. */
    public void pressKey(int glfwKey) {
        minecraft.standinPressKey(glfwKey);
        tick();
        minecraft.standinReleaseKey(glfwKey);
    }

    public Screen screen() { return minecraft.f_91080_; }

    /** Renders one frame and returns the text drawn, in order. */
    public List<String> screenText() { return minecraft.standinRenderFrame(0, 0).standinTexts(); }

    public void click(String label) {
        if (screen() == null) throw new IllegalStateException("No screen is open");
        screen().standinClickButton(label);
    }

    /** Right-click on a block with the main hand: the client posts the event, then the server does. */
    public PlayerInteractEvent.RightClickBlock rightClickBlock(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(client(player), InteractionHand.MAIN_HAND, pos, hit));
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /** Right-click with the item in the main hand: the event, then the item's use, on each side. */
    public void useItem(ServerPlayer player) {
        for (Player p : List.<Player>of(client(player), player)) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND))) continue;
            p.m_21120_(InteractionHand.MAIN_HAND).m_41682_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        }
    }

    /** The player kills the entity outright. */
    public void kill(ServerPlayer killer, LivingEntity victim) {
        victim.m_6469_(level.m_269111_().m_269075_(killer), Float.MAX_VALUE);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.m_6027_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** Runs a chat command as the player; the result is the command's value, 0 when it failed. */
    public int command(ServerPlayer player, String line) {
        return server.getCommands().performPrefixedCommand(CommandSourceStack.standinOf(player), line);
    }
}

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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import java.util.ArrayList;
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

    /** A player joins the integrated server; the client follows with its own copy of the player. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.m_6027_(0.5, 64, 0.5);
        level.m_7967_(player);
        newClient(player);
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

    /**
     * Right-click on a block with the main hand: the client posts the event, then the server does. Unless it is
     * cancelled or the player sneaks, a furnace, smoker or brewing stand opens its menu as the player's container menu.
     */
    public PlayerInteractEvent.RightClickBlock rightClickBlock(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(client(player), InteractionHand.MAIN_HAND, pos, hit));
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event) || player.m_6144_()) return event;
        BlockEntity at = level.m_7702_(pos);
        if (at instanceof SmokerBlockEntity smoker) player.f_36096_ = new SmokerMenu(1, player.m_150109_(), smoker, smoker.dataAccess);
        else if (at instanceof FurnaceBlockEntity furnace) player.f_36096_ = new FurnaceMenu(1, player.m_150109_(), furnace, furnace.dataAccess);
        else if (at instanceof BrewingStandBlockEntity stand) player.f_36096_ = new BrewingStandMenu(1, player.m_150109_(), stand, stand.dataAccess);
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

    /** The player leaves and joins again: a new player made from what the old one saved (not its inventory). */
    public ServerPlayer relog(ServerPlayer player) {
        CompoundTag saved = player.m_20240_(new CompoundTag());
        level.standinEntities().remove(player);
        clientLevel.standinEntities().remove(client(player));
        ServerPlayer again = new ServerPlayer(level, player.m_6302_());
        again.standinLoad(saved);
        again.m_6027_(0.5, 64, 0.5);
        level.m_7967_(again);
        newClient(again);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(again));
        return again;
    }

    /**
     * The player respawns (after death, or back from the End): the old player leaves the level (its
     * capabilities are invalidated), the server makes a new player and posts Clone, the client gets a new
     * copy of its own, then PlayerRespawnEvent is posted.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        old.m_146870_();
        old.invalidateCaps();
        ServerPlayer player = new ServerPlayer(level, old.m_6302_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        spawn(player, 0.5, 64, 0.5);
        client(old).m_146870_();
        newClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, !wasDeath));
        return player;
    }

    /** The player goes to another dimension (e.g. "minecraft:the_nether"); the client makes a new copy of the player. */
    public void changeDimension(ServerPlayer player, String to) {
        ResourceKey<net.minecraft.core.Registry<Level>> dimensions = ResourceKey.m_135788_(new ResourceLocation("dimension"));
        client(player).m_146870_();
        newClient(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player,
                ResourceKey.m_135785_(dimensions, new ResourceLocation("overworld")), ResourceKey.m_135785_(dimensions, new ResourceLocation(to))));
    }

    private void newClient(ServerPlayer player) {
        LocalPlayer local = new LocalPlayer(clientLevel, player.m_6302_(), player.m_20148_());
        local.m_6027_(0.5, 64, 0.5);
        Sides.pair(player, local);
        clientLevel.m_7967_(local);
        minecraft.standinSetPlayer(local);
    }

    /** The server builds a profession's trade table (as when it starts); villagers then make their offers from it. */
    public void buildTrades(VillagerProfession profession) {
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(Villager.standinTrades(profession), profession));
    }

    /** The server builds the wandering trader's tables (as when it starts). */
    public void buildWandererTrades(List<VillagerTrades.ItemListing> generic, List<VillagerTrades.ItemListing> rare) {
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(generic, rare));
    }

    /** Right-click on an entity with the main hand: the client posts the event, then the server does. */
    public PlayerInteractEvent.EntityInteract rightClickEntity(ServerPlayer player, Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(client(player), InteractionHand.MAIN_HAND, target));
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * The player puts two stacks into an anvil and takes the result onto the cursor. AnvilUpdateEvent may set the
     * output and cost; else the vanilla ones given here stand. Taking it costs the levels and posts AnvilRepairEvent,
     * then the inputs are used up. The anvil stays open as the player's menu.
     */
    public AnvilMenu useAnvil(ServerPlayer player, ItemStack left, ItemStack right, ItemStack vanillaOutput, int vanillaCost) {
        AnvilMenu menu = new AnvilMenu(1, player.m_150109_());
        player.f_36096_ = menu;
        menu.inputSlots.m_6836_(0, left);
        menu.inputSlots.m_6836_(1, right);
        AnvilUpdateEvent update = new AnvilUpdateEvent(left, right, "", vanillaCost, player);
        if (MinecraftForge.EVENT_BUS.post(update)) return menu;
        boolean vanilla = update.getOutput().m_41619_();
        ItemStack output = vanilla ? vanillaOutput : update.getOutput();
        menu.setCost(vanilla ? vanillaCost : update.getCost());
        boolean creative = player.m_150110_().f_35937_;
        if (menu.m_39028_() <= 0 || !creative && player.standinExperienceLevel() < menu.m_39028_()) {
            menu.resultSlots.m_6836_(0, output);
            return menu;
        }
        menu.m_142503_(output);
        if (!creative) player.m_6749_(-menu.m_39028_());
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, left, right, output));
        menu.inputSlots.m_6836_(0, ItemStack.f_41583_);
        menu.inputSlots.m_6836_(1, ItemStack.f_41583_);
        menu.setCost(0);
        return menu;
    }

    /** A saved world names item ids the registry no longer has; the host asks the mods what each becomes. */
    public List<MissingMappingsEvent.Mapping<?>> loadMissingItems(String... ids) {
        List<MissingMappingsEvent.Mapping<?>> missed = new ArrayList<>();
        for (String id : ids) missed.add(new MissingMappingsEvent.Mapping<>(ForgeRegistries.ITEMS, new ResourceLocation(id), missed.size()));
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(ForgeRegistries.Keys.ITEMS, ForgeRegistries.ITEMS, missed));
        return missed;
    }

    /** The player crouches; the client's copy crouches with it. */
    public void sneak(ServerPlayer player) {
        player.standinSetShiftKeyDown(true);
        client(player).standinSetShiftKeyDown(true);
    }

    /** The player breaks a block: BreakEvent first; unless it is cancelled the block goes, with its drops and experience. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        Level world = player.m_9236_();
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, pos, world.m_8055_(pos), player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        world.m_46953_(pos, true, player);
        event.getState().m_60734_().m_49805_(level, pos, event.getExpToDrop());
        return true;
    }

    /** The speed the player digs the block at, after the mods: the event's new speed (-1 when cancelled). */
    public float breakSpeed(ServerPlayer player, BlockPos pos, float original) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(player, player.m_9236_().m_8055_(pos), original, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getNewSpeed();
    }

    /** The player reels in a catch: ItemFishedEvent for a hook of the player; if not cancelled the drops are given. */
    public List<ItemStack> fish(ServerPlayer player, ItemStack... catchStacks) {
        FishingHook hook = new FishingHook(player, level);
        List<ItemStack> drops = new ArrayList<>(List.of(catchStacks));
        if (!MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(drops, 1, hook)))
            for (ItemStack drop : drops) player.m_150109_().m_36054_(drop);
        hook.m_146870_();
        return drops;
    }

    /** The entity lands after falling this far: LivingFallEvent; unless it is cancelled, fall damage. */
    public void fall(LivingEntity entity, float distance) {
        LivingFallEvent event = new LivingFallEvent(entity, distance, 1.0F);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float damage = (event.getDistance() - 3) * event.getDamageMultiplier();
        if (damage > 0) entity.m_6469_(entity.m_9236_().m_269111_().standinSource(DamageTypes.f_268671_, null, null), damage);
    }

    /**
     * The player takes a crafting result from a 3x3 grid holding these stacks (slot 0 on): ItemCraftedEvent while the
     * grid still holds them, the result is given, then one of each stack is used up. Returns the grid, with what is left.
     */
    public SimpleContainer craft(ServerPlayer player, ItemStack result, ItemStack... grid) {
        SimpleContainer matrix = new SimpleContainer(9);
        for (int i = 0; i < grid.length; i++) matrix.m_6836_(i, grid[i]);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, matrix));
        if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
        for (int i = 0; i < 9; i++) if (!matrix.m_8020_(i).m_41619_()) matrix.m_8020_(i).m_41774_(1);
        return matrix;
    }

    /** The player takes a furnace result: ItemSmeltedEvent, then the result is given. */
    public void smelt(ServerPlayer player, ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, result));
        if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
    }

    /** The player finishes eating the held item: its food is taken, one is used up, then LivingEntityUseItemEvent.Finish. */
    public void eat(ServerPlayer player) {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack used = held.m_41777_();
        FoodProperties food = held.m_41720_().getFoodProperties(held, player);
        if (food != null) player.m_36324_().m_38707_(food.m_38744_(), food.m_38745_());
        held.m_41774_(1);
        player.standinStopUsingItem();
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, used, 0, held));
    }

    /** The brewing stand finishes: each bottle the registry's recipes turn into an output; if any did, the ingredient is used, then Post. */
    public void brew(BlockPos standPos) {
        BrewingStandBlockEntity stand = (BrewingStandBlockEntity) level.m_7702_(standPos);
        List<ItemStack> items = stand.standinItems();
        boolean brewed = false;
        for (int i = 0; i < 3; i++) {
            ItemStack out = BrewingRecipeRegistry.getOutput(items.get(i), items.get(3));
            if (!out.m_41619_()) {
                items.set(i, out.m_41777_());
                brewed = true;
            }
        }
        if (!brewed) return;
        items.get(3).m_41774_(1);
        MinecraftForge.EVENT_BUS.post(new PotionBrewEvent.Post(items));
    }

    public void hurt(LivingEntity victim, DamageSource source, float amount) {
        victim.m_6469_(source, amount);
    }

    /**
     * The projectile lands where it is: ProjectileImpactEvent first; unless it is cancelled a thrown potion
     * gives its effects to the living entities within 4 blocks (instant ones act at once), and the projectile goes.
     */
    public boolean land(Projectile projectile) {
        Vec3 at = new Vec3(projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_());
        BlockHitResult hit = new BlockHitResult(at, Direction.UP, BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_), false);
        if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, hit))) return false;
        if (projectile instanceof ThrownPotion potion) {
            for (LivingEntity target : level.m_45976_(LivingEntity.class, projectile.m_20191_().m_82400_(4.0)))
                if (target.m_20280_(projectile) <= 16.0)
                    for (MobEffectInstance effect : PotionUtils.m_43547_(potion.m_7846_()))
                        if (effect.m_19544_().m_8093_()) effect.m_19544_().m_19461_(potion, potion.m_19749_(), target, effect.m_19564_(), 1.0);
                        else target.m_7292_(new MobEffectInstance(effect));
        }
        projectile.m_146870_();
        return true;
    }

    /** The player places a block: it is set, then EntityPlaceEvent is posted; cancelled = the placement is undone. */
    public boolean placeBlock(ServerPlayer player, BlockPos pos, BlockState state) {
        BlockState before = level.m_8055_(pos);
        level.m_46597_(pos, state);
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, level.m_8055_(pos.m_7495_()), player))) return true;
        level.m_46597_(pos, before);
        return false;
    }

    /**
     * The player strikes the target for this much damage: CriticalHitEvent (1.5 modifier) decides whether the
     * hit is critical (DEFAULT = the vanilla answer given); a critical hit is multiplied by the modifier.
     */
    public void attack(ServerPlayer player, LivingEntity target, float damage, boolean vanillaCritical) {
        CriticalHitEvent event = new CriticalHitEvent(player, target, 1.5F, vanillaCritical);
        MinecraftForge.EVENT_BUS.post(event);
        boolean critical = event.getResult() == Event.Result.ALLOW || event.getResult() == Event.Result.DEFAULT && vanillaCritical;
        target.m_6469_(level.m_269111_().m_269075_(player), critical ? damage * event.getDamageModifier() : damage);
    }

    /** A mob killed by the player drops its experience: LivingExperienceDropEvent; returns what drops (0 if cancelled). */
    public int dropExperience(LivingEntity victim, ServerPlayer killer, int experience) {
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(victim, killer, experience);
        if (MinecraftForge.EVENT_BUS.post(event)) return 0;
        return event.getDroppedExperience();
    }

    /** An entity lands on farmland from a fall: FarmlandTrampleEvent; if not cancelled it turns to dirt. Returns whether it did. */
    public boolean trampleFarmland(Entity entity, BlockPos pos, float fallDistance) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.BlockEvent.FarmlandTrampleEvent(level, pos, level.m_8055_(pos), fallDistance, entity))) return false;
        level.m_7731_(pos, net.minecraft.world.level.block.Blocks.DIRT.m_49966_(), 3);
        return true;
    }

    /**
     * The player uses the hoe in the main hand on a block: BlockToolModificationEvent(HOE_TILL) on any block, as Forge
     * posts it; unless it is cancelled, a final state the handlers set stands, else the block's own (null: nothing).
     */
    public void till(ServerPlayer player, BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        net.minecraft.world.item.context.UseOnContext context = new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, hit);
        net.minecraftforge.event.level.BlockEvent.BlockToolModificationEvent event = new net.minecraftforge.event.level.BlockEvent.BlockToolModificationEvent(
                state, context, net.minecraftforge.common.ToolActions.HOE_TILL, false);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        net.minecraft.world.level.block.state.BlockState tilled = event.getFinalState() != state ? event.getFinalState()
                : state.m_60734_().getToolModifiedState(state, context, net.minecraftforge.common.ToolActions.HOE_TILL, false);
        if (tilled == null) return;
        level.m_7731_(pos, tilled, 11);
        player.m_21205_().m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
    }

    /**
     * The player uses the bone meal in the main hand on a block: BonemealEvent; cancelled = nothing; ALLOW = used up
     * with no growth of its own; else a crop grows two stages and one is used.
     */
    public void bonemeal(ServerPlayer player, BlockPos pos) {
        ItemStack stack = player.m_21205_();
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        net.minecraftforge.event.entity.player.BonemealEvent event = new net.minecraftforge.event.entity.player.BonemealEvent(player, level, pos, state, stack);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getResult() != net.minecraftforge.eventbus.api.Event.Result.ALLOW) {
            if (!(state.m_60734_() instanceof net.minecraft.world.level.block.CropBlock crop) || crop.m_52307_(state)) return;
            int age = 0;
            while (crop.m_52289_(age) != state) age++;
            level.m_7731_(pos, crop.m_52289_(Math.min(crop.m_7419_(), age + 2)), 3);
        }
        stack.m_41774_(1);
    }

    /** The player casts a rod: the hook gets its wait for a bite (100 to 600 ticks) and joins the level. */
    public FishingHook cast(ServerPlayer player) {
        FishingHook hook = new FishingHook(player, level);
        hook.standinSetTimeUntilLured(100 + level.f_46441_.m_188503_(501));
        level.m_7967_(hook);
        return hook;
    }

    /**
     * The server shows a living entity to the client (as the add-entity, attribute and data packets do): the client
     * level gets a copy of its kind at its place, with its max health (base and modifiers) and its health.
     */
    public LivingEntity trackEntity(LivingEntity entity) {
        LivingEntity copy = (LivingEntity) entity.m_6095_().m_20615_(clientLevel);
        copy.m_6027_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        copy.m_21051_(Attributes.f_22276_).standinCopyFrom(entity.m_21051_(Attributes.f_22276_));
        copy.m_21153_(entity.m_21223_());
        clientLevel.m_7967_(copy);
        return copy;
    }
}

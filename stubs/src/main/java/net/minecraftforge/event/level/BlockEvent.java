// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    /** Posted before a player breaks a block; cancelled = the block stays. Carries the experience the break gives (0 without the right tool). */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        private final int exp;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
            this.exp = player.m_36298_(state) ? state.m_60734_().standinExpDrop(level.f_46441_) : 0;
        }

        public Player getPlayer() { return player; }

        public int getExpToDrop() { return exp; }
    }

    /** Posted when an entity has placed a block (state = the placed block); cancelled = the placement is undone. */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;
        private final BlockState placedAgainst;

        public EntityPlaceEvent(Level level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst, Entity entity) {
            super(level, pos, placedBlock);
            this.entity = entity;
            this.placedAgainst = placedAgainst;
        }

        public Entity getEntity() { return entity; }

        public BlockState getPlacedBlock() { return getState(); }
    }

    /** Posted when an entity lands on farmland and would turn it to dirt; cancelled = it stays farmland. */
    @Cancelable
    public static class FarmlandTrampleEvent extends BlockEvent {
        private final Entity entity;
        private final float fallDistance;

        public FarmlandTrampleEvent(Level level, BlockPos pos, BlockState state, float fallDistance, Entity entity) {
            super(level, pos, state);
            this.entity = entity;
            this.fallDistance = fallDistance;
        }

        public Entity getEntity() { return entity; }
    }

    /** Posted when a tool would change a block (hoe tilling, ...); cancelled = no change. Level, pos and player come from the context. */
    @Cancelable
    public static class BlockToolModificationEvent extends BlockEvent {
        private final UseOnContext context;
        private final ToolAction toolAction;
        private final boolean simulate;
        private BlockState state;

        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ToolAction toolAction, boolean simulate) {
            super(context.m_43725_(), context.m_8083_(), originalState);
            this.context = context;
            this.toolAction = toolAction;
            this.simulate = simulate;
            this.state = originalState;
        }

        public Player getPlayer() { return context.m_43723_(); }

        public ItemStack getHeldItemStack() { return context.m_43722_(); }

        public ToolAction getToolAction() { return toolAction; }

        public UseOnContext getContext() { return context; }

        /** The state the block becomes; the host applies it unless cancelled. */
        public BlockState getFinalState() { return state; }

        public void setFinalState(BlockState finalState) { this.state = finalState; }
    }
}

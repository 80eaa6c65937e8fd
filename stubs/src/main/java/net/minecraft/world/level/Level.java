// Stand-in for Minecraft's Level: blocks, block entities with their tickers, entities, game time and recipes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    /** What the level was asked to notify: a gameEvent, or a scheduled fluid tick. */
    public record Notice(String what, Object subject, Object where) {}

    /** Hands out block changes, for the host to pass on to the client. */
    public interface Listener {
        void blockChanged(BlockPos pos, boolean newBlock);
    }

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RecipeManager recipeManager = new RecipeManager();
    public final List<Notice> notices = new ArrayList<>();
    @Nullable public Listener listener;
    private long gameTime;

    public Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public RecipeManager m_7465_() { return recipeManager; }
    public RegistryAccess m_9598_() { return RegistryAccess.INSTANCE; }
    public boolean m_46749_(BlockPos pos) { return true; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    @Override
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    /**
     * Sets a block. On the server the old block's m_6810_ runs on every change; a block entity is
     * made for a new entity block and its ticker (re)taken from the block.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        boolean newBlock = !old.m_60713_(state.m_60734_());
        if (!f_46443_) {
            // Only the old block's m_6810_ runs here; the game also runs the new block's placement
            // hook on the server and, with flag 1, neighbour block updates, and this stub does
            // neither.
            old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        } else if (newBlock && old.m_155947_()) {
            m_46747_(pos);
        }
        if (!m_8055_(pos).equals(state)) return true; // replaced while the old block was removed
        BlockEntity be = blockEntities.get(pos);
        if (state.m_60734_() instanceof EntityBlock eb) {
            if (be == null || newBlock) {
                be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        // The listener fires whatever the flags are, while the game tells the client only when
        // flag 2 is set.
        if (listener != null) listener.blockChanged(pos, newBlock);
        // The game runs these shape updates when flag 16 is clear and stops at a recursion limit,
        // while here flag 2 gates them and there is no limit.
        if (!f_46443_ && (flags & 2) != 0) { // neighbours' shape updates
            for (Direction d : Direction.values()) {
                BlockPos p = pos.m_121945_(d);
                BlockState n = m_8055_(p), u = n.m_60734_().m_7417_(n, d.m_122424_(), state, this, p, pos);
                if (!u.equals(n)) m_7731_(p, u, flags & -34);
            }
        }
        return true;
    }

    /** Adds a block entity at its position, replacing any other, and loads it. */
    public void m_151523_(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        updateTicker(be);
        be.onLoad();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = m_8055_(be.m_58899_());
        BlockEntityTicker<BlockEntity> ticker = state.m_60734_() instanceof EntityBlock eb
                ? eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_()) : null;
        if (ticker == null) tickers.remove(be.m_58899_()); else tickers.put(be.m_58899_(), ticker);
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** Replaces the block with the fluid it stood in, or air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    /** Breaks a block, dropping its loot when asked. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        boolean changed = m_7731_(pos, fluid.m_76188_(), 3);
        if (drop && !f_46443_) {
            for (var stack : host.LootTables.blockDrops(state.m_60734_())) Block.m_49840_(this, pos, stack);
        }
        return changed;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (listener != null) listener.blockChanged(pos, false);
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) found.add(type.cast(e));
        }
        return found;
    }

    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) {
        // Only recorded, while the game hands the event on to nearby listeners.
        notices.add(new Notice("gameEvent", event, pos));
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        // Only recorded, with the delay dropped, so the tick never runs; the game runs the fluid's
        // tick once the delay has passed.
        notices.add(new Notice("scheduleTick", fluid, pos));
    }

    /** One game tick: block entity tickers, then entity movement, then the clock. */
    public void tick() {
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null && !be.m_58901_() && tickers.get(e.getKey()) == e.getValue()) {
                e.getValue().m_155252_(this, e.getKey(), m_8055_(e.getKey()), be);
            }
        }
        for (Entity entity : new ArrayList<>(entities())) entity.tick();
        gameTime++;
    }
}

// Stand-in for Minecraft 1.20.1's ServerPlayer: the server's player, with its server, level and advancements, and the host's use actions.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    // ------------------------------------------------------------------ host actions

    /**
     * Host: a right-click with the hand's item on air (the game's ServerPlayerGameMode.useItem):
     * PlayerInteractEvent.RightClickItem first (cancelled: its result), then the item's use; the
     * stack the use returns replaces the one in the hand.
     */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        ItemStack result = holder.m_19095_();
        if (result != stack || result.m_41613_() != count) {
            m_21008_(hand, result.m_41619_() ? ItemStack.f_41583_ : result);
        }
        return holder.m_19089_();
    }

    /**
     * Host: a right-click with the hand's item on a block face (useItemOn): the item's useOn with
     * a context for the clicked position and face.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        Vec3 hit = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5,
                pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        UseOnContext context = new UseOnContext(this, hand, new BlockHitResult(hit, face, pos, false));
        return stack.m_41720_().m_6225_(context);
    }

    /**
     * Host: a right-click on an entity (the game's Player.interactOn): PlayerInteractEvent.EntityInteract
     * first (cancelled: its result), then the entity's own interact, then, for a living target,
     * the held item's interactLivingEntity.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult own = target.m_6096_(this, hand);
        if (own.m_19077_()) return own;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            ItemStack before = stack.m_41777_();
            InteractionResult r = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (r.m_19077_()) {
                if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
                return r;
            }
            if (!ItemStack.m_41728_(before, stack)) return r;
        }
        return InteractionResult.PASS;
    }

    /**
     * Host: crafts from a grid with the server's recipes: the result of the matching recipe is
     * taken as takeCraftResult does; EMPTY (and nothing used up) when no recipe matches.
     */
    public ItemStack craft(CraftingContainer grid) {
        RecipeManager.CraftingRecipe recipe = f_8924_.m_129894_().findMatch(grid);
        if (recipe == null) return ItemStack.f_41583_;
        ItemStack result = RecipeManager.resultOf(recipe);
        if (result.m_41619_()) return result;
        return takeCraftResult(result, grid);
    }

    /**
     * Host: takes a crafted stack out of a crafting grid: the grid's ingredients are used up
     * (one of each), the result goes to the inventory (dropped when full) and
     * PlayerEvent.ItemCraftedEvent fires with the stack and the grid.
     */
    public ItemStack takeCraftResult(ItemStack result, Container craftMatrix) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result, craftMatrix));
        for (int i = 0; i < craftMatrix.m_6643_(); i++) {
            ItemStack s = craftMatrix.m_8020_(i);
            if (!s.m_41619_()) {
                s.m_41774_(1);
                if (s.m_41619_()) craftMatrix.m_6836_(i, ItemStack.f_41583_);
            }
        }
        ItemStack taken = result.m_41777_();
        if (!m_150109_().m_36054_(result)) m_36176_(result, false);
        return taken;
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + m_20148_() + "]";
    }
}

// Stand-in for Minecraft 1.20.1's Player: inventory, hands, abilities, messages received and the host's attack.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public class Player extends LivingEntity {
    /** A message the player received: chat (actionBar false) or action bar. */
    public record ReceivedMessage(Component text, boolean actionBar) {
        @Override
        public String toString() {
            return (actionBar ? "[action bar] " : "[chat] ") + text.getString();
        }
    }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** containerMenu: the open menu (the player's own menu when none is open) */
    public AbstractContainerMenu f_36096_;
    /** inventoryMenu */
    public final AbstractContainerMenu f_36095_;

    /** Host: every chat and action-bar message this player received, in order. */
    public final List<ReceivedMessage> receivedMessages = new ArrayList<>();
    /** Host: stacks this player dropped (m_36176_), in order. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
        this.f_36095_ = new InventoryMenuStandIn(this);
        this.f_36096_ = this.f_36095_;
    }

    public Player(Level level) {
        this(EntityType.PLAYER, level);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** displayClientMessage: action bar when the flag is set, chat otherwise */
    public void m_5661_(Component message, boolean actionBar) {
        receivedMessages.add(new ReceivedMessage(message, actionBar));
    }

    /** sendSystemMessage: a chat message */
    public void m_213846_(Component message) {
        receivedMessages.add(new ReceivedMessage(message, false));
    }

    /** closeContainer: back to the player's own menu */
    public void m_6915_() {
        if (f_36096_ != null && f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** getItemBySlot: hands and armour come from the inventory */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return inventory.getForSlot(slot);
    }

    /** setItemSlot */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.setForSlot(slot, stack);
    }

    /** drop: throws the stack into the world as an item entity in front of the player */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack == null || stack.m_41619_()) return null;
        droppedItems.add(stack);
        Level level = m_9236_();
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        if (!level.f_46443_) level.m_7967_(item);
        return item;
    }

    /** Host: the player attacks a target with what it holds in its main hand (AttackEntityEvent first). */
    public void attack(Entity target) {
        if (target == null) return;
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        ItemStack held = m_21205_();
        if (!held.m_41619_()) damage += weaponBonus(held);
        damage += strengthBonus();
        DamageSource source = m_269291_().playerAttack(this);
        target.m_6469_(source, damage);
    }

    /** Attack damage a weapon adds to the bare hand, by item id (the game's weapon attributes). */
    private static final java.util.Map<String, Float> WEAPON_BONUS = java.util.Map.ofEntries(
            java.util.Map.entry("wooden_sword", 3.0F), java.util.Map.entry("golden_sword", 3.0F),
            java.util.Map.entry("stone_sword", 4.0F), java.util.Map.entry("iron_sword", 5.0F),
            java.util.Map.entry("diamond_sword", 6.0F), java.util.Map.entry("netherite_sword", 7.0F),
            java.util.Map.entry("wooden_axe", 6.0F), java.util.Map.entry("golden_axe", 6.0F),
            java.util.Map.entry("stone_axe", 8.0F), java.util.Map.entry("iron_axe", 8.0F),
            java.util.Map.entry("diamond_axe", 8.0F), java.util.Map.entry("netherite_axe", 9.0F),
            java.util.Map.entry("trident", 8.0F));

    private static float weaponBonus(ItemStack held) {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(held.m_41720_());
        if (id == null || !"minecraft".equals(id.m_135827_())) return 0.0F;
        return WEAPON_BONUS.getOrDefault(id.m_135815_(), 0.0F);
    }

    /** tick: the living tick, then the inventory's stacks */
    @Override
    public void tick() {
        super.tick();
        inventory.m_36068_();
    }

    /** The player's own menu (its inventory). */
    private static final class InventoryMenuStandIn extends AbstractContainerMenu {
        private final Player owner;

        InventoryMenuStandIn(Player owner) {
            super(null, 0);
            this.owner = owner;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player player) {
            return player == owner;
        }
    }
}

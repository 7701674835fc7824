// Stand-in for Minecraft 1.20.1's Inventory: 36 main slots (hotbar 0-8), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_SIZE = 4;
    public static final int OFFHAND_SLOT = 40;

    /** items (36), armor (feet, legs, chest, head), offhand (1) */
    public final List<ItemStack> f_35974_ = filled(MAIN_SIZE);
    public final List<ItemStack> f_35975_ = filled(ARMOR_SIZE);
    public final List<ItemStack> f_35976_ = filled(1);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> filled(int n) {
        List<ItemStack> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) l.add(ItemStack.f_41583_);
        return l;
    }

    private List<ItemStack> compartment(int slot) {
        if (slot < MAIN_SIZE) return f_35974_;
        if (slot < MAIN_SIZE + ARMOR_SIZE) return f_35975_;
        return f_35976_;
    }

    private int index(int slot) {
        if (slot < MAIN_SIZE) return slot;
        if (slot < MAIN_SIZE + ARMOR_SIZE) return slot - MAIN_SIZE;
        return slot - OFFHAND_SLOT;
    }

    /** getContainerSize */
    public int m_6643_() {
        return MAIN_SIZE + ARMOR_SIZE + 1;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return compartment(slot).get(index(slot));
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        // Null is stored as the empty stack here, whereas the game's NonNullList rejects null with
        // an exception.
        compartment(slot).set(index(slot), stack == null ? ItemStack.f_41583_ : stack);
    }

    /** removeItem: splits up to count off the slot's stack */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41777_();
        int n = Math.min(count, s.m_41613_());
        taken.m_41764_(n);
        s.m_41774_(n);
        if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    /** setChanged */
    public void m_6596_() {
    }

    /** getSelected: the stack in the selected hotbar slot */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot: first empty main slot, or -1 */
    public int m_36050_() {
        for (int i = 0; i < MAIN_SIZE; i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** add: merges into matching stacks, then the first free main slot; what fits is taken from the stack */
    public boolean m_36054_(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.m_41753_()) {
            // The game's Inventory first tries the selected hotbar slot and the offhand when
            // merging, and in creative mode it discards leftovers; this stub only scans main slots
            // in order.
            for (int i = 0; i < MAIN_SIZE && !stack.m_41619_(); i++) {
                ItemStack s = f_35974_.get(i);
                if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                    int room = Math.min(s.m_41741_(), m_6893_()) - s.m_41613_();
                    int n = Math.min(room, stack.m_41613_());
                    if (n > 0) {
                        s.m_41769_(n);
                        stack.m_41774_(n);
                    }
                }
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36050_();
            if (free < 0) break;
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(n);
            f_35974_.set(free, put);
            stack.m_41774_(n);
        }
        return stack.m_41613_() < before;
    }

    /** getMaxStackSize */
    public int m_6893_() {
        return 64;
    }

    /** Host: the stack in an equipment slot (main hand = selected, off hand, armour). */
    public ItemStack getForSlot(EquipmentSlot slot) {
        switch (slot) {
            case MAINHAND: return m_36056_();
            case OFFHAND: return f_35976_.get(0);
            case FEET: return f_35975_.get(0);
            case LEGS: return f_35975_.get(1);
            case CHEST: return f_35975_.get(2);
            case HEAD: return f_35975_.get(3);
            default: return ItemStack.f_41583_;
        }
    }

    /** Host: puts a stack into an equipment slot. */
    public void setForSlot(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        switch (slot) {
            case MAINHAND: if (f_35977_ >= 0 && f_35977_ < 9) f_35974_.set(f_35977_, stack); break;
            case OFFHAND: f_35976_.set(0, stack); break;
            case FEET: f_35975_.set(0, stack); break;
            case LEGS: f_35975_.set(1, stack); break;
            case CHEST: f_35975_.set(2, stack); break;
            case HEAD: f_35975_.set(3, stack); break;
            default: break;
        }
    }

    /** tick: each stack's inventoryTick, the selected flag set for the selected hotbar slot */
    public void m_36068_() {
        for (List<ItemStack> comp : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < comp.size(); i++) {
                ItemStack s = comp.get(i);
                if (!s.m_41619_()) {
                    // The game's Inventory passes selected == index for every compartment, so
                    // armour and offhand slots at that index also get true; this stub passes true
                    // only for main slots.
                    s.m_41720_().m_6883_(s, f_35978_.m_9236_(), f_35978_, i, comp == f_35974_ && f_35977_ == i);
                }
            }
        }
    }
}

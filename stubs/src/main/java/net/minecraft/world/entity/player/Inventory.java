// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;
import java.util.List;

/** 36 main slots (0-8 hotbar), 4 armour (36 feet .. 39 head) and the offhand (40). */
public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = Arrays.asList(filled(36));
    public final List<ItemStack> standinArmor = Arrays.asList(filled(4));
    public final List<ItemStack> standinOffhand = Arrays.asList(filled(1));
    public int f_35977_;
    public final Player standinPlayer;

    public Inventory(Player player) { this.standinPlayer = player; }

    private static ItemStack[] filled(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.f_41583_);
        return a;
    }

    public int m_6643_() { return 41; }

    public int getContainerSize() { return m_6643_(); }

    public ItemStack m_8020_(int slot) {
        if (slot < 0) return ItemStack.f_41583_;
        if (slot < 36) return f_35974_.get(slot);
        if (slot < 40) return standinArmor.get(slot - 36);
        return slot == 40 ? standinOffhand.get(0) : ItemStack.f_41583_;
    }

    public ItemStack getItem(int slot) { return m_8020_(slot); }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 36) f_35974_.set(slot, stack);
        else if (slot >= 36 && slot < 40) standinArmor.set(slot - 36, stack);
        else if (slot == 40) standinOffhand.set(0, stack);
    }

    public ItemStack standinSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /**
     * Puts the stack in: first onto like stacks (selected slot, offhand, then main slots in order), then into
     * empty main slots; the stack keeps what did not fit. True when all of it went in (creative: always).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41753_()) {
            int[] order = new int[38];
            order[0] = f_35977_;
            order[1] = 40;
            for (int i = 0, k = 2; i < 36; i++) if (i != f_35977_) order[k++] = i;
            for (int slot : order) {
                ItemStack s = m_8020_(slot);
                if (s.m_41619_() || !ItemStack.m_150942_(s, stack)) continue;
                int room = Math.min(s.m_41741_(), 64) - s.m_41613_();
                if (room <= 0) continue;
                int moved = Math.min(room, stack.m_41613_());
                s.m_41769_(moved);
                stack.m_41774_(moved);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            int moved = Math.min(stack.m_41741_(), stack.m_41613_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(moved);
            f_35974_.set(i, put);
            stack.m_41774_(moved);
        }
        if (!stack.m_41619_() && standinPlayer != null && standinPlayer.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    /** How many of the item the inventory holds. */
    public int standinCount(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) n += m_8020_(i).m_41613_();
        return n;
    }

    /** Host: makes this inventory a copy of another (the client copy following the server's). */
    public void standinCopyFrom(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i).m_41777_());
        f_35977_ = other.f_35977_;
    }
}

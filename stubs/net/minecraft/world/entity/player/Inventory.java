package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Stands in for the game's player inventory; empty slots hold air
public class Inventory {
	public final NonNullList<ItemStack> f_35974_ = Slots(36); // main
	public final NonNullList<ItemStack> f_35975_ = Slots(4); // armor, feet to head
	public final NonNullList<ItemStack> f_35976_ = Slots(1); // offhand
	private int timesChanged = 0;

	public ItemStack m_8020_(int slot) {
		return f_35974_.get(slot);
	}

	public ItemStack m_36052_(int slot) {
		return f_35975_.get(slot);
	}

	public int m_36072_() {
		return timesChanged;
	}

	// The host puts a stack in a slot, numbered as the game does: 0-35 main, 36-39 armor, 40 offhand
	public void setItem(int slot, ItemStack stack) {
		if (slot < 36) {
			f_35974_.set(slot, stack);
		} else if (slot < 40) {
			f_35975_.set(slot - 36, stack);
		} else {
			// Slot 41 or more lands in the offhand; the game ignores it.
			f_35976_.set(0, stack);
		}
		timesChanged++;
	}

	private static NonNullList<ItemStack> Slots(int size) {
		NonNullList<ItemStack> slots = NonNullList.m_122779_();
		for (int i = 0; i < size; i++) {
			slots.add(new ItemStack(new Item("air")));
		}
		return slots;
	}
}

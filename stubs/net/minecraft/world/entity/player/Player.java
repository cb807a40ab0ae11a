package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

// Stands in for the game's player
public class Player {
	private final String uuid;
	private final Inventory inventory = new Inventory();

	public Player(String uuid) {
		this.uuid = uuid;
	}

	public String m_20149_() {
		return uuid;
	}

	public Inventory m_150109_() {
		return inventory;
	}

	// The main hand holds the selected slot, slot 0 here
	public ItemStack m_21205_() {
		return inventory.f_35974_.get(0);
	}

	public ItemStack m_21206_() {
		return inventory.f_35976_.get(0);
	}
}

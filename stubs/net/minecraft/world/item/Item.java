package net.minecraft.world.item;

// Stands in for the game's item
public class Item {
	private final String id;

	public Item(String id) {
		this.id = id;
	}

	public String getRegistryName() {
		// Forge gives a ResourceLocation here, not a string.
		return "minecraft:" + id;
	}
}

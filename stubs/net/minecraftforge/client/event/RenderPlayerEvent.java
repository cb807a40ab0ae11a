package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;

// Stands in for Forge: a player is being rendered
public class RenderPlayerEvent {
	private final Player player;

	public RenderPlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}

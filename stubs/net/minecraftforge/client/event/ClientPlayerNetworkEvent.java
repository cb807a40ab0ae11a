package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;

// Stands in for Forge: events of the local player's connection
public class ClientPlayerNetworkEvent {
	// The local player has joined a world
	public static class LoggedInEvent {
		private final Player player;

		public LoggedInEvent(Player player) {
			this.player = player;
		}

		public Player getPlayer() {
			return player;
		}
	}
}

package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;

// Stands in for Forge: ticks of the game
public class TickEvent {
	// A player is ticked
	public static class PlayerTickEvent {
		/**
		 * No phase; Forge posts START and END.
		 */
		public final Player player;

		public PlayerTickEvent(Player player) {
			this.player = player;
		}
	}
}

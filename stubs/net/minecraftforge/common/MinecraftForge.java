package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

// Stands in for Forge: the bus that carries the game's events
public class MinecraftForge {
	public static final EventBus EVENT_BUS = new EventBus();
}

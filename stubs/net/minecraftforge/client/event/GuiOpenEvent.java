package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;

// Stands in for Forge: a screen opens, or with null the open one closes
public class GuiOpenEvent {
	/**
	 * No cancel or setGui, unlike Forge's.
	 */
	private final Screen gui;

	public GuiOpenEvent(Screen gui) {
		this.gui = gui;
	}

	public Screen getGui() {
		return gui;
	}
}

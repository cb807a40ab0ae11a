package net.minecraft.client.gui.screens;

// Stands in for the game's pause menu
public class PauseScreen extends Screen {
	@Override
	public boolean m_7043_() {
		return true;
	}
}

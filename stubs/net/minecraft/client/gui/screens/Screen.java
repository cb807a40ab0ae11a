package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;

// Stands in for the game's screen: its widgets and width
public class Screen {
	public final List<Button> widgets = new ArrayList<>();
	public int f_96543_ = 427; // the game's 854 pixel wide window at GUI scale 2

	// Whether it pauses the game
	public boolean m_7043_() {
		// The game's Screen answers true here; this stub false.
		return false;
	}
}

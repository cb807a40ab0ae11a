package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

// Stands in for the game's client: the one running instance, made by the host
public class Minecraft {
	private static Minecraft instance;
	private final File resourcePackDirectory;
	public Player f_91074_; // the local player
	public Object f_91073_; // the level, set once a world is joined
	public Screen f_91080_; // the open screen

	public Minecraft(File resourcePackDirectory) {
		this.resourcePackDirectory = resourcePackDirectory;
		instance = this;
	}

	public static Minecraft m_91087_() {
		return instance;
	}

	public File m_91101_() {
		return resourcePackDirectory;
	}

	// Opens a screen, or with null closes the open one, as the game does
	public void setScreen(Screen screen) {
		// Null stays null; the game may swap in a title or death screen.
		MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(screen));
		f_91080_ = screen;
		if (screen != null) {
			MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(screen));
		}
	}
}

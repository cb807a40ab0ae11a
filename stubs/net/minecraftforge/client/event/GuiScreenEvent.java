package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

// Stands in for Forge: events of a screen
public class GuiScreenEvent {
	public static class InitGuiEvent {
		// The screen's own widgets are built; more can be added
		public static class Post {
			private final Screen gui;

			public Post(Screen gui) {
				this.gui = gui;
			}

			public Screen getGui() {
				return gui;
			}

			public void addWidget(Button widget) {
				gui.widgets.add(widget);
			}
		}
	}
}

package net.minecraft.client.gui.components;

import net.minecraft.network.chat.TextComponent;

// Stands in for the game's button: the host presses it
public class Button {
	private final TextComponent message;
	private final OnPress onPress;

	/**
	 * Position and size are ignored in this stub, unlike the game's button, which keeps them for
	 * drawing and hit tests.
	 */
	public Button(int x, int y, int width, int height, TextComponent message, OnPress onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	public TextComponent getMessage() {
		return message;
	}

	public void press() {
		onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}
}

package net.minecraft.network.chat;

// Stands in for the game's plain text
public class TextComponent {
	private final String text;

	public TextComponent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

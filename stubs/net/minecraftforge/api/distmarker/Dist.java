package net.minecraftforge.api.distmarker;

// Stands in for Forge: the side the game runs as
public enum Dist {
	CLIENT, DEDICATED_SERVER
}

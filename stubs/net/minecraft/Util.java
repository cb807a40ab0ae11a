package net.minecraft;

// Stands in for the game's Util, whose platform opens addresses in the system browser: here it prints them
public class Util {
	public static OS m_137581_() {
		return new OS();
	}

	public static class OS {
		public void m_137646_(String url) {
			System.out.println("Browser opens " + url);
		}
	}
}

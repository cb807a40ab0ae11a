package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

// Stands in for the game's NBT compound of named numbers
public class CompoundTag {
	/**
	 * Numbers only; the game's tag holds any tag type.
	 */
	private final Map<String, Number> values = new LinkedHashMap<>();

	public void m_128350_(String key, float value) {
		values.put(key, value);
	}

	public void m_128405_(String key, int value) {
		values.put(key, value);
	}

	// 0 when absent
	public float m_128457_(String key) {
		return values.getOrDefault(key, 0).floatValue();
	}

	// As the game prints it, a float with an f: {CustomModelData:2.0f}
	@Override
	public String toString() {
		return values.entrySet().stream()
			.map(e -> e.getKey() + ":" + e.getValue() + (e.getValue() instanceof Float ? "f" : ""))
			.collect(Collectors.joining(",", "{", "}"));
	}
}

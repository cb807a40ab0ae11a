package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stands in for Forge: marks what exists on one side only
@Retention(RetentionPolicy.RUNTIME)
public @interface OnlyIn {
	Dist value();
}

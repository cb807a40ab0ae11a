/*
 * Holds one shared, static list of item stacks, created when the class loads.
 */
package com.peldenix.cosmetics.util;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Variables {
	public static NonNullList<ItemStack> fullInventory = NonNullList.m_122779_();
}

/*
 * Writes an OptiFine CIT resource pack to disk that swaps armor textures according to each piece's
 * CustomModelData. CreatePackIfNotAvailable keeps an existing pack whose version.txt reads 1.0.
 * Otherwise it rewrites pack.mcmeta, version.txt and one properties file per armor variant and
 * piece, each built by MergeArmorTemplate. A variant's position in its material array fixes its
 * model data value, which has to equal the integer that Functions.GetCustomArmorModelDataTag
 * writes.
 */
package com.peldenix.cosmetics.util;

import com.peldenix.cosmetics.VanillaCosmetics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

import net.minecraft.client.Minecraft;

public class ArmorResourcePack {
	// Builds an Optifine CIT armor properties file, e.g.:
	// type=armor
	// items=diamond_chestplate
	// texture.diamond_layer_1=another_chestplate
	// nbt.CustomModelData:ipattern:40
	private static String MergeArmorTemplate(String name, String material, String armorPiece, int index) {
		String layerString = material + "_layer_1";
		if (material.equals("golden")) { // the texture name uses gold, not golden
			layerString = "gold_layer_1";
		}
		// Example: (spartan_golden_armor, golden, boots, 0) gives items=golden_boots,
		// texture.gold_layer_1=spartan_golden_armor and pattern 10, and index 1 gives 20. The
		// items line keeps "golden"; only the texture key changes.
		return "type=armor" + "\n"
		+ "items=" + material + "_" + armorPiece + "\n"
		+ "texture." + layerString + "=" + name + "\n\n"
		+ "nbt.CustomModelData:ipattern:" + (1 + index) * 10;
	}
	public static void CreatePackIfNotAvailable() {
		VanillaCosmetics.LOGGER.info("CreatePackIfNotAvailable");
		VanillaCosmetics.LOGGER.info(Minecraft.m_91087_().m_91101_().getAbsoluteFile());
		String baseFolderString = Minecraft.m_91087_().m_91101_().getAbsolutePath();
		String packBaseFolder = baseFolderString + "/Custom Textures Pack";
		if (new File(packBaseFolder).exists()) {
			// Pack already exists
			// Check version
			String packVersion = "";
			try {
				// Scanner tokens are joined with no separator, so all whitespace is dropped; for
				// example, "1. 0" reads as 1.0. A missing version.txt returns without rebuilding.
				Scanner in = new Scanner(new FileReader(packBaseFolder + "/version.txt"));
				StringBuilder sb = new StringBuilder();
				while(in.hasNext()) {
					sb.append(in.next());
				}
				in.close();
				packVersion = sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			packVersion = packVersion.strip();
			VanillaCosmetics.LOGGER.info("Version: '" + packVersion + "'");

			// Must equal the literal written into version.txt below; if the two differ, every
			// launch rebuilds the pack.
			if (packVersion.equals("1.0")) { // Check correct version
				VanillaCosmetics.LOGGER.info("Version is the same, not updating the resource pack");
				return;
			}
		}

		try {
			VanillaCosmetics.LOGGER.info("Creating resource pack...");

			// Fill base folders and files
			new File(packBaseFolder).mkdirs();
			File packDataTxt = new File(packBaseFolder + "/pack.mcmeta");
			packDataTxt.createNewFile();
			File versionFile = new File(packBaseFolder + "/version.txt");
			versionFile.createNewFile();
			// FileWriter truncates, so an existing pack.mcmeta or version.txt is fully replaced;
			// createNewFile only makes sure the file exists.
			FileWriter writePackDataTxt = new FileWriter(packDataTxt);
			writePackDataTxt.write("{\n"
				+ "  \"pack\": {\n"
				+ "    \"pack_format\": 7,\n"
				+ "    \"description\": \"(Requires Optifine) Armor Textures for Custom Textures Mod.\"\n"
				+ "  }\n"
				+ "}");
			writePackDataTxt.close();

			// Override old version file with new version file
			FileWriter writeVersionFile = new FileWriter(versionFile);
			writeVersionFile.write("1.0"); // VERY IMPORTANT FOR CHECKING IF WE NEED TO UPDATE!
			writeVersionFile.close();

			// One properties file per armor variant and piece, e.g.
			// /assets/minecraft/optifine/cit/armor/iron_armor/spartan_iron_armor_helmet.properties
			String citBaseFolder = packBaseFolder + "/assets/minecraft/optifine/cit";
			String armorBaseFolder = citBaseFolder + "/armor";
			new File(armorBaseFolder).mkdirs();

			// Used to match the items arrays
			String[] armorMaterials = {"diamond", "golden", "iron", "netherite"};
			String[] armorPieces = {"boots", "leggings", "chestplate", "helmet"};

			String[] ironArmor = {"spartan_iron_armor", "iron_armor_1"};
			String[] goldArmor = {"spartan_golden_armor", "piglin_golden_armor"};
			String[] diamondArmor = {"spartan_diamond_armor", "diamond_armor_1"};
			String[] netheriteArmor = {};

			// Three materials have two variants each and netherite has none, so 24 properties
			// files are written, while all four material folders are created.
			for (int armorMaterialI = 0; armorMaterialI < armorMaterials.length; armorMaterialI++) {
				String thisArmorFolder = armorBaseFolder + "/" + armorMaterials[armorMaterialI] + "_armor";
				new File(thisArmorFolder).mkdirs();

				String[] thisArmor = {};
				if (armorMaterials[armorMaterialI] == "iron") {
					thisArmor = ironArmor;
				} else if (armorMaterials[armorMaterialI] == "golden") {
					thisArmor = goldArmor;
				} else if (armorMaterials[armorMaterialI] == "diamond") {
					thisArmor = diamondArmor;
				} else if (armorMaterials[armorMaterialI] == "netherite") {
					thisArmor = netheriteArmor;
				}
				// Create for every armor
				for (int armorVariantI = 0; armorVariantI < thisArmor.length; armorVariantI++) {
					for (int armorPieceI = 0; armorPieceI < armorPieces.length; armorPieceI++) {
						try {
							// A failure on one file is swallowed, and the loop continues with the
							// next piece.
							FileWriter thisFile = new FileWriter(thisArmorFolder + "/" + thisArmor[armorVariantI] + "_" + armorPieces[armorPieceI] +".properties");
							thisFile.write(MergeArmorTemplate(thisArmor[armorVariantI], armorMaterials[armorMaterialI], armorPieces[armorPieceI], armorVariantI));
							thisFile.close();
						} catch (IOException e) {}
					}
				}
			}
		} catch (IOException ex) {
		}
	}
}

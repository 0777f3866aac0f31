/*
 * Loads every sprite the game draws into static lists, once, from classpath resources. Each unit
 * kind gets a list indexed by team: slot 0 holds the neutral art, slots 1 to 6 follow the colors
 * array in order, and each team entry is itself a list of four images. initialize must run before
 * any list is read, because the lists are null until then. initialized reports whether a full load
 * finished, and tile size comes from two fixed getters rather than from the images.
 */
package selranix.game.map;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * All the art
 */
public class TileSet {
	
	/**
	 * the tilesize for the game
	 */
	public static int getTileWidth() { return 512; }
	/**
	 * Returns the constant 512 whatever the loaded images actually measure, so tiles are square
	 * and match getTileWidth.
	 */
	public static int getTileHeight() { return 512; }
	
	/**
	 * Outer index is team (0 neutral, then red, blue, green, purple, orange, yellow); inner slots
	 * 0 to 3 hold the back, right, left and unsuffixed wizard images for that team.
	 */
	public static ArrayList<ArrayList<BufferedImage>> wizard;
	/**
	 * Colored entries hold the plain standing image in slots 0 and 3 and the right and left
	 * variants in slots 1 and 2, while the neutral entry repeats one image four times.
	 */
	public static ArrayList<ArrayList<BufferedImage>> blocker;
	/**
	 * Every slot of each team entry holds the same boulder image, so all four indices draw
	 * identically.
	 */
	public static ArrayList<ArrayList<BufferedImage>> blocked;
	/**
	 * Same team layout as the other unit lists, with one tree image repeated in all four slots.
	 */
	public static ArrayList<ArrayList<BufferedImage>> cleaner;
	/**
	 * Colored entries use the fly image in all four slots, while the neutral entry uses the plain
	 * torch image.
	 */
	public static ArrayList<ArrayList<BufferedImage>> scout;
	/**
	 * Indexed by the order of hatTypes rather than by colors, so it has nine entries where the
	 * unit lists have seven.
	 */
	public static ArrayList<ArrayList<BufferedImage>> hat;
	/**
	 * A single image shared by all teams, not a per-team list.
	 */
	public static BufferedImage stun;
	/**
	 * Becomes true only as the last step of initialize, so it stays false if any read threw an
	 * IOException.
	 */
	public static boolean initialized = false;
	
	private static TileSet tileset = new TileSet();
	
	public static void initialize() {
		
		// The tileset instance is only used to reach the class for resource loading.
		try {
			// A leading slash makes getResource resolve the path from the classpath root rather
			// than from this class's package.
			stun = ImageIO.read(tileset.getClass().getResource("/art/Effects/daze.png"));
			// This order fixes the team index: the neutral entry is added first at 0, so red is 1,
			// blue 2, and so on up to yellow at 6.
			String colors[] = {"red", "blue", "green", "purple", "orange", "yellow"};
			
			wizard = new ArrayList<ArrayList<BufferedImage>>();
			// The neutral wizard uses the yellow files, so indices 0 and 6 of wizard show the same
			// images.
			ArrayList<BufferedImage> neutralWizard = new ArrayList<BufferedImage>();
			neutralWizard.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_yellow_back.png")));
			neutralWizard.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_yellow_right.png")));
			neutralWizard.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_yellow_left.png")));
			neutralWizard.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_yellow.png")));
			wizard.add(neutralWizard);
			for (String color : colors) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_" + color + "_back.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_" + color + "_right.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_" + color + "_left.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Characters/wizard_" + color + ".png")));
				wizard.add(team);
			}
			
			blocked = new ArrayList<ArrayList<BufferedImage>>();
			ArrayList<BufferedImage> neutralBlocked = new ArrayList<BufferedImage>();
			neutralBlocked.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder.png")));
			neutralBlocked.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder.png")));
			neutralBlocked.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder.png")));
			neutralBlocked.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder.png")));
			blocked.add(neutralBlocked);
			for (String color : colors) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_" + color + ".png")));
				blocked.add(team);
			}
			
			blocker = new ArrayList<ArrayList<BufferedImage>>();
			ArrayList<BufferedImage> neutralBlocker = new ArrayList<BufferedImage>();
			neutralBlocker.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand.png")));
			neutralBlocker.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand.png")));
			neutralBlocker.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand.png")));
			neutralBlocker.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand.png")));
			blocker.add(neutralBlocker);
			for (String color : colors) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand_" + color + "_right.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand_" + color + "_left.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Blockers/boulder_stand_" + color + ".png")));
				blocker.add(team);
			}
			
			cleaner = new ArrayList<ArrayList<BufferedImage>>();
			ArrayList<BufferedImage> neutralCleaner = new ArrayList<BufferedImage>();
			neutralCleaner.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree.png")));
			neutralCleaner.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree.png")));
			neutralCleaner.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree.png")));
			neutralCleaner.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree.png")));
			cleaner.add(neutralCleaner);
			for (String color : colors) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree_" + color + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Cleaners/tree_" + color + ".png")));
				cleaner.add(team);
			}
			
			scout = new ArrayList<ArrayList<BufferedImage>>();
			ArrayList<BufferedImage> neutralScout = new ArrayList<BufferedImage>();
			neutralScout.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch.png")));
			neutralScout.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch.png")));
			neutralScout.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch.png")));
			neutralScout.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch.png")));
			scout.add(neutralScout);
			for (String color : colors) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch_" + color + "_fly.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch_" + color + "_fly.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch_" + color + "_fly.png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Units/Scouts/torch_" + color + "_fly.png")));
				scout.add(team);
			}
	
			hat = new ArrayList<ArrayList<BufferedImage>>();
			
			// The neutral hat comes first, at index 0, followed by eight named hats.
			String hatTypes[] = { "neutralhat", "bowler", "tophat", "bowlergreen", "moose", "redhat", "wizardhat", "greenhat", "purplehat" };
			for (String hatType : hatTypes) {
				ArrayList<BufferedImage> team = new ArrayList<BufferedImage>();
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Hats/" + hatType + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Hats/" + hatType + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Hats/" + hatType + ".png")));
				team.add(ImageIO.read(tileset.getClass().getResource("/art/Hats/" + hatType + ".png")));
				hat.add(team);
			}
			
			// Reached only when every read above returned without an IOException.
			initialized = true;
		} catch (IOException e) {
			// The trace is printed and the method returns normally; lists assigned before the
			// failure keep their partial contents, and lists not yet reached keep whatever they
			// held before.
			e.printStackTrace();
		}
	}
}

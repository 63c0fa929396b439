/*
 * Per-system, per-profile-type color and thickness overrides live in two static maps that every
 * instance shares, keyed by strings that key() builds from the two ids. The path constructor
 * remembers the path, empties both maps and refills them from a serialized file laid out as a
 * version int followed by one map from field name to settings map. Each setter stores the value in
 * its map and then save() rewrites that same layout in full. The getters fall back when a key has
 * no entry.
 */
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * The custom profile colors and thicknesses, one of each per system id and profile type. The
 * settings are shared by every window: all fields are static, ProfileDisplay reads them once from
 * their file with the path constructor, and each window's file data reaches them through the
 * no-argument constructor. Every change is written to the file at once, so it holds the custom
 * settings for the next start. A system and profile type never changed has the default color
 * from SatelliteColors and thickness 0 (automatic).
 */
public class SystemUserSettings {

	/**
	 * Written first to the file; a new file layout needs a new value and a new reader.
	 */
	private static final int class_version = 1;

	/**
	 * Stays null until the path constructor runs, which keeps save() from writing anywhere before
	 * a file has been named.
	 */
	private static String file_path = null;
	/**
	 * Key strings from key() to Color; a missing key means the SatelliteColors default.
	 */
	private static HashMap profile_colors = new HashMap();
	private static HashMap profile_thicknesses = new HashMap();

	/**
	 * Uses the settings already read.
	 */
	public SystemUserSettings() {
	}

	/**
	 * Reads the settings from the file at path, which also receives every later change. A missing
	 * or unreadable file leaves every setting at its default.
	 */
	public SystemUserSettings(String path) {
		// The maps are replaced before reading, so entries from an earlier path never carry over,
		// even when the new file is missing.
		file_path = path;
		profile_colors = new HashMap();
		profile_thicknesses = new HashMap();

		if (new File(path).exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
				int version = in.readInt();
				// A file with any other version is skipped and every setting stays at its default;
				// the number must match the class_version that save() writes.
				if (version == 1) {
					HashMap fields = (HashMap) in.readObject();
					// Each entry is optional, so a file lacking one leaves that map empty.
					if (fields.containsKey("profile_colors"))
						profile_colors = (HashMap) fields.get("profile_colors");
					if (fields.containsKey("profile_thicknesses"))
						profile_thicknesses = (HashMap) fields.get("profile_thicknesses");
				}
				in.close();
			} catch (Exception e) {
				// Read failures are only printed; a map assigned before the failure keeps its
				// entries.
				System.out.println(e);
			}
		}
	}

	public Color getProfileColor(int system_id, int profile_type) {
		// For example system 3 and profile type 2 look up the key "3_2".
		Color color = (Color) profile_colors.get(key(system_id, profile_type));
		if (color == null)
			color = SatelliteColors.profileColor(system_id, profile_type);
		return color;
	}

	public void setProfileColor(int system_id, int profile_type, Color color) {
		profile_colors.put(key(system_id, profile_type), color);
		// Each change rewrites the whole file, not just this entry.
		save();
	}

	public int getProfileThickness(int system_id, int profile_type) {
		Integer thickness = (Integer) profile_thicknesses.get(key(system_id, profile_type));
		if (thickness == null)
			return 0;
		return thickness.intValue();
	}

	public void setProfileThickness(int system_id, int profile_type, int thickness) {
		profile_thicknesses.put(key(system_id, profile_type), Integer.valueOf(thickness));
		save();
	}

	/**
	 * The underscore keeps pairs apart that plain joining would merge: (1, 23) gives "1_23" and
	 * (12, 3) gives "12_3".
	 */
	private static String key(int system_id, int profile_type) {
		return system_id + "_" + profile_type;
	}

	/**
	 * Writes every setting to the file. Nothing is written before the file has been named.
	 */
	private static void save() {
		if (file_path == null)
			return;
		try {
			// The file is truncated and written again from the start each time.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file_path));
			out.writeInt(class_version);
			HashMap fields = new HashMap();
			fields.put("profile_colors", profile_colors);
			fields.put("profile_thicknesses", profile_thicknesses);
			out.writeObject(fields);
			out.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

}

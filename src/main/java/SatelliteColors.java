/*
 * Picks a profile's default color in two steps. The system id finds a range, and its offset inside
 * the range cycles through that range's colors; ids outside every range cycle through OTHER_COLORS
 * instead. The profile type then picks a fraction from SHADES that moves each RGB channel toward
 * 255.
 */
import java.awt.Color;

/**
 * The default profile colors. Each system gets a color from the family of its kind (radiosondes
 * black, ATOVS blue, GOES dark green, MiRS orange, AIRS green, COSMIC magenta, GRAS purple, IASI
 * red, CrIMSS teal, ECMWF brown, GFS gray, HRRR olive, NCDC HIRS pink), and the profiles of one
 * system are told apart by lighter shades of that color according to their profile type.
 */
public class SatelliteColors {

	/**
	 * First and last-plus-one system id of each kind.
	 */
	private static final int[][] SYSTEM_RANGES = {
		{   0, 100 },	// radiosondes
		{ 100, 200 },	// ATOVS
		{ 200, 300 },	// GOES
		{ 300, 400 },	// MiRS
		{ 400, 500 },	// AIRS
		{ 500, 525 },	// COSMIC
		{ 525, 550 },	// GRAS
		{ 550, 600 },	// other radio occultation
		{ 600, 700 },	// IASI
		{ 700, 800 },	// CrIMSS
		{ 800, 801 },	// ECMWF
		{ 801, 802 },	// GFS
		{ 802, 803 },	// ECMWF
		{ 803, 830 },	// GFS
		{ 830, 850 },	// HRRR
		{ 850, 900 } };	// NCDC HIRS

	/**
	 * The colors of each kind; the systems of a kind take them in turn.
	 */
	private static final Color[][] SYSTEM_COLORS = {
		{ Color.black },
		{ Color.blue, new Color(0, 150, 255), new Color(0, 0, 140), new Color(90, 90, 255) },
		{ new Color(0, 100, 0) },
		{ new Color(255, 140, 0), new Color(205, 100, 0) },
		{ new Color(0, 170, 0), new Color(0, 120, 60), new Color(90, 200, 0) },
		{ Color.magenta, new Color(200, 0, 150) },
		{ new Color(128, 0, 160), new Color(160, 60, 220) },
		{ new Color(220, 0, 220) },
		{ Color.red, new Color(180, 0, 0), new Color(255, 80, 80), new Color(220, 60, 0) },
		{ new Color(0, 128, 128), new Color(0, 180, 180) },
		{ new Color(139, 69, 19) },
		{ new Color(96, 96, 96) },
		{ new Color(139, 69, 19) },
		{ new Color(96, 96, 96) },
		{ new Color(128, 128, 0) },
		{ new Color(255, 105, 180) } };

	/**
	 * Colors for system ids outside every range.
	 */
	private static final Color[] OTHER_COLORS = {
		new Color(0, 0, 128), new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 0, 128),
		new Color(0, 128, 128), new Color(128, 64, 0) };

	/**
	 * How far each shade moves toward white.
	 */
	private static final float[] SHADES = { 0.0f, 0.5f, 0.25f, 0.65f, 0.35f, 0.15f };

	/**
	 * Returns the default color of a profile.
	 *
	 * @param system_id     the id of the data group the profile belongs to
	 * @param profile_type  the profile type (0 system, 1 retrieval, 2 first guess, 3 forecast,
	 *                      4 IR + MW, 5 microwave, 6 infrared, 7 raw dry, 90 and up analyses)
	 */
	public static Color profileColor(int system_id, int profile_type) {
		// This fallback stays unless a range below matches. For example, id 905 matches no range
		// and gives OTHER_COLORS[905 % 6], which is index 5.
		Color base = OTHER_COLORS[Math.abs(system_id) % OTHER_COLORS.length];
		for (int i = 0; i < SYSTEM_RANGES.length; i++) {
			if ((system_id >= SYSTEM_RANGES[i][0]) && (system_id < SYSTEM_RANGES[i][1])) {
				Color[] colors = SYSTEM_COLORS[i];
				// The ranges do not overlap, so at most one replaces the fallback. For example, id
				// 102 falls in 100 to 200 and takes colors[(102 - 100) % 4], the third blue,
				// Color(0, 0, 140).
				base = colors[(system_id - SYSTEM_RANGES[i][0]) % colors.length];
			}
		}

		// Retrievals, system profiles and IR + MW retrievals keep the full color; first guess and
		// microwave profiles, forecasts and infrared profiles and the other types get the shades.
		int shade = 0;
		// Types 0, 1, 4 and any negative type keep shade 0. Types above 6 take 3 plus the type mod
		// 3: type 7 gives shade 4 (0.35) and type 90 gives shade 3 (0.65), so the index always
		// stays within SHADES.
		if ((profile_type == 2) || (profile_type == 5))
			shade = 1;
		else if ((profile_type == 3) || (profile_type == 6))
			shade = 2;
		else if (profile_type > 6)
			shade = 3 + (profile_type % 3);

		// Each channel moves the fraction f of its distance to 255. Color(0, 0, 140) with f = 0.5
		// becomes (127, 127, 197), since the casts truncate 127.5 and 197.5.
		float f = SHADES[shade];
		return new Color(
			(int)(base.getRed()   + f * (255 - base.getRed())),
			(int)(base.getGreen() + f * (255 - base.getGreen())),
			(int)(base.getBlue()  + f * (255 - base.getBlue())));
	}

}

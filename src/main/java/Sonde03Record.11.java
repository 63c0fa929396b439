import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class Sonde03Record extends SondeGroup implements Externalizable {
	private short[] buffer;
	private float merged_pressures[];
	private boolean merged_is_sig_level[];

	private Vector buildStandardAndSigLevelTable() {
		Vector v = new Vector();
		v.add(new JLabel(" "));

		final String label_S1 = "<html><font size=+1><bold>Standard (red) and Significant (white) Level Data</bold></font></html>";
		v.add(new JLabel());

		// column names; "\n" splits a header over several lines
		Vector col_names = new Vector();
		col_names.add("Level");
		col_names.add("Pressure");
		col_names.add("Obs Temp");
		col_names.add("Radcor\nTemp");
		col_names.add("CFSR BACK\nTemp");
		col_names.add("CFSR\nTemp");
		col_names.add("GFS 6 Hour\nTemp");
		col_names.add("Obs Dwpt");
		col_names.add("Radcor\nDwpt");
		col_names.add("CFSR BACK\nWVMR");
		col_names.add("CFSR\nWVMR");
		col_names.add("GFS 6 Hour\nWVMR");
		col_names.add("Drift\nTime");
		col_names.add("Drift\nLat");
		col_names.add("Drift\nLon");
		col_names.add("Drift\nDistance");
		col_names.add("Geop\nHeight");
		col_names.add("Wind Dir");
		col_names.add("Wind\nSpeed");
		col_names.add("Pressure\nFlag");
		col_names.add("Temp\nFlag");
		col_names.add("RH\nFlag");
		col_names.add("Height\nFlag");
		col_names.add("Wind\nFlag");
		col_names.add("Missing\nFlag");

		Vector row_data = new Vector();

		float station_lat = getLatitude();
		float station_lon = getLongitude();

		float merged_temperatures_obs[] = getMergedTemperatures(true);
		float merged_temperatures_radcor[] = getMergedRadcorTemperatures(true);
		float merged_temperatures_cfsr[] = getMergedForecastTemperatures(true);
		float merged_temperatures_cfsr3[] = getMergedAnalysisTemperatures(true);
		float merged_temperatures_6hrfore[] = getMergedGFSForecastTemperatures(true);
		float merged_dewpt_temperatures_obs[] = getMergedDewpointTemperatures(true);
		float merged_dewpt_temperatures_radcor[] = getMergedRadcorDewpointTemperatures(true);
		float merged_watervapormixratio_cfsr[] = getMergedForecastMixingRatios(true);
		float merged_watervapormixratio_cfsr3[] = getMergedAnalysisMixingRatios(true);
		float merged_watervapormixratio_6hrfore[] = getMergedGFSForecastMixingRatios(true);
		float merged_balloon_drift_times[] = getMergedBalloonDriftTimes(true);
		float merged_balloon_drift_lats[] = getMergedBalloonDriftLatitudes(true);
		float merged_balloon_drift_lons[] = getMergedBalloonDriftLongitudes(true);
		int merged_geopotential_heights[] = getMergedGeopotentialHeights(true);
		float merged_wind_direction[] = getMergedWindDirections(true);
		float merged_wind_speed[] = getMergedWindSpeeds(true);
		int merged_pressure_flags[] = getMergedPressureFlags(true);
		int merged_temperature_flags[] = getMergedTemperatureFlags(true);
		int merged_humidity_flags[] = getMergedHumidityFlags(true);
		int merged_geopotential_height_flags[] = getMergedGeopotentialHeightFlags(true);
		int merged_wind_flags[] = getMergedWindFlags(true);
		int merged_missing_flags[] = getMergedMissingFlags(true);

		boolean colorize_red[] = new boolean[merged_pressures.length];
		Arrays.fill(colorize_red, false);
		int red_row_count = -1;

		// -32768 marks missing data
		for (int i = 0; i < merged_pressures.length; i++) {
			if (rowContainsData(merged_temperatures_obs[i], merged_temperatures_radcor[i], merged_temperatures_cfsr[i],
					merged_temperatures_cfsr3[i], merged_temperatures_6hrfore[i], merged_dewpt_temperatures_obs[i],
					merged_dewpt_temperatures_radcor[i], merged_watervapormixratio_cfsr[i],
					merged_watervapormixratio_cfsr3[i], merged_watervapormixratio_6hrfore[i],
					merged_balloon_drift_times[i], merged_balloon_drift_lats[i], merged_balloon_drift_lons[i],
					merged_geopotential_heights[i], merged_wind_direction[i], merged_wind_speed[i],
					merged_pressure_flags[i], merged_temperature_flags[i], merged_humidity_flags[i],
					merged_geopotential_height_flags[i], merged_wind_flags[i])) {

				Vector row = new Vector();

				// The count starts at -1, so the first kept row gets index 0. Because rows with no
				// data are skipped, this index can lag behind i, and the colour flags must follow
				// it, not i, to line up with the table rows the renderer sees.
				red_row_count++;

				// Non-significant levels are the ones drawn in red.
				colorize_red[red_row_count] = !merged_is_sig_level[i];

				// level number
				row.add("" + (red_row_count + 1));

				// pressure
				row.add(EdgeUtils.significantDigits(merged_pressures[i], 3));

				// temperatures
				if (merged_temperatures_obs[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_obs[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_radcor[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_radcor[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_cfsr[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_cfsr[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_cfsr3[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_cfsr3[i], 2));
				else
					row.add(" ");
				if (merged_temperatures_6hrfore[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_temperatures_6hrfore[i], 2));
				else
					row.add(" ");

				// dewpoints
				if (merged_dewpt_temperatures_obs[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_dewpt_temperatures_obs[i], 2));
				else
					row.add(" ");
				if (merged_dewpt_temperatures_radcor[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_dewpt_temperatures_radcor[i], 2));
				else
					row.add(" ");

				// moisture
				if (merged_watervapormixratio_cfsr[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_cfsr[i], 3));
				else
					row.add(" ");
				if (merged_watervapormixratio_cfsr3[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_cfsr3[i], 3));
				else
					row.add(" ");
				if (merged_watervapormixratio_6hrfore[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_watervapormixratio_6hrfore[i], 3));
				else
					row.add(" ");

				if (merged_balloon_drift_times[i] != -32768) {
					// Drift time uses twoDigits, while the other drift values use two significant
					// digits.
					row.add(EdgeUtils.twoDigits(merged_balloon_drift_times[i]));
				} else
					row.add(" ");
				if (merged_balloon_drift_lats[i] != -32768) {
					row.add(EdgeUtils.significantDigits(merged_balloon_drift_lats[i], 2));
				} else
					row.add(" ");
				if (merged_balloon_drift_lons[i] != -32768) {
					row.add(EdgeUtils.significantDigits(merged_balloon_drift_lons[i], 2));
				} else
					row.add(" ");
				if (station_lat != -32768 && station_lon != -32768 && merged_balloon_drift_lats[i] != -32768 && merged_balloon_drift_lons[i] != -32768) {
					// The drift distance is computed only when the station position and this
					// level's drift position are all present.
					row.add(EdgeUtils.significantDigits(EdgeUtils.calculateDistance(station_lat, station_lon, merged_balloon_drift_lats[i], merged_balloon_drift_lons[i]), 2));
				} else
					row.add(" ");

				if (merged_geopotential_heights[i] != -32768)
					row.add("" + merged_geopotential_heights[i]);
				else
					row.add(" ");

				if (merged_wind_direction[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_wind_direction[i], 2));
				else
					row.add(" ");
				if (merged_wind_speed[i] != -32768)
					row.add(EdgeUtils.significantDigits(merged_wind_speed[i], 2));
				else
					row.add(" ");

				if (merged_pressure_flags[i] != -32768)
					row.add("" + merged_pressure_flags[i]);
				else
					row.add(" ");
				if (merged_temperature_flags[i] != -32768)
					row.add("" + merged_temperature_flags[i]);
				else
					row.add(" ");
				if (merged_humidity_flags[i] != -32768)
					row.add("" + merged_humidity_flags[i]);
				else
					row.add(" ");
				if (merged_geopotential_height_flags[i] != -32768)
					row.add("" + merged_geopotential_height_flags[i]);
				else
					row.add(" ");
				if (merged_wind_flags[i] != -32768)
					row.add("" + merged_wind_flags[i]);
				else
					row.add(" ");
				if (merged_missing_flags[i] != -32768)
					row.add("" + merged_missing_flags[i]);
				else
					row.add(" ");

				row_data.add(row);
			}
		}

		RedCellRenderer tblrend = new RedCellRenderer();
		// red_row_count ends as the index of the last kept row, hence <=. It stays at -1 when no
		// row was kept, and then nothing is coloured.
		for (int ii = 0; ii <= red_row_count; ii++) {
			if (colorize_red[ii] == true) {
				tblrend.setRowToColor(ii);
			}
		}

		JTable table = new JTable(row_data, col_names);
		table.setDefaultRenderer(Object.class, tblrend);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		// With auto resize off, columns keep the widths set below and are not stretched to fill
		// the panel.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// for multi-line header
		MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();

		Enumeration en = table.getColumnModel().getColumns();
		// Each column gets the header renderer, so the "\n" in the column names splits the header
		// text.
		while (en.hasMoreElements())
			((TableColumn) en.nextElement()).setHeaderRenderer(headerRenderer);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		JPanel tablePanel = new JPanel();
		tablePanel.setBackground(Color.white);
		tablePanel.setLayout(new BorderLayout());
		// The table sits outside a JScrollPane, which would normally show the header, so the
		// header is added to the panel by hand.
		tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(table, BorderLayout.CENTER);

		JPanel tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		// A left FlowLayout wrapper keeps the table at its preferred size instead of letting the
		// outer layout stretch it.
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(tablePanel);

		v.add(tablePanel_wrap_panel);

		return v;
	}

	/**
	 * Returns true when at least one argument differs from -32768. The missing flag is not among
	 * the inputs, so it alone never keeps a row.
	 */
	private boolean rowContainsData(float merged_temperatures_obs, float merged_temperatures_radcor,
			float merged_temperatures_cfsr, float merged_temperatures_cfsr3, float merged_temperatures_6hrfore,
			float merged_dewpt_temperatures_obs, float merged_dewpt_temperatures_radcor,
			float merged_watervapormixratio_cfsr, float merged_watervapormixratio_cfsr3,
			float merged_watervapormixratio_6hrfore, float merged_balloon_drift_times, float merged_balloon_drift_lats,
			float merged_balloon_drift_lons, int merged_geopotential_heights, float merged_wind_direction,
			float merged_wind_speed, int merged_pressure_flags, int merged_temperature_flags,
			int merged_humidity_flags, int merged_geopotential_height_flags, int merged_wind_flags) {
		boolean okay = false;

		// temperatures
		if (merged_temperatures_obs != -32768)
			okay = true;
		if (merged_temperatures_radcor != -32768)
			okay = true;
		if (merged_temperatures_cfsr != -32768)
			okay = true;
		if (merged_temperatures_cfsr3 != -32768)
			okay = true;
		if (merged_temperatures_6hrfore != -32768)
			okay = true;

		// dewpoints
		if (merged_dewpt_temperatures_obs != -32768)
			okay = true;
		if (merged_dewpt_temperatures_radcor != -32768)
			okay = true;

		// moisture
		if (merged_watervapormixratio_cfsr != -32768)
			okay = true;
		if (merged_watervapormixratio_cfsr3 != -32768)
			okay = true;
		if (merged_watervapormixratio_6hrfore != -32768)
			okay = true;

		// drift
		if (merged_balloon_drift_times != -32768)
			okay = true;
		if (merged_balloon_drift_lats != -32768)
			okay = true;
		if (merged_balloon_drift_lons != -32768)
			okay = true;

		if (merged_geopotential_heights != -32768)
			okay = true;

		if (merged_wind_direction != -32768)
			okay = true;
		if (merged_wind_speed != -32768)
			okay = true;

		if (merged_pressure_flags != -32768)
			okay = true;
		if (merged_temperature_flags != -32768)
			okay = true;
		if (merged_humidity_flags != -32768)
			okay = true;
		if (merged_geopotential_height_flags != -32768)
			okay = true;
		if (merged_wind_flags != -32768)
			okay = true;

		return (okay);
	}

	private Vector buildForecastAnalysisPanel() {
		Vector v = new Vector();
		v.add(new JLabel(" "));
		final String label_AF = "<html><font size=+1><bold>Forecast and Analysis Data</bold></font></html>";
		v.add(new JLabel(label_AF));

		// marks missing data
		int unavail = -32768;

		// for first jtable
		Vector col_names = new Vector();
		col_names.add("");
		col_names.add("");
		Vector row_data = new Vector();

		// This table has two empty column names and no scroll pane, so no header is shown. Blank
		// two-cell rows act as spacers between groups.
		Vector row = new Vector(2);
		row.add("Analysis Time");
		short tyear = buffer[2759];
		short tmonth = buffer[2760];
		// The month slot packs month*100 + day, e.g. 715 gives 7/15 and 705 gives 7/05 after zero
		// padding.
		int ttmonth = tmonth / 100;
		int monthday = tmonth % 100;
		short thour = buffer[2761];

		// The string is built even when a part is -32768. It is shown only if the check below
		// finds all three parts present.
		String ant = ttmonth + "/";
		if (monthday < 10)
			ant += ("0" + monthday + "/" + tyear + "  " + thour + " Z");
		else
			ant += (monthday + "/" + tyear + "  " + thour + " Z");

		// A short compared with the int -32768 is widened first, so the sentinel still matches.
		if (tyear == unavail || tmonth == unavail || thour == unavail)
			row.add("not available");
		else
			row.add(ant);
		row_data.add(row);

		row = new Vector(2);
		row.add("Distance from RAOB to grid point");
		if (buffer[2762] != unavail) {
			// Stored in tenths of a km, e.g. 253 becomes 25.3 km.
			float distance = (buffer[2762]) / 10f;
			row.add("" + distance + " km");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("");
		row.add("");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Pressure");
		if (buffer[2897] != unavail) {
			float v2 = buffer[2897] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Temperature");
		if (buffer[2791] != unavail) {
			// Stored in tenths of a degree Celsius and converted to kelvin, e.g. -552 gives -55.2
			// + 273.15 = 217.95 K.
			float v2 = buffer[2791] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause U-component Wind");
		if (buffer[2840] != unavail) {
			// Wind components are stored in hundredths, e.g. 1234 becomes 12.34 m/s.
			float v2 = buffer[2840] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause V-component Wind");
		if (buffer[2867] != unavail) {
			float v2 = buffer[2867] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause V-component Wind");
		if (buffer[2867] != unavail) {
			float v2 = buffer[2867] / 100f;
			row.add("" + v2 + " m/s");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Tropopause Geopotential Height");
		if (buffer[2895] != unavail) {
			// Stored in hundredths of a decametre, e.g. 1234 becomes 12.34 dm.
			float v2 = buffer[2895] / 100f;
			row.add("" + v2 + " dm");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("");
		row.add("");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Pressure");
		if (buffer[2896] != unavail) {
			// Stored in tenths of a millibar, e.g. 10132 becomes 1013.2 mb.
			float v2 = buffer[2896] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Mean Sea Level");
		if (buffer[2898] != unavail) {
			float v2 = buffer[2898] / 10f;
			row.add("" + v2 + " mb");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Temperature");
		if (buffer[2790] != unavail) {
			float v2 = buffer[2790] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Temperature (2 m above ground)");
		if (buffer[2789] != unavail) {
			float v2 = buffer[2789] / 10f + 273.15f;
			row.add("" + v2 + " deg K");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Relative Humidity (2 m above ground)");
		if (buffer[2813] != unavail) {
			// Stored in tenths of a percent, e.g. 855 becomes 85.5 %.
			float v2 = buffer[2813] / 10f;
			row.add("" + v2 + " %");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Geopotential Height");
		if (buffer[2894] != unavail) {
			float v2 = buffer[2894] / 100f;
			row.add("" + v2 + " dm");
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Ice Cover");
		if (buffer[2899] != unavail) {
			// Stored in hundredths, e.g. 50 becomes 0.5.
			float v2 = buffer[2899] / 100f;
			row.add("" + v2);
		} else
			row.add("not available");
		row_data.add(row);

		row = new Vector();
		row.add("Surface Land Cover");
		if (buffer[2900] != unavail) {
			float v2 = buffer[2900] / 100f;
			row.add("" + v2);
		} else
			row.add("not available");
		row_data.add(row);

		// left-aligned panel holding the first table
		JTable table = new JTable(row_data, col_names);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 10);

		JPanel tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(table);
		v.add(tablePanel_wrap_panel);

		// ************* second table: values at the 26 analysis pressure levels ********

		Vector column_names = new Vector();
		column_names.add("Pressure");
		column_names.add("Standard Level\nForecast Temp");
		column_names.add("Analysis\nTemperature");
		column_names.add("Relative\nHumidity");
		column_names.add("Wind U");
		column_names.add("Wind V");
		column_names.add("Geop Height");

		Vector row_data2 = new Vector();

		float standard_pressures[] = getAnalysisPressures();
		float merged_temperatures_cfsr[] = getMergedForecastTemperatures(false);

		// Rows follow the first 26 entries of getAnalysisPressures(), so that array must hold at
		// least 26 values. The buffer columns read below are indexed as base minus n, so level 0
		// reads the highest slot and level 25 the lowest, e.g. temperatures run from buffer[2788]
		// down to buffer[2763].
		for (int n = 0; n < 26; n++) {
			row = new Vector(7);
			row.add(EdgeUtils.significantDigits(standard_pressures[n], 1));

			// standard level CFSR forecast temperature
			int j = -32768;
			// get corresponding index in merged arrays
			for (int k = 0; k < merged_pressures.length; k++) {
				// Float equality is exact, so a standard level shows a forecast only when its
				// merged pressure equals the analysis pressure exactly. If several entries match,
				// the last one wins.
				if (merged_is_sig_level[k] != true && merged_pressures[k] == standard_pressures[n])
					j = k;
			}
			String cfsr_st = "";
			// j stays at -32768 when no non-significant merged level matches, and the cell is left
			// blank.
			if (j != -32768) {
				if (merged_temperatures_cfsr[j] != unavail)
					cfsr_st = EdgeUtils.significantDigits(merged_temperatures_cfsr[j], 2);
			}
			row.add(cfsr_st);

			String atmp = "";
			if (buffer[2788 - n] != unavail)
				atmp = EdgeUtils.significantDigits(buffer[2788 - n] / 10f + 273.15f, 2);
			row.add(atmp);

			String ahum = "";
			// Humidity is shown only for n of 5 and above, so the first five rows always leave
			// this cell blank.
			if (n > 4) {
				if (buffer[2817 - n] != unavail)
					ahum = EdgeUtils.significantDigits(buffer[2817 - n] / 100f, 2);
			}
			row.add(ahum);

			String level_u = "";
			if (buffer[2839 - n] != unavail) {
				level_u = EdgeUtils.significantDigits(buffer[2839 - n] / 100f, 2);
			}
			row.add(level_u);

			String level_v = "";
			if (buffer[2866 - n] != unavail) {
				level_v = EdgeUtils.significantDigits(buffer[2866 - n] / 100f, 2);
			}
			row.add(level_v);

			String ght = "";
			// Height is shown only for n of 5 and above, like humidity. This column is in tenths,
			// e.g. 5520 gives 552.0, while the single-value rows above use hundredths.
			if (n > 4) {
				if (buffer[2893 - n] != unavail)
					ght = EdgeUtils.significantDigits(buffer[2893 - n] / 10f, 1);
			}
			row.add(ght);
			row_data2.add(row);
		}

		v.add(new JLabel(" "));
		// create jtable
		table = new JTable(row_data2, column_names);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.gray);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// for multi-line header
		MultiLineHeaderRenderer headerRenderer2 = new MultiLineHeaderRenderer();
		Enumeration en1 = table.getColumnModel().getColumns();
		while (en1.hasMoreElements())
			((TableColumn) en1.nextElement()).setHeaderRenderer(headerRenderer2);

		EdgeUtils.adjustTableColumnPreferredWidths(table, 5);

		// panel housing the table
		JPanel tablePanel = new JPanel();
		tablePanel.setBackground(Color.white);
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		tablePanel.add(table, BorderLayout.CENTER);

		tablePanel_wrap_panel = new JPanel();
		tablePanel_wrap_panel.setBackground(Color.white);
		tablePanel_wrap_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tablePanel_wrap_panel.add(tablePanel);
		v.add(tablePanel_wrap_panel);

		return v;
	}

}

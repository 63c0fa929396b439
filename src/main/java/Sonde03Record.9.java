import java.io.Externalizable;
import java.util.Vector;

import javax.swing.JLabel;

public class Sonde03Record extends SondeGroup
        implements Externalizable {
    //  Instance variables.
    private boolean contains_data;
    private short[] buffer;
    private float[] merged_pressures;
    private boolean[] merged_is_sig_level;
    private boolean[] merged_missing_flag_set;
    private int[] merged_indices;

    //  Access data.
    private int[] getMergedGeopotentialHeightFlags(boolean include_all) {
        int[] hz_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(hz_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                // Each merged level reads from the standard-level block or from the
                // significant-level block, chosen by merged_is_sig_level. merged_indices is an
                // offset into whichever block applies. Levels skipped because their missing flag
                // is set stay at -32768.
                int data_index = 446 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2137 + merged_indices[i];

                hz_flags[i] = buffer[data_index];
            }
        }

        return hz_flags;
    }

    private int[] getMergedWindFlags(boolean include_all) {
        int[] wind_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(wind_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 464 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2237 + merged_indices[i];

                wind_flags[i] = buffer[data_index];
            }
        }

        return wind_flags;
    }

    private int[] getMergedMissingFlags(boolean include_all) {
        int[] level_flags = new int[merged_pressures.length];
        java.util.Arrays.fill(level_flags, -32768);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 482 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2337 + merged_indices[i];

                level_flags[i] = buffer[data_index];
            }
        }

        return level_flags;
    }

    private float[] getMergedGFSForecastTemperatures(boolean include_all) {
        float[] temps = new float[merged_pressures.length];
        java.util.Arrays.fill(temps, -32768.0f);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 2917 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 2953 + merged_indices[i];

                // Stored values are tenths of a degree Celsius, converted here to Kelvin. For
                // example, 215 becomes 21.5 + 273.15 = 294.65. A stored -32768 leaves the slot at
                // -32768.0f.
                if (buffer[data_index] != -32768) temps[i] =
                        buffer[data_index] / 10.0f + 273.15f;
            }
        }

        return temps;
    }

    private float[] getMergedGFSForecastMixingRatios(boolean include_all) {
        float[] ratios = new float[merged_pressures.length];
        java.util.Arrays.fill(ratios, -32768.0f);

        for (int i = 0; i < merged_pressures.length; i++) {
            if (include_all || merged_missing_flag_set[i] == false) {
                int data_index = 2935 + merged_indices[i];
                if (merged_is_sig_level[i]) data_index = 3053 + merged_indices[i];

                if (buffer[data_index] != -32768) {
                    // Stored values are thousandths, so 12 becomes 0.012. Anything under 0.001,
                    // including a stored zero or negative value, is reported as missing.
                    ratios[i] = buffer[data_index] / 1000.0f;
                    if (ratios[i] < 0.001f) ratios[i] = -32768.0f;
                }
            }
        }

        return ratios;
    }

    private float getObservedCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        // Stored in tenths, so 3005 becomes 300.5. Unlike the other getters, a missing cap
        // pressure returns 0.0f rather than -32768.
        if (buffer[2899] != -32768) cap_pressure = buffer[2899] / 10.0f;

        return cap_pressure;
    }

    private float getObservedCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2900] != -32768) cap_pressure = buffer[2900] / 10.0f;

        return cap_pressure;
    }

    private float getGFSForecastCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2902] != -32768) cap_pressure = buffer[2902] / 10.0f;

        return cap_pressure;
    }

    private float getGFSForecastCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2904] != -32768) cap_pressure = buffer[2904] / 10.0f;

        return cap_pressure;
    }

    private float getCFSRForecastCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2906] != -32768) cap_pressure = buffer[2906] / 10.0f;

        return cap_pressure;
    }

    private float getCFSRForecastCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2908] != -32768) cap_pressure = buffer[2908] / 10.0f;

        return cap_pressure;
    }

    private float getCFSRAnalysisCappedTemperaturePressure() {
        float cap_pressure = 0.0f;
        if (buffer[2910] != -32768) cap_pressure = buffer[2910] / 10.0f;

        return cap_pressure;
    }

    private float getCFSRAnalysisCappedDewpointPressure() {
        float cap_pressure = 0.0f;
        if (buffer[2912] != -32768) cap_pressure = buffer[2912] / 10.0f;

        return cap_pressure;
    }

    private float[] getSigPressures() {
        float[] pres = new float[100];

        for (int i = 0; i < 100; i++) {
            // The 100 significant-level pressures occupy buffer slots 537 through 636, stored in
            // tenths.
            if (buffer[i + 537] == -32768) pres[i] =
                    -32768.0f;
            else pres[i] = buffer[i + 537] / 10.0f;
        }

        return pres;
    }

    private int[] getTier1Flags() {
        int[] flags = new int[5];

        flags[0] = buffer[48];
        flags[1] = buffer[50];
        flags[2] = buffer[67];
        flags[3] = buffer[183];
        // The fifth flag is always reported as missing.
        flags[4] = -32768;

        return flags;
    }

    private int getSondeType() {
        int sonde_type = 0;

        int inst_type = getInstrumentType();
        // Only these two instrument codes give sonde type 1; every other code gives 0.
        if ((inst_type == 0x60) || (inst_type == 0x1f)) sonde_type = 1;

        return sonde_type;
    }

    private float[] getDriftPositions() {
        // Layout: slot 0 holds the level count and slots 1-4 hold the pressure extremes and their
        // times. Latitudes start at 5, longitudes at 123 and pressures at 241, each with 118 slots
        // (5 + 118 = 123, 241 + 118 = 359). More than 118 merged levels would run past the array.
        float[] drift_positions = new float[359];
        java.util.Arrays.fill(drift_positions, -32768.0f);

        //  Track the pressure extremes and their drift times.
        float max_pres = 0.0f, min_pres = 2000.0f, max_pres_time = -32768.0f,
                min_pres_time = -32768.0f;
        float[] lats = getMergedBalloonDriftLatitudes(false);
        float[] lons = getMergedBalloonDriftLongitudes(false);
        float[] times = getMergedBalloonDriftTimes(false);
        for (int i = 0; i < merged_pressures.length; i++) {
            drift_positions[5 + i] = lats[i];
            drift_positions[123 + i] = lons[i];
            drift_positions[241 + i] = merged_pressures[i];
            // Strict comparisons keep the time of the first level that reaches each extreme.
            if (merged_pressures[i] > max_pres) {
                max_pres = merged_pressures[i];
                max_pres_time = times[i];
            }

            if (merged_pressures[i] < min_pres) {
                min_pres = merged_pressures[i];
                min_pres_time = times[i];
            }
        }

        // An extreme whose time was never set, or was missing, has its pressure reported as
        // missing too. This covers an empty merge, where max stays 0 and min stays 2000.
        if (max_pres_time == -32768.0f) max_pres = -32768.0f;
        if (min_pres_time == -32768.0f) min_pres = -32768.0f;

        //  Additional information.
        drift_positions[0] = (float) merged_pressures.length;
        drift_positions[1] = max_pres;
        drift_positions[2] = min_pres;
        drift_positions[3] = max_pres_time;
        drift_positions[4] = min_pres_time;

        return drift_positions;
    }

    private short[] getDriftBuffer() {
        short[] buffer = new short[1000];
        java.util.Arrays.fill(buffer, (short) -32768);

        //  Insert the sonde ID.
        String magic_number = getSondeID();
        // The sonde ID needs at least 6 characters, otherwise charAt throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) buffer[i] = (short) magic_number.charAt(i);

        //  Insert the launch information.
        buffer[6] = this.buffer[35];
        buffer[7] = this.buffer[36];
        buffer[8] = this.buffer[37];
        buffer[9] = this.buffer[38];
        buffer[10] = (short) (getRaobTimeFlag() * 6);

        buffer[11] = this.buffer[39];
        buffer[12] = this.buffer[40];
        buffer[13] = (short) (getSondeType());

        buffer[14] = this.buffer[161];

        //  Insert the drift data.
        float[] merged_times = getMergedBalloonDriftTimes(false);
        float[] merged_lats = getMergedBalloonDriftLatitudes(false);
        float[] merged_lons = getMergedBalloonDriftLongitudes(false);
        float[] merged_wind_dirs = getMergedWindDirections(false);
        float[] merged_wind_spds = getMergedWindSpeeds(false);
        int[] merged_wind_flags = getMergedWindFlags(false);
        float[] merged_distances = new float[merged_pressures.length];
        java.util.Arrays.fill(merged_distances, -32768.0f);
        float launch_lat = getLatitude();
        float launch_lon = getLongitude();
        for (int i = 0; i < merged_pressures.length; i++) {
            // A distance is computed only when the launch point and this level both have a
            // latitude and a longitude. Otherwise it stays -32768.
            if (launch_lat != -32768.0f && launch_lon !=
                    -32768.0f && merged_lats[i] != -32768.0f && merged_lons[i] !=
                    -32768.0f)
                merged_distances[i] = EdgeUtils.calculateDistance(launch_lat, launch_lon,
                        merged_lats[i], merged_lons[i]);
        }

        // Per-level blocks start at 56 with a stride of 118, so the last block (882 + 118 = 1000)
        // exactly fills the buffer. Values are scaled before truncation to short: pressure and
        // distance in tenths, latitude and longitude times 128 (45.5 becomes 5824).
        buffer[55] = (short) (merged_pressures.length);
        for (int i = 0; i < merged_pressures.length; i++) {
            buffer[56 + i] = (short) (merged_pressures[i] * 10.0f);
            buffer[174 + i] = (short) merged_times[i];
            buffer[292 + i] = (short) (merged_lats[i] * 128.0f);
            buffer[410 + i] = (short) (merged_lons[i] * 128.0f);
            buffer[528 + i] = (short) (merged_distances[i] * 10.0f);
            buffer[646 + i] = (short) (merged_wind_dirs[i]);
            buffer[764 + i] = (short) (merged_wind_spds[i]);
            buffer[882 + i] = (short) (merged_wind_flags[i]);
        }

        return buffer;
    }

    private float getTPW() {
        float tpw = -32768.0f;

        // Stored in hundredths, so 2534 becomes 25.34.
        if (buffer[162] != -32768) tpw = buffer[162] / 100.0f;

        return tpw;
    }

    @Override
    public Vector getGroupCollocationInfo() {
        Vector rows = new Vector();

        // With no data the result is an empty vector, not null.
        if (contains_data) {
            Vector cols = new Vector(5);
            cols.add("Radiosonde " + getSondeID());
            cols.add(EdgeUtils.significantDigits(getLatitude(), 2));
            cols.add(EdgeUtils.significantDigits(getLongitude(), 2));
            cols.add(getDateString());
            cols.add(getTimeString() + " Z");
            rows.add(cols);
        }

        return rows;
    }

    @Override
    public Vector getProfileData() {
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] dewpoint_profiles = getDewpointProfiles();
        Profile[] watervapor_profiles = getWaterVaporProfiles();

        //  Round the pressures for the profiles.
        float rounded_pressure;
        // The returned vector always holds the temperature, dewpoint and water vapor arrays in
        // that order, null entries included.
        Vector return_profiles = new Vector(3);

        //  Temperatures.
        for (int j = 0; j < temperature_profiles.length; j++) {
            if (temperature_profiles[j] != null) {
                for (int i = 0; i < temperature_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = temperature_profiles[j].getPressure(i);

                    // Pressures are truncated, not rounded, and the precision depends on
                    // magnitude: 0.567 becomes 0.56, 5.67 becomes 5.6, 500.9 becomes 500. The
                    // profiles are modified in place.
                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    temperature_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(temperature_profiles);

        //  Dewpoints.
        for (int j = 0; j < temperature_profiles.length; j++) {
            if (dewpoint_profiles[j] != null) {
                for (int i = 0; i < dewpoint_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = dewpoint_profiles[j].getPressure(i);

                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    dewpoint_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(dewpoint_profiles);

        //  Water vapor.
        for (int j = 0; j < temperature_profiles.length; j++) {
            if (watervapor_profiles[j] != null) {
                for (int i = 0; i < watervapor_profiles[j].getNumberOfPoints(); i++) {
                    float current_pressure = watervapor_profiles[j].getPressure(i);

                    if (current_pressure < 1.0f) {
                        rounded_pressure = (int) (current_pressure * 100.0f) / 100.0f;
                    } else if (current_pressure < 10.0f) {
                        rounded_pressure = (int) (current_pressure * 10.0f) / 10.0f;
                    } else {
                        rounded_pressure = (int) (current_pressure) / 1.0f;
                    }
                    watervapor_profiles[j].setPressure(i, rounded_pressure);
                }
            }
        }
        return_profiles.add(watervapor_profiles);

        return return_profiles;
    }

    @Override
    public Vector getDataGroupData() {
        Vector panels = null;

        // With no data this returns null rather than an empty vector, so callers must check for
        // null.
        if (contains_data) {
            //  Instantiate the vector.
            panels = new Vector();

            //  Insert a blank line.
            panels.add(new JLabel(" "));

            //  Insert the description label.
            panels.add(new JLabel("<html><font size=+1><bold>" + getGroupDescription() +
                    "</bold></font></html>"));
            panels.add(new JLabel(" "));

            //  Insert the parameter panel.
            Vector parameter_vector = buildParameterTable();
            // Tables are appended in a fixed order: parameters, then standard and significant
            // levels, then forecast and analysis.
            for (int i = 0; i < parameter_vector.size(); i++) panels.add(parameter_vector.elementAt(i));

            //  Insert the standard and significant level table.
            Vector std_vector = buildStandardAndSigLevelTable();
            for (int i = 0; i < std_vector.size(); i++) panels.add(std_vector.elementAt(i));

            //  Insert the forecast and analysis panel.
            Vector forecast_vector = buildForecastAnalysisPanel();
            for (int i = 0; i < forecast_vector.size(); i++) panels.add(forecast_vector.elementAt(i));
        }

        return panels;
    }
}

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

public class Sonde05Record extends SondeGroup implements Externalizable {

    private short[] buffer;
    private int data_group_type;
    private String data_group_name;
    private boolean contains_data;
    private boolean is_baseline_group;

    private String instr_type_filename;
    private String terrain_filename;
    private String sonde_id_filename;
    private int number_of_records;

    public Vector getSondeInstrumentTypes() {
        Vector inst_types = new Vector();

        try {
            DataInputStream dis1 = new DataInputStream(new FileInputStream(instr_type_filename));
            int rec_num = 0;
            int local_buf_size = 100;

            // Records are read in chunks of at most 100. The last chunk shrinks to fit, so no
            // bytes past number_of_records are requested.
            while (rec_num < number_of_records) {

                if ((rec_num + local_buf_size) > number_of_records) {
                    local_buf_size = number_of_records - rec_num;
                }

                byte[] local_buf = new byte[local_buf_size * 2];
                dis1.readFully(local_buf);
                DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(local_buf));

                for (int i = 0; i < local_buf_size; i++) {
                    // Each record is one 2-byte big-endian short. The result holds distinct values
                    // in first-seen order. A file shorter than number_of_records ends the read,
                    // and the values gathered so far are returned.
                    short isum = dis2.readShort();

                    Integer I = new Integer(isum);
                    if (inst_types.contains(I) == false) {
                        inst_types.add(I);
                    }

                    rec_num = rec_num + 1;
                }
            }

            dis1.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return inst_types;
    }


    public Vector getSondeStationIDs() {
        Vector station_ids = new Vector();

        try {
            DataInputStream ds1 = new DataInputStream(new FileInputStream(sonde_id_filename));
            int rec_num = 0;
            int local_buf_size = 100;
            // Each record holds a six-character station id
            while (rec_num < number_of_records) {
                if ((rec_num + local_buf_size) > number_of_records) {
                    local_buf_size = number_of_records - rec_num;
                }

                // Six 2-byte big-endian chars make up each record. Ids are kept distinct in
                // first-seen order.
                byte[] local_buf = new byte[local_buf_size * 12];
                ds1.readFully(local_buf);
                DataInputStream ds2 = new DataInputStream(new ByteArrayInputStream(local_buf));
                for (int i = 0; i < local_buf_size; i++) {
                    char c0 = (char)ds2.readChar();
                    char c1 = (char)ds2.readChar();
                    char c2 = (char)ds2.readChar();
                    char c3 = (char)ds2.readChar();
                    char c4 = (char)ds2.readChar();
                    char c5 = (char)ds2.readChar();

                    String sondeid = "" + c0 + c1 + c2 + c3 + c4 + c5;
                    if (station_ids.contains(sondeid) == false) {
                        station_ids.add(sondeid);
                    }

                    rec_num = rec_num + 1;
                }
            }
            ds1.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return station_ids;
    }


    public BitSet decideWhichToUseForAutoVstat(
            int vstat_group_type, boolean for_ernie,
            boolean is_opdir_vstat, boolean vstat_include_over_water,
            boolean vstat_include_over_land) {

        // Every record starts selected. The terrain file is read only when one surface type is
        // excluded. If the file is short or fails to read, the records not yet reached stay
        // selected.
        BitSet bs = new BitSet(number_of_records);
        bs.clear();
        bs.flip(0, number_of_records);

        if ((vstat_include_over_water == false) || (vstat_include_over_land == false)) {

            try {
                DataInputStream ds1 = new DataInputStream(new FileInputStream(terrain_filename));
                int rec_num = 0;
                int local_buf_size = 100;

                while (rec_num < number_of_records) {

                    if ((rec_num + local_buf_size) > number_of_records) {
                        local_buf_size = number_of_records - rec_num;
                    }

                    byte[] local_buf = new byte[local_buf_size * 2];
                    ds1.readFully(local_buf);
                    DataInputStream ds2 = new DataInputStream(new ByteArrayInputStream(local_buf));

                    for (int i = 0; i < local_buf_size; i++) {

                        short value = ds2.readShort();
                        boolean over_land = true;
                        // Terrain codes 0, 3 and 4 count as water and every other code as land.
                        // getSeaNonSea uses the same split.
                        if ((value == 0) || (value == 3) || (value == 4)) {
                            over_land = false;
                        }

                        if ((over_land == false) && (vstat_include_over_water == false)) {
                            bs.set(rec_num, false);
                        }

                        if ((over_land == true) && (vstat_include_over_land == false)) {
                            bs.set(rec_num, false);
                        }
                        rec_num++;
                    }
                }

                ds1.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return bs;
    }


    public void addDataBuffer(DataInputStream dis, boolean swapBytes) {
        // Fixed record of 4250 big-endian shorts in which -32768 marks a missing value throughout
        // this class. A failed read leaves that slot at 0 and the loop goes on, so the array is
        // always fully sized.
        buffer = new short[4250];
        for (int i = 0; i < buffer.length; i++) {
            try {
                buffer[i] = (short) dis.readShort();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
            if (swapBytes) buffer[i] = EdgeUtils.shortByteSwap(buffer[i]);
        }
        contains_data = false;
        // The record counts as holding data as soon as one slot is not -32768. A record that is
        // all missing values leaves contains_data false, and the profile getters then return null
        // entries.
        for (int i = 0; (contains_data == false) && (i < buffer.length); i++) {
            if (buffer[i] != -32768) {
                contains_data = true;
            }
        }
    }


    private float calculateHighestPressure() {
        float highest_pressure = 9999F;

        float[] pressures = getSigPressures();
        float temp_temperatures[] = getTemperatures(false);
        float raw_temperatures[] = getUncorrectedTemperatures(false);
        float temp_moistures[] = getDewpointTemperatures(false);
        float raw_moistures[] = getUncorrectedDewpointTemperatures(false);
        // Uses the lowest pressure value, meaning the topmost level, at which any of the four
        // temperature or moisture series is present. The other arrays are indexed with the
        // pressure index, so they must be at least as long.
        for (int i = 0; i < pressures.length; i++) {
            if (pressures[i] != -32768F) {
                if (temp_temperatures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (raw_temperatures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (temp_moistures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
                if (raw_moistures[i] != -32768F) {
                    highest_pressure = Math.min(highest_pressure, pressures[i]);
                }
            }
        }
        // A result of 9999 means no level qualified, so it is reported as missing.
        if (highest_pressure == 9999F) {
            highest_pressure = -32768F;
        }
        return highest_pressure;
    }


    public boolean containsData() {
        return contains_data;
    }

    public void setIsBaselineGroup(boolean is_baseline) {
        is_baseline_group = is_baseline;
    }

    public int getGroupType() {
        return data_group_type;
    }

    public String getGroupDescription() {
        return data_group_name + " " + getSondeID();
    }

    public String getExtraGroupInfo() {
        return " (" + getInstrumentType() + ")";
    }

    private String getSondeID() {
        char[] chars = new char[6];
        chars[0] = ' ';
        chars[1] = ' ';
        chars[2] = ' ';
        chars[3] = ' ';
        chars[4] = ' ';
        chars[5] = ' ';
        if (buffer[29] != -32768) {
            // Each short packs two character codes as code1*100 + code2. For example, 7265 gives
            // codes 72 and 65. A missing short leaves its two blanks in place.
            chars[0] = (char) (buffer[29] / 100);
            chars[1] = (char) (buffer[29] % 100);
        }
        if (buffer[30] != -32768) {
            chars[2] = (char) (buffer[30] / 100);
            chars[3] = (char) (buffer[30] % 100);
        }
        if (buffer[31] != -32768) {
            chars[4] = (char) (buffer[31] / 100);
            chars[5] = (char) (buffer[31] % 100);
        }
        String sondeid = new String(chars);
        return sondeid;
    }

    public float getLatitude() {
        if (buffer[39] == -32768) return -32768;
        // Stored in 1/128 degree units. For example, 5120 gives 40.0.
        return buffer[39] / 128F;
    }

    public float getLongitude() {
        if (buffer[40] == -32768) return -32768;
        return buffer[40] / 128F;
    }

    public String getTimeString() {
        String time = "";
        // Slot 38 holds HHMM. For example, 930 gives "09:30".
        int hour = buffer[38] / 100;
        String shour = "" + hour;
        if (hour < 10) shour = "0" + shour;
        int min = buffer[38] % 100;
        String smin = "" + min;
        if (min < 10) smin = "0" + smin;
        time = "" + shour + ":" + smin;
        return time;
    }

    public int getTime(){
        if (buffer[38] == -32768) return -32768;
        // Stored as HHMM and returned as HHMMSS, so 1230 gives 123000.
        return buffer[38]*100;
    }

    private int getRaobTimeFlag() {
        int time_flag = -32768;
        int hour = buffer[38] / 100;
        // Sorts the hour into four six-hour bins: 21 through 24 and 0 through 2 give 1, 3-8 give
        // 2, 9-14 give 3, and 15-20 give 4. Hours outside 0-24, including the missing value, stay
        // at -32768.
        if (hour >= 21 && hour <= 24) {
            time_flag = 1;
        } else if (hour >= 0 && hour < 3) {
            time_flag = 1;
        } else if (hour >= 3 && hour < 9) {
            time_flag = 2;
        } else if (hour >= 9 && hour < 15) {
            time_flag = 3;
        } else if (hour >= 15 && hour < 21) {
            time_flag = 4;
        }
        return time_flag;
    }

    public String getDateString() {
        short mm = buffer[36];
        short dd = buffer[37];
        String smm = "" + mm + "/";
        String sdd = smm;
        if (dd < 10) sdd = smm + "0";

        int yy = (int)buffer[35];
        // Two-digit years are moved into the 2000s, so 5 becomes 2005. The day is zero-padded and
        // the month is not, so 3, 7, 5 gives "3/07/2005".
        if (yy < 2000) yy = yy+2000;
        return sdd + dd + "/" + yy;
    }

    public int getDate() {
        if ((buffer[35] == -32768) || (buffer[36] == -32768) || (buffer[37] == -32768)) return -32768;
        // Packs the date as YYYYMMDD in int arithmetic. For example, 2005, 3, 7 gives 20050307.
        return (buffer[35]*10000) + (buffer[36]*100) + buffer[37];
    }

    public int getSeaNonSea() {
        int sea_non_sea = 1;
        // With no buffer loaded, the record counts as land (1).
        if (buffer != null) {
            if ((buffer[44] == 0) || (buffer[44] == 3) || (buffer[44] == 4)) {
                sea_non_sea = 0;
            }
        }
        return sea_non_sea;
    }

    public boolean getQCFlag() {
        boolean bad_data_exists = true;
        // Always true for this record type.
        return bad_data_exists;
    }

    public NarcsData getDataForNarcs(int[] data_types) {
        float lat = getLatitude();
        float lon = getLongitude();
        String s01 = getSondeID();
        short instid = buffer[43];
        int s02 = getSeaNonSea();
        int[] s03 = new int[data_types.length];
        Arrays.fill(s03, 0);
        float s08 = getSurfacePressure();
        Vector s09 = new Vector();
        Vector s10 = new Vector();

        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();

        for (int i = 0; i < data_types.length; i++) {
            if (data_types[i] == 1) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else if (data_types[i] == 0) {
                // Type 0 gets the same corrected profiles as type 1. Any other type adds nulls so
                // that both vectors stay index-aligned with data_types.
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else {
                s09.add(null);
                s10.add(null);
            }
        }

        boolean contains_data = this.contains_data;
        // Instruments 96 and 31 are reported as having no data. Only this local copy changes, so
        // the field and containsData() keep their value.
        if ((instid == 96) || (instid == 31)) contains_data = false;

        return new NarcsData(contains_data, getQCFlag(), lat, lon,
                s01, instid, s02, s03, s08, data_types,
                s09, s10);
    }


    public NarcsData getDataForNarcs() {
        int[] data_types = getProfileTypes();
        float lat = getLatitude();
        float lon = getLongitude();
        int date = getDate();
        int time = getTime();
        String s01 = getSondeID();
        short instid = buffer[43];
        int s02 = getSeaNonSea();
        int s03 = -32768;
        // Remaps the stored code so that 0 becomes 1, 1 becomes 2 and 2 becomes 0. Any other value
        // is reported as -32768.
        if (buffer[2755] == 0) {
            s03 = 1;
        } else if (buffer[2755] == 1) {
            s03 = 2;
        } else if (buffer[2755] == 2) {
            s03 = 0;
        }
        int[] s06 = new int[data_types.length];
        Arrays.fill(s06, 0);
        float s08 = getSurfacePressure();
        float tpw = getTPW();
        Vector s09 = new Vector();
        Vector s10 = new Vector();

        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] moisture_profiles = getWaterVaporProfiles();

        for (int i = 0; i < data_types.length; i++) {
            if (data_types[i] == 1) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else if (data_types[i] == 0) {
                s09.add(temperature_profiles[0]);
                s10.add(moisture_profiles[0]);
            } else {
                s09.add(null);
                s10.add(null);
            }
        }

        return new NarcsData(contains_data, getQCFlag(), lat, lon,
                date, time, s01, instid, s02, s03,
                s06, s08, data_types, s09, s10, tpw);
    }


    private float getSurfacePressure() {
        // Stored in tenths, so 10132 gives 1013.2.
        return ((float) buffer[2735]) / 10F;
    }


    private int getInstrumentType() {
        short instrument_type = buffer[43];
        // Codes outside 0-299 are all reported as 256.
        if ((instrument_type < 0) || (instrument_type > 299)) {
            instrument_type = 256;
        }

        return instrument_type;
    }

    public String[] getProfileNames() {
        String[] names = new String[2];
        names[0] = data_group_name;
        names[1] = "   Uncorrected";

        return names;
    }

    public int[] getProfileTypes() {
        int[] types = new int[2];
        // Index 0 is the corrected profile and index 1 is the uncorrected one. This order matches
        // getProfileNames, the profile arrays, and the type 90 branch in getDataForVstats.
        types[0] = 1;
        types[1] = 90;
        return types;
    }

    public boolean[] getProfileHasUncertaintyFlags() {
        boolean[] flags = new boolean[2];
        flags[0] = true;
        flags[1] = false;
        return flags;
    }

    public boolean[] getProfileHasDistributionID() {
        boolean[] flags = new boolean[2];
        Arrays.fill(flags, true);
        return flags;
    }

    public Profile[] getTemperatureProfiles() {
        int num_profs = 2;
        Profile[] profs = new Profile[num_profs];

        if (containsData() == false) {
            for (int i = 0; i < profs.length; i++) {
                profs[i] = null;
            }
            return profs;
        }

        float surf_pres = getSurfacePressure();

        int ctr = 0;
        float[] pressures = getSigPressures();

        // Corrected Temperature Profile
        profs[ctr] = new Profile(0, "Radiosonde", 0, Color.black, 1, 0);
        float[] temperatures = getTemperatures(false);
        float[] uncertainties = getTemperatureUncertainties(false);
        // Only the first 100 levels are scanned. A level is kept only at or below the capped
        // pressure, meaning its pressure is greater than or equal to the cap.
        for (int i = 0; i < 100; i++) {
            if (temperatures[i] != -32768F) {
                if (pressures[i] >= getObservedCappedTemperaturePressure()) {
                    profs[ctr].addItem(
                            pressures[i], temperatures[i], -uncertainties[i], uncertainties[i]);
                }
            }
        }
        float surf_temp = -32768;
        // Tenths of a degree Celsius converted to kelvin. For example, 253 gives 25.3 + 273.13 =
        // 298.43.
        if (buffer[2736] != -32768) surf_temp = ((float) buffer[2736]) / 10F + 273.13F;
        if ((surf_pres != -32768F) && (surf_temp != -32768F)) {
            profs[ctr].addItem(surf_pres, surf_temp, -32768F, -32768F);
        }
        // The surface point is appended last, so it is sorted into place here. The uncorrected
        // profile gets no surface point and no uncertainties.
        profs[ctr].sortLevels();

        ctr++;

        // Uncorrected Temperature Profile
        profs[ctr] = new Profile(0, "Uncorrected", 0, Color.black, 1, 0);
        temperatures = getUncorrectedTemperatures(false);
        for (int i = 0; i < 100; i++) {
            if (temperatures[i] != -32768F) {
                if (pressures[i] >= getObservedCappedTemperaturePressure()) {
                    profs[ctr].addItem(pressures[i], temperatures[i]);
                }
            }
        }

        for (int i = 0; i < profs.length; i++) {
            profs[i].cleanProfile(surf_pres);
            profs[i].setProfileType(1);
        }

        return profs;
    }

    public Profile[] getDewpointProfiles() {
        int num_profs = 2;
        Profile[] profs = new Profile[num_profs];

        if (containsData() == false) {
            for (int i = 0; i < profs.length; i++) {
                profs[i] = null;
            }
            return profs;
        }

        float surf_pres = getSurfacePressure();

        int ctr = 0;
        float[] pressures = getSigPressures();

        // Corrected Dewpoint Profile
        profs[ctr] = new Profile(0, "RadiosondeDT", 0, Color.black, 1, 1);
        float[] dewpointTemperatures =  getDewpointTemperatures(false);
        float[] dewpointUncertainties = getMixingRatioUncertainties(false);
        for (int i = 0; i < pressures.length; i++) {
            if (dewpointTemperatures[i] != -32768F) {
                // Negative pressures are dropped as well as levels above the capped dewpoint
                // pressure.
                if ((pressures[i] >= 0) && (pressures[i] >= getObservedCappedDewpointPressure())) {
                    profs[ctr].addItem(pressures[i], dewpointTemperatures[i], -dewpointUncertainties[i], dewpointUncertainties[i]);
                }
            }
        }
        float surf_td = -32768;
        if (buffer[2738] != -32768) surf_td = ((float) buffer[2738]) / 10F + 273.13F;
        if ((surf_pres != -32768F) && (surf_td != -32768F)) {
            profs[ctr].addItem(surf_pres, surf_td, -32768F, -32768F);
        }
        profs[ctr].sortLevels();

        ctr++;

        // Uncorrected Dewpoint Profile
        profs[ctr] = new Profile(0, "RadiosondeDT", 0, Color.black, 1, 1);
        float[] raw_moistures = getUncorrectedDewpointTemperatures(false);
        for (int i = 0; i < pressures.length; i++) {
            if (raw_moistures[i] != -32768F) {
                if ((pressures[i] >= 0) && (pressures[i] >= getObservedCappedDewpointPressure())) {
                    profs[ctr].addItem(pressures[i], raw_moistures[i]);
                }
            }
        }

        for (int i = 0; i < profs.length; i++) {
            profs[i].cleanProfile(getSurfacePressure());
            profs[i].setProfileType(3);
        }

        return profs;
    }

    private Profile[] getWaterVaporProfiles() {
        int num_profs = 4;
        Profile[] profs = new Profile[num_profs];

        for (int i = 0; i < profs.length; i++) {
            profs[i] = new Profile(i, "profile", 0, Color.black, 1, 1);
        }

        if (containsData()) {

            // With data present, the four placeholders are replaced by the two dewpoint profiles,
            // so callers see length 4 when there is no data and length 2 otherwise. The values are
            // converted to mixing ratio in place, using each level's pressure.
            profs = getDewpointProfiles();

            for (int i = 0; i < profs.length; i++) {
                float[] local_pressures = profs[i].getPressures();
                float[] values = profs[i].getValues();
                for (int ii = 0; ii < local_pressures.length; ii++) {
                    values[ii] = EdgeUtils.convertToMixingRatio(local_pressures[ii], values[ii]);
                }
                profs[i].setValues(values);
            }
        }
        return profs;
    }


    public Profile[] getTemperatureKProfiles(Profile moisture_k_prof) {
        Profile[] temperature_profiles = getTemperatureProfiles();
        Profile[] k_temperature_profiles = new Profile[temperature_profiles.length];

        if ((containsData() == false) || (moisture_k_prof == null)) {
            return k_temperature_profiles;
        }

        float surf_pres = getSurfacePressure();

        // Calculate K-Temperature Profiles

        float[] k_pressures = moisture_k_prof.getPressures();
        float[] k_values = moisture_k_prof.getValues();
        float[] k_uncertainties = moisture_k_prof.getUncertainties();

        for (int i = 0; i < temperature_profiles.length; i++) {

            if (temperature_profiles[i] != null) {
                k_temperature_profiles[i] = new Profile(0, "K Temperature", 0, Color.black, 1, 1);
                // The argument's pressures form the level grid, and this profile is interpolated
                // onto it.
                float temp_interp[] = PressureConverter.interpolateLevelData(
                        k_pressures,
                        temperature_profiles[i].getPressures(),
                        temperature_profiles[i].getValues());

                for (int jj = 0; jj < k_pressures.length; jj++) {
                    float k_value = -32768F;
                    if ((k_values[jj] != -32768F) && (temp_interp[jj] != -32768F) && (k_uncertainties[jj] != -32768F)) {
                        // K value is the absolute difference in units of uncertainty. For example,
                        // 250.0 against 251.5 with uncertainty 0.5 gives 3.0. Levels where any of
                        // the three inputs is missing are left out, not stored as -32768.
                        k_value = Math.abs(temp_interp[jj] - k_values[jj]) / k_uncertainties[jj];
                    }
                    if (k_value != -32768F) {
                        k_temperature_profiles[i].addItem(k_pressures[jj], k_value);
                    }
                }

                k_temperature_profiles[i].cleanProfile(surf_pres);
                k_temperature_profiles[i].setProfileType(1);
            }
        }
        return k_temperature_profiles;
    }

    public Profile[] getMoistureKProfiles(Profile temperature_k_prof) {
        Profile[] moisture_profiles = getDewpointProfiles();
        Profile[] k_moisture_profiles = new Profile[moisture_profiles.length];

        if ((containsData() == false) || (temperature_k_prof == null)) {
            return k_moisture_profiles;
        }

        float surf_pres = getSurfacePressure();

        // Calculate K-Moisture Profiles

        float[] k_pressures = temperature_k_prof.getPressures();
        float[] k_values = temperature_k_prof.getValues();
        float[] k_uncertainties = temperature_k_prof.getUncertainties();

        for (int i = 0; i < moisture_profiles.length; i++) {

            if (moisture_profiles[i] != null) {
                k_moisture_profiles[i] = new Profile(0, "K Moisture", 0, Color.black, 1, 2);
                float interp_mrs[] =
                        PressureConverter.interpolateLevelData(k_pressures, moisture_profiles[i].getPressures(), moisture_profiles[i].getValues());

                for (int jj = 0; jj < k_pressures.length; jj++) {
                    float k_value = -32768F;
                    float moisture_value = -32768F;
                    if (k_values[jj] != -32768F) {
                        // Both sides are converted to mixing ratio at the grid pressure before
                        // differencing. The uncertainty is used as given.
                        moisture_value = EdgeUtils.convertToMixingRatio(k_pressures[jj], k_values[jj]);
                    }
                    float interp_mr = -32768F;
                    if (interp_mrs[jj] != -32768F) {
                        interp_mr = EdgeUtils.convertToMixingRatio(k_pressures[jj], interp_mrs[jj]);
                    }
                    if ((moisture_value != -32768F) && (interp_mr != -32768F) && (k_uncertainties[jj] != -32768F)) {
                        k_value = Math.abs(interp_mr - moisture_value) / k_uncertainties[jj];
                    }
                    if (k_value != -32768F) {
                        k_moisture_profiles[i].addItem(k_pressures[jj], k_value);
                    }
                }
                k_moisture_profiles[i].cleanProfile(surf_pres);
                k_moisture_profiles[i].setProfileType(2);
            }
        }
        return k_moisture_profiles;
    }

    public Vector getDataForVstats(int profile_type) {
        float[] raw_pressures;
        float[] raw_temperatures;
        float[] raw_uncertainties;
        float[] raw_dp_pressures;
        float[] raw_dp_values;
        float[] raw_dp_uncertainties;

        Vector prof_data = null;

        float surface_pressure = getSurfacePressure();
        float tpw = getTPW();

        Profile[] sig_level_temperature_profiles = getTemperatureProfiles();
        Profile[] sig_level_dewpoint_profiles = getDewpointProfiles();

        // Returns ten items in a fixed order: temperature pressures, values and uncertainties,
        // then dewpoint pressures, values and uncertainties, then surface pressure, TPW, QC flag
        // and station id. The result is null for other types or when the profile is missing.
        if ((1 == profile_type || 0 == profile_type) && sig_level_temperature_profiles[0] != null) {
            prof_data = new Vector(10);

            raw_pressures = sig_level_temperature_profiles[0].getPressures();
            raw_temperatures = sig_level_temperature_profiles[0].getValues();
            raw_uncertainties = sig_level_temperature_profiles[0].getUncertainties();

            raw_dp_pressures = sig_level_dewpoint_profiles[0].getPressures();
            raw_dp_values = sig_level_dewpoint_profiles[0].getValues();
            raw_dp_uncertainties = sig_level_dewpoint_profiles[0].getUncertainties();

            prof_data.add(raw_pressures);
            prof_data.add(raw_temperatures);
            prof_data.add(raw_uncertainties);
            prof_data.add(raw_dp_pressures);
            prof_data.add(raw_dp_values);
            prof_data.add(raw_dp_uncertainties);
            prof_data.add(surface_pressure);
            prof_data.add(tpw);
            prof_data.add(getQCFlag());
            prof_data.add(getSondeID());
        }

        // Type 90 takes index 1, the uncorrected profiles.
        if ((90 == profile_type) && (null != sig_level_temperature_profiles[1])) {
            prof_data = new Vector(10);

            raw_pressures = sig_level_temperature_profiles[1].getPressures();
            raw_temperatures = sig_level_temperature_profiles[1].getValues();
            raw_uncertainties = sig_level_temperature_profiles[1].getUncertainties();

            raw_dp_pressures = sig_level_dewpoint_profiles[1].getPressures();
            raw_dp_values = sig_level_dewpoint_profiles[1].getValues();
            raw_dp_uncertainties = sig_level_dewpoint_profiles[1].getUncertainties();

            prof_data.add(raw_pressures);
            prof_data.add(raw_temperatures);
            prof_data.add(raw_uncertainties);
            prof_data.add(raw_dp_pressures);
            prof_data.add(raw_dp_values);
            prof_data.add(raw_dp_uncertainties);
            prof_data.add(surface_pressure);
            prof_data.add(tpw);
            prof_data.add(getQCFlag());
            prof_data.add(getSondeID());
        }

        return prof_data;
    }

}

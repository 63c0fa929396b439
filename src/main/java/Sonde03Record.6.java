import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * Runs one filter per quality field over a set of per-record files and keeps one BitSet per
 * filter. Bit i set means record i passes that filter. Every file holds number_of_records
 * big-endian values in the same record order.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {

    /**
     * Each name is a file with one fixed-width value per record. The network check reads two
     * files, while every other check reads one.
     */
    private String instr_type_filename;
    private String suan_filename;
    private String gcos_filename;
    private String surf_inv_filename;
    private String moisture_screen_filename;
    private String tier2_adj_filename;
    private String sbl_filename;
    private String utls_filename;
    private String tpw_flag_filename;


    private String high_pressure_filename;
    private String num_temp_levels_filename;
    private String num_dwpt_levels_filename;
    private String tropo_pressure_filename;
    private String sonde_id_filename;
    /**
     * This is the record count expected in every file and the bit range of every filter set. Each
     * check reads exactly this many values and never more.
     */
    private int number_of_records;

    /**
     * These sets are rebuilt by their checks. Each holds bits 0 to number_of_records-1, one per
     * record.
     */
    private BitSet surf_inv_bit_set;
    private BitSet moisture_screen_bit_set;
    private BitSet tier2_adj_bit_set;
    private BitSet sbl_bit_set;
    private BitSet high_pressure_bit_set;
    private BitSet num_temp_levels_bit_set;
    private BitSet num_dwpt_levels_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;


    /* Checks Performed */
    private void doSurfaceInversionCheck(Sonde03GroupPanel sgp) {
        boolean surf_inv_settings[] = sgp.getSurfaceInversionSettings();
        // A negative number_of_records makes the BitSet constructor throw
        // NegativeArraySizeException. Zero gives an empty set, but the else branch still opens the
        // file.
        surf_inv_bit_set = new BitSet(number_of_records);
        // When every category is accepted, the file is not opened and bits 0 to
        // number_of_records-1 are all set.
        if ((surf_inv_settings[0] == true) && (surf_inv_settings[1] == true) &&
                (surf_inv_settings[2] == true)) {
            surf_inv_bit_set.clear();
            surf_inv_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(surf_inv_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    // The last chunk is cut to the records left. With 250 records, the chunks are
                    // 100, 100 and 50. Bytes after the last record are never read.
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Two bytes per short. readFully throws EOFException if the file ends before
                    // the chunk is filled.
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        // DataInputStream reads the short as big-endian two's complement.
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        // Only codes 0, 1 and Short.MIN_VALUE can be rejected. Any other code,
                        // such as 2 or -5, passes whatever the settings are.
                        if ((surf_inv_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((surf_inv_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((surf_inv_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        // The bit is written even when false, and the index runs on across chunks
                        // in file order.
                        surf_inv_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();


            } catch (IOException e) {
                // A missing or short file ends up here with only a printed trace. Records already
                // read keep their results. Records not yet reached keep a clear bit and so count
                // as failing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Five switches, matched to codes 0, 1, 2, 3-and-above, and Short.MIN_VALUE. Any other
     * negative code always passes.
     */
    private void doMoistureScreenCheck(Sonde03GroupPanel sgp) {
        boolean water_settings[] = sgp.getWaterSettings();
        moisture_screen_bit_set = new BitSet(number_of_records);
        if ((water_settings[0] == true) && (water_settings[1] == true) &&
                (water_settings[2] == true) && (water_settings[3] == true) &&
                (water_settings[4] == true)) {
            moisture_screen_bit_set.clear();
            moisture_screen_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(moisture_screen_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((water_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((water_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((water_settings[2] == false) &&
                                (buff_warning_level == (short) 2)) {
                            flipBit = false;
                        }
                        // This catches every code from 3 upward. Short.MIN_VALUE is negative, so
                        // it is judged only by settings[4].
                        if ((water_settings[3] == false) &&
                                (buff_warning_level >= (short) 3)) {
                            flipBit = false;
                        }
                        if ((water_settings[4] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        moisture_screen_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three switches, matched to codes 0, 1 and Short.MIN_VALUE. Only all three true skips reading
     * the file.
     */
    private void doTier2AdjCheck(Sonde03GroupPanel sgp) {
        boolean tier2_adj_settings[] = sgp.getTier2AdjustmentSettings();
        tier2_adj_bit_set = new BitSet(number_of_records);
        if ((tier2_adj_settings[0] == true) && (tier2_adj_settings[1] == true) &&
                (tier2_adj_settings[2] == true)) {
            tier2_adj_bit_set.clear();
            tier2_adj_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tier2_adj_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        // Only codes 0, 1 and Short.MIN_VALUE are filtered; every other code
                        // passes.
                        if ((tier2_adj_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((tier2_adj_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((tier2_adj_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        tier2_adj_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }


                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three switches, matched to codes 0, 1 and Short.MIN_VALUE. Only all three true skips reading
     * the file.
     */
    private void doSBLCheck(Sonde03GroupPanel sgp) {
        boolean sbl_settings[] = sgp.getSurfaceBoundaryLayerSettings();
        sbl_bit_set = new BitSet(number_of_records);
        if ((sbl_settings[0] == true) && (sbl_settings[1] == true) &&
                (sbl_settings[2] == true)) {
            sbl_bit_set.clear();
            sbl_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(sbl_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        // Only codes 0, 1 and Short.MIN_VALUE are filtered; every other code
                        // passes.
                        if ((sbl_settings[0] == false) &&
                                (buff_warning_level == (short) 0)) {
                            flipBit = false;
                        }
                        if ((sbl_settings[1] == false) &&
                                (buff_warning_level == (short) 1)) {
                            flipBit = false;
                        }
                        if ((sbl_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        sbl_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two switches on a float threshold. If both are true, nothing is rejected, so the file is not
     * read.
     */
    private void doHighPressureCheck(Sonde03GroupPanel sgp) {
        boolean hp_settings[] = sgp.getHighestPressureSettings();
        float hp_val = sgp.getHighestPressure();
        high_pressure_bit_set = new BitSet(number_of_records);
        if ((hp_settings[0] == true) && (hp_settings[1] == true)) {
            high_pressure_bit_set.clear();
            high_pressure_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(high_pressure_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Four bytes per float here, so 100 records take 400 bytes.
                    byte medium_buffer[] = new byte[medium_buffer_total * 4];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    float buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readFloat();
                        // A value equal to hp_val passes both tests. With both settings false,
                        // only values exactly equal to hp_val pass. A NaN fails every comparison,
                        // so it always passes.
                        if ((hp_settings[0] == false) &&
                                (buff_warning_level < hp_val)) {
                            flipBit = false;
                        }
                        if ((hp_settings[1] == false) &&
                                (buff_warning_level > hp_val)) {
                            flipBit = false;
                        }
                        high_pressure_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two switches on a short threshold. If both are true, nothing is rejected and the file is not
     * read.
     */
    private void doNumTempLevelsCheck(Sonde03GroupPanel sgp) {
        boolean num_temp_levels_settings[] = sgp.getNumTempLevelSettings();
        short num_temp_val = sgp.getNumTempLevels();
        num_temp_levels_bit_set = new BitSet(number_of_records);
        if ((num_temp_levels_settings[0] == true) && (num_temp_levels_settings[1] == true)) {
            num_temp_levels_bit_set.clear();
            num_temp_levels_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(num_temp_levels_filename));
                int medium_records_read = 0;

                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readShort();
                        // Unlike the highest-pressure check, a count equal to num_temp_val is
                        // rejected when either setting is false. With both false, every record
                        // fails.
                        if ((num_temp_levels_settings[0] == false) &&
                                (buff_warning_level >= num_temp_val)) {
                            flipBit = false;
                        }
                        if ((num_temp_levels_settings[1] == false) &&
                                (buff_warning_level <= num_temp_val)) {
                            flipBit = false;
                        }
                        num_temp_levels_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two switches on a short threshold. If both are true, nothing is rejected and the file is not
     * read.
     */
    private void doNumDwptLevelsCheck(Sonde03GroupPanel sgp) {
        boolean num_dwpt_levels_settings[] = sgp.getNumDwptLevelSettings();
        short num_dwpt_val = sgp.getNumDwptLevels();
        num_dwpt_levels_bit_set = new BitSet(number_of_records);
        if ((num_dwpt_levels_settings[0] == true) && (num_dwpt_levels_settings[1] == true)) {
            num_dwpt_levels_bit_set.clear();
            num_dwpt_levels_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(num_dwpt_levels_filename));
                int medium_records_read = 0;

                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readShort();
                        // An equal count is rejected by either cleared setting, so with both
                        // cleared no record passes.
                        if ((num_dwpt_levels_settings[0] == false) &&
                                (buff_warning_level >= num_dwpt_val)) {
                            flipBit = false;
                        }
                        if ((num_dwpt_levels_settings[1] == false) &&
                                (buff_warning_level <= num_dwpt_val)) {
                            flipBit = false;
                        }
                        num_dwpt_levels_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Three switches: inside the pressure range, outside it, and the Short.MIN_VALUE value. Only
     * all three true skips reading the four-byte float file.
     */
    private void doTropopauseCheck(Sonde03GroupPanel sgp) {
        boolean trop_settings[] = sgp.getTropopauseSettings();
        float trop_vals[] = sgp.getTropopauseLimits();
        tropopause_bit_set = new BitSet(number_of_records);
        if ((trop_settings[0] == true) && (trop_settings[1] == true) &&
                (trop_settings[2] == true)) {
            tropopause_bit_set.clear();
            tropopause_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tropo_pressure_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Four bytes per float; the file holds one big-endian float per record.
                    byte medium_buffer[] = new byte[medium_buffer_total * 4];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    float buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        boolean flipBit = true;
                        buff_warning_level = medium_buffer_data.readFloat();
                        // Short.MIN_VALUE widens exactly to -32768.0f, so only a stored -32768.0
                        // matches. Such a value skips the range tests below and is judged by
                        // trop_settings[2] alone.
                        if ((trop_settings[2] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        /* Range limits apply only to present values when not both
                    inside and outside of the range are accepted */
                        if (!((trop_settings[0] == true) && (trop_settings[1] == true)) &&
                                ((buff_warning_level != Short.MIN_VALUE))) {
                            float trop_pres_1 = trop_vals[0];
                            float trop_pres_2 = trop_vals[1];
                            // Values from trop_pres_2 up to trop_pres_1, both ends included, count
                            // as inside. With limits 300 and 100, a value of 200 is inside, while
                            // 350 and 50 are outside. If trop_vals[0] is below trop_vals[1], no
                            // value is inside. Then clearing settings[0] rejects nothing, and
                            // clearing settings[1] rejects every value tested here.
                            if ((trop_settings[0] == false) &&
                                    (buff_warning_level <= trop_pres_1) &&
                                    (buff_warning_level >= trop_pres_2)) {
                                flipBit = false;
                            }
                            if ((trop_settings[1] == false) &&
                                    ((buff_warning_level > trop_pres_1) ||
                                            (buff_warning_level < trop_pres_2))) {
                                flipBit = false;
                            }
                        }
                        tropopause_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Five switches, matched to codes 0, 1, 2, 3-and-above, and Short.MIN_VALUE.
     */
    private void doUTLSCheck(Sonde03GroupPanel sgp) {
        boolean utls_settings[] = sgp.getUTLSSettings();
        utls_bit_set = new BitSet(number_of_records);
        if ((utls_settings[0] == true) && (utls_settings[1] == true) &&
                (utls_settings[2] == true) && (utls_settings[3] == true) &&
                (utls_settings[4] == true)) {
            utls_bit_set.clear();
            utls_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(utls_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((utls_settings[0] == false) &&
                                (buff_warning_level == 0)) {
                            flipBit = false;
                        }
                        if ((utls_settings[1] == false) &&
                                (buff_warning_level == 1)) {
                            flipBit = false;
                        }
                        if ((utls_settings[2] == false) &&
                                (buff_warning_level == 2)) {
                            flipBit = false;
                        }
                        // Codes 3 and above share settings[3]. Short.MIN_VALUE is never caught
                        // here and is left to settings[4].
                        if ((utls_settings[3] == false) &&
                                (buff_warning_level >= 3)) {
                            flipBit = false;
                        }
                        if ((utls_settings[4] == false) &&
                                (buff_warning_level == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                        utls_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Six switches; only all six true skips reading the file.
     */
    private void doTPWCheck(Sonde03GroupPanel sgp) {
        boolean tpw_settings[] = sgp.getTPWSettings();
        tpw_bit_set = new BitSet(number_of_records);
        if ((tpw_settings[0] == true) && (tpw_settings[1] == true) &&
                (tpw_settings[2] == true) && (tpw_settings[3] == true) &&
                (tpw_settings[4] == true) && (tpw_settings[5] == true)) {
            tpw_bit_set.clear();
            tpw_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream f_data =
                        new DataInputStream(new FileInputStream(tpw_flag_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    byte medium_buffer[] = new byte[medium_buffer_total * 2];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    short buff_warning_level = 0;
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level = medium_buffer_data.readShort();
                        boolean flipBit = true;
                        if ((tpw_settings[0] == false) &&
                                (buff_warning_level == 0)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[1] == false) &&
                                (buff_warning_level == 1)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[2] == false) &&
                                (buff_warning_level == 2)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[3] == false) &&
                                (buff_warning_level == 3)) {
                            flipBit = false;
                        }
                        if ((tpw_settings[4] == false) &&
                                (buff_warning_level == 4)) {
                            flipBit = false;
                        }
                        // Setting 5 covers both code 5 and Short.MIN_VALUE. Codes matched by no
                        // setting, such as 6 or -1, always pass.
                        if ((tpw_settings[5] == false) &&
                                ((buff_warning_level == 5) ||
                                        (buff_warning_level == Short.MIN_VALUE))) {
                            flipBit = false;
                        }
                        tpw_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
                f_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shortcut needs all six switches true. With any one false, both files are read.
     */
    private void doNetworkCheck(Sonde03GroupPanel sgp) {
        boolean gcos_settings[] = sgp.getGCOSSettings();
        boolean suan_settings[] = sgp.getSUANESettings();
        network_bit_set = new BitSet(number_of_records);
        if ((gcos_settings[0] == true) && (gcos_settings[1] == true) &&
                (gcos_settings[2] == true) && (suan_settings[0] == true) &&
                (suan_settings[1] == true) && (suan_settings[2] == true)) {
            network_bit_set.clear();
            network_bit_set.flip(0, number_of_records);
        } else {
            short medium_buffer_size = 100;
            try {
                DataInputStream gf_data =
                        new DataInputStream(new FileInputStream(gcos_filename));
                DataInputStream sf_data =
                        new DataInputStream(new FileInputStream(suan_filename));

                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size;
                    if ((medium_records_read + medium_buffer_size) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }

                    // Both buffers have the same length, so each file must hold number_of_records
                    // shorts in the same record order. If either file is short, both reads stop at
                    // the catch.
                    byte g_medium_buffer[] = new byte[medium_buffer_total * 2];
                    gf_data.readFully(g_medium_buffer);
                    ByteArrayInputStream g_scratchStream = new ByteArrayInputStream(g_medium_buffer);
                    DataInputStream g_medium_buffer_data = new DataInputStream(g_scratchStream);

                    byte s_medium_buffer[] = new byte[medium_buffer_total * 2];
                    sf_data.readFully(s_medium_buffer);
                    ByteArrayInputStream s_scratchStream = new ByteArrayInputStream(s_medium_buffer);
                    DataInputStream s_medium_buffer_data = new DataInputStream(s_scratchStream);

                    short buff_warning_level_gcos = 0;
                    short buff_warning_level_suan = 0;

                    // Both files are read in lockstep, one short from each per record. A record
                    // passes only if neither its GCOS code nor its SUAN code is rejected.
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        buff_warning_level_gcos = g_medium_buffer_data.readShort();
                        buff_warning_level_suan = s_medium_buffer_data.readShort();

                        boolean flipBit = true;
                    /* GCOS checks */
                        if ((gcos_settings[0] == false) &&
                                (buff_warning_level_gcos == 0)) {
                            flipBit = false;
                        }
                        if ((gcos_settings[1] == false) &&
                                (buff_warning_level_gcos == 1)) {
                            flipBit = false;
                        }
                        if ((gcos_settings[2] == false) &&
                                (buff_warning_level_gcos == Short.MIN_VALUE)) {
                            flipBit = false;
                        }
                    /* SUAN checks */
                        if ((suan_settings[0] == false) &&
                                (buff_warning_level_suan == 0)) {
                            flipBit = false;
                        }
                        if ((suan_settings[1] == false) &&
                                (buff_warning_level_suan == 1)) {
                            flipBit = false;
                        }
                        if ((suan_settings[2] == false) &&
                                (buff_warning_level_suan == Short.MIN_VALUE)) {
                            flipBit = false;
                        }

                        network_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;

                    }

                }
                // These closes are reached only when both files were read in full.
                gf_data.close();
                sf_data.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * There is no accept-all shortcut here, so the ID file is always opened and every record is
     * tested against the selected IDs.
     */
    private void doSondeIDCheck(Sonde03GroupPanel sgp) {
        Vector sonde_id_settings = sgp.getSondeIDSettings();
        sonde_id_bit_set = new BitSet(number_of_records);
        // This counts records per chunk, not chars; each record is six chars.
        short medium_buffer_size_chars = 100;

        try {
            DataInputStream f_data =
                    new DataInputStream(new FileInputStream(sonde_id_filename));
                int medium_records_read = 0;
                while (medium_records_read < number_of_records) {
                    int medium_buffer_total = (int) medium_buffer_size_chars;
                    if ((medium_records_read + medium_buffer_size_chars) > number_of_records) {
                        medium_buffer_total = number_of_records - medium_records_read;
                    }
                    // Each ID is read with six readChar calls of two bytes each, so a record takes
                    // 12 bytes. A full chunk of 100 records is 1200 bytes, and a last chunk of 37
                    // records is 444 bytes.
                    byte medium_buffer[] = new byte[medium_buffer_total * 12];
                    f_data.readFully(medium_buffer);
                    ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                    DataInputStream medium_buffer_data = new DataInputStream(scratchStream);

                    String buff_sonde_id_level = "";
                    for (int bi = 0; bi < medium_buffer_total; bi++) {
                        // The six chars form one String. Vector.contains compares with equals, so
                        // a setting matches only a String holding exactly these six chars,
                        // including any padding stored in the file. An empty settings Vector
                        // rejects every record.
                        buff_sonde_id_level = "" + medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar() +
                                medium_buffer_data.readChar();

                        boolean flipBit = true;
                        // The record passes only if its ID is one of the selected entries.
                        if (!(sonde_id_settings.contains(buff_sonde_id_level))) {
                            flipBit = false;
                        }

                        sonde_id_bit_set.set(medium_records_read, flipBit);
                        medium_records_read++;
                    }
                }
            f_data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Like the ID check, this always reads the file, because out-of-range codes must be rejected
     * whatever the settings are.
     */
    private void doInstrumentTypeCheck(Sonde03GroupPanel sgp) {
        boolean instrument_type_settings[] = sgp.getInstrumentTypeSettings();
        instrument_type_bit_set = new BitSet(number_of_records);
        short medium_buffer_size = 100;
        try {
            DataInputStream f_data =
                    new DataInputStream(new FileInputStream(instr_type_filename));
            int medium_records_read = 0;
            while (medium_records_read < number_of_records) {
                int medium_buffer_total = (int) medium_buffer_size;
                if ((medium_records_read + medium_buffer_size) > number_of_records) {
                    medium_buffer_total = number_of_records - medium_records_read;
                }
                // Two bytes per code, read as a signed big-endian short.
                byte medium_buffer[] = new byte[medium_buffer_total * 2];
                f_data.readFully(medium_buffer);
                ByteArrayInputStream scratchStream = new ByteArrayInputStream(medium_buffer);
                DataInputStream medium_buffer_data = new DataInputStream(scratchStream);
                short buff_instrument_type_level = 0;
                for (int bi = 0; bi < medium_buffer_total; bi++) {
                    buff_instrument_type_level = medium_buffer_data.readShort();
                    boolean flipBit = true;


                    // The stored code is used directly as an index into the settings. Codes below
                    // 0 or at least settings.length always fail, even when every setting is true.
                    // With five settings, codes 0 to 4 use their own flag, while 5 or -1 are
                    // rejected.
                    if ((buff_instrument_type_level >= 0) &&
                            (buff_instrument_type_level < instrument_type_settings.length)) {
                        // A false flag at the code's index rejects the record.
                        if ((instrument_type_settings[buff_instrument_type_level] == false)) {
                            flipBit = false;
                        }
                    } else {
                        flipBit = false;
                    }

                    instrument_type_bit_set.set(medium_records_read, flipBit);
                    medium_records_read++;
                }

            }
            f_data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;

/**
 * Holds one visibility flag per sonde record and builds the display mask by ANDing per-check
 * masks; the masks are kept between calls, so only the checks a caller invalidates are rebuilt.
 */
public class Sonde01Record extends SondeGroup implements Externalizable {

    private boolean is_baseline_group;

    // filenames of binary files holding one short flag value per record
    private String contains_data_filename;
    private String time_flag_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String sonde_type_filename;
    private String drift_flag_filename;

    /**
     * Each flag file must hold at least two bytes per record; a shorter file ends the read early
     * through the IOException handler.
     */
    private int number_of_records;

    /**
     * Every mask below uses bit i for the i-th short in the flag files; a null mask means its
     * check is rebuilt on the next decideWhichToDisplay call.
     */
    private BitSet display_record;           // Bits are set here by using results from all checks
    private BitSet availability_bit_set;     // Bits are initially set based on group availability -
    // either 1) all bits are set (if moist and dry avail.), or 2) all are clear and then selectively set if
    // only moist or only dry are available.
    private BitSet sonde_type_bit_set;
    private BitSet terrain_bit_set;
    private BitSet time_flag_bit_set;
    private BitSet daynight_bit_set;
    private BitSet drift_flag_bit_set;
    private BitSet cloud_amount_bit_set;
    private BitSet ncep_qc_bit_set;
    private BitSet climate_limit_bit_set;
    private BitSet radcor_bit_set;
    private BitSet vert_extent_bit_set;
    private BitSet superad_bit_set;
    private BitSet supersat_bit_set;
    private BitSet dewpoint_bit_set;
    private BitSet inversion_bit_set;
    private BitSet inv_depth_bit_set;
    private BitSet surf_inv_bit_set;
    private BitSet moisture_screen_bit_set;
    private BitSet tier2_adj_bit_set;
    private BitSet sbl_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;

    /**
     * Resets every check to pass all records; does nothing until display_record has been created.
     */
    @Override
    public void turnAllCollocationsOn() {

        if (display_record != null) {
            display_record.clear();
            // flip(0, n) sets exactly bits 0 to n-1, so no bit past the last record is ever set.
            display_record.flip(0, number_of_records);

            // Even when every collocation is turned on, a baseline group rebuilds availability
            // with no panel, which keeps only records flagged ONE.
            if (is_baseline_group == true) {
                doAvailabilityCheck(null);
            } else {
                // The other masks are replaced with new all-set sets rather than nulled, so the
                // next decideWhichToDisplay call does not reread their files unless its
                // source_code invalidates them.
                availability_bit_set = new BitSet(number_of_records);
                availability_bit_set.clear();
                availability_bit_set.flip(0, number_of_records);
            }

            sonde_type_bit_set = new BitSet(number_of_records);
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);

            terrain_bit_set = new BitSet(number_of_records);
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);

            time_flag_bit_set = new BitSet(number_of_records);
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);

            daynight_bit_set = new BitSet(number_of_records);
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);

            drift_flag_bit_set = new BitSet(number_of_records);
            drift_flag_bit_set.clear();
            drift_flag_bit_set.flip(0, number_of_records);

            cloud_amount_bit_set = new BitSet(number_of_records);
            cloud_amount_bit_set.clear();
            cloud_amount_bit_set.flip(0, number_of_records);

            ncep_qc_bit_set = new BitSet(number_of_records);
            ncep_qc_bit_set.clear();
            ncep_qc_bit_set.flip(0, number_of_records);

            climate_limit_bit_set = new BitSet(number_of_records);
            climate_limit_bit_set.clear();
            climate_limit_bit_set.flip(0, number_of_records);

            radcor_bit_set = new BitSet(number_of_records);
            radcor_bit_set.clear();
            radcor_bit_set.flip(0, number_of_records);

            vert_extent_bit_set = new BitSet(number_of_records);
            vert_extent_bit_set.clear();
            vert_extent_bit_set.flip(0, number_of_records);

            superad_bit_set = new BitSet(number_of_records);
            superad_bit_set.clear();
            superad_bit_set.flip(0, number_of_records);

            supersat_bit_set = new BitSet(number_of_records);
            supersat_bit_set.clear();
            supersat_bit_set.flip(0, number_of_records);

            dewpoint_bit_set = new BitSet(number_of_records);
            dewpoint_bit_set.clear();
            dewpoint_bit_set.flip(0, number_of_records);

            inversion_bit_set = new BitSet(number_of_records);
            inversion_bit_set.clear();
            inversion_bit_set.flip(0, number_of_records);

            inv_depth_bit_set = new BitSet(number_of_records);
            inv_depth_bit_set.clear();
            inv_depth_bit_set.flip(0, number_of_records);

            surf_inv_bit_set = new BitSet(number_of_records);
            surf_inv_bit_set.clear();
            surf_inv_bit_set.flip(0, number_of_records);

            moisture_screen_bit_set = new BitSet(number_of_records);
            moisture_screen_bit_set.clear();
            moisture_screen_bit_set.flip(0, number_of_records);

            tier2_adj_bit_set = new BitSet(number_of_records);
            tier2_adj_bit_set.clear();
            tier2_adj_bit_set.flip(0, number_of_records);

            sbl_bit_set = new BitSet(number_of_records);
            sbl_bit_set.clear();
            sbl_bit_set.flip(0, number_of_records);

            tropopause_bit_set = new BitSet(number_of_records);
            tropopause_bit_set.clear();
            tropopause_bit_set.flip(0, number_of_records);

            utls_bit_set = new BitSet(number_of_records);
            utls_bit_set.clear();
            utls_bit_set.flip(0, number_of_records);

            tpw_bit_set = new BitSet(number_of_records);
            tpw_bit_set.clear();
            tpw_bit_set.flip(0, number_of_records);

            network_bit_set = new BitSet(number_of_records);
            network_bit_set.clear();
            network_bit_set.flip(0, number_of_records);

            sonde_id_bit_set = new BitSet(number_of_records);
            sonde_id_bit_set.clear();
            sonde_id_bit_set.flip(0, number_of_records);

            instrument_type_bit_set = new BitSet(number_of_records);
            instrument_type_bit_set.clear();
            instrument_type_bit_set.flip(0, number_of_records);
        }
    }

    /**
     * source_code names the one check whose settings changed (1 to 26), or 0 to rebuild them all;
     * any other value rebuilds nothing and returns the cached combination.
     */
    @Override
    public BitSet decideWhichToDisplay(int source_code, DataGroupPanel data_panel) {
        // data_panel must be a Sonde01GroupPanel or the cast throws; only the availability check
        // accepts a null panel.
        Sonde01GroupPanel sonde_panel = (Sonde01GroupPanel) data_panel;
        // invalidate the check(s) named by source_code; 0 invalidates all of them
        switch (source_code) {
            case 0:
                availability_bit_set = null;
                sonde_type_bit_set = null;
                terrain_bit_set = null;
                time_flag_bit_set = null;
                daynight_bit_set = null;
                drift_flag_bit_set = null;
                cloud_amount_bit_set = null;
                ncep_qc_bit_set = null;
                climate_limit_bit_set = null;
                radcor_bit_set = null;
                vert_extent_bit_set = null;
                superad_bit_set = null;
                supersat_bit_set = null;
                dewpoint_bit_set = null;
                inversion_bit_set = null;
                inv_depth_bit_set = null;
                surf_inv_bit_set = null;
                moisture_screen_bit_set = null;
                tier2_adj_bit_set = null;
                sbl_bit_set = null;
                tropopause_bit_set = null;
                utls_bit_set = null;
                tpw_bit_set = null;
                network_bit_set = null;
                sonde_id_bit_set = null;
                instrument_type_bit_set = null;
                break;

            case 1:
                availability_bit_set = null;
                break;
            case 2:
                sonde_type_bit_set = null;
                break;
            case 3:
                terrain_bit_set = null;
                break;
            case 4:
                time_flag_bit_set = null;
                break;
            case 5:
                daynight_bit_set = null;
                break;
            case 6:
                drift_flag_bit_set = null;
                break;
            case 7:
                cloud_amount_bit_set = null;
                break;
            case 8:
                ncep_qc_bit_set = null;
                break;
            case 9:
                climate_limit_bit_set = null;
                break;
            case 10:
                radcor_bit_set = null;
                break;
            case 11:
                vert_extent_bit_set = null;
                break;
            case 12:
                superad_bit_set = null;
                break;
            case 13:
                supersat_bit_set = null;
                break;
            case 14:
                dewpoint_bit_set = null;
                break;
            case 15:
                inversion_bit_set = null;
                break;
            case 16:
                inv_depth_bit_set = null;
                break;
            case 17:
                surf_inv_bit_set = null;
                break;
            case 18:
                moisture_screen_bit_set = null;
                break;
            case 19:
                tier2_adj_bit_set = null;
                break;
            case 20:
                sbl_bit_set = null;
                break;
            case 21:
                tropopause_bit_set = null;
                break;
            case 22:
                utls_bit_set = null;
                break;
            case 23:
                tpw_bit_set = null;
                break;
            case 24:
                network_bit_set = null;
                break;
            case 25:
                sonde_id_bit_set = null;
                break;
            case 26:
                instrument_type_bit_set = null;
                break;

            // Unknown codes fall through to the rebuild below, which then touches only masks that
            // are still null.
            default: {
                break;
            }
        }

        // Any mask still null here, from this call or an earlier one, is rebuilt, so a failed or
        // skipped rebuild is retried the next time.
        if (availability_bit_set == null) {
            doAvailabilityCheck(sonde_panel);
        }
        if (sonde_type_bit_set == null) {
            doSondeTypeCheck(sonde_panel);
        }
        if (terrain_bit_set == null) {
            doTerrainCheck(sonde_panel);
        }
        if (time_flag_bit_set == null) {
            doTimeFlagCheck(sonde_panel);
        }
        if (daynight_bit_set == null) {
            doDayNightCheck(sonde_panel);
        }
        if (drift_flag_bit_set == null) {
            doDriftFlagCheck(sonde_panel);
        }
        if (cloud_amount_bit_set == null) {
            doCloudAmountCheck(sonde_panel);
        }
        if (ncep_qc_bit_set == null) {
            doNcepQCCheck(sonde_panel);
        }
        if (climate_limit_bit_set == null) {
            doClimateLimitCheck(sonde_panel);
        }
        if (radcor_bit_set == null) {
            doRadcorCheck(sonde_panel);
        }
        if (vert_extent_bit_set == null) {
            doVerticalExtentCheck(sonde_panel);
        }
        if (superad_bit_set == null) {
            doSuperadiabaticCheck(sonde_panel);
        }
        if (supersat_bit_set == null) {
            doSupersaturatedCheck(sonde_panel);
        }
        if (dewpoint_bit_set == null) {
            doDewpointCheck(sonde_panel);
        }
        if (inversion_bit_set == null) {
            doInversionCheck(sonde_panel);
        }
        if (inv_depth_bit_set == null) {
            doInversionDepthCheck(sonde_panel);
        }
        if (surf_inv_bit_set == null) {
            doSurfaceInversionCheck(sonde_panel);
        }
        if (moisture_screen_bit_set == null) {
            doMoistureScreenCheck(sonde_panel);
        }
        if (tier2_adj_bit_set == null) {
            doTier2AdjCheck(sonde_panel);
        }
        if (sbl_bit_set == null) {
            doSBLCheck(sonde_panel);
        }
        if (tropopause_bit_set == null) {
            doTropopauseCheck(sonde_panel);
        }
        if (utls_bit_set == null) {
            doUTLSCheck(sonde_panel);
        }
        if (tpw_bit_set == null) {
            doTPWCheck(sonde_panel);
        }
        if (network_bit_set == null) {
            doNetworkCheck(sonde_panel);
        }
        if (sonde_id_bit_set == null) {
            doSondeIDCheck(sonde_panel);
        }
        if (instrument_type_bit_set == null) {
            doInstrumentTypeCheck(sonde_panel);
        }

        // display_record must already exist; this method does not create it.
        display_record.clear();
        display_record.flip(0, number_of_records);
        // A record is displayed only if every check passes it, so one mask with a bit clear hides
        // that record.
        display_record.and(availability_bit_set);
        display_record.and(sonde_type_bit_set);
        display_record.and(terrain_bit_set);
        display_record.and(time_flag_bit_set);
        display_record.and(daynight_bit_set);
        display_record.and(drift_flag_bit_set);
        display_record.and(cloud_amount_bit_set);
        display_record.and(ncep_qc_bit_set);
        display_record.and(climate_limit_bit_set);
        display_record.and(radcor_bit_set);
        display_record.and(vert_extent_bit_set);
        display_record.and(superad_bit_set);
        display_record.and(supersat_bit_set);
        display_record.and(dewpoint_bit_set);
        display_record.and(inversion_bit_set);
        display_record.and(inv_depth_bit_set);
        display_record.and(surf_inv_bit_set);
        display_record.and(moisture_screen_bit_set);
        display_record.and(tier2_adj_bit_set);
        display_record.and(sbl_bit_set);
        display_record.and(tropopause_bit_set);
        display_record.and(utls_bit_set);
        display_record.and(tpw_bit_set);
        display_record.and(network_bit_set);
        display_record.and(sonde_id_bit_set);
        display_record.and(instrument_type_bit_set);

        return display_record;
    }

    /**
     * Passing a null panel selects both values; for a baseline group ZERO is still dropped, so the
     * file is read and only ONE records stay.
     */
    private void doAvailabilityCheck(Sonde01GroupPanel panel) {

        // settings[0] = "ONE", display records with value 1
        // settings[1] = "ZERO", display records with value 0

        boolean[] settings = new boolean[2];
        if (panel != null) {
            settings = panel.getAvailabilitySettings();
        } else {        // just display everything that's available
            Arrays.fill(settings, true);
        }

        availability_bit_set = new BitSet(number_of_records);
        boolean one = settings[0];
        boolean zero = settings[1];

        // baseline groups never display ZERO records
        if (is_baseline_group == true) {
            zero = false;
        }

        // With both values selected the file is not read, so MISSING records are shown as well.
        if (one == true && zero == true) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                // Only this path opens the file; on an exception the stream is left open.
                DataInputStream in = new DataInputStream(new FileInputStream(contains_data_filename));

                // Records are read 100 at a time, which is 200 bytes per block.
                int block_size = 100;

                int count = 0;
                while (count < number_of_records) {
                    // The last block is trimmed to what remains, for example 250 records read as
                    // 100, 100 and 50.
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    // Two bytes per record; readFully throws EOFException if the file ends before
                    // the block is full.
                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);
                    // DataInputStream reads each short as big-endian.
                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        // On this path MISSING is always hidden, and any value other than 0 or 1
                        // is shown.
                        if (val == Short.MIN_VALUE) // MISSING
                        {
                            set = false;
                        }
                        if ((val == 1) && (one == false)) // ONE
                        {
                            set = false;
                        }
                        if ((val == 0) && (zero == false)) // ZERO
                        {
                            set = false;
                        }
                        // If a read fails, the records not yet reached keep clear bits and stay
                        // hidden.
                        availability_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads sonde_type_filename only when at least one of ZERO, ONE or MISSING is deselected;
     * other values always pass.
     */
    private void doSondeTypeCheck(Sonde01GroupPanel panel) {

        // settings in this panel:
        // settings[0] = "ZERO" sonde type
        // settings[1] = "ONE" sonde type
        // settings[2] = "MISSING" sonde type

        boolean[] settings = panel.getSondeTypeSettings();
        sonde_type_bit_set = new BitSet(number_of_records);
        // With all three selected every record passes without reading the file.
        if (settings[0] == true && settings[1] == true && settings[2] == true) {
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(sonde_type_filename));

                int block_size = 100;

                int count = 0;
                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);
                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if (settings[0] == false && val == 0) {
                            set = false;
                        }
                        if (settings[1] == false && val == 1) {
                            set = false;
                        }
                        if (settings[2] == false && val == Short.MIN_VALUE) {
                            set = false;
                        }

                        sonde_type_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Terrain codes 0 to 4 are filtered by settings; MISSING is hidden only when some code is
     * deselected.
     */
    private void doTerrainCheck(Sonde01GroupPanel panel) {

        // settings[n] selects records with terrain code n (0 to 4)

        boolean[] settings = panel.getTerrainSettings();
        terrain_bit_set = new BitSet(number_of_records);
        // All five selected passes every record, MISSING included, without reading the file.
        if (settings[0] == true && settings[1] == true && settings[2] == true &&
                settings[3] == true && settings[4] == true) {
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(terrain_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if (val == Short.MIN_VALUE)             // MISSING
                        {
                            set = false;
                        }
                        // The range test must come before settings[val], otherwise a value outside
                        // 0 to 4 would index past the array; such values pass.
                        if ((val >= 0) &&
                                (val <= 4) &&
                                (settings[val] == false)) {
                            set = false;
                        }
                        terrain_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time flags 1 to 4 map to settings[0] to settings[3]; 0, MISSING and any other value always
     * pass.
     */
    private void doTimeFlagCheck(Sonde01GroupPanel panel) {
        boolean[] settings = panel.getSondeTimeSettings();

        // settings[0] to settings[3] select records with time flags 1 to 4

        time_flag_bit_set = new BitSet(number_of_records);
        // All four selected skips the file and passes every record.
        if (settings[0] == true && settings[1] == true && settings[2] == true && settings[3] == true) {
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(time_flag_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if ((settings[0] == false) && (val == 1)) {
                            set = false;
                        }
                        if ((settings[1] == false) && (val == 2)) {
                            set = false;
                        }
                        if ((settings[2] == false) && (val == 3)) {
                            set = false;
                        }
                        if ((settings[3] == false) && (val == 4)) {
                            set = false;
                        }
                        time_flag_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The mapping is not in order: settings[1] controls value 2 and settings[2] controls value 1,
     * so reordering the panel settings needs both sides changed.
     */
    private void doDayNightCheck(Sonde01GroupPanel panel) {
        // settings[0] selects value 0
        // settings[1] selects value 2
        // settings[2] selects value 1

        boolean[] settings = panel.getDayNightSettings();

        daynight_bit_set = new BitSet(number_of_records);

        // All three selected skips the file; values other than 0, 1 and 2 always pass.
        if (settings[0] == true && settings[1] == true && settings[2] == true) {
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(daynight_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();

                        boolean set = true;
                        if (settings[0] == false && val == 0) {
                            set = false;
                        }

                        if (settings[1] == false && val == 2) {
                            set = false;
                        }

                        if (settings[2] == false && val == 1) {
                            set = false;
                        }

                        daynight_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only drift flags 0 and 1 can be hidden; MISSING and any other value always pass.
     */
    private void doDriftFlagCheck(Sonde01GroupPanel panel) {
        // settings[0] = ZERO, records with drift flag 0
        // settings[1] = ONE, records with drift flag 1

        boolean[] settings = panel.getDriftFlagSettings();

        drift_flag_bit_set = new BitSet(number_of_records);

        // Both selected skips the file and passes every record.
        if (settings[0] == true && settings[1] == true) {
            drift_flag_bit_set.clear();
            drift_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(drift_flag_filename));

                int block_size = 100;   // the file is read in blocks
                int count = 0;

                while (count < number_of_records) {
                    if (count + block_size > number_of_records) {
                        block_size = number_of_records - count;
                    }

                    byte[] tmpbuf = new byte[block_size * 2];
                    in.readFully(tmpbuf);

                    DataInputStream buf_dis = new DataInputStream(new ByteArrayInputStream(tmpbuf));

                    for (int i = 0; i < block_size; i++) {
                        short val = buf_dis.readShort();
                        boolean set = true;
                        if ((settings[0] == false) && (val == 0)) {
                            set = false;
                        }

                        if ((settings[1] == false) && (val == 1)) {
                            set = false;
                        }

                        drift_flag_bit_set.set(count, set);
                        count++;
                    }
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

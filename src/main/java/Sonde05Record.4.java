import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

/**
 * Holds one sonde collocation group and a set of per-record filters. Each filter is a BitSet over
 * record indexes 0 to number_of_records - 1, where a set bit keeps the record. Each filter file
 * holds one big-endian short per record, in record order.
 */
public class Sonde05Record extends SondeGroup implements Externalizable{

    private short buffer[];
    
    private boolean is_baseline_group;

    private String contains_data_filename;
    private String time_flag_filename;
    private String terrain_filename;
    private String daynight_filename;
    private String sonde_type_filename;

    /**
     * Upper bound of every filter's bit range, and the number of shorts read from each filter
     * file.
     */
    private int number_of_records;

    /**
     * Result of ANDing all filters. It is reused and returned on every decideWhichToDisplay call.
     */
    private BitSet display_record;

    /**
     * A null filter is rebuilt from its file on the next decideWhichToDisplay call. A non-null
     * filter is reused as is.
     */
    private BitSet availability_bit_set;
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
    private BitSet high_pressure_bit_set;
    private BitSet num_temp_levels_bit_set;
    private BitSet num_dwpt_levels_bit_set;
    private BitSet tropopause_bit_set;
    private BitSet utls_bit_set;
    private BitSet tpw_bit_set;
    private BitSet network_bit_set;
    private BitSet sonde_id_bit_set;
    private BitSet instrument_type_bit_set;
    

    /**
     * Builds the plotters for the options enabled on the panel. The Vector is empty when neither
     * wind barbs nor surface is shown. The panel must be a Sonde05GroupPanel.
     */
    public Vector createGraphPlotters(DataGroupPanel panel) {
        Sonde05GroupPanel sonde_panel = (Sonde05GroupPanel) panel;
        Vector plotter_vector = new Vector();

        if (sonde_panel.getShowWindBarbs()) {
            // The drift buffer must hold at least 1000 shorts, because the last block runs from
            // 882 to 882 + 117.
            short data_buffer[] = getDriftBuffer();

            float pressure[] = new float[118];
            short u_comp[] = new short[pressure.length];
            short v_comp[] = new short[pressure.length];
            short colors[] = new short[pressure.length];

            // drift buffer holds pressure (tenths), u, v and color blocks of 118 levels each
            for (int ii = 0; ii < pressure.length; ii++) {
                // Pressure is stored in tenths, so a stored 10132 becomes 1013.2.
                pressure[ii] = (float) data_buffer[ii + 56] / 10;
                u_comp[ii] = data_buffer[ii + 646];
                v_comp[ii] = data_buffer[ii + 764];
                colors[ii] = data_buffer[ii + 882];
            }

            plotter_vector.add(new WindBarbPlotter(pressure, u_comp, v_comp, colors));
        }

        if (sonde_panel.getShowSurface()) {
            String desc = getGroupDescription();
            float pressure = getSurfacePressure();

            // A zero or negative surface pressure is replaced by -32768 before it is passed to the
            // plotter.
            if (pressure <= 0.0f) {
                pressure = -32768.0f;
            }

            PressureLevels pressure_levels = new PressureLevels();
            pressure_levels.getPressureLevel(pressure);

            // This value is always -32768 when passed to the surface plotter.
            float sl_temp = -32768.0f;

            short sfc_code = buffer[44];
            int sfc_code_type = -32768;

            // Codes 0 and 2 map to 2, codes 1 and 3 map to 1, and code 4 maps to 0. Any other
            // code, such as -32768, is passed through as -32768.
            if (sfc_code == 0) {
                sfc_code_type = 2;
            } else if (sfc_code == 1) {
                sfc_code_type = 1;
            } else if (sfc_code == 2) {
                sfc_code_type = 2;
            } else if (sfc_code == 3) {
                sfc_code_type = 1;
            } else if (sfc_code == 4) {
                sfc_code_type = 0;
            }

            plotter_vector.add(new ProfileSurfacePlotter(desc,
                    pressure,
                    sl_temp,
                    sfc_code_type));
        }

        return plotter_vector;
    }
    
    /**
     * Marks every record displayed and sets every filter to all-on. It does nothing while
     * display_record is null. For a baseline group, availability is reread from its file with all
     * settings on, and that still drops records coded 0 or -32768.
     */
    public void turnAllCollocationsOn() {
        if(display_record != null) {
            display_record.clear();
            // display_record is not intersected with the filters here. A baseline group therefore
            // shows every record until the next decideWhichToDisplay combines them.
            display_record.flip(0, number_of_records);
            
            if(is_baseline_group) {
                doAvailabilityCheck(null);
            } else {
                // A fresh BitSet is already empty, so the flip alone sets bits 0 to
                // number_of_records - 1.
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
            
            high_pressure_bit_set = new BitSet(number_of_records);
            high_pressure_bit_set.clear();
            high_pressure_bit_set.flip(0, number_of_records);
            
            num_temp_levels_bit_set = new BitSet(number_of_records);
            num_temp_levels_bit_set.clear();
            num_temp_levels_bit_set.flip(0, number_of_records);
            
            num_dwpt_levels_bit_set = new BitSet(number_of_records);
            num_dwpt_levels_bit_set.clear();
            num_dwpt_levels_bit_set.flip(0, number_of_records);
            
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
     * Rebuilds the filter tied to panel_index, or all of them for 0, and returns the AND of every
     * filter. Filters not reset keep their cached result, so a settings change only takes effect
     * when its panel index is passed. An index outside 0..29 resets nothing. The returned object
     * is the display_record field itself, so a caller holding it sees later calls change it. The
     * panel must be a Sonde05GroupPanel, and display_record must already exist.
     */
    public BitSet decideWhichToDisplay(int panel_index, DataGroupPanel panel) {
        Sonde05GroupPanel sonde_panel = (Sonde05GroupPanel) panel;
        
        // reset the filters touched by the given panel; 0 resets all of them
        switch(panel_index) {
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
                high_pressure_bit_set = null;
                num_temp_levels_bit_set = null;
                num_dwpt_levels_bit_set = null;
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
                high_pressure_bit_set = null;
                break;
            case 22:
                num_temp_levels_bit_set = null;
                break;
            case 23:
                num_dwpt_levels_bit_set = null;
                break;
            case 24:
                tropopause_bit_set = null;
                break;
            case 25:
                utls_bit_set = null;
                break;
            case 26:
                tpw_bit_set = null;
                break;
            case 27:
                network_bit_set = null;
                break;
            case 28:
                sonde_id_bit_set = null;
                break;
            case 29:
                instrument_type_bit_set = null;
                break;
        }
        
        if(availability_bit_set == null) {
            doAvailabilityCheck(sonde_panel);
        }
        
        if(sonde_type_bit_set == null) {
            doSondeTypeCheck(sonde_panel);
        }
        
        if(terrain_bit_set == null) {
            doTerrainCheck(sonde_panel);
        }
        
        if(time_flag_bit_set == null) {
            doTimeFlagCheck(sonde_panel);
        }
        
        if(daynight_bit_set == null) {
            doDayNightCheck(sonde_panel);
        }
        
        if(drift_flag_bit_set == null) {
            doDriftFlagCheck(sonde_panel);
        }
        
        if(cloud_amount_bit_set == null) {
            doCloudAmountCheck(sonde_panel);
        }
        
        if(ncep_qc_bit_set == null) {
            doNcepQCCheck(sonde_panel);
        }
        
        if(climate_limit_bit_set == null) {
            doClimateLimitCheck(sonde_panel);
        }
        
        if(radcor_bit_set == null) {
            doRadcorCheck(sonde_panel);
        }
        
        if(vert_extent_bit_set == null) {
            doVerticalExtentCheck(sonde_panel);
        }
        
        if(superad_bit_set == null) {
            doSuperadiabaticCheck(sonde_panel);
        }
        
        if(supersat_bit_set == null) {
            doSupersaturatedCheck(sonde_panel);
        }
        
        if(dewpoint_bit_set == null) {
            doDewpointCheck(sonde_panel);
        }
        
        if(inversion_bit_set == null) {
            doInversionCheck(sonde_panel);
        }
        
        if(inv_depth_bit_set == null) {
            doInversionDepthCheck(sonde_panel);
        }
        
        if(surf_inv_bit_set == null) {
            doSurfaceInversionCheck(sonde_panel);
        }
        
        if(moisture_screen_bit_set == null) {
            doMoistureScreenCheck(sonde_panel);
        }
        
        if(tier2_adj_bit_set == null) {
            doTier2AdjCheck(sonde_panel);
        }
        
        if(sbl_bit_set == null) {
            doSBLCheck(sonde_panel);
        }
        
        if(high_pressure_bit_set == null) {
            doHighPressureCheck(sonde_panel);
        }
        
        if(num_temp_levels_bit_set == null) {
            doNumTempLevelsCheck(sonde_panel);
        }
        
        if(num_dwpt_levels_bit_set == null) {
            doNumDwptLevelsCheck(sonde_panel);
        }
        
        if(tropopause_bit_set == null) {
            doTropopauseCheck(sonde_panel);
        }
        
        if(utls_bit_set == null) {
            doUTLSCheck(sonde_panel);
        }
        
        if(tpw_bit_set == null) {
            doTPWCheck(sonde_panel);
        }
        
        if(network_bit_set == null) {
            doNetworkCheck(sonde_panel);
        }
        
        if(sonde_id_bit_set == null) {
            doSondeIDCheck(sonde_panel);
        }
        
        if(instrument_type_bit_set == null) {
            doInstrumentTypeCheck(sonde_panel);
        }

        // Every filter must be non-null here because BitSet.and throws on a null argument. The
        // rebuild calls above ensure that, since each null filter is recreated. If a check hits an
        // IOException, its set is only filled up to the failure point, so every record after it
        // stays hidden.
        display_record.clear();
        display_record.flip(0, number_of_records);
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
        display_record.and(high_pressure_bit_set);
        display_record.and(num_temp_levels_bit_set);
        display_record.and(num_dwpt_levels_bit_set);
        display_record.and(tropopause_bit_set);
        display_record.and(utls_bit_set);
        display_record.and(tpw_bit_set);
        display_record.and(network_bit_set);
        display_record.and(sonde_id_bit_set);
        display_record.and(instrument_type_bit_set);
        
        return display_record;
        
    }
    
    /**
     * Builds availability_bit_set from contains_data_filename. sonde_panel may be null; every
     * other check needs a panel.
     */
    private void doAvailabilityCheck(Sonde05GroupPanel sonde_panel) {
        boolean[] availability_settings = new boolean[2];

        if (sonde_panel != null) {
            availability_settings = sonde_panel.getAvailabilitySettings();
        } else {
            // With no panel, as when called from turnAllCollocationsOn, both settings count as on.
            Arrays.fill(availability_settings, true);
        }
        
        availability_bit_set = new BitSet(number_of_records);

        boolean good_avail = availability_settings[0];
        boolean bad_avail = availability_settings[1];
        
        // Baseline groups never keep records coded 0. The all-on shortcut below is therefore never
        // taken for them, and the file is always read, including from turnAllCollocationsOn.
        if(is_baseline_group) {
            bad_avail = false;
        }

        // When both settings are on, every record passes without reading the file.
        if (good_avail == true && bad_avail == true) {
            availability_bit_set.clear();
            availability_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(contains_data_filename));

                int current_record = 0;
                // The bytes are reread from the start of the file on every rebuild, so the file
                // must stay in place for the life of the group.
                int number_to_read = 100;
                byte session_buffer[];

                // read the flags in blocks of up to 100 shorts
                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    // The last block is shortened to the records left. For example, 250 records
                    // are read as 100, 100 and 50 shorts (200, 200 and 100 bytes).
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    // The file must hold at least 2 * number_of_records bytes. On a shorter file
                    // readFully throws EOFException, which ends the loop, and the bits not yet
                    // reached stay clear.
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // -32768 always drops the record, whatever the settings. Codes other than
                        // 0, 1 and -32768 always pass.
                        if (current_data == -32768) {
                            good_record = false;
                        }

                        if (current_data == 1) {
                            if (good_avail == false) {
                                good_record = false;
                            }
                        }

                        if (current_data == 0) {
                            if (bad_avail == false) {
                                good_record = false;
                            }
                        }

                        // Bits are set in record order, so bit current_record matches the short
                        // read for that record.
                        availability_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }

    private void doSondeTypeCheck(Sonde05GroupPanel sonde_panel) {
        // The settings must have at least three entries, which control codes 0, 1 and -32768 in
        // that order.
        boolean[] sonde_type_settings = sonde_panel.getSondeTypeSettings();
        
        sonde_type_bit_set = new BitSet(number_of_records);

        // When the first two entries are on, every record passes without reading the file.
        if (sonde_type_settings[0] == true &&
                sonde_type_settings[1] == true) {
            sonde_type_bit_set.clear();
            sonde_type_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(sonde_type_filename));
                
                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        if (sonde_type_settings[0] == false &&
                                current_data == 0) {
                            good_record = false;
                        }

                        if (sonde_type_settings[1] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        // Codes other than 0, 1 and -32768 always pass.
                        if (sonde_type_settings[2] == false &&
                                current_data == -32768) {
                            good_record = false;
                        }

                        sonde_type_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }
    
    private void doTerrainCheck(Sonde05GroupPanel sonde_panel) {
        // The settings must have at least five entries, one for each terrain code 0..4.
        boolean[] terrain_settings = sonde_panel.getTerrainSettings();
        
        terrain_bit_set = new BitSet(number_of_records);

        // When all five entries are on, every record passes without reading the file.
        if (terrain_settings[0] == true &&
                terrain_settings[1] == true &&
                terrain_settings[2] == true &&
                terrain_settings[3] == true &&
                terrain_settings[4] == true) {
            terrain_bit_set.clear();
            terrain_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(terrain_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // -32768 always drops the record, whatever the settings. Values outside
                        // -32768 and 0..4 always pass.
                        if (current_data == -32768) {
                            good_record = false;
                        }

                        // terrain codes 0..4 index directly into the settings
                        if (current_data >= 0 &&
                                current_data <= 4) {
                            if (terrain_settings[current_data] == false) {
                                good_record = false;
                            }
                        }

                        terrain_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }
    
     private void doTimeFlagCheck(Sonde05GroupPanel sonde_panel) {
        // The settings must have at least four entries, with entries 0..3 controlling codes 1..4.
        boolean[] time_flag_settings = sonde_panel.getSondeTimeSettings();

        time_flag_bit_set = new BitSet(number_of_records);

        // When all four entries are on, every record passes without reading the file.
        if (time_flag_settings[0] == true &&
                time_flag_settings[1] == true &&
                time_flag_settings[2] == true &&
                time_flag_settings[3] == true) {
            time_flag_bit_set.clear();
            time_flag_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(time_flag_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // Codes other than 1..4, including -32768, always pass.
                        if (time_flag_settings[0] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        if (time_flag_settings[1] == false &&
                                current_data == 2) {
                            good_record = false;
                        }

                        if (time_flag_settings[2] == false &&
                                current_data == 3) {
                            good_record = false;
                        }

                        if (time_flag_settings[3] == false &&
                                current_data == 4) {
                            good_record = false;
                        }

                        time_flag_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }
    
    private void doDayNightCheck(Sonde05GroupPanel sonde_panel) {
        // The settings must have at least three entries.
        boolean[] daynight_settings = sonde_panel.getDayNightSettings();
        
        daynight_bit_set = new BitSet(number_of_records);

        // When all three entries are on, every record passes without reading the file.
        if (daynight_settings[0] == true &&
                daynight_settings[1] == true &&
                daynight_settings[2] == true) {
            daynight_bit_set.clear();
            daynight_bit_set.flip(0, number_of_records);
        } else {
            try {
                DataInputStream inputStream =
                        new DataInputStream(new FileInputStream(daynight_filename));

                int current_record = 0;
                int number_to_read = 100;
                byte session_buffer[];

                while(current_record < number_of_records) {
                    number_to_read = 100;
                    
                    if((current_record + 100) > 
                       number_of_records) {
                        number_to_read = number_of_records - current_record;
                    }

                    session_buffer = new byte[2 * number_to_read];
                    inputStream.readFully(session_buffer);
                    DataInputStream data_in_stream =
                            new DataInputStream(new ByteArrayInputStream(session_buffer));

                    for (int ii = 0; ii < number_to_read; ii++) {
                        boolean good_record = true;
                        short current_data = data_in_stream.readShort();

                        // settings order (0, 1, 2) maps to codes (0, 2, 1)
                        if (daynight_settings[0] == false &&
                                current_data == 0) {
                            good_record = false;
                        }

                        if (daynight_settings[1] == false &&
                                current_data == 2) {
                            good_record = false;
                        }

                        if (daynight_settings[2] == false &&
                                current_data == 1) {
                            good_record = false;
                        }

                        daynight_bit_set.set(current_record, good_record);
                        current_record++;
                    }
                }
                
                inputStream.close();
            } catch (IOException ii) {
                ii.printStackTrace();
            }
        }
    }
}

import java.io.DataInputStream;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Stores and writes data contained in EDGE sonde files.
 */
public class Sonde05Record extends SondeGroup implements Externalizable
{
    /**
     * This holds the raw record of 4250 shorts read by extractData.
     */
    private short[] buffer;
    private int buffer_index;
    private short[] contains_data_buffer;
    private int[] date_buffer;
    private int[] time_buffer;
    private float[] lat_buffer;
    private float[] lon_buffer;
    private short[] instr_type_buffer;
    private short[] time_flag_buffer;
    private short[] terrain_buffer;
    private short[] daynight_buffer;
    private short[] suan_buffer;
    private short[] gcos_buffer;
    private short[] product_status_buffer;
    private short[] cloud_amount_buffer;
    private short[] vert_extent_buffer;
    private short[] superad_buffer;
    private short[] dewpoint_buffer;
    private short[] climate_limit_buffer;
    private short[] supersat_buffer;
    private short[] moisture_screen_buffer;
    private short[] tier2_adj_buffer;
    private short[] sbl_buffer;
    private short[] utls_buffer;
    private short[] ncep_qc_buffer;
    private short[] ncep_radcor_buffer;
    private short[] field_radcor_buffer;
    private short[] sonde_type_buffer;
    private short[] tpw_flag_buffer;
    private short[] inversion_buffer;
    private short[] surf_inv_buffer;
    private float[] inv_depth_buffer;
    private float[] high_pressure_buffer;
    private float[] tropo_pressure_buffer;
    private short[] num_temp_levels_buffer;
    private short[] num_dwpt_levels_buffer;
    private String[] sonde_id_buffer;
    private short[] drift_flag_buffer;
    private float[][] drift_buffer;
    /**
     * These are the distinct sonde IDs seen in extracted records, in first-seen order.
     */
    private Vector sonde_ids_in_file;
    /**
     * This is indexed by instrument type and set to true for each type found in a record with
     * data.
     */
    private boolean[] instrument_types_in_file;
    
    /**
     * This method extracts the relevant information from the sonde file.
     * @param dis the incoming data stream to extract from
     * @param swapBytes if true, swap the ordering of the bytes
     */
    @Override
    public void extractData (DataInputStream dis, boolean swapBytes) 
    {
        int i;
        //read data off stream and byteswap if necessary
        buffer = new short[4250];
        for (i=0; i<buffer.length; i++) {
            try {
                // A failed read prints the error and leaves this element at 0. The check below
                // treats 0 as data.
                buffer[i] = dis.readShort();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (swapBytes) {
                buffer[i] = EdgeUtils.shortByteSwap (buffer[i]);
            }
        }
        
        //check to make sure there is data present and increment index accordingly
        boolean has_data = false;
        // A record counts as empty only if all 4250 values equal the missing value -32768. The
        // loop stops at the first value that is not missing.
        for (i=0; !has_data && i<buffer.length; i++) {
            if (buffer[i] != -32768) {
                has_data = true;
            }
        }
        
        if (!has_data) {
            //if no data, play along and increase buffer index
            buffer_index++;
        } else {
            //flag that data has been found
            contains_data_buffer[buffer_index] = 1;
            
            /* retrieve data values from buffer array and place in record-specific internal buffers */
            
            //DATE --> YYYYMMDD
            date_buffer[buffer_index] = buffer[35]*10000 + buffer[36]*100 + buffer[37];
            
            //TIME --> HHMMSS
            time_buffer[buffer_index] = buffer[38] * 100;
            
            //LAT
            lat_buffer[buffer_index] = (float) buffer[39] / 128;
            
            //LON
            lon_buffer[buffer_index] = (float) buffer[40] / 128;
            
            //INSTRUMENT TYPE
            instr_type_buffer[buffer_index] = (short) getInstrumentType();
            // The instrument type is used as an array index, so it must be non-negative and within
            // the length of instrument_types_in_file.
            instrument_types_in_file[instr_type_buffer[buffer_index]] = true;
            
            //TIME FLAG: 1=21-03GMT, 2=03-09GMT, 3=09-15GMT, 4=15-21GMT
            if (buffer[38] != -32768) {
                // buffer[38] is HHMM, so dividing by 100 gives the hour. For example, 2330 gives
                // 23, which is flag 1, and the time stored above is 233000. An hour outside 0-24
                // leaves the flag unchanged.
                int hour = buffer[38]/100;
                if (hour>=21 && hour <=24) {
                    time_flag_buffer[buffer_index] = 1;
                } else if (hour>=0 && hour <3) {
                    time_flag_buffer[buffer_index] = 1;
                } else if (hour>=3 && hour <9) {
                    time_flag_buffer[buffer_index] = 2;
                } else if (hour>=9 && hour <15) {
                    time_flag_buffer[buffer_index] = 3;
                } else if (hour>=15 && hour <21) {
                    time_flag_buffer[buffer_index] = 4;
                }
            }
        
            //TERRAIN FLAG: 0=land, 5=ocean, 16=unknown
            terrain_buffer[buffer_index] = buffer[44];
                    
            //if instrument_number == 96 || sonde_type == 31; ie if AOC or dropsonde
            //      terrain_flag = 5
            if (instr_type_buffer[buffer_index] == 96 || 
                    instr_type_buffer[buffer_index] == 31) {
                // This overrides the value just read from buffer[44]. The suspect anomalous test
                // below still reads the raw buffer[44].
                terrain_buffer[buffer_index] = 5;
            }

            //DAY/NIGHT FLAG: 0=day, 1=night
            daynight_buffer[buffer_index] = buffer[2755];
            
            //GCOS FLAG
            gcos_buffer[buffer_index] = buffer[160];
            
            //PRODUCT STATUS
            product_status_buffer[buffer_index] = buffer[535];
            
            //CLOUD AMOUNT
            cloud_amount_buffer[buffer_index] = buffer[2744];
                     
            //SUSPECT ANOMALOUS FLAG
            //Determines whether the record will be flagged as suspect anomalous.
            boolean js_100 = false;
            if (buffer[159] ==  1) 
            {
                js_100 = true;
            }

            boolean js_44 = false;
            if (buffer[44] == 4) 
            {
                js_44 = true;
            }
            
            boolean js_96 = false;
            if (instr_type_buffer[buffer_index] ==  96 || instr_type_buffer[buffer_index] == 31) {
                //check if it is AOC or AVAPS (aka AOC)
                js_96 = true;
            }
            
            // Any one of the three conditions marks the record. Otherwise 0 is stored explicitly
            // rather than the -32768 fill.
            if (js_100 || js_44 || js_96) {
                //Record flagged as anomalous
                suan_buffer[buffer_index] = 1;
            } else {
                suan_buffer[buffer_index] = 0; 
            }
                                      
            //VERTICAL EXTENT
            vert_extent_buffer[buffer_index] = buffer[48];
            
            //SUPERADIABATIC FLAG
            superad_buffer[buffer_index] = buffer[50];
            
            //DEWPOINT DEP FLAG
            dewpoint_buffer[buffer_index] = buffer[67];
            
            //CLIMATE LIMIT FLAG
            climate_limit_buffer[buffer_index] = buffer[183];

            //SUPERSAT FLAG: only 0 and 1 are kept, anything else is missing
            if (buffer[184] != -32768) 
            {
                short supersatValue = buffer[184];
                
                if (supersatValue != 0 && supersatValue != 1) 
                {
                    // A present value other than 0 or 1 is stored as missing. When buffer[184] is
                    // already missing, the slot is left at its fill value.
                    supersatValue = -32768;
                }

                supersat_buffer[buffer_index] = supersatValue;
            }                       
            
            //MOISTURE HEADER FLAG
            moisture_screen_buffer[buffer_index] = buffer[69];

            //TIER II ADJUSTMENT FLAG
            tier2_adj_buffer[buffer_index] = buffer[70];
            
            //SURFACE BASED LAYER FLAG
            sbl_buffer[buffer_index] = buffer[57];
            
            //UTLS FLAG
            utls_buffer[buffer_index] = buffer[65];
            
            //NCEP QC FLAG
            ncep_qc_buffer[buffer_index] = buffer[188];
            
            //NCEP RADCOR FLAG
            ncep_radcor_buffer[buffer_index] = buffer[11];
            
            //FIELD RADCOR FLAG
            if (buffer[2747] == 0) 
            {
                // Raw 0 maps to 0. Raw 1, 2, 4 and 6 map to 1. Raw 3, 5 and 7 map to 2. Every
                // other value, -32768 included, maps to 3.
                field_radcor_buffer[buffer_index] = 0;
            } 
            else if (buffer[2747] == 1 || buffer[2747] == 2 || buffer[2747] == 4 || buffer[2747] == 6) 
            {
                field_radcor_buffer[buffer_index] = 1;
            } 
            else if (buffer[2747] == 3 || buffer[2747] == 5 || buffer[2747] == 7) 
            {
                field_radcor_buffer[buffer_index] = 2;
            } 
            else 
            {
                field_radcor_buffer[buffer_index] = 3;
            }
            
            //SONDE FLAG (1=AVAPS 0=RAWINSONDE)
            sonde_type_buffer[buffer_index] = 0;
            if (instr_type_buffer[buffer_index] == 96 || instr_type_buffer[buffer_index] == 31) {
                // This is the same instrument test used for the terrain and suspect anomalous
                // flags.
                sonde_type_buffer[buffer_index] = 1;
            }
            
            //TPW FLAG
            tpw_flag_buffer[buffer_index] = -32768;
            
            //NUMBER OF INVERSION LAYERS _SUSPECT ANOMALOUS_INVERSION_
            inversion_buffer[buffer_index] = buffer[51];
            
            //cap to 0/1
            if (inversion_buffer[buffer_index] > 1) {
                // Only values above 1 are capped. For example, 3 becomes 1. Negative values,
                // including -32768, pass through unchanged.
                inversion_buffer[buffer_index] = 1;
            }                             
            
            //surface inversion flag
            surf_inv_buffer[buffer_index] = buffer[66];
            
            //values above 1 are reset to 0
            if (surf_inv_buffer[buffer_index] > 1) {
                // Values above 1 become 0 here, not 1. -32768 passes through unchanged.
                surf_inv_buffer[buffer_index] = 0;
            }
            
            //INVERSION DEPTH M
            if (buffer[55] != -32768) {
                // The stored value is in tenths. For example, 125 becomes 12.5.
                inv_depth_buffer[buffer_index] = (float) buffer[55] / (float) 10.0;
            }
    
            //HIGH PRESSURE HP
            high_pressure_buffer[buffer_index] = calculateHighestPressure();
                    
            //NUMBER temperature levels
            num_temp_levels_buffer[buffer_index] = 0;
            // Only levels whose value is not -32768 are counted.
            float[] temps = getTemperatures(false);
            for (i=0; i< temps.length; i++) {
                if (temps[i] != -32768.0F) {
                    num_temp_levels_buffer[buffer_index]++;
                }
            }
            
            //NUMBER dewpoint levels
            num_dwpt_levels_buffer[buffer_index] = 0;
            float[] dewpts = getDewpointTemperatures(false);
            for (i=0; i< dewpts.length; i++) {
                if (dewpts[i] != -32768.0F) {
                    num_dwpt_levels_buffer[buffer_index]++;
                }
            }
            
            //tropopause
            if (buffer[2705] != -32768) {
                // The stored value is in tenths. For example, 2505 becomes 250.5.
                tropo_pressure_buffer[buffer_index] = 
                    (float) buffer[2705] / (float) 10.0;
            }
            
            //SONDE ID
            sonde_id_buffer[buffer_index] = getSondeID();
            // Vector.contains compares with equals, so each ID is listed once, in the order it was
            // first seen.
            if (!sonde_ids_in_file.contains(sonde_id_buffer[buffer_index])) {
                sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
            }
            
            //DRIFT flag: 1 if the position never changes
            float[] drp = getDriftPositions();
            // drp[0] holds the number of positions. Latitudes start at index 5 and longitudes at
            // index 123. const_pos becomes true as soon as any position differs from the first
            // one, so the flag is 1 only when none differ. A count of 0 or 1 also gives flag 1.
            int n_drp = (int) drp[0];
            boolean const_pos = false;
            float latCompare = drp[5];
            float lonCompare = drp[123];
            for (i=1; i<n_drp; i++) {
                if (drp[5+i] != latCompare || drp[123+i]!=lonCompare) {
                    const_pos = true;
                }
            }
            drift_flag_buffer[buffer_index] = 0;
            if (const_pos == false) { drift_flag_buffer[buffer_index] = 1; }
            
            //DRIFT
            for (i=0;i<359;i++) {
                // Copies the first 359 entries, so drp must hold at least 359 values.
                drift_buffer[buffer_index][i] = drp[i];
            }
            
            buffer_index++;
        }
        
        /* call method to write the extracted data to the disk if the buffer has been filled */
        if (buffer_index >= 100) {
            // The batch is flushed once 100 slots have been used. Every per-slot array is then
            // reset to -32768, so unused slots in the next batch read as missing.
            writeExtractedData();
            //clear out old buffers
            Arrays.fill (contains_data_buffer,(short) -32768);
            Arrays.fill (date_buffer,-32768);
            Arrays.fill (time_buffer,-32768);
            Arrays.fill (lat_buffer,-32768.0F);
            Arrays.fill (lon_buffer,-32768.0F);
            Arrays.fill (instr_type_buffer,(short) -32768);
            Arrays.fill (time_flag_buffer,(short) -32768);
            Arrays.fill (terrain_buffer,(short) -32768);
            Arrays.fill (daynight_buffer,(short) -32768);
            Arrays.fill (suan_buffer,(short) -32768);
            Arrays.fill (gcos_buffer,(short) -32768);
            Arrays.fill (product_status_buffer,(short) -32768);
            Arrays.fill (cloud_amount_buffer,(short) -32768);
            Arrays.fill (vert_extent_buffer,(short) -32768);
            Arrays.fill (superad_buffer,(short) -32768);
            Arrays.fill (dewpoint_buffer,(short) -32768);
            Arrays.fill (climate_limit_buffer,(short) -32768);
            Arrays.fill (supersat_buffer,(short) -32768);
            Arrays.fill (moisture_screen_buffer,(short) -32768);
            Arrays.fill (tier2_adj_buffer,(short) -32768);
            Arrays.fill (sbl_buffer,(short) -32768);
            Arrays.fill (utls_buffer,(short) -32768);
            Arrays.fill (ncep_qc_buffer,(short) -32768);
            Arrays.fill (ncep_radcor_buffer,(short) -32768);
            Arrays.fill (field_radcor_buffer,(short) -32768);
            Arrays.fill (sonde_type_buffer,(short) -32768);
            Arrays.fill (tpw_flag_buffer,(short) -32768);
            Arrays.fill (inversion_buffer,(short) -32768);
            Arrays.fill (surf_inv_buffer,(short) -32768);
            Arrays.fill (inv_depth_buffer,-32768.0F);
            Arrays.fill (high_pressure_buffer,-32768.0F);
            Arrays.fill (num_temp_levels_buffer,(short) -32768);
            Arrays.fill (num_dwpt_levels_buffer,(short) -32768);
            Arrays.fill (tropo_pressure_buffer,-32768.0F);
            Arrays.fill (drift_flag_buffer,(short) -32768);
            for (int z=0; z<100; z++) {
                // The blank sonde ID is six spaces rather than a numeric missing value.
                sonde_id_buffer[z] = "      ";
                for (int y=0; y<359; y++) {
                drift_buffer[z][y] = -32768.0F;
                }
            }
        }
    }//Ends extractData method
    
}//Ends Sonde05Record class

import java.io.DataInputStream;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Vector;

/**
 * Reads and extracts Upper Air Sounding group data from a stream and
 * places it in data buffers. Also contains support methods for reading
 * records of this type from disk.
 */

public class Sonde01Record extends SondeGroup 
      implements Externalizable {

   /**
    * Reads one 3000-short group, fills slot buffer_index of every per-sounding buffer, and writes
    * all buffers out once 100 slots are used. A group that is only fill values still uses up a
    * slot.
    */
   public void extractData(DataInputStream istream, 
                           boolean need_to_swap) {

       // read the data into a buffer

       buffer = new short[3000];
       // Each group is 3000 big-endian shorts (6000 bytes); when need_to_swap is set, each value
       // is byte-swapped right after it is read.
       for (int loop=0; loop<buffer.length; loop++) {
          try {
             buffer[loop] = istream.readShort();
          } 
          catch (Exception e) {
             e.printStackTrace();
          }
          if (need_to_swap == true) {
             buffer[loop] = EdgeUtils.shortByteSwap(buffer[loop]);
          }
       }

       // if the group is the older 2000 element style, convert it
       // to the latest 3000 element style

       if (buffer.length == 2000) {
          buffer = convertToLatestFormat(
             data_group_type,buffer);
       }

       // make sure the group contains actual data and not just fill
       // values

       boolean has_data = false;
       // -32768 is the fill value for every field; the scan stops at the first value that is not
       // fill.
       for (int loop=0; has_data == false && loop<3000; loop++) {
          if (buffer[loop] != -32768) has_data = true;
       }

       // if the group has data, process it

       if (has_data == false) {
          // The slot is skipped but still counted, so it keeps whatever values it already holds.
          buffer_index++;
       }
       else {

          // Called before any field is pulled out, so every index below reads the buffer after the
          // merge.
          mergeStandardAndSignificantArrays();

          // extract the desired information from the data group

          // 0: contains a valid sounding flag
          contains_data_buffer[buffer_index] = 1;      

          // 1: zulu date of sounding
          // yyyymmdd
          date_buffer[buffer_index] = buffer[35]*10000 + buffer[36]*100+
             buffer[37];     

          // 2: zulu time of sounding
          // hhmm
          time_buffer[buffer_index] = buffer[38]*100;      

          // 3: sounding latitude
          lat_buffer[buffer_index] = buffer[39] / 128.0f;

          // 4: sounding longitude
          lon_buffer[buffer_index] = buffer[40] / 128.0f;

          // 5: instrument type 
          instr_type_buffer[buffer_index] = 
             (short)getInstrumentType();
          // The instrument type is used as an array index, so it must be at least 0 and less than
          // the length of instrument_types_in_file.
          instrument_types_in_file[
             instr_type_buffer[buffer_index]] = true;

          // 6: time flag from the zulu hour
          // 1 21-03
          // 2 03-09
          // 3 09-15
          // 4 15-21

          if (buffer[38] != -32768) {
             // buffer[38] is taken as hhmm here, e.g. 2330 gives hour 23 and flag 1. A missing or
             // out-of-range hour leaves the flag unchanged.
             int hour_of_day = buffer[38]/100;
             // Flag 1 wraps midnight: hours 21 to 24 and 0 to 2 both map to it.
             if (hour_of_day >= 21 && hour_of_day <= 24) {
                time_flag_buffer[buffer_index] = 1;
             }
             else if (hour_of_day >= 0 && hour_of_day < 3) {
                time_flag_buffer[buffer_index] = 1;
             }
             else if (hour_of_day >= 3 && hour_of_day < 9) {
                time_flag_buffer[buffer_index] = 2;
             }
             else if (hour_of_day >= 9 && hour_of_day < 15) {
                time_flag_buffer[buffer_index] = 3;
             }
             else if (hour_of_day >= 15 && hour_of_day < 21) {
                time_flag_buffer[buffer_index] = 4;
             }
          }

          // 7: terrain type 
          terrain_buffer[buffer_index] = buffer[44];

          // set terrain to 5 for instrument types 96 and 31
          if (instr_type_buffer[buffer_index] == 96 ||
              instr_type_buffer[buffer_index] == 31) {
              terrain_buffer[buffer_index] = 5;
          }

          // 8: day night (SPARE)
          daynight_buffer[buffer_index] = -32768;

          // 9: gcos flag
          gcos_buffer[buffer_index] = buffer[160];

          // 10: cloud amount
          cloud_amount_buffer[buffer_index] = buffer[2744];

         // SUAN is 1 when any of the three conditions below holds: surface point flag is 1,
         // terrain code is 4, or instrument type is 96 or 31.
         int surface_point_flag = 0;
         if (buffer[159] == 1) {
             surface_point_flag = 1;
         }

         int sfc_terrain_type_flag = 0;
         if (buffer[44] == 4) {
             sfc_terrain_type_flag = 1;
         }

         int sounding_type_flag = 0;
         if (instr_type_buffer[buffer_index] == 96 ||
             instr_type_buffer[buffer_index] == 31) {
             sounding_type_flag = 1;
         }

         // 11: SUAN data flag
          if (surface_point_flag == 0 &&
              sfc_terrain_type_flag == 0 &&
              sounding_type_flag == 0) {
              suan_buffer[buffer_index] = 0;
          }
          else {
              suan_buffer[buffer_index] = 1;
          }

         // 12: vert extent flag
          vert_extent_buffer[buffer_index] = buffer[48];

         // 13: superadiabatic flag
         superad_buffer[buffer_index] = buffer[50];

         // 14: dewpoint check
         dewpoint_buffer[buffer_index] = buffer[67];

         // 15: climate limit
         climate_limit_buffer[buffer_index] = buffer[183];

         // 16: supersaturation flag
         if (buffer[184] != -32768) {
             // Only 0 and 1 are kept; any other value is stored as fill. A missing value leaves
             // the slot unchanged.
             short supersat = buffer[184];
             if (supersat != 0 && supersat != 1) {
                 supersat = -32768;
             }
             supersat_buffer[buffer_index] = supersat;
         }

         // 17: moisture screening flag
         moisture_screen_buffer[buffer_index] = buffer[69];

         // 18: tier II adjustment flag
         tier2_adj_buffer[buffer_index] = buffer[70];

         // 19: super base level flag
         sbl_buffer[buffer_index] = buffer[57];

         // 20: UTLS check
         utls_buffer[buffer_index] = buffer[65];

         // 21: NCEP QC code
         ncep_qc_buffer[buffer_index] = buffer[188];

         // 22: NCEP radiation correction code
         ncep_radcor_buffer[buffer_index] = buffer[11];

         // 23: field radiation correction code
         if (buffer[2747] == 0) {
            // Mapping: 0 gives 0; 1, 2, 4 and 6 give 1; 3, 5 and 7 give 2; anything else,
            // including fill, gives 3.
            field_radcor_buffer[buffer_index] = 0;
         }
         else if (buffer[2747] == 1 || buffer[2747] == 2 ||
                  buffer[2747] == 4 || buffer[2747] == 6) {
            field_radcor_buffer[buffer_index] = 1;
         }
         else if (buffer[2747] == 3 || buffer[2747] == 5 ||
                  buffer[2747] == 7) {
            field_radcor_buffer[buffer_index] = 2;
         }
         else {
            field_radcor_buffer[buffer_index] = 3;
         }

         // 24: sonde type (1 for instrument types 96 and 31, else 0)
         sonde_type_buffer[buffer_index] = 0;
         if (instr_type_buffer[buffer_index] == 96 ||
             instr_type_buffer[buffer_index] == 31) {
             sonde_type_buffer[buffer_index] = 1;
         }

         // 25: total precipitable water bin
         tpw_flag_buffer[buffer_index] = -32768;
         // The value is in hundredths, e.g. 2345 is 23.45 and falls in bin 1. Negative values
         // other than fill match no bin and stay -32768.
         if (buffer[162] != -32768) {

            // get total precipitable water
            float tpw = buffer[162] / 100.0f;

            // bin 0 percwat 0.00 to 14.99
            if (tpw >= 0.00f && tpw < 15.00f) {
               tpw_flag_buffer[buffer_index] = 0;
            } 

            // bin 1 percwat 15.00 to 29.99
            else if (tpw >= 15.00f && tpw < 30.00f) {
               tpw_flag_buffer[buffer_index] = 1;
            }

            // bin 2 percwat 30.00 to 44.99
            else if (tpw >= 30.00f && tpw < 45.00f) {
               tpw_flag_buffer[buffer_index] = 2;
            }

            // bin 3 percwat 45.00 to 59.99
            else if (tpw >= 45.00f && tpw < 60.00f) {
               tpw_flag_buffer[buffer_index] = 3;
            }

            // bin 4 percwat 60.00 or greater 
            else if (tpw >= 60.0f) {
               tpw_flag_buffer[buffer_index] = 4;
            }
         }

         // 26: inversion code
         inversion_buffer[buffer_index] = buffer[51];

         // limit inversion code to max of 1
         if (inversion_buffer[buffer_index] > 1) {
            // Values above 1 are clamped to 1, while the surface flag below sets them to 0.
            // Negative values, including fill, pass through both unchanged.
            inversion_buffer[buffer_index] = 1;
         }

         // 27:  surface inversion flag
         surf_inv_buffer[buffer_index] = buffer[66];

         // values above 1 become 0
         if (surf_inv_buffer[buffer_index] > 1) {
            surf_inv_buffer[buffer_index] = 0;
         }

         // 28: depth of inversion
         if (buffer[55] != -32768) {
             // Stored in tenths, e.g. 1234 becomes 123.4; when missing, the slot keeps its
             // previous value.
             inv_depth_buffer[buffer_index] = buffer[55]/10.0f;
         }

         // 29: tropopause pressure level
         if (buffer[2729] != -32768) {
             tropo_pressure_buffer[buffer_index] = buffer[2729]/10.0f;
         }

         // 30: sounding id
         sonde_id_buffer[buffer_index] = getSondeID();
         // Keeps a list of distinct sounding IDs for the file, compared with equals.
         if (sonde_ids_in_file.contains(sonde_id_buffer[buffer_index])
              == false) {
            sonde_ids_in_file.add(sonde_id_buffer[buffer_index]);
         }

         // 31: base of drift section flag
         float[] drift = getDriftPositions();
         // Layout: drift[0] holds the count, latitudes start at index 5 and longitudes at index
         // 123. Every position is compared with the first one, so a count of 0 or 1 gives flag 1.
         int num_drift_values = (int)drift[0];
         boolean has_varied_drift = false;
         float last_drift_lat = drift[5];
         float last_drift_lon = drift[123];
         for (int loop=1; loop<num_drift_values; loop++) {
            if (drift[5+loop] != last_drift_lat ||
                drift[123+loop] != last_drift_lon) {
               has_varied_drift = true;
            }
         }
         drift_flag_buffer[buffer_index] = 0;
         if (has_varied_drift == false) {
            drift_flag_buffer[buffer_index] = 1;
         }

         // 32: drift data
         for (int loop=0; loop<359; loop++) {
            // The drift array must hold at least 359 values.
            drift_buffer[buffer_index][loop] = drift[loop];
         }
 
         // increment the buffer counter
         this.buffer_index++;
      }

      // if needed, write buffer to output files

      if (buffer_index >= 100) {
         // The flush happens after the 100th slot. Every buffer is then reset to fill, so slots
         // that are not written again read as missing.
         writeExtractedData();
         Arrays.fill(contains_data_buffer,(short)-32768);
         Arrays.fill(date_buffer,-32768);
         Arrays.fill(time_buffer,-32768);
         Arrays.fill(lat_buffer,-32768.0f);
         Arrays.fill(lon_buffer,-32768.0f);
         Arrays.fill(instr_type_buffer,(short)-32768);
         Arrays.fill(time_flag_buffer,(short)-32768);
         Arrays.fill(terrain_buffer,(short)-32768);
         Arrays.fill(daynight_buffer,(short)-32768);
         Arrays.fill(suan_buffer,(short)-32768);
         Arrays.fill(gcos_buffer,(short)-32768);
         Arrays.fill(cloud_amount_buffer,(short)-32768);
         Arrays.fill(vert_extent_buffer,(short)-32768);
         Arrays.fill(superad_buffer,(short)-32768);
         Arrays.fill(dewpoint_buffer,(short)-32768);
         Arrays.fill(climate_limit_buffer,(short)-32768);
         Arrays.fill(supersat_buffer,(short)-32768);
         Arrays.fill(moisture_screen_buffer,(short)-32768);
         Arrays.fill(tier2_adj_buffer,(short)-32768);
         Arrays.fill(sbl_buffer,(short)-32768);
         Arrays.fill(utls_buffer,(short)-32768);
         Arrays.fill(ncep_qc_buffer,(short)-32768);
         Arrays.fill(ncep_radcor_buffer,(short)-32768);
         Arrays.fill(field_radcor_buffer,(short)-32768);
         Arrays.fill(sonde_type_buffer,(short)-32768);
         Arrays.fill(tpw_flag_buffer,(short)-32768);
         Arrays.fill(inversion_buffer,(short)-32768);
         Arrays.fill(surf_inv_buffer,(short)-32768);
         Arrays.fill(inv_depth_buffer,-32768.0f);
         Arrays.fill(tropo_pressure_buffer,-32768.0f);
         Arrays.fill(drift_flag_buffer,(short)-32768);
         for (int loop=0; loop<100; loop++) {
            // IDs are reset to an empty string, not to a fill value.
            sonde_id_buffer[loop] = "";
            for (int loop2=0; loop2<359; loop2++) {
               drift_buffer[loop][loop2] = -32768.0f;
            }
         }
      }
   }

    private int data_group_type;
    private short[] buffer;
    private int buffer_index;
    private short[] contains_data_buffer;
    private int[] date_buffer, time_buffer;
    private float[] lat_buffer, lon_buffer;
    private short[] instr_type_buffer, time_flag_buffer;
    private short[] terrain_buffer, daynight_buffer, suan_buffer;
    private short[] gcos_buffer, cloud_amount_buffer;
    private short[] vert_extent_buffer, superad_buffer, dewpoint_buffer;
    private short[] climate_limit_buffer, supersat_buffer;
    private short[] moisture_screen_buffer, tier2_adj_buffer;
    private short[] sbl_buffer, utls_buffer, ncep_qc_buffer;
    private short[] ncep_radcor_buffer, field_radcor_buffer;
    private short[] sonde_type_buffer, tpw_flag_buffer;
    private short[] inversion_buffer, surf_inv_buffer;
    private float[] inv_depth_buffer;
    private float[] tropo_pressure_buffer;
    private String[] sonde_id_buffer;
    private short[] drift_flag_buffer;
    private float[][] drift_buffer;

    private Vector sonde_ids_in_file;
    private boolean[] instrument_types_in_file;
}

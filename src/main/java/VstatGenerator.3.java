import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Pools per-record temperature and water-vapour results into bins, chosen by distribution, using
 * the temporary files in temp_directory.
 */
public class VstatGenerator implements Runnable {

  private String temp_directory;

  private PdispFileData file_data;

  private int num_used_records;

  private int baseline_profile;

  private int num_temp_levels;

  private int num_wvap_levels;

  private int num_used_profiles;

  private long current_offset;

  private int distribution;

  private Vector baseline_id_vector;

  private int minimum_sample_size;

  /**
   * Reads one fixed-length record by skipping forward from the current stream position, so records
   * must be requested in increasing order. The long cast keeps record_number * record_length from
   * overflowing int. Example: with header 100 and length 50, reading record 3 from offset 150 (the
   * end of record 0) skips 100 + 150 - 150 = 100.
   */
  private byte[] readRecord(int record_number, DataInputStream dis)
      throws IOException {

    int header_length = file_data.getHeaderLength();

    int record_length = file_data.getRecordLength();

    byte[] new_record = new byte[record_length];

    // The current offset is always at the end of the last record
    long toSkip = header_length + (long) record_number * record_length
        - current_offset;

    dis.skip(toSkip);

    current_offset += toSkip;

    dis.readFully(new_record);

    // Keeping current_offset in step with the bytes consumed is what makes the next skip distance
    // right.
    current_offset += new_record.length;

    return (new_record);

  }

  /**
   * Builds a baseline per profile and level, using -32768 for missing. baseline_profile >= 0
   * copies site_data, which must have at least num_levels entries, to every profile. -1 averages
   * the other profiles at that level, -2 averages all profiles, and any other value leaves
   * everything missing.
   */
  private float[][] buildBaselineArray(float[] site_data,
      float[][] user_data, int num_levels) {

    // Build an empty array
    float[][] return_array = new float[num_used_profiles][num_levels];

    for (int i = 0; i < num_used_profiles; i++) {

      for (int j = 0; j < num_levels; j++) {

        return_array[i][j] = -32768.0f;

      }

    }

    if (baseline_profile >= 0) {

      // Use site data

      for (int i = 0; i < num_used_profiles; i++) {

        for (int j = 0; j < num_levels; j++) {

          return_array[i][j] = site_data[j];

        }

      }

    }
    else if (baseline_profile == -1) {

      // Use level-specific other profiles

      for (int i = 0; i < num_used_profiles; i++) {

        for (int j = 0; j < num_levels; j++) {

          float sum = 0.0f;

          int num_used = 0;

          // Leave-one-out average: with 10, 20 and missing at a level, profile 0 gets 20, profile
          // 1 gets 10 and profile 2 gets 15. The value that remains is the one set on the last k
          // pass.
          for (int k = 0; k < num_used_profiles; k++) {

            if (k != i) {

              if (user_data[k][j] != -32768.0f) {

                sum += user_data[k][j];

                num_used++;

              }

            }

            if (num_used > 0) {

              return_array[i][j] = sum / (float) num_used;

            }
            else {

              return_array[i][j] = -32768.0f;

            }

          }

        }

      }

    }
    else if (baseline_profile == -2) {

      // Use level-specific average

      for (int j = 0; j < num_levels; j++) {

        float sum = 0.0f;

        int num_used = 0;

        // Every profile gets the same mean, its own value included; with 10, 20 and missing, that
        // mean is 15.
        for (int k = 0; k < num_used_profiles; k++) {

          if (user_data[k][j] != -32768.0f) {

            sum += user_data[k][j];

            num_used++;

          }

        }

        for (int i = 0; i < num_used_profiles; i++) {

          if (num_used > 0) {

            return_array[i][j] = sum / (float) num_used;

          }
          else {

            return_array[i][j] = -32768.0f;

          }

        }

      }

    }

    return (return_array);

  }

  /**
   * Offers the same choices as buildBaselineArray for a single value per profile, except that -1
   * also counts as missing.
   */
  private float[] buildBaselineTPWArray(float site_data,
      float[] user_data) {

    // Build an empty array
    float[] return_array = new float[num_used_profiles];

    for (int i = 0; i < num_used_profiles; i++) {

      return_array[i] = -32768.0f;

    }

    if (baseline_profile >= 0) {

      // Use site data

      for (int j = 0; j < num_used_profiles; j++) {

        return_array[j] = site_data;

      }

    }
    else if (baseline_profile == -1) {

      // Use the other profiles

      for (int i = 0; i < num_used_profiles; i++) {

        float sum = 0.0f;

        int num_used = 0;

        for (int k = 0; k < num_used_profiles; k++) {

          if (k != i) {

            // Both -1 and -32768 are skipped as missing, so neither enters the sum or the count.
            if (user_data[k] != -32768.0f && user_data[k] != -1.0f) {

              sum += user_data[k];

              num_used++;

            }

          }

          if (num_used > 0) {

            return_array[i] = sum / (float) num_used;

          }
          else {

            return_array[i] = -32768.0f;

          }

        }

      }

    }
    else if (baseline_profile == -2) {

      // Use the average of all profiles

      float sum = 0.0f;

      int num_used = 0;

      for (int k = 0; k < num_used_profiles; k++) {

        if (user_data[k] != -32768.0f && user_data[k] != -1.0f) {

          sum += user_data[k];

          num_used++;

        }

      }

      for (int i = 0; i < num_used_profiles; i++) {

        if (num_used > 0) {

          return_array[i] = sum / (float) num_used;

        }
        else {

          return_array[i] = -32768.0f;

        }

      }

    }

    return (return_array);

  }

  /**
   * Replaces the per-record temp/wvap files with one pair per bin holding the per-bin means of
   * every field, then makes the bins the new record set. Any exception is printed and the method
   * returns.
   */
  private void doDistribution() {

    try {

      //now build the bins
      int num_bins = 0;
      
      // Distribution codes: 1 gives one bin per baseline site, 2 gives baseline type by five
      // latitude bands, 3 gives 10x10 degree boxes (18*36 = 648), and 6 gives sea and land. Any
      // other code leaves zero bins.
      if(distribution == 1) {
        
        // one bin per baseline site id
        num_bins = baseline_id_vector.size();
        
      }
      else if(distribution == 2) {
        
        // surface type times latitude band
        num_bins = 10;
        
      }
      else if(distribution == 3) {
        
        // 10 degree latitude/longitude boxes
        num_bins = Math.round(18.0f * 36.0f);
        
      }
      else if(distribution == 6) {
        
        // sea and land
        num_bins = 2;
        
      }
      
      String[] labels = new String[num_bins];
      
      for(int i=0; i<num_bins; i++) {
        
        labels[i] = "";
        
        if(distribution == 1) {
          
          // The labels follow the order of baseline_id_vector, which also gives the bin index.
          labels[i] = ((String) baseline_id_vector.elementAt(i)).trim();
          
        }
        else if(distribution == 2) {
          
          labels[i] = "Bin " +(i+1);
          
        }
        else if(distribution == 3) {
          
          float dLat = 90.0f;
          float dLon = 180.0f;
          float inc_step = 10.0f;
          
          float dY = ((float) i) / (2.0f*dLon/inc_step);
          float dX = ((float) i) % (2.0f*dLon/inc_step);
          
          dY = dLat - (inc_step * dY) + (inc_step/2.0f);
          dX = -dLon + (inc_step * dX) + (inc_step/2.0f);
          
          labels[i] = EdgeUtils.oneDigit(dY) + "/" + EdgeUtils.oneDigit(dX);
          
        }
        else if(distribution == 6) {

          // Both labels are set on each pass; num_bins is 2 here.
          labels[0] = "Sea";
          labels[1] = "Land";
          
        }
        
      }

      // Each array holds one sum or one count per profile, level and bin, so memory grows with all
      // three; distribution 3 alone has 648 bins.
      float[][][] temp_sum_before = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_before = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_after = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_after = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_differenced = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_differenced = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] temp_sum_corrected = new float[num_used_profiles][num_temp_levels][num_bins];
      int[][][] temp_count_corrected = new int[num_used_profiles][num_temp_levels][num_bins];
      float[][][] wvap_sum_before = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_before = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_after = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_after = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_differenced = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_differenced = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][][] wvap_sum_corrected = new float[num_used_profiles][num_wvap_levels][num_bins];
      int[][][] wvap_count_corrected = new int[num_used_profiles][num_wvap_levels][num_bins];
      float[][] alt_sum_before = new float[num_used_profiles][num_bins];
      int[][] alt_count_before = new int[num_used_profiles][num_bins];
      float[][] alt_sum_after = new float[num_used_profiles][num_bins];
      int[][] alt_count_after = new int[num_used_profiles][num_bins];
      float[][] tpw_sum_before = new float[num_used_profiles][num_bins];
      int[][] tpw_count_before = new int[num_used_profiles][num_bins];
      float[][] tpw_sum_after = new float[num_used_profiles][num_bins];
      int[][] tpw_count_after = new int[num_used_profiles][num_bins];
      
      // initialize
      for(int a = 0; a<num_bins; a++) {
        
        for(int b = 0; b<num_used_profiles; b++) {
          
          for(int c=0; c< num_temp_levels; c++) {
            
            temp_sum_before[b][c][a] = 0.0f;
            temp_count_before[b][c][a] = 0;
            temp_sum_after[b][c][a] = 0.0f;
            temp_count_after[b][c][a] = 0;
            temp_sum_differenced[b][c][a] = 0.0f;
            temp_count_differenced[b][c][a] = 0;
            temp_sum_corrected[b][c][a] = 0.0f;
            temp_count_corrected[b][c][a] = 0;
            
          }
          
          for(int c=0; c< num_wvap_levels; c++) {
            
            wvap_sum_before[b][c][a] = 0.0f;
            wvap_count_before[b][c][a] = 0;
            wvap_sum_after[b][c][a] = 0.0f;
            wvap_count_after[b][c][a] = 0;
            wvap_sum_differenced[b][c][a] = 0.0f;
            wvap_count_differenced[b][c][a] = 0;
            wvap_sum_corrected[b][c][a] = 0.0f;
            wvap_count_corrected[b][c][a] = 0;
            
          }
          
          alt_sum_before[b][a] = 0.0f;
          alt_count_before[b][a] = 0;
          alt_sum_after[b][a] = 0.0f;
          alt_count_after[b][a] = 0;
          tpw_sum_before[b][a] = 0.0f;
          tpw_count_before[b][a] = 0;
          tpw_sum_after[b][a] = 0.0f;
          tpw_count_after[b][a] = 0;
          
        }
        
      }
      
      // cycle through each and build up bins
      // this goes long because we don't want to load every position into memory.
      // Rather, use a file-based approach.
      
      for(int i=0; i<num_used_records; i++) {
        
        // Records are streamed one file pair at a time, so only the bin totals stay in memory.
        String temp_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_temp.tmp";
        
        String wvap_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_wvap.tmp";
        
        File temp_file = new File(temp_file_name);
        
        File wvap_file = new File(wvap_file_name);
        
        // only records whose files both still exist are used
        if(temp_file.exists() && wvap_file.exists()) {
          
          // A record is used only when both its files exist; if either is missing, the record is
          // skipped.
          ObjectInputStream ois_temp = new ObjectInputStream(new FileInputStream(temp_file_name));
          
          ObjectInputStream ois_wvap = new ObjectInputStream(new FileInputStream(wvap_file_name));
          
          // The read order must match the order the per-record files were written in: four level
          // arrays, X, Y, id, depth, latitude, longitude, year, month, baseline type, site id, two
          // baseline profiles and two sample-size arrays. The wvap file adds the two altitude
          // arrays. Only the wvap latitude, longitude, baseline type, site id, X, Y and altitude
          // values are used below.
          float[][] this_temp_after = (float[][]) ois_temp.readObject();
          float[][] this_temp_before = (float[][]) ois_temp.readObject();
          float[][] this_temp_differenced = (float[][]) ois_temp.readObject();
          float[][] this_temp_corrected = (float[][]) ois_temp.readObject();
          float[] this_temp_user_profile_x = (float[]) ois_temp.readObject();
          float[] this_temp_user_profile_y = (float[]) ois_temp.readObject();
          String this_temp_radiosonde_id = (String) ois_temp.readObject();
          int this_temp_radiosonde_depth = ois_temp.readInt();
          float this_temp_latitude = ois_temp.readFloat();
          float this_temp_longitude = ois_temp.readFloat();
          int this_temp_year = ois_temp.readInt();
          int this_temp_month = ois_temp.readInt();
          int this_temp_baseline_type = ois_temp.readInt();
          String this_temp_baseline_site_id = (String) ois_temp.readObject();
          float[] this_temp_baseline_profile = (float[]) ois_temp.readObject();
          float[] this_temp_middle_baseline_profile = (float[]) ois_temp.readObject();
          int[] this_temp_baseline_level_sample_size = (int[]) ois_temp.readObject();
          int[] this_temp_middle_baseline_level_sample_size = (int[]) ois_temp.readObject();
          
          float[][] this_wvap_after = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_before = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_differenced = (float[][]) ois_wvap.readObject();
          float[][] this_wvap_corrected = (float[][]) ois_wvap.readObject();
          float[] this_wvap_user_profile_x = (float[]) ois_wvap.readObject();
          float[] this_wvap_user_profile_y = (float[]) ois_wvap.readObject();
          String this_wvap_radiosonde_id = (String) ois_wvap.readObject();
          int this_wvap_radiosonde_depth = ois_wvap.readInt();
          float this_wvap_latitude = ois_wvap.readFloat();
          float this_wvap_longitude = ois_wvap.readFloat();
          int this_wvap_year = ois_wvap.readInt();
          int this_wvap_month = ois_wvap.readInt();
          int this_wvap_baseline_type = ois_wvap.readInt();
          String this_wvap_baseline_site_id = (String) ois_wvap.readObject();
          float[] this_wvap_baseline_profile = (float[]) ois_wvap.readObject();
          float[] this_wvap_middle_baseline_profile = (float[]) ois_wvap.readObject();
          int[] this_wvap_baseline_level_sample_size = (int[]) ois_wvap.readObject();
          int[] this_wvap_middle_baseline_level_sample_size = (int[]) ois_wvap.readObject();
          float[] this_alt_before = (float[]) ois_wvap.readObject();
          float[] this_alt_after = (float[]) ois_wvap.readObject();
          
          // Both files are closed and deleted right after reading. This way a record is binned
          // only once and its name is free for the bin output.
          ois_temp.close();
          
          ois_wvap.close();
          
          // remove immediately
          temp_file.delete();
          
          wvap_file.delete();
          
          // decide what index it's in
          int index = -32768;
          
          if(distribution == 1) {
            
            index = baseline_id_vector.indexOf(this_wvap_baseline_site_id);
            
          }
          else if(distribution == 2) {
            
            // latitude band
            int K;
            
            // The bands are >= 60, [30, 60), [-30, 30), [-60, -30) and below -60; each lower bound
            // belongs to its band.
            if(this_wvap_latitude >= 60.0f) {
              
              K = 0;
              
            }
            else if(this_wvap_latitude >= 30.0f) {
              
              K = 1;
              
            }
            else if(this_wvap_latitude >= -30.0f) {
              
              K = 2;
              
            }
            else if(this_wvap_latitude >= -60.0f) {
              
              K = 3;
              
            }
            else {
              
              K = 4;
              
            }
            
            // Baseline type selects a block of five latitude bands, so with 10 bins only types 0
            // and 1 map distinctly. Example: type 1 at latitude 45 gives 1*5 + 1 = 6.
            index = this_wvap_baseline_type * 5 + K;
            
          }
          else if(distribution == 3) {
            
            int num_lon_bins = 36;
            
            // Row from latitude, 36 columns from longitude. Example: latitude 45, longitude -75
            // gives 13*36 + 10 = 478.
            index = (int) ((this_wvap_latitude + 90.0f) / 10.0f) * num_lon_bins
                + (int) ((this_wvap_longitude + 180.0f) / 10.0f);
            
          }
          else if(distribution == 6) {
            
            // Baseline type 0 goes to Sea and 1 to Land; any other value is clamped into one of
            // these two.
            index = this_wvap_baseline_type;
            
          }
          
          // Out-of-range indexes fold into the first or last bin instead of throwing. An unknown
          // site id (indexOf gives -1) goes to bin 0, and latitude 90 in distribution 3 gives
          // 18*36 = 648, which is clamped to 647.
          index = Math.max(index, 0); // ensure never under 0
          index = Math.min(index, num_bins-1); // ensure never over top edge
          
          // now accumulate the data
          
          for(int j=0; j<num_used_profiles; j++) {
            
            for(int k=0; k< num_temp_levels; k++) {
              
              // before and after
              if(this_temp_before[j][k] != -32768.0f && this_temp_after[j][k] != -32768.0f) {
                
                temp_sum_before[j][k][index] += this_temp_before[j][k];
                
                temp_count_before[j][k][index]++;
                
                temp_sum_after[j][k][index] += this_temp_after[j][k];
                
                temp_count_after[j][k][index]++;
                
              }
              
              // differenced
              if(this_temp_differenced[j][k] != -32768.0f) {
                
                temp_sum_differenced[j][k][index] += this_temp_differenced[j][k];
                
                temp_count_differenced[j][k][index]++;
                
              }

              // corrected
              if(this_temp_corrected[j][k] != -32768.0f) {
                
                temp_sum_corrected[j][k][index] += this_temp_corrected[j][k];
                
                temp_count_corrected[j][k][index]++;
                
              }
              
            }
            
            for(int k=0; k< num_wvap_levels; k++) {
              
              // before and after
              if(this_wvap_before[j][k] != -32768.0f && this_wvap_after[j][k] != -32768.0f) {
                
                wvap_sum_before[j][k][index] += this_wvap_before[j][k];
                
                wvap_count_before[j][k][index]++;
                
                wvap_sum_after[j][k][index] += this_wvap_after[j][k];
                
                wvap_count_after[j][k][index]++;
                
              }
              
              // differenced
              if(this_wvap_differenced[j][k] != -32768.0f) {
                
                wvap_sum_differenced[j][k][index] += this_wvap_differenced[j][k];
                
                wvap_count_differenced[j][k][index]++;
                
              }

              // corrected
              if(this_wvap_corrected[j][k] != -32768.0f) {
                
                wvap_sum_corrected[j][k][index] += this_wvap_corrected[j][k];
                
                wvap_count_corrected[j][k][index]++;
                
              }
              
            }
            
            // alt
            if(this_alt_before[j] != -32768.0f && this_alt_after[j] != -32768.0f) {
              
              alt_sum_before[j][index] += this_alt_before[j];
              
              alt_count_before[j][index]++;
              
              alt_sum_after[j][index] += this_alt_after[j];
              
              alt_count_after[j][index]++;
              
              
            }
            
            // tpw
            if(this_wvap_user_profile_y[j] != -32768.0f) {
              
              // The before TPW sum comes from the Y array and the after sum from X, both taken
              // from the wvap file.
              tpw_sum_before[j][index] += this_wvap_user_profile_y[j];
              
              tpw_count_before[j][index]++;
              
            }
            
            if(this_wvap_user_profile_x[j] != -32768.0f) {
              
              tpw_sum_after[j][index] += this_wvap_user_profile_x[j];
              
              tpw_count_after[j][index]++;
              
            }
            
          }
          
        }
        
      }
      
      // now go through and build up the means
      
      for(int i=0; i<num_bins; i++) {
        
        // create two files
        String temp_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_temp.tmp";
        
        // The bin files reuse the rec<i> names of the per-record inputs. Every input must
        // therefore already be read and deleted, which the loop above ensures before any bin is
        // written, so bin i takes the place of record i.
        ObjectOutputStream oos_temp = new ObjectOutputStream(new FileOutputStream(temp_file_name));
        
        String wvap_file_name = temp_directory + System.getProperty("file.separator") + "rec" + i + "_wvap.tmp";
        
        ObjectOutputStream oos_wvap = new ObjectOutputStream(new FileOutputStream(wvap_file_name));
        
        float[][] average_temp_before = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_after = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_differenced = new float[num_used_profiles][num_temp_levels];
        float[][] average_temp_corrected = new float[num_used_profiles][num_temp_levels];
        float[] average_temp_user_profile_X = new float[num_used_profiles];
        Arrays.fill(average_temp_user_profile_X, -32768.0f);
        float[] average_temp_user_profile_Y = new float[num_used_profiles];
        Arrays.fill(average_temp_user_profile_Y, -32768.0f);
        String average_temp_radiosonde_id = labels[i];
        int average_temp_radiosonde_depth = i+1;
        float average_temp_latitude = 0.0f;
        float average_temp_longitude = 0.0f;
        int average_temp_year = 0;
        int average_temp_month = 0;
        int average_temp_baseline_type = 0;
        String average_temp_baseline_site_id = labels[i];
        float[] average_temp_baseline_profile = new float[10]; // empty placeholder
        int[] average_temp_baseline_level_sample_size = new int[10]; // empty placeholder
        
        for(int j=0; j<num_used_profiles; j++) {
          
          // user profiles
          if(tpw_count_after[j][i] > 0) {
            
            // X feeds the after mean and Y the before mean, matching the accumulation. A bin with
            // no valid samples keeps -32768.
            average_temp_user_profile_X[j] = tpw_sum_after[j][i] / ((float) tpw_count_after[j][i]);
            
          }
          
          if(tpw_count_before[j][i] > 0) {
            
            average_temp_user_profile_Y[j] = tpw_sum_before[j][i] / ((float) tpw_count_before[j][i]);
            
          }
          
          for(int k=0; k< num_temp_levels; k++) {
            
            // -32768 marks no data. A level keeps it unless at least one record contributed to it.
            average_temp_before[j][k] = -32768.0f;
            average_temp_after[j][k] = -32768.0f;
            average_temp_corrected[j][k] = -32768.0f;
            average_temp_differenced[j][k] = -32768.0f;
            
            if(temp_count_before[j][k][i] > 0) {
              
              average_temp_before[j][k] = temp_sum_before[j][k][i] / ((float) temp_count_before[j][k][i]);
              
            }
            
            if(temp_count_after[j][k][i] > 0) {
              
              average_temp_after[j][k] = temp_sum_after[j][k][i] / ((float) temp_count_after[j][k][i]);
              
            }
            
            if(temp_count_corrected[j][k][i] > 0) {
              
              average_temp_corrected[j][k] = temp_sum_corrected[j][k][i] / ((float) temp_count_corrected[j][k][i]);
              
            }
            
            if(temp_count_differenced[j][k][i] > 0) {
              
              average_temp_differenced[j][k] = temp_sum_differenced[j][k][i] / ((float) temp_count_differenced[j][k][i]);
              
            }
            
          }
          
        }
        
        // The output keeps the input field order, so a bin file reads like a record file.
        oos_temp.writeObject(average_temp_after);
        
        oos_temp.writeObject(average_temp_before);
        
        oos_temp.writeObject(average_temp_differenced);
        
        oos_temp.writeObject(average_temp_corrected);
        
        oos_temp.writeObject(average_temp_user_profile_X);
        
        oos_temp.writeObject(average_temp_user_profile_Y);
        
        oos_temp.writeObject(average_temp_radiosonde_id);
        
        oos_temp.writeInt(average_temp_radiosonde_depth);
        
        oos_temp.writeFloat(average_temp_latitude);
        
        oos_temp.writeFloat(average_temp_longitude);
        
        oos_temp.writeInt(average_temp_year);
        
        oos_temp.writeInt(average_temp_month);
        
        oos_temp.writeInt(average_temp_baseline_type);
        
        oos_temp.writeObject(average_temp_baseline_site_id);
        
        // This is written twice to fill both the baseline and the middle-baseline slots; the
        // sample-size array below is written twice in the same way.
        oos_temp.writeObject(average_temp_baseline_profile);
        
        oos_temp.writeObject(average_temp_baseline_profile);
        
        oos_temp.writeObject(average_temp_baseline_level_sample_size);
        
        oos_temp.writeObject(average_temp_baseline_level_sample_size);
        
        float[][] average_wvap_before = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_after = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_differenced = new float[num_used_profiles][num_wvap_levels];
        float[][] average_wvap_corrected = new float[num_used_profiles][num_wvap_levels];
        
        for(int j=0; j<num_used_profiles; j++) {
          
          for(int k=0; k< num_wvap_levels; k++) {
            
            average_wvap_before[j][k] = -32768.0f;
            average_wvap_after[j][k] = -32768.0f;
            average_wvap_corrected[j][k] = -32768.0f;
            average_wvap_differenced[j][k] = -32768.0f;
            
            if(wvap_count_before[j][k][i] > 0) {
              
              average_wvap_before[j][k] = wvap_sum_before[j][k][i] / ((float) wvap_count_before[j][k][i]);
              
            }
            
            if(wvap_count_after[j][k][i] > 0) {
              
              average_wvap_after[j][k] = wvap_sum_after[j][k][i] / ((float) wvap_count_after[j][k][i]);
              
            }
            
            if(wvap_count_corrected[j][k][i] > 0) {
              
              average_wvap_corrected[j][k] = wvap_sum_corrected[j][k][i] / ((float) wvap_count_corrected[j][k][i]);
              
            }
            
            if(wvap_count_differenced[j][k][i] > 0) {
              
              average_wvap_differenced[j][k] = wvap_sum_differenced[j][k][i] / ((float) wvap_count_differenced[j][k][i]);
              
            }
            
          }
          
        }
        
        oos_wvap.writeObject(average_wvap_after);
        
        oos_wvap.writeObject(average_wvap_before);
        
        oos_wvap.writeObject(average_wvap_differenced);
        
        oos_wvap.writeObject(average_wvap_corrected);
        
        // The wvap file carries the same X/Y means, labels and placeholders as the temperature
        // file, plus the altitude means at the end.
        oos_wvap.writeObject(average_temp_user_profile_X);
        
        oos_wvap.writeObject(average_temp_user_profile_Y);
        
        oos_wvap.writeObject(average_temp_radiosonde_id);
        
        oos_wvap.writeInt(average_temp_radiosonde_depth);
        
        oos_wvap.writeFloat(average_temp_latitude);
        
        oos_wvap.writeFloat(average_temp_longitude);
        
        oos_wvap.writeInt(average_temp_year);
        
        oos_wvap.writeInt(average_temp_month);
        
        oos_wvap.writeInt(average_temp_baseline_type);
        
        oos_wvap.writeObject(average_temp_baseline_site_id);
        
        oos_wvap.writeObject(average_temp_baseline_profile);
        
        oos_wvap.writeObject(average_temp_baseline_profile);
        
        oos_wvap.writeObject(average_temp_baseline_level_sample_size);
        
        oos_wvap.writeObject(average_temp_baseline_level_sample_size);
        
        // alt numbers
        float[] average_alt_before = new float[num_used_profiles];
        float[] average_alt_after = new float[num_used_profiles];
        
        for(int j=0; j<num_used_profiles; j++) {
          
          average_alt_before[j] = -32768.0f;
          
          average_alt_after[j] = -32768.0f;
          
          // alt
          if(alt_count_before[j][i] > 0) {
            
            average_alt_before[j] = alt_sum_before[j][i] / ((float) alt_count_before[j][i]);
            
          }
          
          if(alt_count_after[j][i] > 0) {
            
            average_alt_after[j] = alt_sum_after[j][i] / ((float) alt_count_after[j][i]);
            
          }
          
        }
        
        oos_wvap.writeObject(average_alt_before);
        
        oos_wvap.writeObject(average_alt_after);
        
        oos_temp.close();
        
        oos_wvap.close();
        
      }
      
      // From here on the record count is the bin count, matching the rec0 to rec<num_bins-1> files
      // just written. If an exception occurs earlier, this and minimum_sample_size stay unchanged.
      num_used_records = num_bins;
      
      num_used_records = num_bins;
      
      minimum_sample_size = 2;
      
    }
    catch (Exception e) {
      
      e.printStackTrace();
      
    }
    
  }
  
}

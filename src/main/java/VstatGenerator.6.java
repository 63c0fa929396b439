import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import javax.swing.ProgressMonitor;

public class VstatGenerator implements Runnable
  {
  // used for temporary files
  private String temp_directory;
  
  // array of pressure levels to be used
  private float[] temp_pressures_to_use;

  // number of temperature pressure levels
  private int num_temp_levels;
    
  // number of used profiles
  private int num_used_profiles;
  
  // minimum sample size
  private int minimum_sample_size;
  
  // boolean; do we want to show progress?
  private boolean show_progress;

  // progress monitor, if needed
  private ProgressMonitor progress_monitor;

  // this is the progress count
  private int progress_count;

  /*----------------------------------------------------------
  * Method to calculate the land/sea blended temperature statistics.
  *
  * @param stream the output file stream
  *---------------------------------------------------------*/

  private void calculateLandSeaTemperatureStats(DataOutputStream stream)
    {
    // The method makes two passes over the same files. The first pass finds per-level mean
    // baseline and satellite temperatures. The second pass needs those means for the centred sums
    // behind the correlation, so the passes cannot be merged or reordered.
    try
      {
      // average the land and sea temperatures for each level and profile
  
      // bin count
      int number_bins[][] = new int[num_temp_levels][2];  

      // average bias
      float average_bias[][] = new float[num_temp_levels][2];

      // initialize it
      for(int i = 0; i < num_temp_levels; i++)
        for(int j = 0; j < 2; j++)
          {
    	  number_bins[i][j] = 0;
    	  average_bias[i][j] = 0.0f;
          }

      // the various arrays    
      float mean_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];        
      // Every per-profile array here is indexed [profile][level][surface], where surface 0 is land
      // and 1 is sea, matching the 0.7/0.3 weights used in the blend below.
      float mean_bias[][][] = new float[num_used_profiles][num_temp_levels][2];        
      float bias_stddev[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float rms_bias[][][] = new float[num_used_profiles][num_temp_levels][2];    
      float correlation[][][] = new float[num_used_profiles][num_temp_levels][2]; 
      float aux1[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float aux2[][][] = new float[num_used_profiles][num_temp_levels][2]; 
      float min_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float max_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
      String min_bias_id[][][] = new String[num_used_profiles][num_temp_levels][2]; 
      String max_bias_id[][][] = new String[num_used_profiles][num_temp_levels][2]; 
      float base_temp[][][] = new float[num_used_profiles][num_temp_levels][2];  
      float val[][][] = new float[num_used_profiles][num_temp_levels][2]; 

      // statistic counter
      int charts_dumped = 0;
        
      // initialize it
      for(int p = 0; p < num_used_profiles; p++)
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            {
            base_temp[p][i][j] = 0.0f;
            mean_satellite_temp[p][i][j] = 0.0f;
            mean_bias[p][i][j] = 0.0f;
            bias_stddev[p][i][j] = 0.0f;
            rms_bias[p][i][j] = 0.0f;
            correlation[p][i][j] = 0.0f;
            aux1[p][i][j] = 0.0f;
            aux2[p][i][j] = 0.0f;
            // Because min and max start at 0, a minimum is recorded only for a negative bias and a
            // maximum only for a positive one. Otherwise the bias stays 0 and the ID stays empty.
            min_bias[p][i][j] = 0.0f;
            max_bias[p][i][j] = 0.0f;
            min_bias_id[p][i][j] = "";
            max_bias_id[p][i][j] = ""; 
            }

      // list files
      File dir = new File(temp_directory);
      // listFiles returns null when the directory cannot be read. The resulting exception is
      // caught at the end, so no chart is written. The size check below counts every file in the
      // directory, not just the _temp.tmp ones.
      File[] files = dir.listFiles();

      // only compute the statistics if we have enough files
      if(files.length >= minimum_sample_size)
        {
        // update statistic counter
        charts_dumped = charts_dumped + 1;
    
        // average the results for each level   

        // the various arrays    
        base_temp = new float[num_used_profiles][num_temp_levels][2];   
        float sum_base_temp[][][] = new float[num_used_profiles][num_temp_levels][2]; 
        float average_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];
        float sum_satellite_temp[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float temps[][] = null;  
        float base_temps[][] = null;  
    
        float aux1_values[] = null;  
        float aux2_values[] = null;  
        int flags[] = null;
        String bias_id = null;

        // filter counter
        int filter_counter[][] = new int[num_temp_levels][2];
    
        // initialize filter counter
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            filter_counter[i][j] = 0;

        // initialize it
        for(int i = 0; i < num_temp_levels; i++)
          for(int p = 0; p < num_used_profiles; p++)
            for(int j = 0; j < 2; j++)
              {
              sum_base_temp[p][i][j] = 0.0f;
              sum_satellite_temp[p][i][j] = 0.0f;
              // Levels that receive no accepted file keep -32768 as their mean, because the
              // averaging step below skips a zero count.
              base_temp[p][i][j] = -32768.0f;
              average_satellite_temp[p][i][j] = -32768.0f;
              }
    
        // now average it
        for(int n = 0; n < files.length; n++)
          {
          // read in the file
          String name = files[n].getAbsolutePath();
            
          // filter to *_temp.tmp
          if(!(name.endsWith("_temp.tmp")))
            continue;
    
          // read in the file
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));

          // read in the data
          temps = (float[][]) in.readObject();

          // read in the base temperature data
          base_temps = (float[][]) in.readObject();

          // additional args we don't need
          in.readObject();
          // These reads must follow the order the temp files were written in. The second pass
          // reads the same slots, where the third to fifth objects are aux1, aux2 and the bias ID.
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
          in.readInt();
          in.readFloat();
          in.readFloat();
          in.readInt();
          in.readInt();
        
          // the land/sea flag
          int land_sea_flag = in.readInt();
      
          // additional args we don't need
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
      
          // the per-profile flags
          flags = (int []) in.readObject();                
            
          // now bin the air temperatures
          for(int i = 0; i < num_temp_levels; i++)
            {
            // verify that we have valid data
            boolean verify = true;
            for(int p = 0; p < num_used_profiles; p++)
              {
	          // One missing profile at a level rejects that level for the whole file, so every
	          // profile at a level is always averaged over the same set of files.
	          if(base_temps[p][i] == -32768.0f)
	            verify = false;
	          if(temps[p][i] == -32768.0f)
	            verify = false;
	          // A land file (flag 0) is rejected if any profile is flagged 1, and a sea file (flag
	          // 1) if any profile is flagged 0.
	          if(land_sea_flag == 0 && flags[p] == 1)
	            verify = false;
	          if(land_sea_flag == 1 && flags[p] == 0)
	            verify = false;
              }

            // we are good    
            if(verify)
              {
              // land_sea_flag is used directly as the surface index, so only 0 and 1 fit the
              // size-2 dimension.
              filter_counter[i][land_sea_flag] = filter_counter[i][land_sea_flag] + 1;
              for(int p = 0; p < num_used_profiles; p++)
                {
	            sum_base_temp[p][i][land_sea_flag] = sum_base_temp[p][i][land_sea_flag] + base_temps[p][i];   
	            sum_satellite_temp[p][i][land_sea_flag] = sum_satellite_temp[p][i][land_sea_flag] + temps[p][i];   
                }
              }    
            }

          // close it
          in.close();    
          }
    
        // average everything
        for(int p = 0; p < num_used_profiles; p++)
          for(int i = 0; i < num_temp_levels; i++)
            for(int j = 0; j < 2; j++)
              if(filter_counter[i][j] > 0)
                {            
                base_temp[p][i][j] =  sum_base_temp[p][i][j] /  filter_counter[i][j];
                average_satellite_temp[p][i][j] =  sum_satellite_temp[p][i][j]/filter_counter[i][j];
                }

    
        // now calculate the statistics using the sum method
    
        // filter counter
        int filter_counter2[][] = new int[num_temp_levels][2];
        float average_filter_counter2[][] = new float[num_temp_levels][2];
    
        // initialize filter counter
        for(int i = 0; i < num_temp_levels; i++)
          for(int j = 0; j < 2; j++)
            {
            filter_counter2[i][j] = 0;
            average_filter_counter2[i][j] = 0.0f;
            }

        // the various arrays    
        float sum_temps[][][] = new float[num_used_profiles][num_temp_levels][2];   
        float sum_of_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_bias_squared[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_cross_terms[][][] = new float[num_used_profiles][num_temp_levels][2]; 
        float sum_of_temp_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_of_base_temp_bias[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_aux1[][][] = new float[num_used_profiles][num_temp_levels][2];  
        float sum_aux2[][][] = new float[num_used_profiles][num_temp_levels][2];  
    
        // initialize it
        for(int p = 0; p < num_used_profiles; p++)
          for(int i = 0; i < num_temp_levels; i++)
            for(int j = 0; j < 2; j++)
              {
              sum_temps[p][i][j] = 0.0f;
              sum_of_cross_terms[p][i][j] = 0.0f;
              sum_of_bias[p][i][j] = 0.0f;
              sum_of_bias_squared[p][i][j] = 0.0f;
              sum_of_temp_bias[p][i][j] = 0.0f;
              sum_of_base_temp_bias[p][i][j] = 0.0f;
              sum_aux1[p][i][j] = 0.0f;
              sum_aux2[p][i][j] = 0.0f;
              }
    
        // now average it
        for(int n = 0; n < files.length; n++)
          {
          // read in the file
          String name = files[n].getAbsolutePath();
            
          // filter to *_temp.tmp
          if(!(name.endsWith("_temp.tmp")))
            continue;

          // update progress monitor
          if(show_progress)
            {
            // Progress advances only in this second pass, by one per _temp.tmp file.
            progress_count = progress_count + 1;
            progress_monitor.setProgress(progress_count);
            }

          // read in the file
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(name));

          // read in the data
          temps = (float[][]) in.readObject();

          // read in the base temperature data
          base_temps = (float[][]) in.readObject();

          // additional args we don't need
          in.readObject();
          in.readObject();

          // read in the auxiliary 1 and 2 fields
          aux1_values = (float []) in.readObject();
          aux2_values = (float []) in.readObject();

          // read in the bias ID
          bias_id = (String) in.readObject();
    
          // additional args we don't need
          in.readInt();
          in.readFloat();
          in.readFloat();
          in.readInt();
          in.readInt();
      
          // the land/sea flag
          int land_sea_flag = in.readInt();
      
          // additional args we don't need
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
          in.readObject();
      
          // the per-profile flags
          flags = (int []) in.readObject();   
          
          // now bin the air temperatures
          for(int i = 0; i < num_temp_levels; i++)
            {
            // verify that we have valid data
            boolean verify = true;
            for(int p = 0; p < num_used_profiles; p++)
              {
	          if(base_temps[p][i] == -32768.0f)
	            verify = false;
	          if(temps[p][i] == -32768.0f)
	            verify = false;
	          if(land_sea_flag == 0 && flags[p] == 1)
	            verify = false;
	          if(land_sea_flag == 1 && flags[p] == 0)
	            verify = false;
	          // A flag outside 0 and 1 is rejected here, since it would index past the size-2
	          // surface dimension.
	          if(land_sea_flag != 0 && land_sea_flag != 1)
	            verify = false;
              }

            // we are good    
            if(verify)
              {
              filter_counter2[i][land_sea_flag] = filter_counter2[i][land_sea_flag] + 1;
              float sum = 0.0f;
              for(int p = 0; p < num_used_profiles; p++)
                {
                sum = sum + base_temps[p][i];
                float bias = temps[p][i] - base_temps[p][i];
                sum_temps[p][i][land_sea_flag] = sum_temps[p][i][land_sea_flag] + temps[p][i];
                sum_of_bias[p][i][land_sea_flag] = sum_of_bias[p][i][land_sea_flag] + bias;
                sum_of_bias_squared[p][i][land_sea_flag] = sum_of_bias_squared[p][i][land_sea_flag] + bias*bias;
                // These deviations are taken from the first-pass means, so they are centred sums
                // for the correlation below.
                float temp_bias = temps[p][i] - average_satellite_temp[p][i][land_sea_flag];
                float base_temp_bias = base_temps[p][i] - base_temp[p][i][land_sea_flag];
                sum_of_temp_bias[p][i][land_sea_flag] = sum_of_temp_bias[p][i][land_sea_flag] + temp_bias*temp_bias;
                sum_of_base_temp_bias[p][i][land_sea_flag] = sum_of_base_temp_bias[p][i][land_sea_flag] + base_temp_bias*base_temp_bias;
                sum_of_cross_terms[p][i][land_sea_flag] = sum_of_cross_terms[p][i][land_sea_flag] + temp_bias*base_temp_bias;
                if (bias < min_bias[p][i][land_sea_flag])
                  {
                  min_bias[p][i][land_sea_flag] = bias;
                  min_bias_id[p][i][land_sea_flag] = bias_id;
                  }
                if (bias > max_bias[p][i][land_sea_flag])
                  {
                  max_bias[p][i][land_sea_flag] = bias;
                  max_bias_id[p][i][land_sea_flag] = bias_id;
                  }

                // check for auxiliary1 and auxiliary2 data
                if(aux1_values[p] != -32768.0f && aux2_values[p] != -32768.0f)
                  {
                  sum_aux1[p][i][land_sea_flag] = sum_aux1[p][i][land_sea_flag] + aux1_values[p];
                  // aux2 is summed as a magnitude. Both aux sums skip samples where either value
                  // is -32768, but they are still divided by the full accepted count, so skipped
                  // samples act as zeros.
                  sum_aux2[p][i][land_sea_flag] = sum_aux2[p][i][land_sea_flag] + Math.abs(aux2_values[p]);
                  }
                }
              // This adds the mean baseline temperature across profiles for this file. Dividing by
              // the count below gives the average over both profiles and files.
              average_filter_counter2[i][land_sea_flag] = average_filter_counter2[i][land_sea_flag] + sum / num_used_profiles;
              }    
            }

          // close it
          in.close();
          }
    
        // accumulate the bin counts and compute the statistics for each level
        for(int j = 0; j < 2; j++)
          for(int i = 0; i < num_temp_levels; i++)
            {
            number_bins[i][j] = number_bins[i][j] + filter_counter2[i][j];
            if(filter_counter2[i][j] > 0)
              {
              float temp_average = average_filter_counter2[i][j] / filter_counter2[i][j];  
              average_bias[i][j] = average_bias[i][j] + temp_average;

              for(int p = 0; p < num_used_profiles; p++)
                {
                mean_satellite_temp[p][i][j] = sum_temps[p][i][j] / filter_counter2[i][j];
                mean_bias[p][i][j] = sum_of_bias[p][i][j] / filter_counter2[i][j];
                rms_bias[p][i][j] = (float) Math.sqrt(sum_of_bias_squared[p][i][j] / filter_counter2[i][j]);
                // Population standard deviation from sqrt(rms² - mean²). For example, rms 2.0 and
                // mean 1.2 give sqrt(4 - 1.44) = 1.6. Float rounding can push the argument just
                // below zero, which gives NaN.
                bias_stddev[p][i][j] = (float) Math.sqrt(rms_bias[p][i][j]*rms_bias[p][i][j] - mean_bias[p][i][j]*mean_bias[p][i][j]);
                // This is the squared Pearson correlation (r²), and the 1/n factors cancel. For
                // example, cross sum 4 with variance sums 5 and 4 gives 16/20 = 0.8. A zero
                // variance sum yields NaN or Infinity rather than an exception.
                correlation[p][i][j] = sum_of_cross_terms[p][i][j]*sum_of_cross_terms[p][i][j]/(sum_of_temp_bias[p][i][j]*sum_of_base_temp_bias[p][i][j]);
                aux1[p][i][j] = sum_aux1[p][i][j] / filter_counter2[i][j];
                aux2[p][i][j] = sum_aux2[p][i][j] / filter_counter2[i][j];
                }    
              }
            }
        }

      // blended bin counts
      int blended_bins[] = new int[num_temp_levels];  

      // arrays for blended results
      float blended_base[] = new float[num_temp_levels];
      float blended_satellite_temp[][] = new float[num_used_profiles][num_temp_levels];
      float blended_bias[][] = new float[num_used_profiles][num_temp_levels];
      float blended_standard_deviation[][] = new float[num_used_profiles][num_temp_levels];
      float blended_rms[][] = new float[num_used_profiles][num_temp_levels];
      float blended_correlation[][] = new float[num_used_profiles][num_temp_levels];
      float blended_auxiliary1[][] = new float[num_used_profiles][num_temp_levels];
      float blended_auxiliary2[][] = new float[num_used_profiles][num_temp_levels];
      float blended_minimum_difference[][] = new float[num_used_profiles][num_temp_levels];
      float blended_maximum_difference[][] = new float[num_used_profiles][num_temp_levels];
      String blended_minimum_difference_sound_name[][] = new String[num_used_profiles][num_temp_levels];
      String blended_maximum_difference_sound_name[][] = new String[num_used_profiles][num_temp_levels];
    
      // blend land (70%) and sea (30%) results and print them out
      for(int p = 0; p < num_used_profiles; p++)
        for(int i = 0; i < num_temp_levels; i++)
          {
          // blended values
          blended_bins[i] = (int) (0.7f*number_bins[i][0] + 0.3f*number_bins[i][1]);
          blended_base[i] = 0.7f*base_temp[p][i][0]+0.3f*base_temp[p][i][1];
          float blendSatTemp = 0.7f*mean_satellite_temp[p][i][0]+0.3f*mean_satellite_temp[p][i][1];
          float blendMeanBias = 0.7f*mean_bias[p][i][0]+0.3f*mean_bias[p][i][1];
          float blendStdDev = 0.7f*bias_stddev[p][i][0]+0.3f*bias_stddev[p][i][1];
          float blendRms = 0.7f*rms_bias[p][i][0]+0.3f*rms_bias[p][i][1];
          float blendCorrel = 0.7f*correlation[p][i][0]+0.3f*correlation[p][i][1];
          float blendAux1 = 0.7f*aux1[p][i][0]+0.3f*aux1[p][i][1];
          float blendAux2 = 0.7f*aux2[p][i][0]+0.3f*aux2[p][i][1];

          // assign blended to final
          blended_satellite_temp[p][i] = blendSatTemp;
          blended_bias[p][i] = blendMeanBias;
          blended_standard_deviation[p][i] = blendStdDev;
          blended_rms[p][i] = blendRms;
          blended_correlation[p][i] = blendCorrel;
          blended_auxiliary1[p][i] = blendAux1;
          blended_auxiliary2[p][i] = blendAux2;
          // The header prints once per profile, whenever i is 0, but data rows print only for
          // profile 0.
          if(i == 0)
            System.out.println("pressure; biasL; biasS; rmsL; rmsS; stddevL; stddevS; bias37; rms37; stddev37; stddev37b");
          if(p == 0)
            {
            // This blends the variances before taking the root, unlike the linear blend of
            // standard deviations above. For land 2 and sea 1, the linear blend gives 1.7, while
            // this gives sqrt(2.8 + 0.3) ≈ 1.76.
            float blend_stddev = (float) Math.sqrt((double) bias_stddev[p][i][0]*bias_stddev[p][i][0]*0.7 + (double) bias_stddev[p][i][1]*bias_stddev[p][i][1]*0.3);
            System.out.println(this.temp_pressures_to_use[i] + "; " + mean_bias[p][i][0] + "; " 
                + mean_bias[p][i][1] + "; " + rms_bias[p][i][0] + "; " + rms_bias[p][i][1] + "; " 
                + bias_stddev[p][i][0] + "; " + bias_stddev[p][i][1] + "; " + blendMeanBias + "; " 
                + blendRms + "; " + blendStdDev + "; " +  blend_stddev);
            }
        
          // take min
          if (min_bias[p][i][0] < min_bias[p][i][1])
            {
            blended_minimum_difference[p][i] = min_bias[p][i][0];
            blended_minimum_difference_sound_name[p][i] = min_bias_id[p][i][0];
            }
          else
            {
            blended_minimum_difference[p][i] = min_bias[p][i][1];
            blended_minimum_difference_sound_name[p][i] = min_bias_id[p][i][1];
            }
        
          // take max
          if (max_bias[p][i][0] > max_bias[p][i][1])
            {
            blended_maximum_difference[p][i] = max_bias[p][i][0];
            blended_maximum_difference_sound_name[p][i] = max_bias_id[p][i][0];
            }
          else
            {
            blended_maximum_difference[p][i] =max_bias[p][i][1];
            blended_maximum_difference_sound_name[p][i] = max_bias_id[p][i][1];
            }
          }

      // build the statistics chart     
      writeStatistics(stream, blended_base, blended_bins, blended_satellite_temp, blended_bias, 
                      blended_standard_deviation, blended_rms, blended_correlation, blended_minimum_difference, 
                      blended_maximum_difference, blended_minimum_difference_sound_name, 
                      blended_maximum_difference_sound_name, blended_auxiliary1, blended_auxiliary2, 
                      "Temperature (sat - baseline) deg K", this.num_temp_levels, 100, -150, 500, temp_pressures_to_use);
      }
    catch(Exception e)
      {
      // Any failure in reading, casting or indexing is printed here, and the chart is not written,
      // or is left partly written.
      e.printStackTrace();
      }
    }
  }

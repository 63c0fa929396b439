import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import javax.swing.ProgressMonitor;

/**
 * Builds per-profile, per-pressure-level temperature statistics from the serialized "_temp.tmp"
 * files in temp_directory, with -32768 marking missing values throughout.
 */
public class VstatGenerator implements Runnable
{
   private String temp_directory;

   private float temp_pressures_to_use[];
   private int num_temp_levels;
   private int num_used_profiles;
   private int minimum_sample_size;
   private boolean show_progress;
   private ProgressMonitor progress_monitor;
   private int progress_count;


   /**
    * Any exception, including a failed read or cast of a stored object, is printed and nothing is
    * written to out. If temp_directory is not a readable directory, listFiles returns null and the
    * same catch ends the method.
    */
   private void calculateTemperatureStats(DataOutputStream out)
   {
      try
      {
         int[] num_samples_at_level = new int[num_temp_levels];
         Arrays.fill(num_samples_at_level, 0);

         float[] largest_delta_at_level = new float[num_temp_levels];
         Arrays.fill(largest_delta_at_level, 0.0f);


         float[][] out_temp_mean = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_bias = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_std = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_rms = new float[num_used_profiles][num_temp_levels];
         float[][] out_temp_correlation = new float[num_used_profiles][num_temp_levels];
         float[][] out_extra_a = new float[num_used_profiles][num_temp_levels];
         float[][] out_extra_b = new float[num_used_profiles][num_temp_levels];
         float[][] out_min_diff = new float[num_used_profiles][num_temp_levels];
         float[][] out_max_diff = new float[num_used_profiles][num_temp_levels];
         String[][] out_min_diff_info = new String[num_used_profiles][num_temp_levels];
         String[][] out_max_diff_info = new String[num_used_profiles][num_temp_levels];

         int sets_processed = 0;
         for (int p=0; p<num_used_profiles; p++)
         for (int l=0; l<num_temp_levels; l++)
         {
            out_temp_mean[p][l] = 0.0f;
            out_temp_bias[p][l] = 0.0f;
            out_temp_std[p][l] = 0.0f;
            out_temp_rms[p][l] = 0.0f;
            out_temp_correlation[p][l] = 0.0f;
            out_extra_a[p][l] = 0.0f;
            out_extra_b[p][l] = 0.0f;
            out_min_diff[p][l] = 0.0f;
            out_max_diff[p][l] = 0.0f;
            // Info strings start empty rather than null, so cells no sample updated are written as
            // "".
            out_min_diff_info[p][l] = "";
            out_max_diff_info[p][l] = "";
         }


         File file_list[] = (new File(temp_directory)).listFiles();



         // The threshold counts every directory entry, not only the "_temp.tmp" files that are
         // later read. When it fails, sets_processed stays 0 and every output cell becomes -32768.
         if (file_list.length >= minimum_sample_size)
         {
            // At most one set is processed here, so later divisions by sets_processed divide by 1.
            sets_processed++;

            // sums and means of the model and baseline temperatures; -32768 marks missing means
            float[][] sum_model = new float[num_used_profiles][num_temp_levels];
            float[][] sum_baseline = new float[num_used_profiles][num_temp_levels];
            float[][] mean_model = new float[num_used_profiles][num_temp_levels];
            float[][] mean_baseline = new float[num_used_profiles][num_temp_levels];
            int[] num_baseline_samples_at_level = new int[num_temp_levels];

            Arrays.fill(num_baseline_samples_at_level, 0);
            for (int l=0; l<num_temp_levels; l++)
            for (int p=0; p<num_used_profiles; p++)
            {
               sum_model[p][l] = 0.0f;
               sum_baseline[p][l] = 0.0f;

               mean_model[p][l] = -32768.0f;
               mean_baseline[p][l] = -32768.0f;
            }


            // find the mean model and baseline temperatures by pressure level
            for (int i=0; i<file_list.length; i++)
            {
               String filename = file_list[i].getAbsolutePath();
               if (filename.endsWith("_temp.tmp"))
               {
                  ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
                  float[][] temp_model = (float[][]) in.readObject();
                  float[][] temp_baseline = (float[][]) in.readObject();
    
                  for (int l=0; l<num_temp_levels; l++)
                  {
                     // A level is used from a file only if every profile has both model and
                     // baseline values there. One missing value drops that level of the file for
                     // all profiles, so all profiles at a level share one sample count.
                     boolean all_data_is_present = true;
                     for (int p=0; p<num_used_profiles; p++)
                     {
                        if (temp_baseline[p][l] == -32768.0f) all_data_is_present = false;
                        if (temp_model[p][l] == -32768.0f) all_data_is_present = false;
                     }

                     if (all_data_is_present)
                     {
                        num_baseline_samples_at_level[l]++;
                        for (int p=0; p<num_used_profiles; p++)
                        {
                           sum_baseline[p][l] += temp_baseline[p][l];
                           sum_model[p][l] += temp_model[p][l];
                        }
                     }
                  }
                  in.close();
               }
            }

            // calculate mean model and baseline temperatures for the levels that have samples
            for (int p=0; p<num_used_profiles; p++)
            for (int l=0; l<num_temp_levels; l++)
               if (num_baseline_samples_at_level[l] > 0)
               {
                  mean_baseline[p][l] = sum_baseline[p][l] / num_baseline_samples_at_level[l];
                  mean_model[p][l] = sum_model[p][l] / num_baseline_samples_at_level[l];
               }


            // calculate the needed quantities from the sum model and sum baseline values
            int[] sample_count = new int[num_temp_levels];
            Arrays.fill(sample_count, 0);

            float[] temp_bias_sum = new float[num_temp_levels];
            Arrays.fill(temp_bias_sum, 0.0f);


            // declare and initialize working arrays
            float[][] temp_sum = new float[num_used_profiles][num_temp_levels];
            float[][] temp_bias = new float[num_used_profiles][num_temp_levels];
            float[][] temp_square = new float[num_used_profiles][num_temp_levels];
            float[][] sum_sour_rop = new float[num_used_profiles][num_temp_levels];  // sum sour * rop
            float[][] sum_sour_sour = new float[num_used_profiles][num_temp_levels]; // sum sour * sour
            float[][] sum_rop_rop = new float[num_used_profiles][num_temp_levels];   // sum rop * rop
            float[][] ch14_sum = new float[num_used_profiles][num_temp_levels];
            float[][] tot_ozn_sum = new float[num_used_profiles][num_temp_levels];

            for (int p=0; p<num_used_profiles; p++)
            for (int l=0; l<num_temp_levels; l++)
            {
               temp_sum[p][l] = 0.0f;
               temp_bias[p][l] = 0.0f;
               temp_square[p][l] = 0.0f;
               sum_sour_rop[p][l] = 0.0f;
               sum_sour_sour[p][l] = 0.0f;
               sum_rop_rop[p][l] = 0.0f;
               ch14_sum[p][l] = 0.0f;
               tot_ozn_sum[p][l] = 0.0f;
            }


            // The second pass applies the same presence rule as the first, so sample_count[l] ends
            // equal to num_baseline_samples_at_level[l].
            for (int i=0; i<file_list.length; i++)
            {
               String filename = file_list[i].getAbsolutePath();
               if (filename.endsWith("_temp.tmp"))
               {
                  if (show_progress)
                  {
                     // Progress advances once per "_temp.tmp" file, and only in this pass.
                     progress_count++;
                     progress_monitor.setProgress(progress_count);
                  }

                  ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
        
                  // Objects must be read in the order they were stored: model, baseline, two
                  // unused objects, total ozone, channel 14, info string.
                  float[][] temp_model = (float[][]) in.readObject();
                  float[][] temp_baseline = (float[][]) in.readObject();

                  // skip two stored objects that are not used here
                  in.readObject();
                  in.readObject();

                  float[] total_ozone = (float[]) in.readObject();
                  float[] channel_14 = (float[]) in.readObject();
                  String wi_info = (String) in.readObject();

                  for (int l=0; l<num_temp_levels; l++)
                  {
                     boolean all_data_is_present = true;

                     for (int p=0; p<num_used_profiles; p++)
                     {
                        if (temp_baseline[p][l] == -32768.0f) all_data_is_present = false;
                        if (temp_model[p][l] == -32768.0f) all_data_is_present = false;
                     }

                     if (all_data_is_present)
                     {
                        sample_count[l]++;
                        float delta_sum = 0.0f;

                        for (int p=0; p<num_used_profiles; p++)
                        {
                           // delta_sum adds baseline temperatures, not differences, so
                           // temp_bias_sum[l] collects the baseline averaged over profiles.
                           delta_sum += temp_baseline[p][l];
                           float delta = temp_model[p][l] - temp_baseline[p][l];   
                           temp_sum[p][l] += temp_model[p][l];
                           temp_bias[p][l] += delta;
                           temp_square[p][l] += (delta * delta);

                           // off diagonal terms are needed for diagnostics, ordered as follows:
                           // (t_model - mean_model)*(t_baseline - mean_baseline); A * B
                           // (t_model - mean_model)*(t_model - mean_model); A * A
                           // (t_baseline - mean_baseline)*(t_baseline - mean_baseline); B * B
                           float A = temp_model[p][l] - mean_model[p][l];
                           float B = temp_baseline[p][l] - mean_baseline[p][l];
                           sum_sour_rop[p][l] += A*B;
                           sum_sour_sour[p][l] += A*A;
                           sum_rop_rop[p][l] += B*B;

                           // track the min and max deviations and the info string of the sample
                           if (delta < out_min_diff[p][l])
                           {
                              out_min_diff[p][l] = delta;
                              out_min_diff_info[p][l] = wi_info;
                           }
        
                           if (delta > out_max_diff[p][l])
                           {
                              out_max_diff[p][l] = delta;
                              out_max_diff_info[p][l] = wi_info;
                           }



                           // Ozone and channel 14 are per profile, not per level, so the same
                           // value is added at every present level. A sample missing either value
                           // adds nothing but still counts in sample_count, which pulls the
                           // average toward 0.
                           if ((total_ozone[p] != -32768.0f) && (channel_14[p] != -32768.0f))
                           {
                              ch14_sum[p][l] += total_ozone[p];
                              tot_ozn_sum[p][l] += Math.abs(channel_14[p]);
                           }
                        }

                        temp_bias_sum[l] += delta_sum/num_used_profiles;
                     }

                  }

                  in.close();
               }
            }


            // normalize and add contributions of all files to final output arrays
            for (int l=0; l<num_temp_levels; l++)
            {
               // A level with no samples leaves its outputs at 0 here and gets -32768 in the
               // normalization below.
               num_samples_at_level[l] = num_samples_at_level[l] + sample_count[l];
               if (sample_count[l] > 0)
               {
                  float mean = temp_bias_sum[l] / sample_count[l];
                  largest_delta_at_level[l] += mean;

                  for (int p=0; p<num_used_profiles; p++)
                  {
                     float model_mean = temp_sum[p][l]/sample_count[l];
                     float mean_diff = temp_bias[p][l] / sample_count[l];
                     // This is the RMS of the differences. For example, deltas 1 and 3 give
                     // sqrt((1+9)/2) ≈ 2.236.
                     float mean_diff_sqr = (float) Math.sqrt(temp_square[p][l] / sample_count[l]);
                     // This is the standard deviation via E[d²] - mean². With deltas 1 and 3 that
                     // is sqrt(5 - 4) = 1.
                     float std_diff = (float) Math.sqrt(temp_square[p][l]/sample_count[l] - mean_diff*mean_diff);
                     // This is the squared Pearson correlation of model against baseline, built
                     // from the products centered on the first-pass means.
                     float Rsquared = sum_sour_rop[p][l]*sum_sour_rop[p][l] / (sum_sour_sour[p][l]*sum_rop_rop[p][l]);
                     float ch14 = (float) (ch14_sum[p][l] / sample_count[l]);
                     float total_ozone = (float) (tot_ozn_sum[p][l] / sample_count[l]);

                     out_temp_mean[p][l]  += model_mean;
                     out_temp_bias[p][l] += mean_diff;
                     out_temp_rms[p][l] += mean_diff_sqr;
                     out_temp_std[p][l] += std_diff;
                     out_temp_correlation[p][l] += Rsquared;
                     out_extra_a[p][l] += ch14;
                     out_extra_b[p][l] += total_ozone;
                  }
               }
            }
         }

 
         // divide by number of sets processed and store in output array
         float[] rms_delta = new float[num_temp_levels];
         for (int l=0; l<num_temp_levels; l++)
         {
            // If a set was processed but a level had no samples, this gives 0 rather than -32768.
            if (sets_processed > 0)
               rms_delta[l] = largest_delta_at_level[l]/sets_processed;
            else
               rms_delta[l] = -32768.0f;
         }


         // normalize all quantities except the min/max delta information
         float[][] temp_model_out = new float[num_used_profiles][num_temp_levels];
         float[][] temp_bias_out = new float[num_used_profiles][num_temp_levels];
         float[][] temp_std_out = new float[num_used_profiles][num_temp_levels];
         float[][] rms_diff_out = new float[num_used_profiles][num_temp_levels];
         float[][] correlation_out = new float[num_used_profiles][num_temp_levels];
         float[][] extra_out_a = new float[num_used_profiles][num_temp_levels];
         float[][] extra_out_b = new float[num_used_profiles][num_temp_levels];

         for (int p=0; p<num_used_profiles; p++)
         for (int l=0; l<num_temp_levels; l++)
         {
            // Cells are -32768 when no set was processed or the level had no samples in any file.
            if ((sets_processed > 0) && (num_samples_at_level[l] > 0))
            {
               temp_model_out[p][l] = out_temp_mean[p][l]/sets_processed;
               temp_bias_out[p][l] = out_temp_bias[p][l]/sets_processed;
               rms_diff_out[p][l] = out_temp_rms[p][l]/sets_processed;
               // The standard deviation is rebuilt from the averaged RMS and bias as sqrt(rms² -
               // bias²). With RMS 2.236 and bias 2, this gives 1.
               temp_std_out[p][l] = (float) Math.sqrt(rms_diff_out[p][l]*rms_diff_out[p][l] - temp_bias_out[p][l]*temp_bias_out[p][l]);

               correlation_out[p][l] = out_temp_correlation[p][l]/sets_processed;
               extra_out_a[p][l] = out_extra_a[p][l]/sets_processed;
               extra_out_b[p][l] = out_extra_b[p][l]/sets_processed;
            }
            else
            {
               temp_model_out[p][l] = -32768.0f;
               temp_bias_out[p][l] = -32768.0f;
               rms_diff_out[p][l] = -32768.0f;
               temp_std_out[p][l] = -32768.0f;
   
               correlation_out[p][l] = -32768.0f;
               extra_out_a[p][l] = -32768.0f;
               extra_out_b[p][l] = -32768.0f;
            }
         }


         writeStatistics(out, rms_delta, num_samples_at_level,
            temp_model_out, temp_bias_out, temp_std_out, rms_diff_out,
            correlation_out, out_min_diff, out_max_diff, 
            out_min_diff_info, out_max_diff_info,
            extra_out_a, extra_out_b, "Temperature (sat - baseline) deg K",
            num_temp_levels, 100, -150, 500, temp_pressures_to_use);
      }
      catch (Exception e)
      { 
         e.printStackTrace();
      }
   }
}

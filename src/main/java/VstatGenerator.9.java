import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import javax.swing.ProgressMonitor;

/**
 * Runnable that combines the per-file "_wvap.tmp" statistics in temp_directory into land/sea water
 * vapor statistics. The fields set the levels, profile count, error methods and progress display
 * used by the run.
 */
public class VstatGenerator implements Runnable {

   private String temp_directory; // Location where temp files are stored
   private float[] wvap_pressures_to_use; // Water vapor pressures to use in stats
   private int num_temp_levels; // Number of temperature pressure levels
   private int num_wvap_levels; // Number of water vapor pressure levels
   private int num_used_profiles; // Number of used vap profiles
   private int bias_method; // Method of calculating water vapor Bias error
   private int rms_method; // Method of calculating water vapor RMS error
   private int sdev_method; // Method of calculating water vapor standard deviation error
   private int minimum_sample_size; // Minimum number of samples to process
   private boolean show_progress; // Flag for showing progress bar
   private ProgressMonitor progress_monitor; // Progress bar monitor
   private int progress_count; // Progress bar monitor count

   /** Calculates the land/sea Water Vapor statistics and writes them */
   private void calculateLandSeaWaterVaporStats(DataOutputStream data_out) {
      // Makes two passes over the same file list. The first finds per-level, per-land/sea means of
      // the baseline (oobs) and satellite (ools) values. The second builds sums that need those
      // means. Any exception is printed, and a failure before writeStatistics leaves nothing
      // written.
      try {
         // Initialize land/sea water vapor statistics
         int[][] wvap_pres_count = new int[num_wvap_levels][2];
         float[][] wvap_pres_mean = new float[num_wvap_levels][2];
         float[][][] wvap_pres_mean_diff = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_bias_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_sdev_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_rms_err = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_corr_coef = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_ext_a_mean = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_ext_b_mean = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_min_pct_diff = new float[num_used_profiles][num_wvap_levels][2];
         float[][][] wvap_pres_max_pct_diff = new float[num_used_profiles][num_wvap_levels][2];
         String[][][] wvap_pres_min_pct_diff_sdf = new String[num_used_profiles][num_wvap_levels][2];
         String[][][] wvap_pres_max_pct_diff_sdf = new String[num_used_profiles][num_wvap_levels][2];
         // The last index of every land/sea array is the file's temp_land_water value, which can
         // only be 0 or 1 here. Min and max percent differences start at 0, not at an extreme.
         for (int p=0; p < num_used_profiles; p++) {
            for (int i=0; i < num_wvap_levels; i++) {
               for (int j=0; j < 2; j++) {
                  wvap_pres_count[i][j] = 0;
                  wvap_pres_mean[i][j] = 0f;
                  wvap_pres_mean_diff[p][i][j] = 0f;
                  wvap_pres_bias_err[p][i][j] = 0f;
                  wvap_pres_sdev_err[p][i][j] = 0f;
                  wvap_pres_rms_err[p][i][j] = 0f;
                  wvap_pres_corr_coef[p][i][j] = 0f;
                  wvap_pres_ext_a_mean[p][i][j] = 0f;
                  wvap_pres_ext_b_mean[p][i][j] = 0f;
                  wvap_pres_min_pct_diff[p][i][j] = 0f;
                  wvap_pres_max_pct_diff[p][i][j] = 0f;
                  wvap_pres_min_pct_diff_sdf[p][i][j] = "";
                  wvap_pres_max_pct_diff_sdf[p][i][j] = "";
               }
            }
         }

         // Initialize land/sea water vapor overall statistics
         int count = 0;

         float[] sat_mean = new float[num_used_profiles];
         Arrays.fill(sat_mean, 0f);
         float[] sat_mean_diff = new float[num_used_profiles];
         Arrays.fill(sat_mean_diff, 0f);
         float[] sat_sdev_err = new float[num_used_profiles];
         Arrays.fill(sat_sdev_err, 0f);
         float[] sat_rms_err = new float[num_used_profiles];
         Arrays.fill(sat_rms_err, 0f);
         float[] sat_corr_coef = new float[num_used_profiles];
         Arrays.fill(sat_corr_coef, 0f);
         float[] sat_min_diff = new float[num_used_profiles];
         Arrays.fill(sat_min_diff, 0f);
         float[] sat_max_diff = new float[num_used_profiles];
         Arrays.fill(sat_max_diff, 0f);
         int[] sat_min_diff_cnt = new int[num_used_profiles];
         // -32768 stays in a slot until some file gives a difference below zero (min) or above
         // zero (max). After that the slot holds a one-based profile number.
         Arrays.fill(sat_min_diff_cnt, -32768);
         int[] sat_max_diff_cnt = new int[num_used_profiles];
         Arrays.fill(sat_max_diff_cnt, -32768);

         // Check that minimum number of samples passed
         int num_samples = 0;
         // minimum_sample_size is compared against every entry in the directory, including files
         // that do not end in "_wvap.tmp".
         File[] file_list=(new File(temp_directory)).listFiles();
         if (file_list.length >= minimum_sample_size) {

            // The whole directory counts as one sample, so num_samples is only ever 0 or 1. The
            // overall averages at 562 divide by it.
            num_samples = num_samples + 1;

            // Initialize land/sea water vapor statistics needed to calculate correlation coefficients
            float[][][] wvap_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_1_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_2_mean = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_1_mean = new float[num_used_profiles][num_wvap_levels][2];
            float[][] wvap_pres_count_flt = new float[num_wvap_levels][2];
            for (int i=0; i < num_wvap_levels; i++) {
               for (int p=0; p < num_used_profiles; p++) {
                  for (int j=0; j < 2; j++) {
                     wvap_pres_count_flt[i][j] = 0f;
                     wvap_2_total[p][i][j] = 0f;
                     wvap_1_total[p][i][j] = 0f;
                     // -32768 marks a cell with no accepted values. It is replaced at 178 only
                     // when that cell's count is above zero.
                     wvap_2_mean[p][i][j] = -32768f;
                     wvap_1_mean[p][i][j] = -32768f;
                  }
               }
            }

            // Process each statistics file in temp directory
            float vapor_fill_value = -32768f;
            for (int i=0; i < file_list.length; i++)  {

               // Get next file from temp directory
               String temp_File = file_list[i].getAbsolutePath();

               // Read experimental water vapor statistics
               if (temp_File.endsWith("_wvap.tmp")) {

                  // Read from temp file (fields not needed here are skipped)
                  ObjectInputStream temp_in = new ObjectInputStream(new FileInputStream(temp_File));
                  float[][] wvap_pres_ools = (float[][])temp_in.readObject();
                  float[][] wvap_pres_oobs = (float[][])temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readInt();
                  temp_in.readFloat();
                  temp_in.readFloat();
                  temp_in.readInt();
                  temp_in.readInt();
                  int temp_land_water = temp_in.readInt();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  int[] temp_land_sea = (int[])temp_in.readObject();
                  float[] temp_baseline_mean = (float[])temp_in.readObject();
                  float[] temp_sat_mean = (float[])temp_in.readObject();

                  // Partition selected statistics by water vapor pressure and land/sea
                  for (int j=0; j < num_wvap_levels; j++) {

                     // Check for valid water vapor pressure level
                     boolean missing_value = false;
                     for (int p=0; p < num_used_profiles; p++) {
                        // A fill value in any profile drops the level for all profiles. This keeps
                        // every profile averaged over the same set of files.
                        if (wvap_pres_oobs[p][j] == vapor_fill_value || 
                            wvap_pres_ools[p][j] == vapor_fill_value)
                           missing_value = true;
                        // The file's land/water flag must agree with each profile's land_sea flag,
                        // or the level is dropped.
                        if (temp_land_water == 0 && temp_land_sea[p] == 1)
                           missing_value = true;
                        if (temp_land_water == 1 && temp_land_sea[p] == 0)
                           missing_value = true;
                        // This also keeps temp_land_water in 0..1 before it is used as an array
                        // index below.
                        if (temp_land_water != 0 && temp_land_water != 1)
                           missing_value = true;
                     }

                     // Agregate selected water vapor statistics
                     if (missing_value == false) {
                        // The count is kept as a float because it is the divisor at 178.
                        wvap_pres_count_flt[j][temp_land_water] = wvap_pres_count_flt[j][temp_land_water] + 1f;
                        for (int p=0; p < num_used_profiles; p++) {
                           wvap_2_total[p][j][temp_land_water] = wvap_2_total[p][j][temp_land_water] + wvap_pres_oobs[p][j];
                           wvap_1_total[p][j][temp_land_water] = wvap_1_total[p][j][temp_land_water] + wvap_pres_ools[p][j];
                        }
                     }
                  }

                  temp_in.close();
               }
            }

            // Calculate mean values needed for correlation coefficients
            for (int p=0; p < num_used_profiles; p++) {
               for (int i=0; i < num_wvap_levels; i++) {
                  for (int j=0; j < 2; j++) {
                     if (wvap_pres_count_flt[i][j] > 0f) {
                        // These means must exist before the second pass, because both the
                        // correlation sums and the percent error use deviations from them.
                        wvap_2_mean[p][i][j] = wvap_2_total[p][i][j] / wvap_pres_count_flt[i][j];
                        wvap_1_mean[p][i][j] = wvap_1_total[p][i][j] / wvap_pres_count_flt[i][j];
                     }
                  }
               }
            }

            // Reinitialize land/sea water vapor statistics
            int[][] wvap_pres_counts = new int[num_wvap_levels][2];
            float[][] wvap_pres_baseline_means = new float[num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_1_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_2_mean_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_diff_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_sq_by_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_dif_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_by_2_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_dif_by_2_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_corr_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_1_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_2_diff_sq_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_ext_a_total = new float[num_used_profiles][num_wvap_levels][2];
            float[][][] wvap_pres_wvap_ext_b_abs_total = new float[num_used_profiles][num_wvap_levels][2];
            for (int p=0; p < num_used_profiles; p++) {
               for (int i=0; i < num_wvap_levels; i++) {
                  for (int j=0; j < 2; j++) {
                     wvap_pres_counts[i][j] = 0;
                     wvap_pres_baseline_means[i][j] = 0f;
                     wvap_pres_wvap_2_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_1_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_2_mean_total[p][i][j] = 0f;
                     wvap_pres_wvap_diff_total[p][i][j] = 0f;
                     wvap_pres_wvap_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_sq_by_2_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_dif_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_by_2_total[p][i][j] = 0f;
                     wvap_pres_wvap_dif_by_2_sq_total[p][i][j] = 0f;
                     wvap_pres_corr_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_1_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_2_diff_sq_total[p][i][j] = 0f;
                     wvap_pres_wvap_ext_a_total[p][i][j] = 0f;
                     wvap_pres_wvap_ext_b_abs_total[p][i][j] = 0f;
                  }
               }
            }

            // Initialize overall statistics totals for this sample
            int good_count = 0;
            float baseline_total = 0f;
            float[] sat_mean_total = new float[num_used_profiles];
            float[] sat_diff_total = new float[num_used_profiles];
            float[] sat_diff_sq_total = new float[num_used_profiles];
            for (int p=0; p < num_used_profiles; p++) {
               sat_mean_total[p] = 0f;
               sat_diff_total[p] = 0f;
               sat_diff_sq_total[p] = 0f;
            }

            // Process each statistics file in temp directory
            for (int i=0; i < file_list.length; i++)  {

               // Get next file from temp directory
               String temp_File = file_list[i].getAbsolutePath();

               // Read experimental water vapor statistics
               if (temp_File.endsWith("_wvap.tmp")) {

                  // Progress advances once per "_wvap.tmp" file, and only in this second pass.
                  if (show_progress) {
                     progress_count = progress_count + 1;
                     progress_monitor.setProgress(progress_count);
                  }

                  // Read from temp file (fields not needed here are skipped)
                  ObjectInputStream temp_in = new ObjectInputStream(new FileInputStream(temp_File));
                  float[][] wvap_pres_ools = (float[][])temp_in.readObject();
                  float[][] wvap_pres_oobs = (float[][])temp_in.readObject();
                  temp_in.readObject();
                  temp_in.readObject();
                  float[] wvap_pres_mean_ext_a = (float[])temp_in.readObject();
                  float[] wvap_pres_mean_ext_b = (float[])temp_in.readObject();
                  String temp_sat_file = (String)temp_in.readObject();
                  int temp_sat_profile = temp_in.readInt();
                  temp_in.readFloat();
                  temp_in.readFloat();
                  temp_in.readInt();
                  temp_in.readInt();
                  int temp_land_water = temp_in.readInt();
                  String temp_baseline_file = (String)temp_in.readObject();
                  float[] temp_latitude_b = (float[])temp_in.readObject();
                  float[] temp_longitude_b = (float[])temp_in.readObject();
                  int[] temp_time_b = (int[])temp_in.readObject();
                  int[] temp_cloud_vapor = (int[])temp_in.readObject();
                  int[] temp_land_sea = (int[])temp_in.readObject();
                  float[] temp_baseline_mean = (float[])temp_in.readObject();
                  float[] temp_sat_mean = (float[])temp_in.readObject();

                  // Partition selected statistics by water vapor pressure and land/sea
                  for (int j=0; j < num_wvap_levels; j++) {

                     // Check for valid water vapor pressure level
                     boolean missing_value = false;
                     for (int p=0; p < num_used_profiles; p++) {
                        if (wvap_pres_oobs[p][j] == vapor_fill_value || 
                            wvap_pres_ools[p][j] == vapor_fill_value)
                           missing_value = true;
                        if (temp_land_water == 0 && temp_land_sea[p] == 1)
                           missing_value = true;
                        if (temp_land_water == 1 && temp_land_sea[p] == 0)
                           missing_value = true;
                        if (temp_land_water != 0 && temp_land_water != 1)
                           missing_value = true;
                     }

                     // Agregate selected water vapor statistics
                     if (missing_value == false) {
                        wvap_pres_counts[j][temp_land_water] = wvap_pres_counts[j][temp_land_water] + 1;
                        // The level baseline mean uses profile 0 only, whatever the number of
                        // profiles.
                        wvap_pres_baseline_means[j][temp_land_water] = wvap_pres_baseline_means[j][temp_land_water] +
                           wvap_pres_oobs[0][j];
                        for (int p=0; p < num_used_profiles; p++) {

                           // Calculate water vapor differences
                           float diff = wvap_pres_ools[p][j] - wvap_pres_oobs[p][j];

                           // Aggregate baseline calculations
                           wvap_pres_wvap_2_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_mean_total[p][j][temp_land_water] + wvap_pres_oobs[p][j];
                           wvap_pres_wvap_1_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_1_mean_total[p][j][temp_land_water] + wvap_pres_ools[p][j];

                           // Calculate sum of water vapor squared
                           wvap_pres_wvap_2_2_mean_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_2_mean_total[p][j][temp_land_water] +
                                 (wvap_pres_oobs[p][j] * wvap_pres_oobs[p][j]);

                           // Calculate sum of water vapor differences
                           wvap_pres_wvap_diff_total[p][j][temp_land_water] =
                              wvap_pres_wvap_diff_total[p][j][temp_land_water] + diff;

                           // Calculate sum of water vapor difference squared
                           wvap_pres_wvap_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_diff_sq_total[p][j][temp_land_water] + (diff * diff);

                           // Aggregate good sample correlation coefficient calculations
                           wvap_pres_wvap_dif_sq_by_2_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_sq_by_2_total[p][j][temp_land_water] + ((diff * diff) / wvap_pres_oobs[p][j]);
                           wvap_pres_wvap_2_dif_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_dif_total[p][j][temp_land_water] + (wvap_pres_oobs[p][j] * diff);
                           float diff_by_2 = diff / wvap_pres_oobs[p][j];
                           wvap_pres_wvap_dif_by_2_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_by_2_total[p][j][temp_land_water] + diff_by_2;
                           wvap_pres_wvap_dif_by_2_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_dif_by_2_sq_total[p][j][temp_land_water] + (diff_by_2 * diff_by_2);

                           // Calculate correlation coefficient summation terms
                           float diff_2_mean = wvap_pres_oobs[p][j] - wvap_2_mean[p][j][temp_land_water];
                           float diff_1_mean = wvap_pres_ools[p][j] - wvap_1_mean[p][j][temp_land_water];
                           float diff_cor_sum = diff_2_mean * diff_1_mean;
                           wvap_pres_corr_sq_total[p][j][temp_land_water] =
                              wvap_pres_corr_sq_total[p][j][temp_land_water] + diff_cor_sum;
                           wvap_pres_wvap_1_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_1_diff_sq_total[p][j][temp_land_water] + (diff_1_mean * diff_1_mean);
                           wvap_pres_wvap_2_diff_sq_total[p][j][temp_land_water] =
                              wvap_pres_wvap_2_diff_sq_total[p][j][temp_land_water] + (diff_2_mean * diff_2_mean);

                           // Calculate minimum percent error (relative to baseline mean)
                           float pct_err = diff / wvap_2_mean[p][j][temp_land_water] * 100f;
                           // Because the minimum starts at 0, only a negative error is recorded.
                           // Likewise only a positive error reaches the maximum at 351, and
                           // otherwise the file name stays as initialised.
                           if (pct_err < wvap_pres_min_pct_diff[p][j][temp_land_water]) {
                              wvap_pres_min_pct_diff[p][j][temp_land_water] = pct_err;
                              wvap_pres_min_pct_diff_sdf[p][j][temp_land_water] = temp_sat_file;
                           }

                           // Calculate maximum percent error (relative to baseline mean)
                           if (pct_err > wvap_pres_max_pct_diff[p][j][temp_land_water]) {
                              wvap_pres_max_pct_diff[p][j][temp_land_water] = pct_err;
                              wvap_pres_max_pct_diff_sdf[p][j][temp_land_water] = temp_sat_file;
                           }

                           // Check for fill values in extra statistics
                           if (wvap_pres_mean_ext_a[p] == vapor_fill_value ||
                               wvap_pres_mean_ext_b[p] == vapor_fill_value) {

                              // Ignore extra statistics if fill values exist
                           }
                           else {

                              // Aggregate extra statistics
                              wvap_pres_wvap_ext_a_total[p][j][temp_land_water] =
                                 wvap_pres_wvap_ext_a_total[p][j][temp_land_water] + wvap_pres_mean_ext_a[p];
                              wvap_pres_wvap_ext_b_abs_total[p][j][temp_land_water] =
                                 wvap_pres_wvap_ext_b_abs_total[p][j][temp_land_water] + Math.abs(wvap_pres_mean_ext_b[p]);
                           }
                        }
                     }
                  }

                  // Check for good water vapor sample
                  boolean good_sample = true;
                  // This whole-file check is independent of the level checks. One profile with a
                  // fill mean drops the file from the overall statistics.
                  for (int p=0; p < num_used_profiles; p++) {
                     if (temp_sat_mean[p] == vapor_fill_value || temp_baseline_mean[p] == vapor_fill_value)
                        good_sample = false;
                  }

                  // Calculate overall statistics for this file
                  if (good_sample == true) {
                     good_count++;
                     count++;
                     baseline_total = baseline_total + temp_baseline_mean[0];
                     for (int p=0; p < num_used_profiles; p++) {
                        // -1 marks a profile with no satellite mean in this file. It sets the
                        // running total to the fill value instead of adding to it.
                        if (temp_sat_mean[p] == -1f) {
                           sat_mean_total[p] = vapor_fill_value;
                        }
                        else {
                           float temp_mean_diff = temp_sat_mean[p] - temp_baseline_mean[p];
                           sat_mean_total[p] = sat_mean_total[p] + temp_sat_mean[p];
                           sat_diff_total[p] = sat_diff_total[p] + temp_mean_diff;
                           sat_diff_sq_total[p] = sat_diff_sq_total[p] + (temp_mean_diff * temp_mean_diff);
                           if (temp_mean_diff < sat_min_diff[p]) {
                              sat_min_diff[p] = temp_mean_diff;
                              // The profile number is stored one-based.
                              sat_min_diff_cnt[p] = temp_sat_profile + 1;
                           }
                           if (temp_mean_diff > sat_max_diff[p]) {
                              sat_max_diff[p] = temp_mean_diff;
                              sat_max_diff_cnt[p] = temp_sat_profile + 1;
                           }
                        }
                     }
                  }

                  temp_in.close();
               }
            }

            // Process each pressure level
            for (int i=0; i < num_wvap_levels; i++) {

               // Process land/sea profiles
               for (int j=0; j < 2; j++) {
                  wvap_pres_count[i][j] = wvap_pres_count[i][j] + wvap_pres_counts[i][j];
                  // Cells with no accepted files keep the zeros from initialisation.
                  if (wvap_pres_counts[i][j] > 0) {
                     wvap_pres_mean[i][j] =
                        (wvap_pres_baseline_means[i][j] / wvap_pres_counts[i][j]);
                     for (int p=0; p < num_used_profiles; p++) {

                        // Calculate means
                        float temp_wvap_1_mean =
                           wvap_pres_wvap_1_mean_total[p][i][j] / wvap_pres_counts[i][j];

                        // Calculate bias error
                        float[] bias_error = new float[3];
                        Arrays.fill(bias_error, -32768f);
                        // The three bias methods are mean(d/b), sum(b*d)/sum(b^2) and
                        // sum(d)/sum(b). For baselines 2 and 4 with satellite values 3 and 5
                        // (diffs 1 and 1), they give 0.375, 0.3 and 0.333.
                        bias_error[0] =
                           wvap_pres_wvap_dif_by_2_total[p][i][j] / (float)wvap_pres_counts[i][j];
                        bias_error[1] =
                           wvap_pres_wvap_2_dif_total[p][i][j] / wvap_pres_wvap_2_2_mean_total[p][i][j];
                        bias_error[2] =
                           wvap_pres_wvap_diff_total[p][i][j] / wvap_pres_wvap_2_mean_total[p][i][j];

                        // Calculate RMS error
                        float[] rms_error = new float[3];
                        Arrays.fill(rms_error, -32768f);
                        // The three RMS methods are sqrt(mean((d/b)^2)), sqrt(sum d^2)/sqrt(sum
                        // b^2) and sqrt(sum d^2/b)/sqrt(sum b). For the same data they give 0.395,
                        // 0.316 and 0.354.
                        rms_error[0] =
                           (float)Math.sqrt(wvap_pres_wvap_dif_by_2_sq_total[p][i][j] / (float)wvap_pres_counts[i][j]);
                        rms_error[1] =
                           (float)(Math.sqrt(wvap_pres_wvap_diff_sq_total[p][i][j]) / Math.sqrt(wvap_pres_wvap_2_2_mean_total[p][i][j]));
                        rms_error[2] =
                           (float)(Math.sqrt(wvap_pres_wvap_dif_sq_by_2_total[p][i][j]) / Math.sqrt(wvap_pres_wvap_2_mean_total[p][i][j]));

                        // Calculate standard deviation error
                        float[] sdev_error = new float[3];
                        Arrays.fill(sdev_error, -32768f);
                        // Each sdev method pairs the RMS and bias of the same index. Method 0
                        // above gives sqrt(0.15625 - 0.140625) = 0.125. In Java, Math.sqrt of a
                        // negative argument returns NaN.
                        sdev_error[0] = (float)Math.sqrt((rms_error[0] * rms_error[0]) -
                           (bias_error[0] * bias_error[0]));
                        sdev_error[1] = (float)Math.sqrt((rms_error[1] * rms_error[1]) -
                           (bias_error[1] * bias_error[1]));
                        sdev_error[2] = (float)Math.sqrt((rms_error[2] * rms_error[2]) -
                           (bias_error[2] * bias_error[2]));

                        // Calculate squared correlation coefficient
                        float term_h = (wvap_pres_corr_sq_total[p][i][j] * wvap_pres_corr_sq_total[p][i][j]) /
                           (wvap_pres_wvap_1_diff_sq_total[p][i][j] * wvap_pres_wvap_2_diff_sq_total[p][i][j]);

                        // Calculate extra statistics mean values
                        float term_k = wvap_pres_wvap_ext_a_total[p][i][j] / (float)wvap_pres_counts[i][j];
                        float term_l = wvap_pres_wvap_ext_b_abs_total[p][i][j] / (float)wvap_pres_counts[i][j];

                        // Calculate error terms
                        wvap_pres_mean_diff[p][i][j] = temp_wvap_1_mean;
                        // bias_method, rms_method and sdev_method must each be 0, 1 or 2. Any
                        // other index throws, is caught at 582, and nothing is written. Each
                        // result is scaled to a percent.
                        wvap_pres_bias_err[p][i][j] = bias_error[bias_method] * 100f;
                        wvap_pres_rms_err[p][i][j] = rms_error[rms_method] * 100f;
                        wvap_pres_sdev_err[p][i][j] = sdev_error[sdev_method] * 100f;
                        wvap_pres_corr_coef[p][i][j] = term_h;
                        wvap_pres_ext_a_mean[p][i][j] = term_k;
                        wvap_pres_ext_b_mean[p][i][j] = term_l;
                     }
                  }
               }
            }

            // Process overall statistics (only if good samples found)
            if (good_count > 0) {

              // Calculate overall statistics averages
              float overall_baseline_mean = baseline_total / (float)good_count;
              for (int p=0; p < num_used_profiles; p++) {
                 if (sat_mean_total[p] != vapor_fill_value) {
                    float overall_sat_mean = sat_mean_total[p] / (float)good_count;
                    float overall_mean_diff = sat_diff_total[p] / (float)good_count;
                    float overall_rms_err = (float)Math.sqrt(sat_diff_sq_total[p] / (float)good_count);
                    // The standard deviation comes from the RMS and mean difference as sqrt(rms^2
                    // - mean^2).
                    float overall_sdev_err = (float)Math.sqrt(overall_rms_err * overall_rms_err -
                       overall_mean_diff * overall_mean_diff);

                    // Correlation coefficient is not calculated for overall statistics
                    float overall_corr_coef = -32768f;

                    // Aggregate statistics from different samples
                    sat_mean[p] += overall_sat_mean;
                    sat_mean_diff[p] += overall_mean_diff;
                    sat_rms_err[p] += overall_rms_err;
                    sat_sdev_err[p] += overall_sdev_err;
                 }
              }

            }

         }

         // Calculate total land/sea water vapor values (weighted)
         int[] wvap_pres_count_tot = new int[num_temp_levels];
         float[] wvap_pres_mean_tot = new float[num_temp_levels];
         float[][] wvap_pres_mean_diff_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_bias_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_sdev_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_rms_err_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_corr_coef_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_ext_a_mean_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_ext_b_mean_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_min_pct_diff_tot = new float[num_used_profiles][num_temp_levels];
         float[][] wvap_pres_max_pct_diff_tot = new float[num_used_profiles][num_temp_levels];
         String[][] wvap_pres_min_pct_diff_sdf_tot = new String[num_used_profiles][num_temp_levels];
         String[][] wvap_pres_max_pct_diff_sdf_tot = new String[num_used_profiles][num_temp_levels];
         for (int p=0; p < num_used_profiles; p++) {
            for (int i=0; i < num_wvap_levels; i++) {
               // Index 0 is weighted 0.7 and index 1 is weighted 0.3, and the count is truncated:
               // counts 10 and 20 give 7 + 6 = 13. A cell with no data adds 0, so a mean of 5 seen
               // only at index 0 becomes 3.5. The count and mean do not depend on p, and they stay
               // 0 when num_used_profiles is 0.
               wvap_pres_count_tot[i] = (int)((0.7f *
                  (float)wvap_pres_count[i][0]) + (0.3f * (float)wvap_pres_count[i][1]));
               wvap_pres_mean_tot[i] = (0.7f * wvap_pres_mean[i][0]) + (0.3f * wvap_pres_mean[i][1]);
               wvap_pres_mean_diff_tot[p][i] = (0.7f * wvap_pres_mean_diff[p][i][0]) + (0.3f * wvap_pres_mean_diff[p][i][1]);
               wvap_pres_bias_err_tot[p][i] = (0.7f * wvap_pres_bias_err[p][i][0]) + (0.3f * wvap_pres_bias_err[p][i][1]);
               wvap_pres_sdev_err_tot[p][i] = (0.7f * wvap_pres_sdev_err[p][i][0]) + (0.3f * wvap_pres_sdev_err[p][i][1]);
               wvap_pres_rms_err_tot[p][i] = (0.7f * wvap_pres_rms_err[p][i][0]) + (0.3f * wvap_pres_rms_err[p][i][1]);
               wvap_pres_corr_coef_tot[p][i] = (0.7f * wvap_pres_corr_coef[p][i][0]) + (0.3f * wvap_pres_corr_coef[p][i][1]);
               wvap_pres_ext_a_mean_tot[p][i] = (0.7f * wvap_pres_ext_a_mean[p][i][0]) + (0.3f * wvap_pres_ext_a_mean[p][i][1]);
               wvap_pres_ext_b_mean_tot[p][i] = (0.7f * wvap_pres_ext_b_mean[p][i][0]) + (0.3f * wvap_pres_ext_b_mean[p][i][1]);
               // The extremes are taken across both land/sea classes, and ties go to index 1.
               if (wvap_pres_min_pct_diff[p][i][0] < wvap_pres_min_pct_diff[p][i][1]) {
                  wvap_pres_min_pct_diff_tot[p][i] = wvap_pres_min_pct_diff[p][i][0];
                  wvap_pres_min_pct_diff_sdf_tot[p][i] = wvap_pres_min_pct_diff_sdf[p][i][0];
               }
               else {
                  wvap_pres_min_pct_diff_tot[p][i] = wvap_pres_min_pct_diff[p][i][1];
                  wvap_pres_min_pct_diff_sdf_tot[p][i] = wvap_pres_min_pct_diff_sdf[p][i][1];
               }
               if (wvap_pres_max_pct_diff[p][i][0] > wvap_pres_max_pct_diff[p][i][1]) {
                  wvap_pres_max_pct_diff_tot[p][i] = wvap_pres_max_pct_diff[p][i][0];
                  wvap_pres_max_pct_diff_sdf_tot[p][i] = wvap_pres_max_pct_diff_sdf[p][i][0];
               }
               else {
                  wvap_pres_max_pct_diff_tot[p][i] = wvap_pres_max_pct_diff[p][i][1];
                  wvap_pres_max_pct_diff_sdf_tot[p][i] = wvap_pres_max_pct_diff_sdf[p][i][1];
               }
            }
         }

         // Calculate total overall statistics values
         float[] sat_mean_new = new float[num_used_profiles];
         Arrays.fill(sat_mean_new, -32768f);
         float[] sat_mean_diff_new = new float[num_used_profiles];
         Arrays.fill(sat_mean_diff_new, -32768f);
         float[] sat_rms_err_new = new float[num_used_profiles];
         Arrays.fill(sat_rms_err_new, -32768f);
         float[] sat_sdev_err_new = new float[num_used_profiles];
         Arrays.fill(sat_sdev_err_new, -32768f);
         float[] sat_corr_coef_new = new float[num_used_profiles];
         Arrays.fill(sat_corr_coef_new, -32768f);
         for (int p=0; p < num_used_profiles; p++) {
            // With num_samples equal to 1, the totals pass through unchanged.
            sat_mean_new[p] = sat_mean[p] / (float)num_samples;
            sat_mean_diff_new[p] = sat_mean_diff[p] / (float)num_samples;
            sat_rms_err_new[p] = sat_rms_err[p] / (float)num_samples;
            sat_sdev_err_new[p] = sat_sdev_err[p] / (float)num_samples;
            sat_corr_coef_new[p] = -32768f;
         }

         // Write land/sea water vapor statistics
         writeStatistics(data_out, wvap_pres_mean_tot, wvap_pres_count_tot, wvap_pres_mean_diff_tot, 
            wvap_pres_bias_err_tot, wvap_pres_sdev_err_tot, wvap_pres_rms_err_tot, 
            wvap_pres_corr_coef_tot, wvap_pres_min_pct_diff_tot, wvap_pres_max_pct_diff_tot,
            wvap_pres_min_pct_diff_sdf_tot, wvap_pres_max_pct_diff_sdf_tot, 
            wvap_pres_ext_a_mean_tot, wvap_pres_ext_b_mean_tot, "Water Vapor (sat - baseline) % error", 
            num_wvap_levels, 100, -9000, 16000, wvap_pressures_to_use, 
            count, sat_mean_new, sat_mean_diff_new, 
            sat_sdev_err_new, sat_rms_err_new, sat_corr_coef_new, sat_min_diff, 
            sat_max_diff, sat_min_diff_cnt, sat_max_diff_cnt);

      }
      catch (Exception e) {
         // A failure anywhere, including a bad cast while reading a temp file, ends the method
         // here.
         e.printStackTrace();
      }

   }

}

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import javax.swing.ProgressMonitor;

/**
 *  This class represents a VstatGenerator thread that reads "tmp" files
 *  stored in a temporary directory and generates a vstat file.
 *
 */
public class VstatGenerator implements Runnable {

  /** The temporary directory */
  private String temp_directory;

  /** Number of water vapor levels */
  private int num_wvap_levels;

  /** Water vapor pressures to be used */
  private float[] wvap_pressures_to_use;

  /** Number of profiles used to generate the vstat file */
  private int num_used_profiles;

  /** Bias method to use */
  private int bias_method;

  /** RMS method to use */
  private int rms_method;

  /** SDEV method to use */
  private int sdev_method;

  /** Minimum sample size */
  private int minimum_sample_size;

  /** Flag to show progress monitor */
  private boolean show_progress;

  /** Progress monitor to display progress */
  private ProgressMonitor progress_monitor;

  /** Number of progress steps */
  private int progress_count;

  /**
   * Create water vapor statistics and write them to the given
   * data output stream.
   *
   **@param dout Data output stream
   *
   **/
  private void calculateWaterVaporStats(DataOutputStream dout) {

    // Any exception, such as a bad cast or a tmp file that ends early, goes to the catch at the
    // end and is printed; writeStatistics is then never reached.
    try {

      // Per level accumulators

      int[] valid_counts = new int[num_wvap_levels];
      Arrays.fill(valid_counts, 0);

      float[] observed_ave_sum = new float[num_wvap_levels];
      Arrays.fill(observed_ave_sum, 0.0f);

      float[][] wvap_ave_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_bias_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_sdev_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_rms_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_corr_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc1_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc2_sum = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_min_pct_error = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_max_pct_error = new float[num_used_profiles][num_wvap_levels];
      String[][] min_pct_error_labels = new String[num_used_profiles][num_wvap_levels];
      String[][] max_pct_error_labels = new String[num_used_profiles][num_wvap_levels];

      for (int k = 0; k < num_used_profiles; k++) {
        for (int j = 0; j < num_wvap_levels; j++) {
          wvap_ave_sum[k][j] = 0.0f;
          wvap_bias_sum[k][j] = 0.0f;
          wvap_sdev_sum[k][j] = 0.0f;
          wvap_rms_sum[k][j] = 0.0f;
          wvap_corr_sum[k][j] = 0.0f;
          wvap_assoc1_sum[k][j] = 0.0f;
          wvap_assoc2_sum[k][j] = 0.0f;
          wvap_min_pct_error[k][j] = 0.0f;
          wvap_max_pct_error[k][j] = 0.0f;
          min_pct_error_labels[k][j] = "";
          max_pct_error_labels[k][j] = "";
        }
      }

      int num_profile_readings = 0;

      // Per profile total accumulators

      float[] total_ave_sum = new float[num_used_profiles];
      Arrays.fill(total_ave_sum, 0.0f);
      float[] total_bias_sum = new float[num_used_profiles];
      Arrays.fill(total_bias_sum, 0.0f);
      float[] total_sdev_sum = new float[num_used_profiles];
      Arrays.fill(total_sdev_sum, 0.0f);
      float[] total_rms_sum = new float[num_used_profiles];
      Arrays.fill(total_rms_sum, 0.0f);
      Arrays.fill(new float[num_used_profiles], 0.0f);
      float[] total_min_diff = new float[num_used_profiles];
      Arrays.fill(total_min_diff, 0.0f);
      float[] total_max_diff = new float[num_used_profiles];
      Arrays.fill(total_max_diff, 0.0f);
      int[] min_diff_profile_numbers = new int[num_used_profiles];
      Arrays.fill(min_diff_profile_numbers, -32768);
      int[] max_diff_profile_numbers = new int[num_used_profiles];
      Arrays.fill(max_diff_profile_numbers, -32768);

      int num_samples = 0;

      File[] tmp_files = (new File(temp_directory)).listFiles();

      // The size test counts every entry in the directory, not only _wvap.tmp files. num_samples
      // is raised only here, so it ends as 0 or 1, and the sample averages below divide by 1 or
      // take the -32768 branch.
      if (tmp_files.length >= minimum_sample_size) {
        num_samples++;

        // First pass: compute the mean observed and predicted values
        // for each profile and level

        float[][] observed_sum = new float[num_used_profiles][num_wvap_levels];
        float[][] predicted_sum = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_mean = new float[num_used_profiles][num_wvap_levels];
        float[][] predicted_mean = new float[num_used_profiles][num_wvap_levels];
        float[] mean_counts = new float[num_wvap_levels];
        Arrays.fill(mean_counts, 0.0f);

        for (int j = 0; j < num_wvap_levels; j++) {
          for (int k = 0; k < num_used_profiles; k++) {
            observed_sum[k][j] = 0.0f;
            predicted_sum[k][j] = 0.0f;
            // Means start at -32768, so a level that no file made valid keeps that value.
            observed_mean[k][j] = -32768.0f;
            predicted_mean[k][j] = -32768.0f;
          }
        }

        // Only files ending in _wvap.tmp are read; other entries are ignored.
        for (int i = 0; i < tmp_files.length; i++) {
          String tmp_filename = tmp_files[i].getAbsolutePath();
          if (tmp_filename.endsWith("_wvap.tmp")) {
            // Reads must follow the exact order in which the tmp file was written. The discarded
            // reads only move the stream past fields this pass does not use, and the second pass
            // reads the same sequence.
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(tmp_filename));

            float[][] file_predicted = (float[][]) ois.readObject();
            float[][] file_observed = (float[][]) ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readInt();
            ois.readFloat();
            ois.readFloat();
            ois.readInt();
            ois.readInt();
            ois.readInt();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            ois.readObject();
            float[] total_observed = (float[]) ois.readObject();
            float[] total_predicted = (float[]) ois.readObject();

            // Only use a level if all profiles have valid values

            for (int j = 0; j < num_wvap_levels; j++) {
              boolean level_valid = true;
              for (int k = 0; k < num_used_profiles; k++) {
                if (file_observed[k][j] == -32768.0f || file_predicted[k][j] == -32768.0f) {
                  level_valid = false;
                }
              }
              if (level_valid) {
                mean_counts[j] += 1.0f;
                for (int k = 0; k < num_used_profiles; k++) {
                  observed_sum[k][j] += file_observed[k][j];
                  predicted_sum[k][j] += file_predicted[k][j];
                }
              }
            }

            ois.close();
          }
        }

        // Levels with a zero count are left at -32768 rather than divided.
        for (int k = 0; k < num_used_profiles; k++) {
          for (int j = 0; j < num_wvap_levels; j++) {
            if (mean_counts[j] > 0.0f) {
              observed_mean[k][j] = observed_sum[k][j] / mean_counts[j];
              predicted_mean[k][j] = predicted_sum[k][j] / mean_counts[j];
            }
          }
        }

        // Second pass: accumulate the sums needed for the statistics

        int[] level_counts = new int[num_wvap_levels];
        Arrays.fill(level_counts, 0);
        float[] level_observed_sum = new float[num_wvap_levels];
        Arrays.fill(level_observed_sum, 0.0f);

        float[][] predicted_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] diff2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] chi2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] observed_diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] rel_diff_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] rel_diff2_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] XY_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] XX_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] YY_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] assoc1_sum_matrix = new float[num_used_profiles][num_wvap_levels];
        float[][] assoc2_sum_matrix = new float[num_used_profiles][num_wvap_levels];

        for (int k = 0; k < num_used_profiles; k++) {
          for (int j = 0; j < num_wvap_levels; j++) {
            predicted_sum_matrix[k][j] = 0.0f;
            observed_sum_matrix[k][j] = 0.0f;
            observed2_sum_matrix[k][j] = 0.0f;
            diff_sum_matrix[k][j] = 0.0f;
            diff2_sum_matrix[k][j] = 0.0f;
            chi2_sum_matrix[k][j] = 0.0f;
            observed_diff_sum_matrix[k][j] = 0.0f;
            rel_diff_sum_matrix[k][j] = 0.0f;
            rel_diff2_sum_matrix[k][j] = 0.0f;
            XY_sum_matrix[k][j] = 0.0f;
            XX_sum_matrix[k][j] = 0.0f;
            YY_sum_matrix[k][j] = 0.0f;
            assoc1_sum_matrix[k][j] = 0.0f;
            assoc2_sum_matrix[k][j] = 0.0f;
          }
        }

        int profile_count = 0;
        float total_observed_sum = 0.0f;
        float[] total_predicted_sum = new float[num_used_profiles];
        float[] total_diff_sum = new float[num_used_profiles];
        float[] total_diff2_sum = new float[num_used_profiles];
        for (int k = 0; k < num_used_profiles; k++) {
          total_predicted_sum[k] = 0.0f;
          total_diff_sum[k] = 0.0f;
          total_diff2_sum[k] = 0.0f;
        }

        for (int i = 0; i < tmp_files.length; i++) {
          String tmp_filename = tmp_files[i].getAbsolutePath();
          if (tmp_filename.endsWith("_wvap.tmp")) {

            // Increment the progress bar

            if (show_progress) {
              progress_count++;
              // Progress advances once per _wvap.tmp file, in the second pass only. progress_count
              // is a field, so it continues from any earlier count.
              progress_monitor.setProgress(progress_count);
            }

            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(tmp_filename));

            float[][] file_predicted = (float[][]) ois.readObject();
            float[][] file_observed = (float[][]) ois.readObject();
            ois.readObject();
            ois.readObject();
            float[] associated_value1 = (float[]) ois.readObject();
            float[] associated_value2 = (float[]) ois.readObject();
            String file_label = (String) ois.readObject();
            int profile_number = ois.readInt();
            ois.readFloat();
            ois.readFloat();
            ois.readInt();
            ois.readInt();
            ois.readInt();
            String extra_label = (String) ois.readObject();
            float[] extra_values1 = (float[]) ois.readObject();
            float[] extra_values2 = (float[]) ois.readObject();
            int[] extra_ints1 = (int[]) ois.readObject();
            int[] extra_ints2 = (int[]) ois.readObject();
            int[] extra_ints3 = (int[]) ois.readObject();
            float[] total_observed = (float[]) ois.readObject();
            float[] total_predicted = (float[]) ois.readObject();

            for (int j = 0; j < num_wvap_levels; j++) {
              boolean level_valid = true;
              for (int k = 0; k < num_used_profiles; k++) {
                if (file_predicted[k][j] == -32768.0f || file_observed[k][j] == -32768.0f) {
                  level_valid = false;
                }
              }
              if (level_valid) {
                level_counts[j]++;
                // The per level observed average comes from profile 0 only.
                level_observed_sum[j] += file_observed[0][j];
                for (int k = 0; k < num_used_profiles; k++) {
                  float diff = file_predicted[k][j] - file_observed[k][j];
                  predicted_sum_matrix[k][j] += file_predicted[k][j];
                  observed_sum_matrix[k][j] += file_observed[k][j];
                  observed2_sum_matrix[k][j] += file_observed[k][j] * file_observed[k][j];
                  diff_sum_matrix[k][j] += diff;
                  diff2_sum_matrix[k][j] += diff * diff;
                  chi2_sum_matrix[k][j] += diff * diff / file_observed[k][j];
                  observed_diff_sum_matrix[k][j] += file_observed[k][j] * diff;
                  // Float division does not throw, so a zero observation makes this term infinite
                  // or NaN, and that carries into every sum built from it.
                  float rel_diff = diff / file_observed[k][j];
                  rel_diff_sum_matrix[k][j] += rel_diff;
                  rel_diff2_sum_matrix[k][j] += rel_diff * rel_diff;
                  float predicted_dev = file_predicted[k][j] - predicted_mean[k][j];
                  float observed_dev = file_observed[k][j] - observed_mean[k][j];
                  XY_sum_matrix[k][j] += predicted_dev * observed_dev;
                  XX_sum_matrix[k][j] += predicted_dev * predicted_dev;
                  YY_sum_matrix[k][j] += observed_dev * observed_dev;
                  // The percent error is taken against the level mean of the observations, not the
                  // single observation: a diff of -0.5 with a mean of 2.0 gives -25. Both extremes
                  // start at 0, so the minimum records only negative errors and the maximum only
                  // positive ones. A level with none keeps 0 and an empty label.
                  float pct_error = diff / observed_mean[k][j] * 100.0f;
                  if (pct_error < wvap_min_pct_error[k][j]) {
                    wvap_min_pct_error[k][j] = pct_error;
                    min_pct_error_labels[k][j] = file_label;
                  }
                  if (pct_error > wvap_max_pct_error[k][j]) {
                    wvap_max_pct_error[k][j] = pct_error;
                    max_pct_error_labels[k][j] = file_label;
                  }
                  // The associated values are indexed by profile, not by level, so the same value
                  // is added at every valid level. They are added only when both are valid, while
                  // the average below still divides by level_counts[j].
                  if (associated_value1[k] != -32768.0f && associated_value2[k] != -32768.0f) {
                    assoc1_sum_matrix[k][j] += associated_value1[k];
                    assoc2_sum_matrix[k][j] += Math.abs(associated_value2[k]);
                  }
                }
              }
            }

            // Total values for the profile

            boolean totals_valid = true;
            for (int k = 0; k < num_used_profiles; k++) {
              if (total_predicted[k] == -32768.0f || total_observed[k] == -32768.0f) {
                totals_valid = false;
              }
            }
            if (totals_valid) {
              profile_count++;
              // num_profile_readings counts the files whose totals are valid for every profile.
              num_profile_readings++;
              total_observed_sum += total_observed[0];
              for (int k = 0; k < num_used_profiles; k++) {
                // A prediction of -1 sets the running sum to -32768. The totals step below skips
                // any profile whose sum equals that value.
                if (total_predicted[k] == -1.0f) {
                  total_predicted_sum[k] = -32768.0f;
                } else {
                  float diff = total_predicted[k] - total_observed[k];
                  total_predicted_sum[k] += total_predicted[k];
                  total_diff_sum[k] += diff;
                  total_diff2_sum[k] += diff * diff;
                  // Extremes start at 0 and the profile numbers at -32768. A profile whose
                  // differences never fall below zero, or never rise above it, reports 0 and
                  // -32768 for that side. Profile numbers are stored one based.
                  if (diff < total_min_diff[k]) {
                    total_min_diff[k] = diff;
                    min_diff_profile_numbers[k] = profile_number + 1;
                  }
                  if (diff > total_max_diff[k]) {
                    total_max_diff[k] = diff;
                    max_diff_profile_numbers[k] = profile_number + 1;
                  }
                }
              }
            }

            ois.close();
          }
        }

        // Compute the bias, rms, sdev and corr for each level using
        // the selected methods

        for (int j = 0; j < num_wvap_levels; j++) {
          // valid_counts keeps the level counts for writeStatistics, and the guard below uses it
          // to decide which levels are reported.
          valid_counts[j] += level_counts[j];
          if (level_counts[j] > 0) {
            // Dividing by level_counts[j] here is safe because the check above excludes levels
            // with no valid file.
            float observed_ave = level_observed_sum[j] / level_counts[j];
            observed_ave_sum[j] += observed_ave;
            for (int k = 0; k < num_used_profiles; k++) {
              float predicted_ave = predicted_sum_matrix[k][j] / level_counts[j];
              // Each statistic is computed three ways, and bias_method, rms_method and sdev_method
              // pick index 0, 1 or 2. Any other index throws, the catch prints it and nothing is
              // written. Method 0 averages relative differences, method 1 weights them by the
              // observed value squared, and method 2 by the observed value. For relative
              // differences 0.1 and 0.3, method 0 gives bias 0.2, rms sqrt(0.05) ≈ 0.224 and sdev
              // sqrt(0.05 - 0.04) = 0.1.
              float[] level_bias = new float[3];
              Arrays.fill(level_bias, -32768.0f);
              float[] level_rms = new float[3];
              Arrays.fill(level_rms, -32768.0f);
              float[] level_sdev = new float[3];
              Arrays.fill(level_sdev, -32768.0f);
              level_bias[0] = rel_diff_sum_matrix[k][j] / level_counts[j];
              level_rms[0] = (float) Math.sqrt(rel_diff2_sum_matrix[k][j] / level_counts[j]);
              // The standard deviation comes from the identity sdev squared = rms squared - bias
              // squared.
              level_sdev[0] = (float) Math.sqrt(level_rms[0] * level_rms[0] - level_bias[0] * level_bias[0]);
              level_bias[1] = observed_diff_sum_matrix[k][j] / observed2_sum_matrix[k][j];
              level_rms[1] = (float) (Math.sqrt(diff2_sum_matrix[k][j]) / Math.sqrt(observed2_sum_matrix[k][j]));
              level_sdev[1] = (float) Math.sqrt(level_rms[1] * level_rms[1] - level_bias[1] * level_bias[1]);
              level_bias[2] = diff_sum_matrix[k][j] / observed_sum_matrix[k][j];
              level_rms[2] = (float) (Math.sqrt(chi2_sum_matrix[k][j]) / Math.sqrt(observed_sum_matrix[k][j]));
              level_sdev[2] = (float) Math.sqrt(level_rms[2] * level_rms[2] - level_bias[2] * level_bias[2]);
              // This is XY squared over XX times YY, the squared correlation coefficient, so it
              // lies between 0 and 1 and drops the sign of the relation.
              float corr = XY_sum_matrix[k][j] * XY_sum_matrix[k][j] / (XX_sum_matrix[k][j] * YY_sum_matrix[k][j]);
              float assoc1_ave = assoc1_sum_matrix[k][j] / level_counts[j];
              float assoc2_ave = assoc2_sum_matrix[k][j] / level_counts[j];
              wvap_ave_sum[k][j] += predicted_ave;
              wvap_bias_sum[k][j] += level_bias[bias_method];
              wvap_rms_sum[k][j] += level_rms[rms_method];
              wvap_sdev_sum[k][j] += level_sdev[sdev_method];
              wvap_corr_sum[k][j] += corr;
              wvap_assoc1_sum[k][j] += assoc1_ave;
              wvap_assoc2_sum[k][j] += assoc2_ave;
            }
          }
        }

        // Compute the total bias, rms and sdev for each profile

        if (profile_count > 0) {
          float total_observed_ave = total_observed_sum / profile_count;
          for (int k = 0; k < num_used_profiles; k++) {
            if (total_predicted_sum[k] != -32768.0f) {
              float profile_ave = total_predicted_sum[k] / profile_count;
              float profile_bias = total_diff_sum[k] / profile_count;
              float profile_rms = (float) Math.sqrt(total_diff2_sum[k] / profile_count);
              float profile_sdev = (float) Math.sqrt(profile_rms * profile_rms - profile_bias * profile_bias);
              float profile_corr = -32768.0f;
              total_ave_sum[k] += profile_ave;
              total_bias_sum[k] += profile_bias;
              total_rms_sum[k] += profile_rms;
              total_sdev_sum[k] += profile_sdev;
            }
          }
        }
      }

      // Average over the samples

      float[] wvap_observed_ave = new float[num_wvap_levels];
      for (int j = 0; j < num_wvap_levels; j++) {
        if (num_samples > 0) {
          wvap_observed_ave[j] = observed_ave_sum[j] / num_samples;
        } else {
          wvap_observed_ave[j] = -32768.0f;
        }
      }

      float[][] wvap_ave = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_bias = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_sdev = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_rms = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_corr = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc1 = new float[num_used_profiles][num_wvap_levels];
      float[][] wvap_assoc2 = new float[num_used_profiles][num_wvap_levels];
      int total_count = -32768;
      float[] total_ave = new float[num_used_profiles];
      Arrays.fill(total_ave, -32768.0f);
      float[] total_bias = new float[num_used_profiles];
      Arrays.fill(total_bias, -32768.0f);
      float[] total_sdev = new float[num_used_profiles];
      Arrays.fill(total_sdev, -32768.0f);
      float[] total_rms = new float[num_used_profiles];
      Arrays.fill(total_rms, -32768.0f);
      float[] total_corr = new float[num_used_profiles];
      Arrays.fill(total_corr, -32768.0f);

      for (int k = 0; k < num_used_profiles; k++) {
        for (int j = 0; j < num_wvap_levels; j++) {
          // A level is reported only if some file made it valid; otherwise every output for it is
          // -32768.
          if (num_samples > 0 && valid_counts[j] > 0) {
            wvap_ave[k][j] = wvap_ave_sum[k][j] / num_samples;
            wvap_bias[k][j] = wvap_bias_sum[k][j] / num_samples;
            wvap_rms[k][j] = wvap_rms_sum[k][j] / num_samples;
            wvap_sdev[k][j] = wvap_sdev_sum[k][j] / num_samples;
            wvap_corr[k][j] = wvap_corr_sum[k][j] / num_samples;
            wvap_assoc1[k][j] = wvap_assoc1_sum[k][j] / num_samples;
            wvap_assoc2[k][j] = wvap_assoc2_sum[k][j] / num_samples;

            // Convert to percent

            wvap_bias[k][j] = wvap_bias[k][j] * 100.0f;
            wvap_sdev[k][j] = wvap_sdev[k][j] * 100.0f;
            wvap_rms[k][j] = wvap_rms[k][j] * 100.0f;
          } else {
            wvap_ave[k][j] = -32768.0f;
            wvap_bias[k][j] = -32768.0f;
            wvap_sdev[k][j] = -32768.0f;
            wvap_rms[k][j] = -32768.0f;
            wvap_corr[k][j] = -32768.0f;
            wvap_assoc1[k][j] = -32768.0f;
            wvap_assoc2[k][j] = -32768.0f;
          }
        }
        total_ave[k] = total_ave_sum[k] / num_samples;
        total_bias[k] = total_bias_sum[k] / num_samples;
        total_rms[k] = total_rms_sum[k] / num_samples;
        total_sdev[k] = total_sdev_sum[k] / num_samples;
        total_corr[k] = -32768.0f;
      }

      writeStatistics(dout, wvap_observed_ave, valid_counts, wvap_ave, wvap_bias, wvap_sdev, wvap_rms,
          wvap_corr, wvap_min_pct_error, wvap_max_pct_error, min_pct_error_labels, max_pct_error_labels,
          wvap_assoc1, wvap_assoc2,
          "Water Vapor (sat - baseline) % error", num_wvap_levels, 100, -9000, 16000, wvap_pressures_to_use,
          num_profile_readings, total_ave, total_bias, total_sdev, total_rms, total_corr,
          total_min_diff, total_max_diff, min_diff_profile_numbers, max_diff_profile_numbers);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}

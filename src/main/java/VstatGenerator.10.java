import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.ProgressMonitor;

/**
 * Builds a binary statistics file, made of a header followed by statistics sections, from
 * temporary files in temp_directory, and tells registered listeners when the file has been
 * created.
 */
public class VstatGenerator implements Runnable {

    private String temp_directory;

    private int baseline_profile;         // primary profile number in baseline or negative for climatology
    private String baseline_profile_name; // primary profile name in baseline or name of climatology
    private boolean baseline_has_uncertainty;

    private int[] profile_indices;
    private String[] profile_names;
    private float[] wvap_pressures_to_use;
    private int num_wvap_levels;
    private String set_description;
    /**
     * Both values are divided by 100 when written to the header.
     */
    private long[] date_range; // {first,last}
    private int num_used_profiles;
    private int minimum_sample_size;

    private String output_file_name;

    /**
     * Copied while holding this object's lock before listeners are notified.
     */
    private Vector listeners;

    private boolean show_progress;
    private ProgressMonitor progress_monitor;
    private int progress_count;

    /*
     * Called to write water vapor K statistics.  Data is read from the set of
     * temporary files (water vapor K data should be in files with names ending
     * in "_wvap.tmp"), and the output binary stream should already have the file
     * header written.
     */
    private void calculateWaterVaporKStats(DataOutputStream writer) {
        try {
            File directory;
            File[] files;
            ObjectInputStream object_stream;
            String file_name;
            String source;
            int[] wvap_num_samples;
            float[][] k_mean_sum, error_mean_sum, abs_bias_mean_sum;
            float[] group_mean_sum;
            float[][] min_k, max_k;
            String[][] min_k_source, max_k_source;
            int num_sample_sets;
            boolean include;
            int num, prof, group;

            /* Set up arrays that sum up statistics information */
            wvap_num_samples = new int[num_wvap_levels];
            Arrays.fill(wvap_num_samples, 0);
            k_mean_sum = new float[num_used_profiles][num_wvap_levels];
            error_mean_sum = new float[num_used_profiles][num_wvap_levels];
            abs_bias_mean_sum = new float[num_used_profiles][num_wvap_levels];
            group_mean_sum = new float[num_wvap_levels];
            min_k = new float[num_used_profiles][num_wvap_levels];
            max_k = new float[num_used_profiles][num_wvap_levels];
            min_k_source = new String[num_used_profiles][num_wvap_levels];
            max_k_source = new String[num_used_profiles][num_wvap_levels];

            /* Initialize running sums */
            num_sample_sets = 0;
            for ( prof=0; prof<num_used_profiles; prof++ ) {
                for ( group=0; group<num_wvap_levels; group++ ) {
                    k_mean_sum[prof][group] = 0;
                    error_mean_sum[prof][group] = 0;
                    abs_bias_mean_sum[prof][group] = 0;
                    group_mean_sum[group] = 0;
                    // These sentinels stand for "no sample yet". Any real K value replaces them,
                    // and lines 220 to 226 turn any that remain into the missing marker with an
                    // empty source.
                    min_k[prof][group] = 99999.0f;
                    max_k[prof][group] = -99999.0f;
                    min_k_source[prof][group] = "";
                    max_k_source[prof][group] = "";
                }
            }

            /* Open each temporary file */
            directory = new File(temp_directory);
            files = directory.listFiles();
            // Only one sample set is ever formed here, so num_sample_sets ends up as 0 or 1. The
            // size test counts every entry in the directory, not just the "_wvap.tmp" files. If
            // the directory does not exist, listFiles returns null and the exception is caught
            // below, so no statistics section is written.
            if ( files.length >= minimum_sample_size ) {
                num_sample_sets++;

                /* Running sums within the file set */
                int[] num_samples = new int[num_wvap_levels];
                Arrays.fill(num_samples, 0);
                float[][] k_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] error_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] abs_bias_sum = new float[num_used_profiles][num_wvap_levels];
                for ( prof=0; prof<num_used_profiles; prof++ ) {
                    for ( group=0; group<num_wvap_levels; group++ ) {
                        k_sum[prof][group] = 0;
                        error_sum[prof][group] = 0;
                        abs_bias_sum[prof][group] = 0;
                    }
                }
                float[][] group_sum = new float[num_used_profiles][num_wvap_levels];
                float[][] group_count = new float[num_used_profiles][num_wvap_levels];
                for ( group=0; group<num_wvap_levels; group++ ) {
                    for ( prof=0; prof<num_used_profiles; prof++ ) {
                        group_sum[prof][group] = 0;
                        group_count[prof][group] = 0;
                    }
                }

                /* Read in the files */
                for ( num=0; num<files.length; num++ ) {
                    file_name = files[num].getAbsolutePath();
                    if ( file_name.endsWith("_wvap.tmp") ) {

                    /* Update progress bar */
                    if ( show_progress ) {
                        // Progress advances only for "_wvap.tmp" files, so the monitor's maximum
                        // has to be based on that count.
                        progress_count = progress_count + 1;
                        progress_monitor.setProgress(progress_count);
                    }

                    /* Open the input stream */
                    object_stream =
                        new ObjectInputStream(new FileInputStream(file_name));

                    /* Skip over the first two objects */
                    object_stream.readObject();
                    object_stream.readObject();

                    /* Read in the data */
                    float[][] wvap_group = (float[][])object_stream.readObject();
                    float[][] wvap_k = (float[][])object_stream.readObject();
                    float[] model_error = (float[])object_stream.readObject();
                    float[] model_bias = (float[])object_stream.readObject();
                    source = (String)object_stream.readObject();

                    /* Sum statistics; a level counts only if no profile is missing there */
                    for ( group=0; group<num_wvap_levels; group++ ) {
                        include = true;
                        for ( prof=0; prof<num_used_profiles; prof++ ) {
                            // -32768.0f is the missing marker, compared exactly. Dropping the
                            // whole level when any one profile is missing keeps every profile's
                            // sums over the same samples. It also keeps group_count[prof][group]
                            // equal to num_samples[group].
                            if ( wvap_k[prof][group] == -32768.0f ) {
                                include = false;
                            }
                        }
                        if ( include == true ) {
                            num_samples[group]++;
                            for ( prof=0; prof<num_used_profiles; prof++ ) {
                                k_sum[prof][group] += wvap_k[prof][group];
                                group_sum[prof][group] += wvap_group[prof][group];
                                group_count[prof][group] += 1.0f;
                                if ( wvap_k[prof][group] < min_k[prof][group] ) {
                                    min_k[prof][group] = wvap_k[prof][group];
                                    min_k_source[prof][group] = source;
                                }
                                if ( wvap_k[prof][group] > max_k[prof][group] ) {
                                    max_k[prof][group] = wvap_k[prof][group];
                                    max_k_source[prof][group] = source;
                                }
                                // Model error and bias hold one value per profile, so the same
                                // value is added at every included level. When either value is
                                // missing, nothing is added, but the sample still counts in
                                // num_samples[group], which is the divisor later.
                                if ( (model_error[prof] != -32768.0f) &&
                                     (model_bias[prof] != -32768.0f) ) {
                                    error_sum[prof][group] += model_error[prof];
                                    abs_bias_sum[prof][group] += Math.abs(model_bias[prof]);
                                }
                            }
                        }
                    }
                    /* Closing statement */
                    object_stream.close();

                    }
                }

                /* Sum statistics */
                for ( group=0; group<num_wvap_levels; group++ ) {
                    wvap_num_samples[group] += num_samples[group];
                    if ( num_samples[group] > 0 ) {
                        for ( prof=0; prof<num_used_profiles; prof++ ) {
                            // This adds each set's per-sample mean. With a single set, the final
                            // average is k_sum / num_samples; for example, a sum of 6.0 over 3
                            // samples gives 2.0.
                            k_mean_sum[prof][group]        += k_sum[prof][group] / num_samples[group];
                            error_mean_sum[prof][group]    += error_sum[prof][group] / num_samples[group];
                            abs_bias_mean_sum[prof][group] += abs_bias_sum[prof][group] / num_samples[group];
                            // group_count is never zero here, because it rises with num_samples.
                            // Line 229 divides this sum by num_used_profiles, so each level's
                            // average is the mean across profiles of each profile's mean group
                            // value. For example, profile means of 3 and 5 give 4.
                            group_mean_sum[group]          += group_sum[prof][group] / group_count[prof][group];
                        }
                    }
                }
            }

            /* Compute final averages */
            float[][] k_avgs, stdev_k, bias_k, anberr_k, rms_k;
            float[][] error_avgs, abs_bias_avgs;
            k_avgs = new float[num_used_profiles][num_wvap_levels];
            stdev_k = new float[num_used_profiles][num_wvap_levels];
            bias_k = new float[num_used_profiles][num_wvap_levels];
            anberr_k = new float[num_used_profiles][num_wvap_levels];
            rms_k = new float[num_used_profiles][num_wvap_levels];
            error_avgs = new float[num_used_profiles][num_wvap_levels];
            abs_bias_avgs = new float[num_used_profiles][num_wvap_levels];
            float[] group_avgs;
            group_avgs = new float[num_wvap_levels];
            Arrays.fill(group_avgs, -32768.0f);
            for ( prof=0; prof<num_used_profiles; prof++ ) {
                for ( group=0; group<num_wvap_levels; group++ ) {
                    // Standard deviation, bias, anberr and rms are not computed for water vapor K,
                    // so they are always written as missing.
                    stdev_k[prof][group] = -32768.0f;
                    bias_k[prof][group] = -32768.0f;
                    anberr_k[prof][group] = -32768.0f;
                    rms_k[prof][group] = -32768.0f;
                    if ( (num_sample_sets > 0) &&
                         (wvap_num_samples[group] > 0) ) {
                        k_avgs[prof][group] = k_mean_sum[prof][group] / num_sample_sets;
                        error_avgs[prof][group] = error_mean_sum[prof][group] / num_sample_sets;
                        abs_bias_avgs[prof][group] = abs_bias_mean_sum[prof][group] / num_sample_sets;
                    } else {
                        k_avgs[prof][group] = -32768.0f;
                        error_avgs[prof][group] = -32768.0f;
                        abs_bias_avgs[prof][group] = -32768.0f;
                    }

                    /* Convert min/max to missing values where necessary */
                    if ( min_k[prof][group] == 99999.0f ) {
                        min_k[prof][group] = -32768.0f;
                        min_k_source[prof][group] = "";
                    }
                    if ( max_k[prof][group] == -99999.0f ) {
                        max_k[prof][group] = -32768.0f;
                        max_k_source[prof][group] = "";
                    }

                    // This runs once for each profile with the same result, so the last assignment
                    // is the one kept. Levels with no samples are written as missing by
                    // writeStatistics, whatever value is stored here.
                    group_avgs[group] = group_mean_sum[group] / num_used_profiles;
                }
            }

            /* Write statistics to stream */
            writeStatistics(writer, group_avgs,
                            wvap_num_samples, k_avgs,
                            stdev_k, bias_k, anberr_k, rms_k,
                            min_k, max_k, min_k_source, max_k_source,
                            error_avgs, abs_bias_avgs,
                            "Water Vapor K Statistics",
                            num_wvap_levels, 100, 0, 1000, wvap_pressures_to_use
            );

        } catch (Exception error) {
            // A failure partway through leaves whatever writeStatistics had already written in the
            // stream, after the header.
            error.printStackTrace();
        }
    }

    /*
     * Writes the output statistics file header.
     */
    private void writeOutputHeader(DataOutputStream writer) {
        try {

            /* Write file header */
            writer.writeInt(83846584);
            writer.writeInt(1);
            writer.writeInt(2);
            // The two fields always appear, so the header length does not depend on uncertainty.
            // They are -32768 when the baseline has none.
            if ( baseline_has_uncertainty == true ) {
                writer.writeInt(3);
                writer.writeInt(4);
            } else {
                writer.writeInt(-32768);
                writer.writeInt(-32768);
            }

            int i, day, hour;

            /* Set Name */
            for (i=0 ; i<100 ; i++) {
                // The set name always takes exactly 100 ints, one per character. Longer names are
                // cut off and shorter ones are padded with zeros.
                if (i < set_description.length()) {
                    writer.writeInt((int)set_description.charAt(i));
                } else {
                    writer.writeInt(0);
                }
            }

            /* Date range */
            writer.writeInt((int)(date_range[0]/100));
            writer.writeInt((int)(date_range[1]/100));

            /* 1st Baseline Prof. Num */
            if ( baseline_profile >= 0 ) {
                /* a regular baseline profile */
                writer.writeInt(0);
                // Profile numbers are packed as day*100+hour; for example, 1512 is written as day
                // 15, hour 12.
                day = (int)(baseline_profile/100);
                hour = (int)(baseline_profile%100);
                writer.writeInt(day);
                writer.writeInt(hour);
            } else {
                /* climatology */
                writer.writeInt(Math.abs(baseline_profile));
                writer.writeInt(-32768);
                writer.writeInt(-32768);
            }

            /* 1st Baseline Prof. Name */
            for (i=0 ; i<50 ; i++) {
                if (i < baseline_profile_name.length()) {
                    writer.writeInt(
                        (int)baseline_profile_name.charAt(i)
                    );
                } else {
                    writer.writeInt(0);
                }
            }

            /* Num. Profiles */
            writer.writeInt(num_used_profiles);

            /* For each profile */
            for ( int prof=0; prof<num_used_profiles; prof++ ) {

                /* Profile number */
                day  = (int)(profile_indices[prof]/100);
                hour = (int)(profile_indices[prof]%100);
                writer.writeInt(day);
                writer.writeInt(hour);
                /* Profile Name */
                for (i=0 ; i<50 ; i++) {
                    if (i < profile_names[prof].length()) {
                        writer.writeInt(
                            (int)profile_names[prof].charAt(i)
                        );
                    } else {
                        writer.writeInt(0);
                    }
                }

            } /* For each profile */

        } catch (IOException error) {
            error.printStackTrace();
        }

    }

    /*
     * Writes the body of a single set of statistics.  Many of the items here are
     * statistics arrays, and for these: (1) the first dimension is equivalent to
     * the number of interpolated profiles, and (2) the second dimension is
     * equivalent to the number of vertical levels.  The per-profile summary
     * values are all written as missing.
     */
    private void writeStatistics(DataOutputStream writer, float[] averages,
                                 int[] num_samples, float[][] mean,
                                 float[][] stdev, float[][] bias,
                                 float[][] anberr, float[][] rms,
                                 float[][] min_tb,
                                 float[][] max_tb, String[][] min_tb_name,
                                 String[][] max_tb_name,
                                 float[][] mean_abs_errors,
                                 float[][] mean_errors,
                                 String descript,
                                 int num_vert_levels,
                                 int num_bad_levels_up,
                                 int num_bad_levels_down, int min_level,
                                 float[] pressures_to_use
    ) {

        // These arrays give the missing marker for every per-profile summary field in the full
        // writeStatistics, and each must hold num_used_profiles entries.
        int missing_it = -32768;
        float[] mean_cost = new float[num_used_profiles];
                Arrays.fill(mean_cost, -32768.0f);
        float[] stdev_cost = new float[num_used_profiles];
                Arrays.fill(stdev_cost, -32768.0f);
        float[] true_mean_cost = new float[num_used_profiles];
                Arrays.fill(true_mean_cost, -32768.0f);
        float[] retr_iters = new float[num_used_profiles];
                Arrays.fill(retr_iters, -32768.0f);
        float[] misc_stat = new float[num_used_profiles];
                Arrays.fill(misc_stat, -32768.0f);
        float[] skewness = new float[num_used_profiles];
                Arrays.fill(skewness, -32768.0f);
        float[] kurtosis = new float[num_used_profiles];
                Arrays.fill(kurtosis, -32768.0f);
        int[] pos_asym = new int[num_used_profiles];
                Arrays.fill(pos_asym, -32768);
        int[] neg_asym = new int[num_used_profiles];
                Arrays.fill(neg_asym, -32768);

        writeStatistics(
            writer, averages, num_samples, mean, stdev, bias, anberr, rms,
            min_tb, max_tb, min_tb_name, max_tb_name, mean_abs_errors,
            mean_errors, descript,
            num_vert_levels, num_bad_levels_up, num_bad_levels_down,
            min_level, pressures_to_use,
            missing_it, mean_cost, stdev_cost, true_mean_cost, retr_iters,
            misc_stat, skewness, kurtosis, pos_asym, neg_asym
        );

    }

    private void writeStatistics(DataOutputStream writer, float[] averages,
                                 int[] num_samples, float[][] mean,
                                 float[][] stdev, float[][] bias,
                                 float[][] anberr, float[][] rms,
                                 float[][] min_tb,
                                 float[][] max_tb, String[][] min_tb_name,
                                 String[][] max_tb_name,
                                 float[][] mean_abs_errors,
                                 float[][] mean_errors, String descript,
                                 int num_vert_levels,
                                 int num_bad_levels_up,
                                 int num_bad_levels_down, int min_level,
                                 float[] pressures_to_use, int missing_it,
                                 float[] mean_cost, float[] stdev_cost,
                                 float[] true_mean_cost, float[] retr_iters,
                                 float[] misc_stat, float[] skewness,
                                 float[] kurtosis, int[] pos_asym,
                                 int[] neg_asym) {

        try {
            int num, prof, vlev;

            /* Write section header */
            writer.writeInt(68718280);
            int[] name_characters = new int[50];
            for ( num=0; num<50; num++ ) {
                name_characters[num] = 0;
            }
            // descript must be at most 50 characters. A longer one throws an
            // ArrayIndexOutOfBoundsException, which this method's IOException handler does not
            // catch.
            for ( num=0; num<descript.length(); num++ ) {
                name_characters[num] = descript.charAt(num);
            }
            for ( num=0; num<50; num++ ) {
                writer.writeInt( name_characters[num]);
            }
            writer.writeInt(num_vert_levels);
            writer.writeInt(num_bad_levels_up);
            writer.writeInt(num_bad_levels_down);
            writer.writeInt(min_level);

            /* Write pressure levels used */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                // Each pressure is scaled by 1000 and truncated toward zero; for example, 850.5
                // becomes 850500. pressures_to_use needs num_vert_levels entries.
                writer.writeInt((int)(pressures_to_use[vlev]*1000));
            }

            /* Write number of samples */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                writer.writeInt(num_samples[vlev]);
            }

            /* Write per-level averages */
            for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                // An average is written only where the level has samples; otherwise the missing
                // marker is written.
                if ( num_samples[vlev] > 0 ) {
                    writer.writeFloat(averages[vlev]);
                } else {
                    writer.writeFloat(-32768.0f);
                }
            }

            /* Write data for each profile */
            for ( prof=0; prof<num_used_profiles; prof++ ) {

                /* Write profile token */
                writer.writeInt(80827970);
                // These per-level ints are always written as missing, so the profile block keeps a
                // fixed size.
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeInt(-32768);
                }

                /* Write level statistics */
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(mean[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(stdev[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(bias[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(anberr[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(rms[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(min_tb[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(max_tb[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    // Each name is written as its length followed by 2-byte chars, so an empty
                    // name takes only the zero length. The write order here defines the file
                    // layout that readers follow.
                    writer.writeInt(min_tb_name[prof][vlev].length());
                    for ( int schar=0;
                          schar<min_tb_name[prof][vlev].length(); schar++
                    ) {
                        writer.writeChar(min_tb_name[prof][vlev].charAt(schar));
                    }
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeInt(max_tb_name[prof][vlev].length());
                    for ( int schar=0;
                          schar<max_tb_name[prof][vlev].length(); schar++
                    ) {
                        writer.writeChar(max_tb_name[prof][vlev].charAt(schar));
                    }
                }
                // The water vapor caller passes abs_bias_avgs as mean_errors and error_avgs as
                // mean_abs_errors. So in the file, the absolute bias averages come before the
                // error averages.
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(mean_errors[prof][vlev]);
                }
                for ( vlev=0; vlev<num_vert_levels; vlev++ ) {
                    writer.writeFloat(mean_abs_errors[prof][vlev]);
                }

                /* Writing other misc data */
                writer.writeInt(missing_it);
                writer.writeFloat(mean_cost[prof]);
                writer.writeFloat(stdev_cost[prof]);
                writer.writeFloat(true_mean_cost[prof]);
                writer.writeFloat(retr_iters[prof]);
                writer.writeFloat(misc_stat[prof]);
                writer.writeFloat(skewness[prof]);
                writer.writeFloat(kurtosis[prof]);
                writer.writeInt(pos_asym[prof]);
                writer.writeInt(neg_asym[prof]);

            } /* for ( prof ... ) */

        } catch (IOException error) {
            error.printStackTrace();
        }

    }

    /*
     * Removes all temporary files: every entry of the temporary directory,
     * the files directly inside any subdirectory of it, and finally the
     * temporary directory itself.
     */
    private void removeTemporaryFiles() {

        File temp_dir;
        File[] elements;
        File[] files_to_remove;
        int num, zot;

        temp_dir = new File(temp_directory);
        // A missing temporary directory makes listFiles return null, and this loop then throws.
        // Only one level of subdirectories is emptied. Delete results are ignored, so an entry
        // that cannot be removed is left in place. This must run after the statistics have been
        // read from these files.
        elements = temp_dir.listFiles();
        for ( num=0; num<elements.length; num++ ) {
            /* see if we have a directory or file */
            files_to_remove = elements[num].listFiles();
            if ( files_to_remove != null ) {
                for ( zot=0; zot<files_to_remove.length; zot++ ) {
                    files_to_remove[zot].delete();
                }
            }
            elements[num].delete();
        }
        /* remove top */
        temp_dir.delete();

    }

    /**
     * Notifies each registered listener through its <code>vstatsCreated</code>
     * method.
     */
    protected void generateEvent() {

        VstatGeneratorEvent event;
        Vector listeners_clone;
        int size;

        /* Instantiate event */
        event = new VstatGeneratorEvent(this,output_file_name);

        /* Fire event */
        synchronized (this) {
            // Copying under the lock lets listeners be added or removed while events are
            // delivered. Calling the listeners outside the lock lets them call back into this
            // object. Every element must be a VstatGeneratorListener.
            listeners_clone = (Vector)this.listeners.clone();
        }
        size = listeners_clone.size();
        for ( int num=0; num<size; num++ ) {
            ((VstatGeneratorListener)listeners_clone.elementAt(num)).
                vstatsCreated(event);
        }

    }

}

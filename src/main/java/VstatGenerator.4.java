import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Regroups per-record temperature and water vapour temp files into per-distribution files holding
 * averages.
 */
public class VstatGenerator implements Runnable {

    //************************* Private Methods and Variables **************************

    private String temp_directory;

    /**
     * A value of 4 gives one bucket per entry of baseline_id_vector, and 5 gives 18 x 36 tiles of
     * 10 degrees each.
     */
    private int distribution = 0;
    /**
     * The entries are cast to String, and an entry's position is its bucket index.
     */
    private Vector baseline_id_vector;

    /**
     * This is the number of rec<k> file pairs to read. It is replaced by the bucket count once the
     * pairs are rewritten.
     */
    private int num_used_records = 0;

    private int num_used_profiles = 0;

    /**
     * These counts bound the level loops, so every record's level arrays must have at least this
     * many columns per profile.
     */
    private int num_temp_levels = 0;
    private int num_wvap_levels = 0;

    /**
     * This method reads every per-record temp/wvap file pair and accumulates sums and counts per
     * profile, level and distribution bucket, skipping the -32768 sentinel. It then empties
     * temp_directory and writes one file pair per bucket holding the averages, with -32768
     * wherever a cell got no values.
     */
    private void doDistribution2() {
        try {
            // Despite their names, week indexes the distribution bucket and month indexes the
            // profile in every loop below.
            int week;
            int month;

            int total_distributions = 0;

            // Any other distribution value leaves zero buckets.
            if (distribution == 4) {
                // One distribution per baseline id
                total_distributions = baseline_id_vector.size();
            } else if (distribution == 5) {
                // Then this is location distribution and it is tracked in 10-degree tiles
                total_distributions = 18 * 36;
            }

            String[] distribution_label = new String[total_distributions];

            for (int i = 0; i < total_distributions; i++) {
                distribution_label[i] = "";

                if (distribution == 4) {
                    distribution_label[i] = ((String) baseline_id_vector.elementAt(i)).trim();

                } else if (distribution == 5) {
                    float lon_steps = 36.0f;
                    float lat_steps = 18.0f;
                    // The longitude part is the centre of column i % 36. For example, i = 37 gives
                    // -180 + 10 + 5 = -165.
                    distribution_label[i] = EdgeUtils.oneDigit(90.0f - ((float) i / lon_steps) * 10.0f + 5.0f) + "/" + EdgeUtils.oneDigit(-180.0f + ((float) (i % lon_steps)) * 10.0f + 5.0f);

                }
            }

            // The avg_sums arrays hold running sums, indexed [profile][level][bucket]. They become
            // averages only when divided by the matching num_vals count at write time.
            float[][][] temp_sfc_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_sfc_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_virt_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_virt_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] temp_wvap_trop_avg_sums = new float[num_used_profiles][num_temp_levels][total_distributions];
            int[][][] temp_wvap_trop_num_vals = new int[num_used_profiles][num_temp_levels][total_distributions];

            float[][][] wvap_sfc_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_sfc_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] wvap_trop_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_trop_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] temp_wvap_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] temp_wvap_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            float[][][] wvap_trop_temp_avg_sums = new float[num_used_profiles][num_wvap_levels][total_distributions];
            int[][][] wvap_trop_temp_num_vals = new int[num_used_profiles][num_wvap_levels][total_distributions];

            // These two-dimensional arrays hold one value per profile and bucket, with no level
            // dimension.
            float[][] hght_sfc_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] hght_sfc_num_vals = new int[num_used_profiles][total_distributions];

            float[][] hght_trop_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] hght_trop_num_vals = new int[num_used_profiles][total_distributions];

            float[][] wvap_trop_clim_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] wvap_trop_clim_num_vals = new int[num_used_profiles][total_distributions];

            float[][] wvap_sfc_clim_avg_sums = new float[num_used_profiles][total_distributions];
            int[][] wvap_sfc_clim_num_vals = new int[num_used_profiles][total_distributions];

            for (week = 0; week < total_distributions; week++) {
                for (month = 0; month < num_used_profiles; month++) {
                    int i;
                    for (i = 0; i < num_temp_levels; i++) {
                        temp_sfc_avg_sums[month][i][week] = 0.0f;
                        temp_sfc_num_vals[month][i][week] = 0;
                        temp_trop_avg_sums[month][i][week] = 0.0f;
                        temp_trop_num_vals[month][i][week] = 0;
                        temp_virt_trop_avg_sums[month][i][week] = 0.0f;
                        temp_virt_trop_num_vals[month][i][week] = 0;
                        temp_wvap_trop_avg_sums[month][i][week] = 0.0f;
                        temp_wvap_trop_num_vals[month][i][week] = 0;
                    }

                    for (i = 0; i < num_wvap_levels; i++) {
                        wvap_sfc_avg_sums[month][i][week] = 0.0f;
                        wvap_sfc_num_vals[month][i][week] = 0;
                        wvap_trop_avg_sums[month][i][week] = 0.0f;
                        wvap_trop_num_vals[month][i][week] = 0;
                        temp_wvap_avg_sums[month][i][week] = 0.0f;
                        temp_wvap_num_vals[month][i][week] = 0;
                        wvap_trop_temp_avg_sums[month][i][week] = 0.0f;
                        wvap_trop_temp_num_vals[month][i][week] = 0;
                    }

                    hght_sfc_avg_sums[month][week] = 0.0f;
                    hght_sfc_num_vals[month][week] = 0;
                    hght_trop_avg_sums[month][week] = 0.0f;
                    hght_trop_num_vals[month][week] = 0;
                    wvap_trop_clim_avg_sums[month][week] = 0.0f;
                    wvap_trop_clim_num_vals[month][week] = 0;
                    wvap_sfc_clim_avg_sums[month][week] = 0.0f;
                    wvap_sfc_clim_num_vals[month][week] = 0;
                }
            }

            for (int k = 0; k < num_used_records; k++) {

                // Records are paired by index: both rec<k>_temp.tmp and rec<k>_wvap.tmp must exist
                // for every k below num_used_records, or the method stops at the first missing
                // one.
                String temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + k + "_temp.tmp";

                ObjectInputStream oiS_temp = new ObjectInputStream(new FileInputStream(temp_filename));

                temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + k + "_wvap.tmp";

                ObjectInputStream oiS_wvap = new ObjectInputStream(new FileInputStream(temp_filename));

                // Objects and primitives must be read in exactly the order they were written to
                // each stream. Any shift in order gives a ClassCastException or a read past the
                // end.
                float[][] data_temp_sfc = (float[][]) oiS_temp.readObject();
                float[][] data_temp_trop = (float[][]) oiS_temp.readObject();
                float[][] data_temp_virt_trop = (float[][]) oiS_temp.readObject();
                float[][] data_wvap_temp_trop = (float[][]) oiS_temp.readObject();
                float[] data_temp_sfc_climo = (float[]) oiS_temp.readObject();
                float[] data_temp_trop_climo = (float[]) oiS_temp.readObject();
                String data_time = (String) oiS_temp.readObject();
                int data_max_num_levels = oiS_temp.readInt();
                float data_site_latitude = oiS_temp.readFloat();
                float data_site_longitude = oiS_temp.readFloat();
                int data_temp_trop_climo_level = oiS_temp.readInt();
                int data_wvap_trop_climo_level = oiS_temp.readInt();
                int data_num_temp_levels = oiS_temp.readInt();
                String site = (String) oiS_temp.readObject();
                float[] data_temp_sfc_sd = (float[]) oiS_temp.readObject();
                float[] data_temp_trop_sd = (float[]) oiS_temp.readObject();
                int[] temp_sfc_sig_levels = (int[]) oiS_temp.readObject();
                int[] temp_trop_sig_levels = (int[]) oiS_temp.readObject();

                float[][] data_wvap_sfc = (float[][]) oiS_wvap.readObject();
                float[][] data_wvap_trop = (float[][]) oiS_wvap.readObject();
                float[][] wvap_temp_trop = (float[][]) oiS_temp.readObject();
                float[][] wvap_temp_trop_climo = (float[][]) oiS_wvap.readObject();
                float[] data_wvap_sfc_climo = (float[]) oiS_wvap.readObject();
                float[] wvap_trop_climo = (float[]) oiS_wvap.readObject();
                String temp_data_time = (String) oiS_wvap.readObject();
                int temp_data_max_num_levels = oiS_wvap.readInt();
                float wvap_site_latitude = oiS_wvap.readFloat();
                float wvap_site_longitude = oiS_wvap.readFloat();
                int temp_data_temp_trop_climo_level = oiS_wvap.readInt();
                int temp_data_wvap_trop_climo_level = oiS_wvap.readInt();
                int data_num_wvap_levels = oiS_wvap.readInt();
                String wvap_site = (String) oiS_wvap.readObject();
                float[] data_wvap_sfc_sd = (float[]) oiS_wvap.readObject();
                float[] data_wvap_trop_sd = (float[]) oiS_wvap.readObject();
                int[] wvap_sfc_sig_levels = (int[]) oiS_wvap.readObject();
                int[] wvap_trop_sig_levels = (int[]) oiS_wvap.readObject();
                float[] data_hght_sfc = (float[]) oiS_wvap.readObject();
                float[] data_hght_trop = (float[]) oiS_wvap.readObject();

                int week_number = -32768;

                if (distribution == 4) {
                    // Then do combined distribution
                    week_number = baseline_id_vector.indexOf(wvap_site);
                } else if (distribution == 5) {
                    int lon_steps = 36;
                    int lat_steps = 18;
                    // Row counts up from -90 latitude and column from -180 longitude, each 10
                    // degrees wide. For example, lat 45.5 and lon -73.6 give row 13 and column 10,
                    // so the index is 13 * 36 + 10 = 478.
                    week_number = (int) ((wvap_site_latitude + 90.0f) / 10.0f) * lon_steps + (int) ((wvap_site_longitude + 180.0f) / 10.0f);
                }

                // Out-of-range indices are folded into the first or last bucket instead of
                // throwing. A site missing from baseline_id_vector (indexOf gives -1) lands in
                // bucket 0, and latitude exactly 90 (row 18) lands in the last tile.
                week_number = (Math.min(Math.max(week_number, 0), total_distributions - 1));

                for (month = 0; month < num_used_profiles; month++) {
                    for (int i = 0; i < num_temp_levels; i++) {
                        // Surface and tropopause values are counted only as a pair, so both
                        // averages for a cell cover the same records.
                        if ((data_temp_sfc[month][i] != -32768.0f) && (data_temp_trop[month][i] != -32768.0f)) {
                            temp_sfc_avg_sums[month][i][week_number] += data_temp_sfc[month][i];
                            temp_sfc_num_vals[month][i][week_number]++;
                            temp_trop_avg_sums[month][i][week_number] += data_temp_trop[month][i];
                            temp_trop_num_vals[month][i][week_number]++;
                        }
                        // This value is counted on its own, so its count can differ from the
                        // paired counts above.
                        if (data_temp_virt_trop[month][i] != -32768.0f) {
                            temp_virt_trop_avg_sums[month][i][week_number] += data_temp_virt_trop[month][i];
                            temp_virt_trop_num_vals[month][i][week_number]++;
                        }

                        if (data_wvap_temp_trop[month][i] != -32768.0f) {
                            temp_wvap_trop_avg_sums[month][i][week_number] += data_wvap_temp_trop[month][i];
                            temp_wvap_trop_num_vals[month][i][week_number]++;
                        }
                    }
                    for (int i = 0; i < num_wvap_levels; i++) {
                        // Same pairing rule as for temperature: a record adds to neither average
                        // unless both values are present.
                        if ((data_wvap_sfc[month][i] != -32768.0f) && (data_wvap_trop[month][i] != -32768.0f)) {
                            wvap_sfc_avg_sums[month][i][week_number] += data_wvap_sfc[month][i];
                            wvap_sfc_num_vals[month][i][week_number]++;
                            wvap_trop_avg_sums[month][i][week_number] += data_wvap_trop[month][i];
                            wvap_trop_num_vals[month][i][week_number]++;
                        }
                        if (wvap_temp_trop[month][i] != -32768.0f) {
                            temp_wvap_avg_sums[month][i][week_number] += wvap_temp_trop[month][i];
                            temp_wvap_num_vals[month][i][week_number]++;
                        }
                        if (wvap_temp_trop_climo[month][i] != -32768.0f) {
                            wvap_trop_temp_avg_sums[month][i][week_number] += wvap_temp_trop_climo[month][i];
                            wvap_trop_temp_num_vals[month][i][week_number]++;
                        }
                    }

                    // Heights follow the same pairing rule, so surface and tropopause heights
                    // average over the same records.
                    if ((data_hght_sfc[month] != -32768.0f) && (data_hght_trop[month] != -32768.0f)) {
                        hght_sfc_avg_sums[month][week_number] += data_hght_sfc[month];
                        hght_sfc_num_vals[month][week_number]++;
                        hght_trop_avg_sums[month][week_number] += data_hght_trop[month];
                        hght_trop_num_vals[month][week_number]++;
                    }
                    if (wvap_trop_climo[month] != -32768.0f) {
                        wvap_trop_clim_avg_sums[month][week_number] += wvap_trop_climo[month];
                        wvap_trop_clim_num_vals[month][week_number]++;
                    }
                    if (data_wvap_sfc_climo[month] != -32768.0f) {
                        wvap_sfc_clim_avg_sums[month][week_number] += data_wvap_sfc_climo[month];
                        wvap_sfc_clim_num_vals[month][week_number]++;
                    }
                }

                oiS_temp.close();
                oiS_wvap.close();
            }

            // Clean out old temp files

            File grim_reaper = new File(temp_directory);

            // This deletes every file in the directory, including the rec inputs just read, so all
            // reading must finish before this point. listFiles returns null when the path is not a
            // readable directory, in which case nothing is deleted.
            File[] worthless_files = grim_reaper.listFiles();

            if (worthless_files != null) {
                for (int x = 0; x < worthless_files.length; x++) {
                    worthless_files[x].delete();
                }
            }

            // Output reuses the rec<k>_temp.tmp and rec<k>_wvap.tmp names, with k now the bucket
            // index.
            for (week = 0; week < total_distributions; week++) {
                String temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + week + "_temp.tmp";

                ObjectOutputStream oiS_temp = new ObjectOutputStream(new FileOutputStream(temp_filename));

                temp_filename = temp_directory + System.getProperty("file.separator") + "rec" + week + "_wvap.tmp";

                ObjectOutputStream oiS_wvap = new ObjectOutputStream(new FileOutputStream(temp_filename));

                float[][] new_data_temp_sfc = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_temp_trop = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_temp_virt_trop = new float[num_used_profiles][num_temp_levels];
                float[][] new_data_wvap_temp_trop = new float[num_used_profiles][num_temp_levels];

                // These start at the sentinel so that a profile with no climatology values in this
                // bucket keeps -32768.
                float[] new_wvap_trop_climo = new float[num_used_profiles];
                Arrays.fill(new_wvap_trop_climo, -32768.0f);
                float[] new_wvap_sfc_climo = new float[num_used_profiles];
                Arrays.fill(new_wvap_sfc_climo, -32768.0f);

                for (int x = 0; x < num_used_profiles; x++) {
                    if (wvap_trop_clim_num_vals[x][week] > 0) {
                        new_wvap_trop_climo[x] = wvap_trop_clim_avg_sums[x][week] / (float) wvap_trop_clim_num_vals[x][week];
                    }
                    if (wvap_sfc_clim_num_vals[x][week] > 0) {
                        new_wvap_sfc_climo[x] = wvap_sfc_clim_avg_sums[x][week] / (float) wvap_sfc_clim_num_vals[x][week];
                    }
                    for (int y = 0; y < num_temp_levels; y++) {

                        // The default is the -32768 sentinel, which is replaced only when the
                        // count is positive. This both marks empty cells and avoids dividing by
                        // zero.
                        new_data_temp_sfc[x][y] = -32768.0f;
                        new_data_temp_trop[x][y] = -32768.0f;
                        new_data_temp_virt_trop[x][y] = -32768.0f;
                        new_data_wvap_temp_trop[x][y] = -32768.0f;

                        if (temp_sfc_num_vals[x][y][week] > 0) {
                            new_data_temp_sfc[x][y] = temp_sfc_avg_sums[x][y][week] / (float) temp_sfc_num_vals[x][y][week];
                        }
                        if (temp_trop_num_vals[x][y][week] > 0) {
                            new_data_temp_trop[x][y] = temp_trop_avg_sums[x][y][week] / (float) temp_trop_num_vals[x][y][week];
                        }
                        if (temp_virt_trop_num_vals[x][y][week] > 0) {
                            new_data_temp_virt_trop[x][y] = temp_virt_trop_avg_sums[x][y][week] / (float) temp_virt_trop_num_vals[x][y][week];
                        }
                        if (temp_wvap_trop_num_vals[x][y][week] > 0) {
                            new_data_wvap_temp_trop[x][y] = temp_wvap_trop_avg_sums[x][y][week] / (float) temp_wvap_trop_num_vals[x][y][week];
                        }
                    }
                }

                oiS_temp.writeObject(new_data_temp_sfc);
                oiS_temp.writeObject(new_data_temp_trop);
                oiS_temp.writeObject(new_data_temp_virt_trop);
                oiS_temp.writeObject(new_data_wvap_temp_trop);

                // The water vapour climatology averages are written to both files.
                oiS_temp.writeObject(new_wvap_sfc_climo);
                oiS_temp.writeObject(new_wvap_trop_climo);

                // The bucket label is written in the time slot, and week + 1 numbers buckets from
                // 1, so bucket 0 is written as 1.
                oiS_temp.writeObject(distribution_label[week]);
                oiS_temp.writeInt(week + 1);
                oiS_temp.writeFloat(0.0f);
                oiS_temp.writeFloat(0.0f);
                oiS_temp.writeInt(0);
                oiS_temp.writeInt(0);

                oiS_temp.writeObject(distribution_label[week]);

                // These are zero-filled placeholders of length 10 for the per-record arrays that
                // have no meaning for a bucket.
                float[] empty_clim = new float[10];
                int[] empty_levels = new int[10];

                oiS_temp.writeObject(empty_clim);
                oiS_temp.writeObject(empty_clim);
                oiS_temp.writeObject(empty_levels);
                oiS_temp.writeObject(empty_levels);

                float[][] new_data_wvap_sfc = new float[num_used_profiles][num_wvap_levels];
                float[][] new_data_wvap_trop = new float[num_used_profiles][num_wvap_levels];
                float[][] new_wvap_temp_trop = new float[num_used_profiles][num_wvap_levels];
                float[][] new_wvap_temp_trop_climo = new float[num_used_profiles][num_wvap_levels];

                float[] new_data_hght_sfc = new float[num_used_profiles];
                float[] new_data_hght_trop = new float[num_used_profiles];

                for (int x = 0; x < num_used_profiles; x++) {

                    new_data_hght_sfc[x] = -32768.0f;
                    new_data_hght_trop[x] = -32768.0f;

                    if (hght_sfc_num_vals[x][week] > 0) {
                        new_data_hght_sfc[x] = hght_sfc_avg_sums[x][week] / (float) hght_sfc_num_vals[x][week];
                    }
                    if (hght_trop_num_vals[x][week] > 0) {
                        new_data_hght_trop[x] = hght_trop_avg_sums[x][week] / (float) hght_trop_num_vals[x][week];
                    }

                    for (int y = 0; y < num_wvap_levels; y++) {
                        new_data_wvap_sfc[x][y] = -32768.0f;
                        new_data_wvap_trop[x][y] = -32768.0f;
                        new_wvap_temp_trop[x][y] = -32768.0f;
                        new_wvap_temp_trop_climo[x][y] = -32768.0f;

                        if (wvap_sfc_num_vals[x][y][week] > 0) {
                            new_data_wvap_sfc[x][y] = wvap_sfc_avg_sums[x][y][week] / (float) wvap_sfc_num_vals[x][y][week];
                        }
                        if (wvap_trop_num_vals[x][y][week] > 0) {
                            new_data_wvap_trop[x][y] = wvap_trop_avg_sums[x][y][week] / (float) wvap_trop_num_vals[x][y][week];
                        }

                        if (temp_wvap_num_vals[x][y][week] > 0) {
                            new_wvap_temp_trop[x][y] = temp_wvap_avg_sums[x][y][week] / (float) temp_wvap_num_vals[x][y][week];
                        }
                        if (wvap_trop_temp_num_vals[x][y][week] > 0) {
                            new_wvap_temp_trop_climo[x][y] = wvap_trop_temp_avg_sums[x][y][week] / (float) wvap_trop_temp_num_vals[x][y][week];
                        }
                    }
                }

                oiS_wvap.writeObject(new_data_wvap_sfc);
                oiS_wvap.writeObject(new_data_wvap_trop);
                oiS_wvap.writeObject(new_wvap_temp_trop);
                oiS_wvap.writeObject(new_wvap_temp_trop_climo);

                oiS_wvap.writeObject(new_wvap_sfc_climo);
                oiS_wvap.writeObject(new_wvap_trop_climo);

                oiS_wvap.writeObject(distribution_label[week]);
                oiS_wvap.writeInt(week + 1);
                oiS_wvap.writeFloat(0.0f);
                oiS_wvap.writeFloat(0.0f);
                oiS_wvap.writeInt(0);
                oiS_wvap.writeInt(0);

                oiS_wvap.writeObject(distribution_label[week]);

                oiS_wvap.writeObject(empty_clim);
                oiS_wvap.writeObject(empty_clim);
                oiS_wvap.writeObject(empty_levels);
                oiS_wvap.writeObject(empty_levels);
                oiS_wvap.writeObject(new_data_hght_sfc);
                oiS_wvap.writeObject(new_data_hght_trop);

                oiS_temp.close();
                oiS_wvap.close();
            }

            // From here the rec files in temp_directory are the bucket files, so any later pass
            // reads total_distributions records instead of the original count.
            num_used_records = total_distributions;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import javax.swing.ProgressMonitor;

public class VstatGenerator implements Runnable {

	private String temp_directory;

	private float[] temp_pressures_to_use;

	private int num_temp_levels, num_used_profiles;

	/*
	 * The minimum number of files the temperature directory must hold
	 * for its data to be used to generate the statistics.
	 */
	private int minimum_sample_size;

	private boolean show_progress;

	private ProgressMonitor progress_monitor;

	private int progress_count;
	
	/*
	 * Below are the methods used to generate the statistics
	 * for each attribute.
	 */

	private void calculateTemperatureKStats(DataOutputStream ofp) {
		try {
			int i, j, k;
			int[] NumObs;
			float[][] MeanTemp, MeanSpfh, MeanTempSpfh;
			float[] MeanTempSpfhZobs;
			float[][] MinTemp;
			float[][] MaxTemp;
			int yrs;
			int[] NumPerLevel;
			float[][] MeanPerLevel;
			int flag;
			float temp_mean, wind_mean, temp_mean_spfh;
			float zobs;

			NumObs = new int[num_temp_levels];
			Arrays.fill(NumObs, 0);
			MeanTemp = new float[num_used_profiles][num_temp_levels];
			MeanSpfh = new float[num_used_profiles][num_temp_levels];
			MeanTempSpfh = new float[num_used_profiles][num_temp_levels];
			MeanTempSpfhZobs = new float[num_temp_levels];
			MinTemp = new float[num_used_profiles][num_temp_levels];
			MaxTemp = new float[num_used_profiles][num_temp_levels];
			String[][] MinTempStation = new String[num_used_profiles][num_temp_levels];
			String[][] MaxTempStation = new String[num_used_profiles][num_temp_levels];
			yrs = 0;
			for (i = 0; i < num_used_profiles; i++) {
				for (j = 0; j < num_temp_levels; j++) {
					MeanTemp[i][j] = 0.0f;
					MeanSpfh[i][j] = 0.0f;
					MeanTempSpfh[i][j] = 0.0f;
					MeanTempSpfhZobs[j] = 0.0f;
					MinTemp[i][j] = 99999.0f;
					MaxTemp[i][j] = -99999.0f;
					MinTempStation[i][j] = "";
					MaxTempStation[i][j] = "";
				}
			}
			// If the directory is missing, listFiles returns null. The exception is caught below,
			// so nothing is written.
			File[] files = (new File(temp_directory)).listFiles();
			// The count covers every entry in the directory, not only "_temp.tmp" files. Below the
			// minimum, yrs stays 0 and every mean is written as -32768.
			if (files.length >= minimum_sample_size) {
				yrs++;
				NumPerLevel = new int[num_temp_levels];
				Arrays.fill(NumPerLevel, 0);
				float[][] TempSum = new float[num_used_profiles][num_temp_levels];
				float[][] Tempspfh = new float[num_used_profiles][num_temp_levels];
				MeanPerLevel = new float[num_used_profiles][num_temp_levels];
				for (i = 0; i < num_used_profiles; i++) {
					for (j = 0; j < num_temp_levels; j++) {
						TempSum[i][j] = 0.0f;
						Tempspfh[i][j] = 0.0f;
						MeanPerLevel[i][j] = 0.0f;
					}
				}
				float[][] SpfhSum = new float[num_used_profiles][num_temp_levels];
				float[][] ZObs = new float[num_used_profiles][num_temp_levels];
				for (j = 0; j < num_temp_levels; j++) {
					for (i = 0; i < num_used_profiles; i++) {
						SpfhSum[i][j] = 0.0f;
						ZObs[i][j] = 0.0f;
					}
				}
				for (k = 0; k < files.length; k++) {
					String filename;
					filename = files[k].getAbsolutePath();

					if (filename.endsWith("_temp.tmp")) {
						// Progress advances only for "_temp.tmp" files.
						if (show_progress) {
							progress_count++;
							progress_monitor.setProgress(progress_count);
						}
						// The objects must be read in the order they were written: two skipped
						// objects, then z values, results, averages, screen values and the station
						// name.
						ObjectInputStream ifp = new ObjectInputStream(
								new FileInputStream(filename));
						// Skip over the two leading objects
						ifp.readObject();
						ifp.readObject();
						// Read actual data
						float[][] z_values = (float[][]) ifp.readObject();
						float[][] results = (float[][]) ifp.readObject();						
						float[] avg_values = (float[]) ifp.readObject();
						float[] screen_values = (float[]) ifp.readObject();
						String stn_name = (String) ifp.readObject();
						for (j = 0; j < num_temp_levels; j++) {
							flag = 1;
							for (i = 0; i < num_used_profiles; i++) {
								// -32768 marks a missing value. A level counts for a file only if
								// every profile has a value there; otherwise the whole level is
								// skipped for that file.
								if (results[i][j] == -32768.0f)
									flag = 0;
							}
							if (flag == 1) {
								NumPerLevel[j]++;
								for (i = 0; i < num_used_profiles; i++) {
									TempSum[i][j] += results[i][j];
									SpfhSum[i][j] += z_values[i][j];
									ZObs[i][j] += 1.0f;
									if (results[i][j] < MinTemp[i][j]) {
										MinTemp[i][j] = results[i][j];
										MinTempStation[i][j] = stn_name;
									}
									if (results[i][j] > MaxTemp[i][j]) {
										MaxTemp[i][j] = results[i][j];
										MaxTempStation[i][j] = stn_name;
									}
									// Averages and screen values are added only when both are
									// present. They are still divided by the full NumPerLevel
									// count.
									if ((avg_values[i] != -32768.0f)
											&& (screen_values[i] != -32768.0f)) {
										Tempspfh[i][j] += avg_values[i];
										MeanPerLevel[i][j] += Math.abs(screen_values[i]);
									}
								}
							}
						}
						ifp.close();
					}
				}
				for (j = 0; j < num_temp_levels; j++) {
					NumObs[j] += NumPerLevel[j];
					// A nonzero NumObs[j] means NumPerLevel[j] is nonzero, which prevents division
					// by zero.
					if (yrs > 0 && NumObs[j] > 0) {
						for (i = 0; i < num_used_profiles; i++) {
							temp_mean = TempSum[i][j] / NumPerLevel[j];
							temp_mean_spfh = Tempspfh[i][j] / NumPerLevel[j];
							wind_mean = MeanPerLevel[i][j]
									/ NumPerLevel[j];
							// ZObs[i][j] grows once per counted file, so it equals NumPerLevel[j].
							zobs = SpfhSum[i][j] / ZObs[i][j];
							MeanTemp[i][j] += temp_mean;
							MeanSpfh[i][j] += temp_mean_spfh;
							MeanTempSpfh[i][j] += wind_mean;
							MeanTempSpfhZobs[j] += zobs;
						}
					}
				}
			}

			/*
			 * Need to write the temperature statistics at this point.
			 */
			float level_mean_temp[] = new float[num_temp_levels];
			Arrays.fill(level_mean_temp, -32768.0f);

			// These arrays stay all -32768 when passed to writeStatistics.
			float TempSo[][] = new float[num_used_profiles][num_temp_levels];
			float[][] TempTo = new float[num_used_profiles][num_temp_levels];
			float[][] TempVao = new float[num_used_profiles][num_temp_levels];
			float[][] TempKo = new float[num_used_profiles][num_temp_levels];

			for (i = 0; i < num_used_profiles; i++) {
				for (j = 0; j < num_temp_levels; j++) {
					TempSo[i][j] = -32768.0f;
					TempTo[i][j] = -32768.0f;
					TempVao[i][j] = -32768.0f;
					TempKo[i][j] = -32768.0f;

					if (yrs > 0 && NumObs[j] > 0) {
						// yrs is at most 1 here, so dividing by it leaves the value unchanged.
						MeanTemp[i][j] = MeanTemp[i][j] / yrs;
						MeanSpfh[i][j] = MeanSpfh[i][j] / yrs;
						MeanTempSpfh[i][j] = MeanTempSpfh[i][j] / yrs;
					} else {
						MeanTemp[i][j] = -32768.0f;
						MeanSpfh[i][j] = -32768.0f;
						MeanTempSpfh[i][j] = -32768.0f;
					}
					// If the sentinel was never replaced, that level had no data. Write the
					// missing marker and an empty station name.
					if (MinTemp[i][j] == 99999.0f) {
						MinTemp[i][j] = -32768.0f;
						MinTempStation[i][j] = "";
					}
					if (MaxTemp[i][j] == -99999.0f) {
						MaxTemp[i][j] = -32768.0f;
						MaxTempStation[i][j] = "";
					}
					level_mean_temp[j] = MeanTempSpfhZobs[j]
							/ num_used_profiles;
				}
			}
			writeStatistics(ofp, level_mean_temp, NumObs, MeanTemp, TempSo,
					TempTo, TempVao, TempKo, MinTemp, MaxTemp, MinTempStation,
					MaxTempStation, MeanSpfh, MeanTempSpfh, "Temperature K Statistics",
					num_temp_levels, 100, 0, 1000, temp_pressures_to_use);
		} catch (Exception e) {
			// Any read, cast or write error ends the method here, and the caller is not told.
			e.printStackTrace();
		}

	}

}

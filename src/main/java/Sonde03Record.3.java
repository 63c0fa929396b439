import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A group of sonde records. Buffered values are written out to one data file per field,
 * and the group builds the map plotters that display it.
 */
public class Sonde03Record
	extends SondeGroup
	implements Externalizable
{
	// Various file vars

	private int group_number;		//group number
	private boolean	is_baseline_group;	//indicates if this is basline group

	private String lat_filename;
	private String lon_filename;
	private String instr_type_filename;
	private String terrain_filename;
	private String sonde_id_filename;
	private String drift_filename;		//dimensions are total sondes by 359

	/**
	 * One stream per field. Each stays open across flushes, so every call to writeExtractedData
	 * appends to the same file until finishDataExtraction closes it.
	 */
	private FileOutputStream contains_data_file;
	private FileOutputStream date_file;
	private FileOutputStream time_file;

	private FileOutputStream lat_file;
	private FileOutputStream lon_file;
	private FileOutputStream instr_type_file;
	private FileOutputStream time_flag_file;
	private FileOutputStream terrain_file;
	private FileOutputStream daynight_file;

	private FileOutputStream suan_file;
	private FileOutputStream gcos_file;
	private FileOutputStream cloud_amount_file;
	private FileOutputStream vert_extent_file;

	private FileOutputStream superad_file;
	private FileOutputStream dewpoint_file;
	private FileOutputStream climate_limit_file;
	private FileOutputStream supersat_file;
	private FileOutputStream moisture_screen_file;
	private FileOutputStream tier2_adj_file;

	private FileOutputStream sbl_file;
	private FileOutputStream utls_file;
	private FileOutputStream ncep_qc_file;
	private FileOutputStream ncep_radcor_file;
	private FileOutputStream field_radcor_file;

	private FileOutputStream sonde_type_file;
	private FileOutputStream tpw_flag_file;

	private FileOutputStream inversion_file;
	private FileOutputStream surf_inv_file;
	private FileOutputStream inv_depth_file;

	private FileOutputStream high_pressure_file;
	private FileOutputStream num_temp_levels_file;
	private FileOutputStream num_dwpt_levels_file;
	private FileOutputStream tropo_pressure_file;

	private FileOutputStream sonde_id_file;
	private FileOutputStream drift_flag_file;
	private FileOutputStream drift_file;

	private int number_of_records;			//stores total number of records in file
	/**
	 * Entries below this index are buffered but not yet written to the files.
	 */
	private int buffer_index;			//current buffer position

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
	/**
	 * Each row is one record's drift values. writeExtractedData writes exactly 359 floats per row.
	 */
	private float[][] drift_buffer;

	private Vector sonde_ids_in_file;
	private boolean[] instrument_types_in_file;


	/**
	 * Flushes the first buffer_index entries of every buffer to its stream and then resets
	 * buffer_index to 0. Record i sits at the same index in every buffer, so each file holds the
	 * records in the same order. Every buffer must therefore be filled for each index below
	 * buffer_index.
	 */
	private void writeExtractedData()
	{
		try {
			// contains data
			ByteArrayOutputStream contains_data_bytes = new ByteArrayOutputStream();
			DataOutputStream contains_data_out = new DataOutputStream(contains_data_bytes);

			// DataOutputStream writes big-endian. A short takes 2 bytes, so record i of a short
			// file starts at byte i * 2. Int and float files use 4 bytes per record, so record i
			// starts at byte i * 4.
			for (int i = 0; i < buffer_index; i++) {
				contains_data_out.writeShort(contains_data_buffer[i]);
			}

			byte[] contains_data_array = contains_data_bytes.toByteArray();
			contains_data_file.write(contains_data_array);

			// date
			ByteArrayOutputStream date_bytes = new ByteArrayOutputStream();
			DataOutputStream date_out = new DataOutputStream(date_bytes);

			for (int i = 0; i < buffer_index; i++) {
				date_out.writeInt(date_buffer[i]);
			}

			byte[] date_array = date_bytes.toByteArray();
			date_file.write(date_array);

			// time
			ByteArrayOutputStream time_bytes = new ByteArrayOutputStream();
			DataOutputStream time_out = new DataOutputStream(time_bytes);

			for (int i = 0; i < buffer_index; i++) {
				time_out.writeInt(time_buffer[i]);
			}

			byte[] time_array = time_bytes.toByteArray();
			time_file.write(time_array);

			// latitude
			ByteArrayOutputStream lat_bytes = new ByteArrayOutputStream();
			DataOutputStream lat_out = new DataOutputStream(lat_bytes);

			for (int i = 0; i < buffer_index; i++) {
				lat_out.writeFloat(lat_buffer[i]);
			}

			byte[] lat_array = lat_bytes.toByteArray();
			lat_file.write(lat_array);

			// longitude
			ByteArrayOutputStream lon_bytes = new ByteArrayOutputStream();
			DataOutputStream lon_out = new DataOutputStream(lon_bytes);

			for (int i = 0; i < buffer_index; i++) {
				lon_out.writeFloat(lon_buffer[i]);
			}

			byte[] lon_array = lon_bytes.toByteArray();
			lon_file.write(lon_array);

			// instrument type
			ByteArrayOutputStream instr_type_bytes = new ByteArrayOutputStream();
			DataOutputStream instr_type_out = new DataOutputStream(instr_type_bytes);

			for (int i = 0; i < buffer_index; i++) {
				instr_type_out.writeShort(instr_type_buffer[i]);
			}

			byte[] instr_type_array = instr_type_bytes.toByteArray();
			instr_type_file.write(instr_type_array);

			// time flag
			ByteArrayOutputStream time_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream time_flag_out = new DataOutputStream(time_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				time_flag_out.writeShort(time_flag_buffer[i]);
			}

			byte[] time_flag_array = time_flag_bytes.toByteArray();
			time_flag_file.write(time_flag_array);

			// terrain
			ByteArrayOutputStream terrain_bytes = new ByteArrayOutputStream();
			DataOutputStream terrain_out = new DataOutputStream(terrain_bytes);

			for (int i = 0; i < buffer_index; i++) {
				terrain_out.writeShort(terrain_buffer[i]);
			}

			byte[] terrain_array = terrain_bytes.toByteArray();
			terrain_file.write(terrain_array);

			// daynight
			ByteArrayOutputStream daynight_bytes = new ByteArrayOutputStream();
			DataOutputStream daynight_out = new DataOutputStream(daynight_bytes);

			for (int i = 0; i < buffer_index; i++) {
				daynight_out.writeShort(daynight_buffer[i]);
			}

			byte[] daynight_array = daynight_bytes.toByteArray();
			daynight_file.write(daynight_array);


			// suan
			ByteArrayOutputStream suan_bytes = new ByteArrayOutputStream();
			DataOutputStream suan_out = new DataOutputStream(suan_bytes);

			for (int i = 0; i < buffer_index; i++) {
				suan_out.writeShort(suan_buffer[i]);
			}

			byte[] suan_array = suan_bytes.toByteArray();
			suan_file.write(suan_array);

			// gcos
			ByteArrayOutputStream gcos_bytes = new ByteArrayOutputStream();
			DataOutputStream gcos_out = new DataOutputStream(gcos_bytes);

			for (int i = 0; i < buffer_index; i++) {
				gcos_out.writeShort(gcos_buffer[i]);
			}

			byte[] gcos_array = gcos_bytes.toByteArray();
			gcos_file.write(gcos_array);

			// cloud_amount
			ByteArrayOutputStream cloud_amount_bytes = new ByteArrayOutputStream();
			DataOutputStream cloud_amount_out = new DataOutputStream(cloud_amount_bytes);

			for (int i = 0; i < buffer_index; i++) {
				cloud_amount_out.writeShort(cloud_amount_buffer[i]);
			}

			byte[] cloud_amount_array = cloud_amount_bytes.toByteArray();
			cloud_amount_file.write(cloud_amount_array);

			// vert_extent
			ByteArrayOutputStream vert_extent_bytes = new ByteArrayOutputStream();
			DataOutputStream vert_extent_out = new DataOutputStream(vert_extent_bytes);

			for (int i = 0; i < buffer_index; i++) {
				vert_extent_out.writeShort(vert_extent_buffer[i]);
			}

			byte[] vert_extent_array = vert_extent_bytes.toByteArray();
			vert_extent_file.write(vert_extent_array);


			// superad
			ByteArrayOutputStream superad_bytes = new ByteArrayOutputStream();
			DataOutputStream superad_out = new DataOutputStream(superad_bytes);

			for (int i = 0; i < buffer_index; i++) {
				superad_out.writeShort(superad_buffer[i]);
			}

			byte[] superad_array = superad_bytes.toByteArray();
			superad_file.write(superad_array);

			// dewpoint
			ByteArrayOutputStream dewpoint_bytes = new ByteArrayOutputStream();
			DataOutputStream dewpoint_out = new DataOutputStream(dewpoint_bytes);

			for (int i = 0; i < buffer_index; i++) {
				dewpoint_out.writeShort(dewpoint_buffer[i]);
			}

			byte[] dewpoint_array = dewpoint_bytes.toByteArray();
			dewpoint_file.write(dewpoint_array);

			// climate_limit
			ByteArrayOutputStream climate_limit_bytes = new ByteArrayOutputStream();
			DataOutputStream climate_limit_out = new DataOutputStream(climate_limit_bytes);

			for (int i = 0; i < buffer_index; i++) {
				climate_limit_out.writeShort(climate_limit_buffer[i]);
			}

			byte[] climate_limit_array = climate_limit_bytes.toByteArray();
			climate_limit_file.write(climate_limit_array);

			// supersat
			ByteArrayOutputStream supersat_bytes = new ByteArrayOutputStream();
			DataOutputStream supersat_out = new DataOutputStream(supersat_bytes);

			for (int i = 0; i < buffer_index; i++) {
				supersat_out.writeShort(supersat_buffer[i]);
			}

			byte[] supersat_array = supersat_bytes.toByteArray();
			supersat_file.write(supersat_array);

			// moisture_screen
			ByteArrayOutputStream moisture_screen_bytes = new ByteArrayOutputStream();
			DataOutputStream moisture_screen_out = new DataOutputStream(moisture_screen_bytes);

			for (int i = 0; i < buffer_index; i++) {
				moisture_screen_out.writeShort(moisture_screen_buffer[i]);
			}

			byte[] moisture_screen_array = moisture_screen_bytes.toByteArray();
			moisture_screen_file.write(moisture_screen_array);

			// tier2_adj
			ByteArrayOutputStream tier2_adj_bytes = new ByteArrayOutputStream();
			DataOutputStream tier2_adj_out = new DataOutputStream(tier2_adj_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tier2_adj_out.writeShort(tier2_adj_buffer[i]);
			}

			byte[] tier2_adj_array = tier2_adj_bytes.toByteArray();
			tier2_adj_file.write(tier2_adj_array);

			// sbl
			ByteArrayOutputStream sbl_bytes = new ByteArrayOutputStream();
			DataOutputStream sbl_out = new DataOutputStream(sbl_bytes);

			for (int i = 0; i < buffer_index; i++) {
				sbl_out.writeShort(sbl_buffer[i]);
			}

			byte[] sbl_array = sbl_bytes.toByteArray();
			sbl_file.write(sbl_array);

			// utls
			ByteArrayOutputStream utls_bytes = new ByteArrayOutputStream();
			DataOutputStream utls_out = new DataOutputStream(utls_bytes);

			for (int i = 0; i < buffer_index; i++) {
				utls_out.writeShort(utls_buffer[i]);
			}

			byte[] utls_array = utls_bytes.toByteArray();
			utls_file.write(utls_array);

			// NCEP qc
			ByteArrayOutputStream ncep_qc_bytes = new ByteArrayOutputStream();
			DataOutputStream ncep_qc_out = new DataOutputStream(ncep_qc_bytes);

			for (int i = 0; i < buffer_index; i++) {
				ncep_qc_out.writeShort(ncep_qc_buffer[i]);
			}

			byte[] ncep_qc_array = ncep_qc_bytes.toByteArray();
			ncep_qc_file.write(ncep_qc_array);

			// ncep_radcor
			ByteArrayOutputStream ncep_radcor_bytes = new ByteArrayOutputStream();
			DataOutputStream ncep_radcor_out = new DataOutputStream(ncep_radcor_bytes);

			for (int i = 0; i < buffer_index; i++) {
				ncep_radcor_out.writeShort(ncep_radcor_buffer[i]);
			}

			byte[] ncep_radcor_array = ncep_radcor_bytes.toByteArray();
			ncep_radcor_file.write(ncep_radcor_array);

			// field_radcor
			ByteArrayOutputStream field_radcor_bytes = new ByteArrayOutputStream();
			DataOutputStream field_radcor_out = new DataOutputStream(field_radcor_bytes);

			for (int i = 0; i < buffer_index; i++) {
				field_radcor_out.writeShort(field_radcor_buffer[i]);
			}

			byte[] field_radcor_array = field_radcor_bytes.toByteArray();
			field_radcor_file.write(field_radcor_array);

			// sonde type
			ByteArrayOutputStream sonde_type_bytes = new ByteArrayOutputStream();
			DataOutputStream sonde_type_out = new DataOutputStream(sonde_type_bytes);

			for (int i = 0; i < buffer_index; i++) {
				sonde_type_out.writeShort(sonde_type_buffer[i]);
			}

			byte[] sonde_type_array = sonde_type_bytes.toByteArray();
			sonde_type_file.write(sonde_type_array);

			// tpw flag
			ByteArrayOutputStream tpw_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream tpw_flag_out = new DataOutputStream(tpw_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tpw_flag_out.writeShort(tpw_flag_buffer[i]);
			}

			byte[] tpw_flag_array = tpw_flag_bytes.toByteArray();
			tpw_flag_file.write(tpw_flag_array);


			// inversion
			ByteArrayOutputStream inversion_bytes = new ByteArrayOutputStream();
			DataOutputStream inversion_out = new DataOutputStream(inversion_bytes);

			for (int i = 0; i < buffer_index; i++) {
				inversion_out.writeShort(inversion_buffer[i]);
			}

			byte[] inversion_array = inversion_bytes.toByteArray();
			inversion_file.write(inversion_array);

			// surf_inv
			ByteArrayOutputStream surf_inv_bytes = new ByteArrayOutputStream();
			DataOutputStream surf_inv_out = new DataOutputStream(surf_inv_bytes);

			for (int i = 0; i < buffer_index; i++) {
				surf_inv_out.writeShort(surf_inv_buffer[i]);
			}

			byte[] surf_inv_array = surf_inv_bytes.toByteArray();
			surf_inv_file.write(surf_inv_array);

			// inv_depth
			ByteArrayOutputStream inv_depth_bytes = new ByteArrayOutputStream();
			DataOutputStream inv_depth_out = new DataOutputStream(inv_depth_bytes);

			for (int i = 0; i < buffer_index; i++) {
				inv_depth_out.writeFloat(inv_depth_buffer[i]);
			}

			byte[] inv_depth_array = inv_depth_bytes.toByteArray();
			inv_depth_file.write(inv_depth_array);


			// high_pressure
			ByteArrayOutputStream high_pressure_bytes = new ByteArrayOutputStream();
			DataOutputStream high_pressure_out = new DataOutputStream(high_pressure_bytes);

			for (int i = 0; i < buffer_index; i++) {
				high_pressure_out.writeFloat(high_pressure_buffer[i]);
			}

			byte[] high_pressure_array = high_pressure_bytes.toByteArray();
			high_pressure_file.write(high_pressure_array);

			// num_temp_levels
			ByteArrayOutputStream num_temp_levels_bytes = new ByteArrayOutputStream();
			DataOutputStream num_temp_levels_out = new DataOutputStream(num_temp_levels_bytes);

			for (int i = 0; i < buffer_index; i++) {
				num_temp_levels_out.writeShort(num_temp_levels_buffer[i]);
			}

			byte[] num_temp_levels_array = num_temp_levels_bytes.toByteArray();
			num_temp_levels_file.write(num_temp_levels_array);

			// num_dwpt_levels
			ByteArrayOutputStream num_dwpt_levels_bytes = new ByteArrayOutputStream();
			DataOutputStream num_dwpt_levels_out = new DataOutputStream(num_dwpt_levels_bytes);

			for (int i = 0; i < buffer_index; i++) {
				num_dwpt_levels_out.writeShort(num_dwpt_levels_buffer[i]);
			}

			byte[] num_dwpt_levels_array = num_dwpt_levels_bytes.toByteArray();
			num_dwpt_levels_file.write(num_dwpt_levels_array);

			// tropo_pressure
			ByteArrayOutputStream tropo_pressure_bytes = new ByteArrayOutputStream();
			DataOutputStream tropo_pressure_out= new DataOutputStream(tropo_pressure_bytes);

			for (int i = 0; i < buffer_index; i++) {
				tropo_pressure_out.writeFloat(tropo_pressure_buffer[i]);
			}

			byte[] tropo_pressure_array = tropo_pressure_bytes.toByteArray();
			tropo_pressure_file.write(tropo_pressure_array);

			// sonde id
			ByteArrayOutputStream sonde_id_bytes = new ByteArrayOutputStream();
			DataOutputStream sonde_id_out = new DataOutputStream(sonde_id_bytes);

			for (int i = 0; i < buffer_index; i++) {
				// writeChars writes two bytes per character with no length or separator. Nothing
				// in the file marks where one id ends and the next begins, so a reader must know
				// each id's length.
				sonde_id_out.writeChars(sonde_id_buffer[i]);
			}

			byte[] sonde_id_array = sonde_id_bytes.toByteArray();
			sonde_id_file.write(sonde_id_array);


			// drift flag
			ByteArrayOutputStream drift_flag_bytes = new ByteArrayOutputStream();
			DataOutputStream drift_flag_out= new DataOutputStream(drift_flag_bytes);

			for (int i = 0; i < buffer_index; i++) {
				drift_flag_out.writeShort(drift_flag_buffer[i]);
			}

			byte[] drift_flag_array = drift_flag_bytes.toByteArray();
			drift_flag_file.write(drift_flag_array);

			// drift
			ByteArrayOutputStream drift_bytes = new ByteArrayOutputStream();
			DataOutputStream drift_out= new DataOutputStream(drift_bytes);

			// Each record takes 359 floats of 4 bytes, or 1436 bytes, so record i starts at byte i
			// * 1436 of the drift file. Every drift_buffer row must have at least 359 entries.
			for (int i = 0; i < buffer_index; i++) {
				for (int level = 0; level < 359; level++) {
					drift_out.writeFloat(drift_buffer[i][level]);
				}
			}

			byte[] drift_array = drift_bytes.toByteArray();
			drift_file.write(drift_array);

			// Reached only when every write above succeeded. After an IOException, buffer_index
			// keeps its value, and the files written before the failure already hold this batch.
			buffer_index = 0;

		}

		catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Writes whatever is still buffered, then releases the buffers and closes every stream. This
	 * must run once, after the last record, because nothing here reopens the streams or
	 * reallocates the buffers.
	 */
	@Override
	public void finishDataExtraction()
	{
		// The increment makes the entry at the current buffer_index part of the flush. This
		// assumes buffer_index names the last filled slot, not the next free one. For example, an
		// index of 4 becomes 5, and entries 0 to 4 are written.
		buffer_index++;
		writeExtractedData();

		// Buffers are dropped only after the flush above has copied them out. They must not be
		// touched after this point.
		contains_data_buffer = null;
		date_buffer = null;
		time_buffer = null;

		lat_buffer = null;
		lon_buffer = null;
		instr_type_buffer = null;
		time_flag_buffer = null;
		terrain_buffer = null;
		daynight_buffer = null;

		suan_buffer = null;
		gcos_buffer = null;
		cloud_amount_buffer = null;
		vert_extent_buffer = null;

		superad_buffer = null;
		dewpoint_buffer = null;
		climate_limit_buffer = null;
		supersat_buffer = null;
		moisture_screen_buffer = null;
		tier2_adj_buffer = null;

		sbl_buffer = null;
		utls_buffer = null;
		ncep_qc_buffer = null;
		ncep_radcor_buffer = null;
		field_radcor_buffer = null;

		sonde_type_buffer = null;
		tpw_flag_buffer = null;

		inversion_buffer = null;
		surf_inv_buffer = null;
		inv_depth_buffer = null;

		high_pressure_buffer = null;
		num_temp_levels_buffer = null;
		num_dwpt_levels_buffer = null;
		tropo_pressure_buffer = null;

		sonde_id_buffer = null;
		drift_flag_buffer = null;
		drift_buffer = null;

		try {
			contains_data_file.close();
			date_file.close();
			time_file.close();

			lat_file.close();
			lon_file.close();
			instr_type_file.close();
			time_flag_file.close();
			terrain_file.close();
			daynight_file.close();

			suan_file.close();
			gcos_file.close();
			cloud_amount_file.close();
			vert_extent_file.close();

			superad_file.close();
			dewpoint_file.close();
			climate_limit_file.close();
			supersat_file.close();
			moisture_screen_file.close();
			tier2_adj_file.close();

			sbl_file.close();
			utls_file.close();
			ncep_qc_file.close();
			ncep_radcor_file.close();
			field_radcor_file.close();

			sonde_type_file.close();
			tpw_flag_file.close();

			inversion_file.close();
			surf_inv_file.close();
			inv_depth_file.close();

			high_pressure_file.close();
			num_temp_levels_file.close();
			num_dwpt_levels_file.close();
			tropo_pressure_file.close();

			sonde_id_file.close();
			drift_flag_file.close();
			drift_file.close();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		// These per-file lists are released along with the buffers once extraction has finished.
		sonde_ids_in_file = null;
		instrument_types_in_file = null;
	}


	/**
	 * Builds the plotters for this group from the data files named in the filename fields.
	 * number_of_records tells each plotter how many records those files hold.
	 */
	@Override
	public Vector createMapPlotters(DataGroupPanel _panel)
	{
		Sonde03GroupPanel panel = (Sonde03GroupPanel) _panel;
		Vector plotters = new Vector();

		Vector baseline_info = null;
		// Colour coding by location is offered only for the baseline group, and only when the
		// panel asks for it. In every other case baseline_info stays null, and the plotters below
		// draw in plain black.
		if (is_baseline_group && panel.getColorCodeLocation()) {
			// order, labels and colors are parallel arrays. Entry k of each describes the same
			// category, as the trailing comments show. All three must keep six entries and the
			// same order.
			int[] order = new int[6];
			order[0] = 2; // coast
			order[1] = 1; // land
			order[2] = 0; // island coast
			order[3] = 3; // island inland
			order[4] = 4; // ship
			order[5] = 5; // dropsonde

			String[] labels = new String[6];
			labels[0] = "Coast";
			labels[1] = "Land";
			labels[2] = "Island (Coast)";
			labels[3] = "Island (Inland)";
			labels[4] = "Ship";
			labels[5] = "Dropsonde";

			Color[] colors = new Color[6];
			colors[0] = new Color(245, 117, 0); // orange
			colors[1] = new Color(160, 80, 0); // brown
			colors[2] = Color.blue; // blue
			colors[3] = new Color(0, 180, 0); // green
			colors[4] = Color.red; // red
			colors[5] = Color.magenta;

			// The arrays are added in the order order, labels, colors. A plotter that reads
			// baseline_info by position depends on that order.
			baseline_info = new Vector(3);
			baseline_info.add(order);
			baseline_info.add(labels);
			baseline_info.add(colors);
		}
		// A baseline group gets a location-style plotter even when the panel's show-location
		// option is off. A plotter is still added only if one of the three display options below
		// is set.
		if (is_baseline_group || panel.getShowLocation()) {
			Color black = Color.black;
			// The options are checked in a fixed order: location only, then sonde id, then
			// instrument type. At most one of these plotters is added, even if several options are
			// set.
			if (panel.getShowLocationOnly()) {
				// With baseline_info present, the terrain file is passed in for per-category
				// colouring. Without it, the plotter gets a single colour instead.
				if (baseline_info != null) {
					PdispLocationPlotter lp =
					new PdispLocationPlotter(lat_filename, lon_filename, terrain_filename,
						baseline_info, "", number_of_records, is_baseline_group);
					lp.setGroupNumber(group_number);
					plotters.add(lp);
				}
				else {
					PdispLocationPlotter lp =
					new PdispLocationPlotter(lat_filename, lon_filename, black,
						"", number_of_records, is_baseline_group);
					lp.setGroupNumber(group_number);
					plotters.add(lp);
				}
			}
			else if (panel.getShowSondeID()) {
				if (baseline_info != null) {
					SondeIDPlotter sp =
					new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
						terrain_filename, baseline_info, number_of_records);
					sp.setGroupNumber(group_number);
					plotters.add(sp);
				}
				else {
					SondeIDPlotter sp =
					new SondeIDPlotter(lat_filename, lon_filename,
						sonde_id_filename, black, number_of_records);
					sp.setGroupNumber(group_number);
					plotters.add(sp);
				}
			}
			else if (panel.getShowInstrumentType()) {
				if (baseline_info != null) {
					InstrumentTypePlotter ip =
						new InstrumentTypePlotter(lat_filename, lon_filename, 
							instr_type_filename, terrain_filename, baseline_info, number_of_records);
					ip.setGroupNumber(group_number);
					plotters.add(ip);
				}
				else {
					InstrumentTypePlotter ip =
						new InstrumentTypePlotter(lat_filename, lon_filename,
							instr_type_filename, black, number_of_records);
					ip.setGroupNumber(group_number);
					plotters.add(ip);
				}
			}
		}

		// The drift plotter is independent of the choices above. It is added for any group,
		// baseline or not, whenever the panel asks for drift.
		if (panel.getShowSondeDrift()) {
			SondeDriftPlotter drift_plotter = new SondeDriftPlotter (lat_filename, 
															 lon_filename,
															 drift_filename, 
													number_of_records);
			plotters.add(drift_plotter);
		}

		return plotters;
	}

}

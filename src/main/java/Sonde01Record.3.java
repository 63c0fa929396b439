import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

//  **********************************************************
//    DATA GROUP 01
//    Inherits
//		1. SondeGroup class
//		2. Externalizable Object
//
//  **********************************************************
public class Sonde01Record extends SondeGroup implements Externalizable {
  private int group_number;
  private boolean is_baseline_group;

//
//  PDISP BUFFER VARIABLES
//
  private short[] buffer;

  // plotter data filenames
  private String lat_filename;
  private String lon_filename;
  private String instr_type_filename;
  private String terrain_filename;
  private String sonde_id_filename;
  private String drift_filename;

//extracted data files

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
  private FileOutputStream tropo_pressure_file;
  private FileOutputStream sonde_id_file;
  private FileOutputStream drift_flag_file;
  private FileOutputStream drift_file;

  // data extraction from buffer variables
  private int number_of_records;
  /**
   * Count of records waiting in the extracted buffers. writeExtractedData writes that many and
   * then sets it back to 0.
   */
  private int buffer_index;

  // extracted data

  private short[] contains_data_buffer;
  /**
   * Parallel per-record buffers: index i in each of them belongs to the same record.
   */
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
  private float[] tropo_pressure_buffer;
  private String[] sonde_id_buffer;
  private short[] drift_flag_buffer;
  private float[][] drift_buffer;
  private Vector sonde_ids_in_file;
  private boolean[] instrument_types_in_file;



  // PRIVATE METHODS
  private void writeExtractedData() {

    // Appends the first buffer_index entries of each extracted buffer to its own file, one file
    // per field, then resets buffer_index to 0. Every buffer must hold at least buffer_index
    // entries. DataOutputStream writes big-endian: 2 bytes per short and 4 per int or float. So 10
    // records add 20 bytes to a short file and 40 to the date file. An IOException stops at the
    // failing field, leaves the later files unwritten and buffer_index unchanged, and is only
    // printed.
    try {
       //write data to files
       ByteArrayOutputStream map3 = new ByteArrayOutputStream();
       DataOutputStream dos_map3 = new DataOutputStream(map3);

       // Every field file gets its records in the same index order, so record i sits at the same
       // position in all of them.
       for (int i = 0; i < buffer_index; i++) { dos_map3.writeShort(contains_data_buffer[i]);  }

       byte[] osr = map3.toByteArray();
       contains_data_file.write(osr);

     ByteArrayOutputStream mapa = new ByteArrayOutputStream();
      DataOutputStream dos_mapa = new DataOutputStream(mapa);

      for (int j = 0; j < buffer_index; j++) {
        dos_mapa.writeInt(date_buffer[j]);
      }
     byte[] osb=mapa.toByteArray();
    date_file.write(osb);

      ByteArrayOutputStream mapc = new ByteArrayOutputStream();
      DataOutputStream dos_mapc = new DataOutputStream(mapc);

      for (int k = 0; k < buffer_index; k++) {
        dos_mapc.writeInt(time_buffer[k]);
      }
      byte[] osc = mapc.toByteArray();
      time_file.write(osc);

     ByteArrayOutputStream mapd = new ByteArrayOutputStream();
      DataOutputStream dos_mapd = new DataOutputStream(mapd);

      for (int l = 0; l < buffer_index; l++) {
        dos_mapd.writeFloat(lat_buffer[l]);
      }
      byte[] osd = mapd.toByteArray();
      lat_file.write(osd);

      ByteArrayOutputStream mape = new ByteArrayOutputStream();
      DataOutputStream dos_mape = new DataOutputStream(mape);

      for (int m = 0; m < buffer_index; m++) {
        dos_mape.writeFloat(lon_buffer[m]);
      }
      byte[] ose = mape.toByteArray();
      lon_file.write(ose);

      ByteArrayOutputStream mapf = new ByteArrayOutputStream();
      DataOutputStream dos_mapf = new DataOutputStream(mapf);

      for (int n = 0; n < buffer_index; n++) {
        dos_mapf.writeShort(instr_type_buffer[n]);
      }
      byte[] osf = mapf.toByteArray();
      instr_type_file.write(osf);

      ByteArrayOutputStream mapg = new ByteArrayOutputStream();
      DataOutputStream dos_mapg = new DataOutputStream(mapg);

      for (int o = 0; o < buffer_index; o++) {
        dos_mapg.writeShort(time_flag_buffer[o]);
      }
      byte[] osg = mapg.toByteArray();
      time_flag_file.write(osg);

      ByteArrayOutputStream maph = new ByteArrayOutputStream();
      DataOutputStream dos_maph = new DataOutputStream(maph);

      for (int p = 0; p < buffer_index; p++) {
        dos_maph.writeShort(terrain_buffer[p]);
      }
      byte[] osh = maph.toByteArray();
      terrain_file.write(osh);

      ByteArrayOutputStream mapi = new ByteArrayOutputStream();
      DataOutputStream dos_mapi = new DataOutputStream(mapi);

      for (int q = 0; q < buffer_index; q++) {
        dos_mapi.writeShort(daynight_buffer[q]);
      }
      byte[] osi = mapi.toByteArray();
      daynight_file.write(osi);

      ByteArrayOutputStream mapj = new ByteArrayOutputStream();
      DataOutputStream dos_mapj = new DataOutputStream(mapj);

      for (int r = 0; r < buffer_index; r++) {
        dos_mapj.writeShort(suan_buffer[r]);
      }
      byte[] osj = mapj.toByteArray();
      suan_file.write(osj);

      ByteArrayOutputStream mapk = new ByteArrayOutputStream();
      DataOutputStream dos_mapk = new DataOutputStream(mapk);

      for (int s = 0; s < buffer_index; s++) {
        dos_mapk.writeShort(gcos_buffer[s]);
      }
      byte[] osk = mapk.toByteArray();
      gcos_file.write(osk);

      ByteArrayOutputStream mapl = new ByteArrayOutputStream();
      DataOutputStream dos_mapl = new DataOutputStream(mapl);

      for (int t = 0; t < buffer_index; t++) {
        dos_mapl.writeShort(cloud_amount_buffer[t]);
      }
      byte[] osl = mapl.toByteArray();
      cloud_amount_file.write(osl);

      ByteArrayOutputStream mapm = new ByteArrayOutputStream();
      DataOutputStream dos_mapm = new DataOutputStream(mapm);

      for (int u = 0; u < buffer_index; u++) {
        dos_mapm.writeShort(vert_extent_buffer[u]);
      }
      byte[] osm = mapm.toByteArray();
      vert_extent_file.write(osm);

      ByteArrayOutputStream mapn = new ByteArrayOutputStream();
      DataOutputStream dos_mapn = new DataOutputStream(mapn);

      for (int v = 0; v < buffer_index; v++) {
        dos_mapn.writeShort(superad_buffer[v]);
      }
      byte[] osn = mapn.toByteArray();
      superad_file.write(osn);

      ByteArrayOutputStream mapo = new ByteArrayOutputStream();
      DataOutputStream dos_mapo = new DataOutputStream(mapo);

      for (int w = 0; w < buffer_index; w++) {
        dos_mapo.writeShort(dewpoint_buffer[w]);
      }
      byte[] oso = mapo.toByteArray();
      dewpoint_file.write(oso);

      ByteArrayOutputStream mapp = new ByteArrayOutputStream();
      DataOutputStream dos_mapp = new DataOutputStream(mapp);

      for (int x = 0; x < buffer_index; x++) {
        dos_mapp.writeShort(climate_limit_buffer[x]);
      }
      byte[] osp = mapp.toByteArray();
      climate_limit_file.write(osp);

      ByteArrayOutputStream mapq = new ByteArrayOutputStream();
      DataOutputStream dos_mapq = new DataOutputStream(mapq);

      for (int y = 0; y < buffer_index; y++) {
        dos_mapq.writeShort(supersat_buffer[y]);
      }
      byte[] osq = mapq.toByteArray();
      supersat_file.write(osq);

      ByteArrayOutputStream mapr = new ByteArrayOutputStream();
      DataOutputStream dos_mapr = new DataOutputStream(mapr);

      for (int z = 0; z < buffer_index; z++) {
       dos_mapr.writeShort(moisture_screen_buffer[z]);
      }
      byte[] osr2=mapr.toByteArray();
      moisture_screen_file.write(osr2);

      ByteArrayOutputStream maps = new ByteArrayOutputStream();
      DataOutputStream dos_maps = new DataOutputStream(maps);

      for (int aa = 0; aa < buffer_index; aa++) {
        dos_maps.writeShort(tier2_adj_buffer[aa]);
      }
      byte[] oss = maps.toByteArray();
      tier2_adj_file.write(oss);

      ByteArrayOutputStream mapt = new ByteArrayOutputStream();
      DataOutputStream dos_mapt = new DataOutputStream(mapt);

      for (int ab = 0; ab < buffer_index; ab++) {
        dos_mapt.writeShort(sbl_buffer[ab]);
      }
      byte[] ost = mapt.toByteArray();
      sbl_file.write(ost);

      ByteArrayOutputStream mapu = new ByteArrayOutputStream();
      DataOutputStream dos_mapu = new DataOutputStream(mapu);

      for (int ac = 0; ac < buffer_index; ac++) {
        dos_mapu.writeShort(utls_buffer[ac]);
      }
      byte[] osu = mapu.toByteArray();
      utls_file.write(osu);

      ByteArrayOutputStream mapv = new ByteArrayOutputStream();
      DataOutputStream dos_mapv = new DataOutputStream(mapv);

      for (int ad = 0; ad < buffer_index; ad++) {
        dos_mapv.writeShort(ncep_qc_buffer[ad]);
      }
      byte[] osv = mapv.toByteArray();
      ncep_qc_file.write(osv);

      ByteArrayOutputStream mapw = new ByteArrayOutputStream();
      DataOutputStream dos_mapw = new DataOutputStream(mapw);

      for (int ae = 0; ae < buffer_index; ae++) {
        dos_mapw.writeShort(ncep_radcor_buffer[ae]);
      }
      byte[] osw = mapw.toByteArray();
      ncep_radcor_file.write(osw);

      ByteArrayOutputStream mapx = new ByteArrayOutputStream();
      DataOutputStream dos_mapx = new DataOutputStream(mapx);

      for (int af = 0; af < buffer_index; af++) {
        dos_mapx.writeShort(field_radcor_buffer[af]);
      }
      byte[] osx = mapx.toByteArray();
      field_radcor_file.write(osx);

      ByteArrayOutputStream mapy = new ByteArrayOutputStream();
      DataOutputStream dos_mapy = new DataOutputStream(mapy);

      for (int ag = 0; ag < buffer_index; ag++) {
        dos_mapy.writeShort(sonde_type_buffer[ag]);
      }
      byte[] osy = mapy.toByteArray();
      sonde_type_file.write(osy);

      ByteArrayOutputStream mapz = new ByteArrayOutputStream();
      DataOutputStream dos_mapz = new DataOutputStream(mapz);

      for (int ah = 0; ah < buffer_index; ah++) {
        dos_mapz.writeShort(tpw_flag_buffer[ah]);
      }
      byte[] osz = mapz.toByteArray();
      tpw_flag_file.write(osz);

      ByteArrayOutputStream mapaa = new ByteArrayOutputStream();
      DataOutputStream dos_mapaa = new DataOutputStream(mapaa);

      for (int ai = 0; ai < buffer_index; ai++) {
        dos_mapaa.writeShort(inversion_buffer[ai]);
      }
      byte[] osaa = mapaa.toByteArray();
      inversion_file.write(osaa);


      ByteArrayOutputStream mapbb = new ByteArrayOutputStream();
      DataOutputStream dos_mapbb = new DataOutputStream(mapbb);

      for (int aj = 0; aj < buffer_index; aj++) {
        dos_mapbb.writeShort(surf_inv_buffer[aj]);
      }
      byte[] osbb = mapbb.toByteArray();
      surf_inv_file.write(osbb);

      ByteArrayOutputStream mapcc = new ByteArrayOutputStream();
      DataOutputStream dos_mapcc = new DataOutputStream(mapcc);

      for (int ak = 0; ak < buffer_index; ak++) {
        dos_mapcc.writeFloat(inv_depth_buffer[ak]);
      }
     byte[] oscc=mapcc.toByteArray();
    inv_depth_file.write(oscc);

      ByteArrayOutputStream mapee = new ByteArrayOutputStream();
      DataOutputStream dos_mapee = new DataOutputStream(mapee);

      for (int al = 0; al < buffer_index; al++) {
        dos_mapee.writeFloat(tropo_pressure_buffer[al]);
      }
     byte[] osee=mapee.toByteArray();
    tropo_pressure_file.write(osee);

      ByteArrayOutputStream mapff = new ByteArrayOutputStream();
      DataOutputStream dos_mapff = new DataOutputStream(mapff);

      for (int am = 0; am < buffer_index; am++) {
        // writeChars writes two bytes per character with no length or separator. Record boundaries
        // in this file therefore follow only from the id length: an 8-character id adds 16 bytes.
        dos_mapff.writeChars(sonde_id_buffer[am]);
      }
     byte[] osff=mapff.toByteArray();
     sonde_id_file.write(osff);

      ByteArrayOutputStream mapgg = new ByteArrayOutputStream();
      DataOutputStream dos_mapgg = new DataOutputStream(mapgg);

      for (int n = 0; n < buffer_index; n++) {
        dos_mapgg.writeShort(drift_flag_buffer[n]);
      }
      byte[] osgg = mapgg.toByteArray();
      drift_flag_file.write(osgg);

      ByteArrayOutputStream maphh = new ByteArrayOutputStream();
      DataOutputStream dos_maphh = new DataOutputStream(maphh);

      for (int ao = 0; ao < buffer_index; ao++) {
          // Only the first 359 floats of each drift row are written. Each record adds 359 × 4 =
          // 1436 bytes, and every row must have at least 359 entries.
          for (int j= 0; j < 359; j++) {
              dos_maphh.writeFloat(drift_buffer[ao][j]);
        }
      }
      byte[] oshh = maphh.toByteArray();
      drift_file.write(oshh);

     // Reached only when every field was written. After an exception the count keeps its old
     // value.
     buffer_index = 0;
   }
   catch (IOException ioe) {ioe.printStackTrace(); }
  }


 /**
  * Flushes the pending records, drops the buffers and closes all output files. Afterwards the
  * buffers are null and the streams closed, so a later writeExtractedData would throw
  * NullPointerException.
  */
 public void finishDataExtraction() {

  // The increment makes the flush include the slot at the current index. An index of 4 writes
  // records 0 through 4, five in all.
  buffer_index = buffer_index + 1;
  writeExtractedData();
  // The buffers can only be dropped after the write, which still reads them.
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
  tropo_pressure_buffer = null;
  sonde_id_buffer = null;
  drift_flag_buffer = null;
  drift_buffer = null;


  //close files

  try {

    // Closing runs even when the write above failed and printed its exception.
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
   tropo_pressure_file.close();
   sonde_id_file.close();
   drift_flag_file.close();
   drift_file.close();

   }
   catch (IOException ioe) {ioe.printStackTrace(); }

  sonde_ids_in_file = null;
  instrument_types_in_file = null;
  }


   /**
    * Builds the map plotters for this group. Location only, sonde ID and instrument type are
    * alternatives, tested in that order. The drift plotter is added on top of whichever is chosen.
    * The returned Vector may be empty.
    */
   public Vector createMapPlotters (DataGroupPanel panel) {
      Sonde01GroupPanel pnl = (Sonde01GroupPanel)panel;
      Vector plotters = new Vector();
      Vector colorProps = null;

      // Color coding by location applies only to the baseline group, and only when the panel asks
      // for it. Otherwise colorProps stays null and the plotters use a single color.
      if ( is_baseline_group && pnl.getColorCodeLocation() ) {
//
//       create color code properties Vector
      int colorCodeNum[] = {2, 1, 0, 3, 4, 5};
      String labels[] = {"Coast", "Land", "Island (Coast)", "Island (Inland)", "Ship", "Dropsonde"};
      Color profileColors[] = { new Color(245, 117, 0), new Color(160, 80, 0), Color.blue, new Color(0, 180, 0), Color.red, Color.magenta };
      // The three arrays are read in parallel: entry i of the codes, labels and colors belong
      // together. They must keep the same length (six) and the same order.
      colorProps = new Vector(3);
      colorProps.add(colorCodeNum);
      colorProps.add(labels);
      colorProps.add(profileColors);
      }

//    create location plotter

    if ( is_baseline_group || pnl.getShowLocation() ) {
      // Without color coding, points are drawn in black.
      Color color = Color.black;
      if ( pnl.getShowLocationOnly() ) {
        if ( colorProps != null ) {
	  PdispLocationPlotter loc_plotter = new PdispLocationPlotter(lat_filename, lon_filename, 
							terrain_filename, colorProps, "", number_of_records,
							is_baseline_group);
	  loc_plotter.setGroupNumber(group_number);
          plotters.add(loc_plotter);
        } else {
	  PdispLocationPlotter loc_plotter = new PdispLocationPlotter(lat_filename, lon_filename, color, "", 
							number_of_records, is_baseline_group );
	  loc_plotter.setGroupNumber(group_number);
          plotters.add(loc_plotter);
        }
      } else if ( pnl.getShowSondeID() ) {
        if ( colorProps != null ) {
	  SondeIDPlotter idPlot	= new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
							terrain_filename, colorProps, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	} else {
	  SondeIDPlotter idPlot	= new SondeIDPlotter(lat_filename, lon_filename, sonde_id_filename,
							color, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	}
      } else if ( pnl.getShowInstrumentType() ) {
        if ( colorProps != null ) {
	  InstrumentTypePlotter idPlot	= new InstrumentTypePlotter(lat_filename, lon_filename, instr_type_filename,
							terrain_filename, colorProps, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	} else {
	  InstrumentTypePlotter idPlot	= new InstrumentTypePlotter(lat_filename, lon_filename, instr_type_filename,
							color, number_of_records);
	  idPlot.setGroupNumber(group_number);
	  plotters.add(idPlot);
	}
      }

    }




//    create drift plotter
    if ( pnl.getShowSondeDrift() ) {
      SondeDriftPlotter drift_plotter = new SondeDriftPlotter(lat_filename, lon_filename, drift_filename,
								number_of_records);
      plotters.add(drift_plotter);
    }

    return plotters;
  }


  /**
   * Builds the graph plotters from fixed offsets in the drift buffer and in the raw buffer. The
   * returned Vector may be empty.
   */
  public Vector createGraphPlotters (DataGroupPanel panel) {
    Sonde01GroupPanel pnl = (Sonde01GroupPanel)panel;
    Vector plotters = new Vector();

    if ( pnl.getShowWindBarbs() ) {
      // The drift buffer is read as four blocks of 118 levels. Pressure starts at 56, and type,
      // direction and speed follow each other at 646, 764 and 882. The last block needs at least
      // 1000 entries (882 + 117 = 999).
      short[] bufr = getDriftBuffer();
      float[] pressure = new float[118];
      short[] type = new short[118];
      short[] direction = new short[118];
      short[] speed = new short[118];
      for ( int i = 0; i < 118; i++) {
        // Pressure is stored in tenths, so a stored 8505 gives 850.5.
        pressure[i] = (float)bufr[i+56]/10.f;
        type[i] = bufr[i+646];
        direction[i] = bufr[i+764];
	speed[i] = bufr[i+882];
      }
      plotters.add( new WindBarbPlotter(pressure, type, direction, speed) );
    }

    if ( pnl.getShowSurface() ) {
      String group_desc = this.getGroupDescription();
      float p_value = (float)buffer[153]/1f;

      // A zero or negative surface pressure is replaced by -32768, the same missing marker used
      // for value and level_type.
      if ( p_value <= 0 ) {
	p_value = -32768.0f;
      }

//      convert to pressure level
      new PressureLevels();
      PressureLevels.getPressureLevel(p_value);
      if ( this.usesNewPressureLevels() ) {
	PressureLevels.getNewAtovsTempPressureLevel(p_value);
      }

      // value is never changed below, so the surface plotter always receives -32768 for it.
      float value = -32768.0f;
      int level_type = -32768;

//      indicates surface pressure 
      short stype = buffer[44];

      // Codes 0 and 2 map to level type 2, codes 1 and 3 to 1, and code 4 to 0. Any other code
      // leaves level_type at -32768.
      if (stype == 0 ) {
	level_type = 2;
      } else if (stype == 1 ) {
	level_type = 1;
      } else if (stype == 2 ) {
	level_type = 2;
      } else if (stype == 3 ) {
	level_type = 1;
      } else if (stype == 4 ) {
	level_type = 0;
      }

      plotters.add( new ProfileSurfacePlotter(group_desc, p_value, value, level_type) );
    }

    return plotters;
  }


}

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

/**
 * This class holds one group of sonde records. Each filter keeps a BitSet with one bit per record,
 * and display_record is the AND of all of them.
 */
public class Sonde03Record extends SondeGroup implements Externalizable {

  private short[] buffer; //Buffer to store the record

  private boolean is_baseline_group;

  private String contains_data_filename;
  private String time_flag_filename;
  private String terrain_filename;
  private String sonde_type_filename;

  /**
   * This is the length of every filter set, and also the number of 16-bit values each filter file
   * must hold.
   */
  private int number_of_records;

  /**
   * After each decideWhichToDisplay call, this holds the combined result of all filters.
   */
  private BitSet display_record;

  private BitSet availability_bit_set;
  private BitSet sonde_type_bit_set;
  private BitSet terrain_bit_set;
  private BitSet time_flag_bit_set;
  private BitSet daynight_bit_set;
  private BitSet drift_flag_bit_set;
  private BitSet cloud_amount_bit_set;
  private BitSet ncep_qc_bit_set;
  private BitSet climate_limit_bit_set;
  private BitSet radcor_bit_set;
  private BitSet vert_extent_bit_set;
  private BitSet superad_bit_set;
  private BitSet supersat_bit_set;
  private BitSet dewpoint_bit_set;
  private BitSet inversion_bit_set;
  private BitSet inv_depth_bit_set;
  private BitSet surf_inv_bit_set;
  private BitSet moisture_screen_bit_set;
  private BitSet tier2_adj_bit_set;
  private BitSet sbl_bit_set;
  private BitSet high_pressure_bit_set;
  private BitSet num_temp_levels_bit_set;
  private BitSet num_dwpt_levels_bit_set;
  private BitSet tropopause_bit_set;
  private BitSet utls_bit_set;
  private BitSet tpw_bit_set;
  private BitSet network_bit_set;
  private BitSet sonde_id_bit_set;
  private BitSet instrument_type_bit_set;

  @Override
  public Vector createGraphPlotters(DataGroupPanel p) {
    Sonde03GroupPanel panel = (Sonde03GroupPanel) p;

    Vector v = new Vector();

    if (panel.getShowWindBarbs() == true) {
      short[] drift_buffer = getDriftBuffer();
      //118 levels are taken from four blocks of the drift buffer

      float interpolated_eta_levels[] = new float[118];
      short height_levels[] = new short[118];
      short width_levels[] = new short[118];
      short wind_uw[] = new short[118];

      for (int i = 0; i < 118; i++) {
        // Each of the four arrays reads its own block of 118 values. When i is 0 the reads come
        // from 56, 646, 764 and 882. When i is 117 they come from 173, 763, 881 and 999, so the
        // drift buffer must hold at least 1000 values. The eta value is stored times ten, so a
        // stored 8500 becomes 850.0.
        interpolated_eta_levels[i] = (float)drift_buffer[i + 56]/10;
        height_levels[i] = drift_buffer[i + 646];
        width_levels[i] = drift_buffer[i + 764];
        wind_uw[i] = drift_buffer[i + 882];
      }
      v.add(new WindBarbPlotter(interpolated_eta_levels, height_levels, width_levels, wind_uw));
    }

    if (panel.getShowSurface() == true) {
      //Plot the Surface Data
      String station_info = getGroupDescription();
	  float ght_MAPS = (buffer[153])/1.f;//non-positive values are treated as missing
	  // -32768 is the missing marker used throughout this class. Dividing by 1.f only converts the
	  // value to float, so 1520 becomes 1520.0.
	  if(ght_MAPS<=0.f) ght_MAPS = -32768.0F;
      new PressureLevels();
      PressureLevels.getPressureLevel(ght_MAPS);

      float temp_surf = -32768.0F;

		//Map the boundary layer code of the record to the plotter's type
		int pbl_type = -32768;
		  
	   // Codes 0 and 2 map to 2, codes 1 and 3 map to 1, and code 4 maps to 0. Any other code
	   // keeps the -32768 missing marker.
	   short pblval = buffer[44];
		if(pblval == 0)
		    pbl_type = 2;
		if(pblval == 1)
		    pbl_type = 1;
		if(pblval == 2)
			pbl_type = 2;
		if(pblval == 3)
			pbl_type = 1;
		if(pblval == 4)
			pbl_type = 0;

      ProfileSurfacePlotter s = new ProfileSurfacePlotter(
        station_info,
        ght_MAPS,
        temp_surf,
	    pbl_type);
	  v.add(s);
    }
    return v;
  }

  /**
   * Turns every filter back on. The baseline group re-runs its availability
   * check instead of showing all of its records.
   */
  @Override
  public void turnAllCollocationsOn() {
    // Without a display set there is nothing to reset, and all the filters are left as they are.
    if (display_record != null) {
      display_record.clear();
      display_record.flip(0,number_of_records);

      // The baseline calls the availability check with a null panel. That treats every setting as
      // on, but CAL is then forced off, so records flagged 0 remain hidden after a reset.
      if (is_baseline_group == true) {
        doAvailabilityCheck(null);
      }else {
        // A new BitSet starts with every bit clear, and the size given is only a hint. The flip is
        // what sets bits 0 to number_of_records - 1.
        availability_bit_set = new BitSet(number_of_records);
        availability_bit_set.clear();
        availability_bit_set.flip(0,number_of_records);
      }

      sonde_type_bit_set = new BitSet(number_of_records);
      sonde_type_bit_set.clear();
      sonde_type_bit_set.flip(0,number_of_records);

      terrain_bit_set = new BitSet(number_of_records);
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);

      time_flag_bit_set = new BitSet(number_of_records);
      time_flag_bit_set.clear();
      time_flag_bit_set.flip(0,number_of_records);

      daynight_bit_set = new BitSet(number_of_records);
      daynight_bit_set.clear();
      daynight_bit_set.flip(0,number_of_records);

      drift_flag_bit_set = new BitSet(number_of_records);
      drift_flag_bit_set.clear();
      drift_flag_bit_set.flip(0,number_of_records);

      cloud_amount_bit_set = new BitSet(number_of_records);
      cloud_amount_bit_set.clear();
      cloud_amount_bit_set.flip(0,number_of_records);

      ncep_qc_bit_set = new BitSet(number_of_records);
      ncep_qc_bit_set.clear();
      ncep_qc_bit_set.flip(0,number_of_records);

      climate_limit_bit_set = new BitSet(number_of_records);
      climate_limit_bit_set.clear();
      climate_limit_bit_set.flip(0,number_of_records);

      radcor_bit_set = new BitSet(number_of_records);
      radcor_bit_set.clear();
      radcor_bit_set.flip(0,number_of_records);

      vert_extent_bit_set = new BitSet(number_of_records);
      vert_extent_bit_set.clear();
      vert_extent_bit_set.flip(0,number_of_records);

      superad_bit_set = new BitSet(number_of_records);
      superad_bit_set.clear();
      superad_bit_set.flip(0,number_of_records);

      supersat_bit_set = new BitSet(number_of_records);
      supersat_bit_set.clear();
      supersat_bit_set.flip(0,number_of_records);

      dewpoint_bit_set = new BitSet(number_of_records);
      dewpoint_bit_set.clear();
      dewpoint_bit_set.flip(0,number_of_records);

      inversion_bit_set = new BitSet(number_of_records);
      inversion_bit_set.clear();
      inversion_bit_set.flip(0,number_of_records);

      inv_depth_bit_set = new BitSet(number_of_records);
      inv_depth_bit_set.clear();
      inv_depth_bit_set.flip(0,number_of_records);

      surf_inv_bit_set = new BitSet(number_of_records);
      surf_inv_bit_set.clear();
      surf_inv_bit_set.flip(0,number_of_records);

      moisture_screen_bit_set = new BitSet(number_of_records);
      moisture_screen_bit_set.clear();
      moisture_screen_bit_set.flip(0,number_of_records);

      tier2_adj_bit_set = new BitSet(number_of_records);
      tier2_adj_bit_set.clear();
      tier2_adj_bit_set.flip(0,number_of_records);

      sbl_bit_set = new BitSet(number_of_records);
      sbl_bit_set.clear();
      sbl_bit_set.flip(0,number_of_records);

      high_pressure_bit_set = new BitSet(number_of_records);
      high_pressure_bit_set.clear();
      high_pressure_bit_set.flip(0,number_of_records);

      num_temp_levels_bit_set = new BitSet(number_of_records);
      num_temp_levels_bit_set.clear();
      num_temp_levels_bit_set.flip(0,number_of_records);

      num_dwpt_levels_bit_set = new BitSet(number_of_records);
      num_dwpt_levels_bit_set.clear();
      num_dwpt_levels_bit_set.flip(0,number_of_records);

      tropopause_bit_set = new BitSet(number_of_records);
      tropopause_bit_set.clear();
      tropopause_bit_set.flip(0,number_of_records);

      utls_bit_set = new BitSet(number_of_records);
      utls_bit_set.clear();
      utls_bit_set.flip(0,number_of_records);

      tpw_bit_set = new BitSet(number_of_records);
      tpw_bit_set.clear();
      tpw_bit_set.flip(0,number_of_records);

      network_bit_set = new BitSet(number_of_records);
      network_bit_set.clear();
      network_bit_set.flip(0,number_of_records);

      sonde_id_bit_set = new BitSet(number_of_records);
      sonde_id_bit_set.clear();
      sonde_id_bit_set.flip(0,number_of_records);

      instrument_type_bit_set = new BitSet(number_of_records);
      instrument_type_bit_set.clear();
      instrument_type_bit_set.flip(0,number_of_records);


    }
  }

  /**
   * Return the records to display after the given category changed
   * @param category_number int   The category to choose data on
   * @param p DataGroupPanel  The panel to use to get information
   */
  @Override
  public BitSet decideWhichToDisplay(int category_number, DataGroupPanel p) {
    // A panel of any other type raises a ClassCastException here.
    Sonde03GroupPanel panel = (Sonde03GroupPanel) p;

    // Category 0 resets every filter and 1 to 29 reset one filter each. Any other number resets
    // nothing, but the sets are still recombined below.
    switch (category_number) {
      case 0: //Recompute all the filters
        availability_bit_set = null;
        sonde_type_bit_set = null;
        terrain_bit_set = null;
        time_flag_bit_set = null;
        daynight_bit_set = null;
        drift_flag_bit_set = null;
        cloud_amount_bit_set = null;
        ncep_qc_bit_set = null;
        climate_limit_bit_set = null;
        radcor_bit_set = null;
        vert_extent_bit_set = null;
        superad_bit_set = null;
        supersat_bit_set = null;
        dewpoint_bit_set = null;
        inversion_bit_set = null;
        inv_depth_bit_set = null;
        surf_inv_bit_set = null;
        moisture_screen_bit_set = null;
        tier2_adj_bit_set = null;
        sbl_bit_set = null;
        high_pressure_bit_set = null;
        num_temp_levels_bit_set = null;
        num_dwpt_levels_bit_set = null;
        tropopause_bit_set = null;
        utls_bit_set = null;
        tpw_bit_set = null;
        network_bit_set = null;
        sonde_id_bit_set = null;
        instrument_type_bit_set = null;
        break;
      case 1:
        //Availability Setting was Changed
        availability_bit_set = null;
        break;
      case 2:
        //Sonde Type Setting was Changed
        sonde_type_bit_set = null;
        break;
      case 3:
        //Terrain Setting was Changed
        terrain_bit_set = null;
        break;
      case 4:
        //Time Flag Setting was Changed
        time_flag_bit_set = null;
        break;
      case 5:
        //Day/Night Flag Setting was Changed
        daynight_bit_set = null;
        break;
      case 6:
        //Drift Setting was Changed
        drift_flag_bit_set = null;
        break;
      case 7:
        //Cloud Amount Setting was Changed
        cloud_amount_bit_set = null;
        break;
      case 8:
        //NCEP QC Setting was Changed
        ncep_qc_bit_set = null;
        break;
      case 9:
        //Climate Limits Setting was Changed
        climate_limit_bit_set = null;
        break;
      case 10:
        //Radcor Flag Setting was Changed
        radcor_bit_set = null;
        break;
      case 11:
        //Vertical Extent Setting was Changed
        vert_extent_bit_set = null;
        break;
      case 12:
        //Superadiabatic Setting was Changed
        superad_bit_set = null;
        break;
      case 13:
        //Supersaturated Setting was Changed
        supersat_bit_set = null;
        break;
      case 14:
        //Dewpoint Setting was Changed
        dewpoint_bit_set = null;
        break;
      case 15:
        //Inversion Setting was Changed
        inversion_bit_set = null;
        break;
      case 16:
        //Inversion Depth Setting was Changed
        inv_depth_bit_set = null;
        break;
      case 17:
        //Surface Inversion Setting was Changed
        surf_inv_bit_set = null;
        break;
      case 18:
        //Moisture Screen Setting was Changed
        moisture_screen_bit_set = null;
        break;
      case 19:
        //Tier 2 Adjustment Setting was Changed
        tier2_adj_bit_set = null;
        break;
      case 20:
        //SBL Setting was Changed
        sbl_bit_set = null;
        break;
      case 21:
        //High Pressure Setting was Changed
        high_pressure_bit_set = null;
        break;
      case 22:
        //Num Temp Levels Setting was Changed
        num_temp_levels_bit_set = null;
        break;
      case 23:
        //Num Dwpt Levels Setting was Changed
        num_dwpt_levels_bit_set = null;
        break;
      case 24:
        //Tropopause Setting was Changed
        tropopause_bit_set = null;
        break;
      case 25:
        //UTLS Setting was Changed
        utls_bit_set = null;
        break;
      case 26:
        //TPW Setting was Changed
        tpw_bit_set = null;
        break;
      case 27:
        //Network Setting was Changed
        network_bit_set = null;
        break;
      case 28:
        //Sonde ID Setting was Changed
       sonde_id_bit_set = null;
        break;
      case 29:
        //Instrument Type Setting was Changed
        instrument_type_bit_set = null;
        break;
    }

    //Availability Check
    if (availability_bit_set == null) {
      doAvailabilityCheck(panel);
    }

    //Sonde Type Check
    if (sonde_type_bit_set == null) {
      doSondeTypeCheck(panel);
    }

    //Terrain Check
    if (terrain_bit_set == null) {
      doTerrainCheck(panel);
    }

    //Time Flag
    if (time_flag_bit_set == null) {
      doTimeFlagCheck(panel);
    }

    //Day/Night
    if (daynight_bit_set == null) {
      doDayNightCheck(panel);
    }

    //Drift Flag
    if (drift_flag_bit_set == null) {
      doDriftFlagCheck(panel);
    }

    //Cloud Amount
    if (cloud_amount_bit_set == null) {
      doCloudAmountCheck(panel);
    }

    //NCEP QC Value
    if (ncep_qc_bit_set == null) {
      doNcepQCCheck(panel);
    }

    //Climate Limits
    if (climate_limit_bit_set == null) {
      doClimateLimitCheck(panel);
    }

    //Radcor Flag
    if (radcor_bit_set == null) {
      doRadcorCheck(panel);
    }

    //Vertical Extent Flag
    if (vert_extent_bit_set == null) {
      doVerticalExtentCheck(panel);
    }

    //Superadiabatic Flag
    if (superad_bit_set == null) {
      doSuperadiabaticCheck(panel);
    }

    //Supersaturated Flag
    if (supersat_bit_set == null) {
      doSupersaturatedCheck(panel);
    }

    //Dewpoint
    if (dewpoint_bit_set == null) {
      doDewpointCheck(panel);
    }

    //Inversion Flag
    if (inversion_bit_set == null) {
      doInversionCheck(panel);
    }

    //Inversion Depth
    if (inv_depth_bit_set == null) {
      doInversionDepthCheck(panel);
    }

    //Surface Inversion
    if (surf_inv_bit_set == null) {
      doSurfaceInversionCheck(panel);
    }

    //Moisture Screen
    if (moisture_screen_bit_set == null) {
      doMoistureScreenCheck(panel);
    }

    //Tier 2 Adjustments
    if (tier2_adj_bit_set == null) {
      doTier2AdjCheck(panel);
    }

    //SBL
    if (sbl_bit_set == null) {
      doSBLCheck(panel);
    }

    //High Pressure Flag
    if (high_pressure_bit_set == null) {
      doHighPressureCheck(panel);
    }

    //Number of Temperature Levels
    if (num_temp_levels_bit_set == null) {
      doNumTempLevelsCheck(panel);
    }

    //Number of Dewpoint Levels
    if (num_dwpt_levels_bit_set == null) {
      doNumDwptLevelsCheck(panel);
    }

    //Tropopause Flag
    if (tropopause_bit_set == null) {
      doTropopauseCheck(panel);
    }

    //UTLS Flag
    if (utls_bit_set == null) {
      doUTLSCheck(panel);
    }

    //Total Precipitable Water
    if (tpw_bit_set == null) {
      doTPWCheck(panel);
    }

    //Network
    if (network_bit_set == null) {
      doNetworkCheck(panel);
    }

    //Sonde ID
    if (sonde_id_bit_set == null) {
      doSondeIDCheck(panel);
    }

    //Instrument Type
    if (instrument_type_bit_set == null) {
      doInstrumentTypeCheck(panel);
    }


    //Now combine all of the BitSets
    display_record.clear();
    display_record.flip(0,number_of_records);
    display_record.and(availability_bit_set);
    display_record.and(sonde_type_bit_set);
    display_record.and(terrain_bit_set);
    display_record.and(time_flag_bit_set);
    display_record.and(daynight_bit_set);
    display_record.and(drift_flag_bit_set);
    display_record.and(cloud_amount_bit_set);
    display_record.and(ncep_qc_bit_set);
    display_record.and(climate_limit_bit_set);
    display_record.and(radcor_bit_set);
    display_record.and(vert_extent_bit_set);
    display_record.and(superad_bit_set);
    display_record.and(supersat_bit_set);
    display_record.and(dewpoint_bit_set);
    display_record.and(inversion_bit_set);
    display_record.and(inv_depth_bit_set);
    display_record.and(surf_inv_bit_set);
    display_record.and(moisture_screen_bit_set);
    display_record.and(tier2_adj_bit_set);
    display_record.and(sbl_bit_set);
    display_record.and(high_pressure_bit_set);
    display_record.and(num_temp_levels_bit_set);
    display_record.and(num_dwpt_levels_bit_set);
    display_record.and(tropopause_bit_set);
    display_record.and(utls_bit_set);
    display_record.and(tpw_bit_set);
    display_record.and(network_bit_set);
    display_record.and(sonde_id_bit_set);
    display_record.and(instrument_type_bit_set);

    return display_record;
  }

  /**
   * Check the Availability filter
   */
  private void doAvailabilityCheck(Sonde03GroupPanel panel) {
    // When there is no panel, a two-element array with both entries true stands in for the
    // availability settings.
    boolean[] settings = new boolean[2];
    if (panel != null) {
      settings = panel.getAvailabilitySettings();
    }else {
      Arrays.fill(settings,true);
    }

    availability_bit_set = new BitSet(number_of_records);

    boolean on_CAD = settings[0];
    boolean on_CAL = settings[1];

    // Forcing CAL off also means the baseline never takes the all-on shortcut below, so it always
    // reads the file.
    if (is_baseline_group==true) {
      on_CAL = false; //Do not allow the baseline to respond to off settings
    }


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if(on_CAD && on_CAL) {
      availability_bit_set.clear();
      availability_bit_set.flip(0,number_of_records);
     }
     else {
       // The file holds one big-endian 16-bit value per record, in record order, and must contain
       // at least number_of_records values. If it is shorter, readFully throws EOFException. That
       // exception is caught below, and every record not yet read keeps a clear bit and stays
       // hidden.
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(contains_data_filename));
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           // Chunks are at most 100 records. For example, 250 records are read as 100, 100 and 50.
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             short contains_data = temp_reader.readShort();
             boolean display = true;

             //Filter the values
             if (contains_data==-32768) {
               display = false;
             }

             //Remove the contained ones
             if(contains_data==1) {
              if (on_CAD==false) {
               display = false;
              }
             }

            //Remove the ones flagged 0
            if(contains_data==0) {
              if (on_CAL==false) {
                display = false;
              }
            }

            // x keeps counting across chunks, so the bit index always equals the record index in
            // the file.
            availability_bit_set.set(x,display);

            x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }

  /**
   * Check the Sonde Type filter
   */
  private void doSondeTypeCheck(Sonde03GroupPanel panel) {

    // The settings are in the order CAL, HVB, MIS and map to codes 0, 1 and -32768. Any other code
    // is always shown. Unlike the availability filter, the missing value is hidden only when MIS
    // is off.
    boolean[] settings = panel.getSondeTypeSettings();
    sonde_type_bit_set = new BitSet(number_of_records);

    boolean on_CAL = settings[0];
    boolean on_HVB = settings[1];
    boolean on_MIS = settings[2];


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
     if((on_CAL) && (on_HVB) && (on_MIS)) {
       sonde_type_bit_set.clear();
       sonde_type_bit_set.flip(0,number_of_records);
      }
      else {
        try {
          //Read up to 100 records at a time to improve performance
          DataInputStream dis = new DataInputStream(
              new FileInputStream(sonde_type_filename));
          int x=0;
          // Read the contents of the file, 100 records at a time.
          while (x<number_of_records) {
            int grab = 100;
            //if there are less than 100 records left right now
            if ((x+100)>number_of_records) {
              grab = number_of_records - x;
            }
            byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
            dis.readFully(bytes_to_read);
            DataInputStream temp_reader = new DataInputStream(
                new ByteArrayInputStream(bytes_to_read));
            for (int i=0;i<grab;i++) {
              short sonde_type = temp_reader.readShort();
              boolean display = true;

              //Remove the CAL ones
              if(on_CAL==false)
                if (sonde_type==0)
                  display = false;

             //Remove the HVB ones
             if(on_HVB==false)
               if (sonde_type==1)
                 display = false;

             //Remove the missing ones
             if(on_MIS==false)
               if (sonde_type==-32768)
                 display = false;

             sonde_type_bit_set.set(x,display);

             x++;
            }
          }

          //Finished reading file. Close it.
          dis.close();
        }catch(IOException e) {
          e.printStackTrace();
        }

      } //end if not all values are true
    }

    /**
     * Check the Terrain filter
    */
    private void doTerrainCheck(Sonde03GroupPanel panel) {

     // The settings array is indexed directly by terrain code, so it needs at least five entries,
     // one for each code from 0 to 4.
     boolean[] settings = panel.getTerrainSettings();
     terrain_bit_set = new BitSet(number_of_records);

    boolean on_NTM = settings[0];
    boolean on_FLT = settings[1];
    boolean on_CSL = settings[2];
    boolean on_MTN = settings[3];
    boolean on_FMC = settings[4];

    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if((on_NTM) && (on_FLT) && (on_CSL) && (on_MTN) && (on_FMC)) {
      terrain_bit_set.clear();
      terrain_bit_set.flip(0,number_of_records);
     }
     else {
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(terrain_filename));
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             short contains_data = temp_reader.readShort();
             boolean display = true;

             //Filter the values
             if (contains_data==-32768) {
               display = false;
             }

             //Remove the ones whose terrain type is switched off
             if((contains_data>=0)&&(contains_data<=4))
              if(!settings[contains_data]) {
               display = false;
             }

            terrain_bit_set.set(x,display);

            x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }

   /**
    * Check the Time Flag filter
    */
   private void doTimeFlagCheck(Sonde03GroupPanel panel) {

    // The four settings govern flag values 1 to 4 in order. A value of 0, -32768 or any other
    // number is always shown.
    boolean[] settings = panel.getSondeTimeSettings();
    time_flag_bit_set = new BitSet(number_of_records);

    boolean on_ON1 = settings[0];
    boolean on_ON2 = settings[1];
    boolean on_OFF1 = settings[2];
    boolean on_OFF2 = settings[3];


    //NEW BITWISE CHECK FOR DECIDEWHICHTODISPLAY
    if((on_ON1) && (on_ON2) && (on_OFF1) && (on_OFF2)) {
      time_flag_bit_set.clear();
      time_flag_bit_set.flip(0,number_of_records);
     }
     else {
       try {
         //Read up to 100 records at a time to improve performance
         DataInputStream dis = new DataInputStream(
             new FileInputStream(time_flag_filename));
         int x=0;
         // Read the contents of the file, 100 records at a time.
         while (x<number_of_records) {
           int grab = 100;
           //if there are less than 100 records left right now
           if ((x+100)>number_of_records) {
             grab = number_of_records - x;
           }
           byte[] bytes_to_read = new byte[2*grab]; //2 bytes per short
           dis.readFully(bytes_to_read);
           DataInputStream temp_reader = new DataInputStream(
               new ByteArrayInputStream(bytes_to_read));
           for (int i=0;i<grab;i++) {
             short time_flag = temp_reader.readShort();
             boolean display = true;

             //Remove the ON1 ones
             if(on_ON1==false)
               if (time_flag==1)
                 display = false;

            //Remove the ON2 ones
            if(on_ON2==false)
              if (time_flag==2)
                 display = false;

            //Remove the OFF1 ones
            if(on_OFF1==false)
              if (time_flag==3)
                 display = false;

            //Remove the OFF2 ones
             if(on_OFF2==false)
               if (time_flag==4)
                  display = false;

             time_flag_bit_set.set(x,display);

             x++;
           }
         }

         //Finished reading file. Close it.
         dis.close();
       }catch(IOException e) {
         e.printStackTrace();
       }

     } //end if not all values are true
   }
}

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.Externalizable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class Sonde01Record extends SondeGroup
                           implements    Externalizable
{

    // raw record values; -32768 marks a missing value

    private short[] buffer;

    // storage for the merged standard and significant level data

    private float[] merged_pressures;

    private boolean[] merged_is_sig_level;



    /**
     * This builds the merged standard/significant level table. It returns, in order, a spacer
     * label, a title label and the panel holding the table. Standard-level rows are passed to
     * RedCellRenderer for colouring.
     */
    public Vector buildStandardAndSigLevelTable()
    {
        Vector components = new Vector();
        components.add( new JLabel(" ") );

        String s = "<html><font size=+1><bold>Standard (red) and " +
                                "Significant (white) Level Data" +
                                "</bold></font></html>";
        components.add( new JLabel() );

        // create column headers

        Vector column_headers = new Vector();
        column_headers.add("Level");
        column_headers.add("Pressure");
        column_headers.add("Obs Temp");
        // The "\n" in a header relies on MultiLineHeaderRenderer, which is installed on every
        // column below.
        column_headers.add("Radcor\nTemp");
        column_headers.add("Fcst Temp");
        column_headers.add("Analysis\nTemp");
        column_headers.add("Obs Dwpt");
        column_headers.add("Radcor\nDwpt");
        column_headers.add("Fcst WVMR");
        column_headers.add("Analysis\nWVMR");
        column_headers.add("Drift\nTime");
        column_headers.add("Drift\nLat");
        column_headers.add("Drift\nLon");
        column_headers.add("Drift\nDistance");
        column_headers.add("Geop\nHeight");
        column_headers.add("Wind Dir");
        column_headers.add("Wind\nSpeed");
        column_headers.add("Pressure\nFlag");
        column_headers.add("Temp\nFlag");
        column_headers.add("RH\nFlag");
        column_headers.add("Height\nFlag");
        column_headers.add("Wind\nFlag");
        column_headers.add("Missing\nFlag");

        // create data rows

        Vector table_rows = new Vector();
        
        float sonde_lat = getLatitude();
        float sonde_lon = getLongitude();

        float m_pres[]        = merged_pressures;
        // Every merged array is read with the same index i as merged_pressures. Each must be at
        // least as long as merged_pressures.
        float m_temp[]        = getMergedTemperatures(true);
        float m_radcor_temp[] = getMergedRadcorTemperatures(true);
        float m_fcst_temp[]   = getMergedForecastTemperatures(true);
        float m_analy_temp[]  = getMergedAnalysisTemperatures(true);
        float m_dewp_temp[]   = getMergedDewpointTemperatures(true);

        float m_radcor_dewp_temp[] = getMergedRadcorDewpointTemperatures(true);
        float m_fcst_wvmr[]        = getMergedForecastMixingRatios(true);
        float m_analy_wvmr[]       = getMergedAnalysisMixingRatios(true);
        float m_drift_time[]       = getMergedBalloonDriftTimes(true);
        float m_drift_lat[]        = getMergedBalloonDriftLatitudes(true);
        float m_drift_lon[]        = getMergedBalloonDriftLongitudes(true);

        int   m_geopotential_hgt[]      = getMergedGeopotentialHeights(true);
        float m_wind_dir[]              = getMergedWindDirections(true);
        float m_wind_speed[]            = getMergedWindSpeeds(true);
        int   m_pressure_flag[]         = getMergedPressureFlags(true);
        int   m_temp_flag[]             = getMergedTemperatureFlags(true);
        int   m_humidity_flag[]         = getMergedHumidityFlags(true);
        int   m_geopotential_hgt_flag[] = getMergedGeopotentialHeightFlags(true);
        int   m_wind_flag[]             = getMergedWindFlags(true);
        int   m_missing_flag[]          = getMergedMissingFlags(true);


        // determine which rows are "standard level"

        boolean s_levels[] = new boolean[merged_pressures.length];
        Arrays.fill(s_levels, false );

        int r_idx = -1;
        for (int i=0; i<merged_pressures.length; i++) 
        {

            // Significant levels are always listed. Standard levels are listed only when their
            // missing flag is not 1. r_idx counts only the listed rows, so the Level column
            // numbers rows 1..n with no gaps.
            if  (merged_is_sig_level[i] || (m_missing_flag[i] != 1))
            {
                r_idx++;

                // s_levels is indexed by displayed row (r_idx), not by merged level (i). The
                // renderer below colours table rows, and these differ from merged indices once a
                // level is skipped.
                s_levels[r_idx] = merged_is_sig_level[i] ? false : true;

                Vector row_data = new Vector();
                    row_data.add( ""+(r_idx+1) );
                    // Pressure has no missing-value check, so a sentinel would be formatted as a
                    // number.
                    row_data.add( EdgeUtils.oneDigit( m_pres[i] ) );

                // -32768 is exactly representable as a float, so comparing the float arrays
                // against it is exact.
                if (m_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_temp[i]) );
                else
                    row_data.add( " " );

                if (m_radcor_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_radcor_temp[i]) );
                else
                    row_data.add( " " );

                if (m_fcst_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_fcst_temp[i]) );
                else
                    row_data.add( " " );

                if  (m_analy_temp[i]!=-32768) 
                    row_data.add( EdgeUtils.twoDigits(m_analy_temp[i]) );
                else
                    row_data.add( " " );

                if (m_dewp_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_dewp_temp[i]) );
                else
                    row_data.add( " " );

                if (m_radcor_dewp_temp[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_radcor_dewp_temp[i]) );
                else
                    row_data.add( " " );
    
                if (m_fcst_wvmr[i]!=-32768)
                    row_data.add( EdgeUtils.threeDigits(m_fcst_wvmr[i]) );
                else
                    row_data.add( " " );

                if (m_analy_wvmr[i]!=-32768)
                    row_data.add( EdgeUtils.threeDigits(m_analy_wvmr[i]) );
                else
                    row_data.add( " " );


                if (m_drift_time[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_time[i]) );
                else
                    row_data.add( " " );

                if (m_drift_lat[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_lat[i]) );
                else
                    row_data.add( " " );

                if (m_drift_lon[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_drift_lon[i]) );
                else
                    row_data.add( " " );

                // The distance needs all four coordinates. Any missing one leaves the cell blank
                // rather than computing from the -32768 sentinel.
                if ( (sonde_lat != -32768) &&
                     (sonde_lon != -32768) &&
                     (m_drift_lat[i] != -32768) &&
                     (m_drift_lon[i] != -32768) )
                {
                    float d = EdgeUtils.calculateDistance( 
                                               sonde_lat, sonde_lon,
                                               m_drift_lat[i], m_drift_lon[i] );

                    row_data.add( EdgeUtils.twoDigits(d) );
                }
                else
                {
                    row_data.add( " " );
                }


                // Heights and flags are ints and are shown unformatted.
                if (m_geopotential_hgt[i]!=-32768)
                    row_data.add( ""+m_geopotential_hgt[i] );
                else
                    row_data.add( " " );

                if (m_wind_dir[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_wind_dir[i]) );
                else
                    row_data.add( " " );

                if (m_wind_speed[i]!=-32768)
                    row_data.add( EdgeUtils.twoDigits(m_wind_speed[i]) );
                else
                    row_data.add( " " );


                if (m_pressure_flag[i]!=-32768)
                    row_data.add( ""+m_pressure_flag[i] );
                else
                    row_data.add( " " );

                if (m_temp_flag[i]!=-32768)
                    row_data.add( ""+m_temp_flag[i] );
                else
                    row_data.add( " " );

                if (m_humidity_flag[i]!=-32768)
                    row_data.add( ""+m_humidity_flag[i] );
                else
                    row_data.add( " " );

                if (m_geopotential_hgt_flag[i]!=-32768)
                    row_data.add( ""+m_geopotential_hgt_flag[i] );
                else
                    row_data.add( " " );

                if (m_wind_flag[i]!=-32768)
                    row_data.add( ""+m_wind_flag[i] );
                else
                    row_data.add( " " );

                if (m_missing_flag[i]!=-32768)
                    row_data.add( ""+m_missing_flag[i] );
                else
                    row_data.add( " " );


        	    table_rows.add( row_data );         
            }
        }


        RedCellRenderer renderer = new RedCellRenderer();
        // r_idx is the index of the last listed row, hence the inclusive bound. When nothing is
        // listed r_idx stays -1 and no row is coloured.
        for (int i=0; i<=r_idx; i++)
            if (s_levels[i])
                ((RedCellRenderer)renderer).setRowToColor( i );
            


        JTable sig_level_table = new JTable( table_rows, column_headers );

        // A JTable built from Vectors reports Object for every column, so this renderer covers all
        // cells.
        sig_level_table.setDefaultRenderer( Object.class, renderer );
        sig_level_table.setShowHorizontalLines( true );
        sig_level_table.setShowVerticalLines( true );
        sig_level_table.setGridColor( Color.gray );
        // Auto-resize is off so the preferred widths set below are kept instead of being stretched
        // to the panel.
        sig_level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        MultiLineHeaderRenderer h_renderer = new MultiLineHeaderRenderer();
    
    
        Enumeration e = sig_level_table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn)e.nextElement()).setHeaderRenderer(h_renderer);
        }

        EdgeUtils.adjustTableColumnPreferredWidths( sig_level_table, 5 );

        JPanel wrapper_panel = new JPanel();
        wrapper_panel.setBackground(Color.white);
        wrapper_panel.setLayout(new BorderLayout());
        // The header is added by hand because the table is not inside a JScrollPane, which is what
        // normally shows it.
        wrapper_panel.add( sig_level_table.getTableHeader(),
                           BorderLayout.PAGE_START );
        wrapper_panel.add(sig_level_table,BorderLayout.CENTER);

        JPanel table_panel = new JPanel();
        table_panel.setBackground(Color.white);
        // A left FlowLayout keeps the wrapper at its preferred size instead of letting it fill the
        // panel.
        table_panel.setLayout(new FlowLayout( FlowLayout.LEFT ));
        table_panel.add(wrapper_panel);
        
        components.add(  table_panel );


        return components;
    }



    /**
     * This builds two tables from fixed buffer offsets. The first is a two-column name/value table
     * of analysis and surface fields, and the second has 26 levels of analysis values. Any -32768
     * becomes "not available" or a blank cell.
     */
    public Vector buildForecastAnalysisPanel()
    {
        Vector components = new Vector();
        components.add( new JLabel(" ") );

        String s = "<html><font size=+1><bold>"+
                                "Forecast and Analysis Data" +
                                "</bold></font></html>";
        components.add( new JLabel(s) );


        Vector column_headers = new Vector();
        // Both headers are empty, and only the table (not its header) is added to the panel, so no
        // header row appears.
        column_headers.add("");
        column_headers.add("");

        Vector table_rows = new Vector();


        Vector r0_data = new Vector(2);
        r0_data.add( "Analysis Time" );

        short tmp_d = buffer[2759];
        short tmp_my = buffer[2760];
        // One short packs two fields, split by /100 and %100. For example, 1203 gives 12 and 3,
        // shown as "12/03/<day>  <hour> Z". The month is zero-padded to two digits.
        int my = tmp_my / 100;
        int m = tmp_my % 100;
        short h = buffer[2761];
    
        String date_str = "" + my + "/";
        if (m<10)
            date_str+="0";
        date_str+=m+"/"+tmp_d+"  "+h+" Z";
        
        // The string above is built even from -32768 parts. It is only shown when all three raw
        // values are present.
        if ( (tmp_d==-32768) || (tmp_my==-32768) || (h==-32768) )
            r0_data.add( "not available" );
        else
            r0_data.add( date_str );

        table_rows.add( r0_data );


        Vector r1_data = new Vector(2);
        r1_data.add( "Distance from RAOB to grid point" );

        if (buffer[2762]!=-32768)
        {
            // The distance is stored in tenths of a km, so 125 becomes 12.5 km.
            float dist = ((float)buffer[2762]) / (float)10.0;
            r1_data.add( ""+dist + " km");
        }
        else
        {
            r1_data.add( "not available" );
        }


        table_rows.add( r1_data );


        // An all-blank row acts as a visual separator between groups.
        Vector r0a_data = new Vector();
        r0a_data.add("");
        r0a_data.add("");

        table_rows.add( r0a_data );


        Vector r2_data = new Vector();
        r2_data.add( "Tropopause Pressure" );

        if (buffer[2897]!=-32768)
            r2_data.add( ""+((float)buffer[2897])/((float)10.0)+" mb" );
        else
            r2_data.add( "not available" );


        table_rows.add( r2_data);

        Vector r3_data = new Vector();
        r3_data.add( "Tropopause Temperature" );

        if (buffer[2791]!=-32768)
        {
            // The value is stored in tenths of a degree and offset by 273.15 for kelvin. For
            // example, -523 gives -52.3 + 273.15 = 220.85 deg K.
            float temp_k = (((float)buffer[2791])/((float)10.0)+273.15f);
            r3_data.add( ""+temp_k+" deg K" );
        }
        else 
            r3_data.add( "not available" );

        table_rows.add( r3_data );

        Vector r4_data = new Vector();
        r4_data.add( "Tropopause U-component Wind" );

        // Wind components are stored in hundredths of m/s, so 1234 becomes 12.34 m/s.
        if (buffer[2840]!=-32768)
            r4_data.add( ""+((float)buffer[2840])/ ((float)100.0)+" m/s" );
        else
            r4_data.add( "not available" );

        table_rows.add( r4_data );


        Vector r5_data = new Vector();
        r5_data.add( "Tropopause V-component Wind" );

        if (buffer[2867]!=-32768)
            r5_data.add( ""+((float)buffer[2867])/((float)100.0)+" m/s" );
        else
            r5_data.add( "not available" );


        table_rows.add( r5_data );


        Vector r5a_data = new Vector();
        r5a_data.add( "Tropopause V-component Wind" );

        if (buffer[2867]!=-32768)
            r5a_data.add( ""+((float)buffer[2867])/((float)100.0)+" m/s" );
        else
            r5a_data.add( "not available" );


        table_rows.add( r5a_data );


        Vector r6_data = new Vector();
        r6_data.add( "Tropopause Geopotential Height" );

        // Heights here are stored in hundredths of a dm, so 55210 is not possible in a short. For
        // example, 1520 becomes 15.2 dm.
        if (buffer[2895]!=-32768)
            r6_data.add( ""+((float)buffer[2895])/((float)100.0)+" dm" );
        else
            r6_data.add( "not available" );

        table_rows.add( r6_data );


        Vector r6a_data = new Vector();
        r6a_data.add("");
        r6a_data.add("");

        table_rows.add( r6a_data );

        Vector r7_data = new Vector();
        r7_data.add( "Surface Pressure" );

        if (buffer[2896]!=-32768)
            r7_data.add( ""+((float)buffer[2896])/((float)10.0)+" mb" );
        else
            r7_data.add( "not available" );


        table_rows.add( r7_data );


        Vector r8_data = new Vector();
        r8_data.add( "Mean Sea Level" );
        
        if (buffer[2898]!=-32768)
            r8_data.add( ""+((float)buffer[2898])/((float)10.0)+" mb" );
        else
            r8_data.add( "not available" );


        table_rows.add( r8_data );


        Vector r9_data = new Vector();
        r9_data.add( "Surface Temperature" );

        if (buffer[2790]!=-32768) 
        {   float temp_k = (((float)buffer[2790])/((float)10.0)+273.15f);
            r9_data.add( ""+(temp_k)+" deg K");
        }
        else
            r9_data.add( "not available" );

        table_rows.add( r9_data );


        Vector r9a_data = new Vector();
        r9a_data.add( "Temperature (2 m above ground)" );

        if (buffer[2789]!=-32768) 
        {   float temp_k = (((float)buffer[2789])/((float)10.0)+273.15f);
            r9a_data.add( ""+(temp_k)+" deg K");
        }
        else
            r9a_data.add( "not available" );

        table_rows.add( r9a_data );


        Vector r10_data = new Vector();
        r10_data.add( "Relative Humidity (2 m above ground)" );

        if (buffer[2813]!=-32768)
            r10_data.add( ""+((float)buffer[2813])/((float)10.0)+" %" );
        else
            r10_data.add( "not available" );


        table_rows.add( r10_data );


        Vector r11_data = new Vector();
        r11_data.add( "Surface Geopotential Height" );

        if (buffer[2894]!=-32768)
            r11_data.add( "" + ((float)buffer[2894])/((float)100.0)+" dm" );
        else 
            r11_data.add( "not available" );


        table_rows.add( r11_data );


        Vector r12_data = new Vector();
        r12_data.add( "Surface Ice Cover" );

        // Ice and land cover are stored in hundredths and shown without a unit, so 75 becomes
        // 0.75.
        if (buffer[2899]!=-32768)
            r12_data.add( "" + ((float)buffer[2899])/((float)100.0) );
        else
            r12_data.add( "not available" );


        table_rows.add( r12_data );


        Vector r13_data = new Vector();
        r13_data.add( "Surface Land Cover" );

        if (buffer[2900]!=-32768)
            r13_data.add( ""+((float)buffer[2900])/((float)100.0) );
        else
            r13_data.add( "not available" );


        table_rows.add( r13_data );


        JTable forecast_table = new JTable( table_rows, column_headers );

        forecast_table.setShowHorizontalLines( false );
        forecast_table.setShowVerticalLines( false );
        forecast_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The second argument is passed through as the padding for the widths. This table uses 10
        // where the level tables use 5.
        EdgeUtils.adjustTableColumnPreferredWidths( forecast_table, 10 );

        JPanel table_panel = new JPanel();

        table_panel.setBackground(Color.white);
        table_panel.setLayout(new FlowLayout( FlowLayout.LEFT));
        table_panel.add(forecast_table);
        
        components.add(table_panel);


        // create column headers

        Vector level_column_headers = new Vector();
        level_column_headers.add("Pressure");
        level_column_headers.add("Standard Level\nForecast Temp");
        level_column_headers.add("Analysis\nTemperature");
        level_column_headers.add("Relative\nHumidity");
        level_column_headers.add("Wind U");
        level_column_headers.add("Wind V");
        level_column_headers.add("Geop Height");

        // create data rows

        Vector level_rows = new Vector();

        float[] analysis_pres_values = getAnalysisPressures(); 
        // This array is indexed by merged level (idx), not by p_idx.
        float[] std_fcst_temp_values = getMergedForecastTemperatures(false);
        
        // The table has exactly 26 levels, so getAnalysisPressures() must return at least 26
        // values. Each field is read from a block whose offset counts down with p_idx. For
        // example, temperatures run from buffer[2788] at p_idx 0 to buffer[2763] at p_idx 25, and
        // wind U runs from 2839 to 2814.
        for (int p_idx=0; p_idx<26; p_idx++) 
        {
            Vector level_row_data = new Vector(7);

            float press = analysis_pres_values[p_idx];
            level_row_data.add( EdgeUtils.oneDigit(press) );

            // find the last standard level with exactly this pressure
            int idx = -32768;
            // This scans every level and keeps the last exact float match, so with duplicate
            // standard pressures the later one wins. -32768 means no match.
            for (int i=0; i<merged_pressures.length; i++)
            {
                if ( (merged_is_sig_level[i] == false) &&
                     (merged_pressures[i] == press))
                {
                     idx = i;
                }
            }

            String fcst_temp_str = "";
            // The idx test must come first. Short-circuiting keeps the -32768 sentinel from being
            // used as an array index.
            if ( (idx != -32768) && 
                 (std_fcst_temp_values[idx] != -32768.0f))            
            {
                fcst_temp_str = EdgeUtils.twoDigits( std_fcst_temp_values[idx] );
            }
            level_row_data.add( fcst_temp_str );

            String temp_str = "";
            // Dividing by 10.0f promotes the short to float before the kelvin offset is added. For
            // example, 150 gives 15.0 + 273.15 = 288.15.
            if (buffer[2788-p_idx]!=-32768)
                temp_str = EdgeUtils.twoDigits(
                     buffer[2788-p_idx]/10.0f+273.15f);

            level_row_data.add( temp_str );

            String rh_str = "";
            // Relative humidity is left blank for the first five levels (p_idx 0..4) even when the
            // buffer holds a value there. The geopotential height below follows the same rule.
            if ((p_idx>4) && (buffer[2817-p_idx]!=-32768))
                rh_str = EdgeUtils.twoDigits( (float)buffer[2817-p_idx]/(float)100.0 );

            level_row_data.add( rh_str );

            String wind_u_str = "";
            if (buffer[2839-p_idx]!=-32768)
                wind_u_str = (EdgeUtils.twoDigits( (float)buffer[2839-p_idx]/(float)100.0) );

            level_row_data.add( wind_u_str );

            String wind_v_str = "";
            if (buffer[2866-p_idx]!=-32768)
                wind_v_str = (EdgeUtils.twoDigits( (float)buffer[2866-p_idx]/(float)100.0) );

            level_row_data.add( wind_v_str );

            String geop_str = ""; 
            if ((p_idx>4) && (buffer[2893-p_idx]!=-32768))
                geop_str = EdgeUtils.oneDigit((float)buffer[2893-p_idx]/(float)10.0);

            level_row_data.add( geop_str );

            
            level_rows.add( level_row_data );

        }


        components.add( new JLabel(" ") );
        JTable forecast_level_table = new JTable( level_rows, level_column_headers );

        forecast_level_table.setShowHorizontalLines( true );
        forecast_level_table.setShowVerticalLines( true );
        forecast_level_table.setGridColor( Color.gray );
        forecast_level_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        MultiLineHeaderRenderer header_renderer = new MultiLineHeaderRenderer();
        Enumeration e = forecast_level_table.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            ((TableColumn)e.nextElement()).setHeaderRenderer(header_renderer);
        }

        EdgeUtils.adjustTableColumnPreferredWidths( forecast_level_table, 5 );

        JPanel wrapper_panel = new JPanel();
        wrapper_panel.setBackground(Color.white);
        wrapper_panel.setLayout(new BorderLayout());
        wrapper_panel.add( forecast_level_table.getTableHeader(), 
                           BorderLayout.PAGE_START );
        wrapper_panel.add(forecast_level_table,BorderLayout.CENTER);

        JPanel table_panel2 = new JPanel();
        table_panel2.setBackground(Color.white);
        table_panel2.setLayout(new FlowLayout( FlowLayout.LEFT  ));
        table_panel2.add(wrapper_panel);

        components.add( table_panel2 );

      
        return components;
    }




}

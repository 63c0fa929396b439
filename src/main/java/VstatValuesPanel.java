/*
 * Shows, for one pressure level, a table of verification statistics for each selected profile in a
 * baseline data set, and can also draw a summary of that table into an image or a PowerPoint
 * slide. addVstatData stores the data set and calls selectionsChanged, which rebuilds lookup
 * profiles and per-row labels through createNewLabels and updateColors. displayValuesAtPressure
 * then fills those labels and calls showLabels to place them in the grid. All these methods share
 * the label arrays, whose index 0 is the column header and whose index i+1 belongs to profile i.
 * makeImage and makePowerpointImage reuse the stored profiles and each row's label color.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

public class VstatValuesPanel extends JPanel {

private PdispWindow parent;
private VstatData vstat_data;
private Profile[][] profiles;
private String[][][] minmax_location_data;
private int max_profiles;
private int num_profiles;
private int num_rows;
private int num_stats;
private String[] stat_names;
private Profile sample_size_profile;
private Profile baseline_mean_profile;
private String baseline_system_name;

/**
 * Each array has num_rows entries, with the header text at index 0 and one label per profile after
 * it.
 */
private JLabel[] profile_name_labels;
private JLabel[] mean_labels;
private JLabel[] bias_labels;
private JLabel[] stddev_labels;
private JLabel[] rms_labels;
private JLabel[] r2_labels;
private JLabel[] neg_diff_labels;
private JLabel[] pos_diff_labels;
private JLabel[] timedist_labels;
private JLabel baseline_label;
private JLabel baseline_value_label;
private JPanel north_panel;
private JPanel left_panel;
private JPanel right_panel;

/**
 * Smallest point size the image methods will use, even when the text does not fit at that size.
 */
private final int MINIMUM_FONT_SIZE = 10;


/**
 * Builds the fixed frame: a top strip holding the baseline name and its value, a left column of
 * profile names and a right grid of statistics.
 */
public VstatValuesPanel( PdispWindow parent ) {

  this.parent = parent;

  setLayout( new BorderLayout() );
  setBorder(
    BorderFactory.createEtchedBorder( getBackground().darker(),
                                      getBackground().brighter() ) );

  JPanel panel = new JPanel();
  // A one-row, two-column grid, so the right-aligned baseline name sits next to its value label.
  panel.setLayout( new GridLayout( 1, 2, 10, 1 ) );
  panel.setBackground( Color.white );
  panel.setBorder(
    BorderFactory.createEtchedBorder( getBackground().darker(),
		                      getBackground().brighter() ) );

  baseline_label = new JLabel();
  baseline_label.setHorizontalAlignment( SwingConstants.RIGHT );
  baseline_value_label = new JLabel();
  panel.add( baseline_label );
  panel.add( baseline_value_label );
  add( panel, BorderLayout.NORTH );

  left_panel = new JPanel();
  left_panel.setBackground( Color.white );
  left_panel.setBorder(
    BorderFactory.createEtchedBorder( getBackground().darker(),
  		                      getBackground().brighter() ) );

  right_panel = new JPanel();
  right_panel.setBackground( Color.white );
  right_panel.setBorder(
    BorderFactory.createEtchedBorder( getBackground().darker(),
		                      getBackground().brighter() ) );

  add( left_panel, BorderLayout.WEST );
  add( right_panel, BorderLayout.CENTER );

  // Fills the panels with headers only, before any data set is loaded.
  showDefaultState();

  // Empty profiles are created so these fields are not null before the first data set arrives.
  sample_size_profile = new Profile();
  baseline_mean_profile = new Profile();

}

/**
 * Revalidates after every resize so the grids lay out again at the new size.
 */
public void setBounds( int x, int y, int w, int h ) {
  super.setBounds( x, y, w, h );
  revalidate();
}

/**
 * Resets to a header-only table with one grid row and clears the baseline text. selectionsChanged
 * calls it first so every rebuild starts from the same state.
 */
public void showDefaultState() {

  left_panel.removeAll();
  right_panel.removeAll();

  left_panel.setLayout( new GridLayout( 1, 1 ) );
  right_panel.setLayout( new GridLayout( 1, 8 ) );

  baseline_system_name = "";
  baseline_label.setText( "" );
  baseline_value_label.setText( "" );

  max_profiles = 1;
  num_profiles = 0;
  num_rows = num_profiles+1;

  profile_name_labels = new JLabel[1];
  profile_name_labels[0] = new JLabel( " " );

  mean_labels = new JLabel[1];
  mean_labels[0] = new JLabel( "Mean" );
  bias_labels = new JLabel[1];
  bias_labels[0] = new JLabel( "Bias" );
  stddev_labels = new JLabel[1];
  stddev_labels[0] = new JLabel( "Std Dev" );
  rms_labels = new JLabel[1];
  rms_labels[0] = new JLabel( "RMS" );
  r2_labels = new JLabel[1];
  r2_labels[0] = new JLabel( "R-Squared" );
  neg_diff_labels = new JLabel[1];
  neg_diff_labels[0] = new JLabel( "- Diff" );
  pos_diff_labels = new JLabel[1];
  pos_diff_labels[0] = new JLabel( "+ Diff" );
  timedist_labels = new JLabel[1];
  timedist_labels[0] = new JLabel( "Avg Time/Dist" );

  left_panel.add( profile_name_labels[0] );
  right_panel.add( mean_labels[0] );
  right_panel.add( bias_labels[0] );
  right_panel.add( stddev_labels[0] );
  right_panel.add( rms_labels[0] );
  right_panel.add( r2_labels[0] );
  right_panel.add( neg_diff_labels[0] );
  right_panel.add( pos_diff_labels[0] );
  right_panel.add( timedist_labels[0] );
}

/**
 * selectionsChanged reads from the stored data set, so it has to be set before that method is
 * called.
 */
public void addVstatData( VstatData vstat_data ) {

  this.vstat_data = vstat_data;
  selectionsChanged();
}

/**
 * Rebuilds everything that depends on the data type and the profile list. The new labels are
 * created blank and are not placed in the panels until displayValuesAtPressure runs.
 */
public void selectionsChanged() {

  showDefaultState();

  int data_type = vstat_data.getDataType();
  float[] pressure_levels = vstat_data.getPressureLevels( data_type );
  profiles = vstat_data.getProfiles( data_type );
  minmax_location_data = vstat_data.getMinMaxLocationData( data_type );
  num_profiles = vstat_data.getNumberOfProfiles();
  num_stats = vstat_data.getNumberOfStats( data_type );
  stat_names = vstat_data.getStatNameList();

//baseline mean values and the number of samples at each pressure level

  float[] baseline_means = vstat_data.getBaselineMeans( data_type );
  int[] sample_sizes = vstat_data.getSampleSizes( data_type );
  baseline_system_name =
    vstat_data.getBaselineSystemDescription( data_type );

  num_rows = num_profiles+1;
  // Because showDefaultState has just reset max_profiles to 1, this yields the profile count with
  // a minimum of 1, which sets the number of grid rows.
  max_profiles = Math.max( max_profiles, num_profiles );

//profiles of sample sizes and baseline mean values by pressure level,
//looked up for each selected pressure

  sample_size_profile = new Profile();
  baseline_mean_profile = new Profile();

  // pressure_levels, sample_sizes and baseline_means are read with the same index, so they must
  // have the same length and be in the same order.
  for ( int i = 0; i < pressure_levels.length; i++ ) {
    sample_size_profile.addItem( pressure_levels[i],
                                 sample_sizes[i] );
    baseline_mean_profile.addItem( pressure_levels[i],
                                   baseline_means[i] );
  }

  createNewLabels();

}

private void createNewLabels() {

  // Trailing spaces keep the right-aligned name a short distance away from the value label beside
  // it.
  baseline_label.setText( "Baseline System: " + baseline_system_name + "   " );

  left_panel.removeAll();
  left_panel.setLayout( new GridLayout( max_profiles+1, 1 ) );

  right_panel.removeAll();
  // The seven here is not a limit: when the row count is non-zero, GridLayout works out the number
  // of columns from how many components are added.
  right_panel.setLayout( new GridLayout( max_profiles+1, 7 ) );

  // Row 0 holds the headers. Rows 1 to num_profiles hold a single space so they keep their height
  // until values are filled in.
  profile_name_labels = new JLabel[num_rows];
  profile_name_labels[0] = new JLabel( "Profile Name" );
  mean_labels = new JLabel[num_rows];
  mean_labels[0] = new JLabel( "Mean" );
  bias_labels = new JLabel[num_rows];
  bias_labels[0] = new JLabel( "Bias" );
  stddev_labels = new JLabel[num_rows];
  stddev_labels[0] = new JLabel( "Std Dev" );
  rms_labels = new JLabel[num_rows];
  rms_labels[0] = new JLabel( "RMS" );
  r2_labels = new JLabel[num_rows];
  r2_labels[0] = new JLabel( "R-Squared" );
  neg_diff_labels = new JLabel[num_rows];
  neg_diff_labels[0] = new JLabel( "- Diff" );
  pos_diff_labels = new JLabel[num_rows];
  pos_diff_labels[0] = new JLabel( "+ Diff" );
  timedist_labels = new JLabel[num_rows];
  timedist_labels[0] = new JLabel( "Avg Time/Dist" );

  for ( int i = 0; i < num_profiles; i++ ) {
    profile_name_labels[i+1] = new JLabel( "" +
      profiles[i][0].getLabel() );
    mean_labels[i+1] = new JLabel( " " );
    bias_labels[i+1] = new JLabel( " " );
    stddev_labels[i+1] = new JLabel( " " );
    rms_labels[i+1] = new JLabel( " " );
    r2_labels[i+1] = new JLabel( " " );
    neg_diff_labels[i+1] = new JLabel( " " );
    pos_diff_labels[i+1] = new JLabel( " " );
    timedist_labels[i+1] = new JLabel( " " );
  }

  // Called here because updateColors indexes the arrays that were just rebuilt.
  updateColors();
  left_panel.revalidate();
}


/**
 * Requires selectionsChanged to have run, because it writes into the rows built there. Each
 * profile's statistics are read at the given pressure, and any value equal to -32768 is treated as
 * missing and its cell is left empty.
 */
public void displayValuesAtPressure( float pressure ) {

  // The sample size is cast to int and stored back in a float. Since -32768 survives the cast, the
  // missing-value test below still works.
  float fsample_size =
    (int) sample_size_profile.getVal( pressure );
  String sample_size = "";
  String ssize;

  if (fsample_size != -32768.0F) {
    ssize = "" + (int) fsample_size;
  }
  else {
    ssize = "no value";
  }


  float fbaseline_mean_value =
    baseline_mean_profile.getVal( pressure );
  String baseline_mean_value = "";
  String bvalue;

  if (fbaseline_mean_value != -32768.0F) {
    bvalue =
      EdgeUtils.significantDigits( fbaseline_mean_value, 3 );
  }
  else {
    bvalue = "no value";
  }

  String baseline_value = "";
  // Whole pressures print without a decimal: 500.0 with 12 samples and a mean of 3.45 gives "(500
  // mb / 12 / 3.45)", while 850.5 prints as "850.5 mb".
  if ( (pressure % 1) == 0 ) {
    baseline_value = "(" + (int) pressure + " mb / " + ssize + " / " + bvalue + ")";
  }
  else {
    baseline_value = "(" + pressure + " mb / " + ssize + " / " + bvalue + ")";
  }

  baseline_value_label.setText( baseline_value );

  // All value cells are cleared first so that a statistic missing at the new pressure does not
  // keep its old text.
  for ( int i = 0; i < num_profiles; i++ ) {
    mean_labels[i+1].setText( "" );
    bias_labels[i+1].setText( "" );
    stddev_labels[i+1].setText( "" );
    rms_labels[i+1].setText( "" );
    r2_labels[i+1].setText( "" );
    neg_diff_labels[i+1].setText( "" );
    pos_diff_labels[i+1].setText( "" );
    timedist_labels[i+1].setText( "" );
  }

  for ( int i = 0; i < num_profiles; i++ ) {


    // Profile columns 0 to 4 hold mean, bias, std dev, RMS and R-squared, and each is shown to
    // three significant digits.
    float fmean_value = profiles[i][0].getVal( pressure );
    if (fmean_value != -32768.0F) {	   
      String mean_value =  EdgeUtils.significantDigits ( fmean_value, 3 );
      mean_labels[i+1].setText( mean_value );
    }

    float fbias_value = profiles[i][1].getVal( pressure );
    if (fbias_value != -32768.0F) {
      String bias_value =  EdgeUtils.significantDigits ( fbias_value, 3 );
      bias_labels[i+1].setText( bias_value );
    }

    float fstd_dev_value = profiles[i][2].getVal( pressure );
    if (fstd_dev_value != -32768.0F) {
      String std_dev_value =
            EdgeUtils.significantDigits ( fstd_dev_value, 3 );
      stddev_labels[i+1].setText( std_dev_value );
    }

    float frms_value = profiles[i][3].getVal( pressure );
    if (frms_value != -32768.0F) {
      String rms_value =  EdgeUtils.significantDigits ( frms_value, 3 );
      rms_labels[i+1].setText( rms_value );
    }

    float fr2_value = profiles[i][4].getVal( pressure );
    if (fr2_value != -32768.0F) {
      String r2_value =  EdgeUtils.significantDigits ( fr2_value, 3 );
      r2_labels[i+1].setText( r2_value );
    }

    float fneg_diff_value = profiles[i][5].getVal( pressure );
    float fpos_diff_value = profiles[i][6].getVal( pressure );
    // When both differences are exactly zero they are treated as missing, so both cells stay
    // empty.
    if ( (fneg_diff_value == 0) && (fpos_diff_value == 0) ) {
      fneg_diff_value = -32768.0F;
      fpos_diff_value = -32768.0F;
    }
    if (fneg_diff_value != -32768.0F) {
      String neg_diff_value =  EdgeUtils.significantDigits ( fneg_diff_value, 3 );

      // The level index from profile 7 picks the row of location strings. Column 0 is the location
      // used for the negative difference and column 1 the location for the positive difference. If
      // no level is found, the parentheses are left empty.
      int index7 = profiles[i][7].getLevel( pressure );
      String minmax_location = "";
      if (index7 != -32768) {
      	minmax_location = minmax_location_data[i][index7][0];
      }

      neg_diff_labels[i+1].setText( neg_diff_value + " (" + minmax_location + ")" );
    }

    if (fpos_diff_value != -32768.0F) {
      String pos_diff_value =  EdgeUtils.significantDigits ( fpos_diff_value, 3 );

      int index8 = profiles[i][8].getLevel( pressure );
      String minmax_location = "";
      if (index8 != -32768) {
      	minmax_location = minmax_location_data[i][index8][1];
      }

      pos_diff_labels[i+1].setText( pos_diff_value + " (" + minmax_location + ")" );
    }

    // The values of profiles 7 and 8 give the time and distance. The time is shown to one
    // significant digit and the distance as a truncated integer, for example "12 hr/ 350 km", and
    // only when both are present.
    float ffxf_time = profiles[i][7].getVal( pressure );
    float ffxf_distance = profiles[i][8].getVal( pressure );
    if ( (ffxf_time != -32768.0F) &&
        (ffxf_distance != -32768.0F) ) {
      String time_value = EdgeUtils.significantDigits ( ffxf_time, 1 );
      String timedist_value = time_value + " hr/ " + (int) ffxf_distance + " km";
      timedist_labels[i+1].setText( timedist_value );
    }

  }

  showLabels();
}

/**
 * Places only the rows of selected profiles, directly after the header. The grid keeps a fixed row
 * count of max_profiles+1, and the loop at the end pads it with empty labels so the visible rows
 * stay the same height when fewer profiles are selected.
 */
private void showLabels() {

  left_panel.removeAll();
  right_panel.removeAll();

  left_panel.add( profile_name_labels[0] );
  right_panel.add( mean_labels[0] );
  right_panel.add( bias_labels[0] );
  right_panel.add( stddev_labels[0] );
  right_panel.add( rms_labels[0] );
  right_panel.add( r2_labels[0] );
  right_panel.add( neg_diff_labels[0] );
  right_panel.add( pos_diff_labels[0] );
  right_panel.add( timedist_labels[0] );

  if (vstat_data != null) {
    int data_type = vstat_data.getDataType();

    // count starts at 1 because the header row has already been placed.
    int count = 1;
    for ( int i = 0; i < num_profiles; i++ ) {
      if (vstat_data.getSelectedProfile( data_type, i )) {

        count++;

        left_panel.add( profile_name_labels[i+1] );
        right_panel.add( mean_labels[i+1] );
        right_panel.add( bias_labels[i+1] );
        right_panel.add( stddev_labels[i+1] );
        right_panel.add( rms_labels[i+1] );
        right_panel.add( r2_labels[i+1] );
        right_panel.add( neg_diff_labels[i+1] );
        right_panel.add( pos_diff_labels[i+1] );
        right_panel.add( timedist_labels[i+1] );

      }
    }

    for ( int i = count; i < max_profiles+1; i++ ) {
      left_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
      right_panel.add( new JLabel( "" ) );
    }


  }
  validate();
}

/**
 * Each profile's color is looked up from its plot ID and the window's current color option, then
 * applied to every label in that profile's row. The image methods read this color back from the
 * name label.
 */
public void updateColors() {
  for ( int i = 0; i < num_profiles; i++ ) {
    int plot_index = profiles[i][0].getID();
    int color_option = parent.window_settings.getColorOption();
    Color color = parent.pdisp_file_data.getProfileColor(
                  color_option, plot_index );
    profile_name_labels[i+1].setForeground( color );

    mean_labels[i+1].setForeground( color );
    bias_labels[i+1].setForeground( color );
    stddev_labels[i+1].setForeground( color );
    rms_labels[i+1].setForeground( color );
    r2_labels[i+1].setForeground( color );
    neg_diff_labels[i+1].setForeground( color );
    pos_diff_labels[i+1].setForeground( color );
    timedist_labels[i+1].setForeground( color );

  }
}


/**
 * Fills the area with white and draws a top rule. It then writes the baseline title centered in
 * the first row and lays out the selected profile names in a three-column grid below it, using the
 * largest bold font that fits.
 */
public void makeImage( Graphics2D g2, int x, int y, int width, int height,
  FontMetrics fm ) {

  g2.setColor( Color.white );
  g2.fillRect( x, y, width, height );
  g2.setColor( Color.black );
  g2.drawLine( x, y, x+width, y );

  if ((vstat_data == null) || (profiles == null)) {
    return;
  }

  int data_type = vstat_data.getDataType();
  int count = 1;
  for ( int i = 0; i < num_profiles; i++ ) {
    if (vstat_data.getSelectedProfile( data_type, i )) {
      count++;
    }
  }

  String baseline_title = "Baseline:  " + baseline_system_name;

  // count includes one slot for the title. For example, four selected profiles give count 5, so
  // prows is 1 + 5/3 + 1 = 3, which is enough for the title row plus two rows of three name cells.
  int prows = 1+count/3;
  if ( (count%3) > 0) { prows++; }

  int rheight = height/prows;
  int rwidth = width/3;

  Font default_font = fm.getFont();
  String font_name = default_font.getName();
  int font_style = Font.BOLD;
  int max_font_size = default_font.getSize();

  Font font = new Font( font_name, font_style, MINIMUM_FONT_SIZE );
  g2.setFont( font );
  FontMetrics font_metric = g2.getFontMetrics();

  int font_size = MINIMUM_FONT_SIZE;
  boolean enough_room = true;
  // Grows the font one point at a time until the text height is taller than a row, or the title or
  // a selected name is wider than a cell less 10 pixels, or the size passes the starting font's
  // size.
  while (enough_room && (font_size <= max_font_size)) {
    if (font_metric.getHeight() > rheight) { enough_room = false; }
    if ( font_metric.stringWidth( baseline_title ) > rwidth-10 ) {
      enough_room = false;
    }
    for ( int i = 0; i < num_profiles; i++ ) {
      if (vstat_data.getSelectedProfile( data_type, i )) {

        if (font_metric.stringWidth( profiles[i][0].getLabel() ) >
            rwidth-10) {
          enough_room = false;
        }
      }
    }
    font_size++;
    font = new Font( font_name, font_style, font_size );
    g2.setFont( font );
    font_metric = g2.getFontMetrics();
  }
  // The loop always ends one size past where it stopped. When it ended on a failure it steps back
  // two, to the last size that fitted; when it simply ran past the maximum it steps back one. For
  // example, with a maximum of 14, a failure at 12 gives 11, and no failure gives 14. A failure at
  // the minimum stays at the minimum.
  if (font_size > MINIMUM_FONT_SIZE) {
    font_size = Math.max( font_size - (enough_room ? 1 : 2), MINIMUM_FONT_SIZE );
    font = new Font( font_name, font_style, font_size );
    g2.setFont( font );
    font_metric = g2.getFontMetrics();
  }

  int cm_y = y + font_metric.getAscent();
  int cm_x = x + ( width/2 - (font_metric.stringWidth( baseline_title ))/2 );
  g2.setColor( Color.black );
  g2.drawString( baseline_title, cm_x, cm_y);


  int current_row = 1;
  int current_col = 0;

  for ( int i = 0; i < num_profiles; i++ ) {

    if (vstat_data.getSelectedProfile( data_type, i )) {

      String profile_title = profiles[i][0].getLabel();

      // Row 0 is the title, so profile names start in row 1 and wrap to the next row after every
      // three columns.
      cm_y = y + current_row*rheight+font_metric.getAscent();
      cm_x = x +
             current_col*rwidth+(rwidth/2-
			       (font_metric.stringWidth( profile_title ))/2);

      g2.setColor( profile_name_labels[i+1].getForeground() );
      g2.drawString( profile_title, cm_x, cm_y );

      current_col++;
      if (current_col > 2) {
        current_col = 0;
        current_row++;
      }
    }
  }

}

/**
 * Follows the same sizing and layout as makeImage but draws onto a slide. It adds no background or
 * rule.
 */
public void makePowerpointImage(HSLFSlide slide, int x, int y, int width, int height,
        FontMetrics fm ) {

  if ((vstat_data == null) || (profiles == null)) {
    return;
  }

  // scratch shape used only to measure fonts; it is not added to the slide
  HSLFGroupShape g1 = new HSLFGroupShape();
  g1.setAnchor(  new Rectangle(x, y, width, height) );
  // Font sizes are measured through a graphics object over a group shape that is never added to
  // the slide.
  Graphics2D g2 = new PPGraphics2D( g1 );


  int data_type = vstat_data.getDataType();
  int count = 1;
  for ( int i = 0; i < num_profiles; i++ ) {
    if (vstat_data.getSelectedProfile( data_type, i )) {
      count++;
    }
  }

  String baseline_title = "Baseline:  " + baseline_system_name;

  int prows = 1+count/3;
  if ( (count%3) > 0) { prows++; }

  int rheight = height/prows;
  int rwidth = width/3;

  Font default_font = fm.getFont();
  String font_name = default_font.getName();
  int font_style = Font.BOLD;
  int max_font_size = default_font.getSize();

  Font font = new Font( font_name, font_style, MINIMUM_FONT_SIZE );
  g2.setFont( font );
  FontMetrics font_metric = g2.getFontMetrics();

  int font_size = MINIMUM_FONT_SIZE;
  boolean enough_room = true;
  while (enough_room && (font_size <= max_font_size)) {
    if (font_metric.getHeight() > rheight) { enough_room = false; }
    if ( font_metric.stringWidth( baseline_title ) > rwidth-10 ) {
      enough_room = false;
    }
    for ( int i = 0; i < num_profiles; i++ ) {
      if (vstat_data.getSelectedProfile( data_type, i )) {

        if (font_metric.stringWidth( profiles[i][0].getLabel() ) >
            rwidth-10) {
          enough_room = false;
        }
      }
    }
    font_size++;
    font = new Font( font_name, font_style, font_size );
    g2.setFont( font );
    font_metric = g2.getFontMetrics();
  }
  if (font_size > MINIMUM_FONT_SIZE) {
    font_size = Math.max( font_size - (enough_room ? 1 : 2), MINIMUM_FONT_SIZE );
    font = new Font( font_name, font_style, font_size );
    g2.setFont( font );
    font_metric = g2.getFontMetrics();
  }
  g2.dispose();

        // The title is drawn into its own group shape, which is added to the slide. Each profile
        // name then gets a separate group shape with the same anchor.
        HSLFGroupShape g3 = new HSLFGroupShape();
        g3.setAnchor(  new Rectangle(x, y, width, height) );
        slide.addShape( g3 );

  g2 = new PPGraphics2D( g3 );
  // The font chosen on the measuring graphics is set again here, because this is a new graphics
  // object.
  g2.setFont( font );

  int cm_y = y + font_metric.getAscent();
  int cm_x = x + ( width/2 - (font_metric.stringWidth( baseline_title ))/2 );
  g2.setColor( Color.black );
  
  g2.drawString( baseline_title, cm_x, cm_y);
  g2.dispose();

  int current_row = 1;
  int current_col = 0;

  for ( int i = 0; i < num_profiles; i++ ) {

    if (vstat_data.getSelectedProfile( data_type, i )) {

      String profile_title = profiles[i][0].getLabel();

      cm_y = y + current_row*rheight+font_metric.getAscent();
      cm_x = x +
             current_col*rwidth+(rwidth/2-
			       (font_metric.stringWidth( profile_title ))/2);

      HSLFGroupShape g4 = new HSLFGroupShape();
      g4.setAnchor(  new Rectangle(x, y, width, height) );
      slide.addShape( g4 );

      g2 = new PPGraphics2D( g4 );
      g2.setFont( font );

      g2.setColor( profile_name_labels[i+1].getForeground() );
      g2.drawString( profile_title, cm_x, cm_y );
      current_col++;
      if (current_col > 2) {
        current_col = 0;
        current_row++;
      }
      g2.dispose();
    }
  }

}

}

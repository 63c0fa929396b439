/*
 * Builds a modal dialog where the user picks one of three profile color schemes (default, custom
 * or temporary) and edits each profile's color and line thickness, reporting every change to
 * listeners as it happens. The constructor copies the incoming arrays and builds one scrolling
 * panel per scheme. A one-cell grid shows only the panel for the selected radio button. Radio
 * clicks, slider moves and color picks all lead to useSelectedValues, which reads every custom and
 * temporary square and slider and fires a ProfileColorDialogEvent. OK only hides the dialog, while
 * Cancel first refires the copied original values.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own buttons, sliders, color picker and color squares, so all edits are handled
 * here.
 */
public class ProfileColorDialog
	extends JDialog
	implements ActionListener,
			   ChangeListener,
			   ColorPickerListener,
			   ColorSamplePanelListener
	{
	private JRadioButton defaults_button;
	private JRadioButton custom_button;
	private JRadioButton temporary_button;
	private JButton ok_button;
	private JButton cancel_button;
	private ColorPicker color_picker;
	
	/**
	 * Holds exactly one of the three scrolling panels at a time, swapped whenever the radio
	 * selection changes.
	 */
	private JPanel options_panel;
	private ScrollingPanel defaults_panel;
	private ScrollingPanel custom_panel;
	private ScrollingPanel temporary_panel;
	
	/**
	 * Coded 1 = custom, 2 = temporary, anything else = defaults; kept with the original arrays so
	 * Cancel can resend the starting state.
	 */
	private int original_color_option;
	/**
	 * Copies taken in the constructor, so later changes to the caller's arrays do not alter what
	 * Cancel sends.
	 */
	private Color original_default_colors[];
	private Color original_custom_colors[];
	private Color original_temporary_colors[];
	private int original_default_thicknesses[];
	private int original_custom_thicknesses[];
	private int original_temporary_thicknesses[];
	
	/**
	 * Taken from indices.length; every per-profile array is indexed 0 to num_profiles - 1.
	 */
	private int num_profiles;
	private int profile_indices[];
	private String profile_names[];
	/**
	 * Entry i of each square and slider array belongs to profile_names[ i ].
	 */
	private ColorSamplePanel default_color_squares[];
	private ColorSamplePanel custom_color_squares[];
	private ColorSamplePanel temporary_color_squares[];
	private JSlider default_thickness_sliders[];
	private JSlider custom_thickness_sliders[];
	private JSlider temporary_thickness_sliders[];
	
	
	/**
	 * Add and remove are synchronized on the dialog, and fireEvent copies this vector under the
	 * same lock.
	 */
	private Vector<ProfileColorDialogListener> listeners = new Vector<ProfileColorDialogListener>();
	
		
//}============================== Constructor ====================================

	public ProfileColorDialog( JFrame frame, String names[], int indices[], int color_option,
							Color default_colors[], int default_thicknesses[], Color custom_colors[],
							int custom_thicknesses[], Color temporary_colors[], int temporary_thicknesses[] )
		{
		// A modal dialog blocks the caller's setVisible(true) until OK or Cancel hides it.
		super( frame, "Change Profile Colors/Thicknesses", true );
		
		original_color_option       = color_option;
		original_default_colors     = default_colors.clone();
		original_default_thicknesses = default_thicknesses.clone();
		original_custom_colors      = custom_colors.clone();
		original_custom_thicknesses  = custom_thicknesses.clone();
		original_temporary_colors   = temporary_colors.clone();
		original_temporary_thicknesses = temporary_thicknesses.clone();
		
		// The names array and all six color and thickness arrays must have at least indices.length
		// entries, or the panel builders throw ArrayIndexOutOfBoundsException.
		num_profiles  = indices.length;
		profile_names = names.clone();
		profile_indices = indices.clone();
		
		// Must run after the copies above, because the builders read the original_* arrays.
		addControls( frame );
		}
	
	
	
//}============================= Private Functions ===============================

	private void addControls( JFrame frame )
		{
		getContentPane().setLayout( new BorderLayout() );
		
		JPanel buttons_panel = new JPanel();
		buttons_panel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		ok_button     = new JButton( "OK" );
		cancel_button = new JButton( "Cancel" );
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton( ok_button );
		buttons_panel.add( ok_button );
		buttons_panel.add( cancel_button );
		getContentPane().add( buttons_panel, BorderLayout.SOUTH );
		
		ok_button.addActionListener( this );
		cancel_button.addActionListener( this );
		
		JPanel radio_panel = new JPanel();
		radio_panel.setBorder( BorderFactory.createTitledBorder( "Color and Thickness Options" ) );
		defaults_button  = new JRadioButton( "Use Default Settings   " );
		custom_button    = new JRadioButton( "Use Custom Settings   " );
		temporary_button = new JRadioButton( "Use Temporary Settings" );
		
		defaults_button.setToolTipText( "Default colors based on the systems" );
		custom_button.setToolTipText( "User-defined colors that will stay until changed" );
		temporary_button.setToolTipText( "User-defined colors that will go away when a new file is opened" );
		
		ButtonGroup group = new ButtonGroup();
		group.add( defaults_button );
		group.add( custom_button );
		group.add( temporary_button );
		
		// Color option: 1 = custom, 2 = temporary, anything else = defaults
		if ( original_color_option == 1 )
			custom_button.setSelected( true );
		else if ( original_color_option == 2 )
			temporary_button.setSelected( true );
		else
			defaults_button.setSelected( true );
		
		defaults_button.addActionListener( this );
		custom_button.addActionListener( this );
		temporary_button.addActionListener( this );
		radio_panel.add( defaults_button );
		radio_panel.add( custom_button );
		radio_panel.add( temporary_button );
		getContentPane().add( radio_panel, BorderLayout.NORTH );
		
		
		JPanel center_panel = new JPanel();
		center_panel.setLayout( new BorderLayout() );
		getContentPane().add( center_panel, BorderLayout.CENTER );
		
		color_picker = new ColorPicker( false );
		// Picked colors arrive in colorChanged.
		color_picker.addColorPickerListener( this );
		center_panel.add( color_picker, BorderLayout.CENTER );
		
		options_panel = new JPanel();
		options_panel.setLayout( new GridLayout( 1, 1 ) );
		center_panel.add( options_panel, BorderLayout.EAST );
		// All three panels are built up front; the panel fields stay null until these calls, so
		// the selection check below must come after them.
		buildDefaultSettingsPanel();
		buildCustomSettingsPanel();
		buildTemporarySettingsPanel();
		options_panel.removeAll();
		// Shows the panel for the initial option; no revalidate is needed because the dialog is
		// not yet visible.
		if ( defaults_button.isSelected() == true )
			options_panel.add( defaults_panel );
		else if ( custom_button.isSelected() == true )
			options_panel.add( custom_panel );
		else if ( temporary_button.isSelected() )
			options_panel.add( temporary_panel );
		
		
		// The dialog is sized from the parent frame, e.g. a 1000 x 800 frame gives 900 x 680.
		Dimension size = frame.getSize();
		int width  = (int)( 0.90 * size.width  );
		int height = (int)( 0.85 * size.height );
		setSize( new Dimension( width, height ) );
		}
	
	
	
	private void buildDefaultSettingsPanel()
		{
		defaults_panel = new ScrollingPanel();
		defaults_panel.setBorder( BorderFactory.createTitledBorder(
				"Default Profile Colors And Thicknesses" ) );
		defaults_panel.setLayout( new StackLayout() );
		
		JPanel message_panel = new JPanel();
		message_panel.setLayout( new StackLayout() );
		message_panel.add( new JLabel( "Default colors are pre-defined." ) );
		message_panel.add( new JLabel( "They cannot be changed." ) );
		message_panel.add( new JLabel( " " ) );
		message_panel.add( new JLabel( " " ) );
		message_panel.add( new JLabel( " " ) );			// Just for spacing...
		defaults_panel.add( message_panel );
		
		JPanel squares_panel = new JPanel();
		squares_panel.setLayout( new ParagraphLayout() );
		// Sized to num_profiles so index i lines up with profile_names[ i ].
		default_color_squares = new ColorSamplePanel[ num_profiles ];
		default_thickness_sliders = new JSlider[ num_profiles ];
		for ( int i = 0; i < num_profiles; i++ )
			{
			squares_panel.add( new JLabel( profile_names[ i ] ), ParagraphLayout.NEW_PARAGRAPH );
			// No listener is added to default squares, so clicking one never reaches
			// samplePanelSelected or loads its color into the picker.
			default_color_squares[ i ] = new ColorSamplePanel( original_default_colors[ i ] );
			default_color_squares[ i ].setPanelNumber( i );
			default_color_squares[ i ].setRespondToMouseEvents( true );
			squares_panel.add( default_color_squares[ i ] );
			
			// Thickness runs 0 to 10 in steps of 1, and snapping keeps the value on whole ticks.
			default_thickness_sliders[ i ] = new JSlider( JSlider.HORIZONTAL, 0, 10, 0 );
			default_thickness_sliders[ i ].setMajorTickSpacing( 1 );
			default_thickness_sliders[ i ].setPaintTicks( true );
			default_thickness_sliders[ i ].setPaintLabels( true );
			default_thickness_sliders[ i ].setSnapToTicks( true );
			// Labels appear only at 0, 1, 5 and 10, and 0 shows "A" instead of a number.
			Hashtable table = new Hashtable();
			table.put( new Integer( 0 ),  new JLabel( "A" ) );
			table.put( new Integer( 1 ),  new JLabel( "1" ) );
			table.put( new Integer( 5 ),  new JLabel( "5" ) );
			table.put( new Integer( 10 ), new JLabel( "10" ) );
			default_thickness_sliders[ i ].setLabelTable( table );
			// A stored thickness outside 0 to 10 is clamped by the slider model, e.g. 12 displays
			// as 10.
			default_thickness_sliders[ i ].setValue( original_default_thicknesses[ i ] );
			// Disabled, so default thicknesses can only be viewed.
			default_thickness_sliders[ i ].setEnabled( false );
			squares_panel.add( default_thickness_sliders[ i ] );
			
			squares_panel.add( new JLabel( "   " ) );		// Just for spacing...
			}
		
		defaults_panel.add( squares_panel );
		}
	
	
	
	private void buildCustomSettingsPanel()
		{
		custom_panel = new ScrollingPanel();
		custom_panel.setBorder( BorderFactory.createTitledBorder(
				"Custom Profile Colors And Thicknesses" ) );
		custom_panel.setLayout( new StackLayout() );
		
		JPanel message_panel = new JPanel();
		message_panel.setLayout( new StackLayout() );
		message_panel.add( new JLabel( "Custom colors are locked to specific systems/profiles." ) );
		message_panel.add( new JLabel( "They remain set until changed." ) );
		message_panel.add( new JLabel( " " ) );			// Just for spacing...
		message_panel.add( new JLabel( "Select a color box to change the color." ) );
		message_panel.add( new JLabel( "Use the \"Ctrl\" key to select more than one." ) );
		custom_panel.add( message_panel );
		
		JPanel squares_panel = new JPanel();
		squares_panel.setLayout( new ParagraphLayout() );
		custom_color_squares = new ColorSamplePanel[ num_profiles ];
		custom_thickness_sliders = new JSlider[ num_profiles ];
		for ( int i = 0; i < num_profiles; i++ )
			{
			squares_panel.add( new JLabel( profile_names[ i ] ), ParagraphLayout.NEW_PARAGRAPH );
			custom_color_squares[ i ] = new ColorSamplePanel( original_custom_colors[ i ] );
			custom_color_squares[ i ].setPanelNumber( i );
			custom_color_squares[ i ].setRespondToMouseEvents( true );
			// Clicks on these squares reach samplePanelSelected, which loads the square's color
			// into the picker.
			custom_color_squares[ i ].addColorSamplePanelListener( this );
			
			squares_panel.add( custom_color_squares[ i ] );
			
			custom_thickness_sliders[ i ] = new JSlider( JSlider.HORIZONTAL, 0, 10, 0 );
			custom_thickness_sliders[ i ].setMajorTickSpacing( 1 );
			custom_thickness_sliders[ i ].setPaintTicks( true );
			custom_thickness_sliders[ i ].setPaintLabels( true );
			custom_thickness_sliders[ i ].setSnapToTicks( true );
			Hashtable table = new Hashtable();
			table.put( new Integer( 0 ),  new JLabel( "A" ) );
			table.put( new Integer( 1 ),  new JLabel( "1" ) );
			table.put( new Integer( 5 ),  new JLabel( "5" ) );
			table.put( new Integer( 10 ), new JLabel( "10" ) );
			custom_thickness_sliders[ i ].setLabelTable( table );
			// The value is set before the change listener is added; otherwise stateChanged would
			// call useSelectedValues while later squares and the temporary arrays are still null.
			custom_thickness_sliders[ i ].setValue( original_custom_thicknesses[ i ] );
			custom_thickness_sliders[ i ].addChangeListener( this );
			squares_panel.add( custom_thickness_sliders[ i ] );
			
			squares_panel.add( new JLabel( "   " ) );		// Just for spacing...
			}
		
		custom_panel.add( squares_panel );
		}
	
	
	
	private void buildTemporarySettingsPanel()
		{
		temporary_panel = new ScrollingPanel();
		temporary_panel.setBorder( BorderFactory.createTitledBorder(
				"Temporary Profile Colors And Thicknesses" ) );
		temporary_panel.setLayout( new StackLayout() );
		
		JPanel message_panel = new JPanel();
		message_panel.setLayout( new StackLayout() );
		message_panel.add( new JLabel( "Temporary colors are locked to specific systems/profiles." ) );
		message_panel.add( new JLabel( "They remain set until a new file is open or the program quits." ) );
		message_panel.add( new JLabel( " " ) );			// Just for spacing...
		message_panel.add( new JLabel( "Select a color box to change the color." ) );
		message_panel.add( new JLabel( "Use the \"Ctrl\" key to select more than one." ) );
		temporary_panel.add( message_panel );
		
		JPanel squares_panel = new JPanel();
		squares_panel.setLayout( new ParagraphLayout() );
		temporary_color_squares = new ColorSamplePanel[ num_profiles ];
		temporary_thickness_sliders = new JSlider[ num_profiles ];
		for ( int i = 0; i < num_profiles; i++ )
			{
			squares_panel.add( new JLabel( profile_names[ i ] ), ParagraphLayout.NEW_PARAGRAPH );
			temporary_color_squares[ i ] = new ColorSamplePanel( original_temporary_colors[ i ] );
			temporary_color_squares[ i ].setPanelNumber( i );
			temporary_color_squares[ i ].setRespondToMouseEvents( true );
			// Clicks reach samplePanelSelected, just as for the custom squares.
			temporary_color_squares[ i ].addColorSamplePanelListener( this );
			
			squares_panel.add( temporary_color_squares[ i ] );
			
			temporary_thickness_sliders[ i ] = new JSlider( JSlider.HORIZONTAL, 0, 10, 0 );
			temporary_thickness_sliders[ i ].setMajorTickSpacing( 1 );
			temporary_thickness_sliders[ i ].setPaintTicks( true );
			temporary_thickness_sliders[ i ].setPaintLabels( true );
			temporary_thickness_sliders[ i ].setSnapToTicks( true );
			Hashtable table = new Hashtable();
			table.put( new Integer( 0 ),  new JLabel( "A" ) );
			table.put( new Integer( 1 ),  new JLabel( "1" ) );
			table.put( new Integer( 5 ),  new JLabel( "5" ) );
			table.put( new Integer( 10 ), new JLabel( "10" ) );
			temporary_thickness_sliders[ i ].setLabelTable( table );
			temporary_thickness_sliders[ i ].setValue( original_temporary_thicknesses[ i ] );
			// Added after setValue for the same reason as the custom sliders: an earlier event
			// would read unbuilt entries.
			temporary_thickness_sliders[ i ].addChangeListener( this );
			
			squares_panel.add( temporary_thickness_sliders[ i ] );
			
			squares_panel.add( new JLabel( "   " ) );		// Just for spacing...
			}
		
		temporary_panel.add( squares_panel );
		}
	
	
	
//}=============================== Event Handling ================================

	public void actionPerformed( ActionEvent event )
		{
		// Radio buttons swap the visible panel and publish the new option at once; plain buttons
		// close the dialog.
		if ( event.getSource() instanceof JRadioButton )
			{
			options_panel.removeAll();
			if ( defaults_button.isSelected() == true )
				options_panel.add( defaults_panel );
			else if ( custom_button.isSelected() == true )
				options_panel.add( custom_panel );
			else if ( temporary_button.isSelected() == true )
				options_panel.add( temporary_panel );
			
			// Needed because the swap happens while the dialog is showing, so the layout and paint
			// must be redone.
			options_panel.revalidate();
			options_panel.repaint();
			
			// Fires immediately, so listeners switch schemes before OK is pressed.
			useSelectedValues();
			}
		else if ( event.getSource() instanceof JButton )
			{
			JButton source = (JButton)event.getSource();
			// OK needs no event, because every edit was already sent as it happened.
			if ( source == ok_button )
				setVisible( false );
			else if ( source == cancel_button )
				{
				// Listeners get the original option and arrays before the dialog closes; the
				// widgets themselves are not reset.
				revertToOriginalValues();
				setVisible( false );
				}
			}
		}
	
	
	
	public void stateChanged( ChangeEvent event )
		{
		// Runs on every value change of a custom or temporary slider, including intermediate
		// values while dragging.
		useSelectedValues();
		}
	
	
	
	public void colorChanged( ColorPickerEvent event )
		{
		Color color = event.getColor();
		// Only the selected squares of the active scheme take the picked color; under defaults
		// nothing is recolored, but an event is still fired.
		if ( custom_button.isSelected() == true )
			{
			for ( int i = 0; i < num_profiles; i++ )
				{
				if ( custom_color_squares[ i ].isSelected() == true )
					custom_color_squares[ i ].setColor( color );
				}
			}
		else if ( temporary_button.isSelected() == true )
			{
			for ( int i = 0; i < num_profiles; i++ )
				{
				if ( temporary_color_squares[ i ].isSelected() == true )
					temporary_color_squares[ i ].setColor( color );
				}
			}
		
		useSelectedValues();
		}
	
	
	
	public void samplePanelSelected( ColorSamplePanelEvent event )
		{
		// Deselects every other square of the active scheme and loads the clicked square's color
		// into the picker. For example, with four profiles and panel 2 clicked, squares 0, 1 and 3
		// are deselected.
		if ( custom_button.isSelected() == true )
			{
			int panelNumber = event.getPanelNumber();
			for ( int i = 0; i < num_profiles; i++ )
				{
				if ( i == panelNumber ) continue;
				
				custom_color_squares[ i ].setSelected( false );
				}
			color_picker.setColor( custom_color_squares[ panelNumber ].getColor() );
			}
		else if ( temporary_button.isSelected() == true )
			{
			int panelNumber = event.getPanelNumber();
			for ( int i = 0; i < num_profiles; i++ )
				{
				if ( i == panelNumber ) continue;
				
				temporary_color_squares[ i ].setSelected( false );
				}
			color_picker.setColor( temporary_color_squares[ panelNumber ].getColor() );
			}
		}
	
	
	
	/**
	 * Builds fresh arrays from the live widgets on each call; default colors are never part of the
	 * event, only the option that selects them.
	 */
	private void useSelectedValues()
		{
		// 0 = defaults, 1 = custom, 2 = temporary
		int option = 0;
		if ( custom_button.isSelected() == true )
			option = 1;
		else if ( temporary_button.isSelected() == true )
			option = 2;
		
		Color custom_colors[]      	 = new Color[ num_profiles ];
		int custom_thicknesses[]     = new int[ num_profiles ];
		Color temporary_colors[]     = new Color[ num_profiles ];
		int temporary_thicknesses[]  = new int[ num_profiles ];
		
		for ( int i = 0; i < num_profiles; i++ )
			{
			// Both custom and temporary values are read whatever the option, so listeners always
			// get the full current state.
			custom_colors[ i ]      	  = custom_color_squares[ i ].getColor();
			custom_thicknesses[ i ]    	  = custom_thickness_sliders[ i ].getValue();
			temporary_colors[ i ]         = temporary_color_squares[ i ].getColor();
			temporary_thicknesses[ i ]    = temporary_thickness_sliders[ i ].getValue();
			}
		
		fireEvent( option, custom_colors, custom_thicknesses, temporary_colors, temporary_thicknesses );
		}
	
	
	
	private void revertToOriginalValues()
		{
		// Resends the constructor's copies, so listeners undo any live edits made since the dialog
		// opened.
		fireEvent( original_color_option,
				   original_custom_colors, original_custom_thicknesses,
				   original_temporary_colors, original_temporary_thicknesses );
		}
	
	
	
	public synchronized void addProfileColorDialogListener( ProfileColorDialogListener listener )
		{
		// Duplicates are ignored, so a listener receives each event once.
		if ( listeners.contains( listener ) == false )
			listeners.addElement( listener );
		}
	
	
	
	public synchronized void removeProfileColorDialogListener( ProfileColorDialogListener listener )
		{
		if ( listeners.contains( listener ) == true )
			listeners.removeElement( listener );
		}
	
	
	
	protected void fireEvent( int color_option,
								Color custom_colors[], int custom_thicknesses[],
								Color temporary_colors[], int temporary_thicknesses[] )
		{
		// The event copies these arrays, so later edits in the dialog do not change an event
		// already sent.
		ProfileColorDialogEvent event = new ProfileColorDialogEvent( this, color_option,
				custom_colors, custom_thicknesses, temporary_colors, temporary_thicknesses );
		Vector v;
		// The copy is taken under the lock, and listeners run outside it, so a listener that adds
		// or removes listeners does not disturb this loop.
		synchronized ( this ) { v = (Vector)listeners.clone(); }
		for ( int i = 0; i < v.size(); i++ )
			( (ProfileColorDialogListener)v.elementAt( i ) ).profileColorAndThicknessChanged( event );
		}
	
	
	}

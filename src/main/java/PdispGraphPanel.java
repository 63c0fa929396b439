/*
 * Hosts the profile graph, the match info panel and a control panel, and lets the user move
 * between collocation records with the arrow buttons, arrow or Home/End keys, or a typed record
 * number. Every route ends in displayCollocation, which sets the current record on the parent's
 * shared pdisp_file_data, reads that record with a PdispFileReader and hands the resulting graph
 * data to the control panel, graph and info panel. The navigation controls stay disabled until
 * newFileOpened and are disabled again by fileClosed. makeImage and makePowerpointImage lay out a
 * title above the graph and info panel for export.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

public class 
PdispGraphPanel 
	extends JPanel 
	implements ActionListener, KeyListener, PdispControlListener
{
	private PdispWindow			parent;
	private MatchInfoPanel		info_panel;
	private PdispControlPanel 	control_panel;
	private PdispGraph			graph;
	private JButton				prev_button;
	private JButton				next_button;
	private JLabel 				numavail_label;
	private JTextField			record_field;
	private PdispGraphData		graph_data;
	/**
	 * Index of the collocation shown. It starts at -1 so that any record index of 0 or above
	 * counts as new in displayCollocation.
	 */
	private int					current_collocation_number;

	public 
	PdispGraphPanel(
		PdispWindow 				parent )
	{
		this.parent = parent;
		JPanel top_panel;
		JPanel center_panel;
		this.setLayout( new BorderLayout() );

		// Create the "Next" Collocation panel
		JPanel right_panel = new JPanel();
		right_panel.setLayout( new BorderLayout() );
		JPanel n_panel = new JPanel();
		n_panel.setLayout( new GridLayout( 1, 3 ) );

		ImageIcon prev_icon = new ImageIcon( 
			Toolkit.getDefaultToolkit().getImage( getClass().getResource("images/3d_left_arrow.gif") ) );
		prev_button = new JButton(prev_icon);
		n_panel.add(prev_button);
		
		JPanel mid_panel = new JPanel();
		mid_panel.setLayout( new FlowLayout() );
		record_field = new JTextField( "", 5 );
		mid_panel.add( record_field );
		n_panel.add( mid_panel );

		ImageIcon next_icon = new ImageIcon( 
			Toolkit.getDefaultToolkit().getImage( getClass().getResource("images/3d_right_arrow.gif") ) );
		next_button = new JButton(next_icon);
		n_panel.add(next_button);
		right_panel.add( n_panel, BorderLayout.SOUTH);

		numavail_label = new JLabel( "No Matchups Available" );
		numavail_label.setForeground( Color.black );
		numavail_label.setHorizontalAlignment( SwingConstants.CENTER );
		right_panel.add( numavail_label, BorderLayout.CENTER );
		prev_button.addActionListener( this );
		next_button.addActionListener( this);
		record_field.addActionListener( this );
		prev_button.addKeyListener( this );
		next_button.addKeyListener( this );
		record_field.addKeyListener( this );
		// Navigation starts disabled because there is no file data to step through until
		// newFileOpened enables these controls.
		prev_button.setEnabled(false);
		next_button.setEnabled(false);
		record_field.setEnabled( false ); 
		top_panel = new JPanel();
		top_panel.setLayout( new BorderLayout() );
		top_panel.add( right_panel, BorderLayout.SOUTH );

		// Create the control panel
		control_panel =
			new PdispControlPanel( 
				parent,
				this );
		top_panel.add( control_panel, BorderLayout.CENTER );
		this.add( top_panel, BorderLayout.EAST );
		
		// Register for control panel events
		control_panel.addPdispControlListener( this );

		// Listen for keyboard events
		this.addKeyListener( this );
		 
		// Create the info panel
		center_panel = new JPanel();
		center_panel.setLayout( new BorderLayout() );
		info_panel = new MatchInfoPanel( parent );
		center_panel.add( info_panel, BorderLayout.SOUTH );

		// Create the Plotter
		graph = new PdispGraph( parent );
		center_panel.add( graph, BorderLayout.CENTER );
		this.add( center_panel, BorderLayout.CENTER );

		current_collocation_number = -1;
	}

	public void
	setBounds(
		int							x,
		int							y, 
		int							width, 
		int							height )
	{
		super.setBounds( x, y, width, height );
		// The info panel's height follows the panel's height on every resize.
		info_panel.adjustHeight( height );
	}

	public void 
	actionPerformed(
		ActionEvent 		event )
	{
		if( event.getSource() instanceof JButton )
		{
			JButton b = (JButton)event.getSource();
			// The buttons are told apart by identity. Each one asks the shared file data for the
			// neighbouring record index and then displays it.
			if( b == next_button )
				displayCollocation( parent.pdisp_file_data.nextRecord() );
			else if( b== prev_button )	
				displayCollocation( parent.pdisp_file_data.previousRecord() ); 
		}
		else if( event.getSource() instanceof JTextField )
			returnPressed();
	}

	public void 
	keyTyped(
		KeyEvent 			e )
	{}

	public void 
	keyPressed(
		KeyEvent 			e )
	{}

	public void 
	keyReleased(
		KeyEvent 			e )
	{
		// Short.MIN_VALUE marks "no navigation key". For example, releasing a letter key leaves
		// the sentinel in place and nothing is redisplayed.
		int record = Short.MIN_VALUE;
		
		if (e.getKeyCode() == KeyEvent.VK_LEFT)
		{
			record = parent.pdisp_file_data.previousRecord();
		}
		else if (e.getKeyCode() == KeyEvent.VK_DOWN)
		{
			// Down and Home both jump to the first record, and Up and End both jump to the last.
			record = parent.pdisp_file_data.firstRecord();
		}
		else if (e.getKeyCode() == KeyEvent.VK_HOME)
		{
			record = parent.pdisp_file_data.firstRecord();
		}
		else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			record =parent.pdisp_file_data.nextRecord();
		}
		else if (e.getKeyCode() == KeyEvent.VK_UP)
		{
			record = parent.pdisp_file_data.lastRecord();
		}
		else if (e.getKeyCode() == KeyEvent.VK_END)
		{
			record = parent.pdisp_file_data.lastRecord();
		}		
		
		if( record != Short.MIN_VALUE )
		{
			displayCollocation( record );
		}
	}

	public void
	returnPressed()
	{
		try
		{
			// The field shows 1-based numbers, so one is subtracted. For example, typing "3"
			// selects index 2, which is accepted only when there are at least 3 records. Text that
			// is not an integer throws NumberFormatException and shows the Bad Value dialog.
			int record = Integer.valueOf( record_field.getText() ).intValue() - 1;
			int max_record = parent.pdisp_file_data.getNumberOfRecords();
			if( ( record >= 0 ) && ( record < max_record ) )
				displayCollocation( record );
			else
				JOptionPane.showMessageDialog( 
					null,
					"The number you entered is out of range.\nPlease enter a number between 1 and " + max_record + ".",
					"Number Out Of Range",
					JOptionPane.ERROR_MESSAGE );
		}
		catch( NumberFormatException exception )
		{
			JOptionPane.showMessageDialog( 
				null, 
				"The value you entered is not valid.\nPlease try again.", 
				"Bad Value",
				JOptionPane.ERROR_MESSAGE );
		}
	}

	public void
	updateForPanelSelection()
	{
		control_panel.updateSelectedProfiles();
	}

	public void
	newFileOpened()
	{
		control_panel.newFileOpened();

		int num_avail = parent.pdisp_file_data.getNumberOfAvailableCollocations();
		int num_total = parent.pdisp_file_data.getNumberOfRecords();
		numavail_label.setText("" + num_avail + " available out of " + num_total);
		// The collocation is displayed before the controls are enabled. It uses whatever record
		// the file data reports as current after opening.
		displayCollocation( parent.pdisp_file_data.getCurrentRecord() );

		prev_button.setEnabled(true);
		next_button.setEnabled(true);
		record_field.setEnabled( true );
	}

	public void
	fileClosed()
	{
		control_panel.fileClosed();
		info_panel.fileClosed();
		graph.fileClosed();
		// Dropping graph_data means later calls that pass it to the info panel receive null until
		// a new record is displayed.
		graph_data = null;
		numavail_label.setText( "No Collocations Available" );
		record_field.setText( "" );
		prev_button.setEnabled(false);
		next_button.setEnabled(false);
		record_field.setEnabled( false );
	}

	public void
	displayCollocation(
		int							record )
	{
		// The current record is stored even when it matches the one shown, so the file data and
		// the display agree. The heavier reload below runs only when the index differs from
		// current_collocation_number.
		parent.pdisp_file_data.setCurrentRecord( record );
		if( record != current_collocation_number )
		{
			// The field is refilled from the file data's current record plus one, which keeps it
			// 1-based.
			record_field.setText( "" + 
				( parent.pdisp_file_data.getCurrentRecord() + 1 ) );
			PdispFileReader reader = new PdispFileReader( parent.pdisp_file_data );
			graph_data = reader.readCollocation( record );
			// Profile availability from the freshly read record is stored in the shared file data
			// before the control panel, graph and info panel are notified. This way each of them
			// reads the updated availability.
			parent.pdisp_file_data.setProfileAvailability(
				graph_data.getProfileAvailability() );
			control_panel.newCollocation();
			graph.newCollocation( graph_data );
			info_panel.newCollocation( graph_data, parent.pdisp_file_data );
		}
	}

	public void
	updateGraph()
	{
		graph.updateGraph();
	}

	public void
	changeBaselineProfile()
	{
		info_panel.changeBaselineProfile( graph_data, 
			parent.pdisp_file_data );
	}

	public void 
	availableMatchupsUpdated()
	{
		int num_avail = parent.pdisp_file_data.getNumberOfAvailableRecords();
		int num_total = parent.pdisp_file_data.getNumberOfRecords();
		if( num_avail == 0 )
		{
			numavail_label.setText("No Available Collocations");
			newMatchup( 0 );
		}
		else
		{
			numavail_label.setText("" + num_avail + 
				" available out of " + num_total);
			// Stepping back one record and then forward again lets nextRecord choose the index to
			// redisplay after the availability counts have changed.
			parent.pdisp_file_data.previousRecord();
			displayCollocation( parent.pdisp_file_data.nextRecord() );
		}
	}

	public void
 	checkboxSelected( 
		PdispControlEvent			event )
	{
		boolean[][] sel = event.getState();
		// The selection matrix is stored in the shared file data first, so the info panel and the
		// graph redraw from the new selections.
		parent.pdisp_file_data.setProfileSelections( sel );
		info_panel.newSelections( graph_data, parent.pdisp_file_data );
		graph.updateGraph();
	}

	public void
	enableControls(
		boolean 					value )
	{}

	public void
	adjustForNewBaseline()
	{
		control_panel.adjustForNewBaseline();
	}

	public void
	newMatchup(
		int 						matchup )
	{}

	public void
	updateGraphPlotters(
		int 						start_index, 
		Vector 						plotters )
	{
		graph.updateGraphPlotters( start_index, plotters );
	}

	public boolean
	canZoomIn()
	{
		return graph.canZoomIn();
	}

	public boolean
	canZoomOut()
	{
		return graph.canZoomOut();
	}

	public float
	zoomIn()
	{
		// The setZoom codes used here are 1 for zoom in and 2 for zoom out. The returned float is
		// passed through unchanged.
		return graph.setZoom( 1 );
	}

	public float
	zoomOut()
	{
		return graph.setZoom( 2 );
	}

	public void
	setPressureScale(
		int 						flag )
	{}

	public void
	updateColors()
	{
		graph.updateColors();
		control_panel.updateColors();
	}

	public void
	makeImage(
		Graphics2D 					g, 
		int 						x, 
		int 						y, 
		int 						width, 
		int 						height )
	{
		int i;
		// The caller's clip is saved and restored at the end, so drawing stays inside the given
		// rectangle without affecting later painting.
		Shape s = g.getClip();
		g.setClip( x, y, width, height );
		// The title band is 5% of the height. For example, a height of 600 gives title_ht 30, and
		// the same value is used as control_ht in the width margin.
		int title_ht = (int)( height * 0.05 );
		int control_ht = title_ht;
		String title = new String("NOAA Products Validation System (NPROVS)");
		int cur_font_size = 25;
		g.setFont(new Font("SansSerif", Font.BOLD, cur_font_size));
		FontMetrics fm = g.getFontMetrics();
		// Shrink the font until the title fits the title area
		for(i = 0; (i == 0) && (cur_font_size > 5); )
		{
			cur_font_size--;
			g.setFont(new Font("SansSerif", Font.BOLD, cur_font_size));
			fm = g.getFontMetrics();
			if( ( fm.getHeight() < ( title_ht - 4 ) ) &&
				( fm.stringWidth(title) < ( width - (2 * control_ht) - 6 ) ) )
			{
				i = 1;
			}
		}
		int title_x = x + ( ( width / 2 ) - ( fm.stringWidth(title) / 2 ) );
		int title_y = y + 2 + fm.getAscent();
		g.setColor(Color.black);
		g.drawString(title, title_x, title_y);

		// Three quarters of the height below the title go to the graph and the rest to the info
		// panel. For example, a height of 600 gives (600-30)*0.75 = 427 for the graph and
		// 600-30-427 = 143 for the info panel.
		int graph_ht = (int)( ( height - title_ht ) * 0.75 );
		int control_panel_width = (int)( width * 1.0 );
		int graph_panel_width = graph_ht;
		int info_ht = height - title_ht - graph_ht;
		int info_width = width;
		int graph_x = x;
		int graph_y = y + title_ht;
		int info_x = graph_x;
		int info_y = graph_y + graph_ht;
		
		// The graph is drawn across the full width, passed as control_panel_width.
		graph.makeImage( g, graph_x, graph_y, control_panel_width, graph_ht );

		info_panel.makeImage( g, info_x, info_y, info_width, info_ht );

		g.setClip(s);
	}

	public void
	makePowerpointImage( 
		HSLFSlide 					slide, 
		int 						width, 
		int 						height )
	{
		int i;
		// Coordinates here are relative to the slide origin, unlike makeImage, which offsets by x
		// and y.
		int title_ht = (int)( height * 0.05 );
		int control_ht = title_ht;

		HSLFGroupShape title_s = new HSLFGroupShape();
		slide.addShape( title_s );
		Graphics2D g = new PPGraphics2D( title_s );

		int title_x = 0;
		int title_y = 0;
		int title_width = 0;
		int title_height = 0;
		FontMetrics fm;
		String title = new String("NOAA Products Validation System (NPROVS)");
		int cur_font_size = 4;
		// Grow the font until the title no longer fits, then step back one size
		for(i = 0; i == 0; )
		{
			cur_font_size++;
			g.setFont(new Font("SansSerif", Font.BOLD, cur_font_size));
			fm = g.getFontMetrics();
			if( fm.getHeight() > ( title_ht - 4 ) )
				i = 1;
			if( fm.stringWidth(title) > ( width - 4 ) )
				i = 1;
		}
		cur_font_size--;
		g.setFont(new Font("SansSerif", Font.BOLD, cur_font_size));
		fm = g.getFontMetrics();
		
		title_x = ( ( width / 2 ) - ( fm.stringWidth(title) / 2 ) );
		title_y = 2 + fm.getAscent();
		g.setColor(Color.black);
		g.drawString(title, title_x, title_y);
		// The title group is anchored to the measured text box, centred horizontally and 2 units
		// from the top.
		title_s.setAnchor( new Rectangle( title_x, 2, 
			fm.stringWidth(title), fm.getHeight() ) );
		g.dispose();

		int graph_x = 0;
		int graph_y = 0;
		int graph_ht = (int)( ( height - title_ht ) * 0.75 );
		int control_panel_width = (int)( width * 1.0 );
		int graph_panel_width = graph_ht;
		int info_ht = height - title_ht - graph_ht;
		int info_width = width;
		graph_x = graph_x;
		graph_y = graph_y + title_ht;
		int info_x = graph_x;
		int info_y = graph_y + graph_ht;

		// The graph draws its own shapes straight onto the slide, while the title and the info
		// panel are each drawn into their own group shape.
		graph.makePowerpointImage( slide, graph_x, graph_y, control_panel_width,
			graph_ht );

		HSLFGroupShape info_s = new HSLFGroupShape();
		// The info group is anchored to the info rectangle. The info panel then draws into it
		// using the same slide coordinates.
		info_s.setAnchor( new Rectangle( info_x, info_y, info_width, info_ht ) );
		slide.addShape( info_s );
		g = new PPGraphics2D( info_s );
		info_panel.makeImage( g, info_x, info_y, info_width, info_ht );
		g.dispose();
	}
}

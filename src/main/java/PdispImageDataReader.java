/*
 * Computes map image data on a background thread in up to three chained stages: reading the
 * selected values, filling a grid from them, and contouring that grid. Each stage runs only when
 * its update flag is set and every earlier stage has passed. A skipped stage leaves the value
 * passed to the constructor in place. When the work ends, every registered listener receives a
 * PdispImageDataReaderEvent carrying the success flag and the three results. The listeners are
 * called on the worker thread, or synchronously in the constructor when there is no file data.
 */
import java.util.Vector;

class 
PdispImageDataReader
	implements Runnable
{
	private Thread							thread;
	private Vector							listeners;

	private boolean							update_data_read;
	private boolean							update_data_grid;
	private boolean							update_data_contour;
	private GeographicMapImageSettings		image_settings;
	private Vector							selected_data_values;
	private float[][]						data_grid;
	private ContourData						contour_data;
	private ProjectionData					proj_data;
	private int								image_width;
	private int								image_height;

	public 
	PdispImageDataReader(
		PdispImageDataReaderListener 	listener, 
		PdispFileData 					pdisp_file_data,
		boolean							update_data_read, 
		boolean							update_data_grid, 
		boolean							update_data_contour,
		GeographicMapImageSettings		image_settings, 
		Vector							selected_data_values,
		float[][]						data_grid, 
		ContourData						contour_data, 
		ProjectionData					proj_data, 
		int								image_width, 
		int								image_height )
	{
		this.update_data_read = update_data_read;
		this.update_data_grid = update_data_grid;
		this.update_data_contour = update_data_contour;
		this.image_settings = image_settings;
		this.selected_data_values = selected_data_values;
		this.data_grid = data_grid;
		this.contour_data = contour_data;
		this.proj_data = proj_data;
		this.image_width = image_width;
		this.image_height = image_height;

		listeners = new Vector();
		// The constructor's listener is registered before the thread starts, so it always receives
		// the result.
		listeners.add( listener );

		if( pdisp_file_data != null )
		{
			thread = new Thread( this );
			thread.start();
		}
		else
			dataProcessed( false );
	}

	public void
	run()
	{
		boolean passed = true;

		if( this.update_data_read )
		{
			// Selection codes 1 to 4 choose the reader. Any other code keeps the values passed to
			// the constructor, and a null result fails this stage.
			if( image_settings.getDataSelection() == 1 )
				selected_data_values = readBalloonDrift();
			else if( image_settings.getDataSelection() == 2 )
				selected_data_values = readBalloonDriftAtPressure( 500 );
			else if( image_settings.getDataSelection() == 3 )
				selected_data_values = readCustomData( 1 );
			else if( image_settings.getDataSelection() == 4 )
				selected_data_values = readCustomDifference();
			if( selected_data_values == null )
				passed = false;
		}

		if( this.update_data_grid && passed )
		{
			if( selected_data_values != null )
			{
				// The value vector is read positionally: element 0 holds latitudes, element 1
				// longitudes and element 2 data values, each as a float array.
				float[] lat_values = (float[])selected_data_values.elementAt( 0 );
				float[] lon_values = (float[])selected_data_values.elementAt( 1 );
				float[] data_values = (float[])selected_data_values.elementAt( 2 );
				// Data points need no grid; GRID fills only the cells that hold data points
				if( image_settings.getDataDisplayOption() != GeographicMapImageSettings.DATA_POINTS )
				{
					if( image_settings.getDataDisplayOption() == GeographicMapImageSettings.GRID )
					{
						data_grid = GridFiller.dataPointFill(
							image_settings.getNumHorizontalGrids(), 
							image_settings.getNumVerticalGrids(), 
							lat_values, lon_values, data_values, proj_data );
					}
					else
					{
						data_grid = GridFiller.shepardsMethod(
							image_settings.getNumHorizontalGrids(), 
							image_settings.getNumVerticalGrids(),
							lat_values, lon_values, data_values, proj_data );
					}
				}
				if( data_grid == null )
					passed = false;
			}
		}

		if( this.update_data_contour && passed )
		{
			if( data_grid != null )
			{
				ContourCreator con_creator = new ContourCreator( data_grid,
					image_settings.getNumHorizontalGrids(),
					image_settings.getNumVerticalGrids() );
				// The stored colour scale index is offset by one before it is handed to
				// ContourCreator.
				con_creator.setColorScale( image_settings.getDataColorScale() + 1 );
				contour_data = 
					con_creator.calculateContour(
					(int)image_settings.getContourIntervalValue(),
					image_height, image_width );
				if( contour_data == null )
					passed = false;
			}
		}

		dataProcessed( passed );
	}

	private Vector
	readBalloonDrift()
	{
		return null;
	}

	private Vector
	readBalloonDriftAtPressure(
		float								pressure_hPa )
	{
		return null;
	}

	private Vector 
	readCustomData(
		int									profile )
	{
		return null;
	}

	private Vector 
	readCustomDifference()
	{
		return null;
	}

	public synchronized void
	addPdispImageDataReaderListener(
		PdispImageDataReaderListener 		listener )
	{
		if( !listeners.contains( listener ) )
		{
			listeners.addElement( listener );
		}
	}

	public synchronized void
	removePdispImageDataReaderListener(
		PdispImageDataReaderListener 		listener )
	{
		if( listeners.contains( listener ) )
		{
			listeners.removeElement( listener );
		}
	}

	protected void
	dataProcessed( 
		boolean 							flag )
	{
		PdispImageDataReaderEvent event = 
			new PdispImageDataReaderEvent( this, flag, selected_data_values,
				data_grid, contour_data );

		Vector targets;
		synchronized( this )
		{
			// Listeners are copied under the lock so that adding or removing a listener during
			// dispatch does not disturb this loop. Every listener receives the same event object.
			targets = (Vector)listeners.clone();
		}

		int size = targets.size();
		for( int i = 0; i < size; i++ )
		{
			// Inform the listeners listening to this event.
			PdispImageDataReaderListener target = 
				(PdispImageDataReaderListener)targets.elementAt( i );
			target.imageDataRead( event );
		}
	}
}

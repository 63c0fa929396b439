/*
 * Immutable carrier for one PdispImageDataReader result: whether processing passed, plus the
 * selected values, data grid and contour data, any of which may be null. The object that produced
 * it is kept both as the EventObject source and in the parent field.
 */
import java.util.EventObject;
import java.util.Vector;

public class 
PdispImageDataReaderEvent
	extends EventObject
{
	protected	Object			parent;
	protected	boolean			data_processed;
	protected 	Vector			selected_data_values;
	protected	float[][]		data_grid;
	protected	ContourData		contour_data;

	public
	PdispImageDataReaderEvent(
		Object 					parent, 
		boolean 				data_processed, 
		Vector 					selected_data_values,
		float[][] 				data_grid, 
		ContourData 			contour_data )
	{
		super( parent );
		this.parent = parent;
		this.data_processed = data_processed;
		this.selected_data_values = selected_data_values;
		this.data_grid = data_grid;
		this.contour_data = contour_data;
	}

	public Object 
	eventSource()
	{ 
		// Returns the same object that getSource returns.
		return parent; 
	}

	public boolean 
	dataProcessed()
	{ 
		return data_processed; 
	}

	public Vector 
	getSelectedDataValues()
	{ 
		return selected_data_values; 
	}

	public float[][] 
	getDataGrid()
	{ 
		return data_grid; 
	}

	public ContourData 
	getContourData()
	{ 
		return contour_data; 
	}
}

/*
 * Carries a source object and an output file name; the source is stored both by EventObject and in
 * the protected parent field, which eventSource returns.
 */
import java.util.EventObject;

/***********************************************************************
*	This is the class for Vstat Generator Events.
*
***********************************************************************/

public class VstatGeneratorEvent extends EventObject {

	protected Object parent;
	protected String output_file_name;
	
	public VstatGeneratorEvent(Object source, String file_name) {
		super(source);
		parent = source;
		output_file_name = file_name;
	}
	
	public Object eventSource() {
		return parent;
	}
	
	/**
	 * Returns the name exactly as passed in, unchecked, so it may be null.
	 */
	public String getFileName() {
		return output_file_name;
	}
	
}

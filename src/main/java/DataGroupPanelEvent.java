/*
 * Carries a source window, group number and integer event type, read back through three accessors.
 */
import java.util.EventObject;

public class DataGroupPanelEvent extends EventObject {

	protected Object window;
	
	protected int group_number;

	protected int event_type;

	public DataGroupPanelEvent(Object window, int group_number, int event_type) {
		super(window);
		// Kept in its own field as well as EventObject's source; eventSource returns this copy.
		this.window = window;
		this.group_number = group_number;
		this.event_type = event_type;
	}
	
	public DataGroupPanelEvent(Object window, int group_number) {
		super(window);
		this.window = window;
		this.group_number = group_number;
		// The two-argument form always reports type 0.
		event_type = 0;
	}

	public Object eventSource() {
		return window;
	}

	public int dataGroupNumber() {
		return group_number;
	}

	public int eventType() {
		return event_type;
	}

}

import java.util.EventObject;
import java.util.Vector;

/**
 * Carries the boxes selected on a SubselectionMap and the bounds of its view.
 * Each box is a java.awt.Rectangle in hundredths of a degree, with
 * x = (longitude + 180) * 100 and y = (90 - latitude) * 100, so y grows
 * southward.  The view is given by its top and bottom latitudes and two
 * longitude spans, left to right: a view across the 180 degree line is
 * split in two there.
 */
public class SubselectionMapEvent extends EventObject {

	protected Object window;

	protected Vector locations;

	protected float top_lat, bottom_lat;

	protected float left_lon1, right_lon1, left_lon2, right_lon2;

	public SubselectionMapEvent(Object window, Vector locations, float top_lat,
			float bottom_lat, float left_lon1, float right_lon1, float left_lon2,
			float right_lon2) {
		super(window);
		this.window = window;
		this.locations = locations;
		this.top_lat = top_lat;
		this.bottom_lat = bottom_lat;
		this.left_lon1 = left_lon1;
		this.right_lon1 = right_lon1;
		this.left_lon2 = left_lon2;
		this.right_lon2 = right_lon2;
	}

	public Object eventSource() {
		return window;
	}

	/**
	 * The selected boxes (java.awt.Rectangle), empty when none is drawn.
	 */
	public Vector getLocations() {
		return locations;
	}

	public float getTopLat() {
		return top_lat;
	}

	public float getBottomLat() {
		return bottom_lat;
	}

	public float getLeftLon1() {
		return left_lon1;
	}

	public float getRightLon1() {
		return right_lon1;
	}

	public float getLeftLon2() {
		return left_lon2;
	}

	public float getRightLon2() {
		return right_lon2;
	}

}

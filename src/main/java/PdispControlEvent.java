/*
 * Carries a snapshot of a control panel's profile checkboxes to its listeners, with the panel as
 * the event source.
 */
import java.util.EventObject;

/**
 * Sent by PdispControlPanel when a profile checkbox changes. It carries the state of every
 * checkbox: one row per profile, with the columns temperature, dewpoint, K temperature and K
 * water vapor.
 */
public class PdispControlEvent extends EventObject {

	/**
	 * Kept by reference, as the panel passed it.
	 */
	protected boolean[][] state;

	public PdispControlEvent(PdispControlPanel source, boolean[][] state) {
		super(source);
		this.state = state;
	}

	/**
	 * Returns the checkbox states, indexed [profile][column].
	 */
	public boolean[][] getState() {
		return state;
	}

}

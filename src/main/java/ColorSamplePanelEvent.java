/*
 * Carries the clicked panel's number, so one listener can tell which of several ColorSamplePanels
 * fired; the number is 0 unless setPanelNumber was called.
 */
import java.util.EventObject;

/**
 * Sent by a ColorSamplePanel when the user selects it with a plain click.
 */
public class ColorSamplePanelEvent extends EventObject {

	protected int panel_number;

	public ColorSamplePanelEvent(Object source, int panel_number) {
		super(source);
		this.panel_number = panel_number;
	}

	/**
	 * Returns the number given to the panel with setPanelNumber.
	 */
	public int getPanelNumber() {
		return panel_number;
	}

}

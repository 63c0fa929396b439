/*
 * Abstract Swing panel for one data group; subclasses supply availability flags, a baseline
 * setting and listener registration.
 */
import javax.swing.JPanel;

public abstract class DataGroupPanel extends JPanel {

	static final long serialVersionUID = 1L;
	
	public abstract void turnAllCollocationsOn();

	public abstract boolean[] getAvailabilitySettings();

	/** Adds a listener. */
	public abstract void addDataGroupPanelListener(DataGroupPanelListener listener, int dummy);
	
	/**
	 * Overloads the form above, which also takes an int.
	 */
	public abstract void addDataGroupPanelListener(DataGroupPanelListener listener);
	
	public abstract void removeDataGroupPanelListener(DataGroupPanelListener listener);
	
	public abstract void setIsBaselineGroup(boolean isBaseline);
	
	public abstract boolean isBaselineGroup();

}

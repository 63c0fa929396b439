import java.util.BitSet;
import java.util.EventObject;

/**
 * Carries the records that pass the SubselectionPanel filters: one bit per
 * record for the date, time window and distance window filters, and one
 * for the map's boxes and view.
 */
public class SubselectionPanelEvent extends EventObject {

	protected Object window;

	protected BitSet subselection_panel_bit_set;

	protected BitSet subselection_map_bit_set;

	public SubselectionPanelEvent(Object window, BitSet subselection_panel_bit_set,
			BitSet subselection_map_bit_set) {
		super(window);
		this.window = window;
		this.subselection_panel_bit_set = subselection_panel_bit_set;
		this.subselection_map_bit_set = subselection_map_bit_set;
	}

	public Object eventSource() {
		return window;
	}

	/**
	 * The records that pass the date, time window and distance window filters.
	 */
	public BitSet getSubselectionPanelBitSet() {
		return subselection_panel_bit_set;
	}

	/**
	 * The records whose baseline location lies in the map's boxes, or in its view when no
	 * box is drawn.
	 */
	public BitSet getSubselectionMapBitSet() {
		return subselection_map_bit_set;
	}

}

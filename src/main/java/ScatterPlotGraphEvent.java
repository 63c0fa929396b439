/*
 * Carries the records chosen on a scatter plot, as a BitSet, from the graph to its listeners. The
 * source is kept twice, by EventObject and in parent. Both getters return the stored references,
 * not copies.
 */
import java.util.BitSet;
import java.util.EventObject;

/**
 * Sent by a ScatterPlotGraph when the records selected with its rectangles and polygons change.
 */
public class ScatterPlotGraphEvent extends EventObject
{
    protected Object parent;
    protected BitSet selected_records;

    /**
     * @param source            the graph that made the selection
     * @param selected_records  one bit per record of the open file; a set bit keeps the record
     */
    public ScatterPlotGraphEvent(Object source, BitSet selected_records)
    {
        super(source);
        parent = source;
        this.selected_records = selected_records;
    }

    /**
     * Returns the same object that getSource would return.
     */
    public Object eventSource()
    {
        return parent;
    }

    public BitSet getSelectedRecords()
    {
        return selected_records;
    }
}

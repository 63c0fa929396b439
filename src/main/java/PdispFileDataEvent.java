/*
 * Event object carrying a group number and a vector of plotters; the source-only constructor
 * leaves the group at 0 and the plotters null.
 */
import java.util.EventObject;
import java.util.Vector;

public class PdispFileDataEvent extends EventObject
{

    protected int group_number;
    protected Vector plotters;

    public PdispFileDataEvent(Object source)
    {

        super(source);

    }

    public PdispFileDataEvent(Object source, int group_number, Vector plotters)
    {

        super(source);
        this.group_number = group_number;
        this.plotters = plotters;

    }

    public int getGroupNumber()
    {

        return(group_number);

    }

    public Vector getPlotters()
    {

        return(plotters);

    }

}

/*
 * Event holding a flag that tells whether a file was opened, along with the PdispFileData that
 * goes with it.
 */
import java.util.EventObject;

//
//****class PdispFileReaderEvent*****************************************
//
public class PdispFileReaderEvent extends EventObject
{
    /**
     * The same object is passed to the EventObject constructor, so eventSource returns what
     * getSource does.
     */
    protected Object parent;
    protected boolean file_opened;
    protected PdispFileData file_data;

    public PdispFileReaderEvent(Object parent, boolean file_opened,
        PdispFileData file_data)
    {
        super(parent);

        this.parent = parent;
        this.file_opened = file_opened;
        this.file_data = file_data;

    }

    public Object eventSource()
    {
        return(parent);
    }

    public boolean fileOpened()
    {
        return(file_opened);
    }

    public PdispFileData getFileData()
    {
        return(file_data);
    }

}

import java.util.EventListener;

/**
 * Each callback gets the panel's group number and event type in the DataGroupPanelEvent.
 */
public interface DataGroupPanelListener extends EventListener {

    /**
       Called when the data filters of a panel change
    */
    void dataGroupPanelFiltersChanged( DataGroupPanelEvent new_event );
	
	void dataGroupPanelMapPlottersChanged( DataGroupPanelEvent new_event );

    void dataGroupPanelGraphPlottersChanged( DataGroupPanelEvent new_event );

}

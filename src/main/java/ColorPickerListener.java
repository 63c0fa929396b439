import java.util.EventListener;

/**
 * Receives the colors picked in a ColorPicker.
 */
public interface ColorPickerListener extends EventListener {

    /**
       Called when the user picks a new color
    */
    void colorChanged( ColorPickerEvent event );

}

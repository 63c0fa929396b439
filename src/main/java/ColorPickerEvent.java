/*
 * Carries the picked Color together with the picker that sent it; getColor returns the stored
 * color as given.
 */
import java.awt.Color;
import java.util.EventObject;

/**
 * Sent by a ColorPicker when the user picks a new color.
 */
public class ColorPickerEvent extends EventObject {

	protected Color color;

	public ColorPickerEvent(Object source, Color color) {
		super(source);
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

}

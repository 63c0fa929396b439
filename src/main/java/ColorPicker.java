/*
 * Puts a JColorChooser in the centre of the panel and passes the user's picks on to registered
 * listeners as ColorPickerEvents. The picker registers itself on the chooser's selection model, so
 * every color change arrives at stateChanged. setColor raises a flag around its own change so that
 * stateChanged skips it. Listeners are stored without duplicates and copied under the lock before
 * delivery, so the listener calls themselves run outside the lock.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel for picking a color, built on Swing's JColorChooser. Every color the user picks is sent
 * to the listeners; a color set by the program with setColor is not.
 */
public class ColorPicker extends JPanel implements ChangeListener {

	private JColorChooser chooser;
	private boolean ignore_events;

	private Vector listeners = new Vector();

	/**
	 * @param show_preview  whether the chooser shows its own preview of the picked color
	 */
	public ColorPicker(boolean show_preview) {
		ignore_events = false;
		setLayout(new BorderLayout());
		chooser = new JColorChooser();
		if (!show_preview)
			chooser.setPreviewPanel(new JPanel());
		chooser.getSelectionModel().addChangeListener(this);
		add(chooser, BorderLayout.CENTER);
	}

	public void setColor(Color color) {
		// The flag only works because the selection model notifies stateChanged within
		// chooser.setColor, before the flag is cleared again.
		ignore_events = true;
		chooser.setColor(color);
		ignore_events = false;
	}

	public void stateChanged(ChangeEvent e) {
		if (!ignore_events)
			fireEvent(chooser.getColor());
	}

	public synchronized void addColorPickerListener(ColorPickerListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	protected void fireEvent(Color color) {
		ColorPickerEvent event = new ColorPickerEvent(this, color);
		Vector targets;
		synchronized (this) {
			// The copy lets a listener add listeners during delivery; those get only later events.
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((ColorPickerListener) targets.elementAt(i)).colorChanged(event);
	}

}

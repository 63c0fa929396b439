/*
 * Fills the square with its color and swaps the border to match the selected flag. Clicks are
 * ignored until setRespondToMouseEvents(true) is called. After that, a plain click selects the
 * panel and notifies listeners with the number from setPanelNumber, which stays 0 if never set.
 * Listeners are held without duplicates and copied under the lock before notification.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A small square showing one color. When it responds to the mouse, a plain click selects it and
 * tells the listeners, while a Ctrl-click only turns its own selection on or off, so that several
 * squares can be selected at once. A selected square has a thick black border.
 */
public class ColorSamplePanel extends JPanel {

	private Color color;
	private int panel_number;
	private boolean selected;
	private boolean respond_to_mouse_events;

	private Vector listeners = new Vector();

	public ColorSamplePanel(Color color) {
		this.color = color;
		panel_number = 0;
		selected = false;
		respond_to_mouse_events = false;
		setPreferredSize(new Dimension(30, 30));
		// Runs here so the unselected gray border is in place before the panel is first shown.
		showSelection();

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (respond_to_mouse_events) {
					if (e.isControlDown())
						setSelected(!selected);
					else {
						// A plain click selects even a panel that is already selected and fires
						// again each time. This code changes the selection of this panel only.
						setSelected(true);
						fireEvent();
					}
				}
			}
		});
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	public Color getColor() {
		return color;
	}

	public void setPanelNumber(int panel_number) {
		this.panel_number = panel_number;
	}

	public void setRespondToMouseEvents(boolean value) {
		respond_to_mouse_events = value;
	}

	public void setSelected(boolean value) {
		selected = value;
		showSelection();
	}

	public boolean isSelected() {
		return selected;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(color);
		// The fill covers the whole panel, and the border is painted over it afterwards.
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	private void showSelection() {
		if (selected)
			setBorder(BorderFactory.createLineBorder(Color.black, 3));
		else
			setBorder(BorderFactory.createLineBorder(Color.gray, 1));
	}

	public synchronized void addColorSamplePanelListener(ColorSamplePanelListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	protected void fireEvent() {
		ColorSamplePanelEvent event = new ColorSamplePanelEvent(this, panel_number);
		Vector targets;
		synchronized (this) {
			targets = (Vector) listeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((ColorSamplePanelListener) targets.elementAt(i)).samplePanelSelected(event);
	}

}

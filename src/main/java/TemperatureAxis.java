import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/***********************************************************************************
*	The Temperature Axis panel at the bottom of the Profile Panel.
*
***********************************************************************************/

public class TemperatureAxis extends JLabel {
	
	/**
	 * major_tick and minor_tick start at 10 and 5; only buildImage on a plot type below 6 replaces
	 * them.
	 */
	private int font_size;
	private float min_temperature, max_temperature, major_tick, minor_tick;
	private boolean show_k_axis;
	
/************************************************************************
*	Welcome to the constructor.
*
*
************************************************************************/
	
	public TemperatureAxis(float min, float max) {
		min_temperature = min;
		max_temperature = max;
		font_size = 12;
		major_tick = 10.0f;
		minor_tick = 5.0f;
		show_k_axis = true;
		
		}
		
/***********************************************************************
*	Calculate the best font size for a specific size axis.  Return the
*	optimal font size.
*
*
*
***********************************************************************/	
		
	public int getMaximumFontSize(int width, int height) {
		FontMetrics fm;
		Image image;
		Graphics g;
		// Starts at 20 and is reduced before the first test, so sizes 19 down to 5 are tried; if
		// none fits, 5 is returned.
		int font_size = 20;
		// Despite the name, true means a size has been found and the search stops.
		boolean keep_looking = false;
		
		// createImage needs this label to be displayable; otherwise it returns null and
		// getGraphics fails.
		image = createImage(10, height);
		g = image.getGraphics();
		
		while((keep_looking == false) && (font_size > 5)) {
			font_size--;	
			g.setFont(new Font("SansSerif", Font.BOLD, font_size));
			fm = g.getFontMetrics();
			// With the kelvin row shown, two text lines share the height, so twice the line height
			// must fit.
			if(show_k_axis) {
				if((fm.getHeight() * 2) < height) keep_looking = true;
				}
			else {
				if((fm.getHeight()) < height) keep_looking = true;
				}
			
			}
			
		g.dispose();
		return font_size;	
		
		}
		
/***********************************************************************
*	Set the font size.
*
*
*
***********************************************************************/	
	
	public void setFontSize(int font_size) {
		this.font_size = font_size;
		}
		
/***********************************************************************
*	Set the show_kaxis flag.
*
*
***********************************************************************/	
	
	public void setShowKAxis(boolean show_k_axis) {
		this.show_k_axis = show_k_axis;
		}
		
/***********************************************************************
*	Create an image of the scale with the desired width and height.
*
*
*
***********************************************************************/	

	public void createScale(int width, int height, PlotPanel pp) {
		Graphics2D g;
		Image image;
		
		image = createImage(width, height);
		g = (Graphics2D)image.getGraphics();
		// Drawn at the image origin with no offset, so the plot area is the whole image width.
		buildImage(g, 0, 0, width, height, 0, width, pp);
		
		setIcon(new ImageIcon(image));
		
		} // end of createScale method.

/***********************************************************************
*	Build the scale.
*
*
*
***********************************************************************/	
	
	private void buildImage(	Graphics2D g, int x, int y, int width, int height, 
								int start_offset, int plot_width, PlotPanel pp) {
		
		int offset, temperature, space = 0, last_right_edge;
		int left, right;
		int tick_location;
		int interval = -1;
		float i, j;
		float tick_increments[] = {1.0f, 5.0f, 10.0f, 20.0f, 25.0f, 50.0f, 100.0f};
		FontMetrics fm;
		String s;
		boolean okay_to_draw = false, done;
			
		// With a zero start_offset, left equals x and right equals x plus plot_width.
		left = x - start_offset; // distance to the left edge of plot area of profile panel.
		right = x + plot_width + start_offset; // distance to the right edge of  plot area.
		
		// set the font used for the labels.
				
		g.setFont(new Font("SansSerif", Font.BOLD, font_size));
		fm = g.getFontMetrics();
		
		// clear background.
		
		g.setColor(Color.white);
		g.fillRect(x, y, width, height);
		g.setColor(Color.black);
		
		if(pp.getPlotType() < 6) { // plot types below 6 get a temperature scale.
			
			// calculate the major and minor tick intervals and their locations.
		
			offset = fm.stringWidth("88");
			
			// test each interval 
	
			while((okay_to_draw == false) && (interval < 6)) { // continue until we find an interval that works
				interval++;
				okay_to_draw = true;
				last_right_edge = x;
		
				// calculate the length and location of the ticks that might fit.
			
				for(i = min_temperature; i <= max_temperature; i = i + tick_increments[interval]) {
				
					// Labels are centred on their tick, so only half the label width reaches left
					// of it.
					space = fm.stringWidth("" + (int)i) / 2;
					tick_location = x + pp.getXPoint(i, plot_width) + start_offset;
					
					// test to see if the label and space in front will 
					// fit before the next label is drawn.
					
					if((tick_location - space) < last_right_edge) {
						okay_to_draw = false;
						}
					
					// Example: tick at 100, label width 14 gives space 7, and "88" width 14 means
					// the next label must start at 121 or later.
					last_right_edge = tick_location + space + offset;
					}
			
				}
			
			// Stored so getMajorTick reports the spacing actually drawn.
			i = tick_increments[interval];
			major_tick = i;
			
			// draw the major tick marks and labels.
			
			for(j = min_temperature; j <= max_temperature; j = j + i) {
				// The cast truncates toward zero, so -2.5 is labelled "-2".
				s = "" + (int)j; // the temperature label
				space = fm.stringWidth(s) / 2; // space required for temperature label.
				tick_location = left + pp.getXPoint(j, plot_width) + start_offset;
				
				// A label is drawn only if it lies wholly between x and right.
				if(((tick_location - space) >= x) && ((tick_location + space) <= right)) {
					g.drawString(s, tick_location - space, y + (height - 5));
					g.drawLine(tick_location, y + (height - 5) + 1, 
				 				tick_location, y + (height - 5) + 4);
					}
				} // end of for loop for intervals.
						
			// draw the minor ticks
			
			if(interval == 0) {
				minor_tick = 0.25f;
				} 
			else if(interval > 0) {
				minor_tick = tick_increments[interval - 1];
				}
			
			for(i = min_temperature; i <= max_temperature; i = i + minor_tick) {
				tick_location = left + pp.getXPoint(i, plot_width) + start_offset;
				
				if((tick_location >= x) && (tick_location <= right)) {
					// Minor ticks are 2 pixels long and end on the bottom line, shorter than the
					// 4-pixel major ticks.
					g.drawLine(tick_location, y + (height - 3),
				 				tick_location, y + (height - 3) + 2);
		
					}  // end of if statement.
				}
		
			// write numbers to the left of the graph
		
			done = false;
			i = tick_increments[interval];
			j = min_temperature;
		
			// Extends labels below min_temperature until one would cross x. The loop ends only if
			// getXPoint decreases as the temperature decreases.
			while(done == false) {
				j = j - i;
				s = "" + (int)j; // the temperature label
				space = fm.stringWidth(s) / 2; // space required for temperature label.
				tick_location = left + pp.getXPoint(j, plot_width) + start_offset;
				
				if((tick_location - space) < x) 
					done = true;
				else {
					g.drawString(s, tick_location - space, 
					y + (height - 5));
					g.drawLine(tick_location, y + (height - 5) + 1, 
				 				tick_location, y + (height - 5) + 4);
					}
				} // end of while loop.
		
			// write numbers to the right of the graph 
		
			done = false;
		
			j = max_temperature;
		
			// Same as the left side, extending above max_temperature until a label would pass
			// right.
			while(done == false) {
				j = j + i;
				s = "" + (int)j; // the temperature label
				space = fm.stringWidth(s) / 2; // space required for temperature label.
				tick_location = left + pp.getXPoint(j, plot_width) + start_offset;
				
				if((tick_location + space) > right) 
					done = true;
				else {
					g.drawString(s, tick_location - space, y + (height - 5));
					g.drawLine(tick_location, y + (height - 5) + 1, 
				 				tick_location, y + (height - 5) + 4);
					}
				} // end of while loop.
		
			// calculate the minor tick interval.
		
			if(interval == 0) {
				minor_tick = 0.25f;
				} 
			else if(interval > 0) {
				minor_tick = tick_increments[interval - 1];
				}
			
			// draw minor ticks to the left of the graph
		
			j = min_temperature;
		
			done = false;
		
			while(done == false) {
				j = j - minor_tick;
				tick_location = left + pp.getXPoint(j, plot_width) + start_offset;
				
				if(tick_location < x) 
					done = true;
				else {	
					g.drawLine(tick_location, y + (height - 3),
											 	tick_location, y + (height - 3) + 2);
					}
				} // end of while loop.	
		
			// draw minor ticks to the right of the graph
		
			j = max_temperature;
		
			done = false;
		
			while(done == false) {
				j = j + minor_tick;
				tick_location = left + pp.getXPoint(j, plot_width) + start_offset;
				
				if(tick_location > right) 
					done = true;
				else {
					g.drawLine(tick_location, y + (height - 3),
											 	tick_location, y + (height - 3) + 2);
					}
				} // end of while loop.	
			
			} // end of temperature scale.
		
		if(show_k_axis) {
			
			g.setColor(Color.blue);
			
			// The kelvin row sits at the top when a temperature scale is drawn, and at the bottom
			// otherwise.
			if(pp.getPlotType() < 6)
				tick_location = y + fm.getHeight(); // just below top of text.
			else 
				tick_location = y + height - fm.getDescent(); // just above bottom of text.
			
			for(int kelvin = 0; kelvin <= 500; kelvin = kelvin + 5) {
				// Labels every 5 K at kelvin * width / 50 pixels; for example, width 400 puts 10 K
				// at 80 plus 5 plus the offsets. Anything past the image or clip is not shown.
				temperature = left + (int)((float)kelvin * width / 50f) + 
						5 + start_offset;
				g.drawString(kelvin + "", temperature, tick_location);
				}
			
			g.setColor(Color.black);
			}
		
		// connect the bars.
		
		g.drawLine(x, y + height - 1, right, y + height - 1); // across the bottom
		
		} // end of buildImage method.
						
/***********************************************************************
* 	This method will return the major temperature tick interval.
*
*
*
***********************************************************************/				
						
	public float getMajorTick() {
		// Returns the value from the last buildImage call, or 10 before any build.
		return major_tick;
		}
						
/***********************************************************************
* 	This method will return the minor temperature tick interval.
*
*
*
***********************************************************************/				
						
	public float getMinorTick() {
		// Returns the value from the last buildImage call, or 5 before any build.
		return minor_tick;
		}
						
/***********************************************************************
* 	Public option for building the image.
*
*
*
***********************************************************************/	
						
	public void makeImage(	Graphics2D g, int x, int y, int width, int height, 
							int start_offset, int plot_width, PlotPanel pp) {

		Shape clip;
		
		// The caller's clip is saved and restored so later drawing on the shared Graphics is not
		// confined to the plot area.
		clip = g.getClip();
		g.setClip(x, y, plot_width, height);
		buildImage(g, x - start_offset, y, width, height, 
						start_offset, plot_width, pp);
		g.setClip(clip);
		
		}
						
						
} // end of TemperatureAxis class.

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JPanel;

/*********************************************************************************
*	This class is used to create a label for the Temperature scale containing the
*	profile type sounding and the type of temperature units.
*
*
*********************************************************************************/

public class TemperatureLabel extends JPanel {
	
	private String label_text;
	private int font_size;

/*********************************************************************************
*	Welcome to the constructor.
*
*
*********************************************************************************/
	
	public TemperatureLabel () {
		// The plot type and unit are read once here; the text stays fixed until changeUnitLabels
		// is called.
		ProfileGlobals vg = new ProfileGlobals();
		
		// Plot types below 6 get the plain title; the SkewT types 6 to 8 get the skewed title.
		if(vg.getProfilePlotType() < 6)
			label_text = "Dewpoint / Temperature"; 
		else
			label_text = "Skewed Dewpoint / Temperature";
		
		// add units.
				
		if(vg.getTemperatureUnit() == 0) label_text += " (deg K)";
		if(vg.getTemperatureUnit() == 1) label_text += " (deg C)";
		else if(vg.getTemperatureUnit() == 2) label_text += " (deg F)";
				
		font_size = 12;
		}
	
/*********************************************************************************
*	Convenience method for setting the label size.
*
*
*
*********************************************************************************/
	
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The preferred size is set too, so layout managers keep the bounds given here.
		setPreferredSize(new Dimension(width, height));
		}
	
/*********************************************************************************
*	Method for changing unit labels.
*
*
*
*********************************************************************************/
	
	public void changeUnitLabels() {
		ProfileGlobals vg = new ProfileGlobals();
		
		// adjust label_text
		
		if(vg.getProfilePlotType() < 6)
			label_text = "Dewpoint / Temperature"; 
		else
			label_text = "Skewed Dewpoint / Temperature";
		
		// add units.
				
		if(vg.getTemperatureUnit() == 0) label_text += " (deg K)";
		if(vg.getTemperatureUnit() == 1) label_text += " (deg C)";
		else if(vg.getTemperatureUnit() == 2) label_text += " (deg F)";
		}
	
/*********************************************************************************
*	Find the largest font size that will fit into the space provided.
*
*
*
*********************************************************************************/
	
	public int getMaximumFontSize(int width, int height) {
		FontMetrics fm;
		Graphics g;
		int font_size = 20;
		boolean keep_looking = false;
		
		// getGraphics returns null while the panel is not displayable, so this must be called
		// after it is shown.
		g = getGraphics();
		
		// Tries sizes 19 down to 5; a size fits only when both the line height and the full label
		// width fit.
		while((keep_looking == false) && (font_size > 5)) {
			font_size--;
			g.setFont(new Font("Dialog", Font.PLAIN, font_size));
			fm = g.getFontMetrics();
			if(fm.getHeight() < height && fm.stringWidth(label_text) < width) {
				keep_looking = true;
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
	
/*********************************************************************************
*	Paint this label.
*
*
*
*********************************************************************************/
	
	public void paintComponent(Graphics g) {
		
		// Painting is skipped while the panel is not on screen.
		if(isShowing()) {
			Dimension size = getSize();
			buildImage((Graphics2D)g, 0, 0, size.width, size.height);
			}
		
		} // end of paintComponent method.
		
/***********************************************************************
*	Build the label.
*
*
*
***********************************************************************/	
				
	private void buildImage(Graphics2D g, int x, int y, int width, int height) {
				
		
		// clear background.
		
		g.setColor(Color.white);
		g.fillRect(x, y, width, height);
		g.setColor(Color.black);
				
		// draw the label
			
		g.setFont(new Font("SansSerif", Font.BOLD, font_size));
		FontMetrics fm = g.getFontMetrics();
				
		// Centres the text; for example, width 200 and text width 120 give x = 40.
		x = x + (width / 2 - fm.stringWidth(label_text) / 2);
		// The baseline is raised by the descent plus 2 pixels so descenders stay inside the panel.
		y = y + (height - 2) - fm.getDescent();
				
		g.drawString(label_text, x, y);
										
		}
						
/***********************************************************************
* 	Public option for building the image.
*
*
*
***********************************************************************/				
														
	public void makeImage(Graphics2D g, int x, int y, int width, int height) {		
		Shape clip;
		
		clip = g.getClip();
		// The clip is restored afterwards so the caller's later drawing is not limited to this
		// box.
		g.setClip(x, y, width, height);
		buildImage(g, x, y, width, height);
		g.setClip(clip);
		
		}																	
				
		
		}

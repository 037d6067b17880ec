/*
 * Splits the applet's height between a map panel, which gets the sizeMap fraction, and a legend
 * panel, which gets the rest. init builds both and gives the legend the map so its cells can
 * change what the map draws. A resize listener then calls updateDimensions to split the new size
 * again and reposition both panels.
 */
import java.applet.Applet;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class hurricaneViz extends Applet 
{
  public String mapfile = "hurricane_map_1.png";
  public int curAdvisory = 1;
  
  public float sizeMap =0.8f;
  
  private map          hurricaneMap = null;
  private legend2       hurricaneLegend = null;
  
  private int reqHeight;
  private int mapHeight;
  private int legHeight;
  
  /**
   * Truncation hands the rounding remainder to the legend: a height of 501 with sizeMap 0.8 gives
   * a 400 px map and a 101 px legend.
   */
  private void computeHeights( )
  {
    mapHeight = (int)(sizeMap*reqHeight);
    legHeight  = reqHeight-mapHeight;
  }
  
  public void updateDimensions( )
  {
    reqHeight = getHeight();
    int width = getWidth();
    
    computeHeights();
    
    hurricaneMap.setHeight(mapHeight);
    hurricaneLegend.setHeight(legHeight);
    
    hurricaneMap.setWidth(width);
    hurricaneLegend.setWidth(width);
    
    hurricaneMap.setBounds(0,0,width,mapHeight);
    hurricaneLegend.setBounds(0,mapHeight,width,legHeight);
    validate();
  }
  
  private class clisten implements ComponentListener
  {
    private hurricaneViz vizThis;
    public clisten(hurricaneViz vt)
    {
      vizThis = vt;
    }
    public void componentHidden(ComponentEvent e)
    {
    }
    public void componentMoved(ComponentEvent e)
    {
    }
    public void componentResized(ComponentEvent e)
    {
      vizThis.updateDimensions();
    }
    public void componentShown(ComponentEvent e)
    {
    } 
  }
   
  public void init() 
  {
    // With a null layout, the setBounds calls in updateDimensions place the two panels directly.
    setLayout(null);
    
    int heightIn = getHeight();
    int widthIn  = getWidth();
    
    int heightMIn = (int)(heightIn*sizeMap);
    int heightLIn = heightIn-heightMIn;
    
    hurricaneMap    = new map(mapfile,curAdvisory,widthIn,heightMIn);
    
    
    hurricaneLegend = new legend2(widthIn,heightLIn,hurricaneMap);
    
    add(hurricaneMap);
    add(hurricaneLegend);
    
    addComponentListener(new clisten(this));
    
    updateDimensions();
  }

}

/*
 * Builds a legend as a three-row grid, one row per track kind, each with a header and five day
 * cells, and turns mouse presses on a cell into a display change on the shared map panel. The
 * setters store requested sizes, and updateDimensions copies them into width and height. getWidth
 * and getHeight report those fields rather than the Swing component size.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class legend2 extends JPanel
{
  
  private int  requestedWidth = -1;
  private int  requestedHeight = -1;
  private int  width;
  private int  height;
  
  private JPanel tableGrid;
  private JLabel rowHeaders[];
  private JLabel activeCells[];
  private map    hurricaneMap;
  
  public int getWidth()
  {
    return width;
  }
  public int getHeight()
  {
    return height;
  }
  public void setWidth(int w)
  {
    requestedWidth=w;
    updateDimensions();
  }
  public void setHeight(int w)
  {
    requestedHeight=w;
    updateDimensions();
  }
  /**
   * Identifies the row a cell belongs to; the press handler maps PAST, FORECAST and UNCERTAINTY to
   * the map's PAST, FORECAST and CONE modes.
   */
  public enum rowType
  {
    PAST,
    FORECAST,
    UNCERTAINTY
  }
  
  private class mouseListener implements MouseListener 
  {
    public rowType  rT;
    public int      day;
     
    public mouseListener(rowType rt,int d)
    {
      rT  = rt;
      day = d;
    }
    
    public void mouseClicked(MouseEvent e)
    {
      
    }
    public void mouseEntered(MouseEvent e)
    {
      
    }
    public void mouseExited(MouseEvent e)
    {
      
    }
    
    /**
     * The handler acts on press rather than click: it sets the map's mode and day, and setDisplay
     * repaints the map.
     */
    public void mousePressed(MouseEvent e)
    {
      
      switch(rT)
      {
        case PAST      :
          hurricaneMap.setDisplay(map.display_mode.PAST,day);
          break;
        case FORECAST  :
          hurricaneMap.setDisplay(map.display_mode.FORECAST,day);
          break;
        case UNCERTAINTY     : 
          hurricaneMap.setDisplay(map.display_mode.CONE,day);
          break;
      }
    }

    public void mouseReleased(MouseEvent e)
    {

    }
  }
  
  private JPanel mkGrid()
  {
    JPanel jp = new JPanel();
    
    rowHeaders = new JLabel[3];
    rowHeaders[0] = new JLabel("Past Track");
    rowHeaders[1] = new JLabel("Forecast Track");
    rowHeaders[2] = new JLabel("Uncertainty Cone");
    
    String rowNames[] ={"Past_Track_Cell","Forecast_Track_Cell","Uncertainty_Cone_Cell"};
    activeCells= new JLabel[15];
    Border b = BorderFactory.createLineBorder(Color.black);
    
    rowType rt = rowType.PAST;
    
    for (int i =0;i<3;i++)
    {
      
      switch(i)
      {
        case 0:
          rt = rowType.PAST;
          break;
        case 1:
          rt = rowType.FORECAST;
          break;
        case 2:
          rt = rowType.UNCERTAINTY;
          break;
      }
      
      for (int j=0;j<5;j++)
      {
        // Cells are stored row by row, five per row, so the Forecast row's Day 3 cell is index
        // 1*5+2 = 7 and is named DS_Forecast_Track_Cell_Day_3.
        int cell = i*5+j;
        int day=j+1;
        activeCells[cell] = new JLabel("Day "+day);
        activeCells[cell].setName("DS_"+rowNames[i]+"_Day_"+day);
        activeCells[cell].addMouseListener(new mouseListener(rt,day));
      }
    }
    
    // GridLayout fills left to right and then top to bottom, so adding each header before its five
    // cells puts the header in the first of the six columns.
    jp.setLayout(new GridLayout(3,6));
    
    for (int i =0;i<3;i++)
    {
      rowHeaders[i].setBorder(b);
      jp.add(rowHeaders[i]);
      
      for (int j=0;j<5;j++)
      {
        int cell = i*5+j;
        activeCells[cell].setBorder(b);
        jp.add(activeCells[cell]);
      }
    }

    
    return jp;
  }
  
  
  private void updateDimensions( )
  {
    if ((width == requestedWidth) && (height!=requestedHeight))
    {
      //Only height change
    }
    width   = requestedWidth;
    height  = requestedHeight;
  }
  
  public legend2(int widthIn,int heightIn,map mapIn)
  {
    hurricaneMap = mapIn;
    requestedWidth = -1;
    width  = widthIn; 
    height = heightIn;
    tableGrid = mkGrid();
    setLayout(new GridLayout());
    add(tableGrid);
  }
  
  
  /**
   * Copies the requested sizes into width and height before each paint.
   */
  public void paintComponent(Graphics g)
  {
    updateDimensions();
    super.paintComponent(g);
  }
    
}

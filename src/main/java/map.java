/*
 * Draws a storm map image scaled to the panel, then one overlay chosen by a display mode and day:
 * past track, forecast track, a widening uncertainty cone, or rings at the current position. The
 * constructor loads the image and derives from its name a tracking file and a bounds file. It
 * parses these into past positions, six forecast positions and the map's edges. Each overlay
 * converts coordinates to pixels against those edges and the tracked size, and setDisplay triggers
 * the repaint that picks the overlay.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class map extends JPanel 
{
  private class point
  {
    public float x; //longitude
    public float y; //latitude
    public point()
    {
      x = 0.0f;
      y = 0.0f;
    }
    public point(float xIn,float yIn)
    {
      x = xIn;
      y = yIn;
    }
    public point cp()
    {
      return new point(x,y);
    }
    
  }
  
  public enum display_mode
  {
    NONE,
    PAST,
    CURRENT,
    FORECAST,
    CONE
  }
  
  private display_mode disp_MODE = display_mode.NONE;
  private int          display_DAY = 0;
  
  private int requestedWidth = -1;
  private int requestedHeight = -1;
  private int width;
  private int height;
  
  /**
   * past_path_points holds one observed position per advisory up to the current one; path_points
   * holds the current advisory's six lines, starting with its observed position.
   */
  private point  past_path_points[];
  private point  path_points[];
  
  
  String mapfile;
  String trackingFile;
  String mapCoordFile;
  Image  mapimage;
  Image  scaledmap;
  int  advisory;
  
  private int map_left;
  private int map_right;
  private int map_top;
  private int map_bottom;
  
  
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
  public void setDisplay(display_mode mode,int day)
  {
    disp_MODE   = mode;
    display_DAY = day;
    repaint();
  }
  
 
  /**
   * Any load or parse failure prints its message and ends the whole JVM with status 1.
   */
  private void handleException(Exception e)
  {
    System.err.println(e.getMessage());
    System.exit(1);
  }
  
  /**
   * Rescales only when the requested size differs from the current one; setWidth and setHeight
   * each call this, so one resize can rescale twice.
   */
  private void updateDimensions( )
  {
    if ((requestedWidth != width) || (requestedHeight !=height))
    {
      scaledmap = mapimage.getScaledInstance(requestedWidth, requestedHeight, Image.SCALE_SMOOTH);
    }
    width = requestedWidth;
    height = requestedHeight;
  }
  
  public map (String mapfile,int advisoryNum,int widthIn,int heightIn)
  {
    requestedWidth = -1;
    width  = widthIn; 
    height = heightIn;
   
    advisory=advisoryNum;
  
    this.mapfile      = mapfile;
    // Swaps the four-character extension: hurricane_map_1.png gives hurricane_map_1.txt and then
    // hurricane_map_1_GEO.txt.
    trackingFile      = this.mapfile.substring(0,this.mapfile.length()-4);
    trackingFile      += ".txt";
    mapCoordFile      = trackingFile.substring(0,trackingFile.length()-4);
    mapCoordFile      += "_GEO.txt";
    
    
    try 
    {
      // The image must be loaded before updateDimensions, which scales it, and advisory must be
      // set before parsing, which sizes the arrays by it.
      mapimage=ImageIO.read(getClass().getResource(this.mapfile));
      updateDimensions();
      parse_tracking_file();
      parse_geo_file();
    }
    catch (Exception e) 
    {
      this.handleException(e);
    }
  }
  
  private void draw_line(Graphics g,point pIn1,point pIn2)
  {
    point p1 = pIn1.cp();
    point p2 = pIn2.cp();
    
    // Subtracting in reverse and then taking absolute values gives draw_circle's pixel for points
    // between the edges: with left -100, right -60 and width 800, longitude -80 gives
    // |800*(-20/40)| = 400.
    p1.x = width *((map_left-p1.x)/(map_right-map_left));
    p1.y = height*((map_top-p1.y)/(map_top-map_bottom));
    p2.x = width *((map_left-p2.x)/(map_right-map_left));
    p2.y = height*((map_top-p2.y)/(map_top-map_bottom));
    
    if (p1.x<0) p1.x*=-1.0;
    if (p2.x<0) p2.x*=-1.0;
    if (p1.y<0) p1.y*=-1.0;
    if (p2.y<0) p2.y*=-1.0;
    
    g.drawLine((int)p1.x, (int) p1.y, (int)p2.x, (int)p2.y);
  }
  
  private void draw_circle(Graphics g,point pIn1,int diam,boolean fill)
  {
    point  p1 = pIn1.cp();
    p1.x = width*((p1.x-map_left)/(map_right-map_left));
    p1.y = height*((map_top-p1.y)/(map_top-map_bottom));
    if (fill)
    {
      g.fillOval((int)p1.x, (int)p1.y, diam, diam);
    }
    else
    {
      g.drawOval((int)p1.x, (int)p1.y, diam, diam);
    }
  }
  
  private void paintCone(Graphics g,int day)
  {
    float gTd     = 0.016f;
    
    point pBetween[] = new point[5]; 
    point nBetween[]= new point[5]; 
    float  perp_Sqr_dist[] = {25.0f,50.0f,75.0f,100.0f,150.0f};
    // Offsets each segment's end point to both sides along the perpendicular by
    // perp_Sqr_dist[i]*gTd. That is 0.4 for day one and 2.4 for day five, so the cone widens; day
    // must not exceed 5.
    for (int i=0;i<day;i++)
    {
      point p1     = path_points[i];
      point p2     = path_points[i+1];
      float delx   = p2.x-p1.x;
      float dely   = p2.y-p1.y;
      float mag    = (float)Math.sqrt(delx*delx+dely*dely);
      
      // unit vector perpendicular to the segment p1 -> p2
      float uniy   = (float)(delx/(-1.0*mag));
      float unix   = dely/mag;
      
      pBetween[i] = new point(p2.x+perp_Sqr_dist[i]*gTd*unix,p2.y +perp_Sqr_dist[i]*gTd*uniy);
      nBetween[i] = new point(p2.x-perp_Sqr_dist[i]*gTd*unix,p2.y -perp_Sqr_dist[i]*gTd*uniy);
    }
    
    // Two lines run from the current position to the first offsets, then each side joins
    // consecutive offsets; day 0 draws nothing.
    if (day != 0)
    {
      draw_line(g,path_points[0],pBetween[0]);
      draw_line(g,path_points[0],nBetween[0]);
    }
    for (int j =1;j<day;j++)
    {
      draw_line(g,pBetween[j-1],pBetween[j]);
      draw_line(g,nBetween[j-1],nBetween[j]);
    }
    
  }
  
  private void clearMap(Graphics g)
  {
    g.drawImage(scaledmap,0,0,this);
  }
  
  private void paintForecast(Graphics g, int day)
  {
    
    for (int i =0;i<day;i++)
    {
      draw_line(g,path_points[i],path_points[i+1]);
    }
  }
  
  private void paintPast(Graphics g, int day)
  {
    // Draws up to day segments ending at the latest advisory: with advisory 4 and day 2 it joins
    // points 1–2 and 2–3. A day of 10 clamps the start to 1 and draws the whole past track.
    for (int i=Math.max(advisory-day,1);i<advisory;i++)
    {
      draw_line(g,past_path_points[i-1],past_path_points[i]);
    }
  }
  
  private void paintCurrent(Graphics g,int day)
  {
    float latSpan =  map_top - map_bottom;
    
    // Each ring's diameter is pixels per degree of latitude divided by a constant times gTd:
    // height 400 over a 20-degree span is 20 px per degree, and 20/(69*0.016) truncates to 18.
    float pxPerDegV = height/latSpan;
    
    float gTd     = 0.016f;
    
    point p     = path_points[0];
    draw_circle(g,p,3,true);
    draw_circle(g,p,(int)((pxPerDegV)/(69.0*gTd)),false);
    draw_circle(g,p,(int)((pxPerDegV)/(79.0*gTd)),false);
    draw_circle(g,p,(int)((pxPerDegV)/(89.0*gTd)),false);
    
    
  }
  
  
  public  void paintComponent(Graphics g)
  {
    updateDimensions();
    
    clearMap(g);
    
    switch (disp_MODE)
    {
      case NONE     : break;
      case PAST     : paintPast(g,display_DAY); break;
      case CURRENT  : paintCurrent(g,display_DAY); break;
      case FORECAST : paintForecast(g,display_DAY); break;
      case CONE     : paintCone(g,display_DAY); break;
    }
  }
  
  private void parse_tracking_file() throws Exception
  {
    BufferedReader inputReader= getStream(trackingFile);
    
    int totalInputChars    = (int)getLength(inputReader);
    char inputBuffer[]     = new char[totalInputChars];
    
    if (totalInputChars  != inputReader.read(inputBuffer,0,totalInputChars))
    {
    }
    
    String inputLines[]    = new String(inputBuffer).split("\n");
    
    past_path_points = new point[advisory];
    path_points      = new point[6];
    int past_num = 0;
    
    // each advisory occupies six lines; the first one holds the observed position
    for (int i=0;i<advisory;i++)
    {
      String toparse = inputLines[6*i];
      String keyValue[] = toparse.split(",");
      past_path_points[past_num++] = new point(Float.parseFloat(keyValue[2]),Float.parseFloat(keyValue[1]));
    }
    
    int final_path = 0;
    for (int i=(advisory-1)*6;i<advisory*6;i++)
    {
      String toparse = inputLines[i];
      String keyValue[] = toparse.split(",");
      path_points[final_path++] = new point(Float.parseFloat(keyValue[2]),Float.parseFloat(keyValue[1]));
    }
    
    inputReader.close();
  }
  
  
  private void parse_geo_file() throws Exception
  {
    BufferedReader inputReader= getStream(mapCoordFile);
    String nextLine;
    String toparse ="";
    while ((nextLine = inputReader.readLine()) != null)
    {
      toparse = toparse.concat(nextLine);
    }
    // The lines are joined without separators, split on commas and read as left, right, bottom,
    // top, each parsed as an integer.
    String bounds[] = toparse.split(",");
    map_left    = Integer.parseInt(bounds[0]);
    map_right   = Integer.parseInt(bounds[1]);
    map_top     = Integer.parseInt(bounds[3]);
    map_bottom  = Integer.parseInt(bounds[2]);
    inputReader.close();
    
  }
  
  private BufferedReader getStream(String fileName) {
  return new BufferedReader(
  new InputStreamReader(
  getClass().getClassLoader().getResourceAsStream(fileName)
  )
  );
  }
  
  private long getLength(BufferedReader br) throws Exception
  {
    br.mark(1<<20); // BufferedReader allocates the whole read-ahead limit at once
    // Skipping to the end counts the characters and reset returns to the start, which works only
    // while the file fits within the mark limit.
    long skipLength = br.skip(Long.MAX_VALUE);
    br.reset();
    return skipLength;
  }
}

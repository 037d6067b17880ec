import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

// Needs a display: run under xvfb-run, as the README says.
public class hurricaneVizTest
{
  // as the host stand-in (stubs/appletHost.java) starts it
  private static hurricaneViz startApplet(int advisory)
  {
    hurricaneViz applet = new hurricaneViz();
    // Set before init(), in the order the host stub uses.
    applet.curAdvisory  = advisory;
    applet.setSize(800,600);
    // Without a preferred size, pack() would size the frame from the layout rather than keep 800 x
    // 600.
    applet.setPreferredSize(applet.getSize());
    applet.init();
    applet.start();
    Frame frame = new Frame();
    frame.add(applet);
    frame.pack();
    return applet;
  }
  
  // on the event thread, where the map's own repaints share Swing's paint buffer
  private static BufferedImage paint(Component c) throws Exception
  {
    BufferedImage img = new BufferedImage(c.getWidth(),c.getHeight(),BufferedImage.TYPE_INT_RGB);
    // invokeAndWait returns only after the paint has finished, so the image is complete when it is
    // read.
    EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
    return img;
  }
  
  // presses the legend cell of that name, as a user's click does
  private static void press(Container c,String name)
  {
    for (Component child : c.getComponents())
    {
      if (name.equals(child.getName()))
      {
        // The search does not stop at a match, so every component with that name gets pressed.
        child.dispatchEvent(new MouseEvent(child,MouseEvent.MOUSE_PRESSED,0,0,5,5,1,false,MouseEvent.BUTTON1));
      }
      else if (child instanceof Container)
      {
        press((Container)child,name);
      }
    }
  }
  
  // is the map's line colour at (or next to) the point lon,lat of the GEO bounds -100,-60,10,40?
  private static boolean drawn(Component mapPanel,BufferedImage shown,double lon,double lat)
  {
    // For example, on the 800 x 480 map, lon -75 gives x 500 and lat 23 gives y 272.
    int x = (int)(mapPanel.getWidth()*(lon+100)/40);
    int y = (int)(mapPanel.getHeight()*(40-lat)/30);
    // The 3 x 3 window allows for a line that is off by one pixel. Points must lie at least one
    // pixel inside the image, or getRGB throws.
    for (int i=-1;i<=1;i++)
    {
      for (int j=-1;j<=1;j++)
      {
        if (shown.getRGB(x+i,y+j) == mapPanel.getForeground().getRGB())
        {
          return true;
        }
      }
    }
    return false;
  }
  
  // each pixel shown (every 7th) is the map picture scaled to the map's size, or a line of the map's colour
  private static void assertShowsPicture(Component mapPanel) throws Exception
  {
    int w = mapPanel.getWidth(), h = mapPanel.getHeight();
    Image picture = ImageIO.read(hurricaneVizTest.class.getResource("hurricane_map_1.png"));
    BufferedImage expected = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
    // Pixels match only if the map scales its picture the same way.
    expected.getGraphics().drawImage(picture.getScaledInstance(w,h,Image.SCALE_SMOOTH),0,0,null);
    BufferedImage shown = paint(mapPanel);
    for (int x=0;x<w;x+=7)
    {
      for (int y=0;y<h;y+=7)
      {
        // Pixels in the line colour are skipped, since a drawn track covers the picture.
        if (shown.getRGB(x,y) != mapPanel.getForeground().getRGB())
        {
          assertEquals(expected.getRGB(x,y),shown.getRGB(x,y));
        }
      }
    }
  }
  
  @Test
  public void initShowsScaledMapAboveLegendGrid() throws Exception
  {
    hurricaneViz applet = startApplet(1);
    Component mapPanel  = applet.getComponent(0);
    Container legend    = (Container)applet.getComponent(1);
    // The map gets 480 of the 600 rows and the legend gets 120, as 4 to 1.
    assertEquals(new Rectangle(0,0,800,480),mapPanel.getBounds());
    assertEquals(new Rectangle(0,480,800,120),legend.getBounds());
    Container grid = (Container)legend.getComponent(0);
    assertEquals(new Rectangle(0,0,800,120),grid.getBounds());
    assertEquals(18,grid.getComponentCount());
    assertShowsPicture(mapPanel);
  }
  
  @Test
  public void resizeRescalesMapLegendAndTrack() throws Exception
  {
    hurricaneViz applet = startApplet(6);
    press(applet,"DS_Forecast_Track_Cell_Day_1");
    applet.getParent().setLayout(null); // else the frame's own late layout may put back 800 x 600
    applet.setSize(1000,760);
    // An empty task run to completion means that events already queued by the resize have run
    // before the bounds are read.
    EventQueue.invokeAndWait(() -> {});
    Component mapPanel = applet.getComponent(0);
    Container legend   = (Container)applet.getComponent(1);
    // 760 rows split 4 to 1 gives 608 and 152.
    assertEquals(new Rectangle(0,0,1000,608),mapPanel.getBounds());
    assertEquals(1000,mapPanel.getWidth());
    assertEquals(new Rectangle(0,608,1000,152),legend.getBounds());
    assertEquals(new Rectangle(0,0,1000,152),legend.getComponent(0).getBounds());
    assertShowsPicture(mapPanel);
    assertTrue(drawn(mapPanel,paint(mapPanel),-75,23));
  }
  
  // advisory 6 in hurricane_map_1.txt: observed at 22N 74W, then 24N 76W, 26N 78W, 28N 79W, 31N 80W, 34N 79W
  @Test
  public void forecastCellDrawsThatManyDays() throws Exception
  {
    hurricaneViz applet = startApplet(6);
    press(applet,"DS_Forecast_Track_Cell_Day_2");
    Component mapPanel = applet.getComponent(0);
    BufferedImage shown = paint(mapPanel);
    // These are midpoints of the first two legs. The midpoint of the third leg, at -78.5, 27, must
    // stay blank.
    assertTrue(drawn(mapPanel,shown,-75,23));
    assertTrue(drawn(mapPanel,shown,-77,25));
    assertFalse(drawn(mapPanel,shown,-78.5,27));
    
    // advisory 7 is given in tenths of a degree: 24.2N 76.1W, then 26.1N 77.9W
    applet   = startApplet(7);
    press(applet,"DS_Forecast_Track_Cell_Day_1");
    mapPanel = applet.getComponent(0);
    // The midpoint is ((76.1+77.9)/2, (24.2+26.1)/2), which is 77W 25.15N.
    assertTrue(drawn(mapPanel,paint(mapPanel),-77,25.15));
  }
  
  // observed positions of advisories 3 to 6: 18N 68W, 19N 70W, 20N 72W, 22N 74W
  @Test
  public void pastCellDrawsTheLastDaysUpToTheAdvisory() throws Exception
  {
    hurricaneViz applet = startApplet(6);
    press(applet,"DS_Past_Track_Cell_Day_2");
    Component mapPanel = applet.getComponent(0);
    BufferedImage shown = paint(mapPanel);
    // Two days back from 22N 74W reaches 19N 70W. The leg before that, at -69, 18.5, must stay
    // blank.
    assertTrue(drawn(mapPanel,shown,-73,21));
    assertTrue(drawn(mapPanel,shown,-71,19.5));
    assertFalse(drawn(mapPanel,shown,-69,18.5));
    
    // more days than advisory 3 has behind it: all of its past, 16N 64W, 17N 66W, 18N 68W
    applet   = startApplet(3);
    // Asking for more days than exist must still draw the whole past.
    press(applet,"DS_Past_Track_Cell_Day_5");
    mapPanel = applet.getComponent(0);
    shown    = paint(mapPanel);
    assertTrue(drawn(mapPanel,shown,-65,16.5));
    assertTrue(drawn(mapPanel,shown,-67,17.5));
  }
  
  // the first two forecast legs head 2W 2N: the cone's edges lie 0.4 and 0.8 degrees across
  // them (perpendicular 0.7071, 0.7071) at days 1 and 2
  @Test
  public void coneCellReplacesTheTrackWithTheConeEdges() throws Exception
  {
    hurricaneViz applet = startApplet(6);
    press(applet,"DS_Forecast_Track_Cell_Day_5");
    press(applet,"DS_Uncertainty_Cone_Cell_Day_2");
    Component mapPanel = applet.getComponent(0);
    BufferedImage shown = paint(mapPanel);
    // d1 is about 0.283 and d2 is about 0.566. The four points are midpoints of the left and right
    // edge segments.
    double d1 = 0.4*0.7071, d2 = 0.8*0.7071;
    assertTrue(drawn(mapPanel,shown,(-74-76+d1)/2,(22+24+d1)/2));
    assertTrue(drawn(mapPanel,shown,(-74-76-d1)/2,(22+24-d1)/2));
    assertTrue(drawn(mapPanel,shown,(-76+d1-78+d2)/2,(24+d1+26+d2)/2));
    assertTrue(drawn(mapPanel,shown,(-76-d1-78-d2)/2,(24-d1+26-d2)/2));
    // This is the midpoint of the fifth leg, 31N 80W to 34N 79W, from the day-5 track that the
    // cone replaces.
    assertFalse(drawn(mapPanel,shown,-79.5,32.5));
  }
}

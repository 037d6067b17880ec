import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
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
    applet.curAdvisory  = advisory;
    applet.setSize(800,600);
    applet.setPreferredSize(applet.getSize());
    applet.init();
    applet.start();
    Frame frame = new Frame();
    frame.add(applet);
    frame.pack();
    return applet;
  }
  
  private static BufferedImage paint(Component c)
  {
    BufferedImage img = new BufferedImage(c.getWidth(),c.getHeight(),BufferedImage.TYPE_INT_RGB);
    c.paint(img.getGraphics());
    return img;
  }
  
  @Test
  public void initShowsScaledMapAboveLegendGrid() throws Exception
  {
    hurricaneViz applet = startApplet(1);
    Component mapPanel  = applet.getComponent(0);
    Container legend    = (Container)applet.getComponent(1);
    assertEquals(new Rectangle(0,0,800,480),mapPanel.getBounds());
    assertEquals(new Rectangle(0,480,800,120),legend.getBounds());
    Container grid = (Container)legend.getComponent(0);
    assertEquals(new Rectangle(0,0,800,120),grid.getBounds());
    assertEquals(18,grid.getComponentCount());
    
    Image picture = ImageIO.read(getClass().getResource("hurricane_map_1.png"));
    BufferedImage expected = new BufferedImage(800,480,BufferedImage.TYPE_INT_RGB);
    expected.getGraphics().drawImage(picture.getScaledInstance(800,480,Image.SCALE_SMOOTH),0,0,null);
    BufferedImage shown = paint(mapPanel);
    for (int x=0;x<800;x+=7)
    {
      for (int y=0;y<480;y+=7)
      {
        assertEquals(expected.getRGB(x,y),shown.getRGB(x,y));
      }
    }
  }
}

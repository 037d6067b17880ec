// Stand-in for the applet host (a browser's plug-in or appletviewer), which no longer runs on this JDK.
// It does the host's part only: sets the public fields as an embedding page would, sizes the applet,
// calls init() and start(), and shows it in a window.
// Run on the built classes: java -cp target/classes stubs/appletHost.java [advisory]
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class appletHost
{
  public static void main(String args[])
  {
    hurricaneViz applet = new hurricaneViz();
    if (args.length > 0)
    {
      applet.curAdvisory = Integer.parseInt(args[0]);
    }
    applet.setSize(800,600);
    applet.setPreferredSize(applet.getSize());
    applet.init();
    applet.start();
    
    Frame frame = new Frame("hurricaneViz");
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Exits without calling stop() or destroy(), which a real applet host calls.
        System.exit(0);
      }
    });
    frame.add(applet);
    frame.pack();
    frame.setVisible(true);
  }
}

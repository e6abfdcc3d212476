/*
 * Starts the app once: it builds the M screen and an off-screen image of the same size, shows the
 * screen and runs it on its own thread. The static fields hold the running MIDlet, the form FW.F
 * that FS fills, and the last command pressed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener{
    public static FW fw;
    public static Form F;
    public static List L;
    public static Displayable CD;
    public static volatile Command LC;

    public void startApp(){
        // MIDP may call startApp again after pauseApp, and this guard keeps a second screen and
        // thread from starting.
        if(fw!=null)return;
        fw=this;
        M.T=new M();
        // M.T must exist first, because the image takes its width and height.
        M.I=Image.createImage(M.T.getWidth(),M.T.getHeight());
        Display.getDisplay(this).setCurrent(M.T);
        new Thread(M.T).start();
    }

    public void pauseApp(){
    }

    public void destroyApp(boolean unconditional){
        notifyDestroyed();
    }

    public void commandAction(Command c,Displayable d){
        // Only the latest command is kept. The field is volatile so that another thread polling it
        // sees the write, and a command not yet read is overwritten.
        LC=c;
    }
}

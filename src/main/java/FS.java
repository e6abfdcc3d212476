/*
 * Adds text fields to the shared form FW.F and reads them back by the index that append returns.
 */
import javax.microedition.lcdui.TextField;

public class FS{
    public static int append(String label,String text,int maxSize,int constraints){
        return FW.F.append(new TextField(label,text,maxSize,constraints));
    }

    public static String getString(int id){
        return ((TextField)FW.F.get(id)).getString();
    }
}

/*
 * Small helpers for characters in strings, class-path resources, line reading and number parsing.
 */
import java.io.InputStream;

public class S{
    public static int gc(String s,int i){
        return s.charAt(i);
    }

    public static String sc(String s,int c,int i){
        // Replaces the character at i, so sc("abc",'x',1) gives "axc"; i must be below the
        // string's length.
        return s.substring(0,i)+(char)c+s.substring(i+1);
    }

    public static InputStream r(String name){
        // Paths starting with / resolve from the class-path root, and a missing resource gives
        // null, which close accepts.
        return S.class.getResourceAsStream(name);
    }

    public static void close(InputStream in) throws Exception{
        if(in!=null)in.close();
    }

    // каждый байт строки становится символом со знаком, как его читает M.encode
    public static String nl(InputStream in) throws Exception{
        StringBuffer line=new StringBuffer();
        int b;
        // Reading stops at end of stream or at a line feed and skips carriage returns, so end of
        // stream and a blank line both give an empty string.
        while((b=in.read())!=-1&&b!=10){
            if(b!=13)line.append((char)(byte)b);
        }
        return line.toString();
    }

    public static int parseInt(String s){
        try{
            return Integer.parseInt(s);
        }catch(NumberFormatException e){
            // Any text Integer.parseInt rejects, such as "12a", gives 0, so callers cannot tell it
            // apart from a typed 0.
            return 0;
        }
    }
}

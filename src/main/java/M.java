/*
 * Runs a dictionary-lookup program on a canvas: run calls R, which builds the conversion tables,
 * checks which of five dictionary resources open, then shows a main menu in an endless loop. Menu
 * choices lead to mstart (word entry, then showword and alarm), mdate (day entry, then getline and
 * alarm) or fixed help and about texts shown through alarm. The methods share static state: str
 * holds the text that alarm shows, FW.CD must hold the current screen before sb adds a command,
 * and every wait polls FW.LC until it is non-null and then sets it back to null. Words and
 * dictionary keys are converted into one form with decode and the rus/lat tables before they are
 * compared, and back with lat/rus for display.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class M extends Canvas implements Runnable{
    public static Random RNG;
    public static Image I;
    public static M T;
    public static Graphics G;
    /**
     * Set on every key press and not cleared on release, so it keeps the code of the last key
     * pressed.
     */
    public static int KC;
    /**
     * Nonzero only between a key press and its release.
     */
    public static int KP;
    /**
     * Only IC[0] is used, as the counter of the two fill loops in R.
     */
    public static int[] IC;
    /**
     * rus and lat are parallel tables, where index i of one pairs with index i of the other; low
     * and big pair in the same way.
     */
    public static String rus, lat, dn, big, up, str, fname, endl, low;
    // m, f, h, v, l: -1, если соответствующий словарь найден
    public static int about,date,clicked,dict,exit,f,freid,h,hasse,help,id,l,loffa;
    public static InputStream res;
    public static int miller,m;
    // найденные слова
    public static String[] w1;
    public static int vanga,v;
    // толкования найденных слов
    public static String[] w2;
    /**
     * Sum of the entry counts of the dictionaries that opened in R, shown in the about text.
     */
    public static int words;
    /**
     * sb replaces cmdok each call, so removeCommand(cmdok) only removes the command from the
     * latest sb call.
     */
    public static Command cmdok,go;
  
    public void paint(Graphics gfx){
        gfx.drawImage(I,0,0,Graphics.LEFT | Graphics.TOP);
    }
  
    public void run(){
        try{
            // Any exception thrown from R ends run without a message, which also ends the menu
            // loop.
            R();
        }catch(Exception e){
        }
    }
  
    public void keyPressed(int key){
        KC=key;
        KP=key;
    }
  
    public void keyReleased(int key){
        KP=0;
    }

    /**
     * Returns a new string built one position at a time; values with no match in dec are copied
     * unchanged.
     */
    public static String decode(String word,String dec,String reg) throws Exception{
        // каждый символ word, найденный в dec, заменяется символом reg с тем же индексом
        String decword;
      int cn=0;
      int i=0;
      int an=0;
      int last;
      an=0;
      last=word.length()-1;
      decword=new String("");
        while(last>=an){
            cn=S.gc(word,an);
            // Only the lowest matching index of dec is used; lat holds some symbols at both a
            // lowercase and an uppercase index, so decoding with lat as dec always yields the
            // lowercase partner.
            for(i=0;dec.length()-1>=i;i++){
                if ((S.gc(dec,i)!=cn? 0:-1) != 0){
                    cn=S.gc(reg,i);
                    break;
                }
            }
            decword=new String(decword+(char)cn);
            an++;
        }
        return decword;
    }
  
    /**
     * Passes each value of word through, but adds 1104 to any value above 59, so 59 stays 59 and
     * 60 becomes 1164.
     */
    public static String encode(String word) throws Exception{
        String wordenc;
      int cn=0;
      int an=0;
      int last;
      String s;
      an=0;
      last=word.length()-1;
      wordenc=new String("");
      while(last>=an){
          cn=S.gc(word,an);
          // коды больше 59 сдвигаются в область кириллицы
          if ((cn<=59? 0:-1) != 0)
          {
            s=String.valueOf((char)(cn+1104));
            wordenc=wordenc+s;
            an++;
          } else {
                s=String.valueOf((char)(cn));
                wordenc=wordenc+s;
                an++;
            }
        }
        return wordenc;
  }
  
  /**
   * FW.CD must already be the screen that should get the command, since the new command is added
   * to whatever FW.CD holds.
   */
  public static void sb(String name) throws Exception{
    cmdok=new Command(name, Command.SCREEN, 0);
    FW.CD.addCommand(cmdok);
  }
  
  /**
   * Shows the static str, so the caller must set str first; an empty header gives the fixed
   * program title instead.
   */
  public static void alarm(String header) throws Exception{
      FW.F=new Form("");
      FW.F.setCommandListener(FW.fw);
      Display.getDisplay(FW.fw).setCurrent(FW.F);
      FW.CD=FW.F;
    if ((header.compareTo("")!=0? 0:-1) != 0){
      FW.F.setTitle(new String("Dream Expert 1.4"));
      }else{
      
      FW.F.setTitle(header);
      }
    id=FW.F.append(str);
    sb("Ok");
    T.repaint();
    T.serviceRepaints();
      // Blocks until FW.LC becomes non-null; resetting it to null afterwards lets the next wait
      // start fresh.
      while(FW.LC==null)
      {
      }
      FW.LC=null;
    FW.CD.removeCommand(cmdok);
    T.repaint();
    T.serviceRepaints();
  }
  
  public static String getline(String fn,int line) throws Exception{
      String head;
      int aa;
      res=S.r(fn);
      head=new String("");
      aa=0;
      while(line>=aa){
          head=S.nl(res);
        aa++;
        }
      S.close(res);
      return head;
    }
  
  /**
   * Scans the key/definition pairs in fn, lists the matching keys, waits for a choice, and shows
   * that key's definition; when fn does not open, it goes straight to the not-found message.
   */
  public static void showword(String fn,String word) throws Exception{
      int count=0;
    int num,sel;
    String s;
      String rez;
      int lc=0;
      String result;
      String key;
      count=0;
      sel=0;
      res=S.r(fn);
      if ((res!=null? -1:0) != 0){
      
    FW.F=new Form("");
    FW.F.setCommandListener(FW.fw);
    Display.getDisplay(FW.fw).setCurrent(FW.F);
    FW.CD=FW.F;
    FW.F.setTitle(new String("Подождите"));
    id=FW.F.append(new String("Идет поиск..."));
    T.repaint();
    T.serviceRepaints();
        while(true)
        {
            // строка "$" отмечает конец списка
            key=S.nl(res);
        if ((key.compareTo(String.valueOf('$'))!=0? 0:-1) != 0){
          break;
        }
          result=S.nl(res);
        if ((result.compareTo(String.valueOf('$'))!=0? 0:-1) != 0){
          break;
        }
              // Keys go through encode and then decode(rus to lat), so they are in the same form
              // as the word that mstart prepared.
              s=encode(key);
              s=decode(new String(s),rus,lat);
            // Only the shorter of the two lengths is compared, so the key "Ко" matches the input
            // "Кот", and the input "Ко" matches the key "Кот". The comparison is case-sensitive.
            lc=word.length();
            if ((lc<=s.length()? 0:-1) != 0){
                lc=s.length();
            }
                if ((s.substring(0,lc).compareTo(word.substring(0,lc))!=0? 0:-1) != 0){
              w1[count]=s;
              w2[count]=result;
              count++;
              // w1 and w2 hold 91 matches, so the search keeps the first 91
              if (count>=w1.length) break;
                }
      }
      
      S.close(res);
      // Taken when count is greater than zero; the list holds matches in file order, so a selected
      // index maps straight to w1 and w2.
      if ((count<=0? 0:-1) != 0)
      {
            FW.L=new List(new String("Результаты поиска:"), List.IMPLICIT); 
            Display.getDisplay(FW.fw).setCurrent(FW.L);
            FW.CD=FW.L;
            FW.L.setCommandListener(FW.fw);
            for(num=0;count-1>=num;num++){
          // The stored key is converted back with lat to rus for display only; w1 itself stays in
          // the compared form.
          rez=decode(w1[num],lat,rus);
          str=new String(rez);
          id=FW.L.append(str,null);
            }
            do{
            Thread.sleep(100);
            }while(FW.LC==null);
            FW.LC=null;
            sel=FW.L.getSelectedIndex();
      }
      // Taken when count is zero, so sel keeps its starting 0 and is never used on this path.
      if ((count!=0? 0:-1) != 0){

          result=new String(new String("Слово не найдено!")+endl+new String("Подберите синоним к этому слову и повторите поиск. ")+"");
          str=new String(result);
          // Taken when more than one dictionary opened in R, adding the hint to try other
          // dictionaries.
          if ((dict<=1? 0:-1) != 0){
          
              result=str;
              result=new String(result+new String("Стоит поискать и в словарях других авторов. ")+"");
              str=new String(result);
          }
          result=str;
          result=new String(result+new String("Также можно попробовать сократить слово до 2-3 первых букв и посмотреть схожие по написанию слова по списку.")+"");
          str=new String(result);
          alarm(new String("Результаты поиска:"));
      }else{
          // The definition goes through encode, which shifts every value above 59 by 1104, before
          // alarm shows it.
          result=encode(w2[sel]);
          str=new String(result);
          alarm(new String("Толкование:"));
      }
    Thread.sleep(200);
    }else
    {
        s=new String(new String("Слово не найдено!")+endl+new String("Подберите синоним к этому слову и повторите поиск. ")+"");
        str=new String(s);
        if((dict<=1? 0:-1)!=0 ){
        
            s=str;
            s=new String(s+new String("Стоит поискать и в словарях других авторов. ")+"");
            str=new String(s);
        }
        s=str;
        s=new String(s+new String("Также можно попробовать сократить слово до 2-3 первых букв и посмотреть схожие по написанию слова по списку.")+"");
        str=new String(s);
        alarm(new String("Результаты поиска:"));
    }
      return;
    }
  
  // возвращает s с первой буквой в верхнем регистре
  public static String rup(String s) throws Exception{
      String s1;
      s1=String.valueOf((char)S.gc(s,0));
      s1=new String(s1).toUpperCase();
      s=S.sc(s,S.gc(new String(s1),0),0);
      return s;
  }
  
  public static void error() throws Exception{
    str=new String(new String("Ошибка!")+endl+new String("Вы не ввели слово вообще либо набрали слишком короткую (менее двух букв) комбинацию. Попробуйте хоть что-то толком вспомнить из своего сна :-)")+"");
    alarm(new String("Проблемка"));
    }
  
  /**
   * Runs its outer loop only once, because both branches end in break; the word is decoded rus to
   * lat and lowercased before its length is checked.
   */
  public static void mstart(String file) throws Exception{
      char oneup;
      String result;
      result=new String("");
  while(true){
    
    FW.F=new Form("");
    FW.F.setCommandListener(FW.fw);
    FW.CD=FW.F;
    FW.F.setTitle(new String("Dream Expert 1.4"));
    id=FS.append("Введите слово:", "", 20, TextField.ANY);
    // shown once its field is in it, so that the field gets the focus
    Display.getDisplay(FW.fw).setCurrent(FW.F);
    sb("Искать!");
    T.repaint();
    T.serviceRepaints();
    while(FW.LC==null)
    {
    }
    FW.LC=null;
    FW.CD.removeCommand(cmdok);
    T.repaint();
    T.serviceRepaints();
    result=FS.getString(id);
    str=result;
    str=decode(str, rus, lat);
    str=new String(str).toLowerCase();
    // Taken when the converted word is shorter than 2, which also covers an empty entry.
    if ((str.length()>=2? 0:-1) != 0){
      
      error();
      break;
    }else{
      // имя файла словаря: каталог и две первые буквы слова
      oneup=(char)S.gc(str,0);
      // The dictionary name is file followed by the values S.gc gives for positions 0 and 1, so
      // with file "/m/" the name starts with "/m/" plus those two.
      result=(file+new String(String.valueOf(oneup)));
      oneup=(char)S.gc(str,1);
      result=(result+new String(String.valueOf(oneup)));
      fname=new String(result);
      // первая буква слова в верхний регистр
      str=new String(S.sc(str,S.gc(decode(new String(String.valueOf((char)S.gc(str,0))),low,big),0),0));
      showword(fname,str); 
    break;
      }
    }
    return;
  }
  
  public static void mdate() throws Exception{
      // This local date hides the static date, so the menu index held in the field is not changed.
      int date;
      String result;
     FW.F=new Form("");
    FW.F.setCommandListener(FW.fw);
    FW.CD=FW.F;
    FW.F.setTitle(new String("Dream Expert 1.4"));
    sb("Ok");
    id=FS.append("Введите дату сна:", "", 2, TextField.NUMERIC);
    // shown once its field is in it, so that the field gets the focus
    Display.getDisplay(FW.fw).setCurrent(FW.F);
    T.repaint();
    T.serviceRepaints();
    while(FW.LC==null)
    {
    }
    FW.LC=null;
    date=S.parseInt(FS.getString(id));
    // Taken when date is below 1 or above 31; the field accepts at most two digits.
    if ((date<1|date>31? -1:0) != 0){
      
      result=new String(new String("Ошибка!")+endl+new String("Вы допустили ошибку при вводе числа. Число должно лежать в диапазоне от 1 до 31, а Вы ввели ")+date+new String(". Попробуйте ещё.")+"");
      str=new String(result);
      alarm(new String("Проблемка"));
  }else{
      
    result=new String(new String("Число месяца: ")+date+"")+endl;
    result=new String(result+new String("Характеристика снов в этот день:"))+endl;
    // Day d reads line d-1, so day 1 uses the first line of /num.txt and day 31 the thirty-first.
    result=result+decode(getline("/num.txt",date-1),lat,rus);
    str=new String(result);
    alarm(new String("Дата сна"));
    }
    return;
  }
  
  public static void R() throws Exception{
      String outhead;
      RNG=new Random();
      IC=new int[25];
      KC=0;
      KP=0;
      rus=new String();
      lat=new String();
      up=new String();
      dn=new String();
      str=new String();
      fname=new String();
      endl=new String();
      low=new String();
      big=new String();
      res=null;
      // Both arrays get 91 entries, indices 0 to 90, filled with empty strings; their length is
      // the cap on matches in showword.
      w1=new String[91];
      IC[0]=0;
      do{
          w1[IC[0]]=new String();
          IC[0]++;
      }while((IC[0]>90? -1:0)==0);
      w2=new String[91];
      IC[0]=0;
      do{
          w2[IC[0]]=new String();
          IC[0]++;}
      while((IC[0]>90? -1:0)==0);
      miller=0;freid=0;hasse=0;vanga=0;loffa=0;date=0;help=0;about=0;exit=0;clicked=0;id=0;dict=0;words=0;
      go=new Command(new String(), Command.SCREEN, 1);
      cmdok=new Command(new String(), Command.SCREEN, 1);
      h=0;
      m=0;
      f=0;
      v=0;
      l=0;
      rus=new String("абвгдеёжзийклмнопрстуфхцчшщьъыэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЪЫЭЮЯ");
      lat=new String("abvgdej0ziyklmnoprstufhcqw12345x6ABVGDEJ0ZIYKLMNOPRSTUFHCQW12345X6");
      low=new String("abvgdejziyklmnoprstufhcqwx");
      big=new String("ABVGDEJZIYKLMNOPRSTUFHCQWX");
      up=new String("АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЬЪЫЭЮЯ");
      endl=new String(String.valueOf('\n')+String.valueOf('\n'));
      dn=new String("абвгдеёжзийклмнопрстуфхцчшщьъыэюя");
      m=0;h=0;f=0;v=0;l=0;words=0;
      dict=0;
      // 9 не совпадает ни с одним пунктом меню
      miller=9;
      hasse=9;
      freid=9;
      vanga=9;
      loffa=9;
      // Each dictionary counts as present when its resource opens; with all five present, words
      // totals 2224+415+1966+500+500 = 5605.
      res=S.r("/m/oc");
      if ((res!=null? -1:0) != 0){
          dict++;
          words=words+2224;
          m=-1;
      }
      S.close(res);
      res=S.r("/f/se");
      if ((res!=null? -1:0) != 0){
          dict++;
          words=words+415;
          f=-1;
      }
      S.close(res);
      res=S.r("/h/ed");
      if ((res!=null? -1:0) != 0){
          dict++;
          words=words+1966;
          h=-1;
      }
      S.close(res);
      res=S.r("/v/ad");
      if ((res!=null? -1:0) != 0){
          dict++;
          words=words+500;
          v=-1;
      }
      S.close(res);
      res=S.r("/l/ad");
      if ((res!=null? -1:0) != 0){
          dict++;
          words=words+500;
          l=-1;
      }
      S.close(res);
      while(true)
      {
        // The menu is rebuilt on every pass, so any indices returned by append are current for the
        // getSelectedIndex check that follows.
        FW.L=new List(new String("Dream Expert 1.4"), List.IMPLICIT);
        Display.getDisplay(FW.fw).setCurrent(FW.L);
        FW.CD=FW.L;
        FW.L.setCommandListener(FW.fw);
        // The test is true only when m is -1, meaning the dictionary opened.
        if ((m!=-1? 0:-1) != 0){
              miller=FW.L.append(new String("Сонник Миллера"),null);
        }
        if ((f!=-1? 0:-1) != 0){
              freid=FW.L.append(new String("Сонник Фрейда"),null);
        }
        if ((h!=-1? 0:-1) != 0){
              hasse=FW.L.append(new String("Сонник Хассе"),null);
        }
        if ((v!=-1? 0:-1) != 0){
              vanga=FW.L.append(new String("Сонник Ванги"),null);
        }
        if ((l!=-1? 0:-1) != 0){
              loffa=FW.L.append(new String("Сонник Лоффа"),null);
        }
        date=FW.L.append(new String("Дата сна"),null);
        help=FW.L.append(new String("Помощь"),null);
        about=FW.L.append(new String("О программе"),null);
        exit=FW.L.append(new String("Выход"),null);
        do
        {
          Thread.sleep(100);
        }while(FW.LC==null);
        FW.LC=null;
        
        clicked=FW.L.getSelectedIndex();
       
        // Each comparison is separate rather than chained, but the appended indices are distinct,
        // so at most one branch runs per pass.
        if ((clicked!=miller? 0:-1) != 0){mstart(new String("/m/"));}
        
        if ((clicked!=freid? 0:-1) != 0){mstart(new String("/f/"));}
        
        if ((clicked!=hasse? 0:-1) != 0){mstart(new String("/h/"));}
        
        if ((clicked!=vanga? 0:-1) != 0){mstart(new String("/v/"));}
        
        if ((clicked!=loffa? 0:-1) != 0){mstart(new String("/l/"));}
        
        if ((clicked!=date? 0:-1) != 0){mdate();}
        
        if ((clicked!=help? 0:-1) != 0){
            outhead=new String(new String("Выберите сонник, затем введите интересующее вас слово и нажмите на кнопку \"Искать!\". Если данное слово есть в базе данных программы, то оно отобразится в списке найденных слов. Тогда просто выберите нужное слово и его расшифровка отобразится на дисплее.")+endl);
            outhead=new String(outhead+new String("Пару советов по осуществлению поиска: Всегда набирайте одно слово или его часть (лучше набирать первые 3-4 буквы слова, чтобы видеть все слова с этим корнем). Регистр букв значения не имеет, минимальная длина слова - две буквы.")+endl);
            outhead=new String(outhead+new String("Изначально программа комплектуется одним словарем-сонником, но вы можете добавить дополнительные словари других авторов. Скачать дополнительные словари и получить более детальную информацию по их установке в программу Вы можете на сайте jdev.example."));
            str=new String(outhead);
            alarm(new String("Помощь"));
        }
        
        if ((clicked!=about? 0:-1) != 0){
            outhead=new String(new String("Dream Expert 1.4 Light")+endl);
            outhead=new String(outhead+new String("Программа-сонник для мобильных телефонов. Версия 1.4 с облегченным интерфейсом.")+endl);
            outhead=new String(outhead+new String("Количество словарей: ")+dict+endl);
            outhead=new String(outhead+new String("Общее количество понятий в базе данных: ")+words+endl);
            outhead=new String(outhead+new String("Кодинг: jdev (jdev.example)")+endl);
            outhead=new String(outhead+new String("Идея: ideaguy (ideas.example)")+endl);
            outhead=new String(outhead+new String("Материал: Всемирная сеть Интернет (ya.ru)")+endl);
            outhead=new String(outhead+new String("ЛИЦЕНЗИЯ")+endl);
            outhead=new String(outhead+new String("Данная программа абсолютно бесплатна для частных лиц и может свободно распространяться ими посредством передачи через BlueTooth, ИК-порт, кабель либо другую гарнитуру связи с компьютером или мобильным телефоном. Вы используете эту программу на свой страх и риск. За испорченное оборудование оператора связи либо поломку мобильного телефона автор программы ответственности не несет. Коммерческое распространение программы запрещено без предварительного согласования с автором. При размещении программы на сторонних сайтах ссылка на автора программы обязательна."));
            str=new String(outhead);
            alarm(new String("О программе"));
        }
    
       // Ends the program through FW.fw.destroyApp before the loop would show the menu again.
       if ((clicked!=exit? 0:-1) != 0){
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
        }
        
      }
  }
}

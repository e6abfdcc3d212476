/*
 * Drives the MIDlet end to end through MicroEmulator's headless launcher, acting only on the
 * screens it displays. The helpers poll FW.CD until a screen with the wanted type, title and item
 * count appears. They then fill the text field at index 0 and send Ok or Select directly to
 * FW.fw.commandAction. Each test goes from the menu to a form, then to a result message and back,
 * so the next test finds the main menu again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

// The MIDlet runs once in MicroEmulator for the whole class; every test starts and ends at the main
// menu, and the exit test comes last by name.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MTest{
    /**
     * Tests pick entries by index, so the order matters: 0 is the first dictionary, 5 the date
     * form, 6 help, 7 about and 8 exit.
     */
    static final String[] MENU={"Сонник Миллера","Сонник Фрейда","Сонник Хассе","Сонник Ванги",
        "Сонник Лоффа","Дата сна","Помощь","О программе","Выход"};

    @BeforeClass
    public static void start() throws Exception{
        // This returns once FW has been started, and menu() then blocks until the full main menu
        // is the current screen.
        Headless.main(new String[]{"--usesystemclassloader","FW"});
        menu();
    }

    static Displayable await(Class type,String title,int size) throws Exception{
        // Polls every 50 ms for up to 200 tries, about ten seconds, then fails the test and names
        // the title that never appeared.
        for(int i=0;i<200;i++){
            Displayable d=FW.CD;
            // The item count only has to reach size, so a list that is still filling keeps being
            // polled. The type passed is always Form or List, so the cast matches.
            if(type.isInstance(d)&&title.equals(d.getTitle())
                    &&(d instanceof Form?((Form)d).size():((List)d).size())>=size){
                return d;
            }
            Thread.sleep(50);
        }
        fail("not shown: "+title);
        return null;
    }

    static List menu() throws Exception{
        // The main menu is the List titled Dream Expert 1.4 that holds all nine MENU entries.
        return (List)await(List.class,"Dream Expert 1.4",MENU.length);
    }

    static String[] items(List l){
        String[] s=new String[l.size()];
        for(int i=0;i<s.length;i++)s[i]=l.getString(i);
        return s;
    }

    static void choose(List l,int i){
        l.setSelectedIndex(i,true);
        // FW.commandAction only records the command in FW.LC, so the chosen entry is carried by
        // the list selection set just above.
        FW.fw.commandAction(List.SELECT_COMMAND,l);
    }

    static void enter(String text) throws Exception{
        // The input form shares the main menu's title, so it is told apart by its type, and its
        // item 0 must be the TextField.
        Form f=(Form)await(Form.class,"Dream Expert 1.4",1);
        ((TextField)f.get(0)).setString(text);
        FW.fw.commandAction(M.cmdok,f);
    }

    // reads the message shown under title and leaves it with Ok, back to the main menu
    static String ok(String title) throws Exception{
        Form f=(Form)await(Form.class,title,1);
        String text=((StringItem)f.get(0)).getText();
        FW.fw.commandAction(M.cmdok,f);
        menu();
        return text;
    }

    // runs a menu item's form with the text entered and reads the message under title
    static String job(int item,String text,String title) throws Exception{
        choose(menu(),item);
        enter(text);
        return ok(title);
    }

    @Test
    public void menuOffersEveryDictionaryAndJob() throws Exception{
        assertArrayEquals(MENU,items(menu()));
    }

    @Test
    public void helpTellsHowToSearch() throws Exception{
        choose(menu(),6);
        assertTrue(ok("Помощь").startsWith("Выберите сонник, затем введите интересующее вас слово"));
    }

    @Test
    public void aboutCountsDictionariesAndWords() throws Exception{
        choose(menu(),7);
        String text=ok("О программе");
        // The checks look for substrings and use the full text as the failure message, so the
        // other lines of the about text may change.
        assertTrue(text,text.contains("Количество словарей: 5\n"));
        assertTrue(text,text.contains("Общее количество понятий в базе данных: 5605\n"));
    }

    @Test
    public void searchListsMatchesAndShowsTheChosenInterpretation() throws Exception{
        choose(menu(),0);
        enter("оцен");
        // Waits for at least two results, and the exact array check below then rules out a third.
        List found=(List)await(List.class,"Результаты поиска:",2);
        assertArrayEquals(new String[]{"Оценка","Оценщик"},items(found));
        choose(found,1);
        assertEquals("Сон об оценщике говорит, что вам предстоит взвесить важное решение без спешки.",
            ok("Толкование:"));

        // a dictionary file "/m/ka" with 100 keys "Кааа" to "Кайй": "ка" lists the first 91
        // that the match arrays hold
        File dir=new File(new File(MTest.class.getResource("MTest.class").toURI()).getParentFile(),"m");
        dir.mkdir();
        ByteArrayOutputStream data=new ByteArrayOutputStream();
        for(int i=0;i<100;i++){
            // Each entry is a key line followed by a line holding '-'. The key's last two bytes
            // step with the tens and units of i, so i=90 gives 9 and 0, which is the key asserted
            // below as Кайа.
            data.write(new byte[]{(byte)0xCA,(byte)0xE0,(byte)(0xE0+i/10),(byte)(0xE0+i%10),10,'-',10});
        }
        // A '$' line follows the last entry.
        data.write(new byte[]{'$',10});
        // MTest is in the default package, so the folder of its class file is a class-path root
        // and the new file can be reached as /m/ka.
        Files.write(new File(dir,"ka").toPath(),data.toByteArray());
        choose(menu(),0);
        enter("ка");
        found=(List)await(List.class,"Результаты поиска:",91);
        // Only 91 of the 100 keys come back. The size is checked exactly because await accepts 91
        // or more.
        assertEquals(91,found.size());
        assertEquals("Кайа",found.getString(90));
        // Index 90 is the last entry shown, and choosing it must open that entry's '-' text.
        choose(found,90);
        assertEquals("-",ok("Толкование:"));
    }

    @Test
    public void searchRejectsShortWordsAndReportsUnknownOnes() throws Exception{
        // A single letter leads to the Проблемка message instead of a search.
        assertTrue(job(0,"о","Проблемка").contains("менее двух букв"));
        // "/m/ma" does not exist; "/m/oc" exists but holds no "Оца"
        for(String word:new String[]{"мама","оца"}){
            String text=job(0,word,"Результаты поиска:");
            assertTrue(text,text.startsWith("Слово не найдено!"));
            assertTrue(text,text.contains("Стоит поискать и в словарях других авторов."));
        }
    }

    @Test
    public void dateShowsTheDayAndRejectsOthers() throws Exception{
        assertEquals("Число месяца: 17\n\nХарактеристика снов в этот день:\n\n"
            +"Сон сбудется в ближайшее время, будьте внимательны к знакам.",job(5,"17","Дата сна"));
        assertTrue(job(5,"32","Проблемка").contains("а Вы ввели 32."));
        // An empty entry is reported as 0, the same number S.parseInt returns for text it cannot
        // parse.
        assertTrue(job(5,"","Проблемка").contains("а Вы ввели 0."));
    }

    @Test
    public void zExitDestroysTheMidlet() throws Exception{
        choose(menu(),8);
        // Exit hands control back to MicroEmulator's Launcher MIDlet, and this loop waits up to
        // about ten seconds for that switch.
        for(int i=0;i<200&&!(MIDletBridge.getCurrentMIDlet() instanceof Launcher);i++){
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

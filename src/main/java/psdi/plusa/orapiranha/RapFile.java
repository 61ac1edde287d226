/*
 * Writes and reads whole text files, and parses simple key=value settings files. Output is
 * appended to an in-memory string and reaches disk only when save is called. readFile returns the
 * full content as one string, or null after logging a failure through rap.log. readIniFile builds
 * on readFile. Paths are split on backslashes by name, dir and nameElements, and write uses dir to
 * create missing parent folders first.
 */
package psdi.plusa.orapiranha;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RapFile {

  private String iFileName;
  /**
   * Grows with every output call. save does not clear it, so a second save writes everything
   * again.
   */
  private String iFileBuffer = "";
  /**
   * Number of characters gathered per chunk in read before they are appended to the result.
   */
  private static final int iBufferSize = 10000;
  
  public RapFile(String pFileName) {
    iFileName=pFileName;
  }
  
  public void output(String pString){
    iFileBuffer += pString;
  }
  
  public void outputLn(String pString){
    iFileBuffer += pString + "\r\n";
  }
  
  public void outputLn(){
    outputLn("");
  }
  
  public void save(Rap rap) {
    writeFile(rap,iFileBuffer);
  }
  
  /**
   * A missing or unreadable file gives an empty map. Keys are trimmed and lower-cased, values only
   * trimmed, and a repeated key keeps its last value. "Name = x" maps "name" to "x".
   */
  public HashMap readIniFile(Rap rap){
    HashMap hm = new HashMap();
    String s="", p="";
    int i,j;
    
    s = readFile(rap);
    if(s == null) return hm;
    
    // eat out comments
    while(true){
      // Removes text from any "//" through the following newline, even inside a value. A "//" on a
      // final line with no newline stops the loop and is left in place.
      i = s.indexOf("//");
      if(i == -1) break;
      j = s.indexOf('\n',i+2);
      if( j == -1) break;
      s = s.substring(0,i) + s.substring(j+1);
    }
    
    i = 0;
    while(true){
      j = s.indexOf("\r\n",i);
      // -1 when at end of last line in buffer.
      if(j == -1)
        p = s.substring(i).trim();
      else
        p = s.substring(i,j).trim();
        
      // The first blank line ends parsing, so any lines after it are ignored.
      if(p.equals("")) break;
      
      i = p.indexOf('=');
      // i now holds the position of '='. Lines with no '=', or one at position 0, add nothing.
      if(i > 0) hm.put(p.substring(0,i).trim().toLowerCase(),
                       p.substring(i+1).trim());
      if(j == -1) break;
      i = j + 1; //Skip over "\r"; the leftover "\n" is trimmed away
    }
    
    return hm;
  }
  
  public String readFile(Rap rap){
    String s="";
    try{
      s = read();
    }catch(FileNotFoundException e){
      rap.log("Input file '"+iFileName+"' not found");
      s = null;
    }catch(IOException e){
      rap.log("File error reading '"+iFileName+"'");
      s = null;
    }
    return s;
  }
  
  private String read() throws FileNotFoundException, IOException {
    FileInputStream fis = new FileInputStream(iFileName);
    int i=0;
    String totalString = "";
    StringBuffer fileBuffer=null;
    try {
    while (true) {
      if (fileBuffer==null) {
        fileBuffer = new StringBuffer(iBufferSize);
        fileBuffer.setLength(iBufferSize);
      }
        
      // Reads one byte at a time and stores each as a char, so byte values map directly to chars 0
      // to 255 with no charset decoding.
      int a=fis.read();
      if (a==-1) { // as good as any 'eof' check
        // Cuts the chunk to the i characters actually filled, dropping the unset tail of the
        // preset length.
        fileBuffer.setLength(i);
        if (fileBuffer!=null)
          totalString = totalString + fileBuffer;
        break;
      }
      fileBuffer.setCharAt(i++,(char)a);
      // A full chunk is appended and a new buffer is started on the next pass.
      if (i==iBufferSize) {
        totalString = totalString + fileBuffer;
        i=0;
        fileBuffer=null;
      }
    }
    } finally {
      fis.close();
    }
    return totalString; 
  }
  
  public void writeFile(Rap rap,String pFileBuffer) {
    try {
      write(pFileBuffer);
    } catch (FileNotFoundException e) {
      rap.log("Error opening output file '"+iFileName+"'"); 
    } catch (IOException e) {
      rap.log("Error writing to file '"+iFileName+"'");
    }
  }  
  
  private void write(String pTotalString) throws FileNotFoundException,IOException {
    String directory = dir(iFileName);
    File file = new File(directory);
    // Creates every missing folder of the path built by dir, which joins the elements with
    // backslashes.
    file.mkdirs(); /** mkdirs = create all directories in a path name */
    FileOutputStream fos = new FileOutputStream(iFileName);
    try {
      for (int i=0;i<pTotalString.length();i++) {
        // FileOutputStream.write(int) keeps only the low 8 bits, so each char is written as one
        // byte.
        fos.write(pTotalString.charAt(i));
      }
    } finally {
      fos.close();
    }
  }
  
  public static String name(String pString){
    ArrayList a = nameElements(pString);
    // Returns the last backslash-separated element: "a\b\c.txt" gives "c.txt". With no elements,
    // get(-1) throws IndexOutOfBoundsException.
    return (String)a.get(a.size()-1);
  }

  public static String dir(String pString){
    ArrayList a = nameElements(pString);
    String s = "";
    // Joins every element except the last: "a\b\c.txt" gives "a\b".
    for(int i=0;i<a.size()-1;i++){
      if(!(s.equals(""))) s += "\\";
      s += (String)a.get(i);
    }
    return s;
  }

  private static ArrayList nameElements(String pString){
    ArrayList a = new ArrayList();
    String p,s=pString;
    RapString q = new RapString(s);

    while(true){
      p = RapTokenizer.nextToken(q,"\\");
      // Tokens equal to the separator are skipped, and an empty token ends the loop.
      if(p.equals("\\"))
        continue;
      else if(p.equals(""))
        break;
      else
        a.add(p);
    }
    return a;
  }
}

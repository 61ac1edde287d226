/*
 * Consumes text from the front of a RapString; nextToken takes one token, nextLine takes one line,
 * and each cuts what it returns out of pStr.
 */
package psdi.plusa.orapiranha;

public class RapTokenizer
{
   /**
    * A delimiter that ends a word is pushed back into pStr, while a leading delimiter or
    * whitespace run comes back as its own token: "abc def" yields "abc", " ", "def".
    */
   public static String nextToken( RapString pStr, String pDelim )
   {
      String str = pStr.value();
      String tok = "";
      int i = 0;
      while ( i < str.length() )
      {
         char ch = str.charAt( i++ );
         tok += ch;
         if( pDelim.indexOf( ch ) > -1 )
         {
            if ( tok.trim().equals( "" ) )
            {
               if ( i == str.length() )
                  break;
               else if ( str.charAt( i ) != ' ' )
                  break;
            }
            else
            {
               if( i > 1 )
                  i--;
               break;
            }
         }
      }
      pStr.cutHead( i );
      return tok.substring( 0, i );
   }

   public static RapString nextLine( RapString pStr )
   {
      String line;
      int i = pStr.indexOf( "\n" );
      if ( i == -1 )
        if ( pStr.length() > 0 )
        {
          line = pStr.value();
          pStr.setValue( "" );
        }
        else
          line = "";
      else
      {
        String head = pStr.cutHead( i + 1 );
        line = head.substring( 0, head.length() - 1 );
      }
      // Drops one trailing carriage return, so CRLF lines come back like LF lines.
      if ( line.endsWith( "\r" ) )
        line = line.substring( 0, line.length() - 1 );
      return new RapString( line );
   }
}

/*
 * Parses a bundled text resource into parallel key and value vectors when constructed, then
 * answers lookups by key. An entry starts at '#'; its key runs to ':', a line end or the next '#',
 * and its value runs to the next '#'.
 */
import java.io.DataInputStream;
import java.util.Vector;

public final class HelpText
{
	Vector keys= new Vector();
	Vector values= new Vector();
	
	public HelpText(String fileName)
	{
		DataInputStream dis= null;
		
		try
		{   
			byte ch;

			String key;
			String value;
			
			dis= new DataInputStream(this.getClass().getResourceAsStream(fileName));

			ch= (byte)dis.read();
			while(ch != -1) 
			{	
				key="";
				value="";
			
				//skip till first #
				while( ch != -1 && ch != '#') ch=(byte)dis.read();
				
				ch = (byte)dis.read(); // move past #

				//read the key
				while(ch != -1 && ch != ':' && ch != '\n' && ch != '#' ) 
				{
					key+= (char)(ch & 0xFF);
					ch= (byte)dis.read();
				}
				
				// Blank keys store nothing, and the outer loop resumes its search for the next '#'
				// from the current character.
				if( key.trim().length() > 0)
				{
					
					//move past colon or newline; a '#' already starts the next entry
					if(ch != '#')
						ch= (byte)dis.read();
				
					//read value
					while(ch != -1 && ch != '#')
					{
						if(ch!='\n') value+= (char)(ch & 0xFF);
						ch= (byte)dis.read();
					}
					
					// Keys are lowercased and trimmed, and values lose their line breaks without a
					// space, so "#Help: Press keys\nto scroll" stores "help" with "Press keysto
					// scroll".
					keys.addElement( key.toLowerCase().trim() );			
					values.addElement( value.trim() );			
				}
			}//while(ch!=-1)
		}//try
		catch(Exception e)
		{  e.printStackTrace(); }
        finally
		{
            try
			{
                dis.close();
            }
			catch(Exception ex) {}
        }
	}//constructor

	public final String lookup(String s)
	{
		try
		{
			// A null or missing key makes elementAt throw, and the catch returns null. The query
			// is lowercased but not trimmed.
			return (String)values.elementAt( keys.indexOf(s.toLowerCase()) ) ;
		}
		catch(Exception e)
		{ 
			return null; 
		}
	}
}

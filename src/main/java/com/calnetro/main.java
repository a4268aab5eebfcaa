package com.calnetro;

import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.rfchelper.URNParserRfc2141;
import com.calnetro.stringparser.vCardListParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Manual test entry point. It exercises URN parsing, distinct, line unfolding and byte-line
 * splitting on a file in the user's home directory, then parses that file.
 */
public class main 
{
	public static void main(String[] args) 
	{		
		try 
		{
			URNParserRfc2141 parser = new URNParserRfc2141();

			parser.TryParseURN("0961551e-f6ea-49d2-84f0-53ee651e6990281:211");

			parser.getParsedUrn().tovCardString();


			List<String> testDISTINCT = new ArrayList<String>();
			testDISTINCT.add("A");
			testDISTINCT.add("B");
			testDISTINCT.add("A");

			ListHelper.distinct(testDISTINCT);

			// A missing file throws here, and the catch at the end reports it.
			File file = new File(System.getProperty("user.home") + "/jabber.vcf");

			FileInputStream fileInputStream=new FileInputStream(file);
			InputStreamReader inputStreamReader=new InputStreamReader(fileInputStream);

		    BufferedReader streamReader = new BufferedReader(new InputStreamReader(fileInputStream));

			List<String> lines = new ArrayList<String>();

			while(true)			
			{
				String line = streamReader.readLine();

				if(line!=null)
				{
					lines.add(line);
				}
				else
				{
					break;
				}
			}

			//test line continuation
			StringUtilsNew.AssembleSplittedRows(lines, new int[]{0});


			//test creating the blines list
						
			int length = (int) file.length();			
	        
			byte[] bytes = new byte[length];
	        
			//read file into bytes[]
			FileInputStream fis = new FileInputStream(file);

			fis.read(bytes);

			fis.close();
			
			
			Byte[] crlf = { 0x0D, 0x0A };
			
			List<List<Byte>> blines = new ArrayList<>();
			
			List<Byte> bline = new ArrayList<>();
			
			// Splits the raw bytes into lines at CR or LF. An LF right after a break byte is
			// skipped, so "A\r\nB" gives two lines, [A] and [B].
			for(int i=0; i<length; i++)
			{
				byte current = bytes[i];
				
				if(ArrayHelper.contains(crlf, current))
				{
					//the line is now finished, and we add it to the list of lines
					blines.add(bline);
					
					//We have to go one step further to check if we have to increas i because we had a \r\n
					if(i+1<length)
					{
						if(bytes[i+1] == 0x0A)
						{
							i++;
						}
							
					}
	
					bline= new ArrayList<>();
					
				}
				else
				{
					bline.add(current);
				}
			}
			
			//we do not forget the final line, if no new vcard element has been issued
			if(ListHelper.HasValues(bline))
			{
				// A file without a trailing break still keeps its last line. An empty trailing
				// line is not added.
				blines.add(bline);
			}

			// Uses the byte lines and the platform default charset.
			vCardListParser listParser = new vCardListParser(blines, Charset.defaultCharset(), null);

			// Only the first vCard is examined. An empty result throws here, and the catch below
			// reports it.
			vCard firstReaded =listParser.GetVCards()[0];

			firstReaded.toString();

			//now we print out what has happened
			System.out.print(MyLogger.GetFinalLogText(MessageType.Info));
	        
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}

}

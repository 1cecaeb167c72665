/*
 * Background thread that reads standard input to end of stream, counting bytes and printing the
 * total; a read error is printed instead.
 */
package com.zendelix.ds;

import java.io.IOException;

public class StandardInputReader extends Thread
{
	private boolean inputDone=false;

	public StandardInputReader()
	{
		System.out.println("STDIN Reader <INIT>");

		setName("StandardInputReader");
	}


	public void run()
	{
		int size=0;

		try
		{
			int data;

			while((data=System.in.read()) != -1)
			{
				size++;
			}

			System.out.println("stdin data size="+size);

			inputDone=true;
		}
		catch(IOException ex)
		{
			System.out.println(ex+"");
		}
	}
}

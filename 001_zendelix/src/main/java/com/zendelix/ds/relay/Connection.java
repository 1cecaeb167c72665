/*
 * Serves one client of the relay over a socket. The constructor opens UTF-8 line streams and asks
 * the server to authenticate the socket. It then either starts a thread running the read loop, or
 * sends a denial and disconnects. The loop reads lines until end of stream, a /quit, a socket
 * error or a cleared listening flag. It answers slash commands itself and passes chat and events
 * to the server to send to every client. Replies go through sendLine, which disconnects when a
 * write fails, and disconnect clears the flag, removes this connection from the server and closes
 * the socket.
 */
package com.zendelix.ds.relay;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

public class Connection implements Runnable, Cloneable
{
	public final String TYPE_ADMIN = "Admin";
	public final String TYPE_MODERATOR = "Moderator";
	public final String TYPE_USER = "User";

	private Socket socket;
	private BufferedReader in;	
	private BufferedWriter out;
	private Thread self;
	private RelayServer server;
	public int id;
	public String nick;
	public Date started;
	/**
	 * Checked before each read; disconnect clears it, but a thread blocked in readLine only leaves
	 * the loop once closing the socket makes that read fail.
	 */
	private boolean listening = true;
	
	/**
	 * Create a new connection/socket. Starts a listening
	 * loop/thread for receiving.
	 *
	 */
	public Connection(Socket socket, RelayServer server, int id) throws IOException
	{
		this.server = server;
		this.id = id;
		// The default nick is the host name, a slash and the id, so a client from host1 with id 3
		// starts as host1/3.
		this.nick = new StringBuffer(socket.getInetAddress().getHostName()).append("/").append(id).toString();
		started = new Date();
		// The streams must exist before authentication, since the denial branch sends a line
		// through them.
		init(socket);
		if (server.authenticate(socket))
		{
			self = new Thread(this);
			self.setName(new StringBuffer("Northwind - ForecastingServer Connection ").append(socket.getInetAddress()).toString());
			self.start();
		}
		else 
		{
			// bounce
			sendLine("-> Access Denied (IP)");
			this.disconnect();
		}
	}
	
	/**
	 * Set the socket and input/output streams
	 * of this connection
	 */
	private void init(Socket s) throws IOException
	{
			this.socket = s;
			this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF8"));
			this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
	}
	
	/**
	 * Listen to and handle lines filing in from
	 * our connection. 
	 * Terminated via disconnect<br>
	 */
	public void run()
	{
		try
		{
			while ((this.listening) && (this.in != null))
			{
				String line = this.in.readLine();
				if (line == null) break; // EOF
				// got a command?
				if (line.trim().startsWith("/ping")) { this.sendLine("-> pong"); }
				else if (line.trim().startsWith("/private")) { this.sendLine("-> not implemented yet"); }
				else if (line.trim().startsWith("/relay")) { this.sendLine("-> not implemented yet"); }
				else if (line.trim().startsWith("/nick"))
				{
					// rename
					String oldname = this.nick;
					// Longer than six means something follows "/nick "; for "/nick bob"
					// substring(6) gives "bob".
					if (line.trim().length() > 6)
					{
						String oldNick = this.nick;
						this.nick = line.trim().substring(6);
						this.server.notifyAllClients(new StringBuffer("-> ").append(oldname).append(" is now known as ").append(this.nick).toString());
						// Every client is told of the rename first, then the server is given this
						// connection together with its previous nick.
						this.server.updateClient(this, oldNick);
					}
					else this.sendLine("-> nick failed");					
				}
				else if (line.trim().startsWith("/whois")) 
				{
					// This branch must stay above the /who branch, since any /whois line also
					// starts with /who. No reply at all is sent when the client list is empty.
					if ((this.server.getClients() != null) && (this.server.getClients().size() > 0))
					{
						boolean fuckedUp = true;
						String allUsers = ""; String check = "";
						// The text after "/whois", trimmed, is the nick to look up; each client
						// with that nick produces one reply line, and "whois failed" is sent only
						// when none matched.
						check = line.trim().substring(6).trim();												
						for (int cnt=0; cnt<this.server.getClients().size(); cnt++)
							if (((Connection)this.server.getClients().elementAt(cnt)).nick.equals(check))
							{
							 this.sendLine(new StringBuffer("-> whois for [").append(check).append("] is ").append(((Connection)this.server.getClients().elementAt(cnt)).socket.getInetAddress().getHostName()).toString());
							 fuckedUp = false;
							}
						if (fuckedUp) this.sendLine("-> whois failed");
					}
				}
				else if (line.trim().startsWith("/who")) 
				{
					if ((this.server.getClients() != null) && (this.server.getClients().size() > 0))
					{
						String allUsers = "";
						for (int cnt=0; cnt<this.server.getClients().size(); cnt++)
							 allUsers = new StringBuffer(allUsers).append(((Connection)this.server.getClients().elementAt(cnt)).nick).append(", ").toString();												
						this.sendLine(new StringBuffer("-> users: ").append(allUsers).toString());
					}					
				}
				else if (line.trim().startsWith("/id")) this.sendLine(new StringBuffer("-> your ID is ").append(id).toString());
				else if (line.trim().startsWith("/quit")) { this.sendLine("-> user quit"); break; }
				// events
				else if (line.trim().startsWith("/event"))
					this.server.notifyAllClients(new StringBuffer("# Event from ").append(this.nick).append(": ").append(line.substring(6, line.length())).toString());
				else if (line.trim().startsWith("/user-agent")) this.server.out.println(new StringBuffer("UserAgent: ").append(line.substring(6, line.length())).toString());
				else if (!line.trim().startsWith("/")) // anything that isn't a command, is a chat string
				{
					// Uses the raw, untrimmed line, so a client with nick bob sending hi makes the
					// server broadcast "bob: hi".
					this.server.notifyAllClients(new StringBuffer(nick).append(": ").append(line).toString());
				}
				else // unknown command
				{
					this.sendLine(new StringBuffer("-> unknown command \"").append(line).append("\"").toString());
				}
			}
		}
		catch (SocketException ste) { /** we might have been closing */ }
		catch (Exception e) { e.printStackTrace(); }
		// if we get here, the loop has ended
		this.disconnect();
	}
	
	
	
	/**
	 * Send a line over the socket connection associated
	 * with this.
	 */
	public void sendLine(final String event)
	{
		try 
		{
			// String.valueOf turns a null event into the text null rather than failing, and the
			// flush sends each line at once instead of leaving it in the buffer.
			this.out.write(new StringBuffer(String.valueOf(event)).append("\n").toString());
			this.out.flush();
		} catch (IOException ioe) { this.disconnect(); }
	}
	
	/**
	 * Release socket connection and close
	 * input/output streams.
	 *
	 */
	public void disconnect()
	{
		try 
		{
			this.out.write("-> server stop\n");
			this.listening = false;
			this.server.removeClient(this);
			// Closing the socket makes a readLine blocked in run throw SocketException, which run
			// ignores before calling disconnect itself.
			this.socket.close();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Get this connection's socket
	 * @return Socket
	 */
	public Socket getSocket()
	{
		return this.socket;
	}
}

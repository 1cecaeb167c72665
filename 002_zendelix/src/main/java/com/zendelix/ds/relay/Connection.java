package com.zendelix.ds.relay;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;

public class Connection implements Cloneable, Runnable
{
    public final String TYPE_ADMIN = "Admin"; //$NON-NLS-1$
    public final String TYPE_MODERATOR = "Moderator"; //$NON-NLS-1$
    public final String TYPE_USER = "User"; //$NON-NLS-1$
    
    private Socket socket;
    private BufferedReader in;
    private BufferedWriter out;
    private Thread self;
    private RelayServer server;
    
    public int id;
    public String nick;
    public Date started;
    private boolean listening = true;
    
    public Connection(Socket socket, RelayServer server, int id) throws IOException
    {
        this.server = server;
        this.id = id;
        nick = socket.getInetAddress().getHostName()+"/"+id; //$NON-NLS-1$
        started = new Date();
        init(socket);
        
        if (server.authenticate (socket))
        {
            self = new Thread(this);
            self.setName("Lindgate - ForecastingServer Connection "+socket.getInetAddress()); //$NON-NLS-1$
            self.start();
        } else
        {
            sendLine("-> Access Denied (IP)"); //$NON-NLS-1$
            disconnect();
        }
    }
    
    private void init(Socket s) throws IOException
    {
        socket = s;
        in = new BufferedReader (new InputStreamReader (socket.getInputStream(), "UTF8")); //$NON-NLS-1$
        out = new BufferedWriter (new OutputStreamWriter (socket.getOutputStream(),"UTF8")); //$NON-NLS-1$
    }
    public void run()
    {
        try
        {
            String s;
            
            while (listening && in != null)
            {
                s = in.readLine();
                if (s == null)
                {
                    break;
                } else
                if (s.trim().startsWith("/ping")) //$NON-NLS-1$
                {
                    sendLine("-> pong"); //$NON-NLS-1$
                } else
                if (s.trim().startsWith("/private")) //$NON-NLS-1$
                {
                    sendLine("-> not implemented yet"); //$NON-NLS-1$
                } else
                if (s.trim().startsWith("/relay")) //$NON-NLS-1$
                {
                    sendLine("-> not implemented yet"); //$NON-NLS-1$
                } else
                if (s.trim().startsWith("/nick")) //$NON-NLS-1$
                {
                    String t = nick;
                    if (s.trim().length() > 6)
                    {
                        String n;
                        n = nick;
                        nick = s.trim().substring(6,s.trim().length());
                        server.notifyAllClients("-> "+t+" is now known as "+nick); //$NON-NLS-1$ //$NON-NLS-2$
                        server.updateClient(this,n);
                    } else
                    {
                        sendLine("-> nick failed"); //$NON-NLS-1$
                    }
                } else
                if (s.trim().startsWith("/whois")) //$NON-NLS-1$
                {
                    if (server.getClients()!=null && server.getClients().size()>0)
                    {
                        int notFound = 1;
                        String u1 = ""; //$NON-NLS-1$
                        String u2 = ""; //$NON-NLS-1$
                        String u = s.trim().substring(6, s.trim().length()).trim();
                        for (int i=0; i<server.getClients().size(); i++)
                        {
                            if (((Connection)server.getClients().elementAt(i)).nick.equals(u))
                                {
                                sendLine("-> whois for ["+u+"] is "+((Connection)server.getClients().elementAt(i)).socket.getInetAddress().getHostName()); //$NON-NLS-1$ //$NON-NLS-2$
                                notFound = 0;
                            }
                        }
                        if (notFound == 1)
                        {
                            sendLine("-> whois failed"); //$NON-NLS-1$
                        }
                    }
                } else
                if (s.trim().startsWith("/who")) //$NON-NLS-1$
                {
                    if (server.getClients()!=null && server.getClients().size()>0)
                    {
                        String u = ""; //$NON-NLS-1$
                        for (int i=0; i<server.getClients().size(); i++)
                        {
                            u += ((Connection)server.getClients().elementAt(i)).nick+", "; //$NON-NLS-1$
                        }
                        sendLine("-> users: "+u); //$NON-NLS-1$
                    }
                } else
                if (s.trim().startsWith("/id")) //$NON-NLS-1$
                {
                    sendLine("-> your ID is "+id); //$NON-NLS-1$
                } else
                if (s.trim().startsWith("/quit")) //$NON-NLS-1$
                {
                    sendLine("-> user quit"); //$NON-NLS-1$
                    break;
                } else
                if (s.trim().startsWith("/event")) //$NON-NLS-1$
                {
                    server.notifyAllClients("# Event from "+nick+": "+s.substring(6, s.length())); //$NON-NLS-1$ //$NON-NLS-2$
                } else
                if (s.trim().startsWith("/user-agent")) //$NON-NLS-1$
                {
                    server.out.println("UserAgent: "+s.substring(11, s.length())); //$NON-NLS-1$
                } else
                if (!s.trim().startsWith("/")) //$NON-NLS-1$
                {
                    server.notifyAllClients(nick+": "+s); //$NON-NLS-1$
                } else
                {
                    sendLine("-> unknown command \""+s+"\""); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }catch (SocketException e)
        {
            // happens on disconnect from server
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        disconnect();
    }
    public void sendLine(String s)
    {
        try
        {
            out.write(s+"\n"); out.flush(); //$NON-NLS-1$
        }catch (IOException e)
        {
            disconnect();
        }
    }
    public void disconnect()
    {
        if (!listening) return;
        try
        {
            try { out.write("-> server stop\n"); out.flush(); } catch (IOException e) {} //$NON-NLS-1$
            listening = false;
            server.removeClient(this);
            socket.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public Socket getSocket()
    {
        return socket;
    }
}

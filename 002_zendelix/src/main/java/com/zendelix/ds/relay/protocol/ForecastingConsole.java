/*
 * Runs an interactive text console against a line-based socket server. The constructor connects a
 * ForecastingClient that calls back into event and disconnect on its own thread, and starts a
 * PingPong thread on the same client. It then blocks reading standard input and sends each line to
 * the server with a trailing newline. Server lines are printed followed by a "> " prompt, and
 * losing the connection ends the process.
 */
package com.zendelix.ds.relay.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;

/**
 * <pre>
 * The public main class for ForecastingConsole - A default implementation of the async socket protocol
 * </pre>
 */
public class ForecastingConsole implements Receiver {
    private ForecastingClient client;
    private boolean reconnectOnServerDisconnect = false;
    private int maxLoginAttemptsPerHour = 3;

    /**
     * Does not return until standard input ends. ConnectException is caught before IOException
     * because it is a subclass, so a refused connection prints a short message instead of a stack
     * trace.
     */
    public ForecastingConsole(String host, int port) {
        try {
            client = new ForecastingClient(this);
            client.connect(host, port);
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
            Thread t = new Thread(new PingPong(client));
            t.setName("Platespiller - Ping Pong");
            t.start();
            String line;
            while ((line = stdin.readLine()) != null) {
                consoleAction(line);
            }
        } catch (ConnectException e) {
            System.out.println("Unable to connect to host="+host+", port="+port);
            System.out.println("Reason: "+e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void consoleAction(final String input) {
        // A failed send is printed, and the input loop keeps reading.
        try { client.send(input+"\n"); } catch(Exception e) { System.out.println("error: "+e.toString());  }
    }

    public void event(String event) {
        System.out.print(event+"\n> ");
    }

    public void disconnect() {
        System.out.println("Lost server connection!");
        // Exits with status 0, which also stops the stdin loop and the ping thread.
        System.exit(0);
    }

    public static void main(String[] args) {
        boolean hasArgs = false;
        boolean hasHost = false;
        boolean hasPort = false;
        String ip = "";
        int port = 0;
        // Each -host or -port flag (any case) marks the next argument as its value, so "-host h
        // -port 5" gives ip=h and port=5. With no flags, the first argument is taken as the host.
        // A port left at 0 falls back to 40000, and a non-numeric port makes parseInt throw.
        for(int i = 0; i<args.length; i++) {
            if((hasArgs&&hasHost)||hasPort) {
                if(hasHost)  {
                    ip = args[i];
                    System.out.println("ip = "+ip);
                }
                if(hasPort) {
                    port = Integer.parseInt(args[i]);
                    System.out.println("port = "+port);
                }
                hasHost = false;
                hasPort = false;
            }
            if(args[i].equalsIgnoreCase("-host") && i+1<=args.length) {
                hasArgs = true;
                hasHost = true;
            }else if(args[i].equalsIgnoreCase("-port") && i+1<=args.length) {
                hasArgs = true;
                hasPort = true;
            }
        }
        if (!hasArgs && args.length > 0) ip = args[0];
        new ForecastingConsole(ip, port == 0 ? 40000 : port);
    }
}

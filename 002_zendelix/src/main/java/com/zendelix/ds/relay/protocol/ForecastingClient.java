package com.zendelix.ds.relay.protocol;

import com.zendelix.ds.console.Console;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;

/**
 * <pre>
 * ForecastingClient is a client handler that connect and listen to events coming from a socket
 * connection.
 * </pre>
 */
public class ForecastingClient implements Runnable {
    private Socket socket;
    private BufferedReader in;
    private BufferedWriter out;
    private Thread self;
    private Receiver view;

    public ForecastingClient(Receiver receiver) {
        this.view = receiver;
    }

    private void init(String hostname, int port) throws IOException {
        socket = new Socket(hostname, port);
        socket.setKeepAlive(true);
        // Zero linger makes close() drop unsent data and reset the connection at once, rather than
        // waiting for queued output to drain.
        socket.setSoLinger(true, 0);
        // Timeout 0 lets readLine block indefinitely; the loop ends only at end of stream, on an
        // I/O error, or on an interrupt seen between lines.
        socket.setSoTimeout(0);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF8"));
        out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
    }

    /*
     * Opens the socket connection and starts the event thread
     * @param hostname - the server host name
     * @param port - the server port
     */
    public void connect(String hostname, int port) throws IOException {
        Console.info(this, "host="+hostname+", port="+port);
        init(hostname, port);
        // Reading runs on its own thread, so connect returns as soon as the socket is open.
        self = new Thread(this);
        self.setName("Platespiller - "+Console.self(this));
        self.start();
    }

    /**
     * No terminator is added here; callers append their own newline. Each call is flushed so the
     * text leaves immediately.
     */
    public void send(final String data) throws IOException {
        out.write(data);
        out.flush();
    }

    /**
     * Event thread: This thread will send events to the View
     */
    public void run() {
        try {
            while (!Thread.interrupted()) {
                if(socket.isConnected() == false)
                    Console.info(this, "isConnected==false");
                if(socket.isBound() == false)
                    Console.info(this, "isBound==false");
                if(socket.isClosed() == true)
                    Console.info(this, "isClosed==true");
                String line = in.readLine();
                // A null line means the server closed its side. The view is told before the
                // shutdown sequence runs.
                if(line==null) {
                    view.event("Data connection has no more data");
                    break;
                }

                /**
                 * Sends events directly to the View, which implements the Receiver interface.
                 */
                view.event(line);
            }
        } catch (SocketException se) {
            Console.warn(this, se);
        } catch (IOException e) {
            Console.warn(this, e);
        }

        Console.info(this, "Client socket shutdown sequence starts");
        // All close steps share one try block, so the first failure skips the steps after it and
        // is only logged.
        try {
            socket.shutdownInput();
            socket.shutdownOutput();
            socket.close();
            out.close();
            in.close();
        }catch(Exception e) { Console.warn(this, e); }

        Console.info(this, "Client socket shutdown sequence completed");

        /**
         * After closing down the connections, the disconnect event is send to the View
         */
        view.disconnect();
    }

    public Socket getSocket() { return socket; }
}

/*
 * Separate frame that hosts a ConsolePanel, so creating it starts redirecting output into that
 * panel. Window events, or the hide action passed to View.hideLogic, shut the panel down, which
 * restores the original streams. threadSafeExit attaches the same shutdown behaviour to any other
 * frame and panel pair.
 */
package com.zendelix.ds.console;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class ConsoleDialog extends JFrame
{
    private WindowAdapter wa;
    private ConsolePanel panel;
    private AbstractAction hide;

    /**
     * Makes for a clean exit when the dialog is exiting.
     * @param frame Window.
     * @param panel Console panel.
     */
    public static void threadSafeExit(final JFrame frame,  final ConsolePanel panel)
    {
        // Both callbacks shut the panel down, so shutdown may run twice; each run restores the
        // same saved streams.
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                panel.shutdown();
            }

            public void windowClosing(WindowEvent e)
            {
                panel.shutdown();
            }
        });

        // Establish platform specific hide behaviour
        AbstractAction hide = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                panel.shutdown();
            }
        };

        // This action only shuts the panel down. Unlike the constructor's version, it leaves the
        // frame visible.
        View.hideLogic(panel, hide);
    }

    public ConsoleDialog(Application parent)
    {
        super(Content.getString("console"));

        if (parent.getIcon() != null)
            setIconImage(parent.getIcon().getImage());

        setName("console");

        setSize(720, 400);

        setLocationRelativeTo(parent.getApplicationFrame());

        // Closing hides rather than disposes the frame, so the panel is shut down by the
        // windowClosing callback below, not windowClosed.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        // A failure of either call is only logged, so construction continues.
        try {
            setAlwaysOnTop(false);
            setLocationByPlatform(true);
        } catch (Throwable e) {
            Console.warn(this, e);
        }

        getContentPane().setLayout(new BorderLayout());

        // The callbacks read the panel field, which is assigned a few lines below, before the
        // frame can be shown.
        addWindowListener(wa = new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                panel.shutdown();
            }

            public void windowClosing(WindowEvent e)
            {
                panel.shutdown();
            }
        });

        // Building the panel swaps System and Console output to pipes at once, not when the frame
        // becomes visible.
        getContentPane().add(panel = new ConsolePanel(parent), BorderLayout.CENTER);

        // Establish platform specific hide behaviour
        hide = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                panel.shutdown();
                setVisible(false);
            }
        };
        View.hideLogic(panel, hide);
    }

    /**
     * Logs a <FINALIZE> line when the garbage collector finalizes the frame.
     */
    protected void finalize() throws Throwable
    {
        super.finalize();
        Console.finalizeEvent(this);
    }
}

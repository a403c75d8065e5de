/*
 * Holds the flags and queues that the send and receive screens share, and runs the receiving side
 * of the transfer. Each call to pollConnection is one short round. It idles while no receive
 * screen is open; otherwise it waits up to a second for a sender. If one connects, each incoming
 * file is saved to the public Downloads folder, a line is added to waitingMessage, and the line is
 * posted on EventBus.
 */
package com.selbemex.com.sdjgoegn.common;

import android.net.Uri;
import android.os.Environment;

import com.selbemex.com.sdjgoegn.entity.ReceiveFileEvent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * State shared by the transfer screens, and the receiver's loop. A sender connects to
 * TRANSFER_PORT and writes the number of files, then for each its name (UTF), its size (long) and
 * its bytes.
 */
public class AppState {
    public static final int TRANSFER_PORT = 8866;
    /** True while no receive screen is open. */
    public static volatile boolean activityPaused = true;
    public static volatile boolean pollingStarted;
    /** 1 while a sender is connected. */
    public static volatile int connectionState;
    /** All the receive log so far. */
    public static volatile String waitingMessage = "";
    /** The receiver's address while a send is queued. */
    public static final Queue<String> receiveQueue = new ConcurrentLinkedQueue<>();
    /** The files of the queued send. */
    public static final Queue<Uri> sendQueue = new ConcurrentLinkedQueue<>();
    private static ServerSocket serverSocket;

    /**
     * One round of the receiver: waits for a sender for a second and stores what it sends.
     */
    public static void pollConnection() {
        try {
            if (activityPaused) {
                // The pause keeps a caller that loops on this method from spinning while no
                // receive screen is open.
                Thread.sleep(500);
                return;
            }
            // The listening socket is opened on the first active round and kept open for later
            // rounds.
            if (serverSocket == null) {
                serverSocket = new ServerSocket(TRANSFER_PORT);
                // accept gives up after one second, so every round returns and the caller can see
                // a change in activityPaused.
                serverSocket.setSoTimeout(1000);
            }
            try (Socket socket = serverSocket.accept()) {
                connectionState = 1;
                receiveFiles(socket);
            } finally {
                connectionState = 0;
            }
        } catch (SocketTimeoutException e) {
            // No sender this round.
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void receiveFiles(Socket socket) throws IOException {
        DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        byte[] buffer = new byte[8192];
        // A count of zero or less stores nothing.
        for (int count = input.readInt(); count > 0; count--) {
            String name = input.readUTF();
            long size = input.readLong();
            // A file of the same name in Downloads is overwritten.
            try (OutputStream output = new FileOutputStream(new File(folder, name))) {
                for (long left = size; left > 0; ) {
                    // Reads no more than what is left of this file, so the next file's header is
                    // not consumed; for example, 20000 bytes arrive as reads of 8192, 8192 and
                    // 3616.
                    int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        throw new IOException("connection closed");
                    }
                    output.write(buffer, 0, read);
                    left -= read;
                }
            }
            String line = "已接收：" + name + "（" + size + " 字节）\n";
            waitingMessage += line;
            EventBus.getDefault().post(new ReceiveFileEvent(line));
        }
    }
}

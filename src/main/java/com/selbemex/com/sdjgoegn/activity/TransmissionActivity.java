/*
 * On a worker thread, connects once to the address at the head of receiveQueue and streams a
 * snapshot of sendQueue: the file count, then each file's name, size and bytes. Progress goes
 * through showLine, which makes every change to the list and the view on the UI thread. A final
 * line reports success or the error message.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbemex.com.sdjgoegn.ad.AdActivity;
import com.selbemex.com.sdjgoegn.common.AppState;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import rtsmimkhwy.com.qvss.R;

/**
 * Sends the queued files to the receiver's AppState.pollConnection and shows each file's
 * progress. Both queues are empty again when it is done.
 */
public final class TransmissionActivity extends AdActivity {
    private TextView progressView;
    /**
     * One text line per file index, plus the summary at index files.size(); changed only on the UI
     * thread.
     */
    private final List<String> lines = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("正在发送");
        progressView = new TextView(this);
        progressView.setPadding(48, 48, 48, 48);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(progressView);
        new Thread(this::sendFiles).start();
    }

    private void sendFiles() {
        // A copy, so the count written first always matches the files sent after it.
        List<Uri> files = new ArrayList<>(AppState.sendQueue);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(AppState.receiveQueue.peek(), AppState.TRANSFER_PORT), 5000);
            DataOutputStream output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            output.writeInt(files.size());
            for (int i = 0; i < files.size(); i++) {
                sendFile(output, files.get(i), i);
            }
            // The stream is buffered, so this flush pushes the last bytes out before the socket
            // closes.
            output.flush();
            showLine(files.size(), "发送完成");
        } catch (IOException | RuntimeException e) {
            showLine(files.size(), "发送失败：" + e.getMessage());
        }
        // Both queues are emptied after success and failure alike.
        AppState.sendQueue.clear();
        AppState.receiveQueue.clear();
    }

    private void sendFile(DataOutputStream output, Uri uri, int index) throws IOException {
        // Falls back to the URI's last path segment when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        try (AssetFileDescriptor file = getContentResolver().openAssetFileDescriptor(uri, "r");
             InputStream input = file.createInputStream()) {
            long size = file.getLength();
            output.writeUTF(name);
            output.writeLong(size);
            byte[] buffer = new byte[8192];
            long sent = 0;
            long shown = -1;
            showLine(index, name + "：0%");
            for (int read; (read = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, read);
                sent += read;
                // The UI is updated only when the whole percentage changes. For example, a
                // 20000-byte file read as 8192, 8192 and 3616 bytes reports 40, 81 and then 100.
                if (sent * 100 / size != shown) {
                    shown = sent * 100 / size;
                    showLine(index, name + "：" + shown + "%");
                }
            }
        }
    }

    private void showLine(int index, String text) {
        runOnUiThread(() -> {
            // Pads with empty lines so a later index can be set; for example, after a failure on
            // the first of three files, the summary goes to index 3.
            while (lines.size() <= index) {
                lines.add("");
            }
            lines.set(index, text);
            progressView.setText(String.join("\n", lines));
        });
    }
}

/*
 * Captures 8 kHz mono 16-bit audio from the microphone, writes each batch to a file as
 * little-endian PCM, and returns the peak absolute sample of that batch. The required order is
 * setOutputFile, then startRecording, then getAmplitude polled while recording, then
 * stopRecording, which frees the recorder and closes the file.
 */
package com.selbemex.com.sdjgoegn.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16-bit PCM into the output file and reports the loudest sample read.
 * The latest dB reading is kept in currentDecibels for the DecibelsView needle.
 */
public class DecibelReading {
    /**
     * Static, so every instance and every reader share one value; updateDecibels is the only
     * writer here.
     */
    public static float currentDecibels;

    private static final int SAMPLE_RATE = 8000;
    private File outputFile;
    private AudioRecord audioRecord;
    private FileOutputStream output;
    private short[] buffer;

    public static void updateDecibels(float decibels) {
        currentDecibels = decibels;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    /**
     * Returns true when the microphone started recording.
     */
    public boolean startRecording() throws IOException {
        // The size is at least SAMPLE_RATE * 2 bytes, which is one second of 16-bit mono audio.
        // With a platform minimum of, say, 640 bytes, it becomes 16000.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE * 2);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
        }
        // This also catches a recorder that failed to initialize and was never started. It is
        // released and set to null, so stopRecording and getAmplitude treat it as not recording,
        // and no file is opened.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        // Two bytes per sample, so 16000 bytes gives room for 8000 samples per read.
        buffer = new short[size / 2];
        output = new FileOutputStream(outputFile);
        return true;
    }

    public void stopRecording() {
        if (audioRecord == null) {
            return;
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the samples recorded since the last call, appends them to the output file and
     * returns the largest absolute sample among them (0 when none came).
     */
    public float getAmplitude() {
        if (audioRecord == null) {
            return 0;
        }
        // The read is non-blocking, so it returns only what is already buffered, possibly 0. A
        // negative error code makes the byte array empty and skips the loop, so the method returns
        // 0.
        int count = audioRecord.read(buffer, 0, buffer.length, AudioRecord.READ_NON_BLOCKING);
        int max = 0;
        byte[] bytes = new byte[Math.max(count, 0) * 2];
        for (int i = 0; i < count; i++) {
            // The short is widened to int before Math.abs, so -32768 gives 32768 instead of
            // overflowing.
            max = Math.max(max, Math.abs(buffer[i]));
            // The low byte goes first: -1000 (0xFC18) is written as 0x18, then 0xFC.
            bytes[2 * i] = (byte) buffer[i];
            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
        }
        try {
            output.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return max;
    }
}

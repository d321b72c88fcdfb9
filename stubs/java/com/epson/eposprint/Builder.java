/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which no package registry serves.
 * Replaces the SDK's command Builder with the members the app calls. Instead of printer commands
 * it collects a readable transcript of the job: text as it would print, and one bracketed line
 * per command ([size 2x2], [align center], [feed 1], [image 350x80 barcode "..."], [cut] ...),
 * which Print.sendData writes to a file.
 */
package com.epson.eposprint;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class Builder {

    public static final int MODEL_ANK = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;

    private final String printerModel;
    private final StringBuilder transcript = new StringBuilder();

    public Builder(String printerModel, int lang) throws EposException {
        this.printerModel = printerModel;
    }

    public void addText(String data) throws EposException {
        transcript.append(data);
        if (!data.isEmpty() && !data.endsWith("\n")) {
            transcript.append("\n");
        }
    }

    public void addTextSize(int width, int height) throws EposException {
        command("size " + width + "x" + height);
    }

    public void addTextAlign(int align) throws EposException {
        command("align " + (align == ALIGN_LEFT ? "left" : align == ALIGN_CENTER ? "center" : "right"));
    }

    public void addFeedLine(int line) throws EposException {
        command("feed " + line);
    }

    public void addFeedUnit(int unit) throws EposException {
        command("feed unit " + unit);
    }

    public void addPageBegin() throws EposException {
        command("page begin");
    }

    public void addPageEnd() throws EposException {
        command("page end");
    }

    public void addPageArea(int x, int y, int width, int height) throws EposException {
        command("page area " + x + "," + y + " " + width + "x" + height);
    }

    public void addPageRectangle(int x1, int y1, int x2, int y2, int style) throws EposException {
        command("rectangle " + x1 + "," + y1 + " " + x2 + "," + y2 + " style " + style);
    }

    /**
     * Records the image size and, when the image holds a readable barcode, its content.
     */
    public void addImage(Bitmap data, int x, int y, int width, int height, int color) throws EposException {
        if (data == null) {
            throw new EposException(1, "image is null");
        }
        String line = "image " + width + "x" + height;
        try {
            int[] pixels = new int[data.getWidth() * data.getHeight()];
            data.getPixels(pixels, 0, data.getWidth(), 0, 0, data.getWidth(), data.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(data.getWidth(), data.getHeight(), pixels);
            line += " barcode \"" + new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText() + "\"";
        } catch (Exception e) {
            line += " (no readable barcode)";
        }
        command(line);
    }

    public void addCut(int type) throws EposException {
        command("cut");
    }

    private void command(String command) {
        transcript.append('[').append(command).append("]\n");
    }

    String getPrinterModel() {
        return printerModel;
    }

    String getTranscript() {
        return transcript.toString();
    }
}

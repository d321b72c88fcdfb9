/*
 * Draws a one-dispatch delivery challan onto A4 PdfDocument pages and saves it as a file.
 * createPDF fills the page top to bottom: centred titles, a block of two-column label lines, a
 * one-row summary table, then the lot table and totals, and finally the signature line. A
 * PageWriter owns the current page and a vertical cursor that every drawing call moves down.
 * Before each item, the writer checks that the item fits and otherwise finishes the page and
 * starts another. createPDF finishes the last page before writing the document out.
 */
package com.fenvivio.ump.pc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelDispatchEnrtyBill;
import com.fenvivio.ump.pc.models.ModelDispatchLot;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Renders the delivery challan (truck sheet) of a lot-wise dispatch as an A4 PDF in the app's PDF
 * folder. Labels and values come from ModelDispatchEnrtyBill as Utils.generateTruckSheetNumber
 * fills it; a null value prints blank.
 */
public class PermitBillGeneration {

    // A4 in points (1/72 inch)
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 36;
    private static final int LINE = 16;
    private static final int ROW = 18;

    /**
     * Writes the challan of one dispatch to <PDF folder>/TruckSheet_<dispatch id>.pdf, replacing
     * an earlier file of that dispatch, and returns its path. Lots that do not fit on the first
     * page continue on further pages.
     */
    public static String createPDF(Context context, ModelDispatchEnrtyBill bill) throws IOException {
        String pdfPath = new FileManager(context).getPDFFilePath("TruckSheet_" + bill.getDispatchId());

        // The PageWriter constructor already starts page 1, so the document must exist first.
        PdfDocument document = new PdfDocument();
        PageWriter writer = new PageWriter(document);
        try {
            writer.centred(bill.getHeaderField(), 14, true);
            writer.centred(bill.getSubheader1Field(), 12, true);
            // Adds half a line (8 points) of gap without a fit check, because the next drawing
            // call runs its own pageBreak.
            writer.y += LINE / 2;

            // Left text starts at the 36-point margin and right text at 595/2 + 10 = 307.5 points,
            // so a long left value can run under the right column.
            writer.pair(text(bill.getTruckSheetNumberField()) + " : " + text(bill.getTruckSheetNumberValueField()),
                    text(bill.getDateTime()) + text(bill.getDateTimeValueField()));
            writer.pair(text(bill.getFromField()), text(bill.getToField()));
            writer.pair(text(bill.getSocietyField()) + " : " + text(bill.getSocietyValueField()), text(bill.getWarehouseManagerField()));
            writer.pair(text(bill.getAmcField()) + " : " + text(bill.getAmcvalueField()), text(bill.getWarehouseManagerAddressField()));
            writer.pair(text(bill.getDistrictField()) + " : " + text(bill.getDistrictvalueField()),
                    text(bill.getWarehouseManagerLocationField()) + " " + text(bill.getWarehouseManagerLocationValueField()));
            writer.pair("Commodity : " + text(bill.getCommodity()),
                    text(bill.getWarehouseManagerDistrictField()) + " " + text(bill.getWarehouseManagerDistrictValueField()));
            writer.pair("HSN No. : " + text(bill.getHsnNumber()), "Delivery Challan No. : " + text(bill.getChallanNo()));
            writer.y += LINE / 2;

            float[] summaryColumns = {0.08f, 0.17f, 0.13f, 0.13f, 0.15f, 0.14f, 0.20f};
            writer.row(summaryColumns, true, bill.getSerialNoField(), bill.getVehicleNoField(), bill.getNoOfFarmersField(),
                    bill.getNoOfBagsField(), bill.getNetQtyinQtlField(), bill.getMspField(), bill.getValueField());
            // The summary has a single row, so a missing serial number prints as "1" rather than
            // blank.
            writer.row(summaryColumns, false, bill.getSerialNoValueField() != null ? bill.getSerialNoValueField() : "1",
                    bill.getVehicleNoValueField(), bill.getNoOfFarmersValueField(), bill.getNoOfBagsValueField(),
                    bill.getNetQtyinQtlValueField(), bill.getMspValueField(), bill.getValueValueField());
            writer.y += LINE;

            writer.centred(bill.getCenterReportField(), 11, true);
            float[] lotColumns = {0.08f, 0.22f, 0.12f, 0.18f, 0.13f, 0.13f, 0.14f};
            String[] lotHeader = {bill.getSerialLotno(), bill.getFarmerNameField(), bill.getBillNumberField(), bill.getLotIdField(),
                    bill.getPurchasedInNoofBagsField(), bill.getTransportedNoofBagsField(), bill.getQtyinQtlsField()};
            // The column header is drawn once here, and again at the top of each continuation page
            // below.
            writer.row(lotColumns, true, lotHeader);
            ArrayList<ModelDispatchLot> lots = bill.getLotWiseDispatchesList();
            // With a null lot list, only the header row and the total row are drawn.
            if (lots != null) {
                for (ModelDispatchLot lot : lots) {
                    // When true, a new page was started with the cursor back at the top margin, so
                    // the header is repeated before the lot row.
                    if (writer.pageBreak(ROW)) {
                        writer.row(lotColumns, true, lotHeader);
                    }
                    writer.row(lotColumns, false, lot.getSerialNumber(), lot.getFarmerName(), lot.getBillNumber(), lot.getLot_no(),
                            lot.getLot_no_of_bags(), lot.getBags_to_be_dispatch(), lot.getQuantity_to_be_dispatch());
                }
            }
            // The totals go in the bold last row, with the label in the first cell, blanks under
            // the next three columns, and the three sums under the bag and quantity columns.
            writer.row(lotColumns, true, bill.getTotalField(), "", "", "",
                    bill.getTotalValueField1(), bill.getTotalValueField2(), bill.getTotalValueField3());

            // Reserves 64 points: the 48-point gap plus the 16-point signature line. If y + 64
            // fits on the page, pair's own check then also passes, and the signatures are not left
            // alone at the top of a new page.
            writer.pageBreak(4 * LINE);
            writer.y += 3 * LINE;
            writer.pair(text(bill.getTruckDriverTransporterField()), text(bill.getSignatureOfInchargeField()));

            // Only the last page is finished here, because pageBreak finished the earlier ones;
            // writeTo needs every page finished.
            document.finishPage(writer.page);
            FileOutputStream out = new FileOutputStream(pdfPath);
            // The stream is closed even when writeTo throws.
            try {
                document.writeTo(out);
            } finally {
                out.close();
            }
        } finally {
            // The document is released on every path; on failure the exception propagates and no
            // path is returned.
            document.close();
        }
        return pdfPath;
    }

    /**
     * Turns a null label or value into blank text so string concatenation and drawText never see
     * null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Draws top to bottom on the current page and starts a new page when the next item does not
     * fit.
     */
    private static class PageWriter {
        private final PdfDocument document;
        private final Paint paint = new Paint();
        private final Paint border = new Paint();
        /**
         * The page currently being drawn; it is never null, because the constructor starts the
         * first page.
         */
        private PdfDocument.Page page;
        /**
         * Starts at 0, so the first page is numbered 1.
         */
        private int pageNumber;
        /**
         * Cursor in points from the top edge; each item advances it before or after drawing.
         */
        private float y;

        PageWriter(PdfDocument document) {
            this.document = document;
            paint.setColor(Color.BLACK);
            border.setColor(Color.BLACK);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(0.5f);
            newPage();
        }

        private void newPage() {
            pageNumber++;
            // Each new page restarts the cursor at the 36-point top margin.
            page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
            y = MARGIN;
        }

        /**
         * Moves to a new page when height no longer fits on this one; returns whether it did.
         */
        boolean pageBreak(float height) {
            // The bottom limit is 842 - 36 = 806. For example, with y = 794 a row of 18 gives 812,
            // which does not fit and forces a new page.
            if (y + height <= PAGE_HEIGHT - MARGIN) {
                return false;
            }
            document.finishPage(page);
            newPage();
            return true;
        }

        private void style(float size, boolean bold) {
            paint.setTextSize(size);
            // A typeface is resolved on each call, so each item sets its own size and weight
            // rather than inheriting the previous one's.
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL));
        }

        void centred(String value, float size, boolean bold) {
            // A centred line takes 20 points; y is advanced first, so the text baseline lies 20
            // points below the previous item.
            pageBreak(LINE + 4);
            style(size, bold);
            String s = text(value);
            y += LINE + 4;
            // x = (595 - text width) / 2; for example, 195-point-wide text starts at x = 200.
            page.getCanvas().drawText(s, (PAGE_WIDTH - paint.measureText(s)) / 2, y, paint);
        }

        /**
         * One line with a left and a right column.
         */
        void pair(String left, String right) {
            pageBreak(LINE);
            style(10, false);
            y += LINE;
            Canvas canvas = page.getCanvas();
            canvas.drawText(left, MARGIN, y, paint);
            canvas.drawText(right, PAGE_WIDTH / 2f + 10, y, paint);
        }

        /**
         * One bordered table row; widths are fractions of the printable width. Text that does not
         * fit its cell is clipped.
         */
        void row(float[] widths, boolean bold, String... cells) {
            pageBreak(ROW);
            style(8, bold);
            Canvas canvas = page.getCanvas();
            float x = MARGIN;
            // 595 - 2 * 36 = 523 points; both column sets sum to 1.0, so rows span the full width,
            // and a 0.08 column is about 41.8 points wide.
            float usable = PAGE_WIDTH - 2 * MARGIN;
            // widths must have at least as many entries as cells, or indexing throws.
            for (int i = 0; i < cells.length; i++) {
                float w = widths[i] * usable;
                canvas.drawRect(x, y, x + w, y + ROW, border);
                // save and restore bracket the clip, so each cell's clip does not carry over to
                // the next cell or to later drawing.
                canvas.save();
                canvas.clipRect(x, y, x + w, y + ROW);
                // Text is inset 2 points from the cell's left edge, with its baseline 5 points
                // above the row's bottom border.
                canvas.drawText(text(cells[i]), x + 2, y + ROW - 5, paint);
                canvas.restore();
                x += w;
            }
            y += ROW;
        }
    }
}

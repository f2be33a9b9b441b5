/*
 * Encodes text with the writers under test and reads it back with ZXing readers to prove the
 * symbols are valid. decode paints a BitMatrix into black and white pixels and hands them to a
 * reader. One test round-trips Data Matrix, PDF417 in a wide and a tall box, and Code 128; the
 * other expects IllegalArgumentException for empty text, a format the writer does not make and a
 * negative size.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import barcode.pdf417.Pdf417Writer;
import barcode2.OneDimensionalWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.pdf417.PDF417Reader;

import java.util.Map;

import org.junit.Test;

public class BarcodeWritersTest {
    /**
     * Adapts ZXing's Code 128 encoder to OneDimensionalWriter, which takes only the bar pattern
     * from encodeContent.
     */
    private final Writer code128 = new OneDimensionalWriter() {
        @Override
        public boolean[] encodeContent(String contents) {
            return new Code128Writer().encode(contents);
        }
    };

    /**
     * PURE_BARCODE tells the reader the image holds only the symbol, so no locating in a larger
     * picture is needed.
     */
    private static String decode(Reader reader, BitMatrix m) throws Exception {
        int w = m.getWidth(), h = m.getHeight();
        int[] pixels = new int[w * h];
        // Pixels run row by row: index i is the module at x = i % w, y = i / w, so with w = 300
        // index 305 is (5, 1); set modules become opaque black, others opaque white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = m.get(i % w, i / w) ? 0xFF000000 : 0xFFFFFFFF;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return reader.decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void symbolsDecodeBackToTheirText() throws Exception {
        assertEquals("Data Matrix 42", decode(new DataMatrixReader(),
                new DataMatrixWriter().encode("Data Matrix 42", BarcodeFormat.DATA_MATRIX, 90, 90)));
        // Uses error correction level "4" and a margin of 5; the same hints serve both PDF417
        // boxes, 600 by 200 and 200 by 600.
        Map hints = Map.of(EncodeHintType.ERROR_CORRECTION, "4", EncodeHintType.MARGIN, 5);
        Writer pdf417 = new Pdf417Writer();
        assertEquals("PDF417 wide", decode(new PDF417Reader(),
                pdf417.encode("PDF417 wide", BarcodeFormat.PDF_417, 600, 200, hints)));
        assertEquals("PDF417 tall", decode(new PDF417Reader(),
                pdf417.encode("PDF417 tall", BarcodeFormat.PDF_417, 200, 600, hints)));
        assertEquals("CODE-128", decode(new Code128Reader(), code128.encode("CODE-128", BarcodeFormat.CODE_128, 300, 40)));
    }

    @Test
    public void refusesWhatTheyCannotWrite() {
        Writer dataMatrix = new DataMatrixWriter();
        // Empty text, a QR code request and a negative width must each be refused.
        assertThrows(IllegalArgumentException.class, () -> dataMatrix.encode("", BarcodeFormat.DATA_MATRIX, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> dataMatrix.encode("x", BarcodeFormat.QR_CODE, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> dataMatrix.encode("x", BarcodeFormat.DATA_MATRIX, -1, 10));
        assertThrows(IllegalArgumentException.class, () -> new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> code128.encode("", BarcodeFormat.CODE_128, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> code128.encode("x", BarcodeFormat.CODE_128, 10, -1));
    }
}

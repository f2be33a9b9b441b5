/*
 * Encodes a string as a PDF417 barcode bit matrix with the ZXing PDF417 encoder. encode rejects
 * any other format, applies the optional hints for compact mode, compaction, margin,
 * error-correction level and charset, and throws on a dimensions hint. Without hints the margin is
 * 30 and the error-correction level is 2. encodeCore builds the symbol, turns it a quarter turn if
 * its orientation differs from the requested size, and scales it by the largest whole factor that
 * fits. buildMatrix then places the result inside the margin.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {
   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
      // Passing null hints means the defaults below are used.
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
      // A wrong format raises IllegalArgumentException, not WriterException.
      if (format != BarcodeFormat.PDF_417) {
         throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
      } else {
         PDF417 encoder = new PDF417();
         int margin = 30;
         int errorCorrectionLevel = 2;
         // Each hint value is read through toString, so a Boolean true or the text "true" both
         // turn on compact mode; any other text gives false.
         if (hints != null) {
            EncodeHintType hint = EncodeHintType.PDF417_COMPACT;
            if (hints.containsKey(hint)) {
               encoder.setCompact(Boolean.valueOf(hints.get(hint).toString()));
            }

            hint = EncodeHintType.PDF417_COMPACTION;
            if (hints.containsKey(hint)) {
               // The text must match a Compaction constant name exactly, or valueOf throws
               // IllegalArgumentException.
               encoder.setCompaction(Compaction.valueOf(hints.get(hint).toString()));
            }

            hint = EncodeHintType.PDF417_DIMENSIONS;
            if (hints.containsKey(hint)) {
               // Dimension hints are not supported: a non-null value fails the cast, a null one the dereference
               Object dimensions = hints.get(hint);
               if (dimensions != null) {
                  throw new ClassCastException();
               }
               throw new NullPointerException();
            }

            hint = EncodeHintType.MARGIN;
            if (hints.containsKey(hint)) {
               // Non-integer text makes parseInt throw NumberFormatException.
               margin = Integer.parseInt(hints.get(hint).toString());
            }

            hint = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(hint)) {
               errorCorrectionLevel = Integer.parseInt(hints.get(hint).toString());
            }

            hint = EncodeHintType.CHARACTER_SET;
            if (hints.containsKey(hint)) {
               // An unknown or unsupported charset name makes Charset.forName throw.
               encoder.setEncoding(Charset.forName(hints.get(hint).toString()));
            }
         }

         return encodeCore(encoder, contents, errorCorrectionLevel, width, height, margin);
      }
   }

   // Copies the rows into a bit matrix surrounded by the margin, first row at the bottom.
   private static BitMatrix buildMatrix(byte[][] rows, int margin) {
      // With 100 columns, 20 rows and margin 30, the output is 160 wide and 80 high.
      BitMatrix output = new BitMatrix(rows[0].length + margin * 2, rows.length + margin * 2);
      output.clear();
      // Rows are written from the bottom up; y decreases after each row, and row is advanced at
      // the end of the body.
      int y = output.getHeight() - margin - 1;

      for(int row = 0; row < rows.length; --y) {
         byte[] rowBits = rows[row];

         for(int x = 0; x < rows[0].length; ++x) {
            if (rowBits[x] == 1) {
               output.set(x + margin, y);
            }
         }

         ++row;
      }

      return output;
   }

   private static BitMatrix encodeCore(PDF417 encoder, String contents, int errorCorrectionLevel, int width, int height, int margin) throws WriterException {
      encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
      // Each module is one unit wide and four high at the base scale.
      byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
      boolean rotated;
      // Rotates when "taller than wide" differs between the request and the symbol; for example,
      // with 200 columns and 40 rows and a 100 by 300 request, the first test is true and the
      // second false, so the symbol turns.
      if (height > width != originalScale[0].length < originalScale.length) {
         originalScale = rotate(originalScale);
         rotated = true;
      } else {
         rotated = false;
      }

      // Integer division: a symbol larger than the request gives 0, which falls through to the
      // unscaled matrix, so the output can exceed the requested size.
      int scaleX = width / originalScale[0].length;
      int scaleY = height / originalScale.length;
      // With a 200 by 40 symbol and a 400 by 100 request, scaleX and scaleY are both 2, so scale
      // is 2.
      int scale = scaleX < scaleY ? scaleX : scaleY;
      if (scale > 1) {
         // A new matrix is generated at the chosen scale, four times taller than wide per module,
         // and comes out unrotated, so it is turned again when needed.
         byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
         if (rotated) {
            scaledMatrix = rotate(scaledMatrix);
         }

         return buildMatrix(scaledMatrix, margin);
      } else {
         return buildMatrix(originalScale, margin);
      }
   }

   // Rotates the matrix a quarter turn.
   private static byte[][] rotate(byte[][] bitarray) {
      // The dimensions are swapped; element [ii][jj] moves to row jj and column length minus 1
      // minus ii.
      byte[][] temp = new byte[bitarray[0].length][bitarray.length];

      for(int ii = 0; ii < bitarray.length; ++ii) {
         int inverseii = bitarray.length - ii - 1;

         for(int jj = 0; jj < bitarray[0].length; ++jj) {
            temp[jj][inverseii] = bitarray[ii][jj];
         }
      }

      return temp;
   }
}

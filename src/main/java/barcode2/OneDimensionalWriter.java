/*
 * Turns text into a one-dimensional barcode image. A subclass supplies encodeContent, which gives
 * one boolean per module (true is a dark bar). The encode method then checks the input and picks
 * the quiet-zone width, from the MARGIN hint or getDefaultMargin. renderMatrix stretches that row
 * into a BitMatrix of the requested size. Subclasses can use fillRuns to build the row from
 * alternating run widths.
 */
package barcode2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class OneDimensionalWriter implements Writer {

   // Writes the runs into target starting at pos, alternating between val and !val; returns the total run length.
   protected static int fillRuns(boolean[] target, int pos, int[] runs, boolean val) {
      int size = 0;

      for (int run : runs) {
         // pos moves forward with every cell written, so on return the caller's own pos is
         // unchanged; the total written is returned instead.
         for(int n = 0; n < run; ++pos) {
            target[pos] = val;
            ++n;
         }

         size += run;
         val = !val;
      }

      return size;
   }

   // Scales the code horizontally to the output width and centres it, keeping room for the quiet zone.
   private static BitMatrix renderMatrix(boolean[] code, int newWidth, int newHeight, int qZone) {
      int codeWidth = code.length;
      int inputWidth = codeWidth + qZone;
      int outputWidth = Math.max(newWidth, inputWidth);
      // Height is at least 1, so a zero height request still yields a one-row matrix.
      int outputHeight = Math.max(1, newHeight);
      // Integer scale factor; for example a 95-module code, 10 margin and width 300 gives
      // inputWidth 105, multiple 2 and leftPadding (300-190)/2 = 55.
      int multiple = outputWidth / inputWidth;
      int leftPadding = (outputWidth - codeWidth * multiple) / 2;
      BitMatrix output = new BitMatrix(outputWidth, outputHeight);
      int inputX = 0;

      for(int outputX = leftPadding; inputX < codeWidth; outputX += multiple) {
         if (code[inputX]) {
            output.setRegion(outputX, 0, multiple, outputHeight);
         }

         ++inputX;
      }

      return output;
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
      return encode(contents, format, width, height, null);
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
      if (contents.isEmpty()) {
         throw new IllegalArgumentException("Found empty contents");
      } else if (width >= 0 && height >= 0) {
         int sidesMargin = this.getDefaultMargin();
         if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
            // The hint value is read through toString, so a non-numeric value throws
            // NumberFormatException.
            sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
         }

         boolean[] code = this.encodeContent(contents);
         return renderMatrix(code, width, height, sidesMargin);
      } else {
         throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + 'x' + height);
      }
   }

   public abstract boolean[] encodeContent(String contents);

   /**
    * Total quiet-zone modules added to the code width; centring splits them between both sides.
    */
   public int getDefaultMargin() {
      return 10;
   }
}

/*
 * Encodes text as an ECC200 Data Matrix symbol and draws it into a BitMatrix of the requested
 * size. encode checks its arguments and the shape hint, turns the text into codewords, picks the
 * smallest fitting symbol size, appends error-correction codewords and lays their bits out in the
 * data-region grid. buildSymbol then frames each data region with its finder and timing patterns,
 * and scale enlarges the finished module grid by a whole-number factor and centers it;
 * DefaultPlacement.place must run before buildSymbol reads bits from it.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

public final class DataMatrixWriter implements Writer {
    /**
     * Uses the largest whole scale that fits both axes and centers the symbol. Example: a 12x12
     * symbol in 100x50 gives scale min(8, 4) = 4, left padding (100 - 48) / 2 = 26 and top padding
     * (50 - 48) / 2 = 1. If either requested side is smaller than the symbol, that side's ratio is
     * 1, so scale is 1 and the output is the bare symbol at its own size with no padding; a width
     * or height of 0 ends up the same way.
     */
    private static BitMatrix scale(ByteMatrix matrix, int width, int height) {

        BitMatrix result;
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Raising each side to at least the symbol size keeps both ratios at 1 or more, so scale
        // is never 0.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
        int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

        if (height < matrixHeight || width < matrixWidth) {
            result = new BitMatrix(matrixWidth, matrixHeight);
            topPadding = 0;
            leftPadding = 0;
        } else {
            result = new BitMatrix(width, height);
        }

        result.clear();
        int rowStep = topPadding;

        for (int inputY = 0; inputY < matrixHeight; inputY++) {
            int columnStep = leftPadding;
            for (int inputX = 0; inputX < matrixWidth; inputX++) {
                // Each dark module becomes a scale-by-scale square; columnStep and rowStep advance
                // for light modules too, so every module keeps its place on the grid.
                if (matrix.get(inputX, inputY) == 1) {
                    result.setRegion(columnStep, rowStep, scale, scale);
                }
                columnStep += scale;
            }
            rowStep += scale;
        }
        return result;
    }

    /**
     * Builds the full module grid one output row at a time. Each data region of matrixWidth by
     * matrixHeight modules gets an alternating row above it, a solid column on its left, an
     * alternating column on its right and a solid row below it, which is the ECC200 finder and
     * timing layout. matrixX and matrixY count output modules, so they run ahead of the
     * data-region column and row by the frame modules already written.
     */
    private static BitMatrix buildSymbol(DefaultPlacement codewords,
                                   SymbolInfo dataSymbol,
                                   int width,
                                   int height) {
        int symbolDataRegionWidth = dataSymbol.getSymbolDataWidth();
        int symbolDataRegionHeight = dataSymbol.getSymbolDataHeight();

        ByteMatrix matrix = new ByteMatrix(dataSymbol.getSymbolWidth(), dataSymbol.getSymbolHeight());

        int matrixY = 0;


        for (int symbolDataRegionRow = 0; symbolDataRegionRow < symbolDataRegionHeight; symbolDataRegionRow++) {
            // First data row of a region: write the top timing row across the whole symbol width,
            // dark on even columns.
            if (symbolDataRegionRow % dataSymbol.matrixHeight == 0) {
                int matrixX = 0;
                for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < dataSymbol.getSymbolWidth(); symbolDataRegionColumn++) {
                    matrix.set(matrixX, matrixY, (symbolDataRegionColumn % 2) == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < symbolDataRegionWidth; symbolDataRegionColumn++) {
                // Left edge of a region: a solid finder module comes before the region's first
                // data bit.
                if (symbolDataRegionColumn % dataSymbol.matrixWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, codewords.getBit(symbolDataRegionColumn, symbolDataRegionRow));
                matrixX++;
                // Right edge of a region: a timing module that is dark on even data rows.
                if (symbolDataRegionColumn % dataSymbol.matrixWidth == dataSymbol.matrixWidth - 1) {
                    matrix.set(matrixX, matrixY, (symbolDataRegionRow % 2) == 0);
                    matrixX++;
                }
            }
            matrixY++;
            // Last data row of a region: write the solid bottom finder row.
            if (symbolDataRegionRow % dataSymbol.matrixHeight == dataSymbol.matrixHeight - 1) {
                int matrixX2 = 0;
                for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < dataSymbol.getSymbolWidth(); symbolDataRegionColumn++) {
                    matrix.set(matrixX2, matrixY, true);
                    matrixX2++;
                }
                matrixY++;
            }
        }
        return scale(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                                BarcodeFormat format,
                                int width,
                                int height,
                                Map hints) {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // FORCE_NONE lets the encoder choose square or rectangular symbols unless the
        // DATA_MATRIX_SHAPE hint asks for one.
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;


        if (hints != null) {
            // The hint value must be a SymbolShapeHint; any other type fails this cast.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            // Size hints are not supported: a value that is there fails the cast.
            if (hints.get(EncodeHintType.MIN_SIZE) != null || hints.get(EncodeHintType.MAX_SIZE) != null) {
                throw new ClassCastException();
            }
        }

        // The two nulls are the minimum and maximum symbol size, which this writer never sets.
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, null, null);

        // Finds the smallest symbol that holds this many data codewords in the chosen shape; with
        // the last argument true it throws instead of returning null when none fits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, null, null, true);

        // Appends the Reed-Solomon error-correction codewords for this symbol size to the data
        // codewords.
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
        DefaultPlacement placement = new DefaultPlacement(codewords,
                symbolInfo.getSymbolDataWidth(),
                symbolInfo.getSymbolDataHeight());
        placement.place();

        return buildSymbol(placement, symbolInfo, width, height);
    }

}

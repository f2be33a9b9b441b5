package barcode;

import android.support.v4.media.MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0;

import c2.c_2;
import c2.g_2;

import f2.b_2;

import i2.e_2;
import i2.i_2;
import i2.j_2;
import i2.k_2;
import i2.l_2;

import java.util.Map;

public final class DataMatrixWriter implements g_2 {
    private static b_2 scale(o2.b_2 matrix, int width, int height) {

        b_2 result;
        int matrixWidth = matrix.e();
        int matrixHeight = matrix.d();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);
        int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
        int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

        if (height < matrixHeight || width < matrixWidth) {
            result = new b_2(matrixWidth, matrixHeight);
            topPadding = 0;
            leftPadding = 0;
        } else {
            result = new b_2(width, height);
        }

        result.b();
        int rowStep = topPadding;

        for (int inputY = 0; inputY < matrixHeight; inputY++) {
            int columnStep = leftPadding;
            for (int inputX = 0; inputX < matrixWidth; inputX++) {
                if (matrix.b(inputX, inputY) == 1) {
                    result.h(columnStep, rowStep, scale, scale);
                }
                columnStep += scale;
            }
            rowStep += scale;
        }
        return result;
    }

    private static b_2 buildSymbol(e_2 codewords,
                                   k_2 dataSymbol,
                                   int width,
                                   int height) {
        int symbolDataRegionWidth = dataSymbol.h();
        int symbolDataRegionHeight = dataSymbol.g();

        o2.b_2 matrix = new o2.b_2(dataSymbol.j(), dataSymbol.i());

        int matrixY = 0;


        for (int symbolDataRegionRow = 0; symbolDataRegionRow < symbolDataRegionHeight; symbolDataRegionRow++) {
            if (symbolDataRegionRow % dataSymbol.e == 0) {
                int matrixX = 0;
                for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < dataSymbol.j(); symbolDataRegionColumn++) {
                    matrix.g(matrixX, matrixY, (symbolDataRegionColumn % 2) == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < symbolDataRegionWidth; symbolDataRegionColumn++) {
                if (symbolDataRegionColumn % dataSymbol.d == 0) {
                    matrix.g(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.g(matrixX, matrixY, codewords.e(symbolDataRegionColumn, symbolDataRegionRow));
                matrixX++;
                if (symbolDataRegionColumn % dataSymbol.d == dataSymbol.d - 1) {
                    matrix.g(matrixX, matrixY, (symbolDataRegionRow % 2) == 0);
                    matrixX++;
                }
            }
            matrixY++;
            if (symbolDataRegionRow % dataSymbol.e == dataSymbol.e - 1) {
                int matrixX2 = 0;
                for (int symbolDataRegionColumn = 0; symbolDataRegionColumn < dataSymbol.j(); symbolDataRegionColumn++) {
                    matrix.g(matrixX2, matrixY, true);
                    matrixX2++;
                }
                matrixY++;
            }
        }
        return scale(matrix, width, height);
    }

    @Override
    public b_2 a(String contents,
                                c2.a_2 format,
                                int width,
                                int height,
                                Map hints) {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != c2.a_2.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        l_2 shape = l_2.FORCE_NONE;


        if (hints != null) {
            l_2 requestedShape = (l_2) hints.get(c_2.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0.m(hints.get(c_2.MIN_SIZE));
            MediaBrowserCompat$MediaBrowserImplApi21$$ExternalSyntheticThrowCCEIfNotNull0.m(hints.get(c_2.MAX_SIZE));
        }

        String encoded = j_2.b(contents, shape, null, null);

        k_2 symbolInfo = k_2.l(encoded.length(), shape, null, null, true);

        String codewords = i_2.c(encoded, symbolInfo);
        e_2 placement = new e_2(codewords,
                symbolInfo.h(),
                symbolInfo.g());
        placement.h();

        return buildSymbol(placement, symbolInfo, width, height);
    }

}

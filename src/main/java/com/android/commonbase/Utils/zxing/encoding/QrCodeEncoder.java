package com.android.commonbase.Utils.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class QrCodeEncoder {

    /**
     * Side of the bitmap made by {@link #encode(String)}, in pixels.
     */
    private static final int DEFAULT_SIZE = 400;

    private QrCodeEncoder() {
    }

    /**
     * A black-on-white QR code of the content (UTF-8), or null if it cannot be encoded.
     */
    public static Bitmap encode(String content) {
        return encode(content, DEFAULT_SIZE);
    }

    /**
     * A black-on-white QR code of the content (UTF-8) of size by size pixels, or null if it cannot
     * be encoded.
     */
    public static Bitmap encode(String content, int size) {
        // Null or empty content gives null here and never reaches the writer.
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module, narrower than the writer's default, so the code fills more
        // of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The returned matrix can be larger than size when the code has more modules than size
            // pixels, so the bitmap takes its size from the matrix, not from size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Row-major with stride width: set modules are opaque black, all others opaque
                    // white.
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
